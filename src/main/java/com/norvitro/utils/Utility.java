/*
 * Two image file helpers. One finds or registers a file in MediaStore's external images and
 * returns its content Uri; the other copies the file behind a file Uri into Pictures under a
 * timestamped name. On any exception the copy deletes its partial target and returns null.
 */
package com.norvitro.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class Utility {

    /**
     * The file's content Uri in MediaStore's images, inserted there when it is absent.
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        // Matches rows whose DATA column holds the absolute path; only the first row's id is used.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                new String[]{filePath}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            }
        } finally {
            // Closed in finally, so the cursor is released whether the lookup returns a Uri or
            // falls through.
            if (cursor != null) cursor.close();
        }
        // With no row for this path, a row holding only the path is inserted, and insert's Uri is
        // returned as it is, which may be null.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, filePath);
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Copies the image that a file Uri names into a new file in Pictures; null on failure.
     */
    public static File copyFile(String uri) {
        String path = Uri.parse(uri).getPath();
        if (path == null) return null;
        // The name uses the current millisecond count and always ends in .jpg, whatever the source
        // format.
        File target = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "copy-" + System.currentTimeMillis() + ".jpg");
        target.getParentFile().mkdirs();
        // try-with-resources closes both streams, also when the copy fails partway.
        try (InputStream in = new FileInputStream(path); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) out.write(buffer, 0, read);
            return target;
        } catch (Exception e) {
            Log.e("Utility", "Copy failed: " + e);
            // Removes the partly written file, so a failed copy leaves nothing behind in Pictures.
            target.delete();
            return null;
        }
    }
}
