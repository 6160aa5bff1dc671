/*
 * Collects the text of every item on the current primary clip in the system clipboard. Each item
 * is turned into text and empty ones are skipped, so an empty clipboard gives an empty list.
 */
package com.solvivan.rocketclean.pro;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The items the clipboard holds now (the Tools tab's clipboard tip and ClipboardActivity).
 */
public final class RunningAppList {

    public static List<CharSequence> getItems() {
        List<CharSequence> items = new ArrayList<>();
        Context context = AppContext.getContext();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // A missing clipboard service or no clip gives an empty list.
        ClipData clip = clipboard != null ? clipboard.getPrimaryClip() : null;
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                // coerceToText also renders non-text items, such as URIs or intents, as text.
                CharSequence text = clip.getItemAt(i).coerceToText(context);
                if (!TextUtils.isEmpty(text)) {
                    items.add(text);
                }
            }
        }
        return items;
    }
}
