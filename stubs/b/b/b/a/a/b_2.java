package b.b.b.a.a;

/**
 * Stand-in for the ad SDK's listener: a() is called when a shown interstitial closes.
 */
public abstract class b_2 {
    public void a() {
    }
}
