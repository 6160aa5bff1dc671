/*
 * Sorts scanned files into cards by lower-cased extension, falling back to file age, and holds one
 * shared list per card. The register methods overwrite a card's list in place, so a screen holding
 * that list object sees the new contents without asking again. The two getter names for each card
 * return the same list.
 */
package com.solvivan.rocketclean.pro;

import android.os.Environment;
import android.webkit.MimeTypeMap;

import com.tormerio.device.clean.junk.cache.nonapp.commonrule.HSCommonFileCache;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The big files of the last scan by card: 0 media, 1 document, 2 audio, 4 rarely used. The big-files
 * home screen fills it when its scan ends and the detail screen reads and trims the same lists.
 * The instance also tells the scanner which files count as big (minFileSize).
 */
public final class BigFileCacheRegistry {
    /**
     * One shared instance, made when the class loads; getInstance returns the same object.
     */
    public static final BigFileCacheRegistry instance = new BigFileCacheRegistry();

    /** Files below 10 MiB are not big files. */
    public final long minFileSize = 10L * 1024 * 1024;
    /** Files untouched for 30 days that fit no other card are rarely used. */
    private static final long RARELY_USED_MILLIS = 30L * 24 * 60 * 60 * 1000;

    private static final Set<String> MEDIA = new HashSet<>(Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp",
            "heic", "mp4", "3gp", "mkv", "avi", "mov", "wmv", "flv", "webm", "m4v", "mpeg", "mpg", "rmvb"));
    private static final Set<String> DOCUMENTS = new HashSet<>(Arrays.asList("pdf", "doc", "docx", "xls", "xlsx",
            "ppt", "pptx", "txt", "rtf", "csv", "epub", "zip", "rar", "7z", "apk"));
    private static final Set<String> AUDIO = new HashSet<>(Arrays.asList("mp3", "aac", "flac", "ogg", "wma", "wav",
            "m4a", "amr", "opus", "mid", "ape"));

    public boolean dataChanged;
    public final List<HSCommonFileCache> typeZeroFiles = new ArrayList<>();
    public final List<HSCommonFileCache> typeOneFiles = new ArrayList<>();
    public final List<HSCommonFileCache> typeTwoFiles = new ArrayList<>();
    public final List<HSCommonFileCache> typeFourFiles = new ArrayList<>();

    private BigFileCacheRegistry() {
    }

    public static BigFileCacheRegistry getInstance() {
        return instance;
    }

    /** The folders a big-files scan walks: the external storage. */
    public List<String> getScanPaths() {
        // A single root, the primary external storage directory.
        return Collections.singletonList(Environment.getExternalStorageDirectory().getPath());
    }

    /** The card of a file: 0 media, 1 document, 2 audio, 4 rarely used, -1 none. */
    public int classify(HSCommonFileCache cache) {
        // The sets are checked in the order media, document, audio, and a name found in none falls
        // to the age test. Example: "Clip.MP4" lowers to "mp4" and gets 0; "backup.tar.gz" gives
        // "gz", so it gets 4 only if modified 30 or more days ago, else -1.
        String extension = extensionOf(cache);
        if (MEDIA.contains(extension)) {
            return 0;
        }
        if (DOCUMENTS.contains(extension)) {
            return 1;
        }
        if (AUDIO.contains(extension)) {
            return 2;
        }
        // File.lastModified returns 0 for a file that does not exist or cannot be read, so such a
        // file counts as rarely used.
        if (System.currentTimeMillis() - new File(cache.v).lastModified() >= RARELY_USED_MILLIS) {
            return 4;
        }
        return -1;
    }

    public static String getMimeType(HSCommonFileCache cache) {
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensionOf(cache));
        // With no known type, including a name with no extension, the wildcard type is returned.
        return mimeType != null ? mimeType : "*/*";
    }

    private static String extensionOf(HSCommonFileCache cache) {
        String name = new File(cache.v).getName();
        int dot = name.lastIndexOf('.');
        // Text after the last dot of the name; a name without a dot, or ending in one, gives the
        // empty string, which no set holds.
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ENGLISH);
    }

    public void registerMedia(List<HSCommonFileCache> caches) {
        replace(typeZeroFiles, caches);
    }

    public void registerDocument(List<HSCommonFileCache> caches) {
        replace(typeOneFiles, caches);
    }

    public void registerAudio(List<HSCommonFileCache> caches) {
        replace(typeTwoFiles, caches);
    }

    public void registerRarely(List<HSCommonFileCache> caches) {
        replace(typeFourFiles, caches);
    }

    public List<HSCommonFileCache> getMediaCaches() {
        return typeZeroFiles;
    }

    public List<HSCommonFileCache> getDocumentCaches() {
        return typeOneFiles;
    }

    public List<HSCommonFileCache> getAudioCaches() {
        return typeTwoFiles;
    }

    public List<HSCommonFileCache> getRarelyCaches() {
        return typeFourFiles;
    }

    public List<HSCommonFileCache> getTypeZeroFiles() {
        return typeZeroFiles;
    }

    public List<HSCommonFileCache> getTypeOneFiles() {
        return typeOneFiles;
    }

    public List<HSCommonFileCache> getTypeTwoFiles() {
        return typeTwoFiles;
    }

    public List<HSCommonFileCache> getTypeFourFiles() {
        return typeFourFiles;
    }

    /**
     * Empties the card lists but leaves dataChanged as it is.
     */
    public void clear() {
        typeZeroFiles.clear();
        typeOneFiles.clear();
        typeTwoFiles.clear();
        typeFourFiles.clear();
    }

    /**
     * The existing list is cleared and refilled rather than swapped, since the lists are final and
     * shared with readers.
     */
    private static void replace(List<HSCommonFileCache> target, List<HSCommonFileCache> caches) {
        target.clear();
        target.addAll(caches);
    }
}
