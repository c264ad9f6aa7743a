/*
 * Runs a four-seat game in which seats lay down pairs and draw from a neighbour; the round ends
 * when only one seat still holds cards. On the menu, pointer events go to a Container of deck
 * tiles, a slider and a checkbox. On the rules screen they scroll. In play, each lift is queued
 * until render treats it as a tap. Each game frame, render sets card targets, moves the cards,
 * takes the queued taps, lets an opponent act after a pause, and draws. deal, draw and layPairs
 * change the hands and pile and save them to preferences, and restore reads a round back from
 * there at startup.
 */
package app.icons.render;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;

import app.callout.AssetLoader;
import app.callout.Callout;
import app.callout.CheckBox;
import app.callout.Container;
import app.callout.Slider;
import app.callout.Tile;
import app.callout.TouchTarget;
import app.callout.TouchView;
import app.callout.Vec2;
import app.callout.VelocityTracker;
import app.cards.render.CardRenderer;
import app.cards.render.PhysicsBody;
import app.cards.render.SceneItem;
import app.cards.render.SoundPlayer;
import app.cards.render.StringIds;

import com.zenvario.petr.MainActivity;
import com.zenvario.petr.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The game: the menu, the rules and the rounds of play. GameView hands it every touch and asks it
 * to render each frame.
 */
public class GameController implements TouchView.TouchListener {
    /**
     * Scratch matrix shared by all drawing of the game; each user sets it before use.
     */
    public static Matrix matrix = new Matrix();

    /**
     * Chooses what render draws and where onDown, onMove and onUp send a touch; on the game screen
     * only lifts matter, and render handles them.
     */
    public enum GameScreen {menu, rules, game}

    /**
     * The card left over at the end, in both decks: the queen of spades, or the picture card "1".
     */
    public static final PhysicsBody ODD = new PhysicsBody(1, 12);
    // The eight characters' names, by character 0..7.
    public static final int[] NAMES = {StringIds.jarmila, StringIds.petra, StringIds.roza, StringIds.jonas,
            StringIds.vilem, StringIds.juraj, StringIds.hynek, StringIds.franta};
    // Milliseconds an opponent waits after the cards come to rest.
    public static final int PAUSE = 800;

    /**
     * render returns before touching the cards while on the menu, so placing keeps its value until
     * the game screen is first drawn.
     */
    public GameScreen screen = GameScreen.menu;
    /**
     * Lifts wait here until the next game frame turns each into a tap; the list is cleared after
     * every such frame and by Play.
     */
    public List<VelocityTracker> pendingEvents = new ArrayList<VelocityTracker>();
    /**
     * Uptime of the last deal, draw or restore; an opponent acts only once PAUSE milliseconds have
     * passed since then and no card is moving.
     */
    public long startTime;

    public final MainActivity activity;
    /**
     * Index 0 is the standard deck and index 1 MomCardTheme; theme is only set to one of these
     * two, and special() tests for index 1 by identity.
     */
    public final SceneItem[] decks = {new CardRenderer(), new MomCardTheme()};
    public SceneItem theme;
    public float volume;
    public boolean tilted;

    public final Container menu;
    public final Tile[] deckTiles = new Tile[2];
    public final Slider volumeSlider;
    public final CheckBox tiltedBox;
    public final InfoPanel infoPanel = new InfoPanel();
    public final SoundPlayer soundPlayer = new SoundPlayer();
    /**
     * The y of the last down or move, so that each move on the rules screen scrolls only by its
     * own change.
     */
    public float scrollFrom;

    // The round: seat 0 is the person, seats 1..3 the opponents, each with a character 0..7.
    @SuppressWarnings("unchecked")
    public final List<PhysicsBody>[] hands = new List[4];
    /**
     * Laid cards in laying order; they are drawn in this order, so later pairs lie on top.
     */
    public final List<PhysicsBody> pile = new ArrayList<PhysicsBody>();
    /**
     * The seat that acts next; when next has chosen it, it is a seat that still holds cards.
     */
    public int turn;
    public int[] characters = new int[4];
    // The person's place among the seats that went out (0 for the first), -1 while holding cards.
    public int place = -1;
    public final List<Callout> callouts = new ArrayList<Callout>();
    // 1: a new deal, whose cards start on the deck; 2: a restored round, put straight in place.
    public int placing;

