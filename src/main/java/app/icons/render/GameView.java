/*
 * A touch-enabled view that draws each frame and holds the game controller. It first paints a
 * cached striped background, then waits while the AssetLoader reports loading. Once loading is
 * done, it measures the frame time and passes the canvas, a clamped delta and the view size to
 * GameController.render. advance moves the controller between its screens, and the constructor
 * publishes the view's Resources statically for other drawing code such as InfoPanel.
 */
package app.icons.render;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;

import app.callout.AssetLoader;
import app.callout.TouchSample;
import app.callout.TouchView;

import com.zenvario.petr.MainActivity;

public class GameView extends TouchView {
    /**
     * This returns the Resources stored by the most recently constructed GameView.
     */
    public static Resources getRes() {
        return resources;
    }

    @Override
    public void onDraw(Canvas c) {
        Canvas cb = null;
        try {
            super.onDraw(c);
            int w = getWidth();
            int h = getHeight();
            Bitmap bmp = null;
            // striped background, rebuilt when the width changes
            if (w!= this.cachedWidth) {
                // Only the width is the cache key, so a change in height alone keeps the old
                // background.
                bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                cb = new Canvas(bmp);
                cb.drawRGB(232, 151, 109);
                Paint p = new Paint();
                p.setAntiAlias(true);
                p.setColor(0x55202020);
                p.setStyle(Paint.Style.FILL);
                cb.save();
                cb.rotate(10.0f);
                float delta = w * 0.15f;
                // Bands are delta thick and repeat every 2*delta from -1.5*delta, drawn 2w wide so
                // they still cover the view after rotation. For w=1000, bands start at -225, 75,
                // 375 and so on.
                for (float f = (-delta) * 1.5f; f < h; f += delta * 2.0f) {
                    cb.drawRect(0.0f, f, w * 2, f + delta, p);
                }
                p.setColor(0x55202020);
                // Where the vertical and horizontal bands cross, the translucent colour is applied
                // twice and shows darker.
                for (float f2 = 0.0f; f2 < w * 2; f2 += delta * 2.0f) {
                    cb.drawRect(f2, -delta, f2 + delta, h, p);
                }
                cb.restore();
                setBackgroundDrawable(new BitmapDrawable(getResources(), bmp));
                // The new background drawable only takes effect on later draws, so the bitmap is
                // also drawn directly for this frame.
                c.drawBitmap(bmp, 0.0f, 0.0f, null);
                this.cachedWidth = w;
            }
            // While loading reports false, the game is not rendered and the view keeps
            // invalidating itself.
            if (!AssetLoader.instance.drawLoading(c, getResources())) {
                invalidate();
                return;
            }
            // frame timing: dt in seconds, capped at 0.05
            long m = SystemClock.uptimeMillis();
            // posY sums elapsed milliseconds and posX counts frames; both reset once more than a
            // second has gone by.
            this.timer.posY += m - this.timer.timeMillis;
            this.timer.posX++;
            if (this.timer.posY > 1000) {
                this.timer.posY = 0;
                this.timer.posX = 0;
            }
            float v = (m - this.timer.timeMillis) / 1000.0f;
            // A gap over half a second is replaced by 0.001. For example, 30 ms gives 0.03, 200 ms
            // gives 0.05, and 800 ms gives 0.001.
            float dt = v > 0.5f ? 0.001f : v;
            if (dt > 0.05f) {
                dt = 0.05f;
            }
            this.timer.timeMillis = m;
            // Another frame is requested only when render returns true.
            if (this.game.render(c, dt, w, h)) {
                invalidate();
            }
        } catch (Throwable t) {
            // After any throwable, the frame ends without invalidate, so redrawing waits for some
            // other invalidation.
            t.printStackTrace();
        }
    }

    /**
     * From menu or rules, pending events are cleared and the game screen starts; only rules resets
     * startTime. In game it calls proceed. Other screens only redraw.
     */
    public void advance() {
        GameController.GameScreen screen = this.game.screen;
        if (screen == GameController.GameScreen.menu) {
            this.game.pendingEvents.clear();
            this.game.screen = GameController.GameScreen.game;
        } else if (screen == GameController.GameScreen.rules) {
            this.game.startTime = SystemClock.uptimeMillis();
            this.game.pendingEvents.clear();
            this.game.screen = GameController.GameScreen.game;
        } else if (screen == GameController.GameScreen.game) {
            this.game.proceed();
        }
        invalidate();
    }

    public GameView(MainActivity activity) {
        super(activity);
        this.cachedWidth = 0;
        setBackgroundColor(0xFFE8976D);
        GameView.resources = getResources();
        AssetLoader.instance.context = activity;
        this.timer = new TouchSample();
        this.game = new GameController(activity);
        // The controller is added as a listener at most once.
        if (!this.listeners.contains(this.game)) {
            this.listeners.add(this.game);
        }
    }

    public GameController game;
    public TouchSample timer;
    public static Resources resources;
    /**
     * The initial 0 forces a background build on the first draw with a nonzero width.
     */
    public int cachedWidth;
}
