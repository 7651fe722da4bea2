package net.belrofen.lib.awt.image;

import java.awt.Dimension;
import java.awt.image.ColorModel;
import java.awt.image.ImageFilter;

/**
 * The image filter base class.
 * <P>
 * Any subclass must implement the filterImage() method.
 */
public abstract class SinglepassImageFilter extends ImageFilter {
	/**
	 * Holds every source pixel in default RGB, row by row, originalSize.width to a row. setPixels
	 * fills it and filterImage reads it.
	 */
	protected int[] original;
	protected Dimension originalSize;
	protected static ColorModel defaultRGB = ColorModel.getRGBdefault();

	/**
	* Initialize the instance.
	*/
	public void setDimensions(int width, int height) {
		// This must run before any setPixels call, since those index into this buffer.
		original = new int[width * height];
		originalSize = new Dimension(width, height);
	}

	public void setPixels(int x, int y, int w, int h, ColorModel model, byte pixels[], int off, int scansize) {
		for (int y1 = 0; y1 <= h - 1; y1++) {
			for (int x1 = 0; x1 <= w - 1; x1++) {
				// The mask turns the signed byte into a color-model index from 0 to 255.
				original[x + x1 + (y + y1) * originalSize.width] =
					model.getRGB(pixels[off + x1 + y1 * scansize] & 0xff);
			}
		}
	}

	public void setPixels(
		int x,
		int y,
		int w,
		int h,
		ColorModel model,
		int pixels[],
		int off,
		int scansize) {

		// Identity check: rows already in default RGB are copied whole, with no per-pixel
		// conversion.
		if (model == defaultRGB) {
			for (int y1 = 0; y1 <= h - 1; y1++) {
				System.arraycopy(
					pixels,
					off + y1 * scansize,
					original,
					x + (y + y1) * originalSize.width,
					w);
			}
		}
		else {
			for (int y1 = 0; y1 <= h - 1; y1++) {
				for (int x1 = 0; x1 <= w - 1; x1++) {
					original[x + x1 + (y + y1) * originalSize.width] =
						model.getRGB(pixels[off + x1 + y1 * scansize]);
				}
			}
		}
	}

	public void setHints(int hints) {
		// Output is sent only after the whole image is buffered, so SINGLEFRAME is the only source
		// hint kept.
		consumer.setHints(SINGLEPASS | (hints & SINGLEFRAME));
	}

	public void setColorModel(ColorModel model) {
		// Pixels are always stored in default RGB, whatever model the source reports.
		consumer.setColorModel(defaultRGB);
	}

	public void imageComplete(int status) {
		// Failed or aborted loads skip filtering, because the buffer may be incomplete.
		if (status == IMAGEERROR || status == IMAGEABORTED) {
			consumer.imageComplete(status);
			return;
		}

		filterImage();
		consumer.imageComplete(status);
	}

	/**
	* The method that does the image filtering.
	* <p>
	* Besides transforming the original image as it desires, this method
	* is responsible for calling inherited consumer's setDimensions() and
	* setPixels().
	* <P>
	* This method is invoked by imageComplete().<br>
	*/
	protected abstract void filterImage();
}
