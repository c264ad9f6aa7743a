package app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import app.callout.AssetLoader;
import app.icons.render.GameController;
import app.icons.render.GameView;

import com.zenvario.petr.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's part for the tests and the start example: starts MainActivity, moves the clock
 * between frames, renders them and delivers touches and back presses.
 */
public class Phone {
    public ActivityController<MainActivity> controller;
    public GameView view;
    public Bitmap frame;

    /**
     * Robolectric's legacy graphics draws no pixels but writes each drawing out as text on the
     * bitmap, and native graphics draws a frame of the table slowly: the frames between the
     * start example's shots and the tests, which check the game's state, leave out bitmaps and
     * paths.
     */
    public static class QuietCanvas extends Canvas {
        public QuietCanvas(Bitmap bitmap) {
            super(bitmap);
        }

        @Override
        public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
        }

        @Override
        public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
        }

        @Override
        public void drawPath(Path path, Paint paint) {
        }
    }

    public Phone start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        view = controller.get().contentView;
        return this;
    }

    // Closes the app and starts it again; the preferences stay.
    public Phone restart() {
        controller.pause().stop().destroy();
        return start();
    }

    public GameController game() {
        return view.game;
    }

    // Draws frames 16 ms apart for the given time.
    public void run(int millis) {
        for (int t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
            // Legacy graphics writes what is drawn on the bitmap, so each frame gets a new one; native
            // graphics frees bitmaps late, so one is kept.
            if (frame == null || ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.LEGACY) {
                frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            }
            view.draw(new QuietCanvas(frame));
            // The phone's audio service finishes loading each sound that the pool was given.
            for (int n = 0; n < AssetLoader.instance.assets.size(); n++) {
                AssetLoader.Asset asset = AssetLoader.instance.assets.valueAt(n);
                if (asset.type == AssetLoader.Asset.Type.sound && !asset.loaded) {
                    shadowOf(AssetLoader.soundPool).notifyResourceLoaded(asset.resId, true);
                }
            }
        }
    }

    // Draws frames until the assets are decoded and the game has drawn its screen.
    public void load() {
        do {
            run(16);
        } while (!AssetLoader.instance.complete);
        run(16);
    }

    public void drag(float x1, float y1, float x2, float y2) {
        long down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, x1, y1);
        for (int i = 1; i <= 4; i++) {
            run(16);
            touch(down, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4);
        }
        touch(down, MotionEvent.ACTION_UP, x2, y2);
        run(16);
    }

    public void tap(float x, float y) {
        drag(x, y, x, y);
    }

    public void back() {
        controller.get().onBackPressed();
        run(16);
    }

    void touch(long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
