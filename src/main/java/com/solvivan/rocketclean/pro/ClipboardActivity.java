/*
 * Shows the first item of the primary clip as text, or a placeholder when there is none. It
 * re-reads the clip whenever the screen resumes and right after each clear.
 */
package com.solvivan.rocketclean.pro;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Clipboard manager: shows what the clipboard holds and clears it on request.
 */
public class ClipboardActivity extends BaseActivity {

    private ClipboardManager clipboardManager;
    private TextView contentView;

    /** The app's theme, whose action bar shows the title. */
    @Override
    public int getThemeResId() {
        return R.style.Theme_AppCompat_Light_DarkActionBar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clipboard);
        setTitle(R.string.amv);
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        contentView = findViewById(R.id.clipboard_content);
        findViewById(R.id.clipboard_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clearPrimaryClip exists from API 28. Older levels overwrite the clip with an
                // empty plain-text one, which showClip then shows as the empty placeholder because
                // its text length is 0.
                if (Build.VERSION.SDK_INT >= 28) {
                    clipboardManager.clearPrimaryClip();
                } else {
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("", ""));
                }
                showClip();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The clip is read again on every resume because another app may have changed it while
        // this screen was in the background.
        showClip();
    }

    private void showClip() {
        ClipData clip = clipboardManager.getPrimaryClip();
        // Only the first item is shown. coerceToText also turns a URI or intent item into text.
        CharSequence text = clip != null && clip.getItemCount() > 0 ? clip.getItemAt(0).coerceToText(this) : null;
        contentView.setText(text == null || text.length() == 0 ? getString(R.string.clipboard_empty) : text);
    }
}
