/*
 * Exercises CheckOBBRequest's error dialog under Robolectric. Setup launches POHActivity and sets
 * the four localized strings; each test then calls the static ShowError with a game-object name
 * and inspects the latest AlertDialog. Button clicks are posted to the main looper, so click idles
 * it before the test asserts anything. The store button is expected to start an ACTION_VIEW intent
 * for the market URI and then send OnDismiss. When the Play Store package resolves that intent,
 * the intent is pinned to it; otherwise it opens the web page. The quit button sends only OnQuit.
 */
package com.my.moba.ent.obb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.my.moba.pohactivity.POHActivity;
import com.unity3d.player.UnityMessages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CheckOBBRequestTest {
    /**
     * installApp registers resolvers for exactly this ACTION_VIEW URI, so it has to equal the URI
     * CheckOBBRequest builds for this package.
     */
    private static final String MARKET = "market://details?id=com.my.moba.pohactivity";

    private POHActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(POHActivity.class).setup().get();
        // The order is title, message, positive button, negative button, as the first test
        // confirms.
        CheckOBBRequest.SetLocalization("Title", "Text", "Store", "Leave");
    }

    private AlertDialog showError() {
        CheckOBBRequest.ShowError("OBB");
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** Dialog buttons post their clicks to the main looper. */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Makes the package manager resolve the market intent to an activity in packageName, named
     * packageName plus ".Main"; the store test expects that component back on the started intent.
     */
    private void installApp(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.name = packageName + ".Main";
        info.activityInfo.packageName = packageName;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET)), info);
    }

    @Test
    public void showsTheGivenTextsAndCantBeCancelled() {
        AlertDialog dialog = showError();
        ShadowAlertDialog shadow = shadowOf(dialog);
        assertEquals("Title", shadow.getTitle().toString());
        assertEquals("Text", shadow.getMessage().toString());
        assertEquals("Store", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Leave", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertFalse(shadow.isCancelable());
    }

    @Test
    public void showErrorFromUnitysPlayerThreadShowsTheDialogOnTheUiThread() throws Exception {
        // ShowError runs off the main thread, and the dialog shows only after the main looper
        // runs, so the call has to hand the dialog to the UI thread.
        Thread player = new Thread(() -> CheckOBBRequest.ShowError("OBB"));
        player.start();
        player.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
    }

    @Test
    public void visitPlayStoreStartsTheStoreAppThenSendsOnDismiss() {
        installApp("com.android.vending");
        click(showError(), DialogInterface.BUTTON_POSITIVE);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse(MARKET), started.getData());
        assertEquals(new ComponentName("com.android.vending", "com.android.vending.Main"), started.getComponent());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        // The mask limits the check to these three flags, so any other flags on the intent do not
        // fail it.
        assertEquals(flags, started.getFlags() & flags);
        // An empty string means OnDismiss was sent with an empty argument.
        assertEquals("", UnityMessages.last("OBB", "OnDismiss"));
    }

    @Test
    public void withoutTheStoreAppVisitPlayStoreOpensTheWebPage() {
        installApp("com.other.market");
        click(showError(), DialogInterface.BUTTON_POSITIVE);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.my.moba.pohactivity"), started.getData());
        // The only resolver registered belongs to another package, so the intent carries no
        // component and targets the web URI instead.
        assertNull(started.getComponent());
        assertEquals("", UnityMessages.last("OBB", "OnDismiss"));
    }

    @Test
    public void quitSendsOnQuit() {
        click(showError(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("", UnityMessages.last("OBB", "OnQuit"));
        // Quitting must not also send OnDismiss.
        assertNull(UnityMessages.last("OBB", "OnDismiss"));
    }
}