    /**
     * Canvas width from the last layout; say places callouts from it.
     */
    public int width;
    /**
     * cardW is 16% of the shorter side, cardScale maps the theme's bitmap width to cardW, and
     * cardH keeps the bitmap's aspect ratio.
     */
    public float cardW, cardH, cardScale;
    public Bitmap back;
    public Paint paint = new Paint() {{
        setAntiAlias(true);
        setFilterBitmap(true);
    }};
    public Paint namePaint = new Paint() {{
        setAntiAlias(true);
        setColor(0xFFFFFFFF);
        setTextAlign(Align.CENTER);
        setShadowLayer(6, 0, 0, 0xFF000000);
    }};

    /**
     * Order matters: theme is chosen before the decks load, so onEvent(true) reaches the chosen
     * deck after both decks got onEvent(false). The hands must also exist before restore fills
     * them.
     */
    public GameController(MainActivity activity) {
        this.activity = activity;
        SharedPreferences preferences = MainActivity.preferences;
        // A missing label gives null, which equals() rejects, so a first start uses deck 0.
        theme = decks[decks[1].getLabel().equals(preferences.getString("deck", null)) ? 1 : 0];
        volume = preferences.getFloat("volume", 1);
        tilted = preferences.getBoolean("tilted", false);
        AssetLoader assetLoader = AssetLoader.instance;
        decks[0].onEvent(false, assetLoader);
        decks[1].onEvent(false, assetLoader);
        theme.onEvent(true, assetLoader);
        soundPlayer.loadSounds(assetLoader);

        // Bounds are in canvas widths: the menu is laid out for a portrait screen.
        menu = new Container() {
            @Override
            public void onChildClick(int slot, TouchTarget target) {
                menuClick(slot);
            }
        };
        // Two deck tiles side by side: i = 0 spans x 0.04..0.48 and i = 1 spans 0.52..0.96. The
        // first constructor arguments, 0..5, are the slots that menuClick receives.
        for (int i = 0; i < 2; i++) {
            deckTiles[i] = new Tile(i, menu, new RectF(0.04f + 0.48f * i, 0.1f, 0.48f + 0.48f * i, 0.4f),
                    new CardFaceDrawer(this, decks[i]), decks[i] == theme);
            menu.children.add(deckTiles[i]);
        }
        volumeSlider = new Slider(2, menu, new RectF(0.08f, 0.5f, 0.92f, 0.66f), activity.getString(R.string.volume), volume);
        tiltedBox = new CheckBox(3, menu, new RectF(0.08f, 0.74f, 0.92f, 0.84f), activity.getString(R.string.tilted_cards), tilted);
        menu.children.add(volumeSlider);
        menu.children.add(tiltedBox);
        menu.children.add(new Tile(4, menu, new RectF(0.08f, 0.94f, 0.48f, 1.08f), activity.getString(R.string.rules), -1));
        menu.children.add(new Tile(5, menu, new RectF(0.52f, 0.94f, 0.92f, 1.08f), activity.getString(R.string.play), -1));

        for (int s = 0; s < 4; s++) {
            hands[s] = new ArrayList<PhysicsBody>();
        }
        // A saved round for the chosen deck resumes; otherwise a new round is dealt and saved.
        if (!restore()) {
            deal();
        }
    }

    public boolean special() {
        return theme == decks[1];
    }

