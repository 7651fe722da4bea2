package net.belrofen.lib.awt.image;

/**
 * A filter which produces mosaic effect.
 *
 * @see      <a href="ObscureImageFilter.html">ObscureImageFilter</a>
 */
public class MosaicImageFilter extends SinglepassImageFilter {
  private int size;

  /**
   * Constructor.
   *
   * @param   size size of the rectangle
   */
  public MosaicImageFilter(int size) {
    super();
    this.size = size;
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
    int i = 0, x, y, x0, y0, y1;
    // Every entry holds the same colour, so a buffer of one block's width serves each row of the
    // block.
    int[] line = new int[size];
    int count;
    int a, r, g, b;

    // size must be at least 1, or the loops never advance.
    for (y = 0; y <= originalSize.height - 1; y += size) {
      for (x = 0; x <= originalSize.width - 1; x += size) {
        count = 0;
        a = r = g = b = 0;
        for (y0 = 0; y0 <= size - 1; y0++) {
          for (x0 = 0; x0 <= size - 1; x0++) {
            // Blocks are clipped at the right and bottom edges. count is at least 1 because the
            // block's top-left pixel is inside.
            if (0 <= x + x0 && x + x0 <= originalSize.width - 1 &&
                0 <= y + y0 && y + y0 <= originalSize.height - 1) {
              i = original[x + x0 + (y + y0) * originalSize.width];
              a += (i >> 24) & 0xff;    // alpha
              r += (i >> 16) & 0xff;    // red
              g += (i >> 8) & 0xff;     // green
              b += (i >> 0) & 0xff;     // blue
              count++;
            }
          }
        }
        for (i = 0; i <= size - 1; i++) {
          // Each channel is the mean over the pixels inside the block, alpha included.
          line[i] = a / count << 24 | r / count << 16 | g / count << 8 | b / count << 0;
        }
        // Rows and width are clipped so nothing is sent past the edge. With width 10 and size 4,
        // the block at x 8 sends 2 pixels.
        for (y1 = 0; y1 <= Math.min(size, originalSize.height - y) - 1; y1++) {
          consumer.setPixels(x, y + y1, Math.min(size, originalSize.width - x), 1, defaultRGB, line, 0, size);
        }
      }
    }
  }

  /**
   * Sets properties of the image.
   *
   * @param   hints a combination of hints
   */
  public void setHints(int hints) {
    // Blocks are sent one by one rather than as full rows, so only the single-pass hint is given.
    consumer.setHints(SINGLEPASS | (hints & SINGLEFRAME));
  }

  /**
   * Returns the String description of this filter.
   *
   * @return  description of this filter
   */
  public String toString() {
    return getClass().getName() + "[size=" + size + "]";
  }
}
