package net.belrofen.lib.awt.image;

import java.awt.image.RGBImageFilter;

/**
 * A filter which sets the alpha (transparancy) value for all pixels.
 */
public class AlphaImageFilter extends RGBImageFilter {
  private int alpha;

  /**
   * Constructs alpha filter.
   *
   * @param   a alpha (transparancy) value (0...255)
   */
  public AlphaImageFilter(int a) {
    alpha = a;
    // The result depends only on the colour, so an index colour model's palette can be filtered
    // once instead of every pixel.
    canFilterIndexColorModel = true;
  }

  /**
   * Constructs a filter with alpha value 0 (fully transparent).
   */
  public AlphaImageFilter() {
    this(0);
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
    // Multiplying by 0x1000000 puts alpha in the top byte, so 128 gives 0x80000000. The value is
    // not masked, so it must stay within 0...255.
    return alpha * 0x1000000 | (rgb & 0xFFFFFF);
  }

  /**
   * Returns the String description of this filter.
   *
   * @return  description of this filter
   */
  public String toString() {
    return getClass().getName() + "[alpha=" + alpha + "]";
  }
}
