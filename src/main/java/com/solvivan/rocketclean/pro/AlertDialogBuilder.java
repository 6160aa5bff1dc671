/*
 * Gives BaseDialog a second class name with its own Builder. Every Builder setter returns the
 * Builder, so chained calls keep its type. newDialog makes the dialog this class, and create()
 * hands it back as this class.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.content.DialogInterface;

/**
 * The same dialog as BaseDialog under the name some screens use; its Builder is
 * BaseDialog.AlertDialogBuilder typed for it.
 */
public class AlertDialogBuilder extends BaseDialog {

    public AlertDialogBuilder(Context context) {
        super(context);
    }

    /**
     * Package-private: the themed form is reached through Builder.newDialog.
     */
    AlertDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder extends BaseDialog.AlertDialogBuilder {

        public Builder(Context context) {
            super(context);
        }

        /**
         * Each setter override passes the value to the parent and returns this. That only narrows
         * the return type, so a chain such as setMessage(...).setPositiveButton(...).create() ends
         * in this Builder's create().
         */
        @Override
        public Builder setMessage(CharSequence message) {
            super.setMessage(message);
            return this;
        }

        @Override
        public Builder setMessage(int messageId) {
            super.setMessage(messageId);
            return this;
        }

        @Override
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            super.setPositiveButton(text, listener);
            return this;
        }

        @Override
        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            super.setPositiveButton(textId, listener);
            return this;
        }

        @Override
        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            super.setNegativeButton(text, listener);
            return this;
        }

        @Override
        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            super.setNegativeButton(textId, listener);
            return this;
        }

        /**
         * Overrides the parent's factory so the dialog built is this class, with the theme passed
         * through unchanged.
         */
        @Override
        com.solvivan.rocketclean.pro.AlertDialogBuilder newDialog(Context context, int themeResId) {
            return new com.solvivan.rocketclean.pro.AlertDialogBuilder(context, themeResId);
        }

        /**
         * Narrows the result so callers get this class without a cast of their own.
         */
        @Override
        public com.solvivan.rocketclean.pro.AlertDialogBuilder create() {
            // The simple name means the inherited BaseDialog.AlertDialogBuilder here.
            return (com.solvivan.rocketclean.pro.AlertDialogBuilder) super.create();
        }
    }
}
