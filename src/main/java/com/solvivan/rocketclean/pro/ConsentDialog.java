package com.solvivan.rocketclean.pro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

/**
 * The consent dialog: the data-use message with a link to the privacy policy and an Agree
 * button. Agreeing stores the consent; backing out of the dialog cancels it.
 */
public class ConsentDialog extends AlertDialog {

    public enum Style {
        /** One Agree button; the dialog is left only by agreeing or by Back. */
        AGREE_STYLE
    }

    public interface Callback {
        void onAgree();

        void onCancel();
    }

    public ConsentDialog(Context context, Style style, String privacyPolicyUrl, final Callback callback) {
        super(context);
        setTitle(context.getString(R.string.a5y));
        SpannableString message = new SpannableString(
                context.getString(R.string.consent_message, context.getString(R.string.a5y)) + "\n" + privacyPolicyUrl);
        Linkify.addLinks(message, Linkify.WEB_URLS);
        setMessage(message);
        setCanceledOnTouchOutside(false);
        setButton(BUTTON_POSITIVE, context.getString(R.string.consent_agree), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ConsentManager.Holder.getInstance().setConsentGranted(true);
                callback.onAgree();
            }
        });
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.onCancel();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        TextView messageView = findViewById(android.R.id.message);
        if (messageView != null) {
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
