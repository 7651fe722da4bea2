package net.belrofen.lib.awt.image;

import java.awt.image.RGBImageFilter;

/**
 * A filter which make image brighter in small ayrea.
 *
 * @see      <a href="MirrorImageFilter.html">MirrorImageFilter</a>
 */
public class LightImageFilter extends RGBImageFilter {
  public static final int DEFAULT = 0;
  public static final int CIRCLE = 1;
  public static final int SPHERE = 2;
  private int type;
  private int brightness;
  private int ox, oy;

  /**
   * Constructor.
   *
   * @param   type type of light
   * @param   brightness brightness(strength) of light
   * @param   x x position of the center of light
   * @param   y y position of the center of light
   */
  public LightImageFilter(int type, int brightness, int x, int y) {
    // canFilterIndexColorModel stays false because the result depends on position.
    this.type = type;
    this.brightness = brightness;
    this.ox = x;
    this.oy = y;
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
    int val = 0;

    switch (type) {
      case CIRCLE:
        // CIRCLE loses 4 per pixel of distance. With brightness 100, a pixel 10 away gets +60, and
        // the effect ends at 25 pixels.
        val = (Math.max(0, (int) (brightness - (Math.sqrt((x - ox) * (x - ox) + (y - oy) * (y - oy)) * 4))));
        break;
      case SPHERE:
        // SPHERE subtracts the squared distance. With brightness 100, a pixel 5 away gets +75, and
        // the effect ends at distance 10.
        val = Math.max(0, brightness - ((x - ox) * (x - ox) + (y - oy) * (y - oy)));
        break;
      default: // DEFAULT
        // Any other type adds nothing, so colours pass through unchanged.
        val = 0;
        break;
    }
    // val is never negative, so only the cap at 255 takes effect. Alpha is kept.
    return (rgb & 0xFF000000 | // these bits shows alpha value
            Math.min(Math.max(((rgb >> 16) & 255) + val, 0), 255) << 16 |
            Math.min(Math.max(((rgb >> 8) & 255) + val, 0), 255) << 8 |
            Math.min(Math.max(((rgb >> 0) & 255) + val, 0), 255) << 0);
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
