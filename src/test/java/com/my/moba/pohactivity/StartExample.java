/*
 * Runs, once and in order, each entry point the game's scripts use against a launched POHActivity,
 * asserting nothing. Dialogs are answered by clicking, and the storage permission is granted
 * beforehand so the request succeeds without a prompt. A final day of main-looper time lets the
 * scheduled push and the ticket answer run.
 */
package com.my.moba.pohactivity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.my.deviceinfo.DeviceInfoProxy;
import com.my.moba.ent.obb.CheckOBBRequest;
import com.my.moba.ent.permissions.PermissionRequest;
import com.my.moba.mrgs.MRGSWrapper;
import com.my.moba.mrgs.billing.GooglePlayBillingWrapper;
import com.my.moba.mrgs.localpushes.LocalPushesWrapper;
import com.my.moba.mrgs.mycomsupport.MRGSMyComSupportDialogWrapper;
import com.my.moba.mrgs.mycomsupport.MRGSMyComSupportTicketWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.TimeUnit;

/**
 * The start example: plays the game's Unity scripts. It launches POHActivity, then calls each entry
 * point once; every message to Unity shows on standard output under the tag "Unity".
 * Run it with: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void playTheGamesScripts() {
        // This is set before launch so that the activity's own startup logs are printed too.
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(POHActivity.class).setup();

        DeviceInfoProxy deviceInfo = new DeviceInfoProxy();
        System.out.println("country " + deviceInfo.getCountryCode() + ", GMT offset " + deviceInfo.getTimeZoneSecondsFromGMT() + " s");

        CheckOBBRequest.SetLocalization("Game Files Missing", "Some game files are missing.", "Visit Play Store", "Quit");
        // The quit click below is posted to the main looper and runs at the idle(0) after the
        // permission request.
        CheckOBBRequest.ShowError("OBBChecker");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        PermissionRequest.SetLocalization("Permission Request", "Storage is needed.", "Ok", "Permissions denied", "Open the Settings.", "Open Settings", "Quit");
        PermissionRequest.SetArguments(Manifest.permission.WRITE_EXTERNAL_STORAGE, "Permissions");
        // With the permission granted first, the request takes the already-granted path and sends
        // OnSuccess without a system prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PermissionRequest.RequestPermission(false);
        idle(0);

        MRGSWrapper mrgs = new MRGSWrapper();
        // Added before Init, this metric is queued and then flushed by Init, as MRGSWrapperTest
        // checks.
        mrgs.AddMetric(1, 2, 3, 4);
        mrgs.Init("appId", "secret");
        mrgs.RegisterAndAuthorizeUser("player-1");

        GooglePlayBillingWrapper billing = new GooglePlayBillingWrapper();
        billing.init("Billing");
        billing.getProductsInfo(new String[]{"gems_100"});
        // Nothing pays for this purchase, so it ends in PaymentFailed, as the billing test shows.
        billing.buyItem("gems_100");

        LocalPushesWrapper pushes = new LocalPushesWrapper("LocalPushes");
        // Unix seconds one minute ahead, the unit time_sec_epoch takes.
        long inAMinute = System.currentTimeMillis() / 1000 + 60;
        pushes.addLocalPush("{\"id\":\"7\",\"message\":\"Come back\",\"sound\":\"\",\"large_icon\":\"\",\"icon\":\"\",\"badge_number\":1,"
                + "\"time_sec_epoch\":" + inAMinute + ",\"group_id\":1,\"group_title\":\"Heroes\",\"group_message\":\"\"}");
        System.out.println("pending local pushes " + pushes.getAllLocalPushes());

        MRGSMyComSupportDialogWrapper support = new MRGSMyComSupportDialogWrapper("secret", "Support", false);
        support.setErrorStrings("No connection", "Error", "Ok");
        support.show();
        // Dismissing right after show sends OnMyComSupportClosed once the looper runs.
        support.dismiss();

        new MRGSMyComSupportTicketWrapper("Support").checkTickets();
        // A day of main-looper time delivers the push due in a minute and the ticket answer.
        idle(24 * 60 * 60);
    }

    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
    }
}
