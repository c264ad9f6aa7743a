package a.b.k;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;

import app.callout.VectorIcon;

/**
 * Small helpers: an error log line, and the app icon drawn into a square.
 */
public final class g {
    public static final Matrix matrix = new Matrix();
    public static final Paint paint = new Paint() {{ setAntiAlias(true); }};

    public static void e(String message, Throwable t) {
        Log.e("petr", message, t);
    }

    // The icon fills the shorter side of the rectangle, from its top left corner.
    public static void b(Canvas canvas, RectF square) {
        VectorIcon.drawIcon(canvas, square.left, square.top, Math.min(square.width(), square.height()), matrix, paint);
    }
}
