/*
 * Stand-in for the device's media store (authority "media"), which Robolectric lacks: the images
 * table kept in SQLite. insert fills _id, and bucket_id and bucket_display_name from the file's
 * folder as Android does; query hands its arguments to SQLite. The start and the tests register it
 * with Robolectric.setupContentProvider.
 */
package com.drateren.photofilter.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class MediaStoreProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, datetaken INTEGER,"
                + " mime_type TEXT, bucket_id INTEGER, bucket_display_name TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("images", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        File folder = new File(values.getAsString(MediaStore.Images.Media.DATA)).getParentFile();
        values.put(MediaStore.Images.Media.BUCKET_ID, folder.getAbsolutePath().toLowerCase().hashCode());
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, folder.getName());
        return ContentUris.withAppendedId(uri, db.insert("images", null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
