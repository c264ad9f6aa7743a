/*
 * Paints playing-card faces into ARGB bitmaps on an Android Canvas and keeps each one in a static
 * SparseArray keyed by rank and suit. createBitmap checks that cache, then draws in layers: a
 * shadowed rounded edge, the face, a notched panel, either pips for ranks 1..10 or a face-card
 * image with two large suit symbols, then small corner suit symbols and stroked corner rank
 * glyphs. Every suit shape comes from drawSuitSymbol, which builds it in the shared static
 * outlinePath and fills it through fillPath with the shared static matrix and paint, so each step
 * resets or reassigns that state before the next one. onEvent registers the face-card image ids
 * with an AssetLoader, and createBitmap reads those images back from AssetLoader.instance.
 */
package app.cards.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.SparseArray;
import app.callout.AssetLoader;
import app.core.util.color.GammaUtil;

/**
 * Creates card bitmaps and caches them by rank and suit.
 */
public class CardRenderer extends SceneItem {

    /**
     * Shared by every instance, so any CardRenderer returns whichever bitmap was drawn first for a
     * key, whatever its own width and height. Keys run 0..51 for rank 1..13 and suit 0..3; nothing
     * here removes entries, so after the first miss for a key later calls return the stored
     * bitmap.
     */
    public static SparseArray<Bitmap> bitmapCache = new SparseArray<>();

    /**
     * One path reused for the panel and for every suit symbol; each user builds into it and resets
     * it afterwards, so it must be empty when the next user starts. EVEN_ODD fill turns an
     * enclosed subpath into a hole, which the club's small inner shape relies on.
     */
    public static Path outlinePath = new Path() {{
       setFillType(Path.FillType.EVEN_ODD);
    }};
    /**
     * Reused placement transform; each use begins with setTranslate, which replaces the previous
     * contents, so nothing carries over from one pip or symbol to the next.
     */
    public static Matrix matrix = new Matrix();
    /**
     * Fill paint for fillPath; its color is overwritten on every call, so no caller depends on the
     * color left by an earlier one.
     */
    public static Paint fillPaint = new Paint() {{
        setAntiAlias(true);
    }};

    /**
     * Per-instance guard for the preload branch of onEvent; unlike the caches it is not static, so
     * a new instance preloads again.
     */
    public boolean initialized = false;


    /**
     * Sets the card bitmap size in pixels.
     */
    public CardRenderer() {
        // These inherited fields size every bitmap createBitmap makes and drive all of its w and h
        // fractions.
        width = 204;
        height = 304;
    }

    /**
     * Turns four 0..1 floats into a packed ARGB int. The color channels go through
     * GammaUtil.encode with exponent 1/2.2, scale 255 and offset .5; alpha is scaled linearly, so
     * a = 1 gives (int) 255.5 = 255 and a = .5 gives 128. Nothing masks the channels, so each must
     * land in 0..255 or it spills into the neighbouring byte.
     */
    public static int toArgb(float r, float g, float b, float a) {
        int _r = (int) GammaUtil.encode(r, 1 / 2.2f, 255f, .5f);
        int _g = (int) GammaUtil.encode(g, 1 / 2.2f, 255f, .5f);
        int _b = (int) GammaUtil.encode(b, 1 / 2.2f, 255f, .5f);
        int _a = (int) (255f * a + .5f);

        // Alpha 255 shifted left by 24 sets the sign bit, so opaque colors come out as negative
        // ints, which Paint.setColor reads as ARGB.
        return (_a << 24) | (_r << 16) | (_g << 8) | _b;
    }


    /**
     * Fills p with a color built by toArgb, first transforming it by m when m is given.
     * Path.transform changes p itself, so afterwards p holds canvas coordinates; that is why
     * drawSuitSymbol resets the path right after each call.
     */
    public static void fillPath(Canvas canvas, Matrix m, Path p, float r, float g, float b, float a) {
        // transform the path by m
        if (m != null) {
            p.transform(m);
        }

        fillPaint.setColor(toArgb(r, g, b, a));

        canvas.drawPath(p, fillPaint);
    }

    /**
     * Returns the cached bitmap for the card or paints a new one. Painting works in a coordinate
     * system centered on the bitmap, with w and h as the card size inside a small margin, and the
     * result goes into bitmapCache only after every layer is drawn.
     */
    @Override
    public Bitmap createBitmap(int rank, int suit, int frame) {
        // Folds any rank onto 1..13, so 14 becomes 1 and 27 becomes 1. rank must be at least 1,
        // because Java's % keeps the sign and 0 would give rank 0 and a negative key. suit must be
        // 0..3 or keys collide: rank 1 with suit 4 gives key 4, the same as rank 2 with suit 0.
        rank = (rank - 1) % 13 + 1;
        // Examples: rank 12 with suit 2 gives 11 * 4 + 2 = 46; rank 1 with suit 0 gives 0, and
        // rank 13 with suit 3 gives 51.
        int key = (rank - 1) * 4 + suit;

        // A hit hands back the very Bitmap object the cache holds, so every caller shares it.
        Bitmap retrieved = bitmapCache.get(key);
        if(retrieved != null) {
            return retrieved;
        }

        // A new ARGB_8888 bitmap starts fully transparent, so the corners outside the rounded
        // rectangle stay see-through.
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);

