/*
 * Reads the image named by the first argument and rotates it with RotateImageFilter through a
 * FilteredImageSource, then grabs the rotated pixels and writes them as a PNG to the second
 * argument.
 */
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.PixelGrabber;
import java.io.File;
import javax.imageio.ImageIO;
import net.belrofen.lib.awt.image.RotateImageFilter;

/**
 * Rotates an image by 30 degrees.
 * <p>
 * Run after the build as: java -cp target/classes example/FilterExample.java INPUT OUTPUT.png
 */
public class FilterExample {
  public static void main(String[] args) throws Exception {
    BufferedImage input = ImageIO.read(new File(args[0]));
    Image rotated = Toolkit.getDefaultToolkit().createImage(
        new FilteredImageSource(input.getSource(), new RotateImageFilter(Math.PI / 6)));

    // The -1 sizes grab the whole filtered image at whatever size the filter reports, and true
    // converts to default RGB, so getPixels yields an int[] that fits an ARGB image.
    PixelGrabber grabber = new PixelGrabber(rotated, 0, 0, -1, -1, true);
    if (!grabber.grabPixels()) {
      throw new IllegalStateException("filtering failed");
    }
    int width = grabber.getWidth();
    int height = grabber.getHeight();
    BufferedImage output = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    output.setRGB(0, 0, width, height, (int[]) grabber.getPixels(), 0, width);
    ImageIO.write(output, "png", new File(args[1]));
  }
}
