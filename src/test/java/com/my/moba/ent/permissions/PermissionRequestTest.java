/*
 * Drives PermissionRequest's flow for the storage permission through Robolectric's activity and
 * package-manager shadows. Setup clears the static currentPermissionRequest and then sets the
 * permission, the game object "Perm" and seven localized strings. The system prompt appears as an
 * intent started for a result; systemAnswers checks that intent and answers it with one grant
 * code. Each outcome is read back either as the last OnSuccess, OnCancel or OnQuit message, each
 * carrying the permission name, or as the latest AlertDialog.
 */
package com.my.moba.ent.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.my.moba.pohactivity.POHActivity;
import com.unity3d.player.UnityMessages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private ActivityController<POHActivity> controller;
    private POHActivity activity;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(POHActivity.class).setup();
        activity = controller.get();
        // Static fields outlive a single test in the same JVM, so a request left here by an
        // earlier test would otherwise still be set.
        PermissionRequest.currentPermissionRequest = null;
        PermissionRequest.SetArguments(STORAGE, "Perm");
        // The tests below check the first two strings as the rationale dialog's title and message,
        // and the fourth and fifth as the denied dialog's.
        PermissionRequest.SetLocalization("Why", "Storage please", "Fine", "Denied", "Go to settings", "Settings", "Leave");
    }

    private void request() {
        PermissionRequest.RequestPermission(false);
        // Idling the main looper runs whatever RequestPermission posted there before the test
        // looks at the results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void rationaleDue(boolean due) {
        // After a denial, this value decides the outcome: when a rationale is due the result is
        // OnCancel, and otherwise the denied dialog appears, as the two denial tests show.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, due);
    }

    /** Checks that the system was asked for the storage permission, and answers. */
    private void systemAnswers(int grant) {
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, asked.intent.getAction());
        String[] names = asked.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertEquals(Arrays.asList(STORAGE), Arrays.asList(names));
        // The answer mirrors the platform's result: the requested names plus one result code per
        // name.
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{grant});
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, answer);
    }

    /** Dialog buttons post their clicks to the main looper. */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void alreadyGrantedSendsOnSuccessAndDisposeRemovesTheFragment() {
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        request();
        assertEquals(STORAGE, UnityMessages.last("Perm", "OnSuccess"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // The request lives in a fragment under PermissionRequest.TAG. The fragment stays attached
        // after success until Dispose removes it.
        assertNotNull(activity.getFragmentManager().findFragmentByTag(PermissionRequest.TAG));

        PermissionRequest.Dispose();
        // The fragment's removal takes effect only once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getFragmentManager().findFragmentByTag(PermissionRequest.TAG));
    }

    @Test
    public void notGrantedAsksTheSystemAndAGrantSendsOnSuccess() {
        request();
        // Nothing is sent until the system answers.
        assertNull(UnityMessages.last("Perm", "OnSuccess"));
        systemAnswers(PackageManager.PERMISSION_GRANTED);
        assertEquals(STORAGE, UnityMessages.last("Perm", "OnSuccess"));
    }

    @Test
    public void aDenialWhileARationaleMayShowSendsOnCancel() {
        request();
        // The rationale is set after the request but before the answer, so the flow sees it when
        // the denial arrives.
        rationaleDue(true);
        systemAnswers(PackageManager.PERMISSION_DENIED);
        assertEquals(STORAGE, UnityMessages.last("Perm", "OnCancel"));
    }

    @Test
    public void aDenialForGoodShowsTheDeniedDialog() {
        request();
        systemAnswers(PackageManager.PERMISSION_DENIED);
        // No rationale is due here, so the denial counts as final and a dialog appears instead of
        // OnCancel.
        assertNull(UnityMessages.last("Perm", "OnCancel"));
        AlertDialog dialog = latestDialog();
        assertEquals("Denied", shadowOf(dialog).getTitle().toString());
        assertEquals("Go to settings", shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());

        click(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:com.my.moba.pohactivity"), settings.getData());

        // Back from Settings, still denied: the check runs again and asks the system.
        controller.pause().stop().restart().start().resume();
        // This second denial brings the denied dialog back, and its negative button then quits
        // with OnQuit.
        systemAnswers(PackageManager.PERMISSION_DENIED);
        click(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(STORAGE, UnityMessages.last("Perm", "OnQuit"));
    }

    @Test
    public void aLaterRequestShowsTheRationaleWhoseOkAsksAgain() {
        request();
        systemAnswers(PackageManager.PERMISSION_DENIED);
        rationaleDue(true);
        // With a rationale now due, the second request shows the explanation dialog instead of
        // prompting at once.
        request();
        AlertDialog dialog = latestDialog();
        assertEquals("Why", shadowOf(dialog).getTitle().toString());
        assertEquals("Storage please", shadowOf(dialog).getMessage().toString());
        // The system is not asked again until the rationale's positive button is clicked.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        click(dialog, DialogInterface.BUTTON_POSITIVE);
        systemAnswers(PackageManager.PERMISSION_GRANTED);
        assertEquals(STORAGE, UnityMessages.last("Perm", "OnSuccess"));
    }
}