    /**
     * Every branch ends in apply, so settings persist at once. Choosing a deck deals a new round,
     * dropping the one in progress, so the card count matches the new deck: 33 or 51.
     */
    public void menuClick(int slot) {
        SharedPreferences.Editor editor = MainActivity.preferences.edit();
        switch (slot) {
            case 0:
            case 1:
                deckTiles[slot].toggled = true;
                deckTiles[1 - slot].toggled = false;
                theme = decks[slot];
                theme.onEvent(true, AssetLoader.instance);
                editor.putString("deck", theme.getLabel());
                deal();
                break;
            case 2:
                volume = volumeSlider.value;
                editor.putFloat("volume", volume);
                break;
            case 3:
                tilted = tiltedBox.checked;
                editor.putBoolean("tilted", tilted);
                break;
            case 4:
                screen = GameScreen.rules;
                break;
            default:
                screen = GameScreen.game;
                pendingEvents.clear();
                break;
        }
        editor.apply();
    }

    /**
     * During a round this opens the menu; after one it shows an interstitial and deals the next.
     */
    public void proceed() {
        if (over()) {
            MainActivity.showAdIfLoaded();
            deal();
        } else {
            screen = GameScreen.menu;
        }
    }

    @Override
    public void onDown(VelocityTracker tracker) {
        // Taken on every down, whatever the screen, so a drag on the rules screen starts from this
        // finger's y.
        scrollFrom = tracker.lastY();
        if (screen == GameScreen.menu) {
            menu.onPointerDown(tracker.pointerId, tracker.lastX(), tracker.lastY());
        }
    }

    @Override
    public void onMove(VelocityTracker tracker) {
        if (screen == GameScreen.menu) {
            menu.onPointerMove(tracker.pointerId, tracker.lastX(), tracker.lastY());
        } else if (screen == GameScreen.rules) {
            // Worked example: a down at 1800 and a move to 1500 scroll by -300; a further move to
            // 1900 adds 400, giving 100.
            infoPanel.scrollY += tracker.lastY() - scrollFrom;
            scrollFrom = tracker.lastY();
        }
    }

    @Override
    public void onUp(VelocityTracker tracker) {
        // Added first, so that the menu's Play, which clears the list, drops its own tap.
        pendingEvents.add(tracker);
        if (screen == GameScreen.menu) {
            menu.onPointerUp(tracker.pointerId, tracker.lastX(), tracker.lastY());
        }
    }

    // Shuffles the chosen deck and deals it round-robin; render puts the cards on the deck.
    public void deal() {
        List<PhysicsBody> deck = new ArrayList<PhysicsBody>();
        if (special()) {
            // face / 2 gives 0, 0, 1, 1, … 15, 15: 32 cards, plus ODD as the 33rd.
            for (int face = 0; face < 32; face++) {
                deck.add(new PhysicsBody(0, face / 2));
            }
            deck.add(new PhysicsBody(1, 12));
        } else {
            for (int suit = 0; suit < 4; suit++) {
                for (int rank = 1; rank <= 13; rank++) {
                    // Skipping suit 3's rank 12 leaves 51 cards, with ODD, suit 1's 12, as the
                    // only card without a mate.
                    if (suit != 3 || rank != 12) {
                        deck.add(new PhysicsBody(suit, rank));
                    }
                }
            }
        }
        Collections.shuffle(deck);
        pile.clear();
        for (List<PhysicsBody> hand : hands) {
            hand.clear();
        }
        // Round-robin from seat 0. With 51 cards, seats 0..2 get 13 and seat 3 gets 12; with 33
        // cards, seat 0 gets 9 and the others 8.
        for (int i = 0; i < deck.size(); i++) {
            // Staggers the deal: card i waits 0.03 * i, so the 51st card starts 1.5 after the
            // first.
            deck.get(i).delay = 0.03f * i;
            hands[i % 4].add(deck.get(i));
        }
        // The opponents get three distinct characters out of eight, from positions 1..3 after a
        // shuffle; characters[0] is left as it was.
        List<Integer> cast = new ArrayList<Integer>();
        for (int k = 0; k < NAMES.length; k++) {
            cast.add(k);
        }
        Collections.shuffle(cast);
        for (int s = 1; s < 4; s++) {
            characters[s] = cast.get(s);
        }
        turn = 0;
        place = -1;
        callouts.clear();
        soundPlayer.pending.clear();
        // On its next game frame, render uses placing 1 to start every card at the centre and to
        // have the opponents greet.
        placing = 1;
        startTime = SystemClock.uptimeMillis();
        save();
    }