        // Moves the origin to the bitmap center; every later coordinate, including the ±.5w and
        // ±.5h corners, is relative to it.
        canvas.translate(.5f * width, .5f * height);

        // With the 204x304 size, w = 198.9 and h = 304 - 4.9725 = 299.0275, so the card rectangle
        // spans about ±99.45 by ±149.51, about 2.5 pixels in from each bitmap edge.
        final float w = width * .975f;
        final float h = height - .025f * w;

        Paint outlinePaint = new Paint();
        outlinePaint.setAntiAlias(true);
        // Alpha 0x7f with zero color bits gives a half-transparent black stroke centered on the
        // card edge; the face fill drawn next covers its inner half, so only the outer half shows
        // as a soft border.
        outlinePaint.setColor(0x7f << 24);
        outlinePaint.setStyle(Paint.Style.STROKE);
        // h * .02 is about 5.98 pixels of stroke; r = .075w gives about 14.92 pixels of corner
        // radius.
        outlinePaint.setStrokeWidth(h * .02f);
        float[] xy = new float[] {-w * .5f, -h * .5f, w * .5f, h * .5f};
        float r = w * .075f;
        canvas.drawRoundRect(new RectF(xy[0], xy[1], xy[2], xy[3]), r, r, outlinePaint);

        // card face
        outlinePaint.setColor(0xfffdfefe);
        outlinePaint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(new RectF(xy[0], xy[1], xy[2], xy[3]), r, r, outlinePaint);

        // inner panel, in coordinates relative to the top left corner of the card
        outlinePath.moveTo(185f, 15f);
        outlinePath.lineTo(185f, 236f);
        outlinePath.lineTo(172f, 236f);
        // The notch at the lower right, x 169..185 and y 236..285, and the one at the upper left,
        // x 15..31 and y 15..64, keep the panel clear of the corner rank glyph and small suit
        // symbol placed further down.
        outlinePath.cubicTo(169.765f, 236f, 169f, 237f, 169f, 239f);
        outlinePath.lineTo(169f, 285f);
        outlinePath.lineTo(15f, 285f);
        outlinePath.lineTo(15f, 64f);
        outlinePath.lineTo(28f, 64f);
        outlinePath.cubicTo(30f, 64f, 31f, 63f, 31f, 61f);
        outlinePath.lineTo(31f, 15f);
        // Both control points equal the endpoints, so this cubic is a straight edge back to the
        // start point.
        outlinePath.cubicTo(31f, 15f, 185f, 15f, 185f, 15f);
        outlinePath.close();

        // The panel numbers take the card's top-left corner as origin; translating by (xy[0],
        // xy[1]) maps them onto the centered canvas without scaling, so they are in pixels and do
        // not follow w or h.
        matrix.setTranslate(xy[0], xy[1]);
        outlinePath.transform(matrix);

        // stroke panel outline
        outlinePaint.setStrokeWidth(h * .008f);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(toArgb(.3f,.3f,.3f,1f));
        // Stroke before fill, as with the card edge, so the fill hides the inner half of the
        // outline.
        canvas.drawPath(outlinePath, outlinePaint);
        // fill panel
        outlinePaint.setStyle(Paint.Style.FILL);
        outlinePaint.setColor(toArgb(.991393f,.9743f,.659224f,1f));
        canvas.drawPath(outlinePath, outlinePaint);
        // This reset must come before drawSuitSymbol runs, since it appends to the same path;
        // otherwise the panel would be transformed with the first pip and filled in the suit
        // color.
        outlinePath.reset();

        float cr,cg,cb;


        // suit color
        switch (suit) {
            case 1: // spades
            case 3: // clubs
                cr = 0.0511221f;
                cg = 0.0581872f;
                cb = 0.0638149f;
                break;
            default:
                cr = 0.796917f;
                cg = 0.0717615f;
                cb = 0.0677246f;
                break;
        }

        // The pips do not use this color, because drawSuitSymbol fills through fillPaint with its
        // own colors; it stays on outlinePaint for the stroked rank glyphs at the end.
        outlinePaint.setColor(toArgb(cr,cg,cb,1f));

