/*
 * Builds tiny images from int arrays, runs each through one filter the way an AWT caller does, and
 * checks grabbed sizes or pixels against values worked out from the inputs. The helpers image,
 * numbered, filter, pixels and at are shared, and SinglepassImageFilterTest imports image and
 * pixels as well. A MemoryImageSource can be produced more than once, so several tests run one
 * source through two filters, each built fresh.
 */
package net.belrofen.lib.awt.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.util.Arrays;
import org.junit.Test;

/**
 * Runs each filter the way an AWT caller does, through a FilteredImageSource and a PixelGrabber,
 * and checks pixels worked out by hand from the rules in the filters' comments.
 */
public class ImageFiltersTest {

  /**
   * Makes a source of default-RGB pixels, row by row.
   */
  static ImageProducer image(int width, int height, int... pixels) {
    // Offset 0 and a scan width equal to width mean row y starts at index y × width, so pixels
    // needs at least width × height values.
    return new MemoryImageSource(width, height, pixels, 0, width);
  }

  /**
   * Makes an opaque source whose pixel at (x, y) holds the number x + y * width.
   */
  static ImageProducer numbered(int width, int height) {
    int[] pixels = new int[width * height];
    for (int i = 0; i < pixels.length; i++) {
      // Full alpha plus the index in the low bits: for the 3×3 images used here the blue byte
      // alone holds 0 to 8, so a mean of indexes can be read straight off the result.
      pixels[i] = 0xFF000000 | i;
    }
    return image(width, height, pixels);
  }

  /**
   * Filters the source and grabs the result in default RGB.
   */
  static PixelGrabber filter(ImageProducer source, ImageFilter filter) throws InterruptedException {
    Image filtered = Toolkit.getDefaultToolkit().createImage(new FilteredImageSource(source, filter));
    PixelGrabber grabber = new PixelGrabber(filtered, 0, 0, -1, -1, true);
    // Fails the test if the grab ends in error or takes over five seconds, rather than checking an
    // array of zeros.
    assertTrue("the grab completes", grabber.grabPixels(5000));
    return grabber;
  }

  static int[] pixels(ImageProducer source, ImageFilter filter) throws InterruptedException {
    return (int[]) filter(source, filter).getPixels();
  }

  static int at(PixelGrabber grabber, int x, int y) {
    // Row-major index using the grabbed width, which differs from the source width after a filter
    // that changes size.
    return ((int[]) grabber.getPixels())[x + y * grabber.getWidth()];
  }

  @Test
  public void alphaSetsTheTopByteAndKeepsRgb() throws Exception {
    // 128 becomes the top byte 0x80; the no-argument filter is expected to give alpha 0, while
    // red, green and blue stay 0x10, 0x20 and 0x30 in both cases.
    assertArrayEquals(new int[] {0x80102030}, pixels(image(1, 1, 0xFF102030), new AlphaImageFilter(128)));
    assertArrayEquals(new int[] {0x00102030}, pixels(image(1, 1, 0xFF102030), new AlphaImageFilter()));
  }

  @Test
  public void brightShiftsChannelsAndClamps() throws Exception {
    ImageProducer source = image(1, 1, 0x80F50A80);
    // Each channel gains 20 and clamps: 245 + 20 gives 0xFF, 10 + 20 = 30 = 0x1E, 128 + 20 = 148 =
    // 0x94, and alpha 0x80 is untouched.
    assertArrayEquals(new int[] {0x80FF1E94}, pixels(source, new BrightImageFilter(20)));
    // Separate red, green and blue shifts: red stays 245, green 10 − 20 clamps to 0, blue 128 + 10
    // = 138 = 0x8A.
    assertArrayEquals(new int[] {0x80F5008A}, pixels(source, new BrightImageFilter(0, -20, 10)));
  }

  @Test
  public void complementaryInvertsAndMonochromeAveragesKeepingAlpha() throws Exception {
    // Each channel becomes 255 minus itself, for example 0xFF − 0x10 = 0xEF, while alpha 0x80
    // stays.
    assertArrayEquals(new int[] {0x80EFDFCF}, pixels(image(1, 1, 0x80102030), new ComplementaryImageFilter()));
    // Pure red averages to (255 + 0 + 0) / 3 = 85 = 0x55 in all three channels.
    assertArrayEquals(new int[] {0x80555555}, pixels(image(1, 1, 0x80FF0000), new MonochromeImageFilter()));
  }

