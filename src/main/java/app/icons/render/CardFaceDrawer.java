/*
 * Draws two card bitmaps from the theme into a tile, side by side within the tile's inset bounds.
 * The first is requested with (5,0,0) and goes on the left; the second, requested with (12,1,1),
 * goes on the right. Both are placed through the shared GameController.matrix.
 */
package app.icons.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import app.callout.Tile;
import app.cards.render.SceneItem;

public class CardFaceDrawer implements Tile.TileContent {
    @Override
    public void draw(Canvas c, RectF bounds, float corner) {
        RectF b = new RectF(bounds);
        // The inset grows with the corner radius, so a corner of 8 leaves a 6-pixel margin on each
        // side.
        float pad = 0.75f * corner;
        b.inset(pad, pad);
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setFilterBitmap(true);
        p.setDither(true);
        Bitmap bm = this.theme.createBitmap(5, 0, 0);
        int h = bm.getHeight();
        int w = bm.getWidth();
        // The source rectangle is 2.5 bitmap-widths wide, so this bitmap fills the left 40% of the
        // centred, fitted band.
        GameController.matrix.setRectToRect(new RectF(0.0f, 0.0f, 2.5f * w, h), b, Matrix.ScaleToFit.CENTER);
        c.drawBitmap(bm, GameController.matrix, p);
        bm = this.theme.createBitmap(12, 1, 1);
        // Starting the source at -1.5 widths puts the second bitmap on the right 40% of that same
        // band, with a fifth left empty between them. It reuses the first bitmap's w and h.
        GameController.matrix.setRectToRect(new RectF(-1.5f * w, 0.0f, w, h), b, Matrix.ScaleToFit.CENTER);
        c.drawBitmap(bm, GameController.matrix, p);
    }

    public CardFaceDrawer(GameController gameController, SceneItem sceneItem) {
        this.theme = sceneItem;
    }

    public final SceneItem theme;
}