        if(rank <= 10) {
            // pips
            float[] d = null;
            // Each d holds one (x, y, angle) triple per pip, x as a fraction of w, y as a fraction
            // of h and the angle in degrees; the triple count equals the rank, and pips with
            // positive y are turned 180 so they face the bottom end. The default case therefore
            // serves rank 10.
            switch (rank) {
                case 1:
                    d = new float[]{0, 0, 0};
                    break;
                case 2:
                    d = new float[]{0, -.32f, 0, 0, .32f, 180};
                    break;
                case 3:
                    d = new float[]{0, -.32f, 0, 0, 0, 0, 0, .32f, 180};
                    break;
                case 4:
                    d = new float[]{-0.22f, -.32f, 0, -0.22f, .32f, 180, 0.22f, -.32f, 0, 0.22f, .32f, 180};
                    break;
                case 5:
                    d = new float[]{-0.22f, -.32f, 0, -0.22f, .32f, 180, 0, 0, 0, 0.22f, -0.32f, 0, 0.22f, .32f, 180};
                    break;
                case 6:
                    d = new float[]{
                            -.22f, -.32f, 0, -0.22f, .32f, 180, -0.22f, 0, 0,
                             .22f, 0, 0,  0.22f, -0.32f, 0, 0.22f, .32f, 180};
                    break;
                case 7:
                    d = new float[]{
                            -.22f, -.32f, 0, -0.22f, .32f, 180, -0.22f, 0, 0,
                            .22f, 0, 0, 0.22f, -0.32f, 0, 0.22f, .32f, 180, 0, -.16f, 0};
                    break;
                case 8:
                    d = new float[]{
                            -.22f, -.32f, 0, -0.22f, .32f, 180, -0.22f, 0, 0,
                            0.22f, 0, 0, 0.22f, -0.32f, 0, 0.22f, .32f, 180, 0, .16f, 180, 0, -.16f, 0};
                    break;
                case 9:
                    d = new float[]{
                            -.22f, -.32f, 0, -0.22f, .32f, 180,
                            -0.22f, -.108f, 0, -0.22f, .108f, 180,
                            0, 0, 0,
                             .22f, -.108f, 0,  0.22f, .108f, 180,
                            0.22f, -.32f, 0, 0.22f, .32f, 180};
                    break;
                default:
                    d = new float[]{
                            -.22f, -.32f, 0, -0.22f, .32f, 180,
                            -0.22f, -.108f, 0, -0.22f, .108f, 180,
                            0, -.216f, 0, 0, .216f, 180,
                            .22f, -.108f, 0,  0.22f, .108f, 180,
                            0.22f, -.32f, 0, 0.22f, .32f, 180};
                    break;
            }

            // The suit shapes are drawn in a 128-unit box, so this scale makes each pip .23w,
            // about 45.7 pixels, wide.
            float ds = .23f * w / 128f;

            for(int i = 0 ; i < d.length ; i += 3) {
                // Pre-concatenation applies these steps to the shape in reverse order: shift the
                // 128 box so its center (64, 64) sits at the origin, rotate about that center,
                // scale, then move to the pip spot. For the top pip of a two that spot is (0, -.32
                // * 299.03), about (0, -95.7).
                matrix.setTranslate(d[i] * w, d[i + 1] * h);
                matrix.preScale(ds, ds);
                matrix.preRotate(d[i+2]);
                matrix.preTranslate(-64f, -64f);
                drawSuitSymbol(canvas, matrix, suit);
            }
        }
        else {
            // res stays 0 for a suit outside 0..3 and is then passed to getBitmap as it is.
            int res = 0;
            AssetLoader assetLoader = AssetLoader.instance;

            switch(suit) {
                case 0: // hearts
                    switch (rank) {
                        case 11:
                            res = CardIds.med_jack_hrt;
                            break;
                        case 12:
                            res = CardIds.med_queen_hrt;
                            break;
                        case 13:
                            res = CardIds.med_king_hrt;
                            break;
                    }
                    break;
                case 1: // spades
                    switch (rank) {
                        case 11:
                            res = CardIds.med_jack_spd;
                            break;
                        case 12:
                            res = CardIds.med_queen_spd;
                            break;
                        case 13:
                            res = CardIds.med_king_spd;
                            break;
                    }
                    break;
                case 2: // diamonds
                    switch (rank) {
                        case 11:
                            res = CardIds.med_jack_dmd;
                            break;
                        case 12:
                            res = CardIds.med_queen_dmd;
                            break;
                        case 13:
                            res = CardIds.med_king_dmd;
                            break;
                    }
                    break;
                case 3: // clubs
                    switch (rank) {
                        case 11:
                            res = CardIds.med_jack_clb;
                            break;
                        case 12:
                            res = CardIds.med_queen_clb;
                            break;
                        case 13:
                            res = CardIds.med_king_clb;
                            break;
                    }
                    break;
            }

            // The null source rectangle takes the whole image, stretched into a fixed 200 by 300
            // rectangle centered on the origin, slightly larger than the w by h card outline and
            // drawn over the panel.
            canvas.drawBitmap(assetLoader.getBitmap(res), null,
                    new RectF(-100f, -150f, 100f, 150f), null);

            // Two large suit symbols at opposite corners of the picture, the second turned 180;
            // the scale is not uniform, .19w by .23w, about 37.8 by 45.7 pixels, so these are
            // narrower than pips.
            float[] d = new float[]{-.24f, -.36f, 0,  .24f, .36f, 180};
            for(int i = 0 ; i < d.length ; i += 3) {
                matrix.setTranslate(d[i] * w, d[i + 1] * h);
                matrix.preScale(.19f * w / 128f, .23f * w / 128f);
                matrix.preRotate(d[i+2]);
                matrix.preTranslate(-64f, -64f);
                drawSuitSymbol(canvas, matrix, suit);
            }
        }


