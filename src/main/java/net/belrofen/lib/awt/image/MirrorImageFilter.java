package net.belrofen.lib.awt.image;

import java.awt.image.ColorModel;
import java.awt.image.ImageFilter;

/**
 * A filter which makes a mirror image.
 *
 * @see      <a href="FlipImageFilter.html">FlipImageFilter</a>
 */
public class MirrorImageFilter extends ImageFilter {
  private int originalWidth;

  /**
   * Reports the dimensions of the image.
   *
   * @param   width the widht of the image
   * @param   height the height of the image
   */
  public void setDimensions(int width, int height) {
    // The width is kept so that x can be mapped to originalWidth - 1 - x.
    originalWidth = width;
    consumer.setDimensions(width, height);
  }

  /**
   * Sets properties of the image.
   *
   * @param   hints a combination of hints
   */
  public void setHints(int hints) {
    // Pixels within each block are reversed, so only these two hints still hold.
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
    int sx, sy;
    // One packed row buffer with scan size w is reused for every row.
    byte d[] = new byte[w];

    for (sy = 0; sy <= h - 1; sy++) {
      for (sx = 0; sx <= w - 1; sx++) {
        // Reverse the row so the leftmost source pixel becomes the rightmost.
        d[w - 1 - sx] = p[offset + sx + sy * scansize];
      }
      // The block's right edge lands at the mirrored left edge. With width 10, x 2 and w 3, source
      // 2..4 goes to 5..7.
      consumer.setPixels(originalWidth - 1 - (x + w - 1), y + sy, w, 1, m, d, 0, w);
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
    int sx, sy;
    int d[] = new int[w];

    for (sy = 0; sy <= h - 1; sy++) {
      for (sx = 0; sx <= w - 1; sx++) {
        d[w - 1 - sx] = p[offset + sx + sy * scansize];
      }
      // Same mapping as the byte version.
      consumer.setPixels(originalWidth - 1 - (x + w - 1), y + sy, w, 1, m, d, 0, w);
    }
  }
}
