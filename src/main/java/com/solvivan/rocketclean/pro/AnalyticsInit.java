package com.solvivan.rocketclean.pro;

import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * File helpers of the WhatsApp cleaner: folder listing and sizes, type and MIME type by extension,
 * and the recycle bin that cleaned files are moved into. The bin keeps one folder per day
 * (yyyy-MM-dd); its files are kept for seven days, and init() deletes the older ones.
 */
public final class AnalyticsInit {
    private static final int KEEP_DAYS = 7;
    private static final String BIN_ROOT = Environment.getExternalStorageDirectory() + "/WhatsAppCleaner/RecycleBin";

    private AnalyticsInit() {
    }

    /**
     * Removes the bin folders whose seven days are over.
     */
    public static void init() {
        File[] days = new File(BIN_ROOT).listFiles();
        if (days == null) {
            return;
        }
        for (File day : days) {
            if (daysLeft(day.getName()) <= 0) {
                deleteRecursively(day);
            }
        }
    }

    /**
     * All files below dir, sub-folders included; an empty list when dir does not exist.
     */
    public static List<File> listFiles(File dir) {
        List<File> files = new ArrayList<>();
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    files.addAll(listFiles(child));
                } else {
                    files.add(child);
                }
            }
        }
        return files;
    }

    public static long getFileSize(File file) {
        return file.length();
    }

    public static long getSize(File file) {
        return file.length();
    }

    public static long getSize(List<File> files) {
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        return size;
    }

    public static long getTotalSize(List<File> files) {
        return getSize(files);
    }

    /**
     * The bytes of all WhatsApp media the cleaner lists.
     */
    public static long getJunkSize() {
        String[] dirs = {WhatsAppMediaFiles.imagesDir, WhatsAppMediaFiles.profilePhotosDir,
                WhatsAppMediaFiles.animatedGifsDir, WhatsAppMediaFiles.videoDir, WhatsAppMediaFiles.audioSentDir,
                WhatsAppMediaFiles.voiceNotesDir, WhatsAppMediaFiles.documentsSentDir};
        long size = 0;
        for (String dir : dirs) {
            size += getSize(listFiles(new File(dir)));
        }
        return size;
    }

    /**
     * 1 image, 2 video, 3 audio or voice, 4 document, 0 anything else.
     */
    public static int getFileType(File file) {
        switch (WhatsAppMediaFiles.getInstance().getJunkType(file)) {
            case "WHATS_APP_JUNK_IMAGE":
                return 1;
            case "WHATS_APP_JUNK_VIDEO":
                return 2;
            case "WHATS_APP_JUNK_AUDIO":
            case "WHATS_APP_JUNK_VOICE":
                return 3;
            case "WHATS_APP_JUNK_DOCUMENT":
                return 4;
            default:
                return 0;
        }
    }

    /**
     * The MIME type of the file's extension (a binned name's "-max" left off), or the wildcard type when unknown.
     */
    public static String getMimeType(File file) {
        String name = file.getName();
        int end = name.lastIndexOf("-max") > name.lastIndexOf(".") ? name.lastIndexOf("-max") : name.length();
        String extension = name.substring(name.lastIndexOf(".") + 1, end).toLowerCase(Locale.ENGLISH);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return mimeType != null ? mimeType : "*/*";
    }

    /**
     * Today's bin folder, made when missing.
     */
    public static String getDir() {
        File dir = new File(BIN_ROOT, new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date()));
        dir.mkdirs();
        return dir.getPath();
    }

    /**
     * The binned files, each with its days left; the ones that expire first come first.
     */
    public static List<JunkFileAdapter.JunkItem> getJunkItems() {
        List<JunkFileAdapter.JunkItem> items = new ArrayList<>();
        File[] days = new File(BIN_ROOT).listFiles();
        if (days != null) {
            for (File day : days) {
                int left = daysLeft(day.getName());
                for (File file : listFiles(day)) {
                    JunkFileAdapter.JunkItem item = new JunkFileAdapter.JunkItem();
                    item.file = file;
                    item.count = left;
                    items.add(item);
                }
            }
        }
        Collections.sort(items, new Comparator<JunkFileAdapter.JunkItem>() {
            @Override
            public int compare(JunkFileAdapter.JunkItem a, JunkFileAdapter.JunkItem b) {
                return a.count - b.count;
            }
        });
        return items;
    }

    private static int daysLeft(String folderName) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            long day = format.parse(folderName).getTime();
            long today = format.parse(format.format(new Date())).getTime();
            return KEEP_DAYS - (int) Math.round((today - day) / 86400000d);
        } catch (ParseException e) {
            return KEEP_DAYS;
        }
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
