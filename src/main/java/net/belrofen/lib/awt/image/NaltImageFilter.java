package net.belrofen.lib.awt.image;

/**
 * A filter which produces Nalt-like image.
 *
 * @see      <a href="SideWaveImageFilter.html">SideWaveImageFilter</a>
 */
public class NaltImageFilter extends SinglepassImageFilter {
  private int width, height;
  private double amplitude;

  /**
   * Constructor.
   *
   * @param   amplitude maximum distortion angle
   */
  public NaltImageFilter(double amplitude) {
    this.amplitude = amplitude;
  }

  /**
   * Reports the dimensions of the image.
   *
   * @param   originalWidth the widht of the image
   * @param   originalHeight the height of the image
   */
  public void setDimensions(int originalWidth, int originalHeight) {
    super.setDimensions(originalWidth, originalHeight);
    double r;

    // r is half the diagonal. The output grows so that every source radius fits. For example,
    // 100x100 gives r about 70.7 and an output width of 100 + 20 * 2 = 140.
    r = Math.sqrt(originalWidth / 2.0 * (originalWidth / 2.0) +
                  originalHeight / 2.0 * (originalHeight / 2.0));
    width = originalWidth + (int) (r - originalWidth / 2.0) * 2;
    height = originalHeight + (int) (r - originalHeight / 2.0) * 2;
    consumer.setDimensions(width, height);
  }

  /**
   * Performs filtering task.
   */
  protected void filterImage() {
    int x, y, sx1, sy1;
    int[] line = new int[width];
    double r, theta, sx0, sy0;
    int cx = width / 2, cy = height / 2;

    for (y = 0; y <= height - 1; y++) {
      for (x = 0; x <= width - 1; x++) {
        // Each output pixel reads the source at the same radius, with its angle advanced by
        // amplitude / r, so the twist is strongest near the centre.
        theta = Math.atan2(y - cy, x - cx);
        r = Math.sqrt((x - cx) * (x - cx) + (y - cy) * (y - cy));
        sx0 = Math.cos(theta + amplitude / r) * r;
        // At the centre r is 0, so the angle is infinite or NaN. sin and cos then give NaN, which
        // the int cast turns into 0, and the source centre is used.
        sy0 = Math.sin(theta + amplitude / r) * r;
        // Shift from centre-relative coordinates back to source indices.
        sx1 = (int) sx0 + originalSize.width / 2;
        sy1 = (int) sy0 + originalSize.height / 2;
        if (0 <= sx1 && sx1 < originalSize.width &&
            0 <= sy1 && sy1 < originalSize.height) {
          line[x] = original[sx1 + sy1 * originalSize.width];
        } else {
          // Pixels with no source become 0, which is transparent black.
          line[x] = 0;
        }
      }
      consumer.setPixels(0, y, width, 1, defaultRGB, line, 0, width);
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
    return getClass().getName() + "[amplitude=" + amplitude + "]";
  }
}
