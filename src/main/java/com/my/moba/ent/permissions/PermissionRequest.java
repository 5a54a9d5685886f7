/*
 * Asks the user for one runtime permission on behalf of Unity and reports the outcome to a
 * GameObject as OnSuccess, OnCancel or OnQuit, with the permission name as argument. SetArguments
 * must be called first to set the permission and receiver; SetLocalization optionally replaces
 * dialog texts. RequestPermission attaches a headless fragment kept in a static field; its next
 * onResume performs the first check, and later calls check directly. A denial leads either to a
 * rationale dialog or, when the system will no longer prompt, to a dialog that opens app settings,
 * after which the next resume checks again. Dispose detaches the fragment.
 */
package com.my.moba.ent.permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v13.app.FragmentCompat;
import android.support.v4.content.ContextCompat;

import com.unity3d.player.UnityPlayer;

@SuppressWarnings("unused")
public class PermissionRequest
        extends Fragment {
    static final String TAG = PermissionRequest.class.getSimpleName();

    static String sGameObjectName;
    static String sPermission;

    static final String ON_SUCCESS = "OnSuccess";
    static final String ON_CANCEL = "OnCancel";
    static final String ON_QUIT = "OnQuit";

    /**
     * The one shared fragment; static so repeated Unity calls reuse it, and cleared only by
     * Dispose.
     */
    static PermissionRequest currentPermissionRequest = null;

    /**
     * Captured when the fragment object is constructed, so it is whichever Unity activity is
     * current at that moment.
     */
    Activity mActivity = UnityPlayer.currentActivity;

    /**
     * Set before the fragment is attached and before settings are opened; onResume consumes it to
     * run exactly one check.
     */
    boolean shouldRequestOnResume;

    static String sPermissionRequestTitle = "Permission Request";
    static String sPermissionRequestText = "Planet of Heroes requires some permissions for installation and running the game.\n\nStorage: Required to install and load game files.";
    static String sPermissionRequestOkButtonTitle = "Ok";
    static String sPermissionDeniedTitle = "Permissions denied";
    static String sPermissionDeniedText = "Planet of Heroes requires some permissions for installation and running the game. Open the Settings, navigate to Permissions and activate the Storage permission.\n\nStorage: Required to install and load game assets.";
    static String sPermissionDeniedOpenSettingsButtonTitle = "Open Settings";
    static String sPermissionDeniedQuitButtonTitle = "Quit";

    public static void SetLocalization(String PermissionRequestTitle, String PermissionRequestText, String PermissionRequestOkButtonTitle, String PermissionDeniedTitle, String PermissionDeniedText, String PermissionDeniedOpenSettingsButtonTitle, String PermissionDeniedQuitButtonTitle)
    {
        sPermissionRequestTitle = PermissionRequestTitle;
        sPermissionRequestText = PermissionRequestText;
        sPermissionRequestOkButtonTitle = PermissionRequestOkButtonTitle;
        sPermissionDeniedTitle = PermissionDeniedTitle;
        sPermissionDeniedText = PermissionDeniedText;
        sPermissionDeniedOpenSettingsButtonTitle = PermissionDeniedOpenSettingsButtonTitle;
        sPermissionDeniedQuitButtonTitle = PermissionDeniedQuitButtonTitle;
    }

    public static void Dispose()
    {
        // Posted to the UI thread, so removal is ordered after any pending RequestPermission
        // runnable; commitAllowingStateLoss lets it proceed even after the activity saved its
        // state.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (currentPermissionRequest != null)
                {
                    UnityPlayer.currentActivity.getFragmentManager()
                            .beginTransaction()
                            .remove(currentPermissionRequest)
                            .commitAllowingStateLoss();
                    currentPermissionRequest = null;
                }
            }
        });
    }

    public static void RequestPermission(final boolean reRequest)
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (currentPermissionRequest == null)
                    currentPermissionRequest = new PermissionRequest();

                // A fragment must be attached before it can request permissions, so a new one
                // defers its check to onResume; that deferred check always uses reRequest false,
                // whatever was passed here.
                if (!currentPermissionRequest.isAdded())
                {
                    currentPermissionRequest.shouldRequestOnResume = true;
                    UnityPlayer.currentActivity.getFragmentManager()
                            .beginTransaction()
                            .add(currentPermissionRequest, TAG)
                            .commitAllowingStateLoss();
                }
                else
                {
                    currentPermissionRequest.checkPermissions(reRequest);
                }
            }
        });
    }

    public static void SetArguments(String permission, String gameObjectName)
    {
        sPermission = permission;
        sGameObjectName = gameObjectName;
    }

    /**
     * Granted sends OnSuccess at once. Not granted calls the system prompt when reRequest is set
     * or no rationale is due; otherwise it shows the rationale dialog, whose button and back-key
     * cancel both return here with reRequest true.
     */
    void checkPermissions(boolean reRequest)
    {
        if (ContextCompat.checkSelfPermission(mActivity, sPermission) != PackageManager.PERMISSION_GRANTED) {
            // Example: on a first ask no rationale is due, so the system prompt appears; after one
            // plain denial a rationale is due, so the dialog comes first unless reRequest is true.
            if (reRequest || !FragmentCompat.shouldShowRequestPermissionRationale(this, sPermission)) {
                FragmentCompat.requestPermissions(this, new String[]{sPermission}, 0);
            } else {
                showRationale();
            }
        }
        else
        {
            UnityPlayer.UnitySendMessage(sGameObjectName, ON_SUCCESS, sPermission);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only index 0 is read because a single permission is requested; an empty array, as when
        // the request is interrupted, counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            UnityPlayer.UnitySendMessage(sGameObjectName, ON_SUCCESS, sPermission);
        } else {
            // A rationale still due means the user may be asked again, so Unity gets OnCancel;
            // none due means the system stopped prompting, leaving only the settings route.
            if (FragmentCompat.shouldShowRequestPermissionRationale(this, sPermission)) {
                UnityPlayer.UnitySendMessage(sGameObjectName, ON_CANCEL, sPermission);
            } else {
                showDeny();
            }
        }
    }

    @Override
    public void onResume() {
        if (shouldRequestOnResume)
        {
            checkPermissions(false);
            // Cleared right after the check, so the resume that follows the system prompt or any
            // dialog does not check a second time.
            shouldRequestOnResume = false;
        }
        super.onResume();
    }

    void openAppSettings()
    {
        // Set before leaving, so returning from settings runs a fresh check in onResume, which
        // sends OnSuccess if the user granted the permission there.
        shouldRequestOnResume = true;
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", mActivity.getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    void showDeny() {
        AlertDialog dialog = new AlertDialog.Builder(mActivity, android.R.style.Theme_DeviceDefault_Light_Dialog)
                .setTitle(sPermissionDeniedTitle).setMessage(sPermissionDeniedText)
                .setPositiveButton(sPermissionDeniedOpenSettingsButtonTitle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppSettings();
                    }
                })
                .setNegativeButton(sPermissionDeniedQuitButtonTitle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UnityPlayer.UnitySendMessage(sGameObjectName, ON_QUIT, sPermission);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // With setCancelable false the back key does not reach this listener; it
                        // runs only on a cancel issued from code.
                        checkPermissions(true);
                    }
                })
                .setCancelable(false)
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    void showRationale() {
        // Unlike showDeny this dialog stays cancelable by the back key, and cancelling leads to
        // the same system prompt as the button; outside touches are ignored.
        AlertDialog dialog = new AlertDialog.Builder(mActivity, android.R.style.Theme_DeviceDefault_Light_Dialog)
                .setTitle(sPermissionRequestTitle).setMessage(sPermissionRequestText)
                .setPositiveButton(sPermissionRequestOkButtonTitle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checkPermissions(true);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        checkPermissions(true);
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

}
