/*
 * Small factories for dialogs and toasts, each taking the context it attaches to.
 */
package com.dralatix.utility;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

public class ActivityUtility {

    /** Messages longer than this are shown long by showSmartToastMessage. */
    private static final int SHORT_TOAST_MAX_LENGTH = 40;

    /**
     * Returns a builder only; the title, buttons and show are left to the caller.
     */
    public static AlertDialog.Builder getAlertDialogBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }

    /**
     * The dialog is configured but not shown; the caller shows and dismisses it.
     */
    public static ProgressDialog getProgressDialog(Context context, boolean cancelable, String title, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setCancelable(cancelable);
        dialog.setTitle(title);
        dialog.setMessage(message);
        return dialog;
    }

    /**
     * Toasts must be created on a thread with a Looper, normally the main thread.
     */
    public static void showShortToastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /** Short or long, by the length of the message. */
    public static void showSmartToastMessage(Context context, String message) {
        // With the limit of 40, a 40-character message is shown short and a 41-character one long.
        Toast.makeText(context, message,
                message.length() > SHORT_TOAST_MAX_LENGTH ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
