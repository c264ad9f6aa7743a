/*
 * Records timestamped positions for one pointer and estimates velocity, in position units per
 * second, from the segments that begin within 200 ms of the newest sample.
 */
package app.callout;

import java.util.ArrayList;
import java.util.List;

public class VelocityTracker {
    public int pointerId;
    // These are the observation.  1000ms is a second
    public List<Long> times = new ArrayList<>();
    public List<Vec2> points = new ArrayList<>();

    public VelocityTracker(int pointerId, long timeMillis, float x, float y) {
        this.pointerId = pointerId;
        times.add(timeMillis);
        points.add(new Vec2(x, y));
    }

    public void addSample(long timeMillis, float x, float y) {
        times.add(timeMillis);
        points.add(new Vec2(x, y));
    }

    public Vec2 estimateVelocity() {
        long recentTime = 200;
        Vec2 velocity = new Vec2();
        long totalTime = 0;
        // Walks segments newest first: samples at 0, 100, 250, 300 ms with x 0, 10, 40, 50 keep
        // the segments from 100 and 250 ms, 40 units over 200 ms, giving 200 per second.
        for (int i = points.size()-2; i >= 0; i--) {
            if (times.get(i) < times.get(times.size()-1) - recentTime) {
                continue;
            }
            // sample between this index and the next
            velocity.add(points.get(i+1).minus(points.get(i)));
            totalTime += times.get(i+1) - times.get(i);
        }
        // A burst under 50 ms is divided by 50 ms instead, so a 10 unit move in 5 ms gives 200 per
        // second, not 2000.
        if (totalTime < 50) {
            // Artificially make the motion not be drastic
            totalTime = 50;
        }
        velocity.scale(1000.0f/totalTime);
        return velocity;
    }

    public float lastX() {
        return points.size() == 0 ? 0 : points.get(points.size()-1).x;
    }

    public float lastY() {
        return points.size() == 0 ? 0 : points.get(points.size()-1).y;
    }
}
