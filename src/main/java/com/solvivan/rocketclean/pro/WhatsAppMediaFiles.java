/*
 * Process-wide singleton that holds WhatsApp media folder paths under external storage, extension
 * sets for five media categories, and per-category lists of files. moveToCategory renames a file
 * to the path encoded in its own name and, on success, records the new file in the list matching
 * its source folder. getJunkType classifies a file by extension, ignoring a trailing "-max"
 * marker. clearFileLists empties all five lists, and the lists are safe to read while another
 * thread appends.
 */
package com.solvivan.rocketclean.pro;

import android.os.Environment;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

public class WhatsAppMediaFiles {
    /**
     * Every path ends with "/" so names can be appended directly, and moveToCategory matches its
     * folderName argument against these exact strings.
     */
    public static final String mediaRoot = (Environment.getExternalStorageDirectory() + "/WhatsApp/Media/");
    public static final String audioSentDir = (mediaRoot + "WhatsApp Audio/sent/");
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object.
     */
    private static volatile WhatsAppMediaFiles instance;
    public static final String animatedGifsDir = (mediaRoot + "WhatsApp Animated Gifs/");
    public static final String documentsSentDir = (mediaRoot + "WhatsApp Documents/sent/");
    public static final String imagesDir = (mediaRoot + "WhatsApp Images/");
    public static final String profilePhotosDir = (mediaRoot + "WhatsApp Profile Photos/");
    public static final String videoDir = (mediaRoot + "WhatsApp Video/");
    public static final String voiceNotesDir = (mediaRoot + "WhatsApp Voice Notes/");
    /**
     * CopyOnWriteArrayList lets readers iterate while another thread adds; each add copies the
     * backing array.
     */
    public List<File> audioFiles = new CopyOnWriteArrayList();
    public List<File> documentFiles = new CopyOnWriteArrayList();
    public Set<String> documentExtensions;
    public Set<String> audioExtensions;
    public List<File> imageFiles = new CopyOnWriteArrayList();
    public Set<String> imageExtensions;
    public boolean scanned = false;
    public Set<String> videoExtensions;
    public List<File> videoFiles = new CopyOnWriteArrayList();
    public List<File> voiceFiles = new CopyOnWriteArrayList();
    public Set<String> voiceExtensions;

    private WhatsAppMediaFiles() {
        String[] imageExts = new String[]{"jpg", "gif", "bmp", "jpeg", "png", "psd", "svg", "ai", "ps", "tif", "tiff", "raw"};
        String[] videoExts = new String[]{"mp4", "3gp", "mov", "rm", "rmvb", "wmv", "m4v", "webm", "swf", "bdmv", "mpeg", "mkv", "avi", "3gpp", "f4v", "xvid", "mpeg4"};
        String[] audioExts = new String[]{"mp3", "aac", "flac", "ogg", "wma", "wav", "ape", "m4a", "mid", "wave", "caf", "m4r", "m3u", "ac3", "mka"};
        String[] voiceExts = new String[]{"opus"};
        String[] documentExts = new String[]{"doc", "docx", "xlsx", "xls", "ppt", "pptx", "pdf", "csv", "wps", "txt", "epub", "mobi", "rtf", "pages", "numbers", "key"};
        // All entries are lowercase and the set lookup is case-sensitive, which is why getJunkType
        // lowercases the extension first.
        this.imageExtensions = new TreeSet(Arrays.asList(imageExts));
        this.videoExtensions = new TreeSet(Arrays.asList(videoExts));
        this.audioExtensions = new TreeSet(Arrays.asList(audioExts));
        this.voiceExtensions = new TreeSet(Arrays.asList(voiceExts));
        this.documentExtensions = new TreeSet(Arrays.asList(documentExts));
    }

    public static WhatsAppMediaFiles getInstance() {
        if (instance == null) {
            synchronized (WhatsAppMediaFiles.class) {
                if (instance == null) {
                    instance = new WhatsAppMediaFiles();
                }
            }
        }
        return instance;
    }

    public final void clearFileLists() {
        this.imageFiles.clear();
        this.videoFiles.clear();
        this.audioFiles.clear();
        this.voiceFiles.clear();
        this.documentFiles.clear();
    }

    public final void moveToCategory(String folderName, File file) {
        File root;
        boolean isVoiceNote = folderName.equals(voiceNotesDir);
        if (isVoiceNote) {
            // Voice notes sit in subfolders, so the folder gains the parent's name: a file in
            // ".../WhatsApp Voice Notes/abc/" gets folderName ".../WhatsApp Voice Notes/abc/".
            folderName = folderName + file.getParentFile().getName() + "/";
        }
        // The file name holds the target name: a trailing "-max" part is dropped and '~' stands for '/'.
        String fileName = file.getName();
        // For example "IMG-1.jpg-max" gives "IMG-1.jpg", and "~sdcard~x.jpg" gives
        // "/sdcard/x.jpg".
        int endIndex = fileName.lastIndexOf("-max") == -1 ? fileName.length() : fileName.lastIndexOf("-max");
        String fullPath = fileName.substring(0, endIndex).replace("~", "/");
        // A name that decoded to a path is used as is, not placed under folderName.
        if (fullPath.contains("/")) {
            root = new File(fullPath);
        } else {
            root = new File(folderName + fullPath);
        }
        // A failed rename leaves every list unchanged.
        if (!file.renameTo(root)) {
            return;
        }
        // Voice notes use the saved flag because folderName was rewritten above; a file from any
        // folder other than the four compared here is renamed but not listed.
        if (isVoiceNote) {
            this.voiceFiles.add(root);
        } else if (folderName.equals(imagesDir)) {
            this.imageFiles.add(root);
        } else if (folderName.equals(videoDir)) {
            this.videoFiles.add(root);
        } else if (folderName.equals(audioSentDir)) {
            this.audioFiles.add(root);
        } else if (folderName.equals(documentsSentDir)) {
            this.documentFiles.add(root);
        }
    }

    public final String getJunkType(File file) {
        // With no '.', start is 0 and the whole name is tested as the extension.
        int start = file.getName().lastIndexOf(".") + 1;
        // "-max" counts only when it comes after the last '.': "VID-1.mp4-max" yields "mp4", while
        // "a-max.png" yields "png".
        int end = file.getName().lastIndexOf("-max") < start ? file.getName().length() : file.getName().lastIndexOf("-max");
        String extension = file.getName().substring(start, end).toLowerCase();
        if (this.imageExtensions.contains(extension)) {
            return "WHATS_APP_JUNK_IMAGE";
        }
        if (this.videoExtensions.contains(extension)) {
            return "WHATS_APP_JUNK_VIDEO";
        }
        if (this.audioExtensions.contains(extension)) {
            return "WHATS_APP_JUNK_AUDIO";
        }
        if (this.voiceExtensions.contains(extension)) {
            return "WHATS_APP_JUNK_VOICE";
        }
        if (this.documentExtensions.contains(extension)) {
            return "WHATS_APP_JUNK_DOCUMENT";
        }
        return "WHATS_APP_JUNK_OTHER";
    }
}
