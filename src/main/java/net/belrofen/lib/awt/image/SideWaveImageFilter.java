package net.belrofen.lib.awt.image;

/**
 * A filter which shifts each row of the image sideways along a sine wave.
 *
 * @see      <a href="NaltImageFilter.html">NaltImageFilter</a>
 */
public class SideWaveImageFilter extends SinglepassImageFilter {
  private int width;
  private int height;
  private int waveLength, amplitude;
  private double phase;

  /**
   * Constructor.
   *
   * @param   length length of wave
   * @param   amplitude amplitude of wave (in pixels)
   * @param   phase phase of wave (in radian)
   */
  public SideWaveImageFilter(int length, int amplitude, double phase) {
    this.waveLength = length;
    this.amplitude = amplitude;
    this.phase = phase;
  }

  /**
   * Reports the dimensions of the image.
   *
   * @param   originalWidth the width of the image
   * @param   originalHeight the height of the image
   */
  public void setDimensions(int originalWidth, int originalHeight) {
    super.setDimensions(originalWidth, originalHeight);
    // The row may shift by up to amplitude either way, so the width grows by amplitude on each
    // side.
    width = originalWidth + amplitude * 2;
    height = originalHeight;
    consumer.setDimensions(width, height);
  }

  /**
   * Performs filtering task.
   */
  protected void filterImage() {
    int x, y, sx;
    int[] line = new int[width];

    for (y = 0; y <= height - 1; y++) {
      for (x = 0; x <= width - 1; x++) {
        // One full wave spans waveLength rows. Where the sine is 0 the row is centred. At sine 1
        // it touches the left edge, and at -1 the right edge.
        sx = x - amplitude + (int)(amplitude * Math.sin(phase + Math.PI * 2.0 * y / waveLength));
        if (0 <= sx && sx < originalSize.width) {
          line[x] = original[sx + y * originalSize.width];
        } else {
          // Uncovered pixels become 0, which is transparent black.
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
    return getClass().getName() + "[waveLength=" + waveLength + ",amplitude=" + amplitude + ",phase=" + phase + "]";
  }
}
