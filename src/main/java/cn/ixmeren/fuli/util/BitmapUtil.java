package cn.ixmeren.fuli.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtil {

    /**
     * Writes the bitmap as a JPEG into file, making its folder first. Returns the file's Uri, or
     * null when the folder cannot be made or the write fails.
     */
    public static Uri save(Context context, File file, Bitmap bitmap) {
        File dir = file.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return Uri.fromFile(file);
    }

    /**
     * Saves the bitmap into the app's external cache folder, where other apps can read it, and
     * returns its Uri for sharing. One file is reused for every share.
     */
    public static Uri saveToCache(Context context, Bitmap bitmap) {
        return save(context, new File(context.getExternalCacheDir(), "share.jpg"), bitmap);
    }
}
