/*
 * JUnit tests, run under Robolectric on a fixed screen configuration, that build single parts of
 * the game directly and check each one's rules: card text round trips and easing, hit tests and
 * pairing, colour conversion, callout timing and placement, frame-by-frame asset loading, the
 * touch handling of widgets, and the clamping of the rules scroll. Tests share one 1000 by 1000
 * canvas and a host container whose child clicks collect, in order, into a list that tests
 * compare. JUnit builds a new instance for each test, so these fields start fresh each time.
 */
package app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.content.res.Resources;

import app.callout.AssetLoader;
import app.callout.Callout;
import app.callout.CheckBox;
import app.callout.Container;
import app.callout.Slider;
import app.callout.Tile;
import app.callout.TouchTarget;
import app.callout.Vec2;
import app.cards.render.CardRenderer;
import app.cards.render.PhysicsBody;
import app.icons.render.GameController;
import app.icons.render.GameView;
import app.icons.render.InfoPanel;

import com.zenvario.petr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules that the jobs rest on, part by part.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PartsTest {
    Canvas canvas = new Canvas(Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888));
    List<Integer> clicks = new ArrayList<Integer>();
    /**
     * Records only the slot of each child that reports a click, so tests can check both which
     * children clicked and in what order.
     */
    Container host = new Container() {
        @Override
        public void onChildClick(int slot, TouchTarget target) {
            clicks.add(slot);
        }
    };

    @Test
    public void everyCardSurvivesSerializeAndParse() {
        List<PhysicsBody> cards = new ArrayList<PhysicsBody>();
        // Each n from 0 to 255 gives a distinct triple (n & 3, n >> 4, (n >> 2) & 3), so every mix
        // of the ranges 4, 16 and 4 occurs once; for example, n = 37 gives (1, 2, 1).
        for (int n = 0; n < 256; n++) {
            cards.add(new PhysicsBody(n & 3, n >> 4, (n >> 2) & 3));
        }
        // A null entry must also come back as null in the same place.
        cards.add(null);
        List<PhysicsBody> read = new ArrayList<PhysicsBody>();
        assertTrue(PhysicsBody.parse(PhysicsBody.serialize(cards), read));
        assertEquals(cards, read);
        assertEquals("<>", PhysicsBody.serialize(null));
        // The list still holds 257 cards here, so its being empty afterwards shows that parse
        // clears its output before filling it.
        assertTrue(PhysicsBody.parse("<>", read));
        assertTrue(read.isEmpty());
    }

    @Test
    public void parseRefusesWhatSerializeNeverWrites() {
        List<PhysicsBody> read = new ArrayList<PhysicsBody>();
        // Covers null, empty and unbracketed input, plus bracketed text holding characters that
        // serialize does not produce; each one must be refused.
        for (String bad : Arrays.asList(null, "", "<", "AB>", "<AB", "<A0>", "<A\u0140>")) {
            assertFalse(bad, PhysicsBody.parse(bad, read));
        }
    }

    @Test
    public void aBodyWaitsOnItsAnchorThenEasesToItsTarget() {
        PhysicsBody card = new PhysicsBody(0, 1);
        card.anchor = new Vec2(0, 0);
        card.delay = 0.1f;
        card.targetPosition = new Vec2(1000, 0);
        card.targetAngle = 90;
        // A step of 0.05 stays inside the 0.1 delay, so the body stays on its anchor, but update
        // still returns true while it has somewhere to go.
        assertTrue(card.update(0.05f));
        assertTrue(card.position.sameAs(new Vec2(0, 0)));
        // the delay runs out 0.05 into this step: the rest moves it at maxSpeed
        assertTrue(card.update(0.06f));
        // The 0.01 left after the delay moves it 15 units and 2.4 degrees, which works out to 1500
        // units and 240 degrees a second.
        assertEquals(15, card.position.x, 1e-3);
        assertEquals(2.4f, card.angle, 1e-3);
        // Capped at 100 steps so that a body which never settles fails the test instead of hanging
        // it.
        for (int i = 0; i < 100 && card.update(0.05f); i++) {
        }
        assertTrue(card.position.sameAs(card.targetPosition));
        assertEquals(90, card.angle, 0);
        assertFalse(card.update(0.05f));
    }

    @Test
    public void aTapHitsTheCardAsItIsTurned() {
        PhysicsBody card = new PhysicsBody(0, 1);
        card.spin = 90;
        // With spin 90 and angle 0, the point hits only when the last argument lets spin count;
        // with angle 90 it hits without spin. A point exactly on the edge at x = 20 misses, so the
        // boundary is exclusive.
        assertFalse(card.hitTest(15, 0, 10, 20, false));
        assertTrue("turned by its spin", card.hitTest(15, 0, 10, 20, true));
        card.angle = 90;
        assertTrue(card.hitTest(15, 0, 10, 20, false));
        assertFalse("on the edge misses", card.hitTest(20, 0, 10, 20, false));
    }

    @Test
    public void cardsPairByRankButTheOddCardNever() {
        assertTrue(GameController.pairs(new PhysicsBody(0, 5), new PhysicsBody(2, 5)));
        assertFalse(GameController.pairs(new PhysicsBody(0, 5), new PhysicsBody(0, 6)));
        // A card built as (1, 12) pairs with neither (0, 12) nor (2, 12), although their second
        // values match.
        assertFalse(GameController.pairs(new PhysicsBody(1, 12), new PhysicsBody(0, 12)));
        assertFalse(GameController.pairs(new PhysicsBody(2, 12), new PhysicsBody(1, 12)));
    }

    @Test
    public void cardColoursAreGammaEncoded() {
        assertEquals(0xFFFF0000, CardRenderer.toArgb(1, 0, 0, 1));
        // Colour channels of 0.5 become 0xBA while an alpha of 0.5 becomes 0x80, so only the
        // colour channels are gamma-encoded.
        assertEquals(0x80BABABA, CardRenderer.toArgb(.5f, .5f, .5f, .5f));
    }

    @Test
    public void aCalloutWaitsThenShowsBesideItsAnchorThenGoes() {
        // The 40-character text gets a lifetime of 5 while "hi" gets 2.5, so lifetime grows with
        // the length of the text.
        Callout callout = new Callout("a line of text that is forty characters.", 0, 100, -666);
        assertEquals(5, callout.lifetime, 0);
        callout.delay = 1;
        // Half a second into a one-second delay, the callout is still alive but not yet laid out.
        assertTrue(callout.drawFrame(canvas, 0.5f));
        assertFalse(callout.laidOut);
        assertTrue(callout.drawFrame(canvas, 0.6f));
        assertTrue("below an anchor in the upper half", callout.bounds.top > 100);
        assertTrue("kept inside the canvas", callout.bounds.left >= callout.scale * 0.4f);
        assertEquals(4.4f, callout.lifetime, 1e-3);
        assertEquals("the box stays see-through", 0x88, Callout.fillPaint.getAlpha());
        // A 5-second frame uses up what is left of the lifetime, so drawFrame returns false.
        assertFalse(callout.drawFrame(canvas, 5));

        Callout low = new Callout("hi", 500, 900, -666);
        assertEquals(2.5f, low.lifetime, 0);
        low.drawFrame(canvas, 0);
        // An anchor at y = 900 lies in the lower half of the 1000-pixel canvas, so the box goes
        // above it.
        assertTrue("above an anchor in the lower half", low.bounds.bottom < 900);
    }

    @Test
    public void loadingDecodesOneBitmapAFrame() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        AssetLoader loader = new AssetLoader();
        loader.addBitmap(R.drawable.maid01);
        loader.addBitmap(R.drawable.maid02);
        loader.addBitmap(R.drawable.maid01);
        loader.addSound(R.raw.draw1);
        assertEquals("repeats and sounds without a context are left out", 2, loader.assets.size());
        // Each call decodes at most one bitmap: the first call gets the first maid01 only, and the
        // call that decodes the last bitmap still returns false. Only the call after that returns
        // true.
        assertFalse(loader.drawLoading(canvas, res));
        assertNotNull(loader.getBitmap(R.drawable.maid01));
        assertNull(loader.getBitmap(R.drawable.maid02));
        assertFalse(loader.complete);
        assertFalse(loader.drawLoading(canvas, res));
        assertTrue(loader.complete);
        assertTrue(loader.drawLoading(canvas, res));
        // Adding an asset after loading has finished clears complete again.
        loader.addBitmap(R.drawable.maid03);
        assertFalse(loader.complete);
        loader.context = RuntimeEnvironment.getApplication();
        loader.addSound(R.raw.draw1);
        loader.drawLoading(canvas, res);
        loader.drawLoading(canvas, res);
        assertFalse("the bitmaps are decoded but the sound is loading", loader.complete);
        // The sound counts as loaded only once the shadow pool reports it, so this notice is what
        // lets the next frame finish loading.
        shadowOf(AssetLoader.soundPool).notifyResourceLoaded(R.raw.draw1, true);
        loader.drawLoading(canvas, res);
        assertTrue(loader.complete);
    }

    @Test
    public void labelsWithNoRoomBesideTheirIconAreStillDrawn() throws InterruptedException {
        // Replaces the shared loader and decodes maid01 so that the image tile can find its
        // bitmap.
        AssetLoader.instance = new AssetLoader();
        AssetLoader.instance.addBitmap(R.drawable.maid01);
        AssetLoader.instance.drawLoading(canvas, RuntimeEnvironment.getApplication().getResources());
        RectF square = new RectF(0.1f, 0.1f, 0.2f, 0.2f);
        host.updateBounds(canvas, 0);
        for (final TouchTarget target : Arrays.asList(
                new CheckBox(1, host, square, "Tilted", false),
                new Tile(2, host, square, "Play", R.drawable.maid01),
                new Tile(3, host, square, new Tile.PathIcon("Rules") {
                    @Override
                    public Path buildPath() {
                        return new Path();
                    }
                }))) {
            // Lays out each target on a daemon thread joined for at most 20 seconds, so a
            // label-shrinking loop that never ends fails the assertion instead of hanging the run.
            Thread drawing = new Thread() {
                @Override
                public void run() {
                    target.updateBounds(canvas, 0);
                }
            };
            drawing.setDaemon(true);
            drawing.start();
            drawing.join(20000);
            assertFalse("the label's shrinking ends in slot " + target.slot, drawing.isAlive());
        }
    }

    @Test
    public void aSliderFollowsOnePointerAndTellsItsHostOnRelease() {
        Slider slider = new Slider(7, host, new RectF(0.1f, 0.1f, 0.9f, 0.2f), "Volume", 0);
        host.children.add(slider);
        host.updateBounds(canvas, 0);
        assertTrue(host.onPointerDown(1, 500, 150));
        // The slider spans 100 to 900 pixels of the canvas, so x = 500 gives (500 - 100) / 800 =
        // 0.5.
        assertEquals(0.5f, slider.value, 1e-6);
        assertFalse("a second finger is ignored", host.onPointerDown(2, 200, 150));
        // Dragging to x = 2000 clamps the value to 1. The pointer still drives the slider after it
        // leaves the bounds, but no click is reported until release.
        assertTrue(host.onPointerMove(1, 2000, 900));
        assertEquals(1, slider.value, 0);
        assertTrue(clicks.isEmpty());
        assertTrue(host.onPointerUp(1, 0, 900));
        assertEquals(0, slider.value, 0);
        assertEquals(Arrays.asList(7), clicks);
    }

    @Test
    public void checkBoxesAndTilesTapOnlyWhenReleasedInside() {
        CheckBox box = new CheckBox(3, host, new RectF(0.1f, 0.1f, 0.9f, 0.2f), "Tilted", false);
        Tile toggle = new Tile(0, host, new RectF(0.1f, 0.3f, 0.9f, 0.4f), new Tile.ImageLabel("", -1), false);
        Tile label = new Tile(4, host, new RectF(0.1f, 0.5f, 0.9f, 0.6f), "Rules", -1);
        host.children.addAll(Arrays.asList(box, toggle, label));
        host.updateBounds(canvas, 0);
        host.onPointerDown(1, 500, 150);
        // Moving off the box clears its pressed state, so releasing outside neither checks it nor
        // reports a click.
        host.onPointerMove(1, 500, 500);
        assertFalse(box.pressed);
        host.onPointerUp(1, 500, 500);
        assertFalse(box.checked);
        // Taps the box, taps the toggle twice, then taps the label, giving the clicks 3, 0, 0 and
        // 4.
        for (float y : new float[] {150, 350, 350, 550}) {
            host.onPointerDown(1, 500, y);
            host.onPointerUp(1, 500, y);
        }
        assertTrue(box.checked);
        assertFalse("two taps toggle it back", toggle.toggled);
        assertFalse(label.toggled);
        assertEquals(Arrays.asList(3, 0, 0, 4), clicks);
    }

    @Test
    public void theRulesScrollIsClampedToTheirLength() {
        // InfoPanel reads its resources from this static field, so the field must be set before
        // drawInfo runs.
        GameView.resources = RuntimeEnvironment.getApplication().getResources();
        InfoPanel panel = new InfoPanel();
        panel.contentHeight = 500;
        panel.scrollY = -800;
        panel.drawInfo(canvas, false);
        // scrollY is clamped to the range from minus contentHeight to 0: -800 becomes -500, 50
        // becomes 0, and a negative contentHeight leaves only 0.
        assertEquals(-500, panel.scrollY, 0);
        panel.scrollY = 50;
        panel.drawInfo(canvas, true);
        assertEquals(0, panel.scrollY, 0);
        panel.contentHeight = -100;
        panel.scrollY = -50;
        panel.drawInfo(canvas, false);
        assertEquals("text that fits does not scroll", 0, panel.scrollY, 0);
    }
}
