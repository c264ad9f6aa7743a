/*
 * Keeps a registry of bitmap and sound resources keyed by resource id, and loads them while
 * drawing a progress bar. Callers register resources with addBitmap and addSound, which clear the
 * complete flag. drawLoading is then called once per frame and decodes one pending bitmap each
 * time, while sounds finish loading asynchronously through the SoundPool listener set in the
 * constructor. Once drawLoading has counted every asset as loaded it sets complete, and later
 * calls return true at once; getBitmap and getSoundId read the loaded results.
 */
package app.callout;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseArray;

public class AssetLoader {
    /**
     * Shared instance, built when the class loads; its constructor creates soundPool.
     */
    public static AssetLoader instance = new AssetLoader();
    /**
     * Keyed by the resource id passed to addBitmap or addSound, so one id holds at most one asset.
     */
    public SparseArray<Asset> assets = new SparseArray<Asset>();
    /**
     * Equal source, screen and target densities mean decodeResource does not rescale the bitmap
     * for the device density.
     */
    public BitmapFactory.Options decodeOptions = new BitmapFactory.Options() {{
        inScreenDensity = 100;
        inDensity = 100;
        inTargetDensity = 100;
    }};
    /**
     * Shared by every drawLoading call, which switches its style between stroke and fill each
     * time.
     */
    public Paint paint = new Paint() {{
        setShadowLayer(5.0f, 0.0f, 0.0f, 0x55000000);
        setAntiAlias(true);
        setColor(Color.WHITE);
    }};
    public static AssetLoader getInstance() {
        return instance;
    }
    public boolean complete = false;
    /**
     * Must be set before addSound, which otherwise returns without registering the sound.
     */
    public Context context;

    /**
     * Static, and reassigned by each AssetLoader constructor.
     */
    public static SoundPool soundPool;

    // Decodes at most one pending bitmap per call and draws the progress bar.
    public boolean drawLoading(Canvas canvas, Resources resources) {
        // Once complete, no scan or drawing happens.
        if (complete) return true;
        boolean decoded = false;
        int count = 0;
        for (int n = 0; n < assets.size(); n++) {
            Asset asset = assets.get(assets.keyAt(n));
            // count covers loaded assets plus the pending bitmap this call decodes. Pending sounds
            // are not counted: only the pool loads them.
            if (asset.loaded || (!decoded && asset.type == Asset.Type.bitmap)) {
                count += 1;
                if (!asset.loaded) {
                    if (asset.type == Asset.Type.bitmap) {
                        asset.bitmap = BitmapFactory.decodeResource(resources, asset.resId, decodeOptions);
                        // With no density set, the bitmap is drawn at its pixel size rather than
                        // scaled to the canvas density.
                        asset.bitmap.setDensity(Bitmap.DENSITY_NONE);
                        asset.loaded = true;
                        decoded = true;
                    }
                }
            }
        }
        // The bar sits inside a centred square whose side is the shorter canvas side: on a 1000 by
        // 600 canvas the square starts at x 200, and the outline runs from x 254 to 746 and y 270
        // to 330.
        float loadingSize = Math.min(canvas.getWidth(), canvas.getHeight());
        RectF loadingRect = new RectF(
            (canvas.getWidth() - loadingSize) * 0.5f, (canvas.getHeight() - loadingSize) * 0.5f,
            (canvas.getWidth() + loadingSize) * 0.5f, (canvas.getHeight() + loadingSize) * 0.5f
        );
        paint.setStrokeWidth(1.0f);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(loadingRect.left + loadingSize * 0.09f, loadingRect.top + loadingSize * 0.45f,
                        loadingRect.left + loadingSize * 0.91f, loadingRect.bottom - loadingSize * 0.45f, paint);
        paint.setStyle(Paint.Style.FILL);
        // Fill width is 80 percent of the square times the counted fraction: with 2 of 4 assets on
        // that canvas it spans x 260 to 500.
        canvas.drawRect(loadingRect.left + loadingSize * 0.1f, loadingRect.top + loadingSize * 0.46f,
                        loadingRect.left + loadingSize * 0.1f + loadingSize * 0.8f * count / assets.size(),
                        loadingRect.bottom - loadingSize * 0.46f, paint);
        // Completion is recorded here but this call still returns false, so the first true comes
        // on the call after the bar is full.
        complete = assets.size() <= count;
        return false;
    }

    public int getSoundId(int resId) {
        // resId must have been added; for an unknown id assets.get returns null and the next line
        // throws NullPointerException.
        Asset asset = assets.get(resId);
        return asset.soundId;
    }

    public Bitmap getBitmap(int resId) {
        // Returns null for a registered bitmap until drawLoading has decoded it.
        Asset asset = assets.get(resId);
        return asset.bitmap;
    }

    public void addSound(int id) {
        if (context == null) return;
        if (assets.get(id) != null) return;
        // The id returned by load is what the completion listener matches and what getSoundId
        // returns.
        int soundId = soundPool.load(context, id, 1);
        assets.put(id, new Asset(id, soundId));
        // Clearing complete makes the next drawLoading call scan again and count the new asset.
        complete = false;
    }

    public void addBitmap(int id) {
        if (assets.get(id) != null) return;
        // A soundId of -1 is how Asset marks a bitmap entry.
        assets.put(id, new Asset(id, -1));
        complete = false;
    }

    public AssetLoader() {
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        // Sounds finish here, not in drawLoading, so a sound counts toward progress only once this
        // callback marks it loaded.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int id, int status) {
                for (int n = 0; n < assets.size(); n++) {
                    Asset asset = assets.get(assets.keyAt(n));
                    if (asset.type == Asset.Type.sound) {
                        if (asset.soundId == id) {
                            asset.loaded = true;
                        }
                    }
                }
            }
        });
    }

    public static final class Asset {
        public enum Type {bitmap, sound}
        public boolean loaded = false;
        public int soundId = -1;
        public int resId = -1;
        public Bitmap bitmap;
        public Type type;

        public Asset(int resId, int soundId) {
            this.soundId = soundId;
            // Type follows from the sound id alone: -1 means a bitmap, any other value a sound.
            type = soundId != -1 ? Type.sound : Type.bitmap;
            this.resId = resId;
        }
    }
}
