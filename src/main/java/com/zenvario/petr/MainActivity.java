/*
 * Sets up a full-screen GameView as the activity's content and keeps a static array of j objects,
 * cycled through by currentIndex. onCreate builds each entry, registers a callback that calls
 * loadNextAd, and then calls loadNextAd once. showAdIfLoaded calls a() on the current slot only
 * when its pe2 check reports true, then advances to the next slot.
 */
package com.zenvario.petr;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import app.icons.render.GameView;
import b.b.b.a.a.j;
import b.b.b.a.e.a.pe2;

public class MainActivity extends Activity {

    /**
     * Static and assigned only in onCreate, so it stays null until the first activity is created.
     */
    public static SharedPreferences preferences;
    public GameView contentView;
    /**
     * With length 1, every modulo by ads.length yields 0, so currentIndex always stays 0.
     */
    public static j[] ads = new j[1];
    public static int currentIndex;

    // Shows the current interstitial if it has finished loading, then starts loading the next one.
    public static boolean showAdIfLoaded() {
        pe2 adManager = ads[currentIndex].a_5;
        boolean shown = false;
        boolean loaded;
        try {
            // A null e counts as not loaded rather than throwing.
            if (adManager.e != null) {
                loaded = adManager.e.H();
            } else {
                loaded = false;
            }
        } catch (RemoteException e) {
            // A RemoteException is logged and treated as not loaded, so nothing is shown.
            Log.e("petr", "#008 Must be called on the main UI thread.", e);
            loaded = false;
        }
        if (loaded) {
            ads[currentIndex].a();
            shown = true;
        }
        // Runs whether or not anything was shown, so the next slot always gets a fresh request.
        loadNextAd();
        return shown;
    }

    public static void loadNextAd() {
        // Wraps around the array; for example, with length 1, index 0 becomes (0 + 1) % 1 = 0.
        currentIndex = (currentIndex + 1) % ads.length;
        b.b.b.a.a.d.a_2 adRequestBuilder = new b.b.b.a.a.d.a_2();
        b.b.b.a.a.d adRequest = new b.b.b.a.a.d(adRequestBuilder, null);
        ads[currentIndex].a(adRequest);
    }

    @Override
    public void onBackPressed() {
        try {
            // super is never called, so the back key does not finish the activity, and any
            // Throwable from advance is only printed.
            if (contentView!=null) contentView.advance();
        }
        catch (Throwable t) { t.printStackTrace(); }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        contentView = new GameView(this);
        setContentView(contentView);
        // Dims the system bars.
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        // The volume keys control media sound.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        for (int i = 0; i < ads.length; ++i) {
            ads[i] = new j(this);
            ads[i].a(new b.b.b.a.a.b_2() {
                @Override
                public void a() {
                    loadNextAd();
                }
            });
        }
        // Only the first entry receives this string.
        ads[0].a("ca-app-pub-XXXXXXXXXXXXXXXX/NNNNNNNNNN");
        // Start from a random slot; loadNextAd advances it before loading.
        currentIndex = (int) (Math.random() * ads.length) % ads.length;
        loadNextAd();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
