/*
 * A retained dialog fragment that shows an alert with a title, a message, an optional icon, and
 * positive, neutral and negative buttons. Every outcome goes to one ConfirmListener. configure
 * must run before the dialog is created, because onCreateDialog reads the fields it sets. The
 * listener must be set before the user can cancel or press a button, since both call it without a
 * null check. Retaining the instance keeps these fields, listener included, across configuration
 * changes.
 */
package com.fenvanor.bhagavatgita.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

public class ConfirmDialog extends DialogFragment implements
        DialogInterface.OnCancelListener, DialogInterface.OnClickListener {
    private int iconResId;
    private String title;
    private String message;
    private String positiveButtonText;
    private String neutralButtonText;
    private String negativeButtonText;
    /**
     * Receives every button press and cancel; it is null until configure runs.
     */
    private ConfirmListener listener;

    /**
     * Only stores the values. They are read when onCreateDialog builds the Dialog, so a later call
     * affects only the next build.
     */
    public void configure(int iconResId, String title, String message, String positiveButtonText,
                          String neutralButtonText, String negativeButtonText, ConfirmListener listener) {
        this.iconResId = iconResId;
        this.title = title;
        this.message = message;
        this.positiveButtonText = positiveButtonText;
        this.neutralButtonText = neutralButtonText;
        this.negativeButtonText = negativeButtonText;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // keep this dialog across configuration changes
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        // 0 is never a valid resource id, so it means no icon.
        if (iconResId != 0) builder.setIcon(iconResId);
        builder.setTitle(title);
        builder.setMessage(message);
        // All three buttons report to this fragment's onClick, which maps the pressed button to
        // the matching listener method.
        builder.setPositiveButton(positiveButtonText, this);
        builder.setNeutralButton(neutralButtonText, this);
        builder.setNegativeButton(negativeButtonText, this);
        builder.setOnCancelListener(this);

        return builder.create();
    }

    @Override
    public void onCancel(DialogInterface unused) {
        // Called when the dialog is cancelled rather than answered with a button, so a cancel
        // never reaches onClick.
        listener.onCancelled();
    }

    @Override
    public void onClick(DialogInterface unused, int which) {
        // which holds one of the DialogInterface button constants; any other value is ignored
        // without calling the listener.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                listener.onPositive();
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                listener.onNeutral();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                listener.onNegative();
                break;
        }
    }

    public interface ConfirmListener {
        void onCancelled();
        void onPositive();
        void onNeutral();
        void onNegative();
    }

    /**
     * Clears the dismiss message of a retained dialog before its view is destroyed.
     */
    @Override
    public void onDestroyView() {
        Dialog dlg = getDialog();
        // Applies only to a retained instance, and onCreate always sets retention.
        if ((dlg != null) && getRetainInstance()) {
            dlg.setDismissMessage(null);
        }
        super.onDestroyView();
    }
}
