/*
 * Distorts the source with circular ripples spreading from its center. The output is padded by the
 * amplitude on every side so that displaced pixels still fit.
 */
package net.belrofen.lib.awt.image;

public class WaveImageFilter
	extends SinglepassImageFilter {
	private int width, height;
	private int waveLength, amplitude;
	private double phase;

	public WaveImageFilter(int waveLength, int amplitude, double phase) {
		this.waveLength = waveLength;
		this.amplitude = amplitude;
		this.phase = phase;
	}

	public void setDimensions(int width, int height) {
		super.setDimensions(width, height);
		this.width = width + amplitude * 2;
		this.height = height + amplitude * 2;
		consumer.setDimensions(this.width, this.height);
	}

	protected void filterImage() {
		int[] line = new int[width];

		int centerX = width / 2;
		int centerY = height / 2;

		for (int y = 0; y <= height - 1; y++) {
			for (int x = 0; x <= width - 1; x++) {
				// Each output pixel is sampled from the source along the same direction from the
				// center, at radius r plus a sine offset of at most amplitude. At the exact center
				// r is 0, so the ratio is 0/0 = NaN and the int cast gives 0, which picks the
				// source's center pixel.
				double r = Math.sqrt((x - centerX) * (x - centerX) + (y - centerY) * (y - centerY));
				double f = Math.sin(phase + 2 * Math.PI * r / waveLength) * amplitude;
				int ix = (int)((x - centerX) * (r + f) / r) + originalSize.width / 2;
				int iy = (int)((y - centerY) * (r + f) / r) + originalSize.height / 2;

				// Samples that fall outside the source become 0.
				if (ix >= 0
					&& ix < originalSize.width
					&& iy >= 0
					&& iy < originalSize.height) {
					line[x] = original[ix + iy * originalSize.width];
				}
				else {
					line[x] = 0;
				}
			}
			consumer.setPixels(0, y, width, 1, defaultRGB, line, 0, width);
		}
	}

	public void setHints(int hints) {
		consumer.setHints(
			TOPDOWNLEFTRIGHT
				| COMPLETESCANLINES
				| SINGLEPASS
				| (hints & SINGLEFRAME));
	}

	public String toString() {
		return getClass().getName()
			+ "[waveLength="
			+ waveLength
			+ ",amplitude="
			+ amplitude
			+ ",phase="
			+ phase
			+ "]";
	}
}
