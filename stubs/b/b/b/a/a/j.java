package b.b.b.a.a;

import android.content.Context;
import android.util.Log;

import b.b.b.a.e.a.pe2;

/**
 * Stand-in for the ad SDK's interstitial ad. No ad service is reached: a load request makes an ad
 * ready at once, and showing it only writes a log line, then tells the listener that it closed.
 */
public class j {
    public final pe2 a_5 = new pe2();
    public b_2 listener;
    public String unitId;

    public j(Context context) {
    }

    public void a(b_2 listener) {
        this.listener = listener;
    }

    public void a(String unitId) {
        this.unitId = unitId;
    }

    public void a(d request) {
        a_5.e = new pe2.Ad();
    }

    public void a() {
        if (a_5.e == null) return;
        a_5.e = null;
        Log.i("ads", "interstitial " + unitId + " shown");
        if (listener != null) listener.a();
    }
}