  @Test
  public void lightBrightensWithinItsReach() throws Exception {
    int[] row = new int[30];
    Arrays.fill(row, 0xFF102030);
    ImageProducer source = image(30, 1, row);

    int[] circle = pixels(source, new LightImageFilter(LightImageFilter.CIRCLE, 100, 0, 0));
    // At x 10 every channel rises by 60 (0x10 to 0x4C), while x 25 is beyond the light and
    // unchanged.
    assertEquals(0xFF4C5C6C, circle[10]);
    assertEquals(0xFF102030, circle[25]);
    int[] sphere = pixels(source, new LightImageFilter(LightImageFilter.SPHERE, 100, 0, 0));
    // The sphere adds 75 at x 5 yet leaves x 10 unchanged, so with the same 100 it reaches less
    // far along this row than the circle.
    assertEquals(0xFF5B6B7B, sphere[5]);
    assertEquals(0xFF102030, sphere[10]);
    assertArrayEquals(row, pixels(source, new LightImageFilter(LightImageFilter.DEFAULT, 100, 0, 0)));
  }

  @Test
  public void additionAndMingleChangeOnlyThePlacedImage() throws Exception {
    BufferedImage added = new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB);
    for (int i = 0; i < 4; i++) {
      added.setRGB(i % 2, i / 2, 0xFF646464);
    }
    int[] base = new int[4 * 3];
    Arrays.fill(base, 0x80C86432);
    ImageProducer source = image(4, 3, base);