    /**
     * Stores the round under the keys hand0..hand3, character0..character3, pile, turn and place;
     * placing and callouts are not stored.
     */
    public void save() {
        SharedPreferences.Editor editor = MainActivity.preferences.edit();
        for (int s = 0; s < 4; s++) {
            editor.putString("hand" + s, PhysicsBody.serialize(hands[s]));
            editor.putInt("character" + s, characters[s]);
        }
        editor.putString("pile", PhysicsBody.serialize(pile));
        editor.putInt("turn", turn);
        editor.putInt("place", place);
        editor.apply();
    }

    // Reads the saved round back; false when there is none for the chosen deck.
    public boolean restore() {
        SharedPreferences preferences = MainActivity.preferences;
        // The &= keeps read false once any list fails to parse, yet every list is still parsed.
        boolean read = PhysicsBody.parse(preferences.getString("pile", null), pile);
        int count = pile.size();
        for (int s = 0; s < 4; s++) {
            read &= PhysicsBody.parse(preferences.getString("hand" + s, null), hands[s]);
            count += hands[s].size();
            // A missing character defaults to the seat's own index.
            characters[s] = preferences.getInt("character" + s, s);
        }
        turn = preferences.getInt("turn", 0);
        place = preferences.getInt("place", -1);
        // placing 2 makes the first game frame put the cards straight on their targets.
        placing = 2;
        startTime = SystemClock.uptimeMillis();
        // The count rejects a round saved with the other deck: a saved 51-card round read while
        // the special deck is chosen gives false, and the constructor then deals anew.
        return read && count == (special() ? 33 : 51);
    }

    public static boolean pairs(PhysicsBody a, PhysicsBody b) {
        // Both decks hold other cards with ODD's variant, such as the two (0, 12) in the special
        // deck; those pair only with each other.
        return a.variant == b.variant && !a.equals(ODD) && !b.equals(ODD);
    }

