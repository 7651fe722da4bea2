package net.belrofen.lib.awt.image;

import java.awt.image.RGBImageFilter;

/**
 * A filter which makes monochromatic image.
 *
 * @see      <a href="ComplementaryImageFilter.html">ComplementaryImageFilter</a>
 */
public class MonochromeImageFilter extends RGBImageFilter {

  /**
   * Constructor.
   */
  public MonochromeImageFilter() {
    // The result ignores position, so the palette can be filtered.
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
    // This is a plain truncated mean of the three channels, so pure red (255, 0, 0) gives 85.
    // Alpha is kept.
    int val = (((rgb >> 16) & 255) +
               ((rgb >> 8) & 255) +
               ((rgb >> 0) & 255)) / 3;
    return (rgb & 0xFF000000 | // these bits shows alpha value
            val << 16 |
            val << 8 |
            val << 0);
  }
}
