// Replacement for the MRGS SDK's service, which can't be had here. Its server-data server is a
// stand-in that holds nothing, so each session start hands empty maps to the delegate.
package ru.mail.mrgservice;

import android.app.Activity;
import android.util.Log;

public class MRGService {
    static final String TAG = "MRGService";

    private static MRGService sInstance;

    private final MRGSServerData.MRGSServerDataDelegate mDelegate;

    private MRGService(MRGSServerData.MRGSServerDataDelegate delegate) {
        mDelegate = delegate;
    }

    public static void service(Activity activity, MRGSServerData.MRGSServerDataDelegate delegate, String appId, String secret) {
        sInstance = new MRGService(delegate);
        Log.i(TAG, "service " + appId);
    }

    /** The instance made by service(), or null before. */
    public static MRGService instance() {
        return sInstance;
    }

    public void onStart(Activity activity) {
        Log.i(TAG, "onStart");
        mDelegate.loadServerDataDidFinished(new MRGSMap());
        mDelegate.loadPromoBannersDidFinished(new MRGSMap());
    }

    public void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }
}
