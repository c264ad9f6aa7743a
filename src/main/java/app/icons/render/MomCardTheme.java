/*
 * A card theme that builds 212 by 312 card bitmaps. Each bitmap starts from a drawable loaded
 * through AssetLoader; the rank is painted in the top-left corner and a string label is centred
 * near the bottom. Faces are chosen by the low four bits of the card number, and all backs share a
 * single image. Built bitmaps are cached, so each slot is drawn once. onEvent reads the oldMaid
 * resource flag and registers drawables with the loader, which swaps which of two images serves as
 * the back and which as face 15.
 */
package app.icons.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.SparseArray;

import app.callout.AssetLoader;
import app.cards.render.SceneItem;

import com.zenvario.petr.R;

public final class MomCardTheme extends SceneItem {
    /**
     * Keys 0 to 15 hold faces and key 16 holds the back. The shown code never clears this cache.
     */
    public SparseArray<Bitmap> cardCache = new SparseArray<Bitmap>();

    @Override
    public Bitmap createBitmap(int cardNumber, int back, int mirror) {
        // Only the low four bits count, so card 21 (0x15) maps to index 5, which uses maid07 and
        // shows "7".
        int i = cardNumber & 0xF;
        // all card backs share cache slot 16
        int n = (back == 0) ? i : 16;
        // A cached bitmap keeps the oldMaid choice in force when it was first built.
        Bitmap bm = this.cardCache.get(n);
        if (bm != null) {
            return bm;
        }
        // 212 by 312 pixels, as set in the constructor.
        bm = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        // These defaults are the back image. Backs skip the switch, so they keep these values.
        int res = this.oldMaid ? R.drawable.maid01 : R.drawable.maid17;
        int label = this.oldMaid ? R.string.maid01 : R.string.maid17;
        if (back == 0) {
            // Face i uses maid(i+2) for i from 0 to 14. Face 15 takes whichever of maid01 and
            // maid17 is not the back. The default is never reached because i is masked to 0 to 15.
            switch (i) {
                default: {
                    break;
                }
                case 0: {
                    res = R.drawable.maid02;
                    label = R.string.maid02;
                    break;
                }
                case 1: {
                    res = R.drawable.maid03;
                    label = R.string.maid03;
                    break;
                }
                case 2: {
                    res = R.drawable.maid04;
                    label = R.string.maid04;
                    break;
                }
                case 3: {
                    res = R.drawable.maid05;
                    label = R.string.maid05;
                    break;
                }
                case 4: {
                    res = R.drawable.maid06;
                    label = R.string.maid06;
                    break;
                }
                case 5: {
                    res = R.drawable.maid07;
                    label = R.string.maid07;
                    break;
                }
                case 6: {
                    res = R.drawable.maid08;
                    label = R.string.maid08;
                    break;
                }
                case 7: {
                    res = R.drawable.maid09;
                    label = R.string.maid09;
                    break;
                }
                case 8: {
                    res = R.drawable.maid10;
                    label = R.string.maid10;
                    break;
                }
                case 9: {
                    res = R.drawable.maid11;
                    label = R.string.maid11;
                    break;
                }
                case 10: {
                    res = R.drawable.maid12;
                    label = R.string.maid12;
                    break;
                }
                case 11: {
                    res = R.drawable.maid13;
                    label = R.string.maid13;
                    break;
                }
                case 12: {
                    res = R.drawable.maid14;
                    label = R.string.maid14;
                    break;
                }
                case 13: {
                    res = R.drawable.maid15;
                    label = R.string.maid15;
                    break;
                }
                case 14: {
                    res = R.drawable.maid16;
                    label = R.string.maid16;
                    break;
                }
                case 15: {
                    res = this.oldMaid ? R.drawable.maid17 : R.drawable.maid01;
                    label = (this.oldMaid ? R.string.maid17 : R.string.maid01);
                    break;
                }
            }
        }
        // Without preload, onEvent registers only maid07 and the back image, which are the
        // drawables for index 5 and for backs.
        c.drawBitmap(AssetLoader.instance.getBitmap(res), 0.0f, 0.0f, null);
        TextPaint p = new TextPaint();
        p.setTypeface(Typeface.MONOSPACE);
        p.setAntiAlias(true);
        p.setFakeBoldText(true);
        p.setTextAlign(Paint.Align.LEFT);
        p.setTextSize(30.0f);
        p.setColor(0xFF452A00);
        String text;
        if (back == 0) {
            // The rank is i+2, so index 0 shows "2" and index 15 shows "17"; backs show "1".
            text = Integer.toString(i + 2);
        } else {
            text = "1";
        }
        c.drawText(text, 17.0f, 42.0f, p);
        p.setTextAlign(Paint.Align.CENTER);
        p.setTextSize(19.0f);
        // x=106 is half of the 212 width, centring the label, and y=295 sits near the bottom edge
        // of 312.
        c.drawText(AssetLoader.instance.context.getResources().getString(label), 106.0f, 295.0f, p);
        // SparseArray.append also handles keys that arrive out of order.
        this.cardCache.append(n, bm);
        return bm;
    }

    @Override
    public void onEvent(boolean preload, AssetLoader assetLoader) {
        int res;
        // Until this runs, the field keeps its initial value of true.
        this.oldMaid = assetLoader.context.getResources().getBoolean(R.bool.oldmaid);
        assetLoader.addBitmap(R.drawable.maid07);
        if (this.oldMaid) {
            assetLoader.addBitmap(R.drawable.maid01);
        } else {
            assetLoader.addBitmap(R.drawable.maid17);
        }
        if (!preload) {
            return;
        }
        assetLoader.addBitmap(R.drawable.maid02);
        assetLoader.addBitmap(R.drawable.maid03);
        assetLoader.addBitmap(R.drawable.maid04);
        assetLoader.addBitmap(R.drawable.maid05);
        assetLoader.addBitmap(R.drawable.maid06);
        assetLoader.addBitmap(R.drawable.maid08);
        assetLoader.addBitmap(R.drawable.maid09);
        assetLoader.addBitmap(R.drawable.maid10);
        assetLoader.addBitmap(R.drawable.maid11);
        assetLoader.addBitmap(R.drawable.maid12);
        assetLoader.addBitmap(R.drawable.maid13);
        assetLoader.addBitmap(R.drawable.maid14);
        assetLoader.addBitmap(R.drawable.maid15);
        assetLoader.addBitmap(R.drawable.maid16);
        // This is the image that face 15 uses, the opposite of the back.
        res = R.drawable.maid01;
        if (this.oldMaid) {
            res = R.drawable.maid17;
        }
        assetLoader.addBitmap(res);
    }

    @Override
    public String getLabel() {
        return "mom";
    }
    
    /**
     * These set the inherited size used by createBitmap.
     */
    public MomCardTheme() {
        width = 212;
        height = 312;
    }
    
    public boolean oldMaid = true;
}
