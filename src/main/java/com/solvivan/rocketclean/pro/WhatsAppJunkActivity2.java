/*
 * Lists WhatsApp junk files in a three-column grid and lets the user recover or delete the checked
 * ones. onCreate loads items from AnalyticsInit.getJunkItems: an empty result hides the grid and
 * hint and shows the empty layout, and otherwise a JunkFileAdapter is attached. Recover moves each
 * checked file into a category folder chosen from its extension, and delete goes through a confirm
 * dialog and removes the files. Both then reload the items, reset the adapter's flags and redraw,
 * switching to the empty layout when nothing remains. A menu action checks every item.
 */
package com.solvivan.rocketclean.pro;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridazo.test.view.TouchableRecycleView;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class WhatsAppJunkActivity2 extends ToolbarActivity {
    /**
     * Null when the list was empty at start; every button and menu handler checks this first.
     */
    JunkFileAdapter adapter;
    LinearLayout contentLayout;
    TextView hintText;
    TouchableRecycleView recyclerView;
    LinearLayout emptyLayout;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.ok);
        getWindow().setBackgroundDrawable(null);
        Toolbar toolbar = (Toolbar) findViewById(R.id.eu);
        // The back arrow is tinted with color r9, and tapping it finishes the activity.
        VectorDrawableCompat create = VectorDrawableCompat.create(getResources(), R.drawable.f8, null);
        create.setColorFilter(ColorUtils.getColor(this, R.color.r9), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(create);
        setSupportActionBar(toolbar);
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });
        this.contentLayout = (LinearLayout) findViewById(R.id.be1);
        this.emptyLayout = (LinearLayout) findViewById(R.id.be4);
        this.hintText = (TextView) findViewById(R.id.be3);
        Button button = (Button) findViewById(R.id.be5);
        Button button2 = (Button) findViewById(R.id.be2);
        this.recyclerView = (TouchableRecycleView) findViewById(R.id.be6);
        List<JunkFileAdapter.JunkItem> junkItems = AnalyticsInit.getJunkItems();
        // Nothing to show, so the grid, content and hint are hidden and only the empty layout
        // remains. No adapter is created, so both buttons do nothing.
        if (junkItems.isEmpty()) {
            this.recyclerView.setVisibility(View.INVISIBLE);
            this.contentLayout.setVisibility(View.INVISIBLE);
            this.hintText.setVisibility(View.INVISIBLE);
            this.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            this.adapter = new JunkFileAdapter(this, junkItems);
            // Orientation 1 is vertical, so items fill three columns and scroll downward.
            this.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, 1));
            this.recyclerView.setAdapter(this.adapter);
            this.recyclerView.setItemAnimator(new DefaultItemAnimator());
            this.recyclerView.addItemDecoration(new GridSpacingDecoration(0, 0));
            this.adapter.listener = new JunkFileAdapter.OnItemClickListener() {
                @Override
                public final void onItemClick(File file) {
                    // Images open in the in-app viewer, which receives the path under
                    // PICTURE_PATH. Other types are handed to any app that can view the file's
                    // MIME type.
                    if (WhatsAppMediaFiles.getInstance().getJunkType(file).equals("WHATS_APP_JUNK_IMAGE")) {
                        Intent intent = new Intent(WhatsAppJunkActivity2.this, PhotoViewActivity.class);
                        intent.putExtra("PICTURE_PATH", file.getPath());
                        WhatsAppJunkActivity2.this.startActivity(intent);
                        return;
                    }
                    try {
                        Intent intent2 = new Intent("android.intent.action.VIEW");
                        String mimeType = AnalyticsInit.getMimeType(file);
                        Uri fromFile = Uri.fromFile(file);
                        intent2.setDataAndType(fromFile, mimeType);
                        WhatsAppJunkActivity2.this.startActivity(intent2);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            };
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (WhatsAppJunkActivity2.this.adapter == null) {
                    return;
                }
                // This is the adapter's live list, not a copy, so its size must be read before
                // clearSelection empties it.
                List<File> list = WhatsAppJunkActivity2.this.adapter.selectedFiles;
                if (list == null || list.isEmpty()) {
                    Toast.makeText(WhatsAppJunkActivity2.this.getApplicationContext(), R.string.ao4, 0).show();
                    return;
                }
                int size = list.size();
                WhatsAppMediaFiles whatsAppMediaFiles = WhatsAppMediaFiles.getInstance();
                // Each file goes to the first category whose extension set contains its lowercased
                // extension, checked in the order image, video, audio, voice, document. A file
                // with no match is left where it is.
                for (File file : list) {
                    // The extension lies between the last dot and an optional "-max" suffix
                    int lastIndexOf = file.getName().lastIndexOf(".") + 1;
                    // For "photo.jpg-max", the dot gives start 6 and "-max" sits at 9, so the
                    // extension is "jpg". For "IMG-1.jpg" there is no "-max", and -1 is below 6,
                    // so the end becomes the name length 9, which again gives "jpg". A name with
                    // no dot starts at 0.
                    int lastIndexOf2 = file.getName().lastIndexOf("-max");
                    if (lastIndexOf2 < lastIndexOf) {
                        lastIndexOf2 = file.getName().length();
                    }
                    String substring = file.getName().substring(lastIndexOf, lastIndexOf2);
                    if (whatsAppMediaFiles.imageExtensions.contains(substring.toLowerCase())) {
                        whatsAppMediaFiles.moveToCategory(WhatsAppMediaFiles.imagesDir, file);
                    } else if (whatsAppMediaFiles.videoExtensions.contains(substring.toLowerCase())) {
                        whatsAppMediaFiles.moveToCategory(WhatsAppMediaFiles.videoDir, file);
                    } else if (whatsAppMediaFiles.audioExtensions.contains(substring.toLowerCase())) {
                        whatsAppMediaFiles.moveToCategory(WhatsAppMediaFiles.audioSentDir, file);
                    } else if (whatsAppMediaFiles.voiceExtensions.contains(substring.toLowerCase())) {
                        whatsAppMediaFiles.moveToCategory(WhatsAppMediaFiles.voiceNotesDir, file);
                    } else if (whatsAppMediaFiles.documentExtensions.contains(substring.toLowerCase())) {
                        whatsAppMediaFiles.moveToCategory(WhatsAppMediaFiles.documentsSentDir, file);
                    }
                }
                // Sets the shared scanned flag on the singleton once all moves are done.
                whatsAppMediaFiles.scanned = true;
                WhatsAppJunkActivity2.this.adapter.clearSelection();
                View inflate = View.inflate(WhatsAppJunkActivity2.this, R.layout.ts, null);
                TextView textView = (TextView) inflate.findViewById(R.id.bkb);
                // The count is coloured by finding its first occurrence in the formatted message;
                // if the number is not found, the text stays uncoloured. Flag 33 is
                // SPAN_EXCLUSIVE_EXCLUSIVE, so the colour covers exactly the digits.
                String format = String.format(Locale.ENGLISH, WhatsAppJunkActivity2.this.getResources().getString(R.string.aoa), Integer.valueOf(size));
                String sb = new StringBuilder().append(size).toString();
                int indexOf = format.indexOf(sb);
                SpannableString spannableString = new SpannableString(format);
                if (indexOf >= 0) {
                    spannableString.setSpan(new ForegroundColorSpan(WhatsAppJunkActivity2.this.getResources().getColor(R.color.hw)), indexOf, sb.length() + indexOf, 33);
                }
                textView.setText(spannableString);
                // A toast with a custom view and duration 0, the short length. Any failure to show
                // it is only printed and does not stop the refresh below.
                try {
                    Toast toast = new Toast(WhatsAppJunkActivity2.this.getApplicationContext());
                    toast.setView(inflate);
                    toast.setDuration(0);
                    toast.show();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // Reloads after moving. The new list replaces the adapter's items, and each new
                // position is reset to false, which keeps the map covering every position
                // onBindViewHolder will read. Entries beyond the new size stay in the map but are
                // never read, because getItemCount follows items.
                List<JunkFileAdapter.JunkItem> junkItems2 = AnalyticsInit.getJunkItems();
                if (junkItems2.isEmpty()) {
                    WhatsAppJunkActivity2.this.recyclerView.setVisibility(View.INVISIBLE);
                    WhatsAppJunkActivity2.this.contentLayout.setVisibility(View.INVISIBLE);
                    WhatsAppJunkActivity2.this.hintText.setVisibility(View.INVISIBLE);
                    WhatsAppJunkActivity2.this.emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    JunkFileAdapter junkFileAdapter = WhatsAppJunkActivity2.this.adapter;
                    junkFileAdapter.items = junkItems2;
                    for (int i = 0; i < junkItems2.size(); i++) {
                        junkFileAdapter.selectionStates.put(i, false);
                    }
                    junkFileAdapter.notifyDataSetChanged();
                }
                Analytics.logEvent("WhatsApp_Clean_Recovered");
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (WhatsAppJunkActivity2.this.adapter != null) {
                    List<File> list = WhatsAppJunkActivity2.this.adapter.selectedFiles;
                    if (list == null || list.isEmpty()) {
                        Toast.makeText(WhatsAppJunkActivity2.this.getApplicationContext(), R.string.ao4, 0).show();
                        return;
                    }
                    // The dialog gets the same live selection list and sums the file sizes when it
                    // is created.
                    DeleteConfirmDialog deleteConfirmDialog = new DeleteConfirmDialog(WhatsAppJunkActivity2.this, list);
                    deleteConfirmDialog.callback = new DeleteConfirmDialog.Callback() {
                        @Override
                        public final void onConfirm() {
                            JunkFileAdapter junkFileAdapter = WhatsAppJunkActivity2.this.adapter;
                            // Runs only after the countdown-gated confirm. Null entries are
                            // skipped, and the result of File.delete is ignored.
                            for (File file : junkFileAdapter.selectedFiles) {
                                if (file != null) {
                                    file.delete();
                                }
                            }
                            // Cleared before reloading so the selection no longer holds the files
                            // just deleted. The flags for each new position are reset below, the
                            // same way recover does it.
                            junkFileAdapter.selectedFiles.clear();
                            List<JunkFileAdapter.JunkItem> junkItems2 = AnalyticsInit.getJunkItems();
                            if (junkItems2.isEmpty()) {
                                WhatsAppJunkActivity2.this.recyclerView.setVisibility(View.INVISIBLE);
                                WhatsAppJunkActivity2.this.contentLayout.setVisibility(View.INVISIBLE);
                                WhatsAppJunkActivity2.this.hintText.setVisibility(View.INVISIBLE);
                                WhatsAppJunkActivity2.this.emptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                junkFileAdapter.items = junkItems2;
                                for (int i = 0; i < junkItems2.size(); i++) {
                                    junkFileAdapter.selectionStates.put(i, false);
                                }
                                junkFileAdapter.notifyDataSetChanged();
                            }
                            Analytics.logEvent("WhatsApp_Clean_Window_Delete");
                        }
                    };
                    WhatsAppJunkActivity2.this.showDialog(deleteConfirmDialog);
                }
            }
        });
        // Each screen starts with no files chosen.
        if (this.adapter != null) {
            this.adapter.clearSelection();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.u, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Select all. Clearing selectedFiles first stops a repeated select-all from adding files
        // twice. Each position is then flagged and its file added, and the redraw shows every
        // check.
        switch (menuItem.getItemId()) {
            case R.id.bno:
                if (this.adapter != null) {
                    JunkFileAdapter junkFileAdapter = this.adapter;
                    junkFileAdapter.selectedFiles.clear();
                    for (int i = 0; i < junkFileAdapter.items.size(); i++) {
                        junkFileAdapter.selectionStates.put(i, true);
                        junkFileAdapter.selectedFiles.add(junkFileAdapter.items.get(i).file);
                    }
                    junkFileAdapter.notifyDataSetChanged();
                    break;
                }
                break;
        }
        // Returns true for every item, including ids not handled here.
        return true;
    }

    @Override
    public final int getThemeResId() {
        return R.style.n8;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the file selection when the screen is destroyed.
        if (this.adapter != null) {
            this.adapter.clearSelection();
        }
    }
}
