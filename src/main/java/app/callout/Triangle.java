package app.callout;

public class Triangle {
    public Vec2 from = new Vec2();
    public Vec2 to = new Vec2();
    public Vec2 direction = new Vec2();
    public float originX = 0, originY = 0, originCross = 0;

    /**
     * direction is to minus from, so originX and originY equal from. From (1,2) to (4,6) gives
     * direction (3,4) and originCross 1*4-2*3 = -2.
     */
    public Triangle(Vec2 from, Vec2 to) {
        this.from.set(from);
        this.to.set(to);
        direction.set(new Vec2(to).minus(from));
        originX = this.to.x - direction.x;
        originY = this.to.y - direction.y;
        originCross = this.from.x * direction.y - this.from.y * direction.x;
    }

    public Vec2 point(float t) {
        Vec2 point = new Vec2(from);
        point.add(direction.scaled(t));
        return point;
    }
}
