/*
 * Stand-in for the age-signals content provider of the store app on the device (a host, not part
 * of this project): query answers with the row last put in with insert, as a one-row cursor with
 * that row's columns, and with no row before any insert.
 */
package com.amazon.agesignals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class AgeSignalsProvider extends ContentProvider {

    private ContentValues row;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        if (row == null) {
            return new MatrixCursor(new String[0]);
        }
        String[] columns = row.keySet().toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(columns);
        MatrixCursor.RowBuilder builder = cursor.newRow();
        for (String column : columns) {
            builder.add(row.get(column));
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        row = new ContentValues(values);
        return uri;
    }

    @Override
    public String getType(Uri uri) {
        return null;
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
