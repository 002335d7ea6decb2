package com.fenvanor.bhagavatgita.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import com.fenvanor.bhagavatgita.util.PromptState;

/**
 * Dialog that reports its three buttons and cancellation to a Listener, built from the values
 * given to configure. Built with a Context, it is also the update prompt: it shows itself once its
 * thresholds are met, with the same rules as RateDialog and its own stored answers.
 */
public class UpdateDialog extends DialogFragment implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {
    private int iconId;
    private String title, message, positiveText, neutralText, negativeText;
    private Listener listener;
    private static final String PREFS = "UpdateDialog";
    private Context host;
    private PromptState state;

    public UpdateDialog() {
    }

    /**
     * @param context the activity that shows the dialog
     */
    public UpdateDialog(Context context) {
        this.host = context;
        this.state = new PromptState(context, PREFS);
    }

    /**
     * Counts a launch; call once per start, before showIfNeeded.
     */
    public static void init(Context context) {
        new PromptState(context, PREFS).countLaunch();
    }

    public void setThresholds(int launches, int days, int launchesAfterLater, int daysAfterLater) {
        state.setThresholds(launches, days, launchesAfterLater, daysAfterLater);
    }

    public void setEnabled(boolean enabled) {
        state.setEnabled(enabled);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
    }

    public void setNegativeText(String negativeText) {
        this.negativeText = negativeText;
    }

    public void setNeutralText(String neutralText) {
        this.neutralText = neutralText;
    }

    /**
     * Update opens the store page and Never stop the prompt for good; Later, or a cancel, asks
     * again after the second pair of thresholds.
     */
    public void showIfNeeded() {
        if (state.isDue()) {
            configure(0, title, message, positiveText, neutralText, negativeText, new Listener() {
                @Override
                public void onNeutralClick() {
                    state.later();
                }

                @Override
                public void onCancelled() {
                    state.later();
                }

                @Override
                public void onPositiveClick() {
                    state.done();
                    PromptState.openStore(host);
                }

                @Override
                public void onNegativeClick() {
                    state.done();
                }
            });
            show(((FragmentActivity) host).getSupportFragmentManager(), PREFS);
        }
    }

    /**
     * Closes the dialog if it is showing; otherwise does nothing.
     */
    @Override
    public void dismiss() {
        if (isAdded()) {
            super.dismiss();
        }
    }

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
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = this.getContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // An iconId of 0 means no icon is set.
        if (this.iconId != 0)
            builder.setIcon(this.iconId);
        builder.setTitle(this.title);
        builder.setMessage(this.message);
        builder.setPositiveButton(positiveText,this);
        builder.setNeutralButton(neutralText,this);
        builder.setNegativeButton(negativeText,this);
        builder.setOnCancelListener(this);
        return builder.create();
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
            case DialogInterface.BUTTON_POSITIVE:
                this.listener.onPositiveClick();
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                this.listener.onNeutralClick();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                this.listener.onNegativeClick();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Clear the dismiss message of the dialog when the instance is retained
        Dialog dialog = this.getDialog();
        if (dialog != null && this.getRetainInstance())
            dialog.setDismissMessage(null);
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRetainInstance(true);
    }

    public interface Listener {
        void onNeutralClick();
        void onCancelled();
        void onPositiveClick();
        void onNegativeClick();
    }
}
