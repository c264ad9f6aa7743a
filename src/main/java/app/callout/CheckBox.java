/*
 * A toggle control drawn directly onto a Canvas each frame. updateBounds turns relativeBounds into
 * pixel hitBounds inside the host, then paints a rounded background, an outline while pressed, a
 * square knob, a check mark when checked and a label that shrinks to fit. onTap flips checked and
 * reports the change to the host through onChildClick with this box's slot. The three Paints are
 * static, so every CheckBox shares them, and each draw resets the size or color it needs before
 * use.
 */
package app.callout;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class CheckBox extends TouchTarget {
    // This is set when the tile is built
    public RectF relativeBounds;

    // I will draw a background that makes the lable pop out
    public static Paint fillPaint = new Paint() {{
        setAntiAlias(true);
        setColor(0x88ffffff);
    }};

    public static Paint strokePaint = new Paint() {{
        setStyle(Style.STROKE);
        setAntiAlias(true);
        setColor(0xffffffff);
    }};

    public static Paint textPaint = new Paint() {{
        setColor(Color.WHITE);
        setTextAlign(Paint.Align.LEFT);
        setShadowLayer(6, 0, 0, 0xFF000000);
        setAntiAlias(true);
    }};

    public boolean checked = false;

    public CheckBox(int slot, Container host, RectF relativeBounds, String label, boolean checked) {
        this.slot = slot;
        this.host = host;
        this.label = label;
        // Copied so later edits to the caller's RectF do not move this box.
        this.relativeBounds = new RectF(relativeBounds);
        this.checked = checked;
    }

    @Override
    public void onTap() {
        // The state flips before the host is told, so onChildClick already sees the new value of
        // checked.
        checked = !checked;
        if (host != null) {
            host.onChildClick(this.slot, this);
        }
    }

    public RectF knobBounds = new RectF();
    public Path checkPath = new Path();
    @Override
    public boolean updateBounds(Canvas canvas, float dt) {
        int w = canvas.getWidth();
        int h = canvas.getHeight();

        // This is the in-bounds part of the canvas, in relative coordinates
        RectF parentCanvas = host != null ? host.hitBounds : new RectF(0,0,w,h);

        // Relative units are fractions of the parent's width on both axes, and both offsets are
        // multiplied by the canvas width; with a parent at left 0, top 0 and 1080 wide,
        // relativeBounds (0.1, 0.2, 0.5, 0.3) gives pixels (108, 216, 540, 324).
        float left = parentCanvas.left*w + parentCanvas.width()*relativeBounds.left;
        float top = parentCanvas.top*w + parentCanvas.width()*relativeBounds.top;
        float right = parentCanvas.left*w + parentCanvas.width()*relativeBounds.right;
        float bottom = parentCanvas.top*w + parentCanvas.width()*relativeBounds.bottom;
        hitBounds = new RectF(left, top, right, bottom);

        // Corners round at a fifth of the height: 20 px on a 100 px tall box.
        canvas.drawRoundRect(hitBounds, hitBounds.height() * 0.2f, hitBounds.height() * 0.2f, fillPaint);
        if (this.pressed) {
            // The static stroke width is reset from this box's own height because other boxes
            // change it too.
            strokePaint.setStrokeWidth(hitBounds.height() * 0.05f);
            canvas.drawRoundRect(hitBounds, hitBounds.height() * 0.2f, hitBounds.height() * 0.2f, strokePaint);
        }

        // For a 100 px tall box the knob is an 80 px square inset 10 px from the top and left,
        // with 10 px corners.
        float iconMargin = hitBounds.height() * 0.1f;
        float iconSize = hitBounds.height() * 0.8f;
        float rx = hitBounds.height() * 0.2f;
        knobBounds.left = hitBounds.left + iconMargin;
        knobBounds.right = hitBounds.left + iconMargin + iconSize;
        knobBounds.top = hitBounds.top + iconMargin;
        knobBounds.bottom = hitBounds.top + iconMargin + iconSize;
        canvas.drawRoundRect(knobBounds, rx*0.5f, rx*0.5f, fillPaint);

        if (checked) {
            // Check mark coordinates on an 88x88 grid
            float dx = (knobBounds.right - knobBounds.left)/88;
            float dy = (knobBounds.bottom - knobBounds.top)/88;
            // Rewind clears last frame's contours while keeping the path's storage for reuse.
            checkPath.rewind();
            checkPath.moveTo(knobBounds.left + 32*dx, knobBounds.top + 51*dy);
            checkPath.cubicTo(knobBounds.left + 32*dx, knobBounds.top + 51*dy, knobBounds.left + 44*dx, knobBounds.top + 38*dy, knobBounds.left + 52*dx, knobBounds.top + 30*dy);
            checkPath.cubicTo(knobBounds.left + 59*dx, knobBounds.top + 23*dy, knobBounds.left + 77*dx, knobBounds.top + 6*dy, knobBounds.left + 77*dx, knobBounds.top + 6*dy);
            checkPath.cubicTo(knobBounds.left + 77*dx, knobBounds.top + 6*dy, knobBounds.left + 65*dx, knobBounds.top + 40*dy, knobBounds.left + 57*dx, knobBounds.top + 54*dy);
            checkPath.cubicTo(knobBounds.left + 49.4268f*dx, knobBounds.top + 67.2532f*dy, knobBounds.left + 39*dx, knobBounds.top + 80*dy, knobBounds.left + 32*dx, knobBounds.top + 80*dy);
            checkPath.cubicTo(knobBounds.left + 25*dx, knobBounds.top + 80*dy, knobBounds.left + 19*dx, knobBounds.top + 69*dy, knobBounds.left + 16*dx, knobBounds.top + 59*dy);
            checkPath.cubicTo(knobBounds.left + 13.0696f*dx, knobBounds.top + 49.232f*dy, knobBounds.left + 12*dx, knobBounds.top + 37*dy, knobBounds.left + 12*dx, knobBounds.top + 37*dy);
            checkPath.cubicTo(knobBounds.left + 12*dx, knobBounds.top + 37*dy, knobBounds.left + 18*dx, knobBounds.top + 41*dy, knobBounds.left + 23*dx, knobBounds.top + 44*dy);
            checkPath.cubicTo(knobBounds.left + 28*dx, knobBounds.top + 47*dy, knobBounds.left + 32*dx, knobBounds.top + 51*dy, knobBounds.left + 32*dx, knobBounds.top + 51*dy);
            checkPath.close();
            // The check mark borrows the shared fill paint in a dark color; the next line restores
            // the translucent white that every background relies on.
            fillPaint.setColor(0x80000000);
            canvas.drawPath(checkPath, fillPaint);
            fillPaint.setColor(0x88ffffff);
            checkPath.reset();
        }

        // An empty label skips the text; label must not be null, as isEmpty is called on it.
        if (!label.isEmpty()) {
            // Give the label half the height.
            textPaint.setTextSize(hitBounds.height() * 0.5f);
            // The text starts 1.1 heights from the left, just past the knob that ends at 0.9
            // heights.
            float labelX = hitBounds.left + hitBounds.height() * 1.1f;
            float maxWidth = hitBounds.right - hitBounds.height() * 0.3f - labelX;
            // Shrinks 10% per step until the label fits between 1.1 heights from the left and 0.3
            // heights from the right; with no room between them it is left unshrunk.
            while (maxWidth > 0 && textPaint.measureText(label) > maxWidth) {
                textPaint.setTextSize(0.9f*textPaint.getTextSize());
            }
            // Baseline sits 0.4 text sizes below the middle: a 100 px box with an unshrunk 50 px
            // size puts it 70 px below the top.
            canvas.drawText(
                label,
                labelX,
                hitBounds.top + hitBounds.height() * 0.5f + textPaint.getTextSize() * 0.4f,
                textPaint
            );
        }

        return false;
    }
}