    /**
     * True when any seat holds a pair; render lays pairs down before anyone draws, and tap refuses
     * the person's draw until then.
     */
    public boolean hasPairs() {
        for (List<PhysicsBody> hand : hands) {
            for (int i = 0; i < hand.size(); i++) {
                for (int j = i + 1; j < hand.size(); j++) {
                    if (pairs(hand.get(i), hand.get(j))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // The round is over when one seat alone holds cards.
    public boolean over() {
        // Counts the seats still holding cards; 1 (the loser) and 0 both mean the round is over.
        int holding = 0;
        for (List<PhysicsBody> hand : hands) {
            holding += hand.isEmpty() ? 0 : 1;
        }
        return holding < 2;
    }

    // The next seat after this one that still holds cards.
    public int next(int seat) {
        // Tries seat + 1, + 2 and + 3, modulo 4. For example, next(1) with seat 2 empty and seat 3
        // holding cards gives 3. When no other seat holds cards it returns seat itself, so at the
        // end of a round it names the lone holder.
        for (int i = 1; i < 4; i++) {
            if (!hands[(seat + i) % 4].isEmpty()) {
                return (seat + i) % 4;
            }
        }
        return seat;
    }

    public void lay(PhysicsBody card) {
        pile.add(card);
        // The round test expects one of the play sounds to play after pairs land, once the cards
        // have gone through track.
        soundPlayer.track(card);
    }

    // Every seat lays down all its pairs.
    public void layPairs() {
        // On a pair, j is removed before i because j > i, so i still points at its card. i-- then
        // makes the outer loop revisit the same index, which now holds the next card, and break
        // leaves the inner loop, whose bounds the removals changed. For example, [5, 7, 5] loses
        // indices 2 and 0, and the scan resumes at index 0 with 7.
        for (List<PhysicsBody> hand : hands) {
            for (int i = 0; i < hand.size(); i++) {
                for (int j = i + 1; j < hand.size(); j++) {
                    if (pairs(hand.get(i), hand.get(j))) {
                        lay(hand.remove(j));
                        lay(hand.remove(i--));
                        break;
                    }
                }
            }
        }
        save();
    }

    // Seat to draws card from seat from; a card that pairs goes with its mate to the pile.
    public void draw(int to, int from, PhysicsBody card) {
        // Counts the opponents already out before this draw; if the draw empties the person's
        // hand, that count becomes the person's place, so one opponent out gives place 1.
        int out = 0;
        for (int s = 1; s < 4; s++) {
            out += hands[s].isEmpty() ? 1 : 0;
        }
        hands[from].remove(card);
        PhysicsBody mate = null;
        // With no break, the last matching card is the mate; draws happen only after pairs are
        // laid, so a hand holds at most one card of any variant.
        for (PhysicsBody held : hands[to]) {
            if (pairs(held, card)) {
                mate = held;
            }
        }
        // k picks one of four lines for the character: character 2 gives offsets 8..11 from dpd1a
        // or dpn1a.
        int k = 4 * characters[to] + (int) (Math.random() * 4);
        if (mate != null) {
            hands[to].remove(mate);
            lay(mate);
            lay(card);
            if (to != 0) {
                say(to, StringIds.dpd1a + k, 0);
            }
        } else {
            hands[to].add(card);
            // An unpaired draw gets a comment only about 30% of the time, and the person never
            // speaks.
            if (to != 0 && Math.random() < 0.3) {
                say(to, StringIds.dpn1a + k, 0);
            }
        }
        if (place < 0 && hands[0].isEmpty()) {
            place = out;
        }
        // When the round is over, next(to) names the one seat still holding cards, whether that is
        // to or another seat, so hands[turn] below is never empty; the tests find it holding ODD
        // alone.
        turn = next(to);
        if (over()) {
            // The loser's last card turns face up, and a callout shows it.
            PhysicsBody last = hands[turn].get(0);
            Callout callout = new Callout("", last.targetPosition.x, last.targetPosition.y, -666);
            callout.bitmap = theme.createBitmap(last.variant, last.typeA, last.typeB);
            callouts.add(callout);
            // The win sound plays only when the person is not the loser, and place chooses it:
            // second out plays win1 in the tests.
            if (turn != 0) {
                play(soundPlayer.winSound(place));
            }
        }
        // The pause before the next seat acts counts from this draw.
        startTime = SystemClock.uptimeMillis();
        save();
    }

    public void say(int seat, int textId, float delay) {
        // (2 * seat - 1) * width / 6 puts seats 1, 2 and 3 at 1/6, 1/2 and 5/6 of the width, like
        // their hands and names. y is the lower edge of their cards, whose centres sit at 0.09 *
        // width + cardH / 2.
        Callout callout = new Callout(activity.getString(textId), (2 * seat - 1) * width / 6f, 0.09f * width + cardH, -666);
        callout.delay = delay;
        callouts.add(callout);
    }

    public void play(int sound) {
        // SoundPool.play with equal left and right volume, priority 1, no loop and normal rate.
        AssetLoader.soundPool.play(AssetLoader.instance.getSoundId(sound), volume, volume, 1, 0, 1);
    }

    // The person's tap: after a round the next one, at the person's turn a draw from the neighbour.
    public void tap(VelocityTracker tracker) {
        if (over()) {
            proceed();
            return;
        }
        // The person draws only on their own turn and only once all pairs are down.
        if (turn != 0 || hasPairs()) {
            return;
        }
        int from = next(0);
        List<PhysicsBody> hand = hands[from];
        // Searches from the top, because later cards are drawn over earlier ones, so the topmost
        // card under the finger wins. The hit box extends half a card each way, and tilted is
        // passed along for tilted cards.
        for (int i = hand.size() - 1; i >= 0; i--) {
            PhysicsBody card = hand.get(i);
            if (card.hitTest(tracker.lastX(), tracker.lastY(), 0.5f * cardW, 0.5f * cardH, tilted)) {
                // The card leaves with the finger's estimated velocity.
                card.velocity = tracker.estimateVelocity();
                play(soundPlayer.randomDrawSound());
                draw(0, from, card);
                return;
            }
        }
    }

    // Spreads a hand around (x, y), its cards at most step apart and within room.
    public static void spread(List<PhysicsBody> hand, float x, float y, float room, float step) {
        int n = hand.size();
        if (n > 1) {
            // The step shrinks so that n cards span at most room. On a 1080 by 1920 canvas, the
            // person's 13 cards get cardW 172.8, room 820.8 and step min(103.68, 68.4) = 68.4. The
            // cards then run from x 129.6 to 950.4, leaving 4% of the width clear at each side.
            step = Math.min(step, room / (n - 1));
        }
        for (int i = 0; i < n; i++) {
            hand.get(i).targetPosition.x = x + (i - 0.5f * (n - 1)) * step;
            hand.get(i).targetPosition.y = y;
            hand.get(i).targetAngle = 0;
        }
    }

    /**
     * Runs every game frame, so targets follow the canvas size and the hands' current contents;
     * cardW uses the shorter side so cards fit in landscape too.
     */
    public void layout(int w, int h) {
        width = w;
        cardW = 0.16f * Math.min(w, h);
        cardScale = cardW / theme.width;
        cardH = cardScale * theme.height;
        // The person's cards are centred 0.65 card heights above the bottom, leaving 0.15 card
        // heights below them.
        spread(hands[0], 0.5f * w, h - 0.65f * cardH, 0.92f * w - cardW, 0.6f * cardW);
        for (int s = 1; s < 4; s++) {
            // Opponents' hands sit in their thirds, with their tops 0.09 * w down, below the names
            // at 0.065 * w. With 13 cards at 1080 px wide, room is 162 and the step is 13.5.
            spread(hands[s], (2 * s - 1) * w / 6f, 0.09f * w + 0.5f * cardH, 0.31f * w - cardW, 0.3f * cardW);
        }
        for (PhysicsBody card : pile) {
            // Each pile card keeps its own drift and spin around the centre, and both drift
            // offsets are scaled by the width.
            card.targetPosition.x = 0.5f * w + card.drift.x * w;
            card.targetPosition.y = 0.5f * h + card.drift.y * w;
            card.targetAngle = card.spin;
        }
    }

    /**
     * Returns true while cards move, a seat is waiting to act or callouts remain; the menu and
     * rules screens return false.
     */
    public boolean render(Canvas c, float dt, int w, int h) {
        if (screen == GameScreen.menu) {
            menu.updateBounds(c, dt);
            return false;
        }
        if (screen == GameScreen.rules) {
            infoPanel.drawInfo(c, special());
            return false;
        }
        // Physics runs before taps and opponents, so a tap tests the positions as moved in this
        // frame.
        layout(w, h);
        List<PhysicsBody> cards = new ArrayList<PhysicsBody>(pile);
        for (List<PhysicsBody> hand : hands) {
            cards.addAll(hand);
        }
        boolean moving = false;
        for (PhysicsBody card : cards) {
            // A new deal starts each card from the centre as its anchor; update then carries it to
            // its target, with the delay that deal gave it.
            if (placing == 1) {
                card.anchor = new Vec2(0.5f * w, 0.5f * h);
                card.position.set(card.anchor);
            } else if (placing == 2) {
                card.position.set(card.targetPosition);
                card.angle = card.targetAngle;
            }
            moving |= card.update(dt);
        }
        // Greetings come once per deal, with seats 1 to 3 each 0.6 later than the one before.
        if (placing == 1) {
            for (int s = 1; s < 4; s++) {
                say(s, StringIds.dp1 + characters[s], 0.6f * s);
            }
        }
        // Cleared after one frame, so placing affects only the first game frame after a deal or
        // restore.
        placing = 0;
        soundPlayer.updateSounds(dt, volume);

        for (VelocityTracker tracker : pendingEvents) {
            tap(tracker);
        }
        pendingEvents.clear();
        // Pending pairs make a seat wait too, including the person's own pairs, which render lays
        // down for them.
        boolean waiting = !over() && (turn != 0 || hasPairs());
        // layPairs does not reset startTime, so once the laid cards come to rest the draw follows
        // with no further pause.
        if (waiting && !moving && SystemClock.uptimeMillis() - startTime > PAUSE) {
            if (hasPairs()) {
                layPairs();
            } else {
                List<PhysicsBody> hand = hands[next(turn)];
                // The acting seat draws a random card from the next seat that holds cards.
                draw(turn, next(turn), hand.get((int) (Math.random() * hand.size())));
            }
        }

        for (PhysicsBody card : pile) {
            drawCard(c, card, true);
        }
        boolean over = over();
        // Seat 3 is drawn first and the person last, so the person's hand lies over the others;
        // opponents' faces show only once the round is over.
        for (int s = 3; s >= 0; s--) {
            for (PhysicsBody card : hands[s]) {
                drawCard(c, card, s == 0 || over);
            }
        }
        namePaint.setTextSize(0.045f * w);
        for (int s = 1; s < 4; s++) {
            c.drawText(activity.getString(NAMES[characters[s]]), (2 * s - 1) * w / 6f, 0.065f * w, namePaint);
        }
        // i-- keeps the index on the callout that slid into a removed one's place.
        for (int i = 0; i < callouts.size(); i++) {
            if (!callouts.get(i).drawFrame(c, dt)) {
                callouts.remove(i--);
            }
        }
        return moving || waiting || !callouts.isEmpty();
    }

    public void drawCard(Canvas c, PhysicsBody card, boolean faceUp) {
        // The bitmap is centred on the origin, scaled, rotated about the card's centre, then moved
        // to the card's position; tilted adds the card's own spin to its angle.
        Bitmap bitmap = faceUp ? theme.createBitmap(card.variant, card.typeA, card.typeB) : back();
        matrix.setTranslate(-0.5f * bitmap.getWidth(), -0.5f * bitmap.getHeight());
        matrix.postScale(cardScale, cardScale);
        matrix.postRotate(tilted ? card.angle + card.spin : card.angle);
        matrix.postTranslate(card.position.x, card.position.y);
        c.drawBitmap(bitmap, matrix, paint);
    }

    // A plain card back of the deck's card size: a rounded rectangle in one colour with a border.
    public Bitmap back() {
        // Rebuilt only when missing or when the theme's size differs, for example after switching
        // decks.
        if (back == null || back.getWidth() != theme.width || back.getHeight() != theme.height) {
            back = Bitmap.createBitmap(theme.width, theme.height, Bitmap.Config.ARGB_8888);
            // The inset is 3% of the width and the corner radius twice that. The border stroke is
            // one inset wide and centred on the rect's edge, so it stays inside the bitmap.
            float inset = 0.03f * theme.width;
            RectF rect = new RectF(inset, inset, theme.width - inset, theme.height - inset);
            Paint p = new Paint();
            p.setAntiAlias(true);
            p.setColor(0xFF23488C);
            new Canvas(back).drawRoundRect(rect, 2 * inset, 2 * inset, p);
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(inset);
            p.setColor(0xFFF2F2F2);
            new Canvas(back).drawRoundRect(rect, 2 * inset, 2 * inset, p);
        }
        return back;
    }
}