        // small suit symbols in two opposite corners
        for(int x = 0 ; x < 2 ; ++x) {
            // For x = 0 the symbol sits upright at (-.41w, -.335h), about (-81.5, -100.2); for x =
            // 1 it sits at (+81.5, +100.2) turned 180. (x & 1) * 2 - 1 equals x * 2 - 1 for these
            // two values.
            matrix.setTranslate((x * 2 - 1) * .41f * w, ((x & 1) * 2 - 1) * .335f * h);
            // .1w, about 19.9 pixels per symbol.
            float ds = .1f * w / 128f;
            matrix.preScale(ds, ds);
            matrix.preRotate(x * 180f);
            matrix.preTranslate(-64f, -64f);

            drawSuitSymbol(canvas, matrix, suit);
        }

        // rank glyph in a 100x100 box
        Path iconPath = IconPaths.iconPath;
        // iconPath lives in IconPaths and can still hold an earlier glyph, so it is cleared before
        // this rank's strokes are added; the glyph is laid out in a 100-unit box and stroked, not
        // filled.
        iconPath.reset();
        rank--;
        // After the decrement, rank % 13 + 1 gives back the same rank 1..13. The default case
        // leaves the path empty, so no glyph is drawn.
        switch (rank % 13 + 1) {
            case 1:
                iconPath.moveTo(32f, 85f);
                iconPath.lineTo(47f, 12f);
                iconPath.lineTo(53f, 12f);
                iconPath.lineTo(68f, 85f);
                iconPath.moveTo(25f, 87f);
                iconPath.lineTo(40f, 87f);
                iconPath.moveTo(60f, 87f);
                iconPath.lineTo(75f, 87f);
                iconPath.moveTo(40f, 64f);
                iconPath.lineTo(60f, 64f);
                break;
            case 2:
                iconPath.moveTo(69f, 77f);
                iconPath.lineTo(69f, 87f);
                iconPath.lineTo(31f, 87f);
                iconPath.cubicTo(31f, 75f, 35f, 66f, 47f, 59f);
                iconPath.cubicTo(57.9941f, 52.5868f, 69f, 46f, 69f, 34f);
                iconPath.cubicTo(69f, 22.402f, 60.4934f, 13f, 50f, 13f);
                iconPath.cubicTo(42.8203f, 13f, 34.7614f, 19.7157f, 32f, 28f);
                break;
            case 3:
                iconPath.moveTo(34f, 24f);
                iconPath.lineTo(34f, 13f);
                iconPath.lineTo(66f, 13f);
                iconPath.lineTo(66f, 16f);
                iconPath.lineTo(39f, 42f);
                iconPath.moveTo(43f, 41f);
                iconPath.cubicTo(45f, 40f, 49f, 40f, 53f, 40f);
                iconPath.cubicTo(61.2843f, 40f, 68f, 50.7452f, 68f, 64f);
                iconPath.cubicTo(68f, 76.7025f, 59.9411f, 87f, 50f, 87f);
                iconPath.cubicTo(42.5442f, 87f, 34.0376f, 82.0751f, 31f, 76f);
                break;
            case 4:
                iconPath.moveTo(66f, 66f);
                iconPath.lineTo(27f, 66f);
                iconPath.lineTo(27f, 62f);
                iconPath.lineTo(54f, 15f);
                iconPath.moveTo(56f, 13f);
                iconPath.lineTo(56f, 86f);
                iconPath.moveTo(64f, 87f);
                iconPath.lineTo(48f, 87f);
                break;
            case 5:
                iconPath.moveTo(66f, 13f);
                iconPath.lineTo(37f, 13f);
                iconPath.lineTo(36f, 41f);
                iconPath.moveTo(30f, 69f);
                iconPath.cubicTo(32f, 79f, 41.2178f, 87f, 49f, 87f);
                iconPath.cubicTo(60.598f, 87f, 70f, 74.9117f, 70f, 60f);
                iconPath.cubicTo(70f, 46.7452f, 61.0457f, 36f, 50f, 36f);
                iconPath.cubicTo(42.9289f, 36f, 42f, 37f, 40f, 39f);
                break;
            case 6:
                iconPath.moveTo(33f, 52f);
                iconPath.cubicTo(35f, 47f, 41f, 41f, 51f, 41f);
                iconPath.cubicTo(64f, 41f, 71f, 55f, 71f, 64f);
                iconPath.cubicTo(71f, 73f, 64f, 87f, 51f, 87f);
                iconPath.cubicTo(38f, 87f, 30f, 72f, 30f, 50f);
                iconPath.cubicTo(30f, 27f, 38f, 13f, 51f, 13f);
                iconPath.cubicTo(61f, 13f, 66f, 19f, 69f, 23f);
                break;
            case 7:
                iconPath.moveTo(34f, 25f);
                iconPath.lineTo(34f, 13f);
                iconPath.lineTo(68f, 13f);
                iconPath.lineTo(68f, 18f);
                iconPath.lineTo(44f, 87f);
                break;
            case 8:
                iconPath.moveTo(50f, 46f);
                iconPath.cubicTo(62.1503f, 46f, 72f, 55.1782f, 72f, 66.5f);
                iconPath.cubicTo(72f, 77.8218f, 62.1503f, 87f, 50f, 87f);
                iconPath.cubicTo(37.8497f, 87f, 28f, 77.8218f, 28f, 66.5f);
                iconPath.cubicTo(28f, 55.1782f, 37.8497f, 46f, 50f, 46f);
                iconPath.cubicTo(59.3888f, 46f, 67f, 38.6127f, 67f, 29.5f);
                iconPath.cubicTo(67f, 20.3873f, 59.3888f, 13f, 50f, 13f);
                iconPath.cubicTo(40.6112f, 13f, 33f, 20.3873f, 33f, 29.5f);
                iconPath.cubicTo(33f, 38.6127f, 40.6112f, 46f, 50f, 46f);
                break;
            case 9:
                iconPath.moveTo(67f, 48f);
                iconPath.cubicTo(65f, 53f, 59f, 59f, 49f, 59f);
                iconPath.cubicTo(36f, 59f, 29f, 45f, 29f, 36f);
                iconPath.cubicTo(29f, 27f, 36f, 13f, 49f, 13f);
                iconPath.cubicTo(62f, 13f, 70f, 28f, 70f, 50f);
                iconPath.cubicTo(70f, 73f, 62f, 87f, 49f, 87f);
                iconPath.cubicTo(39f, 87f, 34f, 81f, 31f, 77f);
                break;
            case 10:
                iconPath.moveTo(27f, 13f);
                iconPath.lineTo(27f, 87f);
                iconPath.moveTo(59f, 13f);
                iconPath.cubicTo(72f, 13f, 77f, 26f, 77f, 50f);
                iconPath.cubicTo(77f, 74f, 72f, 87f, 59f, 87f);
                iconPath.cubicTo(46f, 87f, 41f, 74f, 41f, 50f);
                iconPath.cubicTo(41f, 26f, 46f, 13f, 59f, 13f);
                iconPath.close();
                break;
            case 11:
                iconPath.moveTo(64f, 14f);
                iconPath.lineTo(64f, 73f);
                iconPath.cubicTo(64f, 80.732f, 56.8366f, 87f, 48f, 87f);
                iconPath.cubicTo(39.1634f, 87f, 32f, 81.1797f, 32f, 74f);
                iconPath.lineTo(32f, 61f);
                iconPath.moveTo(56f, 13f);
                iconPath.lineTo(72f, 13f);
                iconPath.moveTo(25f, 60f);
                iconPath.lineTo(39f, 60f);
                break;
            case 12:
                iconPath.moveTo(50f, 13f);
                iconPath.cubicTo(39.5066f, 13f, 31f, 20.268f, 31f, 28f);
                iconPath.lineTo(31f, 72f);
                iconPath.cubicTo(31f, 79.732f, 39.5066f, 87f, 50f, 87f);
                iconPath.cubicTo(59.9411f, 87f, 68f, 79.732f, 68f, 72f);
                iconPath.lineTo(69f, 28f);
                iconPath.cubicTo(69f, 20.268f, 60.4934f, 13f, 50f, 13f);
                iconPath.close();
                iconPath.moveTo(54f, 55f);
                iconPath.cubicTo(59f, 56f, 62f, 63f, 63f, 69f);
                iconPath.cubicTo(63.9864f, 74.9184f, 69f, 84f, 73f, 85f);
                break;
            case 13:
                iconPath.moveTo(34f, 14f);
                iconPath.lineTo(33f, 86f);
                iconPath.moveTo(26f, 87f);
                iconPath.lineTo(40f, 87f);
                iconPath.moveTo(26f, 13f);
                iconPath.lineTo(42f, 13f);
                iconPath.moveTo(60f, 87f);
                iconPath.lineTo(76f, 87f);
                iconPath.moveTo(56f, 13f);
                iconPath.lineTo(72f, 13f);
                iconPath.moveTo(67f, 16f);
                iconPath.lineTo(36f, 53f);
                iconPath.moveTo(68f, 82f);
                iconPath.lineTo(46f, 45f);
                break;
            default:
                break;
        }

