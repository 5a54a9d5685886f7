// Replacement for the MRGS SDK's support tickets: the support server is a stand-in that holds no
// answers, so every check tells the listener false.
package ru.mail.mrgservice;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MRGSMyComSupport {
    public interface TicketListener {
        void onTicketResponse(boolean hasAnswers);
    }

    private static TicketListener sTicketListener;

    public static void setTicketListener(TicketListener listener) {
        sTicketListener = listener;
    }

    public static void checkTickets(Activity activity) {
        checkTicketsWithDelay(activity, 0);
    }

    /** delay is in seconds. */
    public static void checkTicketsWithDelay(Activity activity, int delay) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (sTicketListener != null) {
                    sTicketListener.onTicketResponse(false);
                }
            }
        }, delay * 1000L);
    }
}
