/*
 * Shows a non-cancelable dialog saying game files are missing, and reports the player's choice
 * back to a Unity GameObject by name. Unity may first call SetLocalization to replace the default
 * texts, then ShowError, which stores the receiver name and builds the dialog on the UI thread.
 * The store button opens this app's own store page and then sends OnDismiss. It uses the Play
 * Store app when that app resolves the market link, and the web page otherwise. The quit button
 * sends OnQuit.
 */
package com.my.moba.ent.obb;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.unity3d.player.UnityPlayer;

import java.util.List;

@SuppressWarnings("unused")
public class CheckOBBRequest {
    /**
     * Receiver of OnQuit and OnDismiss; each ShowError call overwrites it, and the buttons read it
     * only when pressed, so a later call also redirects messages from a dialog already on screen.
     */
    static String sGameObjectName;

    static final String ON_QUIT = "OnQuit";
    static final String ON_DISMISS = "OnDismiss";

    static String sGameFilesMissingTitle = "Game Files Missing";
    static String sGameFilesMissingText = "The game installation files are missing partially in the file you have obtained. Please visit the Google Play Store and re-download Planet of Heroes.";
    static String sVisitPlayStoreButtonTitle = "Visit Play Store";
    static String sQuitButtonTitle = "Quit";


    /**
     * Replaces all four texts; only dialogs built after this call see them, because
     * showErrorInternal reads the fields when it runs.
     */
    public static void SetLocalization(String GameFilesMissingTitle, String GameFilesMissingText, String VisitPlayStoreButtonTitle, String QuitButtonTitle) {
        sGameFilesMissingTitle = GameFilesMissingTitle;
        sGameFilesMissingText = GameFilesMissingText;
        sVisitPlayStoreButtonTitle = VisitPlayStoreButtonTitle;
        sQuitButtonTitle = QuitButtonTitle;
    }

    public static void ShowError(String gameObjectName) {
        sGameObjectName = gameObjectName;
        // Unity calls this from its player thread; the dialog must be built on the UI thread.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showErrorInternal();
            }
        });
    }

    public static void openApp(Context context) {
        final String appPackageName = context.getPackageName();
        Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));

        boolean playStoreFound = false;
        // Lists every activity able to handle the market link, but only one from the
        // "com.android.vending" package is taken, so other apps claiming the scheme are passed
        // over.
        final List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(storeIntent, 0);
        for (final ResolveInfo info : matches) {
            if (info.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                final ActivityInfo activity = info.activityInfo;
                final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);

                // NEW_TASK lets a non-activity context start the store; together with the reset
                // and clear-top flags the store opens at its details page rather than inside a
                // stale task.
                storeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                storeIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                storeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                storeIntent.setComponent(name);

                playStoreFound = true;
                break;
            }
        }
        // With no match, the web URL replaces the whole intent, so the flags and explicit
        // component set in the loop are not used in that case.
        if (!playStoreFound) {
            storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
        }
        context.startActivity(storeIntent);
   }

    static void showErrorInternal()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity, android.R.style.Theme_DeviceDefault_Light_Dialog);
        builder.setTitle(sGameFilesMissingTitle).setMessage(sGameFilesMissingText)
                .setPositiveButton(sVisitPlayStoreButtonTitle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openApp(UnityPlayer.currentActivity);
                        // OnDismiss follows the store launch; the click itself closes the dialog,
                        // as any AlertDialog button does.
                        UnityPlayer.UnitySendMessage(sGameObjectName, ON_DISMISS, "");
                    }
                })
                .setNegativeButton(sQuitButtonTitle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UnityPlayer.UnitySendMessage(sGameObjectName, ON_QUIT, "");
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // The back key cannot cancel this dialog because setCancelable is false,
                        // so this path runs only when the dialog is cancelled from code.
                        UnityPlayer.UnitySendMessage(sGameObjectName, ON_DISMISS, "");
                    }
                })
                .setCancelable(false);

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

}
