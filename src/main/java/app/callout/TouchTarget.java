/*
 * Tracks one pointer at a time over a hit rectangle and calls onTap when that pointer is released
 * inside it. onPointerDown claims a press only when no pointer is active and the point lies
 * inside. Moves and releases from other pointer ids are ignored, and a release clears the
 * ownership.
 */
package app.callout;

import android.graphics.Canvas;
import android.graphics.RectF;

public class TouchTarget {
    public String label;
    public Container host;
    public int slot;
    public RectF hitBounds;
    public boolean pressed;
    public float pressX;
    /**
     * -1 means no pointer owns the press.
     */
    public int activePointer;

    public TouchTarget() {
        hitBounds = new RectF();
        pressed = false;
        activePointer = -1;
        pressX = 0;
    }

    /**
     * Left and top stay at 0, so the hit area becomes the whole canvas.
     */
    public boolean updateBounds(final Canvas canvas, float deltaTime) {
        hitBounds.right = canvas.getWidth();
        hitBounds.bottom = canvas.getHeight();
        return false;
    }

    public void onTap() {}

    public boolean onPointerDown(int pointerId, float x, float y) {
        if (activePointer == -1 && hitBounds.contains(x, y)) {
            pressed = true;
            activePointer = pointerId;
            pressX = x;
            return true;
        }
        return false;
    }

    public boolean onPointerMove(int pointerId, float x, float y) {
        if (activePointer == pointerId) {
            // While the pointer stays owned, pressed shows whether the drag is still inside the
            // hit area.
            pressed = hitBounds.contains(x, y);
            pressX = x;
            return true;
        }
        return false;
    }

    public boolean onPointerUp(int pointerId, float x, float y) {
        if (activePointer != pointerId) return false;
        pressed = false;
        if (hitBounds.contains(x, y)) {
            onTap();
        }
        activePointer = -1;
        pressX = 0;
        return true;
    }
}
