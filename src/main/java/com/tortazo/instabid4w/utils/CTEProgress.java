package com.tortazo.instabid4w.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.tortazo.instabid4w.R;

/**
 * The one "please wait" dialog of the app, shown while a server call runs. Its text can be changed
 * while it shows (progress), for example to count uploaded images.
 */
public class CTEProgress {
    private static CTEProgress cteProgress;
    /**
     * This is static and replaced each time a dialog is built, so progress() writes to the most
     * recently built dialog.
     */
    public static TextView tv_loading_text;
    private Dialog dialog;

    /**
     * The instance is created on first call without locking, so this relies on every call coming
     * from one thread.
     */
    public static CTEProgress getInstance() {
        if (cteProgress == null) {
            cteProgress = new CTEProgress();
        }
        return cteProgress;
    }

    /**
     * Keeps a dialog that already shows for the same screen, so repeated calls do not stack
     * dialogs.
     */
    public void show(Context context) {
        try {
            if (dialog != null && dialog.isShowing()) {
                // If the same screen already shows the dialog, nothing is done. Another screen's
                // dialog is dismissed first, so only one dialog ever shows.
                if (dialog.getOwnerActivity() == context) {
                    return;
                }
                dialog.dismiss();
            }
            dialog = new Dialog(context, R.style.ThemeDialogCustom);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.cte_progress);
            // The dialog is not cancelable, so the back key cannot close it; only dismiss() does.
            dialog.setCancelable(false);
            // Only an Activity can own the dialog. With any other Context the owner stays null,
            // the check above never matches, and each call rebuilds the dialog.
            if (context instanceof Activity) {
                dialog.setOwnerActivity((Activity) context);
            }
            tv_loading_text = dialog.findViewById(R.id.tv_loading_text);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void progress(String message) {
        if (tv_loading_text != null) {
            tv_loading_text.setText(message);
        }
    }

    public void dismiss(Activity activity) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is cleared even when dismiss threw, so the next show() builds a fresh dialog.
        dialog = null;
    }
}
