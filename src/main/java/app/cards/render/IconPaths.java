/*
 * Abstract SceneItem subtype adding one static Path shared by all users, filled even-odd.
 */
package app.cards.render;

import android.graphics.Path;

public abstract class IconPaths extends SceneItem {
	public static Path iconPath = new Path() {{ setFillType(FillType.EVEN_ODD); }};
	
}
