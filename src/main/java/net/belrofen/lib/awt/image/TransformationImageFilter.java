/*
 * Warps the source image onto the quadrilateral given by four corner points, with points 0, 1, 2
 * and 3 taking the source's top-left, top-right, bottom-left and bottom-right corners.
 * setDimensions sizes the output to the points' bounding box and reports that size to the
 * consumer. Once the base class has buffered the source, filterImage inverts the bilinear map for
 * each output pixel and sends the result row by row.
 */
package net.belrofen.lib.awt.image;

public class TransformationImageFilter
	extends SinglepassImageFilter {
	private int width, height;
	private int px0, py0, px1, py1, px2, py2, px3, py3;
	private int ox, oy;
	private int ax, ay, bx, by, cx, cy, dx, dy;

	public TransformationImageFilter(
		int px0,
		int py0,
		int px1,
		int py1,
		int px2,
		int py2,
		int px3,
		int py3) {
		this.px0 = px0;
		this.py0 = py0;
		this.px1 = px1;
		this.py1 = py1;
		this.px2 = px2;
		this.py2 = py2;
		this.px3 = px3;
		this.py3 = py3;
		// These are the coefficients of the bilinear map P(u,v) = a + b*u + c*v + d*u*v, where u
		// and v run from 0 to 1 across the source; d is zero when the points form a parallelogram.
		ax = px0;
		ay = py0;
		bx = px1 - px0;
		by = py1 - py0;
		cx = px2 - px0;
		cy = py2 - py0;
		dx = px3 - px1 - px2 + px0;
		dy = py3 - py1 - py2 + py0;
	}

	public void setDimensions(int width, int height) {
		super.setDimensions(width, height);
		int maxX = Math.max(Math.max(px0, px1), Math.max(px2, px3));
		int maxY = Math.max(Math.max(py0, py1), Math.max(py2, py3));
		// ox and oy shift the points so the smallest coordinate lands at 0, e.g. x values -10, 90,
		// 0 and 100 give ox = 10 and width 10 + 100 = 110; the output size depends only on the
		// points.
		ox = -Math.min(Math.min(px0, px1), Math.min(px2, px3));
		oy = -Math.min(Math.min(py0, py1), Math.min(py2, py3));
		this.width = ox + maxX;
		this.height = oy + maxY;
		consumer.setDimensions(this.width, this.height);
	}

	protected void filterImage() {
		int[] line = new int[width];
		for (int y = 0; y <= height - 1; y++) {
			for (int x = 0; x <= width - 1; x++) {
				// Map the target point (x, y) back to the parameter dt
				// of the source image by solving
				// a*dt*dt + b*dt + c = 0

				int rx = x - ox;
				int ry = y - oy;

				// if a == 0, then this is a linear equation
				// otherwise quadratic
				double a = dy * bx - dx * by;
				double b = cy * bx + dy * ax - cx * by - dx * ay + dx * ry - dy * rx;
				double c = cy * ax - cx * ay - cy * rx + cx * ry;

				double dt0, dt1;
				if (a == 0) {
					// b*dt + c = 0
					dt0 = -c / b;
					dt1 = -c / b;
				}
				else {
					// A negative discriminant yields NaN, which later turns the pixel into 0.
					dt0 = (-b - Math.sqrt(b * b - 4 * a * c)) / (2 * a);
					dt1 = (-b + Math.sqrt(b * b - 4 * a * c)) / (2 * a);
				}

				// if cx+dx*dt == 0 && cy+dy*dt==0
				//    (x-ax-bx*dt)/(cx+dx*dt)  - check if NaN
				// otherwise:
				//    (y-ay-by*dt)/(cy+dy*dt)  - check if NaN
				double u,v;
				// Root dt1 is used unless c + d*dt1 is the zero vector, where v cannot be solved;
				// v comes from the y equation unless its divisor is zero.
				if (cx + dx * dt1 == 0 && cy + dy * dt1 == 0) {
					u = dt0;
					if (cy + dy * dt0 == 0)
						v = (x - ox - ax - bx * dt0) / (cx + dx * dt0);
					else
						v = (y - oy - ay - by * dt0) / (cy + dy * dt0);
				}
				else {
					u = dt1;
					if (cy + dy * dt1 == 0)
						v = (x - ox - ax - bx * dt1) / (cx + dx * dt1);
					else
						v = (y - oy - ay - by * dt1) / (cy + dy * dt1);
				}
				
				int ix, iy;
				if (Double.isNaN(u) || Double.isNaN(v)) {
					ix = -1;
					iy = -1;
				}
				else {
					// Parameters are scaled to source pixels and truncated; anything outside the
					// source gives 0, which is transparent black in the default RGB model.
					ix = (int)(originalSize.width * u);
					iy = (int)(originalSize.height * v);
				}

				if (ix >= 0
					&& ix <= originalSize.width - 1
					&& iy >= 0
					&& iy <= originalSize.height - 1) {
					line[x] = original[ix + iy * originalSize.width];
				}
				else {
					line[x] = 0;
				}
			}
			consumer.setPixels(0, y, width, 1, defaultRGB, line, 0, width);
		}
	}

	/**
	 * filterImage sends whole rows from top to bottom, so these hints hold.
	 */
	public void setHints(int hints) {
		consumer.setHints(
			TOPDOWNLEFTRIGHT
				| COMPLETESCANLINES
				| SINGLEPASS
				| (hints & SINGLEFRAME));
	}

	public String toString() {
		StringBuffer strbuf = new StringBuffer();
		strbuf.append("point=");
		strbuf.append("("+px0+","+py0+"),");
		strbuf.append("("+px1+","+py1+"),");
		strbuf.append("("+px2+","+py2+"),");
		strbuf.append("("+px3+","+py3+")");
		return getClass().getName() + "[" + strbuf + "]";
	}
}
