/*
 * Relays support dialog events to a named Unity object. A close sends OnMyComSupportClosed with an
 * empty argument, and an error sends OnMyComSupportError with the exception message.
 */
package com.my.moba.mrgs.mycomsupport;

import com.unity3d.player.UnityPlayer;

import ru.mail.mrgservice.MRGSMyComSupportDialog;

public class MyComListenerImpl implements MRGSMyComSupportDialog.MyComListener {

    private final String mListenerGO;
    private final boolean mHandledError;

    public MyComListenerImpl(String listener, boolean handledError) {
        mListenerGO = listener;
        mHandledError = handledError;
    }

    @Override
    public void onMyComSupportClose() {
        UnityPlayer.UnitySendMessage(mListenerGO, "OnMyComSupportClosed", "");
    }

    @Override
    public boolean onMyComSupportError(Exception e) {
        UnityPlayer.UnitySendMessage(mListenerGO, "OnMyComSupportError", e.getMessage());
        // Returns the flag set at construction whatever the exception is, so the answer to the
        // dialog is fixed per instance.
        return mHandledError;
    }
}
