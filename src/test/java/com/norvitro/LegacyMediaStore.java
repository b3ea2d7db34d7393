/*
 * Keeps MediaStore image rows in memory as a list of file paths, where a row's id is its 1-based
 * position in that list. insert appends the path from the _data column and returns the given Uri
 * with that id appended. query finds a row by path, and openFile turns the id at the end of a Uri
 * back into the path and opens the file. Rows must be inserted before they can be queried or
 * opened.
 */
package com.norvitro;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's MediaStore images as a legacy-storage app (target SDK 25) sees them: rows name
 * their files by _data, and a row's Uri opens its file.
 */
public class LegacyMediaStore extends ContentProvider {

    /**
     * Index i holds the row with id i + 1. Rows are never removed, so ids stay stable. The same
     * path may be added twice; query then reports only the first id.
     */
    private final List<String> paths = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
        return Uri.withAppendedPath(uri, String.valueOf(paths.size()));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID});
        // The selection text is ignored and the path comes from selectionArgs[0], so the array
        // must hold at least one element. indexOf gives -1 for a path that was never inserted, so
        // id becomes 0 and the cursor stays empty; the second path inserted gives id 2.
        int id = paths.indexOf(selectionArgs[0]) + 1;
        if (id > 0) cursor.addRow(new Object[]{id});
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        int id = Integer.parseInt(uri.getLastPathSegment());
        // Only ids from 1 to the current row count map to a path. A last segment that is not a
        // number makes parseInt throw NumberFormatException instead.
        if (id < 1 || id > paths.size()) throw new FileNotFoundException(uri.toString());
        return ParcelFileDescriptor.open(new File(paths.get(id - 1)), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
