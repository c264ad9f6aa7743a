/*
 * Turns raw touch events into per-pointer tracks and passes them to registered listeners.
 * onTouchEvent maps each MotionEvent action onto pointerDown, pointerUp or a move step. Each
 * pointer id in pointers holds one VelocityTracker, created on down, fed a sample on every move
 * and on up, and removed after the up listeners run. Every listener hears each down, move and up
 * in list order, and receives the same tracker object for a pointer throughout one touch.
 */
package app.callout;

import android.content.Context;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class TouchView extends View {
    public List<TouchListener> listeners = new ArrayList<TouchListener>();
    /**
     * Keyed by pointer id, which stays fixed for a finger while its index within an event can
     * change.
     */
    public SparseArray<VelocityTracker> pointers = new SparseArray<VelocityTracker>();

    public TouchView(Context context) {
        super(context);
    }

    public interface TouchListener {
        void onDown(VelocityTracker tracker);
        void onMove(VelocityTracker tracker);
        void onUp(VelocityTracker tracker);
    }

    /**
     * Ignores ids with no tracker, such as pointers already lifted before a cancel. The final
     * position is added before listeners run and the tracker is dropped only afterwards, so each
     * onUp sees the complete track.
     */
    public void pointerUp(int pointer, float x, float y, long time) {
        if (pointers.get(pointer) == null) {
            return;
        }

        pointers.get(pointer).addSample(time, x, y);
        for (TouchListener listener : listeners) {
            listener.onUp(pointers.get(pointer));
        }
        pointers.remove(pointer);
    }

    public void pointerDown(int pointer, float x, float y, long time) {
        // A second down for an id still tracked discards the old tracker without any onUp call.
        if (pointers.get(pointer) != null) {
            pointers.remove(pointer);
        }
        pointers.put(pointer, new VelocityTracker(pointer, time, x, y));

        for (TouchListener listener : listeners) {
            listener.onDown(pointers.get(pointer));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Requests the low-profile system UI mode again on every touch event.
        setSystemUiVisibility(SYSTEM_UI_FLAG_LOW_PROFILE);

        // Masking drops the pointer index bits that POINTER_DOWN and POINTER_UP carry, leaving the
        // bare action.
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_UP: {
                // The action index picks the pointer that changed; its id, not its index, keys the
                // tracker.
                int pointerIndex = motionEvent.getActionIndex();
                int pointer = motionEvent.getPointerId(pointerIndex);
                pointerUp(pointer, motionEvent.getX(pointerIndex), motionEvent.getY(pointerIndex), motionEvent.getEventTime());
            } break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                int pointerIndex = motionEvent.getActionIndex();
                int pointerId = motionEvent.getPointerId(pointerIndex);
                float x = motionEvent.getX(pointerIndex);
                float y = motionEvent.getY(pointerIndex);
                long time = motionEvent.getEventTime();
                pointerDown(pointerId, x, y, time);
            } break;
            case MotionEvent.ACTION_UP: {
                // At ACTION_UP only the last pointer remains, at index 0.
                int pointer = motionEvent.getPointerId(0);
                pointerUp(pointer, motionEvent.getX(0), motionEvent.getY(0), motionEvent.getEventTime());
            } break;
            case MotionEvent.ACTION_MOVE: {
                // One move event carries every pointer, all stamped with the same event time; only
                // the current position is sampled, not the event's historical batch.
                for (int n = 0; n < motionEvent.getPointerCount(); n++) {
                    final int pointerId = motionEvent.getPointerId(n);
                    final float x = motionEvent.getX(n);
                    final float y = motionEvent.getY(n);
                    final long time = motionEvent.getEventTime();

                    if (pointers.get(pointerId) != null) {
                        pointers.get(pointerId).addSample(time, x, y);

                        for (TouchListener listener : listeners) {
                            listener.onMove(pointers.get(pointerId));
                        }
                    }
                }
            } break;
            case MotionEvent.ACTION_DOWN: {
                int pointerId = motionEvent.getPointerId(0);
                float x = motionEvent.getX(0);
                float y = motionEvent.getY(0);
                long time = motionEvent.getEventTime();
                pointerDown(pointerId, x, y, time);
            } break;
            // A cancelled gesture ends each pointer still down, as if lifted where it now is.
            case MotionEvent.ACTION_CANCEL: {
                for (int n = 0; n < motionEvent.getPointerCount(); n++) {
                    pointerUp(motionEvent.getPointerId(n), motionEvent.getX(n), motionEvent.getY(n), motionEvent.getEventTime());
                }
            } break;
        }

        // Asks for a redraw after every event, whatever the action.
        postInvalidate();

        // Returning true consumes the event, so the view keeps receiving the rest of the gesture.
        return true;
    }
}
