package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Asks before the checked big files of one card are deleted; Delete calls confirmListener.
 */
public final class BigFileDeleteDialog extends BaseDialog {
    public interface DeleteConfirmListener {
        void onConfirmed();
    }

    DeleteConfirmListener confirmListener;
    /** The card the files come from: 0 media, 1 document, 2 audio, 4 rarely used. */
    int storageType;

    public BigFileDeleteDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitle(R.string.jb);
        setMessage(getContext().getString(R.string.big_files_delete_message));
        setButton(BUTTON_POSITIVE, getContext().getString(R.string.jb), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (confirmListener != null) {
                    confirmListener.onConfirmed();
                }
            }
        });
        setButton(BUTTON_NEGATIVE, getContext().getString(R.string.jk), (OnClickListener) null);
        super.onCreate(savedInstanceState);
    }
}
