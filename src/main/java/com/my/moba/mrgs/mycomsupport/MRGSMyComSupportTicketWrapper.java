/*
 * Registers a ticket listener for a Unity object when constructed. It then asks the support
 * service to check tickets for the stored activity, either at once or after a delay.
 */
package com.my.moba.mrgs.mycomsupport;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import ru.mail.mrgservice.MRGSMyComSupport;

public class MRGSMyComSupportTicketWrapper {

    private final Activity mActivity;

    public MRGSMyComSupportTicketWrapper(Activity activity, String listener) {
        mActivity = activity;
        // Registration goes through a static setter, not through this instance.
        MRGSMyComSupport.setTicketListener(new MRGSMyComSupportTicketListener(listener));
    }

    public MRGSMyComSupportTicketWrapper(String listener) {
        this(UnityPlayer.currentActivity, listener);
    }

    public void checkTickets() {
        MRGSMyComSupport.checkTickets(mActivity);
    }

    public void checkTicketsWithDelay(int delay) {
        MRGSMyComSupport.checkTicketsWithDelay(mActivity, delay);
    }
}
