package app.cards.render;

import android.graphics.Bitmap;

import app.callout.AssetLoader;

/**
 * Base for scene items. onEvent does nothing unless overridden.
 */
public abstract class SceneItem {

	public int state = 0, score = 0;
	
	public void onEvent(boolean isRedraw, AssetLoader assetLoader) {}
	public abstract String getLabel();
	public abstract Bitmap createBitmap(int width, int height, int colorMask);
	
}
