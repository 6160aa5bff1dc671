/*
 * Shows a confirmation dialog for deleting a list of files: it states how many files there are and
 * their summed size, and keeps the confirm button disabled for about three seconds while its label
 * counts down. Confirming calls the callback once, if one is set, and then dismisses; cancelling
 * only dismisses. The countdown runs on a handler that posts itself a new message each second
 * until its counter reaches zero.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.util.List;
import java.util.Locale;

public final class DeleteConfirmDialog extends BaseDialog {
    /**
     * Set by the caller after construction; when null, confirming just dismisses the dialog.
     */
    Callback callback;
    private List<File> files;
    private Button confirmButton;
    // Counts down before the confirm button becomes clickable
    private Handler countdownHandler = new Handler() {

        // Starts at 2 because onCreate already shows "(3s)" and posts the first tick one second
        // later. The first tick shows 2s and the second shows 1s. The third tick finds the counter
        // at 0 and enables the button, about three seconds after onCreate. The counter lives in
        // the handler, only decreases and is never reset.
        int secondsLeft = 2;

        @Override
        public final void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    // Each pass posts the next tick before updating the label, so the chain
                    // continues until the counter hits zero.
                    if (this.secondsLeft > 0) {
                        DeleteConfirmDialog.this.countdownHandler.sendEmptyMessageDelayed(1, 1000L);
                        DeleteConfirmDialog.this.confirmButton.setText(DeleteConfirmDialog.this.getContext().getResources().getString(R.string.jb) + "(" + this.secondsLeft + "s)");
                        this.secondsLeft--;
                        return;
                    }
                    // Counter exhausted: no new message is posted, which ends the chain, and the
                    // button becomes clickable with its active background and plain label.
                    DeleteConfirmDialog.this.confirmButton.setClickable(true);
                    DeleteConfirmDialog.this.confirmButton.setBackgroundResource(R.drawable.agp);
                    DeleteConfirmDialog.this.confirmButton.setText(DeleteConfirmDialog.this.getContext().getResources().getString(R.string.jb));
                    return;
                // Messages with any other what value are ignored.
                default:
                    return;
            }
        }
    };

    public DeleteConfirmDialog(Context context, List<File> list) {
        super(context);
        this.files = list;
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        setContentView(R.layout.tr);
        getWindow().setBackgroundDrawable(null);
        ((Button) findViewById(R.id.bmx)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                DeleteConfirmDialog.this.dismiss();
            }
        });
        this.confirmButton = (Button) findViewById(R.id.bmz);
        // The starting label covers the first second of the countdown, and the handler updates it
        // from there.
        this.confirmButton.setText(getContext().getResources().getString(R.string.jb) + "(3s)");
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (DeleteConfirmDialog.this.callback != null) {
                    DeleteConfirmDialog.this.callback.onConfirm();
                }
                DeleteConfirmDialog.this.dismiss();
            }
        });
        // Disabled until the countdown finishes, so the confirm listener cannot fire early.
        this.confirmButton.setClickable(false);
        // Sums the byte size of every file through AnalyticsInit.getFileSize, then formats it as
        // display text. An empty list gives a size of 0 and a count of 0.
        long fileSize = 0L;
        for (File file : this.files) {
            fileSize = AnalyticsInit.getFileSize(file) + fileSize;
        }
        String str = new FileSizeFormatter(fileSize).text;
        String format = String.format(Locale.ENGLISH, getContext().getResources().getString(R.string.ao6), Integer.valueOf(this.files.size()), str);
        ((TextView) findViewById(R.id.bn0)).setText(format);
        // Starts the countdown. It must come after confirmButton is assigned, because the handler
        // writes to that button.
        this.countdownHandler.sendEmptyMessageDelayed(1, 1000L);
    }

    public interface Callback {
        void onConfirm();
    }
}
