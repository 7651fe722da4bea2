package net.belrofen.lib.awt.image;

import java.awt.image.RGBImageFilter;

/**
 * A filter which changes brightness.
 */
public class BrightImageFilter extends RGBImageFilter {
  private int deltaR, deltaB, deltaG;

  /**
   * Constructor.
   *
   * @param   amount amount to add to each color component (-255...255)
   */
  public BrightImageFilter(int amount) {
    deltaR = amount;
    deltaB = amount;
    deltaG = amount;
    // The result ignores x and y, so filtering a palette gives the same result as filtering each
    // pixel.
    canFilterIndexColorModel = true;
  }

  /**
   * Constructor.
   *
   * @param   r amount(red) to add (-255...255)
   * @param   g amount(green) to add (-255...255)
   * @param   b amount(blue) to add (-255...255)
   */
  public BrightImageFilter(int r, int g, int b) {
    deltaR = r;
    deltaG = g;
    deltaB = b;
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
    // Each channel is clamped to 0...255 after the shift. For example, 250 + 10 gives 255 and 5 -
    // 20 gives 0.
    return (rgb & 0xFF000000 | // these bits shows alpha value
            Math.min(Math.max(((rgb >> 16) & 255) + deltaR, 0), 255) << 16 |
            Math.min(Math.max(((rgb >> 8) & 255) + deltaG, 0), 255) << 8 |
            Math.min(Math.max(((rgb >> 0) & 255) + deltaB, 0), 255) << 0);
  }

  /**
   * Returns the String description of this filter.
   *
   * @return  description of this filter
   */
  public String toString() {
    return getClass().getName() + "[delta(R)=" + deltaR + ",delta(G)=" + deltaG + ",delta(B)=" + deltaB + "]";
  }
}
