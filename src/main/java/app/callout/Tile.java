/*
 * A rectangular touch target whose look comes from a pluggable TileContent. updateBounds places
 * the tile in pixels inside its host, grows sides that touch the parent's border by the corner
 * radius, paints a translucent rounded background and an outline when pressed, toggled or
 * highlighted, then hands the inner hitBounds and radius to the content. LabelledIcon and PathIcon
 * draw a shrink-to-fit label beside a vector icon, while ImageLabel draws a bitmap with a label,
 * or a centered label alone. The static paints and matrix are shared by all tiles and contents.
 */
package app.callout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;

public class Tile extends TouchTarget {
    // This can be just an image and label, or a container specified externally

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

    public static TextPaint labelPaint = new TextPaint() {{
        setColor(Color.WHITE);
        setTextAlign(Paint.Align.LEFT);
        setShadowLayer(6, 0, 0, 0xFF000000);
        setAntiAlias(true);
    }};

    /**
     * Receives the tile's hitBounds and background corner radius; the contents shown here inset
     * their icons by 0.75 of that radius.
     */
    public interface TileContent {
        // Render everything to a rect, but keep the rounded corners
        void draw(Canvas canvas, RectF rect, float cornerRadius);
    }

    /**
     * One matrix shared by every PathIcon; setScale replaces its earlier contents, so no reset is
     * needed between icons.
     */
    public static Matrix iconMatrix = new Matrix();
    public static abstract class LabelledIcon implements TileContent {
        public String text;

        public LabelledIcon(String text) {
            this.text = text;
        }
        public abstract void drawIcon(
            Canvas canvas, float x, float y, float size, Matrix matrix, TextPaint textPaint, Paint fillPaint
        );

        @Override
        public void draw(Canvas canvas, RectF rect, float cornerRadius) {
            if (text != null) {
                // Give the label half the height.
                labelPaint.setTextAlign(Paint.Align.LEFT);
                // Left alignment is set just above because ImageLabel can leave the shared paint
                // centered; the size starts at half the height.
                labelPaint.setTextSize(rect.height() * 0.5f);

                // Text starts one full height from the left, clearing the square where the icon
                // goes.
                float labelX = rect.left + rect.height();
                float maxWidth = rect.right - rect.height() * 0.3f - labelX;

                // Shrinks by 10% per step until the text fits: a 100 px tall tile starts at 50,
                // then 45, then 40.5. With no room at all the text is left unshrunk.
                while (maxWidth > 0 && labelPaint.measureText(text) > maxWidth) {
                    labelPaint.setTextSize(0.9f*labelPaint.getTextSize());
                }

                canvas.drawText(
                    text,
                    labelX,
                    rect.top + rect.height() * 0.5f + labelPaint.getTextSize() * 0.4f,
                    labelPaint
                );
            }
            // The icon takes the shorter side less 1.5 radii: in a 300 by 100 rect with a 20 px
            // radius it is a 70 px square, 15 px from the left and bottom edges and, here, from
            // the top.
            float iconSize = Math.min(rect.width(), rect.height());
            iconSize -= cornerRadius * 1.5f;

            float iconX = rect.left + cornerRadius * 0.75f;
            float iconY = rect.bottom - cornerRadius * 0.75f - iconSize;

            drawIcon(canvas, iconX, iconY, iconSize, iconMatrix, labelPaint, fillPaint);
        }
    }

    public static abstract class PathIcon extends LabelledIcon {
        public int pathScale = 256;

        public PathIcon(String text) {
            super(text);
        }

        public PathIcon(String text, int pathScale) {
            super(text);
            this.pathScale = pathScale;
        }

        /**
         * Called on every draw and then transformed in place, so each call must return a path
         * still in unscaled path units.
         */
        public abstract Path buildPath();

        @Override
        public void drawIcon(
            Canvas canvas, float x, float y, float size, Matrix matrix, TextPaint textPaint, Paint fillPaint
        ) {
            Path path = buildPath();
            // Scale and translate so the icon will be in the right place
            float scale = size/pathScale;
            // Scale first, then translate, so path point (0,0) lands at (x, y) and (pathScale,
            // pathScale) at (x+size, y+size); a 128 px icon with the default 256 scales by 0.5.
            matrix.setScale(scale, scale);
            matrix.postTranslate(x, y);
            path.transform(matrix);

            // This leaves the shared fill paint dark; Tile.updateBounds sets it back before the
            // next background.
            fillPaint.setColor(0x80000000); // Go dark
            canvas.drawPath(path, fillPaint);
        }
    }

