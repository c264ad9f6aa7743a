/*
 * Base for scene items that name themselves and build a Bitmap per variant and type pair; onEvent
 * does nothing by default.
 */
package app.cards.render;

import android.graphics.Bitmap;

import app.callout.AssetLoader;

public abstract class SceneItem {

	public int width = 0, height = 0;
	
	public void onEvent(boolean preload, AssetLoader assetLoader) {}
	public abstract String getLabel();
	public abstract Bitmap createBitmap(int variant, int typeA, int typeB);
	
}
