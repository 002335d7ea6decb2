package com.fenvanor.bhagavatgita.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.a.h;
import android.support.v7.app.b;

/**
 * Dialog that reports its three buttons and cancellation to a Listener, built from the values
 * given to configure.
 */
public class UpdateDialog extends h implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {
    private int iconId;
    private String title, message, positiveText, neutralText, negativeText;
    private Listener listener;

    /**
     * Must be called before the dialog is built. A null listener makes any click or cancel throw
     * NullPointerException.
     */
    public void configure(int iconId, String title, String message,
        String positiveText, String neutralText, String negativeText, Listener listener) {
        this.iconId = iconId;
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.neutralText = neutralText;
        this.negativeText = negativeText;
        this.listener = listener;
    }

    @Override
    public Dialog c(Bundle savedInstanceState) {
        Context context = this.j();
        b.a builder = new b.a(context);
        // An iconId of 0 means no icon is set.
        if (this.iconId != 0)
            builder.a(this.iconId);
        builder.a(this.title);
        builder.b(this.message);
        builder.a(positiveText,this);
        builder.c(neutralText,this);
        builder.b(negativeText,this);
        builder.a(this);
        return builder.b();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.listener.onCancelled();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which follows the DialogInterface button constants: -1 positive, -2 negative, -3
        // neutral. Other values are ignored.
        switch(which){
            case -1:
                this.listener.onPositiveClick();
                break;
            case -3:
                this.listener.onNeutralClick();
                break;
            case -2:
                this.listener.onNegativeClick();
                break;
        }
    }

    @Override
    public void g() {
        // Clear the dismiss message of the dialog when the instance is retained
        Dialog dialog = this.b();
        if (dialog != null && this.p())
            dialog.setDismissMessage(null);
        super.g();
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        this.d(true);
    }

    public interface Listener {
        void onNeutralClick();
        void onCancelled();
        void onPositiveClick();
        void onNegativeClick();
    }
}
