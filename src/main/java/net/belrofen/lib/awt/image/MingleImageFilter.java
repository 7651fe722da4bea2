package net.belrofen.lib.awt.image;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.PixelGrabber;
import java.awt.image.RGBImageFilter;

/**
 * A filter which make image mingle with the specified image.
 *
 * @see      <a href="AlphaImageFilter.html">AlphaImageFilter</a>
 */
public class MingleImageFilter extends RGBImageFilter {
  private Image image;
  private double rate;
  private int ox;
  private int oy;
  private PixelGrabber grabber;
  private Dimension imageSize;
  private int[] pixels;

  /**
   * Constructor.
   *
   * @param   img image to mingle with
   * @param   rate rate of mingle
   * @param   x left top position (left side)
   * @param   y left top position (top side)
   */
  public MingleImageFilter(Image img, double rate, int x, int y) {
    image = img;
    this.rate = rate;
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
    // The mingled image is read in full before any filterRGB call. Its size comes from a null
    // observer.
    imageSize = new Dimension(image.getWidth(null), image.getHeight(null));
    pixels = new int[imageSize.width * imageSize.height];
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

    // Move into the mingled image's coordinates. Pixels outside it pass through unchanged.
    ix = x - ox;
    iy = y - oy;
    if (0 <= ix && ix <= imageSize.width - 1 &&
        0 <= iy && iy <= imageSize.height - 1) {
      int pixel;
      pixel = pixels[ix + iy * imageSize.width];
      // Each channel is a weighted average, truncated. Rate 0 keeps the original and 1 gives the
      // other image. For example, 200 and 100 at rate 0.25 give 175. There is no clamp, so rate
      // must stay within 0...1 for channels to fit their byte. Alpha is forced opaque.
      return (0xff000000 |
              (int) (((rgb >> 16) & 255) * (1.0 - rate) + ((pixel >> 16) & 255)  * rate) << 16 |
              (int) (((rgb >> 8) & 255) *  (1.0 - rate) + ((pixel >> 8) & 255)   * rate) << 8 |
              (int) (((rgb >> 0) & 255) *  (1.0 - rate) + ((pixel >> 0) & 255)   * rate) << 0);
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
    return getClass().getName() + "[rate=" + rate + ",x=" + ox + ",y=" + oy + "]";
  }
}
