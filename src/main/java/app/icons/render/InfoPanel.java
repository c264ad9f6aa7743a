/*
 * Draws a scrollable, translucent info panel over a canvas: the app icon, the app name, a subtitle
 * and three headed sections of text. Every size is a fraction of the canvas width. Each drawInfo
 * call clamps scrollY using the content height measured on the previous call, then measures again.
 * The two static text paints are shared, and their sizes are changed on each draw.
 */
package app.icons.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import app.callout.VectorIcon;

import com.zenvario.petr.R;

public class InfoPanel {

    /**
     * The text wraps to the textWidth field that drawInfo sets. The returned height lets the
     * caller translate past it.
     */
    public float drawTitle(Canvas c, float size, int textId) {
        titlePaint.setTextSize(size);
        StaticLayout sl = new StaticLayout(GameView.getRes().getString(textId), titlePaint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        sl.draw(c);
        return sl.getHeight();
    }

    public float drawText(Canvas c, int textId, int width) {
        StaticLayout sl = new StaticLayout(GameView.getRes().getString(textId), textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        sl.draw(c);
        return sl.getHeight();
    }

    public boolean drawInfo(Canvas c, boolean special) {
        int textId;
        float w = c.getWidth();
        float h = c.getHeight();
        // The clamp uses the previous call's contentHeight. If that is negative because the
        // content is shorter than the canvas, the next check resets scrollY to 0.
        if (this.scrollY < (-this.contentHeight)) {
            this.scrollY = -this.contentHeight;
        }
        if (this.scrollY > 0.0f) {
            this.scrollY = 0.0f;
        }
        // For w=1000, this gives (0.85-0.09)*1000 = 760 pixels.
        this.textWidth = (int) ((0.85f - (this.margin * 3.0f)) * w);
        textPaint.setTextSize(0.027f * w);
        // The panel covers the left 0.82 of the width, so 820 pixels when w=1000.
        c.drawRect(0.0f, 0.0f, (0.85f - this.margin) * w, h, panelPaint);
        float x = this.margin * w;
        c.save();
        c.translate(this.margin * w, this.scrollY);
        VectorIcon.drawIcon(c, new RectF(0.0f, 0.01f * w, 0.17f * w, 0.18f * w));
        c.translate(0.2f * w, this.margin * w);
        float h2 = drawTitle(c, 0.06f * w, R.string.app_name);
        // y accumulates the total height of the drawn content
        float y = w * this.margin + h2 + (w * this.margin + x);
        c.translate(0.0f, this.margin * w + h2);
        // This block still sits 0.2w right of the icon, so it is narrower: 760-200 = 560 when
        // w=1000.
        float h3 = drawText(c, special ? R.string.info_title_spec : R.string.info_title_poker, this.textWidth - ((int) (0.2f * w)));
        y = w * this.margin + h3 + y;
        c.translate(-0.2f * w, this.margin * w + h3);
        if (special) {
            textId = R.string.info_start_spec;
        } else {
            textId = R.string.info_start_poker;
        }
        // Entries are heading and body pairs that the loop reads two at a time, so the array
        // length must be even.
        int[] sid = {R.string.info_start_head, textId, R.string.info_mid_head, R.string.info_mid_text, R.string.info_end_head, R.string.info_end_text};
        int i = 0;
        while (i < sid.length) {
            float h4 = drawTitle(c, 0.03f * w, sid[i]);
            c.translate(0.0f, this.margin * w * 0.25f + h4);
            float h5 = drawText(c, sid[i + 1], this.textWidth);
            c.translate(0.0f, this.margin * w + h5);
            i += 2;
            // y grows by exactly the amounts the canvas was translated, which keeps it equal to
            // the drawn height.
            y = w * this.margin + h5 + (w * this.margin * 0.25f + h4 + y);
        }
        c.restore();
        // Subtracting the canvas height stops scrolling when the bottom of the content reaches the
        // bottom of the canvas.
        this.contentHeight = y - h;
        return false;
    }

    public float margin = 0.03f;
    public float scrollY = 0.0f;
    public int textWidth = 400;
    public float contentHeight = 100.0f;
    public static Paint panelPaint = new Paint() {
        {
            setAntiAlias(true);
            setColor(0xBBFFFFFF);
        }
    };
    public static TextPaint textPaint = new TextPaint() {
        {
            setColor(0xff000000);
            setTextAlign(Paint.Align.LEFT);
        }
    };
    public static TextPaint titlePaint = new TextPaint() {
        {
            setColor(0xff000000);
            setTextAlign(Paint.Align.LEFT);
            setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
        }
    };
}