        // draw rank glyphs in two opposite corners
        outlinePaint.setStyle(Paint.Style.STROKE);
        // 10 units in the glyph box; after the .135w / 100 scale of about 0.2685 that is about 2.7
        // pixels.
        outlinePaint.setStrokeWidth(10f);
        outlinePaint.setStrokeJoin(Paint.Join.MITER);
        outlinePaint.setStrokeCap(Paint.Cap.SQUARE);

        // ii takes only 0 and 3. For 0, ii % 2 * 2 - 1 = -1 and (ii / 2) * 2 - 1 = -1, so top-left
        // and unrotated; for 3 both give +1 and the rotation is (3 / 2) * 180 = 180, so
        // bottom-right and upside down.
        for(int ii = 0 ; ii < 4 ; ii += 3) {
            // save and restore undo each corner's translate, scale and rotate, so the second glyph
            // starts again from the centered origin.
            canvas.save();
            canvas.translate((ii % 2 * 2 - 1) * .41f * w, (( ii / 2 ) * 2 - 1) * .42f * h);
            // The glyph box is .135w, about 26.9 pixels; the later translate by -50 centers the
            // 100-unit box on the corner point at about (±81.5, ±125.6).
            float ds = .135f * w / 100f;
            canvas.scale(ds, ds);

            canvas.rotate((ii / 2) * 180);

            canvas.translate(-50f, -50f);
            canvas.drawPath(iconPath, outlinePaint);
            canvas.restore();
        }


