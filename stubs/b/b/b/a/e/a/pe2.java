package b.b.b.a.e.a;

/**
 * Stand-in for the ad SDK's interstitial manager: e is the ad that a request has made ready, or
 * null while none is.
 */
public class pe2 {
    public Ad e;

    public static class Ad {
        public boolean H() {
            return true;
        }
    }
}
