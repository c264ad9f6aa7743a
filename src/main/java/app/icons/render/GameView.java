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
                bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                cb = new Canvas(bmp);
                cb.drawRGB(232, 151, 109);
                Paint p = new Paint();
                p.setAntiAlias(true);
                p.setColor(0x55202020);
                p.setStyle(Paint.Style.FILL);
                cb.save();
                // On the 10-degree rotated canvas, stripes span 2w and start above 0 so the tilted
                // area stays covered.
                cb.rotate(10.0f);
                float delta = w * 0.15f;
                // delta is 0.15w, so with w = 1000 the bands are 150 pixels tall and repeat every
                // 300.
                for (float f = (-delta) * 1.5f; f < (float) h; f += delta * 2.0f) {
                    cb.drawRect(0.0f, f, (float) (w * 2), f + delta, p);
                }
                p.setColor(0x55202020);
                for (float f2 = 0.0f; f2 < (float) (w * 2); f2 += delta * 2.0f) {
                    cb.drawRect(f2, -delta, f2 + delta, (float) h, p);
                }
                cb.restore();
                // The bitmap is also drawn directly, so this frame shows the stripes without
                // waiting for the background.
                setBackgroundDrawable(new BitmapDrawable(getResources(), bmp));
                c.drawBitmap(bmp, 0.0f, 0.0f, null);
                this.cachedWidth = w;
            }
            // While assets are loading, the view keeps redrawing to show progress and skips the
            // game render.
            if (!AssetLoader.instance.drawLoading(c, getResources())) {
                invalidate();
                return;
            }
            // frame timing: dt in seconds, capped at 0.05
            long m = SystemClock.uptimeMillis();
            TouchSample touchSample = this.timer;
            // posY adds up elapsed milliseconds and posX counts frames. Both reset once more than
            // 1000 ms have gathered.
            touchSample.posY = (int) (touchSample.posY + (m - this.timer.timeMillis));
            this.timer.posX++;
            if (this.timer.posY > 1000) {
                Math.round(this.timer.posX / ((this.timer.posY) * 0.001f));
                this.timer.posY = 0;
                this.timer.posX = 0;
            }
            float v = (m - this.timer.timeMillis) / 1000.0f;
            // A gap over 0.5 s becomes 0.001 s, so a stall does not cause a jump. For example, 30
            // ms gives 0.03, 200 ms is capped to 0.05, and 800 ms gives 0.001.
            int r = v > 0.5f ? 1 : 0;
            float dt = r != 0 ? 0.001f : v;
            int c3 = dt > 0.05f ? 1 : 0;
            if (c3 != 0) {
                dt = 0.05f;
            }
            // The timestamp is taken before rendering, so render time counts toward the next
            // frame's dt.
            this.timer.timeMillis = m;
            if (this.game.render(c, dt, w, h)) {
                invalidate();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Leaving menu or rules clears queued events, and leaving rules also resets startTime. Any
     * other screen only redraws.
     */
    public void advance() {
        GameController gameController = this.game;
        GameController.GameScreen screen = gameController.screen;
        if (screen == GameController.GameScreen.menu) {
            gameController.pendingEvents.clear();
            this.game.screen = GameController.GameScreen.game;
        } else if (screen == GameController.GameScreen.rules) {
            gameController.startTime = SystemClock.uptimeMillis();
            this.game.pendingEvents.clear();
            this.game.screen = GameController.GameScreen.game;
        } else if (screen == GameController.GameScreen.game) {
            gameController.proceed();
        }
        invalidate();
    }

    public GameView(MainActivity activity) {
        super(activity);
        // A zero width can never match a laid-out view, so the first draw builds the background.
        this.cachedWidth = 0;
        setBackgroundColor(0xFFE8976D);
        Resources res = getResources();
        // getRes returns null until a GameView has been constructed.
        GameView.resources = res;
        AssetLoader.instance.context = activity;
        this.timer = new TouchSample();
        GameController gameController = new GameController(activity);
        this.game = gameController;
        // The contains check keeps the controller from being registered twice.
        if (!this.listeners.contains(gameController)) {
            this.listeners.add(gameController);
        }
    }

    public GameController game;
    public TouchSample timer;
    public static Resources resources;
    public int cachedWidth;
}
