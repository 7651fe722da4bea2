package net.belrofen.lib.awt.image;

import java.awt.image.ColorModel;
import java.awt.image.ImageFilter;

/**
 * A filter which flips image vertically.
 *
 * @see      <a href="MirrorImageFilter.html">MirrorImageFilter</a>
 */
public class FlipImageFilter extends ImageFilter {
  private int originalHeight;

  /**
   * Reports the dimensions of the image.
   *
   * @param   width the widht of the image
   * @param   height the height of the image
   */
  public void setDimensions(int width, int height) {
    // The height is kept so that row y can be mapped to originalHeight - 1 - y.
    originalHeight = height;
    consumer.setDimensions(width, height);
  }

  /**
   * Sets properties of the image.
   *
   * @param   hints a combination of hints
   */
  public void setHints(int hints) {
    // Rows come out in reverse order, so the top-down and single-pass hints are dropped.
    consumer.setHints(hints & (COMPLETESCANLINES | SINGLEFRAME));
  }

  /**
   * Provides bunch of pixels using the given color model.
   *
   * @param   x the x coordinate
   * @param   y the y coordinate
   * @param   w the width of the rectangle of pixels
   * @param   h the height of the rectangle of pixels
   * @param   m the color model
   * @param   p the array of pixels
   * @param   offset offset into the array of pixels
   * @param   scansize the scan size
   */
  public void setPixels(int x, int y, int w, int h, ColorModel m, byte[] p, int offset, int scansize) {
    int sy;

    // Each source row is sent on its own because destination rows run the other way. With height
    // 10, source row 2 goes to row 7.
    for (sy = 0; sy <= h - 1; sy++) {
      consumer.setPixels(x, originalHeight - 1 - (y + sy), w, 1, m, p, offset + sy * scansize, scansize);
    }
  }

  /**
   * Provides bunch of pixels using the given color model.
   *
   * @param   x the x coordinate
   * @param   y the y coordinate
   * @param   w the width of the rectangle of pixels
   * @param   h the height of the rectangle of pixels
   * @param   m the color model
   * @param   p the array of pixels
   * @param   offset offset into the array of pixels
   * @param   scansize the scan size
   */
  public void setPixels(int x, int y, int w, int h, ColorModel m, int[] p, int offset, int scansize) {
    int sy;

    // Same row-by-row mapping as the byte version. The row starts at offset + sy * scansize.
    for (sy = 0; sy <= h - 1; sy++) {
      consumer.setPixels(x, originalHeight - 1 - (y + sy), w, 1, m, p, offset + sy * scansize, scansize);
    }
  }
}