        // Stored only after all drawing, so a bitmap read from the cache is complete.
        // SparseArray.append is tuned for keys above the current largest; other keys still land in
        // sorted order.
        bitmapCache.append(key, bitmap);

        return bitmap;
    }


    @Override
    public String getLabel() {
        return "med";
    }

    /**
     * Registers face-card image ids with the given loader; createBitmap later reads the images
     * back through AssetLoader.instance by the same ids.
     */
    @Override
    public void onEvent(boolean preload, AssetLoader assetLoader) {

        final int res;

        // With preload false this registers only med_queen_spd, and does so on every call. With
        // preload true it registers the other eleven face-card bitmaps, the last one through res.
        // initialized limits that branch to once per instance, and it never adds med_queen_spd.
        if(!preload) {
            res = CardIds.med_queen_spd;
        } else {
            if(initialized) {
                return;
            }
            initialized = true;

            assetLoader.addBitmap(CardIds.med_jack_hrt);
            assetLoader.addBitmap(CardIds.med_queen_hrt);
            assetLoader.addBitmap(CardIds.med_king_hrt);
            assetLoader.addBitmap(CardIds.med_jack_spd);
            assetLoader.addBitmap(CardIds.med_king_spd);
            assetLoader.addBitmap(CardIds.med_jack_dmd);
            assetLoader.addBitmap(CardIds.med_queen_dmd);
            assetLoader.addBitmap(CardIds.med_king_dmd);
            assetLoader.addBitmap(CardIds.med_jack_clb);
            assetLoader.addBitmap(CardIds.med_queen_clb);
            res = CardIds.med_king_clb;
        }
        assetLoader.addBitmap(res);
    }

    /**
     * Builds suit value 0..3 in a 128 by 128 design box centered on (64, 64), fills it through
     * fillPath with m, then resets outlinePath; any other value adds nothing and draws nothing.
     * The shape is appended to whatever outlinePath already holds, so the path must be empty on
     * entry.
     */
    public static void drawSuitSymbol(Canvas g, Matrix m, int value) {
        switch (value) {
            case 0: {
                // a heart
                outlinePath.moveTo(64f,121f);
                outlinePath.cubicTo(64.5f,121f,64.8866f,120.131f,67.48f,115.846f);
                outlinePath.cubicTo(70.0734f,111.561f,80.3314f,98.7065f,86.42f,92.392f);
                outlinePath.cubicTo(94.2235f,84.2991f,103.408f,74.5373f,110.06f,63.938f);
                outlinePath.cubicTo(116.454f,53.7508f,116.962f,44.0811f,116.06f,36.188f);
                outlinePath.cubicTo(115.158f,28.2949f,110.42f,18.3848f,98.1899f,13.438f);
                outlinePath.cubicTo(87.0649f,8.938f,77.75f,13.875f,72.75f,19.125f);
                outlinePath.cubicTo(67.5765f,24.5571f,66.26f,32f,64f,32f);
                outlinePath.cubicTo(61.74f,32f,60.4235f,24.5571f,55.25f,19.125f);
                outlinePath.cubicTo(50.25f,13.875f,40.9351f,8.938f,29.8101f,13.438f);
                outlinePath.cubicTo(17.5805f,18.3848f,12.842f,28.2949f,11.9399f,36.188f);
                outlinePath.cubicTo(11.0378f,44.0811f,11.5461f,53.7508f,17.9399f,63.938f);
                outlinePath.cubicTo(24.5924f,74.5373f,33.7765f,84.2991f,41.58f,92.392f);
                outlinePath.cubicTo(47.6686f,98.7065f,57.9266f,111.561f,60.52f,115.846f);
                outlinePath.cubicTo(63.1134f,120.131f,63.5f,121f,64f,121f);
                outlinePath.close();
                // The fill color matches the red suit color in createBitmap, so this symbol and
                // the card's rank glyphs agree.
                fillPath(g, m, outlinePath, 0.796917f, 0.0717615f, 0.0677246f, 1f);
                // Reset after fillPath, because the transform left the heart in canvas coordinates
                // and the next symbol would otherwise be appended to it.
                outlinePath.reset();
                break;
            }
            case 1: {
                // a spade
                outlinePath.moveTo(64f,1.944f);
                outlinePath.cubicTo(64f,1.944f,67.8271f,8.57835f,70.2755f,12.5274f);
                outlinePath.cubicTo(72.7239f,16.4764f,87.8885f,32.3516f,93.6542f,38.907f);
                outlinePath.cubicTo(99.4199f,45.4624f,109.95f,57.7768f,113.504f,66.1488f);
                outlinePath.cubicTo(117.058f,74.5208f,118.075f,84.8513f,111.125f,94.25f);
                outlinePath.cubicTo(104.175f,103.649f,90.3125f,105.5f,82.9375f,100.5f);
                outlinePath.cubicTo(75.1003f,95.1866f,70.9375f,85.375f,69.72f,82f);
                outlinePath.lineTo(67f,82f);
                outlinePath.cubicTo(65.4688f,85.875f,66.9948f,97.8707f,69.6875f,105.5f);
                outlinePath.cubicTo(71.9375f,111.875f,77.8125f,121.563f,77.8125f,121.563f);
                outlinePath.cubicTo(77.8125f,121.563f,69.8101f,120f,64f,120f);
                outlinePath.cubicTo(58.1899f,120f,50.1875f,121.563f,50.1875f,121.563f);
                outlinePath.cubicTo(50.1875f,121.563f,56.0625f,111.875f,58.3125f,105.5f);
                outlinePath.cubicTo(61.0052f,97.8707f,62.5313f,85.875f,61f,82f);
                outlinePath.lineTo(58.28f,82f);
                outlinePath.cubicTo(57.0625f,85.375f,52.8997f,95.1866f,45.0625f,100.5f);
                outlinePath.cubicTo(37.6875f,105.5f,23.8253f,103.649f,16.875f,94.25f);
                outlinePath.cubicTo(9.92468f,84.8513f,10.9421f,74.5208f,14.4962f,66.1488f);
                outlinePath.cubicTo(18.0503f,57.7768f,28.58f,45.4624f,34.3458f,38.907f);
                outlinePath.cubicTo(40.1115f,32.3516f,55.2761f,16.4764f,57.7245f,12.5274f);
                outlinePath.cubicTo(60.1729f,8.57835f,64f,1.944f,64f,1.944f);
                outlinePath.close();

                // The dark triple, matching the suit color createBitmap picks for suits 1 and 3.
                fillPath(g, m, outlinePath, 0.0511221f, 0.0581872f, 0.0638149f, 1f);
                outlinePath.reset();
                break;
            }
            case 2: {
                // a diamond
                outlinePath.moveTo(123f,64f);
                // Four curves whose control points lie inside the straight edges between (123,
                // 64), (64, 5), (5, 64) and (64, 123), so each side bows inward.
                outlinePath.cubicTo(93f,47f,81f,35f,64f,5f);
                outlinePath.cubicTo(47f,35f,35f,47f,5f,64f);
                outlinePath.cubicTo(35f,81f,47f,93f,64f,123f);
                outlinePath.cubicTo(81f,93f,93f,81f,123f,64f);
                outlinePath.close();
                fillPath(g, m, outlinePath, 0.796917f, 0.0717615f, 0.0677246f, 1f);
                outlinePath.reset();
                break;
            }
            case 3: {
                // a clover
                outlinePath.moveTo(85.5f,23.542f);
                outlinePath.cubicTo(85.5f,29.8031f,81.5468f,38.6677f,76.67f,43.341f);
                outlinePath.cubicTo(72.5925f,47.2484f,68.7856f,52.3705f,67.39f,55.361f);
                outlinePath.cubicTo(66.1526f,58.0126f,66.828f,61.957f,68.36f,63.67f);
                outlinePath.cubicTo(69.2378f,64.6515f,71.6222f,64.82f,72.6899f,64.553f);
                outlinePath.cubicTo(74.1039f,64.1995f,78.3633f,59.6076f,80.65f,56.063f);
                outlinePath.cubicTo(83.774f,51.2206f,91.8654f,47.1632f,98.72f,47f);
                outlinePath.cubicTo(110.197f,46.7268f,119.5f,56.1288f,119.5f,68f);
                outlinePath.cubicTo(119.5f,79.8712f,110.197f,89.2732f,98.72f,89f);
                outlinePath.cubicTo(91.8654f,88.8368f,83.774f,84.7794f,80.65f,79.937f);
                outlinePath.cubicTo(78.3633f,76.3924f,73.8539f,72.2455f,72.4399f,71.892f);
                outlinePath.cubicTo(71.3722f,71.625f,70.2878f,71.9245f,69.41f,72.906f);
                outlinePath.cubicTo(67.878f,74.619f,66.39f,78.9752f,66.39f,83.664f);
                outlinePath.cubicTo(66.39f,88.3528f,69.8061f,101.098f,72.0699f,106.272f);
                outlinePath.cubicTo(74.3337f,111.446f,80.46f,121.013f,80.46f,121.013f);
                outlinePath.cubicTo(80.46f,121.013f,69.98f,117f,64f,117f);
                outlinePath.cubicTo(58.02f,117f,47.54f,121.013f,47.54f,121.013f);
                outlinePath.cubicTo(47.54f,121.013f,53.6663f,111.446f,55.9301f,106.272f);
                outlinePath.cubicTo(58.1939f,101.098f,61.61f,88.3528f,61.61f,83.664f);
                outlinePath.cubicTo(61.61f,78.9752f,60.122f,74.619f,58.59f,72.906f);
                outlinePath.cubicTo(57.7122f,71.9245f,56.6278f,71.625f,55.5601f,71.892f);
                outlinePath.cubicTo(54.1461f,72.2455f,49.6367f,76.3924f,47.35f,79.937f);
                outlinePath.cubicTo(44.226f,84.7794f,36.1346f,88.8368f,29.28f,89f);
                outlinePath.cubicTo(17.8035f,89.2732f,8.5f,79.8712f,8.5f,68f);
                outlinePath.cubicTo(8.5f,56.1288f,17.8035f,46.7268f,29.28f,47f);
                outlinePath.cubicTo(36.1346f,47.1632f,44.226f,51.2206f,47.35f,56.063f);
                outlinePath.cubicTo(49.6367f,59.6076f,53.8961f,64.1995f,55.3101f,64.553f);
                outlinePath.cubicTo(56.3778f,64.82f,58.7622f,64.6515f,59.64f,63.67f);
                outlinePath.cubicTo(61.172f,61.957f,61.8474f,58.0126f,60.61f,55.361f);
                outlinePath.cubicTo(59.2144f,52.3705f,55.4075f,47.2484f,51.33f,43.341f);
                outlinePath.cubicTo(46.4532f,38.6677f,42.5f,29.8031f,42.5f,23.542f);
                outlinePath.cubicTo(42.5f,13.3015f,52.1259f,5f,64f,5f);
                outlinePath.cubicTo(75.8741f,5f,85.5f,13.3015f,85.5f,23.542f);
                outlinePath.close();
                // A second subpath, a small four-point shape at the club's center; it lies inside
                // the outer outline, so under EVEN_ODD fill it stays unfilled as a hole.
                outlinePath.moveTo(64f,63.75f);
                outlinePath.cubicTo(65f,65.5f,66.25f,67.25f,68f,68.25f);
                outlinePath.cubicTo(66.25f,69.25f,65f,71f,64f,72.75f);
                outlinePath.cubicTo(63f,71f,61.75f,69.25f,60f,68.25f);
                outlinePath.cubicTo(61.75f,67.25f,63f,65.5f,64f,63.75f);
                outlinePath.close();
                // The same dark triple as the spade, matching suits 1 and 3 in createBitmap.
                fillPath(g, m, outlinePath, 0.0511221f, 0.0581872f, 0.0638149f, 1f);
                outlinePath.reset();
                break;
            }
        }

    }

}
