package net.belrofen.lib.awt.image;

/**
 * A filter which rotates image angularly.
 *
 * @see      <a href="FlipImageFilter.html">FlipImageFilter</a>
 * @see      <a href="MirrorImageFilter.html">MirrorImageFilter</a>
 */
public class RotateImageFilter extends SinglepassImageFilter {
  private int width, height, ox, oy;
  private double angle, sin, cos;

  /**
   * Constructor.
   *
   * @param   angle angle to rotate (in radian)
   */
  public RotateImageFilter(double angle) {
    this.angle = angle;
    sin = Math.sin(angle);
    cos = Math.cos(angle);
  }

  /**
   * Reports the dimensions of the image.
   *
   * @param   originalWidth the width of the image
   * @param   originalHeight the height of the image
   */
  public void setDimensions(int originalWidth, int originalHeight) {
    super.setDimensions(originalWidth, originalHeight);

    double x0, y0;
    int x, y;
    double minX = Double.POSITIVE_INFINITY;
    double minY = Double.POSITIVE_INFINITY;
    double maxX = Double.NEGATIVE_INFINITY;
    double maxY = Double.NEGATIVE_INFINITY;

    // Transform the four corners to find the bounding box of the rotated image.
    for (y = 0; y <= 1; y++) {
      for (x = 0; x <= 1; x++) {
        // Forward map: x' = cos x + sin y and y' = cos y - sin x.
        x0 = cos * (x * originalWidth) + sin * (y * originalHeight);
        y0 = cos * (y * originalHeight) - sin * (x * originalWidth);
        minX = Math.min(minX, x0);
        minY = Math.min(minY, y0);
        maxX = Math.max(maxX, x0);
        maxY = Math.max(maxY, y0);
      }
    }
    // Offsets shift the box so that its minimum corner lands at 0.
    ox = -(int) Math.floor(minX);
    oy = -(int) Math.floor(minY);
    // The +1 keeps the maximum coordinate inside the array. With angle 0 and a 100x50 image, the
    // output is 101x51.
    width = (int) Math.ceil(maxX) + ox + 1;
    height = (int) Math.ceil(maxY) + oy + 1;
    consumer.setDimensions(width, height);
  }


  /**
   * Performs filtering task.
   */
  protected void filterImage() {
    int x, y, sx1, sy1;
    double sx0, sy0, ex, ey, dx, dy;
    int[] line = new int[width];

    for (y = 0; y <= height - 1; y++) {
      // source coordinates of both ends of the destination line
      sx0 = cos * (0 - ox) - sin * (y - oy);
      sy0 = cos * (y - oy) + sin * (0 - ox);
      ex = cos * (width - ox) - sin * (y - oy);
      ey = cos * (y - oy) + sin * (width - ox);
      // The map is linear, so each output pixel adds a fixed step instead of recomputing sine and
      // cosine.
      dx = (ex - sx0) / width;
      dy = (ey - sy0) / width;
      for (x = 0; x <= width - 1; x++) {
        // Nearest neighbour: the source coordinate is rounded.
        sx1 = (int) Math.round(sx0);
        sy1 = (int) Math.round(sy0);
        if (0 <= sx1 && sx1 <= originalSize.width - 1 &&
            0 <= sy1 && sy1 <= originalSize.height - 1) {
          line[x] = original[sx1 + sy1 * originalSize.width];
        } else {
          // Pixels with no source become 0, which is transparent black.
          line[x] = 0;
        }
        sx0 += dx;
        sy0 += dy;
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
    return getClass().getName() + "[angle=" + angle + "]";
  }
}
