/*
 * Two-component float vector used for positions and directions. add, scale, set and setLength
 * change this vector, while minus and scaled return a new one and leave it unchanged.
 */
package app.callout;

public class Vec2 {
    public float x = 0.0f, y = 0.0f;

    public Vec2(Vec2 vec) {
        this.x = vec.x;
        this.y = vec.y;
    }

    public Vec2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vec2() {
    }

    public void add(Vec2 vec) {
        x += vec.x;
        y += vec.y;
    }

    public Vec2 minus(Vec2 vec) {
        Vec2 ret = new Vec2(this);
        ret.x -= vec.x;
        ret.y -= vec.y;
        return ret;
    }

    public void scale(float s) {
        x *= s;
        y *= s;
    }

    public Vec2 scaled(float s) {
        Vec2 ret = new Vec2(this);
        ret.x *= s;
        ret.y *= s;
        return ret;
    }

    public float length() {
        return (float)Math.sqrt(x * x + y * y);
    }

    /**
     * Rescales while keeping direction: (3,4) with len 10 gets factor 10/5 = 2 and becomes (6,8).
     * A zero vector stays zero.
     */
    public void setLength(float len) {
        float lengthSquared = x * x + y * y;
        if(lengthSquared != 0.0f) {
            float invLength = len / (float)Math.sqrt(lengthSquared);
            x *= invLength;
            y *= invLength;
        }
    }

    public void set(Vec2 vec) {
        this.x = vec.x;
        this.y = vec.y;
    }

    /**
     * Floats are compared exactly.
     */
    public boolean sameAs(Vec2 other) {
        return x == other.x && y == other.y;
    }
}
