/*
 * Static helpers used across the SDK. They cover stream copying, zip extraction, rounded bitmaps,
 * background bitmap loading, MD5 hex digests, string joining and splitting, writing bytes, network
 * state checks and recursive deletion. The debuggable flag is computed from the first context
 * passed in and then cached in a static field for the life of the process.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class FileUtils2 {

    /**
     * Closes only the output stream, even when copying fails, and leaves the input open for the
     * caller.
     */
    private static int copyToFile(InputStream input, File file) throws IOException {
        FileOutputStream output = new FileOutputStream(file);

        int count;
        try {
            count = copy(input, output);
        } finally {
            output.close();
        }

        return count;
    }

    /**
     * Copies in 8 KB chunks until read returns -1 and returns the total number of bytes as an int.
     */
    private static int copy(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[8192];

        int n;
        int count = 0;
        for (; -1 != (n = input.read(buffer)); count += n) {
            output.write(buffer, 0, n);
        }

        return count;
    }

    /**
     * First draws an anti-aliased rounded rectangle to act as a mask. SRC_IN then keeps source
     * pixels only where the mask was drawn. The source is drawn at the origin without scaling, so
     * anything beyond w by h is cut off.
     */
    public static Bitmap roundBitmap(Bitmap source, int w, int h, float radius) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        return bitmap;
    }

    public static String readFileToString(File file) throws IOException {
        BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
        // The whole length is requested in a single read call, and the bytes are decoded with the
        // platform default charset.
        int len = (int) file.length();
        byte[] buffer = new byte[len];
        bis.read(buffer, 0, len);
        bis.close();
        return new String(buffer);
    }

    /**
     * Returns null for null input or when the digest throws. Otherwise each byte becomes two
     * lowercase hex digits, so 0x0A becomes "0a" and the result has 32 characters.
     */
    public static String md5(String s) {
        StringBuilder builder = null;
        if (s != null) {
            try {
                MessageDigest instance = MessageDigest.getInstance("MD5");
                instance.update(s.getBytes());
                byte[] md = instance.digest();

                builder = new StringBuilder();
                for (int i = 0; i < md.length; i++) {
                    int val = ((int) md[i]) & 0xff;
                    builder.append(Integer.toHexString((val >> 4) & 0xf));
                    builder.append(Integer.toHexString(val & 0xf));
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return builder == null ? null : builder.toString();
    }

    public static String join(String separator, Iterable<? extends CharSequence> objects) {
        // An empty separator is treated like null, so the items are simply concatenated. For
        // example, "," with [a, b] gives "a,b", while "" gives "ab".
        String _sep = "".equals(separator) ? null : separator;
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (CharSequence obj : objects) {
            if (!first && _sep != null) {
                sb.append(_sep);
            }
            sb.append(obj);
            first = false;
        }
        return sb.toString();
    }

    /**
     * Null or empty input is returned unchanged. For "a/b/c.js" with "/" the result is "c.js". For
     * "abc" or "/x" the match is missing or at index 0, so the result is "". The substring starts
     * one character after the match.
     */
    public static String substringAfterLast(String string, String separator) {
        if (!TextUtils.isEmpty(string)) {
            int lastIndex = string.lastIndexOf(separator);
            if (lastIndex > 0) {
                return string.substring(lastIndex + 1);
            }
            string = "";
        }
        return string;
    }

    /**
     * A missing path or file gets a null callback immediately on the calling thread. Otherwise the
     * file is decoded on a new thread and the callback is posted to the main looper, with null if
     * decoding fails.
     */
    public static void loadBitmap(final String path, final ResultCallback2<Bitmap> callback) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            callback.onResult(null);
            return;
        }
        new Thread() {
            @Override
            public void run() {
                final Bitmap bitmap = BitmapFactory.decodeFile(path);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(bitmap);
                    }
                });
            }
        }.start();
    }

    private static Boolean debuggable = null;

    public static boolean isDebuggable(Context context) {
        if (debuggable == null) {
            // Cached after the first call, so later contexts are not consulted.
            boolean dbg = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            debuggable = dbg;
        }
        return debuggable.booleanValue();
    }

    /**
     * Creates the parent directories and overwrites any existing file. On an IOException it closes
     * the stream, deletes the partial file and returns false.
     */
    public static boolean writeBytes(String path, byte[] bytes) {
        File file = new File(path);
        FileOutputStream os = null;
        try {
            file.getParentFile().mkdirs();
            os = new FileOutputStream(file, false);
            os.write(bytes);
            os.flush();
            os.close();
        }
        catch (IOException ex) {
            if (os != null) {
                try {
                    os.close();
                }
                catch (IOException ex_) {
                    ex_.printStackTrace();
                }
            }
            file.delete();
            return false;
        }
        return true;
    }

    public static ArrayList<File> unzip(String zipFile, String targetDir) throws IOException {
        ZipFile zf = new ZipFile(zipFile);
        Enumeration<? extends ZipEntry> entries = zf.entries();
        ArrayList<File> list = new ArrayList<>();
        try {
            // The trailing separator keeps a sibling directory such as "game2" from passing the
            // prefix test for "game".
            String targetPath = new File(targetDir).getCanonicalPath() + File.separator;
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // Directory entries are skipped because mkdirs on each file's parent creates the
                // directories that are needed.
                if (entry.isDirectory()) {
                    continue;
                }
                File outFile = new File(targetDir + File.separator + entry.getName());
                // 跳过解压路径在目标目录之外的条目
                if (!outFile.getCanonicalPath().startsWith(targetPath)) {
                    continue;
                }
                outFile.getParentFile().mkdirs();
                copyToFile(zf.getInputStream(entry), outFile);
                list.add(outFile);
            }
        }
        finally {
            try {
                zf.close();
            }
            catch (IOException ex) {}
        }

        // Holds the written files in the zip's entry order. Rejected and directory entries are not
        // included.
        return list;
    }

    /**
     * Returns false when there is no connectivity service or no active network.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnected();
        }
        return false;
    }

    /**
     * A file is deleted directly. A directory has its children removed first and then itself. The
     * result reflects only the top-level delete, so a missing path returns false and a failed
     * child delete is ignored.
     */
    public static boolean deleteRecursively(File file) {
        boolean success = false;
        if (file.isFile()) {
            success = file.delete();
        }
        else {
            File[] files = null;
            if (file.exists()) {
                files = file.listFiles();
            }
            if (files != null) {
                for (File f : files) {
                    deleteRecursively(f);
                }
                success = file.delete();
            }
        }
        return success;
    }
}
