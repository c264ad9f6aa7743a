/*
 * Fills Android Path objects on a held Canvas after mapping them through a held Matrix, using one
 * reused anti-aliased Paint that each call recolours.
 */
package app.cards.render;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import app.core.util.color.GammaUtil;

public class BgrPathRenderer {
	public Canvas canvas;
	public Matrix matrix;
	public Paint paint = new Paint() {{ setAntiAlias(true); }};

	public BgrPathRenderer(Canvas canvas, Matrix matrix) {
		this.canvas = canvas;
		this.matrix = matrix;
	}

	// gamma-encodes the components and packs them as ARGB
	public void drawPath(Path path, float r, float g, float b, float a) {
		// Transforms the caller's Path in place, so passing the same Path again applies the matrix
		// twice.
		path.transform(matrix);
		paint.setColor((int)GammaUtil.encode(b, 1 / 2.2f, 255, 0.5)
				| (int)GammaUtil.encode(g, 1 / 2.2f, 255, 0.5) << 8
				| (int)GammaUtil.encode(r, 1 / 2.2f, 255, 0.5) << 16 | (int)(255 * a + 0.5f) << 24);
		canvas.drawPath(path, paint);
	}
}
