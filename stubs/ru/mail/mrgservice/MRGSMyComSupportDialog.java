// Stand-in for the MRGS SDK's support window, which can't be had here: a plain dialog. With no
// network connection it reports the error instead of showing.
package ru.mail.mrgservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.view.WindowManager;

public class MRGSMyComSupportDialog {
    public interface MyComListener {
        void onMyComSupportClose();

        /** Returns true when the error was handled, so that no alert is shown. */
        boolean onMyComSupportError(Exception e);
    }

    private final Activity mActivity;
    private final Dialog mDialog;
    private MyComListener mListener;
    private String mErrorMessage;
    private String mErrorTitle;
    private String mErrorButton;

    public MRGSMyComSupportDialog(Activity activity, String secretKey) {
        mActivity = activity;
        mDialog = new Dialog(activity);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mListener != null) {
                    mListener.onMyComSupportClose();
                }
            }
        });
    }

    public void setErrorMessage(String errorMessage) { mErrorMessage = errorMessage; }
    public void setErrorTitle(String errorTitle) { mErrorTitle = errorTitle; }
    public void setErrorButton(String errorButton) { mErrorButton = errorButton; }
    public void setListener(MyComListener listener) { mListener = listener; }

    public void setFullscreen(boolean fullscreen) {
        if (fullscreen) {
            mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public void show() {
        ConnectivityManager connectivity = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        if (network != null && network.isConnected()) {
            mDialog.show();
            return;
        }
        Exception error = new Exception("No network connection");
        if (mListener == null || !mListener.onMyComSupportError(error)) {
            new AlertDialog.Builder(mActivity)
                    .setTitle(mErrorTitle)
                    .setMessage(mErrorMessage)
                    .setPositiveButton(mErrorButton, null)
                    .show();
        }
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
