/*
 * Static helpers built around one copy loop that moves a stream in 8 KB reads: copyToFile sends it
 * into a file, readAll gathers it into a byte array for readFile and readRawResource, and
 * writeFile stores a string as UTF-8 bytes.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Whole-file reads and writes; each returns null or false instead of throwing. */
public final class FileUtils {
  private FileUtils() {
  }

  /** Copies the stream into the file at path and closes the stream. */
  public static boolean copyToFile(InputStream in, String path) {
    try {
      try (OutputStream out = new FileOutputStream(path)) {
        // The output stream is closed before true is returned, and a missing parent directory
        // fails at the FileOutputStream and gives false; the input stream is closed in finally on
        // both paths.
        copy(in, out);
      }
      return true;
    } catch (IOException e) {
      return false;
    } finally {
      try {
        in.close();
      } catch (IOException ignored) {
      }
    }
  }

  /** The bytes of a file in the app's files directory, or null. */
  public static byte[] readFile(Context context, String fileName) {
    // A missing file throws FileNotFoundException, so the result is null, while an empty file
    // gives an empty array, not null.
    try (InputStream in = new FileInputStream(new File(context.getFilesDir(), fileName))) {
      return readAll(in);
    } catch (IOException e) {
      return null;
    }
  }

  public static byte[] readRawResource(Context context, int resId) {
    // An unknown id throws Resources.NotFoundException, a RuntimeException, which the second catch
    // type turns into null.
    try (InputStream in = context.getResources().openRawResource(resId)) {
      return readAll(in);
    } catch (IOException | RuntimeException e) {
      return null;
    }
  }

  public static boolean writeFile(File file, String text) {
    try (OutputStream out = new FileOutputStream(file)) {
      // FileOutputStream replaces any earlier content of the file rather than appending to it.
      out.write(text.getBytes("UTF-8"));
      return true;
    } catch (IOException e) {
      return false;
    }
  }

  private static byte[] readAll(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    copy(in, out);
    return out.toByteArray();
  }

  private static void copy(InputStream in, OutputStream out) throws IOException {
    byte[] buffer = new byte[8192];
    // Each write takes at most 8192 bytes, so 20 000 bytes read in full chunks go out as 8192,
    // 8192 and 3616.
    for (int n; (n = in.read(buffer)) > 0; ) {
      out.write(buffer, 0, n);
    }
  }
}
