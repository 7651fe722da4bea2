package net.belrofen.lib.awt.image;

/**
 * A filter which emphasizes image.
 *
 * @see      <a href="ObscureImageFilter.html">ObscureImageFilter</a>
 */
public class EmphasisImageFilter extends SinglepassImageFilter {
  private double strength;

  /**
   * Constructor.
   *
   * @param   strength strength of the emphasis
   */
  public EmphasisImageFilter(double strength) {
    super();
    this.strength = strength;
  }

  /**
   * Reports the dimensions of the image.
   *
   * @param   width the widht of the image
   * @param   height the height of the image
   */
  public void setDimensions(int width, int height) {
    super.setDimensions(width, height);
    // The output keeps the input size.
    consumer.setDimensions(width, height);
  }

  /**
   * Performs filtering task.
   */
  protected void filterImage() {
    int x, y, dx, dy;
    int a, r, g, b, c, a0, r0, g0, b0;
    int[] line = new int[originalSize.width];

    for (y = 0; y <= originalSize.height - 1; y++) {
      for (x = 0; x <= originalSize.width - 1; x++) {
        c = original[x + y * originalSize.width];
        a = a0 = (c >> 24) & 0xff; // alpha
        r = r0 = (c >> 16) & 0xff; // red
        g = g0 = (c >> 8) & 0xff;  // green
        b = b0 = (c >> 0) & 0xff;  // blue
        for (dx = -1; dx <= 1; dx++) {
          for (dy = -1; dy <= 1; dy++) {
            // The two offsets cover the 3x3 neighbourhood. Neighbours outside the image are
            // skipped, so edge pixels get fewer terms.
            if (0 <= x + dx && x + dx < originalSize.width &&
                0 <= y + dy && y + dy < originalSize.height) {
              c = original[x + dx + (y + dy) * originalSize.width];
              // Each term adds the centre's difference from one neighbour, scaled by strength and
              // truncated. The centre adds nothing. For example, centre 100, eight neighbours at
              // 80 and strength 0.5 give 100 + 8 * 10 = 180.
              a += (int) ((a0 - ((c >> 24) & 0xff)) * strength);
              r += (int) ((r0 - ((c >> 16) & 0xff)) * strength);
              g += (int) ((g0 - ((c >> 8) & 0xff)) * strength);
              b += (int) ((b0 - ((c >> 0) & 0xff)) * strength);
            }
          }
        }
        // Alpha is sharpened as well, and all four channels are clamped to 0...255.
        line[x] = (Math.min(Math.max(a, 0), 255) << 24 |
                   Math.min(Math.max(r, 0), 255) << 16 |
                   Math.min(Math.max(g, 0), 255) << 8 |
                   Math.min(Math.max(b, 0), 255) << 0);
      }
      // A full row is sent at a time from top to bottom, which matches the hints below.
      consumer.setPixels(0, y, originalSize.width, 1, defaultRGB, line, 0, originalSize.width);
    }
  }

  /**
   * Sets properties of the image.
   *
   * @param   hints a combination of hints
   */
  public void setHints(int hints) {
    // The whole image is resent in one ordered pass of complete rows, whatever the producer's
    // order was.
    consumer.setHints(TOPDOWNLEFTRIGHT | COMPLETESCANLINES | SINGLEPASS |
                      (hints & SINGLEFRAME));
  }

  /**
   * Returns the String description of this filter.
   *
   * @return  description of this filter
   */
  public String toString() {
    return getClass().getName() + "[strength=" + strength + "]";
  }
}
