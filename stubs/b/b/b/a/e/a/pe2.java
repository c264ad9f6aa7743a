package b.b.b.a.e.a;

import android.os.RemoteException;

/**
 * Stand-in for the ad SDK's interstitial manager: e is the ad that a request has made ready, or
 * null while none is.
 */
public class pe2 {
    public Ad e;

    public static class Ad {
        // As a call to the ad service, it may throw RemoteException, which the caller catches.
        public boolean H() throws RemoteException {
            return true;
        }
    }
}
