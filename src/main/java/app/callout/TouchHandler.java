package app.callout;

/**
 * Takes one pointer's down, move and up; each returns true when it handled the event.
 */
public interface TouchHandler {
    boolean onPointerDown(int pointerId, float x, float y);
    boolean onPointerMove(int pointerId, float x, float y);
    boolean onPointerUp(int pointerId, float x, float y);
}
