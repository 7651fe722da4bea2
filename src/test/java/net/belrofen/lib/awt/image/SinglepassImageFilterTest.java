/*
 * Checks SinglepassImageFilter through a subclass whose filterImage sends the buffered pixels on
 * unchanged, so any change in the grabbed result comes from how the base class gathers its input.
 * One test feeds three sources with different colour models and expects the same default-RGB
 * pixels; the other feeds a source that fails to decode and expects the error to reach the grabber
 * while filterImage never runs.
 */
package net.belrofen.lib.awt.image;

import static net.belrofen.lib.awt.image.ImageFiltersTest.image;
import static net.belrofen.lib.awt.image.ImageFiltersTest.pixels;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageObserver;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;

public class SinglepassImageFilterTest {

  /**
   * Sends the buffered pixels on as they are. The copies that getFilterInstance makes share the
   * count of filterImage calls.
   */
  static class PassOnImageFilter extends SinglepassImageFilter {
    /**
     * getFilterInstance clones the filter and the clone shares this final reference, so the test's
     * own instance sees calls made on the copy.
     */
    final AtomicInteger filtered = new AtomicInteger();

    public void setDimensions(int width, int height) {
      super.setDimensions(width, height);
      // Forwards the size unchanged because filterImage sends exactly the buffered image.
      consumer.setDimensions(width, height);
    }

    protected void filterImage() {
      filtered.incrementAndGet();
      // Sends the buffer as default-RGB ints with scan width originalSize.width, which the first
      // test relies on for palette and opaque-RGB sources alike.
      consumer.setPixels(0, 0, originalSize.width, originalSize.height, defaultRGB, original, 0, originalSize.width);
    }
  }

  @Test
  public void everySourceReachesFilterImageInDefaultRgb() throws Exception {
    int[] expected = {0xFF102030, 0xFFC8C8C8};

    int[] palette = new int[256];
    palette[0] = expected[0];
    palette[200] = expected[1];
    // An 8-bit palette with alpha in which only entries 0 and 200 matter; (byte) 200 is needed
    // because Java bytes are signed, and the model reads it as index 200.
    IndexColorModel indexed = new IndexColorModel(8, 256, palette, 0, true, -1, DataBuffer.TYPE_BYTE);
    assertArrayEquals(expected, pixels(new MemoryImageSource(2, 1, indexed, new byte[] {0, (byte) 200}, 0, 2),
                                       new PassOnImageFilter()));

    assertArrayEquals(expected, pixels(image(2, 1, expected), new PassOnImageFilter()));

    // TYPE_INT_RGB keeps no alpha, so the 24-bit values set below read back with alpha 0xFF and
    // match the same expected array.
    BufferedImage rgb = new BufferedImage(2, 1, BufferedImage.TYPE_INT_RGB);
    rgb.setRGB(0, 0, 0x102030);
    rgb.setRGB(1, 0, 0xC8C8C8);
    assertArrayEquals(expected, pixels(rgb.getSource(), new PassOnImageFilter()));
  }

  @Test
  public void aFailedSourceIsPassedOnWithoutFiltering() throws Exception {
    PassOnImageFilter filter = new PassOnImageFilter();
    // bytes of no image format end the load with IMAGEERROR
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    Image broken = toolkit.createImage(new byte[] {1, 2, 3});
    PixelGrabber grabber = new PixelGrabber(
        toolkit.createImage(new FilteredImageSource(broken.getSource(), filter)), 0, 0, -1, -1, true);

    assertFalse(grabber.grabPixels(5000));
    // The ERROR bit tells a failed load apart from a five-second timeout, and a count of 0 shows
    // filterImage never ran.
    assertTrue((grabber.getStatus() & ImageObserver.ERROR) != 0);
    assertEquals(0, filter.filtered.get());
  }
}
