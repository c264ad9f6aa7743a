/*
 * A touch target that owns an ordered list of children. It sets its hitBounds' right and bottom to
 * the canvas size, then lets each child lay itself out and draw in list order, so later children
 * paint over earlier ones, and it offers each pointer event to the children in that order until
 * one accepts it. Children report taps back through onChildClick, which each concrete subclass
 * defines.
 */
package app.callout;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

public abstract class Container extends TouchTarget implements TouchHandler {
    public List<TouchTarget> children = new ArrayList<>();

    @Override
    public boolean updateBounds(Canvas canvas, float dt) {
        // Children read this rect as their parent area, so it must be set before their
        // updateBounds calls below.
        hitBounds.right = canvas.getWidth();
        hitBounds.bottom = canvas.getHeight();
        for (int i = 0; i < children.size(); i++) {
            children.get(i).updateBounds(canvas, dt);
        }
        return false;
    }

    public abstract void onChildClick(int slot, TouchTarget target);

    // Pointer events stop at the first child that handles them.
    @Override
    public boolean onPointerUp(int pointerId, float pointerX, float pointerY) {
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i).onPointerUp(pointerId, pointerX, pointerY)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onPointerMove(int pointerId, float pointerX, float pointerY) {
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i).onPointerMove(pointerId, pointerX, pointerY)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onPointerDown(int pointerId, float pointerX, float pointerY) {
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i).onPointerDown(pointerId, pointerX, pointerY)) {
                return true;
            }
        }
        return false;
    }
}
