/*
 * Builds a dialog for one big file whose title, message and View button all come from fileCache,
 * which must be set before the dialog is shown.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.tormerio.device.clean.junk.cache.nonapp.commonrule.HSCommonFileCache;

/**
 * Shows one big file's name, size and path; View hands it to listener to open.
 */
public final class BigFileDetailDialog extends BaseDialog {
    public interface DetailActionListener {
        void onViewFile(HSCommonFileCache fileCache);
    }

    HSCommonFileCache fileCache;
    DetailActionListener listener;
    /** The card the file comes from: 0 media, 1 document, 2 audio, 4 rarely used. */
    int storageType;

    public BigFileDetailDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitle(fileCache.mn);
        // fileCache.m is formatted by FileSizeFormatter, and fileCache.v follows it as the second
        // format argument.
        setMessage(getContext().getString(R.string.big_files_detail_message,
                new FileSizeFormatter(fileCache.m).text, fileCache.v));
        setButton(BUTTON_POSITIVE, getContext().getString(R.string.big_files_view), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onViewFile(fileCache);
                }
            }
        });
        // Buttons and message are set before super.onCreate, which lays out the dialog from them;
        // the null listener leaves Cancel only closing the dialog.
        setButton(BUTTON_NEGATIVE, getContext().getString(R.string.jk), (OnClickListener) null);
        super.onCreate(savedInstanceState);
    }
}
