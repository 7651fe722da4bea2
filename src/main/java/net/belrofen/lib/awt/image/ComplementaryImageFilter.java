package net.belrofen.lib.awt.image;

import java.awt.image.RGBImageFilter;

/**
 * A filter which makes complementary colors.
 *
 * @see      <a href="MonochromeImageFilter.html">MonochromeImageFilter</a>
 */
public class ComplementaryImageFilter extends RGBImageFilter {

  /**
   * Constructor.
   */
  public ComplementaryImageFilter() {
    // The result ignores position, so the palette can be filtered instead.
    canFilterIndexColorModel = true;
  }

  /**
   * Filters a RGB pixel.
   *
   * @param   x x position of the pixel
   * @param   y y position of the pixel
   * @param   rgb RGB value of the pixel
   * @return  the RGB value of the filtered pixel
   */
  public int filterRGB(int x, int y, int rgb) {
    // Each channel becomes 255 minus itself, so 0x102030 gives 0xEFDFCF.
    return (rgb & 0xFF000000 | // these bits shows alpha value
            (255 - ((rgb >> 16) & 255)) << 16 |
            (255 - ((rgb >> 8) & 255)) << 8 |
            (255 - ((rgb >> 0) & 255)) << 0);
  }
}
