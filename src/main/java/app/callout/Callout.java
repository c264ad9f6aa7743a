/*
 * Draws a fading speech-bubble box, holding text lines or a bitmap, with a pointed tail that
 * reaches to an anchor point on the canvas. A caller runs drawFrame once per frame with the
 * elapsed time. It counts down delay and then lifetime, and returns false once the callout has
 * expired. On the first visible frame it lays out once: it sizes the box from the content, pushes
 * it off the anchor along the angle or above or below it, keeps it inside the horizontal margins,
 * and builds a rounded Path. The tail leaves whichever box edge intersectEdge finds the
 * center-to-anchor ray crossing. The three static Paints are shared by all instances, and their
 * alpha is rewritten on every frame.
 */
package app.callout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class Callout {
    /**
     * Shared by every Callout; size and skew are written into it during layout, so all instances
     * draw text with whatever the most recent layout set.
     */
    public static Paint textPaint;
    public static Paint strokePaint;
    /**
     * Translucent white fill; its alpha is set again before each drawPath because the bitmap
     * branch overwrites it.
     */
    public static Paint fillPaint;

    /**
     * Time left before the callout appears, in the units of drawFrame's delta; it is counted down
     * before lifetime.
     */
    public float delay;
    /**
     * Remaining visible time once the delay has passed; the last unit of it fades out linearly.
     */
    public float lifetime;

    public String[] lines;
    public Bitmap bitmap;

    /**
     * Text size and the unit for all spacing, recomputed every frame as 4% of the canvas width,
     * e.g. 40 on a 1000-wide canvas.
     */
    public float scale;
    /**
     * Point the tail reaches, in canvas pixels.
     */
    public Vec2 anchor;
    // -666 means no angle: the box is placed above or below the anchor
    public float angle;
    /**
     * Box rectangle; null until the first frame past the delay lays it out.
     */
    public RectF bounds;

    /**
     * Outline of box and tail, built once during layout.
     */
    public Path path;
    /**
     * Chooses centered text; otherwise each line starts half a padding in from the left edge.
     */
    public boolean centered;
    /**
     * Guards the one-time layout, so bounds and path keep the canvas width of the first visible
     * frame.
     */
    public boolean laidOut;

    static {
        textPaint = new Paint() {{
            setAntiAlias(true);
            setTextSize(15);
            setColor(0xFF000000);
        }};
        strokePaint = new Paint() {{
            setAntiAlias(true);
            setColor(0xFF000000);
            setStyle(Style.STROKE);
            setStrokeWidth(1.5f);
        }};
        fillPaint = new Paint() {{
            setAntiAlias(true);
            setColor(0x88FFFFFF);
            setStyle(Style.FILL);
        }};
    }

    /**
     * Splits text on newlines and sets lifetime from its length: 40 characters give 5, while
     * anything under 20 characters gets the 2.5 floor. Pass -666 as angle for above-or-below
     * placement.
     */
    public Callout(final String text, final float x, final float y, final float angle) {
        delay = 0;
        lifetime = Math.max(2.5f, text.length() / 8.0f);
        anchor = new Vec2(0.1f, 0.5f);
        this.angle = -666;
        scale = 1.0f;
        laidOut = false;
        centered = true;

        lines = text.split("\n");
        bitmap = null;
        anchor.x = x;
        anchor.y = y;
        this.angle = angle;
    }

    // Parameter along the ray where it crosses the edge from (startX, startY) to (endX, endY), or -1 if it misses the edge
    private static float intersectEdge(final Triangle ray, final float startX, final float startY,
                                       final float endX, final float endY) {
        final float edgeX = endX - startX;
        final float edgeY = endY - startY;
        final float startCross = startX * edgeY - startY * edgeX;
        final float denominator = edgeX * ray.direction.y - edgeY * ray.direction.x;
        // A zero denominator means the ray runs parallel to the edge, so there is no single
        // crossing.
        if (denominator == 0) return -1;
        // Keeps only crossings inside the edge's own span, 0 at its start and 1 at its end; endX -
        // edgeX and endY - edgeY reduce to startX and startY.
        final float edgeT = -(ray.direction.y * (endX - edgeX) - ray.direction.x * (endY - edgeY) - ray.originCross) / denominator;
        if (edgeT < 0 || edgeT > 1) return -1;
        // Solves the same pair of lines for the ray's own parameter, which the caller then
        // requires to lie in [0, 1].
        return (edgeY * ray.originX - edgeX * ray.originY - startCross) / denominator;
    }

    public boolean drawFrame(final Canvas canvas, final float delta) {
        // True means keep drawing this callout; false is returned only once lifetime runs out.
        boolean holdFrame = true;
        delay -= delta;
        // Still waiting: nothing is drawn and no lifetime is spent.
        if (delay > 0) return holdFrame;

        lifetime -= delta;
        if (lifetime <= 0) return !holdFrame;
        // Opacity holds at 1 and fades linearly over the last unit of lifetime, e.g. 0.5 left
        // gives half opacity.
        float alpha = lifetime < 1 ? lifetime : 1;

        int w = canvas.getWidth();
        // Example on a 1000-pixel-wide canvas: scale 40 and padding 16, which serves both as the
        // screen margin and as the corner radius.
        scale = w * 0.04f;
        float padding = scale * 0.4f;

        if (!laidOut) {
            laidOut = true;

            // Size and skew must be set before measureText below, because the measured widths
            // depend on them.
            textPaint.setTextSize(scale);
            textPaint.setTextSkewX(-0.2f);

            // At scale 40 these give 12 pixels of side padding and 8 above and below the content.
            float paddingH = scale * 0.3f;
            float paddingV = scale * 0.2f;
            bounds = new RectF();
            // The box is first centered on the anchor; the shift below moves it off the anchor.
            if (bitmap != null) {
                final int bitmapW = bitmap.getWidth();
                final int bitmapH = bitmap.getHeight();
                bounds.left = anchor.x - 0.5f * bitmapW - paddingH;
                bounds.right = anchor.x + 0.5f * bitmapW + paddingH;
                bounds.top = anchor.y - 0.5f * bitmapH - paddingV;
                bounds.bottom = anchor.y + 0.5f * bitmapH + paddingV;
            } else {
                float textW = 0;
                for (String line : lines) {
                    textW = Math.max(textW, textPaint.measureText(line));
                }
                bounds.left = anchor.x - 0.5f * textW - paddingH;
                bounds.right = anchor.x + 0.5f * textW + paddingH;
                // Each line takes one scale of height, e.g. 2 lines at scale 40 give 80 plus 16 of
                // padding.
                bounds.top = anchor.y - 0.5f * scale * lines.length - paddingV;
                bounds.bottom = anchor.y + 0.5f * scale * lines.length + paddingV;
            }

            // Gap between the anchor and the box edge, 60 at scale 40; the tail width is also
            // derived from it.
            final float distanceToRect = scale * 1.5f;
            if (angle != -666) {
                final float angleRad = (float) Math.toRadians(angle);
                // Angle of the box's diagonal from center to corner; it separates directions that
                // leave through the left or right side from those that leave through the top or
                // bottom.
                final float boxAngleRad = (float) Math.atan(bounds.height() / bounds.width());
                float shiftX, shiftY;
                // Right side: the box moves right by half its width plus the gap, and up or down
                // along the same direction. With y growing downward, angle 0 puts it straight to
                // the right and small positive angles tilt it down.
                if (angleRad < boxAngleRad
                        || angleRad > 2 * Math.PI - boxAngleRad) {
                    shiftX = bounds.width() * 0.5f + distanceToRect;
                    shiftY = (bounds.width() * 0.5f + distanceToRect) * (float) Math.tan(angleRad);
                } else if (angleRad > Math.PI - boxAngleRad && angleRad < Math.PI + boxAngleRad) {
                    shiftX = -bounds.width() * 0.5f - distanceToRect;
                    shiftY = -(bounds.width() * 0.5f + distanceToRect) * (float) Math.tan(angleRad);
                } else if (angleRad > boxAngleRad && angleRad < Math.PI - boxAngleRad) {
                    shiftX = (bounds.height() * 0.5f + distanceToRect) / (float) Math.tan(angleRad);
                    shiftY = bounds.height() * 0.5f + distanceToRect;
                } else {
                    shiftX = -(bounds.height() * 0.5f + distanceToRect) / (float) Math.tan(angleRad);
                    shiftY = -bounds.height() * 0.5f - distanceToRect;
                }
                bounds.top += shiftY;
                bounds.bottom += shiftY;
                bounds.left += shiftX;
                bounds.right += shiftX;
            } else {
                // An anchor in the upper half puts the box below it and otherwise above it, so the
                // box lies toward the vertical middle.
                if (2 * anchor.y < canvas.getHeight()) {
                    final float shiftBoxDown = bounds.height() * 0.5f + distanceToRect;
                    bounds.top += shiftBoxDown;
                    bounds.bottom += shiftBoxDown;
                } else {
                    final float shiftBoxUp = bounds.height() * 0.5f + distanceToRect;
                    bounds.top -= shiftBoxUp;
                    bounds.bottom -= shiftBoxUp;
                }
            }

            // Slides the box right, keeping its width, so that its left edge sits one padding from
            // the canvas edge.
            if (bounds.left < padding) {
                bounds.right = padding - bounds.left + bounds.right;
                bounds.left = padding;
            }
            // Same on the right; this check runs second, so it wins when the box cannot satisfy
            // both margins.
            if (bounds.right > w - padding) {
                bounds.left -= bounds.right - w + padding;
                bounds.right = w - padding;
            }

            // Only one of the four edge branches below adds to the path; if the ray crosses none
            // of them, the path stays empty and only the content is drawn.
            path = new Path();
            // Ray from the box center to the anchor; the edge it crosses is where the tail leaves
            // the box.
            Triangle ray = new Triangle(
                    new Vec2(bounds.centerX(), bounds.centerY()),
                    anchor
            );

            // top edge
            float t = intersectEdge(ray, bounds.left, bounds.top, bounds.right, bounds.top);

            // Top is tested first, so a ray passing exactly through a corner gets a top or bottom
            // tail.
            if (t >= 0 && t <= 1) {
                Vec2 intersectPoint = ray.point(t);
                final float minHalfBase = distanceToRect * 0.3f;
                // Half the tail base grows with the crossing's distance from the edge's middle:
                // the minimum is 18 at scale 40, and it is 30 when the crossing is 100 pixels off
                // center.
                final float halfBase = Math.max(minHalfBase, Math.abs(intersectPoint.x - (bounds.left + bounds.right) * 0.5f) * 0.3f);
                final float intersectPointXWide = intersectPoint.x + halfBase;
                float intersectPointYWide = intersectPoint.y;
                intersectPoint.x -= halfBase;

                // A base end within one padding of a corner pinches it: the end snaps to the side
                // edge and that corner's arc is skipped, so the tail joins the side directly.
                boolean topLeftPinch = intersectPoint.x < bounds.left + padding;
                boolean topRightPinch = intersectPointXWide > bounds.right - padding;
                // An end lying past the side entirely is moved one padding down that side, so the
                // tail meets the side below the corner.
                if (intersectPoint.x < bounds.left) intersectPoint.y += padding;
                if (intersectPointXWide > bounds.right) intersectPointYWide += padding;
                if (intersectPoint.x < bounds.left + padding)
                    intersectPoint.x = bounds.left;
                float endPointXWide = intersectPointXWide > bounds.right - padding ? bounds.right : intersectPointXWide;
                // The outline runs clockwise on screen: left base point, anchor, right base point,
                // then the corners. Each arcTo joins from the current point with a straight line,
                // and these lines form the box's straight edges.
                path.moveTo(intersectPoint.x, intersectPoint.y);
                path.lineTo(anchor.x, anchor.y);
                path.lineTo(endPointXWide, intersectPointYWide);
                // Angles are in degrees, measured clockwise from 3 o'clock; each corner is a
                // quarter circle of radius padding.
                if (!topRightPinch)
                    path.arcTo(new RectF(
                            bounds.right - padding * 2,
                            bounds.top,
                            bounds.right,
                            bounds.top + padding * 2
                    ), -90, 90);
                path.arcTo(new RectF(
                        bounds.right - padding * 2,
                        bounds.bottom - padding * 2,
                        bounds.right,
                        bounds.bottom
                ), 0, 90);
                path.arcTo(new RectF(
                        bounds.left,
                        bounds.bottom - padding * 2,
                        bounds.left + padding * 2,
                        bounds.bottom
                ), 90, 90);
                if (!topLeftPinch)
                    path.arcTo(new RectF(
                            bounds.left,
                            bounds.top,
                            bounds.left + padding * 2,
                            bounds.top + padding * 2
                    ), 180, 90);
                // close draws the last stretch of top edge back to the left base point.
                path.close();
            } else {
                // bottom edge
                t = intersectEdge(ray, bounds.left, bounds.bottom, bounds.right, bounds.bottom);
                // The bottom edge mirrors the top: overflowing base ends move up instead of down,
                // and the outline starts at the right base point so it still runs clockwise.
                if (t >= 0 && t <= 1) {
                    Vec2 intersectPoint = ray.point(t);
                    final float minHalfBase = distanceToRect * 0.3f;
                    final float halfBase = Math.max(minHalfBase, Math.abs(intersectPoint.x - (bounds.left + bounds.right) * 0.5f) * 0.3f);
                    final float intersectPointXWide = intersectPoint.x + halfBase;
                    float intersectPointYWide = intersectPoint.y;
                    intersectPoint.x -= halfBase;

                    boolean bottomLeftPinch = intersectPoint.x < bounds.left + padding;
                    boolean bottomRightPinch = intersectPointXWide > bounds.right - padding;
                    if (intersectPoint.x < bounds.left) intersectPoint.y -= padding;
                    if (intersectPointXWide > bounds.right) intersectPointYWide -= padding;
                    if (intersectPoint.x < bounds.left + padding)
                        intersectPoint.x = bounds.left;
                    float endPointXWide = intersectPointXWide > bounds.right - padding ? bounds.right : intersectPointXWide;
                    path.moveTo(endPointXWide, intersectPointYWide);
                    path.lineTo(anchor.x, anchor.y);
                    path.lineTo(intersectPoint.x, intersectPoint.y);
                    // Each corner arc is skipped when the tail base already reaches that corner.
                    if (!bottomLeftPinch) {
                        path.arcTo(new RectF(
                                bounds.left,
                                bounds.bottom - padding * 2,
                                bounds.left + padding * 2,
                                bounds.bottom
                        ), 90, 90);
                    }
                    path.arcTo(new RectF(
                            bounds.left,
                            bounds.top,
                            bounds.left + padding * 2,
                            bounds.top + padding * 2
                    ), 180, 90);
                    path.arcTo(new RectF(
                            bounds.right - padding * 2,
                            bounds.top,
                            bounds.right,
                            bounds.top + padding * 2
                    ), -90, 90);
                    if (!bottomRightPinch) {
                        path.arcTo(new RectF(
                                bounds.right - padding * 2,
                                bounds.bottom - padding * 2,
                                bounds.right,
                                bounds.bottom
                        ), 0, 90);
                    }
                    path.close();
                } else {
                    // left edge
                    t = intersectEdge(ray, bounds.left, bounds.top, bounds.left, bounds.bottom);
                    // Left edge: the base runs vertically with a fixed half-width of 0.2 gap, 12
                    // at scale 40, rather than growing with the offset.
                    if (t >= 0 && t <= 1) {
                        Vec2 intersectPoint = ray.point(t);
                        final float halfBase = distanceToRect * 0.2f;
                        float intersectPointXWide = intersectPoint.x;
                        final float intersectPointYWide = intersectPoint.y - halfBase;
                        intersectPoint.y += halfBase;

                        boolean bottomLeftPinch = intersectPoint.y > bounds.bottom - padding;
                        boolean topLeftPinch = intersectPointYWide < bounds.top + padding;
                        // Overflowing ends step one padding inward along the bottom or top edge.
                        if (intersectPoint.y > bounds.bottom) intersectPoint.x += padding;
                        if (intersectPointYWide < bounds.top) intersectPointXWide += padding;
                        if (intersectPoint.y > bounds.bottom - padding)
                            intersectPoint.y = bounds.bottom;
                        float endPointYWide = intersectPointYWide < bounds.top + padding ? bounds.top : intersectPointYWide;
                        // Starts at the lower base point, goes to the anchor and then the upper
                        // point, and continues clockwise from the top-left corner.
                        path.moveTo(intersectPoint.x, intersectPoint.y);
                        path.lineTo(anchor.x, anchor.y);
                        path.lineTo(intersectPointXWide, endPointYWide);
                        if (!topLeftPinch) {
                            path.arcTo(new RectF(
                                    bounds.left,
                                    bounds.top,
                                    bounds.left + padding * 2,
                                    bounds.top + padding * 2
                            ), 180, 90);
                        }
                        path.arcTo(new RectF(
                                bounds.right - padding * 2,
                                bounds.top,
                                bounds.right,
                                bounds.top + padding * 2
                        ), -90, 90);
                        path.arcTo(new RectF(
                                bounds.right - padding * 2,
                                bounds.bottom - padding * 2,
                                bounds.right,
                                bounds.bottom
                        ), 0, 90);
                        if (!bottomLeftPinch) {
                            path.arcTo(new RectF(
                                    bounds.left,
                                    bounds.bottom - padding * 2,
                                    bounds.left + padding * 2,
                                    bounds.bottom
                            ), 90, 90);
                        }
                        path.close();
                    } else {
                        // right edge
                        t = intersectEdge(ray, bounds.right, bounds.top, bounds.right, bounds.bottom);
                        // The right edge mirrors the left: it starts at the upper point,
                        // overflowing ends step leftward, and the corners run from bottom-right.
                        if (t >= 0 && t <= 1) {
                            Vec2 intersectPoint = ray.point(t);
                            final float halfBase = distanceToRect * 0.2f;
                            float intersectPointXWide = intersectPoint.x;
                            final float intersectPointYWide = intersectPoint.y - halfBase;
                            intersectPoint.y += halfBase;

                            boolean bottomRightPinch = intersectPoint.y > bounds.bottom - padding;
                            boolean topRightPinch = intersectPointYWide < bounds.top + padding;
                            if (intersectPoint.y > bounds.bottom) intersectPoint.x -= padding;
                            if (intersectPointYWide < bounds.top) intersectPointXWide -= padding;
                            if (intersectPoint.y > bounds.bottom - padding)
                                intersectPoint.y = bounds.bottom;
                            float endPointYWide = intersectPointYWide < bounds.top + padding ? bounds.top : intersectPointYWide;
                            path.moveTo(intersectPointXWide, endPointYWide);
                            path.lineTo(anchor.x, anchor.y);
                            path.lineTo(intersectPoint.x, intersectPoint.y);
                            if (!bottomRightPinch) {
                                path.arcTo(new RectF(
                                        bounds.right - padding * 2,
                                        bounds.bottom - padding * 2,
                                        bounds.right,
                                        bounds.bottom
                                ), 0, 90);
                            }
                            path.arcTo(new RectF(
                                    bounds.left,
                                    bounds.bottom - padding * 2,
                                    bounds.left + padding * 2,
                                    bounds.bottom
                            ), 90, 90);
                            path.arcTo(new RectF(
                                    bounds.left,
                                    bounds.top,
                                    bounds.left + padding * 2,
                                    bounds.top + padding * 2
                            ), 180, 90);
                            if (!topRightPinch) {
                                path.arcTo(new RectF(
                                        bounds.right - padding * 2,
                                        bounds.top,
                                        bounds.right,
                                        bounds.top + padding * 2
                                ), -90, 90);
                            }
                            path.close();
                        }
                    }
                }
            }
        }

        // Example: 0.5 lifetime left gives stroke and text alpha 127 and fill alpha 68.
        final int intAlpha = (int) (alpha * 255);
        // The fill keeps its translucency: full life gives 0x88.
        fillPaint.setAlpha((int) (alpha * 0x88));
        strokePaint.setAlpha(intAlpha);
        // Fill goes first so the stroke lies on top of it.
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);

        if (bitmap == null) {
            textPaint.setAlpha(intAlpha);
            textPaint.setTextAlign(centered ? Paint.Align.CENTER : Paint.Align.LEFT);
            for (int i = 0; i < lines.length; i++) {
                String line = lines[i];
                float x = centered ? bounds.centerX() : (bounds.left + padding * 0.5f);
                // Baselines start half the text block above center and step one scale per line,
                // 0.85 down into each row; 2 lines at scale 40 land 6 above and 34 below centerY.
                canvas.drawText(line, x, bounds.centerY() - scale * lines.length * 0.5f + scale * (i + 0.85f), textPaint);
            }
        } else {
            // Integer halving puts the bitmap on whole pixels: left 10, right 110 and width 60
            // give 30. It is drawn with fillPaint at the text's alpha, so it fades with the box.
            float centeredX = (int) (bounds.left + bounds.right - bitmap.getWidth()) >> 1;
            float centeredY = (int) (bounds.top + bounds.bottom - bitmap.getHeight()) >> 1;
            fillPaint.setAlpha(intAlpha);
            canvas.drawBitmap(bitmap, centeredX, centeredY, fillPaint);

        }
        // Reached on every visible frame, so the callout keeps reporting true until its lifetime
        // ends.
        return holdFrame;
    }
}
