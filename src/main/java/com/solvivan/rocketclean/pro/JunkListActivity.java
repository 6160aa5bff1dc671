/*
 * Lists the files of one WhatsApp media category, chosen by the "WHATS_APP_JUNK_TYPE" intent
 * extra, and lets the user tick some and move them into a separate directory after a countdown
 * confirmation. buildItems reads the shared WhatsAppMediaFiles lists and builds a header followed
 * by one section per file type code. Image and video categories get grid rows and other categories
 * get single rows. selectedFiles is filled through addSelectedFile and removeSelectedFile, and an
 * adapter observer uses it to enable the clean button. onResume may fetch ads into cardItem, which
 * the header item displays, and onDestroy releases a pending loader and every received ad.
 */
package com.solvivan.rocketclean.pro;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bridazo.test.view.TouchableRecycleView;

import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class JunkListActivity extends ToolbarActivity
{
    /**
     * The ad shown by the header item at adapter position 0. It stays null until a load delivers
     * at least one ad.
     */
    AdItem cardItem;
    Button cleanButton;
    /**
     * Files the user has ticked. The clean button is clickable only while this list is non-empty.
     */
    List<File> selectedFiles = new ArrayList();
    /**
     * Every ad received, kept so that onDestroy can release each one, not only the one shown.
     */
    List<AdItem> loadedItems = new ArrayList();
    ItemAdapter<BaseItem> adapter;
    /**
     * Non-null only while an ad load is pending. Both load callbacks reset it, so onResume never
     * starts a second load while one is in flight.
     */
    AdLoader2 sortLoader;
    private AdPresenter2.AdEventListener adListener = new AdPresenter2.AdEventListener()
    {
        @Override
        public final void onAdViewed()
        {
            Analytics.log("MoreSpace_DetailPage_ad_Viewed", new String[]{"WhichFunc", "whatsapp"});
            Analytics.log("App_ManyInOne_AdViewed", new String[]{"Content", "WhatsAppSortDetail"});
        }

        @Override
        public final void onAdClicked()
        {
            Analytics.log("MoreSpace_DetailPage_ad_Clicked", new String[]{"WhichFunc", "whatsapp"});
        }
    };
    private Toolbar toolbar;
    private RecyclerView.AdapterDataObserver adapterObserver;
    /**
     * Latches on the first touch of the list so that the adapter is switched off only once.
     */
    boolean touched;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oj);
        getWindow().setBackgroundDrawable(null);
        toolbar = (Toolbar) this.findViewById(R.id.eu);
        VectorDrawableCompat localVectorDrawableCompat = VectorDrawableCompat.create(this.getResources(), R.drawable.f8,null);
        // Tints the back-arrow vector with the resolved color before it becomes the navigation
        // icon.
        int i = ColorUtils.getColor(this,R.color.r9);
        localVectorDrawableCompat.setColorFilter(i, PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(localVectorDrawableCompat);
        setSupportToolbar(toolbar);
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            public final void onClick(View view)
            {
                JunkListActivity.this.finish();
            }
        });
        cleanButton = (Button) this.findViewById(R.id.o2);
        TouchableRecycleView recyclerView = (TouchableRecycleView) this.findViewById(R.id.b08);
        adapter = new ItemAdapter(this.buildItems());
        AdapterConfig config = adapter.getConfig();
        AdapterConfig adapterConfig = config.enableAnimation(true);
        adapterConfig.animationDuration = 375L;
        adapterConfig.setInterpolator(new EaseOutInterpolator());

        adapterObserver = new RecyclerView.AdapterDataObserver()
        {
            // Only the whole-data onChanged notification is overridden, so selection changes reach
            // the button only when the adapter fires that notification, for example through
            // notifyDataSetChanged.
            public final void onChanged()
            {
                if (JunkListActivity.this.selectedFiles.size() == 0)
                {
                    JunkListActivity.this.cleanButton.setBackgroundResource(R.drawable.agq);
                    JunkListActivity.this.cleanButton.setClickable(false);
                }
                else
                {
                    JunkListActivity.this.cleanButton.setBackgroundResource(R.drawable.bl);
                    JunkListActivity.this.cleanButton.setClickable(true);
                }
            }
        };
        adapter.registerAdapterDataObserver(adapterObserver);
        recyclerView.setLayoutManager(new SmoothScrollLinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setOnTouchListener(new View.OnTouchListener()
        {
            public final boolean onTouch(View view, MotionEvent motionEvent)
            {
                // On the first touch only, this calls setEnabled(false) on the adapter. Returning
                // false leaves the event to the RecyclerView, so scrolling still works.
                if (!JunkListActivity.this.touched)
                {
                    JunkListActivity.this.touched = true;
                    JunkListActivity.this.adapter.setEnabled(false);
                }
                return false;
            }
        });
        cleanButton.setOnClickListener(new View.OnClickListener()
        {
            public final void onClick(View view)
            {
                // Runs only when the countdown dialog's confirm button is pressed. Its other
                // button dismisses the dialog without calling this listener.
                CountdownDialog.ConfirmListener confirmListener = new CountdownDialog.ConfirmListener()
                {
                    @Override
                    public final void onConfirmed()
                    {
                        List localList = JunkListActivity.this.selectedFiles;
                        // The size and the toast text cover every selected file, including any
                        // whose move below fails.
                        long size = AnalyticsInit.getSize(localList);
                        FileSizeFormatter formatter = new FileSizeFormatter(size);
                        String text = formatter.text;

                        // The extra must be present, because switching on a null String throws
                        // NullPointerException. An unrecognised category leaves target null, so
                        // nothing is moved but the toast and rebuild still happen.
                        String junkType = getIntent().getStringExtra("WHATS_APP_JUNK_TYPE");
                        WhatsAppMediaFiles mediaFiles = WhatsAppMediaFiles.getInstance();
                        List target = null;
                        switch (junkType)
                        {
                            case "WHATS_APP_JUNK_IMAGE":
                                target = mediaFiles.imageFiles;
                                break;
                            case "WHATS_APP_JUNK_VIDEO":
                                target = mediaFiles.videoFiles;
                                break;
                            case "WHATS_APP_JUNK_AUDIO":
                                target = mediaFiles.audioFiles;
                                break;
                            case "WHATS_APP_JUNK_VOICE":
                                target = mediaFiles.voiceFiles;
                                break;
                            case "WHATS_APP_JUNK_DOCUMENT":
                                target = mediaFiles.documentFiles;
                                break;
                        }
                        if(target!=null) {
                            String localPath = AnalyticsInit.getDir();
                            Iterator iterator = localList.iterator();
                            while (iterator.hasNext()) {
                                File localFile = (File) iterator.next();
                                // Turns the whole path into one file name so that same-named files
                                // from different folders get different names, e.g.
                                // /sdcard/WhatsApp/Media/a.jpg becomes
                                // ~sdcard~WhatsApp~Media~a.jpg-max in the target directory.
                                String uniqueName = localFile.getAbsolutePath().replace("/", "~");
                                uniqueName += "-max";
                                // A file whose renameTo returns false stays in the shared list, so
                                // the rebuilt page still shows it. File.remove matches by path, so
                                // only moved entries are dropped.
                                if (localFile.renameTo(new File(localPath+"/"+uniqueName))) {
                                    target.remove(localFile);
                                }
                            }
                            mediaFiles.scanned = true;
                        }

                        View view = View.inflate(JunkListActivity.this,R.layout.tp,null);
                        TextView textView = (TextView)view.findViewById(R.id.bka);
                        TextView textView1 = (TextView)view.findViewById(R.id.bk_);
                        // Counted before selectedFiles is cleared further down, so the toast
                        // reports how many files were ticked.
                        int count = JunkListActivity.this.selectedFiles.size();
                        String post = getResources().getString(R.string.ao9, text);
                        // Finds the size text inside the formatted message to colour just that
                        // part. For example, if it starts at index 6 and is 5 characters long, the
                        // span covers 6 to 11, end exclusive. If it is not found, the message
                        // stays uncoloured.
                        int i = post.indexOf(text);
                        SpannableString spannable = new SpannableString(post);
                        if (i >= 0)
                        {
                            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.hw));
                            spannable.setSpan(colorSpan, i, text.length() + i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        textView.setText(spannable);
                        textView1.setText(getResources().getString(R.string.ao_,count));
                        // A toast with a custom view. Any exception while building or showing it
                        // is printed and the cleaning steps carry on.
                        try {
                            Toast toast = new Toast(JunkListActivity.this.getApplicationContext());
                            toast.setView(view);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.show();
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                        // Clearing before the rebuild means the new items start with nothing
                        // selected. The button greys out only when the observer's onChanged runs.
                        JunkListActivity.this.selectedFiles.clear();
                        JunkListActivity.this.adapter.updateItems(JunkListActivity.this.buildItems());
                        Analytics.log("WhatsApp_Clean_Window_Cleaned");
                    }
                };
                CountdownDialog dialog = new CountdownDialog(JunkListActivity.this);
                dialog.listener = confirmListener;
                JunkListActivity.this.showDialog(dialog);
            }
        });
        // The button starts disabled to match the empty selection cleared on the next line.
        cleanButton.setClickable(false);
        this.selectedFiles.clear();
    }

    protected void onResume() {
        super.onResume();
        // A load starts only when the device is online, AdConfig reports disabled after a refresh,
        // and no earlier load is still pending.
        if (NetworkMonitor.getInstance().isOnline())
        {
            AdConfig.refresh();
            if (!AdConfig.isEnabled() && this.sortLoader == null)
            {
                AdLoaderFactory.preload("WhatsAppSortDetail");
                this.sortLoader = AdLoaderFactory.create("WhatsAppSortDetail");
                this.sortLoader.load(new AdLoader2.AdLoadListener()
                {
                    @Override
                    public final void onAdsReceived(List<AdItem> list)
                    {
                        // Cleared in both callbacks so that a later onResume can load again and
                        // onDestroy sees no pending load.
                        JunkListActivity.this.sortLoader = null;
                        if (list != null && !list.isEmpty())
                        {
                            Analytics.log("App_ManyInOne_Status", new String[]{"Content", "WhatsAppSortDetail", "Action", "Load", "Result", "Success"});
                            // Only the first ad is displayed, but all of them go into loadedItems
                            // for release. notifyItemChanged(0) rebinds the header, which then
                            // shows cardItem.
                            JunkListActivity.this.cardItem = list.get(0);
                            JunkListActivity.this.loadedItems.addAll(list);
                            JunkListActivity.this.adapter.notifyItemChanged(0);
                        }
                    }

                    @Override
                    public final void onLoadFinished(PlacementError placementError)
                    {
                        JunkListActivity.this.sortLoader = null;
                    }
                });
            }
        }
        // This block refreshes the config again and logs a placement view only when AdConfig
        // reports enabled.
        if (NetworkMonitor.getInstance().isOnline())
        {
            AdConfig.refresh();
            if (AdConfig.isEnabled())
            {
                Analytics.log("App_ManyInOne_PlacementViewed", new String[]{"Content", "WhatsAppSortDetail"});
            }
        }
        // Logs the page view with the category's short name. Unrecognised categories log nothing.
        String junkType = this.getIntent().getStringExtra("WHATS_APP_JUNK_TYPE");
        switch (junkType)
        {
            case "WHATS_APP_JUNK_IMAGE":
                Analytics.log("WhatsApp_CardDetailPage_Viewed", new String[]{"WhichCard", "image"});
                break;
            case "WHATS_APP_JUNK_VIDEO":
                Analytics.log("WhatsApp_CardDetailPage_Viewed", new String[]{"WhichCard", "video"});
                break;
            case "WHATS_APP_JUNK_AUDIO":
                Analytics.log("WhatsApp_CardDetailPage_Viewed", new String[]{"WhichCard", "audio"});
                break;
            case "WHATS_APP_JUNK_VOICE":
                Analytics.log("WhatsApp_CardDetailPage_Viewed", new String[]{"WhichCard", "voice"});
                break;
            case "WHATS_APP_JUNK_DOCUMENT":
                Analytics.log("WhatsApp_CardDetailPage_Viewed", new String[]{"WhichCard", "document"});
                break;
            default:
                break;
        }

    }

    /**
     * Must run after the toolbar is the action bar, because it sets the title. onCreate sets it first.
     */
    final List<BaseItem> buildItems()
    {
        List items = new ArrayList();
        String junkType = this.getIntent().getStringExtra("WHATS_APP_JUNK_TYPE");
        List files = null;
        // Each known category sets the matching toolbar title and reads the matching shared list.
        // The default case leaves files null, so the result is empty.
        switch (junkType)
        {
            case "WHATS_APP_JUNK_IMAGE":
                this.getDelegate().getSupportActionBar().setTitle(this.getString(R.string.afv));
                // The read-only wrapper keeps this method from changing the shared list. It still
                // reflects later changes made directly to that list, such as the removals after
                // cleaning.
                files = Collections.unmodifiableList(WhatsAppMediaFiles.getInstance().imageFiles);
                break;
            case "WHATS_APP_JUNK_VIDEO":
                this.getDelegate().getSupportActionBar().setTitle(this.getString(R.string.ano));
                files = Collections.unmodifiableList(WhatsAppMediaFiles.getInstance().videoFiles);
                break;
            case "WHATS_APP_JUNK_AUDIO":
                this.getDelegate().getSupportActionBar().setTitle(this.getString(R.string.a9f));
                files = Collections.unmodifiableList(WhatsAppMediaFiles.getInstance().audioFiles);
                break;
            case "WHATS_APP_JUNK_VOICE":
                this.getDelegate().getSupportActionBar().setTitle(this.getString(R.string.anr));
                files = Collections.unmodifiableList(WhatsAppMediaFiles.getInstance().voiceFiles);
                break;
            case "WHATS_APP_JUNK_DOCUMENT":
                this.getDelegate().getSupportActionBar().setTitle(this.getString(R.string.add));
                files = Collections.unmodifiableList(WhatsAppMediaFiles.getInstance().documentFiles);
                break;
            default:
                break;
        }
        // An empty or unknown category yields an empty list with no header. Otherwise the
        // JunkSection header always comes first at position 0, where the ad appears, followed by
        // up to four sections in type-code order 1 to 4.
        if (files != null && !files.isEmpty())
        {
            items.add(new JunkSection());
            List imageFiles = new ArrayList();
            List videoFiles = new ArrayList();
            List audioFiles = new ArrayList();
            List documentFiles = new ArrayList();

            for(Object entry:files){
                File file = (File)entry;
                // Files whose type code is not 1 to 4 land in no section and are not shown.
                int type = AnalyticsInit.getFileType(file);
                switch(type){
                    case 1:
                        imageFiles.add(file);
                        break;
                    case 2:
                        videoFiles.add(file);
                        break;
                    case 3:
                        audioFiles.add(file);
                        break;
                    case 4:
                        documentFiles.add(file);
                        break;
                }
            }

            if (!imageFiles.isEmpty())
            {
                // The layout follows the page's category, not the file's type code. On an image or
                // video page every type is shown in grid rows, and on other pages every type is
                // shown in single rows.
                if (junkType.equals("WHATS_APP_JUNK_IMAGE") || junkType.equals("WHATS_APP_JUNK_VIDEO"))
                {
                    items.add(this.buildGridSection(imageFiles, 1, junkType));
                }
                else
                {
                    items.add(this.buildListSection(imageFiles, 1, junkType));
                }
            }
            if (!videoFiles.isEmpty())
            {
                if (junkType.equals("WHATS_APP_JUNK_IMAGE") || junkType.equals("WHATS_APP_JUNK_VIDEO"))
                {
                    items.add(this.buildGridSection(videoFiles, 2, junkType));
                }
                else
                {
                    items.add(this.buildListSection(videoFiles, 2, junkType));
                }
            }
            if (!audioFiles.isEmpty())
            {
                if (junkType.equals("WHATS_APP_JUNK_IMAGE") || junkType.equals("WHATS_APP_JUNK_VIDEO"))
                {
                    items.add(this.buildGridSection(audioFiles, 3, junkType));
                }
                else
                {
                    items.add(this.buildListSection(audioFiles, 3, junkType));
                }
            }
            if (!documentFiles.isEmpty())
            {
                if (junkType.equals("WHATS_APP_JUNK_IMAGE") || junkType.equals("WHATS_APP_JUNK_VIDEO"))
                {
                    items.add(this.buildGridSection(documentFiles, 4, junkType));
                }
                else
                {
                    items.add(this.buildListSection(documentFiles, 4, junkType));
                }
            }
        }
        return items;
    }

    // Groups the files into rows of up to three.
    private JunkGroupItem buildGridSection(List<File> files, int index, String junkType)
    {
        JunkGroupItem groupItem = null;
        // The header text is the formatted total size of every file in this section. The index
        // passed on is the type code from buildItems.
        long size = AnalyticsInit.getSize(files);
        FileSizeFormatter formatter = new FileSizeFormatter(size);
        String sizeText = formatter.text;
        groupItem = new JunkGroupItem(index, sizeText);
        int count = files.size();
        // Example with 5 files: the first pass takes 0, 1 and 2, and the loop's ++i moves to 3.
        // The second pass takes 3 and 4, finds index 5 past the end, steps back to 4, and ++i
        // exits at 5. This gives rows [0,1,2] and [3,4].
        for (int i = 0; i < count; ++i)
        {
            List fileList = new ArrayList();
            int p1 = i + 1;
            fileList.add(files.get(i));
            if (p1 < count)
            {
                fileList.add(files.get(p1));
                // After this step, i points at the third file of the row. If that index is past
                // the end, the else branch below steps it back so that the loop's ++i lands
                // exactly on count.
                i = p1 + 1;
            }
            else
            {
                i = p1;
            }
            if (i < count)
            {
                fileList.add(files.get(i));
            }
            else
            {
                --i;
            }
            JunkFileGroupItem item = new JunkFileGroupItem(this, fileList, junkType);
            groupItem.items.add(item);
            // Each row gets the preview listener and a link to its parent group.
            item.previewListener = this.itemClickListener;
            item.group = groupItem;
        }
        return groupItem;
    }

    /**
     * Builds one AudioFileItem per file, each wired to fileClickListener and its group. The group
     * header shows the section's formatted total size.
     */
    private AudioGroupItem buildListSection(List<File> files,int index, String junkType)
    {
        long size = AnalyticsInit.getSize(files);
        FileSizeFormatter formatter = new FileSizeFormatter(size);
        String sizeText = formatter.text;
        AudioGroupItem groupItem = new AudioGroupItem(index,sizeText);
        int count = files.size();
        for (int i = 0; i < count; ++i) {
            AudioFileItem item = new AudioFileItem(this, files.get(i), junkType);
            groupItem.items.add(item);
            item.clickListener = this.fileClickListener;
            item.group = groupItem;
        }
        return groupItem;
    }

    private JunkFileGroupItem.OnPreviewClickListener itemClickListener = new JunkFileGroupItem.OnPreviewClickListener()
    {
        @Override
        public final void onPreviewClick(File file, String junkType)
        {
            // Only image pages open the built-in PhotoViewActivity, passing the path. Every other
            // category goes to the system viewer through ACTION_VIEW with a file URI and the type
            // from getMimeType. Any failure, such as no app handling that type, is printed and
            // ignored.
            if (junkType.equals("WHATS_APP_JUNK_IMAGE"))
            {
                Intent intent = new Intent(JunkListActivity.this, PhotoViewActivity.class);
                intent.putExtra("PICTURE_PATH", file.getPath());
                JunkListActivity.this.startActivity(intent);
            }
            else
            {
                try
                {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    String mimeType = AnalyticsInit.getMimeType(file);
                    intent.setDataAndType(Uri.fromFile(file), mimeType);
                    JunkListActivity.this.startActivity(intent);
                }
                catch (Exception localException)
                {
                    localException.printStackTrace();
                }
            }
        }
    };

    private AudioFileItem.OnFileClickListener fileClickListener = new AudioFileItem.OnFileClickListener()
    {
        @Override
        public final void onFileClick(File file)
        {
            // List rows always go to the system viewer. If starting it throws, for example because
            // no app accepts the type, the exception is printed and nothing else happens.
            try
            {
                Intent intent = new Intent("android.intent.action.VIEW");
                String mimeType = AnalyticsInit.getMimeType(file);
                intent.setDataAndType(Uri.fromFile(file), mimeType);
                JunkListActivity.this.startActivity(intent);
            }
            catch (Exception localException)
            {
                localException.printStackTrace();
            }
        }
    };

    protected void onDestroy()
    {
        super.onDestroy();
        // Unregistering stops the adapter from reaching the clean button. A loader still pending
        // is released and logged as a cancelled load.
        this.adapter.unregisterAdapterDataObserver(this.adapterObserver);
        this.selectedFiles.clear();
        if (this.sortLoader != null)
        {
            this.sortLoader.release();
            Analytics.log("App_ManyInOne_Status", new String[]{"Content", "WhatsAppSortDetail", "Action", "Load", "Result", "Cancel"});
        }
        // Releases each received ad, including the one held as cardItem.
        Iterator localIterator = this.loadedItems.iterator();
        while (localIterator.hasNext())
        {
            AdItem localAdItem = (AdItem)localIterator.next();
            localAdItem.ad.release();
        }
    }

    @Override
    public final int getThemeResId()
    {
        return R.style.n8;
    }

    /**
     * There is no duplicate check. Adding the same file twice stores it twice, and
     * removeSelectedFile takes out only the first occurrence.
     */
    public final void addSelectedFile(File file)
    {
        selectedFiles.add(file);
    }

    public final void removeSelectedFile(File file)
    {
        selectedFiles.remove(file);
    }

    /**
     * A header row that hosts the ad container. It has no parent, getParent returns null and
     * setParent ignores its argument.
     */
    public final class JunkSection extends BaseItem implements ChildItem {

        @Override
        public int getLayoutId()
        {
            return R.layout.qs;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ItemAdapter adapter, LayoutInflater inflater, ViewGroup parent)
        {
            return new SectionViewHolder(inflater.inflate(R.layout.qs,parent,false),adapter);
        }

        @Override
        public void onBindViewHolder(ItemAdapter adapter, RecyclerView.ViewHolder viewHolder, int position)
        {
            SectionViewHolder holder = (SectionViewHolder)viewHolder;
            if (JunkListActivity.this.cardItem != null)
            {
                View view = holder.container.getChildAt(0);
                // The ad is presented only when the container is empty or its first child's tag is
                // not the current cardItem by reference. A rebind while the same ad is already in
                // place does nothing.
                if (view == null || view.getTag() != JunkListActivity.this.cardItem)
                {
                    AdPresenter2.show(JunkListActivity.this.cardItem, holder.container, JunkListActivity.this.adListener);
                }
            }
        }

        public boolean equals(Object o)
        {
            // Returns false for every object, itself included, so this header never compares equal
            // to any item.
            return false;
        }

        @Override
        public ParentItem getParent() {
            return null;
        }

        @Override
        public void setParent(ParentItem parent) {

        }

        public final class SectionViewHolder extends BaseViewHolder {
            public ViewGroup container;

            public SectionViewHolder(View view, ItemAdapter adapter){
                super(view,adapter);
                // container is the ViewGroup from layout qs that receives the ad view.
                container = (ViewGroup)view.findViewById(R.id.bmp);
            }
        }
    }
}
