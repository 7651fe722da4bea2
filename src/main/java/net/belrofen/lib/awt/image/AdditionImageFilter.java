package net.belrofen.lib.awt.image;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.PixelGrabber;
import java.awt.image.RGBImageFilter;

/**
 * A filter which adds the specified image to the original image
 * at the specified location. Pixels outside the overlapped area
 * are left unchanged.
 *
 * @see      <a href="AlphaImageFilter.html">AlphaImageFilter</a>
 */
public class AdditionImageFilter extends RGBImageFilter {
  private Image image;
  private int ox;
  private int oy;
  private PixelGrabber grabber;
  private Dimension imageSize;
  private int[] pixels;

  /**
   * Constructor.
   *
   * @param   img image to add
   * @param   x left top position (left side)
   * @param   y left top position (top side)
   */
  public AdditionImageFilter(Image img, int x, int y) {
    image = img;
    ox = x;
    oy = y;
  }

  /**
   * Reports the dimensions of the image.
   *
   * @param   width the widht of the image
   * @param   height the height of the image
   */
  public void setDimensions(int width, int height) {
    super.setDimensions(width, height);
    // The added image is read in full here, before any filterRGB call reads pixels. Its size comes
    // from a null observer, so it is the size already known when the dimensions arrive.
    imageSize = new Dimension(image.getWidth(null), image.getHeight(null));
    pixels = new int[imageSize.width * imageSize.height];
    // Scan size equals the width, so the pixel at (ix, iy) sits at ix + iy * width.
    grabber = new PixelGrabber(image, 0, 0, imageSize.width, imageSize.height, pixels, 0, imageSize.width);
    try {
      if (!grabber.grabPixels()) {
        consumer.imageComplete(IMAGEERROR);
      }
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      consumer.imageComplete(IMAGEABORTED);
    }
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
    int ix, iy;

    // Move into the added image's coordinates. Pixels outside its bounds pass through unchanged.
    ix = x - ox;
    iy = y - oy;
    if (0 <= ix && ix <= imageSize.width - 1 &&
        0 <= iy && iy <= imageSize.height - 1) {
      int pixel;
      pixel = pixels[ix + iy * imageSize.width];
      // Each channel is summed and capped at 255, and alpha is forced opaque. For example, red 200
      // + 100 gives 255.
      return (0xff000000 |
              Math.min(((rgb >> 16) & 255) + ((pixel >> 16) & 255), 255) << 16 |
              Math.min(((rgb >> 8) & 255) + ((pixel >> 8) & 255), 255) << 8 |
              Math.min(((rgb >> 0) & 255) + ((pixel >> 0) & 255), 255) << 0);
    } else {
      return rgb;
    }
  }

  /**
   * Returns the String description of this filter.
   *
   * @return  description of this filter
   */
  public String toString() {
    return getClass().getName() + "[x=" + ox + ",y=" + oy + "]";
  }
}
