/*
 * Tests the MyCom support window wrapper together with the ticket wrapper and listener. showWindow
 * builds a wrapper for "Support", sets its error strings and shows it; offline() clears the active
 * network so that showing fails with an error. handledError decides whether that error only
 * reaches the game object or also raises an alert. The ticket test advances the main-looper clock
 * to check immediate and delayed checks and which game object receives their answers.
 */
package com.my.moba.mrgs.mycomsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.WindowManager;

import com.my.moba.pohactivity.POHActivity;
import com.unity3d.player.UnityMessages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MRGSMyComSupportDialogWrapperTest {
    private POHActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(POHActivity.class).setup().get();
    }

    private void offline() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    private static MRGSMyComSupportDialogWrapper showWindow(boolean handledError) {
        MRGSMyComSupportDialogWrapper support = new MRGSMyComSupportDialogWrapper("secret", "Support", handledError);
        // As the offline test shows, the order is message, title, then the positive button's text.
        support.setErrorStrings("No connection", "Error", "Close");
        support.show();
        return support;
    }

    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
    }

    @Test
    public void showShowsTheWindowFullScreenAndDismissSendsOnMyComSupportClosed() {
        MRGSMyComSupportDialogWrapper support = showWindow(false);
        Dialog window = ShadowDialog.getLatestDialog();
        assertTrue(window.isShowing());
        // The mask checks only FLAG_FULLSCREEN and ignores the window's other flags.
        assertTrue((window.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertNull(UnityMessages.last("Support", "OnMyComSupportClosed"));

        support.dismiss();
        // OnMyComSupportClosed arrives only after the main looper runs; idle(0) runs what is
        // already due.
        idle(0);
        assertEquals("", UnityMessages.last("Support", "OnMyComSupportClosed"));
    }

    @Test
    public void offlineAnUnhandledErrorIsSentAndAlerted() {
        offline();
        showWindow(false);
        // The error text sent to Unity is fixed and differs from the localized message set above.
        assertEquals("No network connection", UnityMessages.last("Support", "OnMyComSupportError"));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Error", shadowOf(alert).getTitle().toString());
        assertEquals("No connection", shadowOf(alert).getMessage().toString());
        assertEquals("Close", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void offlineAHandledErrorIsSentWithoutAnAlert() {
        offline();
        showWindow(true);
        assertEquals("No network connection", UnityMessages.last("Support", "OnMyComSupportError"));
        // With handledError true, no alert dialog is created at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void ticketChecksAnswerTheLastWrappersGameObject() {
        MRGSMyComSupportTicketWrapper tickets = new MRGSMyComSupportTicketWrapper("Tickets");
        tickets.checkTickets();
        idle(0);
        // The answer arrives as the string "0" only after the main looper runs.
        assertEquals("0", UnityMessages.last("Tickets", "OnTicketResponse"));

        tickets.checkTicketsWithDelay(5);
        // With a 5-second delay, only the first answer exists at 4 seconds, and the second arrives
        // at 5.
        idle(4);
        assertEquals(1, UnityMessages.sent("Tickets", "OnTicketResponse").size());
        idle(1);
        assertEquals(2, UnityMessages.sent("Tickets", "OnTicketResponse").size());

        // A check from a support-window wrapper answers "Support" and leaves the count for
        // "Tickets" at 2, so answers go to the game object of the wrapper that checked last.
        new MRGSMyComSupportDialogWrapper("secret", "Support", false).checkTickets();
        idle(0);
        assertEquals("0", UnityMessages.last("Support", "OnTicketResponse"));
        assertEquals(2, UnityMessages.sent("Tickets", "OnTicketResponse").size());

        new MRGSMyComSupportTicketListener("Tickets").onTicketResponse(true);
        // The listener turns a true response into "1" on its own game object.
        assertEquals("1", UnityMessages.last("Tickets", "OnTicketResponse"));
    }
}
