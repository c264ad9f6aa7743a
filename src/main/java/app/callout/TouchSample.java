/*
 * Holds one timestamped touch position as plain integer coordinates.
 */
package app.callout;

public class TouchSample {
    public long timeMillis = 0;

    public int posX = 0;
    public int posY = 0;
}