    public static class ImageLabel implements TileContent {
        public int iconRes = -1;
        public String label;
        public ImageLabel(String label, int iconRes) {
            this.label = label;
            this.iconRes = iconRes;
        }
        @Override
        public void draw(Canvas canvas, RectF rect, float cornerRadius) {
            if (iconRes > 0) {
                Bitmap bitmap = AssetLoader.instance.getBitmap(iconRes);
                Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                RectF dst = new RectF(rect);

                // Let the image use the span that we gave.
                float dim = Math.min(dst.width(), dst.height());
                // Keeps a square with the shorter side, pinned to the left and bottom; then each
                // side is inset by 0.75 radius, so a 300 by 100 rect at the origin with radius 20
                // draws the image in (15, 15, 85, 85).
                dst.right = dst.left + dim;
                dst.top = dst.bottom - dim;

                // Some margin around the image for the label
                dst.left += cornerRadius * 0.75f;
                dst.right -= cornerRadius * 0.75f;
                dst.top += cornerRadius * 0.75f;
                dst.bottom -= cornerRadius * 0.75f;

                canvas.drawBitmap(bitmap, src, dst, null);
            }
            if (!label.isEmpty()) {
                canvas.save();

                if (iconRes > 0) {
                    // Give the label half the height.
                    labelPaint.setTextAlign(Paint.Align.LEFT);
                    // Alignment and size are reset each time because labelPaint is shared by every
                    // tile content.
                    labelPaint.setTextSize(rect.height() * 0.5f);

                    // An iconRes of exactly 1 starts the text at 0.1 heights; larger values start
                    // it one height in, past the image.
                    float labelX = rect.left + rect.height() * ((iconRes > 1) ? 1.0f : 0.1f);
                    float maxWidth = rect.right - rect.height() * 0.3f - labelX;

                    while (maxWidth > 0 && labelPaint.measureText(label) > maxWidth) {
                        labelPaint.setTextSize(0.9f*labelPaint.getTextSize());
                    }

                    canvas.drawText(
                        label,
                        labelX,
                        rect.top + rect.height() * 0.5f + labelPaint.getTextSize() * 0.4f,
                        labelPaint
                    );
                }
                else {
                    // Without an image the label is centered horizontally, its baseline at 0.68 of
                    // the height, and is not shrunk to fit.
                    labelPaint.setTextAlign(Paint.Align.CENTER);
                    labelPaint.setTextSize(rect.height() * 0.5f);
                    canvas.drawText(
                        label,
                        rect.left + rect.width() * 0.5f,
                        rect.top + rect.height() * 0.68f,
                        labelPaint
                    );
                }
                canvas.restore();
            }
        }
    }

    /**
     * updateBounds calls draw on this without a check, so it must be non-null before the first
     * frame.
     */
    public TileContent content = null;

    public Tile(int slot, Container host, RectF relativeBounds, TileContent content) {
        this.slot = slot;
        this.host = host;
        this.content = content;
        this.relativeBounds = new RectF(relativeBounds);
    }

    // Toggle tiles flip their toggled state on each tap
    public boolean toggleable = false;
    public boolean toggled = false;

    public Tile(int slot, Container host, RectF relativeBounds, TileContent content, boolean toggled) {
        this.toggleable = true;
        this.toggled = toggled;
        this.slot = slot;
        this.host = host;
        this.content = content;
        this.relativeBounds = new RectF(relativeBounds);
    }

    public Tile(int slot, Container host, RectF relativeBounds, String label, int iconRes) {
        this.slot = slot;
        this.host = host;
        this.content = new ImageLabel(label, iconRes);
        this.relativeBounds = new RectF(relativeBounds);
    }

    @Override
    public void onTap() {
        if (toggleable) {
            toggled = !toggled;
        }
        if (host != null) {
            host.onChildClick(this.slot, this);
        }
    }

    /**
     * When set, outlines the tile only while it is neither pressed nor toggled; its stroke width
     * is overwritten every frame.
     */
    public Paint highlightPaint = null;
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

        // Corner radius is 2% of the canvas's shorter side: 21.6 px on a 1080 by 1920 canvas.
        float radius = Math.min(w, h)*0.02f;
        // Extend the rect to reach the corner
        RectF fullRect = hitBounds;
        // Relative units measure widths, so the canvas bottom sits at h/w; on a 1080 by 1920
        // canvas that is about 1.78, and a tile reaching it counts as touching the bottom.
        if ((relativeBounds.left > 0 && relativeBounds.top > 0 &&
            relativeBounds.right < 1 && relativeBounds.bottom < (float)h/w)) {
            ;// Nothing to do
        }
        else {
        // Only extend outer to the corner.
        float fullLeft = relativeBounds.left <= 0 ? parentCanvas.left*w-radius : hitBounds.left;
        // Each touching side is pushed out by the radius beyond the parent's edge, so the rounding
        // on that side moves outward while interior sides keep hitBounds.
        float fullTop = relativeBounds.top <= 0 ? parentCanvas.top*w-radius : hitBounds.top;
        float fullRight = relativeBounds.right >= 1 ? parentCanvas.right*w+radius : hitBounds.right;
        float fullBottom = relativeBounds.bottom >= (float)h/w ? parentCanvas.bottom*w + radius : hitBounds.bottom;
        fullRect = new RectF(fullLeft, fullTop, fullRight, fullBottom);
        }

        // Icons darken the shared fill paint, so restore its color first
        fillPaint.setColor(0x88ffffff);
        canvas.drawRoundRect(fullRect, radius, radius, fillPaint);
        if (pressed || toggled) {
            canvas.save();
            // Pressed outlines are twice as thick as toggled ones: 8 px against 4 px on a tile
            // whose shorter side is 100 px.
            strokePaint.setStrokeWidth(Math.min(hitBounds.height(), hitBounds.width()) * (pressed ? 0.08f : 0.04f));
            canvas.drawRoundRect(fullRect, radius, radius, strokePaint);
            canvas.restore();
        }
        else if (highlightPaint != null) {
            canvas.save();
            highlightPaint.setStrokeWidth(Math.min(hitBounds.height(), hitBounds.width()) * 0.04f);
            canvas.drawRoundRect(fullRect, radius, radius, highlightPaint);
            canvas.restore();
        }

        // Content gets the unextended hitBounds, so labels and icons stay within the tile's own
        // rect even when the background is grown.
        content.draw(canvas, hitBounds, radius);

        return false;
    }
}
