/*
 * Setters on AlertDialogBuilder only record values; nothing reaches a dialog until create makes
 * one through newDialog and copies across each part that was set.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * The app's dialog base. Subclasses set their own content in onCreate; AlertDialogBuilder makes a
 * plain one with a message, a custom view and up to two buttons.
 */
public class BaseDialog extends AlertDialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class AlertDialogBuilder {
        private final Context context;
        private final int themeResId;
        private CharSequence message;
        private View view;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * Starts as true, so a built dialog closes on back and outside touches unless
         * disableCancel is called.
         */
        private boolean cancelable = true;

        public AlertDialogBuilder(Context context) {
            this(context, 0);
        }

        public AlertDialogBuilder(Context context, int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
        }

        /**
         * Back and outside touches close the dialog.
         */
        public AlertDialogBuilder applyDefaults() {
            cancelable = true;
            return this;
        }

        /**
         * init and configure are other names for applyDefaults and only reset cancelable; a
         * message, view or buttons set earlier stay.
         */
        public AlertDialogBuilder init() {
            return applyDefaults();
        }

        public AlertDialogBuilder configure() {
            return applyDefaults();
        }

        /**
         * Only the dialog's own buttons or views can close it.
         */
        public AlertDialogBuilder disableCancel() {
            cancelable = false;
            return this;
        }

        public AlertDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * The resource id is turned into text at once through the builder's context, so it must
         * resolve when the setter runs.
         */
        public AlertDialogBuilder setMessage(int messageId) {
            return setMessage(context.getText(messageId));
        }

        public AlertDialogBuilder setView(View view) {
            this.view = view;
            return this;
        }

        public AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public AlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getText(textId), listener);
        }

        public AlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public AlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getText(textId), listener);
        }

        /**
         * Package-private hook: a builder subclass in this package can override it to build its
         * own BaseDialog subclass while create still applies the recorded parts.
         */
        BaseDialog newDialog(Context context, int themeResId) {
            return new BaseDialog(context, themeResId);
        }

        public BaseDialog create() {
            BaseDialog dialog = newDialog(context, themeResId);
            // Unset parts are skipped: a button appears only when its text is non-null, even if a
            // listener was given, and a text with a null listener still adds it.
            if (message != null) {
                dialog.setMessage(message);
            }
            if (view != null) {
                dialog.setView(view);
            }
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            // One flag drives both back-key and outside-touch cancelling.
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            return dialog;
        }
    }
}
