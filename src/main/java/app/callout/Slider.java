package app.callout;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A horizontal slider with its label across the top 30% of its bounds and the knob and track
 * below.
 */
public class Slider extends TouchTarget {
    // Sliders are value in [0,1]
    public float value = 0;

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
    }};

    public Slider() {}

    public Slider(int slot, Container host, RectF relativeBounds, String label, float value) {
        this.slot = slot;
        this.host = host;
        this.label = label;
        this.relativeBounds = new RectF(relativeBounds);
        this.value = value;
     }

    public void updateValue(float pointerX) {
        // Radius of the endpoint.
        float radius = (0.3f * hitBounds.height());
        // Bounds define the height we use, and are bigger than
        // what we'll draw.
        value = (pointerX - hitBounds.left - radius)/(hitBounds.width() - radius*2);
        // A pointer beyond either end clamps the value to 0 or 1.
        if (value < 0) {
            value = 0;
        }
        if (value > 1) {
            value = 1;
        }
    }

    @Override
    public boolean onPointerMove(int pointerId, float pointerX, float pointerY) {
        // Only the pointer captured in onPointerDown moves the knob, even after it leaves
        // hitBounds.
        if (activePointer != pointerId) {
            return false;
        }
        // The host is not told during a drag; it hears once, on release.
        updateValue(pointerX);
        pressX = pointerX;
        return true;
    }

    @Override
    public boolean onPointerDown(int pointerId, float pointerX, float pointerY) {
        // -1 means no pointer is captured, so a second finger is ignored while one is down.
        if (activePointer != -1) {
            return false;
        }

        // This event's completion becomes contingent on this slider.
        if (!hitBounds.contains(pointerX, pointerY)) {
            return false;
        }

        // As long as a pointer is down, this slider is the target
        updateValue(pointerX);
        pressed = true;
        activePointer = pointerId;
        pressX = pointerX;
        return true;
    }

    @Override
    public boolean onPointerUp(int pointerId, float pointerX, float pointerY) {
        if (activePointer != pointerId) {
            return false;
        }

        // Capture the last movement
        updateValue(pointerX);
        // and tell the host that I've been changed.
        if (host != null) {
            host.onChildClick(this.slot, this);
        }

        // Release frees the slider for the next pointer.
        pressed = false;
        activePointer = -1;
        pressX = 0;
        return true;
    }

    @Override
    public boolean updateBounds(Canvas canvas, float dt) {
        int w = canvas.getWidth();
        int h = canvas.getHeight();

        // This is the in-bounds part of the canvas, in relative coordinates
        RectF parentCanvas = host != null ? host.hitBounds : new RectF(0,0,w,h);

        float left = parentCanvas.left*w + parentCanvas.width()*relativeBounds.left;
        float top = parentCanvas.top*w + parentCanvas.width()*relativeBounds.top;
        float right = parentCanvas.left*w + parentCanvas.width()*relativeBounds.right;
        float bottom = parentCanvas.top*w + parentCanvas.width()*relativeBounds.bottom;
        hitBounds = new RectF(left, top, right, bottom);

        // Knob radius relative to the slider height
        float radius = hitBounds.height() * 0.3f;

        // The same mapping as updateValue, reversed.
        float sliderX = hitBounds.left + radius + value * (hitBounds.width() - radius * 2);
        // The knob center is at 65% of the height, inside the track band from 60% to 70%.
        float sliderY = hitBounds.top + hitBounds.height() * 0.65f;
        canvas.drawCircle(sliderX, sliderY, radius, fillPaint);

        // Each track piece is skipped when the knob is within 10% of the height of that end, and
        // the track leaves a one-radius gap around the knob.
        if (sliderX > hitBounds.left + hitBounds.height() * 0.1f) {
            // Draw the left side of the track
            canvas.drawRoundRect(
                new RectF(
                    hitBounds.left,
                    hitBounds.top + hitBounds.height() * (0.6f),
                    sliderX - radius,
                    hitBounds.top + hitBounds.height() * (0.7f)
                ),
                hitBounds.height() * 0.049f,
                hitBounds.height() * 0.049f,
                fillPaint
            );
        }
        if (sliderX < hitBounds.right - hitBounds.height() * 0.1f) {
            // Draw the right side of the track
            canvas.drawRoundRect(
                new RectF(
                    sliderX + radius,
                    hitBounds.top + hitBounds.height() * (0.6f),
                    hitBounds.right,
                    hitBounds.top + hitBounds.height() * (0.7f)
                ),
                hitBounds.height() * 0.049f,
                hitBounds.height() * 0.049f,
                fillPaint
            );
        }
        if (this.pressed) {
            strokePaint.setStrokeWidth(hitBounds.height() * 0.05f);
            canvas.drawCircle(
                hitBounds.left + radius + value * (hitBounds.width() - radius * 2),
                hitBounds.top + hitBounds.height() * 0.65f, radius, strokePaint
            );
        }

        if (!label.isEmpty()) {
            // Give the label 30% of the height.
            textPaint.setTextSize(hitBounds.height() * 0.3f);
            canvas.drawText(
                label,
                hitBounds.left,
                hitBounds.top + hitBounds.height() * 0.28f,
                textPaint
            );
        }

        return false;
    }
}
