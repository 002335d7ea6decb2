package com.fenvanor.bhagavatgita.util;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

/**
 * Asks for a rating once the launch and day thresholds are met, through a ConfirmDialog. Rate opens
 * the store page and Never stop the prompt for good; Later, or a cancel, asks again after the
 * second pair of thresholds.
 */
public class RateDialog implements ConfirmDialog.ConfirmListener {
    private static final String PREFS = "RateDialog";
    private final Context context;
    private final PromptState state;
    private RateDialogListener listener;
    private String title, message, positiveText, negativeText, neutralText;

    /**
     * Counts a launch; call once per start, before showIfNeeded.
     */
    public static void init(Context context) {
        new PromptState(context, PREFS).countLaunch();
    }

    /**
     * @param context the activity that shows the dialog
     */
    public RateDialog(Context context) {
        this.context = context;
        this.state = new PromptState(context, PREFS);
    }

    public void setThresholds(int launches, int days, int launchesAfterLater, int daysAfterLater) {
        state.setThresholds(launches, days, launchesAfterLater, daysAfterLater);
    }

    public void setEnabled(boolean enabled) {
        state.setEnabled(enabled);
    }

    public void setListener(RateDialogListener listener) {
        this.listener = listener;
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

    public void showIfNeeded() {
        if (state.isDue()) {
            ConfirmDialog dialog = new ConfirmDialog();
            dialog.configure(0, title, message, positiveText, neutralText, negativeText, this);
            dialog.show(((FragmentActivity) context).getSupportFragmentManager(), PREFS);
        }
    }

    @Override
    public void onCancelled() {
        state.later();
    }

    @Override
    public void onPositive() {
        state.done();
        PromptState.openStore(context);
        if (listener != null) listener.onPositiveClicked();
    }

    @Override
    public void onNeutral() {
        state.later();
        if (listener != null) listener.onNeutralClicked();
    }

    @Override
    public void onNegative() {
        state.done();
        if (listener != null) listener.onNegativeClicked();
    }

    public interface RateDialogListener {
        void onPositiveClicked();
        void onNegativeClicked();
        void onNeutralClicked();
    }
}