    PixelGrabber addition = filter(source, new AdditionImageFilter(added, 1, 1));
    // The 2×2 image placed at (1, 1) covers x and y 1 to 2; at (2, 2) channels add and clamp (200
    // + 100 to 0xFF, 100 + 100 = 0xC8, 50 + 100 = 0x96) and the pixel turns opaque, while (3, 1)
    // lies outside and keeps its alpha 0x80.
    assertEquals(0xFFFFC896, at(addition, 2, 2));
    assertEquals(0x80C86432, at(addition, 3, 1));
    PixelGrabber mingle = filter(source, new MingleImageFilter(added, 0.25, 1, 1));
    // With weight 0.25 on the placed image: 0.75 × 200 + 0.25 × 100 = 175 = 0xAF, green stays 100,
    // and 0.75 × 50 + 25 = 62.5 is expected as 0x3E (62).
    assertEquals(0xFFAF643E, at(mingle, 1, 1));
    assertEquals(0x80C86432, at(mingle, 1, 0));
  }

  @Test
  public void flipReversesRowsAndMirrorColumns() throws Exception {
    // Flip swaps the two rows as wholes; mirror reverses each row in place.
    assertArrayEquals(new int[] {4, 5, 6, 1, 2, 3}, pixels(image(3, 2, 1, 2, 3, 4, 5, 6), new FlipImageFilter()));
    assertArrayEquals(new int[] {3, 2, 1, 6, 5, 4}, pixels(image(3, 2, 1, 2, 3, 4, 5, 6), new MirrorImageFilter()));
  }

  @Test
  public void mirrorMapsABlockAwayFromColumnZero() {
    int[] out = new int[10];
    PixelGrabber grabber = new PixelGrabber(image(10, 1, new int[10]), 0, 0, 10, 1, out, 0, 10);
    // The grabber owns out and becomes the filter's consumer, so calling setDimensions and
    // setPixels by hand, without starting a grab, writes straight into out.
    ImageFilter mirror = new MirrorImageFilter().getFilterInstance(grabber);
    mirror.setDimensions(10, 1);
    // The block covers x 2 to 4 of a width-10 row; each x goes to 9 − x, so 1 lands at 7, 2 at 6
    // and 3 at 5.
    mirror.setPixels(2, 0, 3, 1, ColorModel.getRGBdefault(), new int[] {1, 2, 3}, 0, 3);
    assertArrayEquals(new int[] {0, 0, 0, 0, 0, 3, 2, 1, 0, 0}, out);
  }

  @Test
  public void identityLeavesTheImageUnchanged() throws Exception {
    // The second pixel, 5, has alpha 0 and still comes back unchanged.
    assertArrayEquals(new int[] {0x80102030, 5}, pixels(image(2, 1, 0x80102030, 5), new IdentityImageFilter()));
  }

  @Test
  public void emphasisSharpensTheCentreAndKeepsAFlatImage() throws Exception {
    int n = 0xFF505050;
    int[] out = pixels(image(3, 3, n, n, n, n, 0xFF646464, n, n, n, n), new EmphasisImageFilter(0.5));
    // 0xB4 = 180 equals 100 + 0.5 × 8 × (100 − 80), the centre plus half its excess over its eight
    // neighbours.
    assertEquals(0xFFB4B4B4, out[4]);
    int[] flat = {n, n, n, n, n, n, n, n, n};
    // A flat image stays flat, edge and corner pixels included.
    assertArrayEquals(flat, pixels(image(3, 3, flat), new EmphasisImageFilter(0.5)));
  }

  @Test
  public void obscureTakesTheClippedBoxMean() throws Exception {
    int[] out = pixels(numbered(3, 3), new ObscureImageFilter(1));
    // corner: (0 + 1 + 3 + 4) / 4; centre: all nine
    assertEquals(0xFF000002, out[0]);
    assertEquals(0xFF000004, out[4]);
  }

  @Test
  public void mosaicTakesTheClippedBlockMean() throws Exception {
    int[] out = pixels(numbered(3, 3), new MosaicImageFilter(2));
    // blocks: (0 + 1 + 3 + 4) / 4, (2 + 5) / 2, (6 + 7) / 2 and 8 alone
    assertArrayEquals(new int[] {0xFF000002, 0xFF000002, 0xFF000003,
                                 0xFF000002, 0xFF000002, 0xFF000003,
                                 0xFF000006, 0xFF000006, 0xFF000008}, out);
  }

  @Test
  public void rotateGrowsTheImageAndFollowsTheForwardMap() throws Exception {
    PixelGrabber still = filter(image(3, 2, 1, 2, 3, 4, 5, 6), new RotateImageFilter(0));
    assertEquals(4, still.getWidth());
    assertEquals(3, still.getHeight());
    // Even at angle 0 the 3×2 source grows by one column and one row, with the source at the top
    // left and the added cells 0.
    assertArrayEquals(new int[] {1, 2, 3, 0, 4, 5, 6, 0, 0, 0, 0, 0}, (int[]) still.getPixels());

    // x' = -y and y' = x, shifted right by the height 2
    PixelGrabber quarter = filter(image(3, 2, 1, 2, 3, 4, 5, 6), new RotateImageFilter(-Math.PI / 2));
    // Pixel 1 at (0, 0) goes to (0, 0) plus the shift 2, 3 at (2, 0) to (0, 2) then (2, 2), and 4
    // at (0, 1) to (−1, 0) then (1, 0).
    assertEquals(1, at(quarter, 2, 0));
    assertEquals(3, at(quarter, 2, 2));
    assertEquals(4, at(quarter, 1, 0));
  }

  @Test
  public void naltGrowsByTheHalfDiagonalAndKeepsTheCentre() throws Exception {
    PixelGrabber out = filter(numbered(100, 100), new NaltImageFilter(1.0));
    assertEquals(140, out.getWidth());
    assertEquals(140, out.getHeight());
    // The output grows by 40 each way and the source centre (50, 50) sits at (70, 70), offset by
    // half that growth.
    assertEquals(0xFF000000 | 50 + 50 * 100, at(out, 70, 70));
  }

  @Test
  public void sideWaveShiftsRowsAlongTheSine() throws Exception {
    PixelGrabber out = filter(image(3, 2, 1, 2, 3, 4, 5, 6), new SideWaveImageFilter(4, 2, 0));
    // row 0 at sine 0 is centred, row 1 at sine 1 touches the left edge
    assertArrayEquals(new int[] {0, 0, 1, 2, 3, 0, 0, 4, 5, 6, 0, 0, 0, 0}, (int[]) out.getPixels());
  }

  @Test
  public void waveIsPaddedByTheAmplitudeAndKeepsTheCentre() throws Exception {
    PixelGrabber out = filter(numbered(100, 80), new WaveImageFilter(10, 5, 0));
    assertEquals(110, out.getWidth());
    assertEquals(90, out.getHeight());
    // Amplitude 10 adds 10 to each side length, and the centre (50, 40) moves by half of it to
    // (55, 45).
    assertEquals(0xFF000000 | 50 + 40 * 100, at(out, 55, 45));
  }

  @Test
  public void transformationMapsTheSquareOntoTheCorners() throws Exception {
    int[] doubled = new int[6 * 4];
    for (int i = 0; i < doubled.length; i++) {
      // Each 2×2 block of the 6×4 expectation repeats one source pixel: x / 2 picks the column and
      // y / 2 the row, so i 16 (x 4, y 2) gives 1 + 2 + 3 = 6.
      doubled[i] = 1 + (i % 6) / 2 + (i / 6) / 2 * 3;
    }
    PixelGrabber out = filter(image(3, 2, 1, 2, 3, 4, 5, 6),
                              new TransformationImageFilter(0, 0, 6, 0, 0, 4, 6, 4));
    assertEquals(6, out.getWidth());
    assertArrayEquals(doubled, (int[]) out.getPixels());
    // corners from x -3 to 0 are shifted right by 3
    assertArrayEquals(new int[] {1, 2, 3, 4, 5, 6}, pixels(image(3, 2, 1, 2, 3, 4, 5, 6),
                              new TransformationImageFilter(-3, 0, 0, 0, -3, 2, 0, 2)));
  }
}
