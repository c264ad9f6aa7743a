/*
 * Drives the game end to end under Robolectric on a 1080-pixel-wide screen, through a Phone that
 * starts and restarts the activity, finishes loading, runs frames and sends taps, drags and back
 * presses in pixels. The tests then read GameController's public fields, preferences, shadowed
 * sounds and log lines. Tap coordinates divided by 1080 give the menu's bounds in canvas widths;
 * for example, (800, 250) is (0.74, 0.23), inside the second deck tile.
 */
package app;

import android.os.SystemClock;
import android.view.MotionEvent;

import app.callout.AssetLoader;
import app.callout.Callout;
import app.cards.render.PhysicsBody;
import app.cards.render.SoundIds;
import app.cards.render.StringIds;
import app.icons.render.GameController;
import app.icons.render.GameController.GameScreen;
import app.icons.render.MomCardTheme;

import com.zenvario.petr.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs, each from the start, through MainActivity and GameView as a phone drives them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class GameTest {
    Phone phone = new Phone();

    /**
     * AssetLoader.instance is static, so a new loader per test keeps the asset count and the
     * complete flag from carrying over.
     */
    @Before
    public void freshLoader() {
        AssetLoader.instance = new AssetLoader();
    }

    GameController game() {
        return phone.game();
    }

    /**
     * (760, 1100) lies at (0.70, 1.02) in widths, inside the Play tile.
     */
    Phone atTable() {
        phone.start().load();
        phone.tap(760, 1100);
        assertEquals(GameScreen.game, game().screen);
        return phone;
    }

    // Runs frames until the pairs are down and the person may draw, or the round is over.
    void untilPersonsTurn() {
        GameController g = game();
        // At most 2000 frames of 16 ms; the loop also stops once the round is over.
        for (int i = 0; i < 2000 && (g.turn != 0 || g.hasPairs()) && !g.over(); i++) {
            phone.run(16);
        }
    }

    // The person taps the top card of the hand it draws from.
    void drawFromNeighbour() {
        List<PhysicsBody> hand = game().hands[game().next(0)];
        // The last card is drawn on top, and tap searches from the top, so this tap takes exactly
        // that card.
        PhysicsBody card = hand.get(hand.size() - 1);
        phone.tap(card.position.x, card.position.y);
    }

    String table() {
        // The pile and then each hand, joined into one string so that whole tables can be
        // compared.
        StringBuilder all = new StringBuilder(PhysicsBody.serialize(game().pile));
        for (List<PhysicsBody> hand : game().hands) {
            all.append(PhysicsBody.serialize(hand));
        }
        return all.toString();
    }

    static int cards(GameController g) {
        int n = g.pile.size();
        for (List<PhysicsBody> hand : g.hands) {
            n += hand.size();
        }
        return n;
    }

    /**
     * Checks the ids first..first + count - 1 against the shadow sound pool.
     */
    static boolean playedAny(int first, int count) {
        for (int id = first; id < first + count; id++) {
            if (shadowOf(AssetLoader.soundPool).wasResourcePlayed(id)) return true;
        }
        return false;
    }

    static boolean adShown() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ads")) {
            if (item.msg.contains("shown")) return true;
        }
        return false;
    }

    @Test
    public void startLoadsTheAssetsThenShowsTheMenu() {
        phone.start();
        int registered = AssetLoader.instance.assets.size();
        // both decks' menu cards, the saved deck's other art and the thirteen sounds
        assertEquals(1 + 2 + 11 + 13, registered);
        // One frame does not finish the loading; load does.
        phone.run(16);
        assertFalse(AssetLoader.instance.complete);
        phone.load();
        assertEquals(GameScreen.menu, game().screen);
        assertTrue(game().deckTiles[0].toggled);
        assertFalse(game().deckTiles[0].hitBounds.isEmpty());
    }

    @Test
    public void menuControlsChangeTheGameAndAreReadBackAfterARestart() {
        phone.start().load();
        // The second deck deals a 33-card round and starts loading its own art.
        phone.tap(800, 250);
        assertTrue(game().theme instanceof MomCardTheme);
        assertTrue(game().deckTiles[1].toggled);
        assertFalse(game().deckTiles[0].toggled);
        assertEquals("mom", MainActivity.preferences.getString("deck", null));
        assertEquals(33, cards(game()));
        assertFalse("the new deck's art is loading", AssetLoader.instance.complete);
        phone.load();
        phone.tap(800, 250);
        assertTrue("the picked tile stays toggled", game().deckTiles[1].toggled);

        // a cancelled touch ends as a lift: the slider lets go and the game takes its value
        long down = SystemClock.uptimeMillis();
        phone.touch(down, MotionEvent.ACTION_DOWN, 300, 650);
        phone.touch(down, MotionEvent.ACTION_CANCEL, 300, 650);
        assertEquals(0, phone.view.pointers.size());
        assertEquals(-1, game().volumeSlider.activePointer);
        assertEquals(game().volumeSlider.value, game().volume, 0);
        // Dragging the slider from 900 px to 0 sets the volume to 0, and (500, 850) toggles the
        // tilted checkbox.
        phone.drag(900, 650, 0, 650);
        assertEquals(0, game().volume, 0);
        phone.tap(500, 850);
        assertTrue(game().tilted);

        // All three settings come back from preferences after a restart.
        phone.restart().load();
        assertTrue(game().theme instanceof MomCardTheme);
        assertTrue(game().deckTiles[1].toggled);
        assertEquals(0, game().volumeSlider.value, 0);
        assertTrue(game().tiltedBox.checked);
        assertTrue(game().tilted);
    }

    @Test
    public void rulesScrollWithAFingerAndStayInBounds() {
        phone.start().load();
        phone.tap(300, 1100);
        assertEquals(GameScreen.rules, game().screen);
        long down = SystemClock.uptimeMillis();
        phone.touch(down, MotionEvent.ACTION_DOWN, 500, 1800);
        phone.touch(down, MotionEvent.ACTION_MOVE, 500, 1500);
        // -300 is 1500 - 1800, and the next move adds 400.
        assertEquals(-300, game().infoPanel.scrollY, 0);
        phone.touch(down, MotionEvent.ACTION_MOVE, 500, 1900);
        phone.touch(down, MotionEvent.ACTION_UP, 500, 1900);
        assertEquals(100, game().infoPanel.scrollY, 0);
        phone.run(16);
        assertEquals("drawInfo clamps the scroll", 0, game().infoPanel.scrollY, 0);
    }

    @Test
    public void backLeadsFromEachScreen() {
        phone.start().load();
        // Back from the menu shows the game.
        phone.back();
        assertEquals(GameScreen.game, game().screen);
        phone.back();
        assertEquals("during a round back opens the menu", GameScreen.menu, game().screen);
        phone.tap(300, 1100);
        // Returning from the rules renews startTime.
        long started = game().startTime;
        phone.run(100);
        phone.back();
        assertEquals(GameScreen.game, game().screen);
        assertTrue(game().startTime > started);

        // after a round, back deals the next one behind an interstitial
        for (int s = 1; s < 4; s++) {
            // Only the person keeps a single card, so the round counts as over and back deals the
            // next one.
            game().hands[s].clear();
        }
        game().hands[0].subList(1, game().hands[0].size()).clear();
        phone.back();
        assertEquals(GameScreen.game, game().screen);
        assertEquals(51, cards(game()));
        assertTrue(adShown());
    }

    @Test
    public void anInterstitialIsShownWhenLoaded() throws Exception {
        phone.start();
        assertTrue(MainActivity.showAdIfLoaded());
        assertTrue(adShown());
        assertTrue("the next one is loading", MainActivity.ads[0].a_5.e.H());
    }

    @Test
    public void aRoundIsPlayedToItsEndAndTheNextIsDealt() {
        atTable();
        GameController g = game();
        assertEquals(51, cards(g));
        // The first game frame greets, so callouts[0] holds seat 1's line.
        phone.run(16);
        Callout greeting = g.callouts.get(0);
        assertEquals(phone.view.getResources().getString(StringIds.dp1 + g.characters[1]), greeting.lines[0]);

        // Pairs go down before the person's first draw, so the pile is not empty.
        untilPersonsTurn();
        assertTrue(g.pile.size() > 0);
        phone.run(1000);
        assertTrue("cards landing on the pile play", playedAny(SoundIds.play1, 5));

        int neighbour = g.next(0);
        int held = g.hands[neighbour].size();
        // mine counts the hand plus the pile, so a drawn card still adds one even when it pairs.
        int mine = g.hands[0].size() + g.pile.size();
        drawFromNeighbour();
        assertEquals(held - 1, g.hands[neighbour].size());
        assertEquals(mine + 1, g.hands[0].size() + g.pile.size());
        assertTrue(playedAny(SoundIds.draw1, 5));
        assertNotEquals(0, g.turn);

        String before = table();
        // Three seconds give the opponents time to act after their pauses.
        phone.run(3000);
        assertNotEquals("the opponents draw in turn", before, table());

        // Up to 500 of the person's draws, each one after the opponents' turns.
        for (int i = 0; i < 500 && !g.over(); i++) {
            untilPersonsTurn();
            if (!g.over()) drawFromNeighbour();
        }
        assertTrue(g.over());
        // At the end, next(turn) returns turn itself, since that seat alone holds cards.
        int loser = g.next(g.turn) == g.turn ? g.turn : -1;
        assertEquals(1, g.hands[loser].size());
        assertEquals(GameController.ODD, g.hands[loser].get(0));
        // 50 of the 51 cards are laid, and the loser holds ODD alone.
        assertEquals(50, g.pile.size());
        assertNotNull(g.callouts.get(g.callouts.size() - 1).bitmap);
        // A win sound plays only when the person did not lose.
        assertEquals(loser != 0, playedAny(SoundIds.win0, 3));

        // A tap at the screen centre after a round deals the next one behind an interstitial.
        phone.tap(540, 960);
        assertFalse(g.over());
        assertEquals(51, cards(g));
        assertEquals(0, g.pile.size());
        assertTrue(adShown());
    }

    @Test
    public void aRoundGoesOnAfterARestart() {
        atTable();
        untilPersonsTurn();
        drawFromNeighbour();
        String round = table();
        int turn = game().turn;
        int[] characters = game().characters.clone();

        // The restored table, turn and characters equal the saved ones.
        phone.restart().load();
        assertEquals(round, table());
        assertEquals(turn, game().turn);
        assertArrayEquals(characters, game().characters);
        // Back leads to the game, whose first frame puts restored cards straight on their targets.
        phone.back();
        PhysicsBody card = game().hands[0].get(0);
        assertTrue("cards are put straight on their places", card.position.sameAs(card.targetPosition));
    }

    @Test
    public void eachDeckIsDealtWholeAndSeatsThatAreOutAreSkipped() {
        phone.start().load();
        GameController g = game();
        // d runs 1 and then 0, ending on the standard deck for the scenario below.
        for (int d = 1; d >= 0; d--) {
            g.theme = g.decks[d];
            g.deal();
            List<PhysicsBody> all = new ArrayList<PhysicsBody>(g.pile);
            for (List<PhysicsBody> hand : g.hands) {
                all.addAll(hand);
            }
            assertEquals(d == 0 ? 51 : 33, all.size());
            // Round-robin dealing gives 13 and 12 cards out of 51, and 9 and 8 out of 33.
            assertEquals(d == 0 ? 13 : 9, g.hands[0].size());
            assertEquals(d == 0 ? 12 : 8, g.hands[3].size());
            assertEquals(1, Collections.frequency(all, GameController.ODD));
            assertFalse("no queen of clubs", all.contains(new PhysicsBody(3, 12)));
            assertEquals(d == 0 ? 1 : 2, Collections.frequency(all, new PhysicsBody(0, 12)));
        }

        // seat 2 is out first; the person pairs its last card and is the second out; 1 draws from 3
        g.hands[0].clear();
        g.hands[0].add(new PhysicsBody(0, 5));
        g.hands[1].clear();
        g.hands[1].add(new PhysicsBody(2, 5));
        g.hands[1].add(new PhysicsBody(0, 7));
        g.hands[2].clear();
        g.hands[3].clear();
        g.hands[3].add(new PhysicsBody(2, 7));
        g.hands[3].add(GameController.ODD);
        g.pile.clear();
        // next(0) is 1. The person's (0, 5) pairs with (2, 5) and empties the hand while seat 2 is
        // out, so place is 1 and the turn goes to seat 1.
        g.draw(0, g.next(0), g.hands[1].get(0));
        assertEquals(1, g.place);
        assertEquals(1, g.turn);
        assertEquals(3, g.next(1));
        assertEquals(2, g.pile.size());
        // Seat 1 pairs its 7s and is out, leaving seat 3 with ODD alone: the turn is 3 and, for
        // place 1, win1 plays.
        g.draw(1, 3, g.hands[3].get(0));
        assertTrue(g.over());
        assertEquals(3, g.turn);
        assertTrue(shadowOf(AssetLoader.soundPool).wasResourcePlayed(SoundIds.win1));
    }
}
