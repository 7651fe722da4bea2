package net.belrofen.lib.awt.image;

/**
 * A filter which obscures image.
 *
 * @see      <a href="EmphasisImageFilter.html">EmphasisImageFilter</a>
 * @see      <a href="MosaicImageFilter.html">MosaicImageFilter</a>
 */
public class ObscureImageFilter extends SinglepassImageFilter {
  private int range;

  /**
   * Constructor.
   *
   * @param   range range to obscure
   */
  public ObscureImageFilter(int range) {
    super();
    this.range = range;
  }

  /**
   * Reports the dimensions of the image.
   *
   * @param   width the width of the image
   * @param   height the height of the image
   */
  public void setDimensions(int width, int height) {
    super.setDimensions(width, height);
    consumer.setDimensions(width, height);
  }

  /**
   * Performs filtering task.
   */
  protected void filterImage() {
    int x, y, x0, y0;
    int a, r, g, b, c, count;
    int[] line = new int[originalSize.width];

    for (y = 0; y <= originalSize.height - 1; y++) {
      for (x = 0; x <= originalSize.width - 1; x++) {
        a = r = g = b = 0;
        count = 0;
        // The box is (2 * range + 1) squared, clipped at the edges. range must be 0 or more, or
        // count stays 0. Range 0 copies the image.
        for (x0 = -range; x0 <= range; x0++) {
          for (y0 = -range; y0 <= range; y0++) {
            if (0 <= x + x0 && x + x0 < originalSize.width &&
                0 <= y + y0 && y + y0 < originalSize.height) {
              c = original[x + x0 + (y + y0) * originalSize.width];
              a += (c >> 24) & 0xff;
              r += (c >> 16) & 0xff;
              g += (c >> 8) & 0xff;
              b += (c >> 0) & 0xff;
              count++;
            }
          }
        }
        // Each channel is the box mean, alpha included. With range 1, a corner pixel averages 4
        // pixels.
        line[x] = a / count << 24 | r / count << 16 | g / count << 8 | b / count << 0;
      }
      consumer.setPixels(0, y, originalSize.width, 1, defaultRGB, line, 0, originalSize.width);
    }
  }

  /**
   * Sets properties of the image.
   *
   * @param   hints a combination of hints
   */
  public void setHints(int hints) {
    consumer.setHints(TOPDOWNLEFTRIGHT | COMPLETESCANLINES | SINGLEPASS |
                      (hints & SINGLEFRAME));
  }

  /**
   * Returns the String description of this filter.
   *
   * @return  description of this filter
   */
  public String toString() {
    return getClass().getName() + "[range=" + range + "]";
  }
}
