/*
 * Bridges a Unity caller to the support dialog. The constructor builds a dialog listener and a
 * ticket wrapper, both bound to the same Unity object name. setErrorStrings stores the error
 * texts, and show builds a fresh dialog on the UI thread from the stored fields. The fields are
 * read only when show's runnable runs, so texts set before that point reach the dialog. dismiss
 * and destroy close the last shown dialog, also on the UI thread.
 */
package com.my.moba.mrgs.mycomsupport;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import ru.mail.mrgservice.MRGSMyComSupportDialog;

public class MRGSMyComSupportDialogWrapper {

    private final Activity mCurrentActivity;

    private final String mSecretKey;
    private final MRGSMyComSupportDialog.MyComListener mListener;
    private final MRGSMyComSupportTicketWrapper mMyComSupportTicketWrapper;

    /**
     * Assigned only inside show's UI-thread runnable, so it stays null until a show has run. Each
     * show replaces it, so dismiss closes only the most recent dialog.
     */
    private MRGSMyComSupportDialog mDialog;

    private String mErrorMessage;
    private String mErrorTitle;
    private String mErrorButton;

    public MRGSMyComSupportDialogWrapper(final Activity activity, final String secretKey, final String listener, boolean handledError) {
        mCurrentActivity = activity;
        mSecretKey = secretKey;
        mListener = new MyComListenerImpl(listener, handledError);
        mMyComSupportTicketWrapper = new MRGSMyComSupportTicketWrapper(activity, listener);

        mCurrentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Binds to whichever activity Unity reports as current when this runs.
     */
    public MRGSMyComSupportDialogWrapper(String secretKey, String listener, boolean handledError) {
        this(UnityPlayer.currentActivity, secretKey, listener, handledError);
    }

    public void checkTickets() {
        mMyComSupportTicketWrapper.checkTickets();
    }

    public void destroy() {
        dismiss();
    }

    /**
     * Posted to the UI thread like show, so a dismiss called after show runs after the dialog has
     * been assigned.
     */
    public void dismiss() {
        mCurrentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog exists only after show() has run
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    public void setErrorStrings(String errorMessage, String errorTitle, String errorButton) {
        mErrorMessage = errorMessage;
        mErrorTitle = errorTitle;
        mErrorButton = errorButton;
    }

    public void show() {
        mCurrentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDialog = new MRGSMyComSupportDialog(mCurrentActivity, mSecretKey);
                mDialog.setErrorMessage(mErrorMessage);
                mDialog.setErrorTitle(mErrorTitle);
                mDialog.setErrorButton(mErrorButton);
                mDialog.setListener(mListener);
                // Every dialog built here is fullscreen.
                mDialog.setFullscreen(true);
                mDialog.show();
            }
        });
    }
}
