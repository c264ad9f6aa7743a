/*
 * Draws one fixed four-shape icon onto a canvas. Each shape is built in a 120 by 120 unit space,
 * mapped to the target position and size with a scale-then-translate matrix, and filled in its own
 * colour. All shapes share one static Path, reset before each shape and after the last, and the
 * short overload passes in the static matrix and paint.
 */
package app.callout;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public final class VectorIcon {
    public static Path evenOddPath = new Path() {{ setFillType(FillType.EVEN_ODD); }};
    public static final Matrix matrix = new Matrix();
    public static final Paint paint = new Paint() {{ setAntiAlias(true); }};

    // The icon fills the shorter side of the rectangle, from its top left corner.
    public static void drawIcon(Canvas canvas, RectF square) {
        drawIcon(canvas, square.left, square.top, Math.min(square.width(), square.height()), matrix, paint);
    }

    /**
     * Sets the paint's colour for each shape, so the paint is left with the last shape's colour.
     */
    public static void drawIcon(Canvas canvas, float x, float y, float size, Matrix matrix, Paint paint) {
        // Icon units span 120, so size 60 gives scale 0.5; with x 10 and y 20, the point (72,60)
        // lands at (46,50).
        float scale = size / 120.0f;
        matrix.setScale(scale, scale);
        // postTranslate applies after the scale, so the offset is in canvas pixels, not icon
        // units.
        matrix.postTranslate(x, y);

        // reset clears the previous shape but keeps the even-odd fill type set when the path was
        // created.
        evenOddPath.reset();
        evenOddPath.moveTo(17.0465f, 6.25254f);
        evenOddPath.cubicTo(15.7051f, 7.45148f, 15.0f, 9.72697f, 15.0f, 13.0f);
        evenOddPath.lineTo(15.0f, 107.0f);
        evenOddPath.cubicTo(15.0f, 110.176f, 15.6641f, 112.413f, 16.9293f, 113.638f);
        evenOddPath.lineTo(72.0f, 60.0f);
        evenOddPath.cubicTo(72.0f, 60.0f, 17.0465f, 6.25254f, 17.0465f, 6.25254f);
        evenOddPath.close();
        // The path is built in icon units and mapped into canvas space in place before drawing.
        evenOddPath.transform(matrix);
        paint.setColor(0xFF00CEFE);
        canvas.drawPath(evenOddPath, paint);

        evenOddPath.reset();
        evenOddPath.moveTo(107.0f, 54.0f);
        evenOddPath.cubicTo(107.0f, 54.0f, 98.2939f, 49.0099f, 86.5553f, 42.2817f);
        evenOddPath.lineTo(69.5f, 57.0f);
        evenOddPath.lineTo(69.5f, 63.0f);
        evenOddPath.lineTo(86.5715f, 77.709f);
        evenOddPath.cubicTo(98.3019f, 70.9855f, 107.0f, 66.0f, 107.0f, 66.0f);
        evenOddPath.cubicTo(113.403f, 62.3034f, 113.403f, 57.6966f, 107.0f, 54.0f);
        evenOddPath.close();
        evenOddPath.transform(matrix);
        paint.setColor(0xFFFFCC00);
        canvas.drawPath(evenOddPath, paint);

        evenOddPath.reset();
        evenOddPath.moveTo(69.5f, 60.0f);
        evenOddPath.lineTo(16.2607f, 112.811f);
        evenOddPath.cubicTo(17.8272f, 115.269f, 20.814f, 115.417f, 25.0f, 113.0f);
        evenOddPath.lineTo(86.7266f, 77.6201f);
        evenOddPath.cubicTo(86.7266f, 77.6201f, 69.5f, 60.0f, 69.5f, 60.0f);
        evenOddPath.close();
        evenOddPath.transform(matrix);
        paint.setColor(0xFFF4334A);
        canvas.drawPath(evenOddPath, paint);

        evenOddPath.reset();
        evenOddPath.moveTo(86.7295f, 42.3816f);
        evenOddPath.cubicTo(62.4469f, 28.4635f, 25.0f, 7.0f, 25.0f, 7.0f);
        evenOddPath.cubicTo(20.9709f, 4.67381f, 18.0527f, 4.72366f, 16.4428f, 6.92262f);
        evenOddPath.lineTo(69.5f, 60.0f);
        evenOddPath.cubicTo(69.5f, 60.0f, 86.7295f, 42.3816f, 86.7295f, 42.3816f);
        evenOddPath.close();
        evenOddPath.transform(matrix);
        paint.setColor(0xFF00F076);
        canvas.drawPath(evenOddPath, paint);

        // Leaves the shared path empty between calls.
        evenOddPath.reset();
    }
}
