// Base of the stand-ins for the phone's own content providers (contacts, SMS store, call log): SQL over an in-memory database.
package com.talrovik.fiveonenumber.device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each URI names a source: the table or view its rows are read from, the table they are written
 * to, and an optional fixed condition. A URI ending in a number picks the row with that _id.
 * Updates and deletes touch the written table's rows whose _id the read source selects. Every
 * change is announced on the URI it was made through.
 */
public abstract class DeviceStoreProvider extends ContentProvider {
    protected static final class Source {
        final String read;
        final String write;
        final String condition;
        final String[] conditionArgs;

        Source(String read, String write, String condition, String... conditionArgs) {
            this.read = read;
            this.write = write;
            this.condition = condition;
            this.conditionArgs = conditionArgs;
        }
    }

    private SQLiteDatabase db;

    /** The statements that create the store's tables, views and triggers. */
    protected abstract String[] schema();

    protected abstract Source source(Uri uri);

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String sql : schema()) {
            db.execSQL(sql);
        }
        return true;
    }

    private String where(Uri uri, Source s, String selection, String[] selectionArgs, List<String> args) {
        StringBuilder where = new StringBuilder("1");
        if (s.condition != null) {
            where.append(" AND (").append(s.condition).append(')');
            args.addAll(Arrays.asList(s.conditionArgs));
        }
        String last = uri.getLastPathSegment();
        if (last != null && TextUtils.isDigitsOnly(last)) {
            where.append(" AND _id = ?");
            args.add(last);
        }
        if (!TextUtils.isEmpty(selection)) {
            where.append(" AND (").append(selection).append(')');
            if (selectionArgs != null) {
                args.addAll(Arrays.asList(selectionArgs));
            }
        }
        return where.toString();
    }

    /** The written table's rows that the read source selects. */
    private String writeWhere(Uri uri, Source s, String selection, String[] selectionArgs, List<String> args) {
        return "_id IN (SELECT _id FROM " + s.read + " WHERE " + where(uri, s, selection, selectionArgs, args) + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Source s = source(uri);
        List<String> args = new ArrayList<String>();
        String where = where(uri, s, selection, selectionArgs, args);
        Cursor cursor = db.query(s.read, projection, where, args.toArray(new String[0]), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insertOrThrow(source(uri).write, "_id", values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Source s = source(uri);
        List<String> args = new ArrayList<String>();
        int rows = db.update(s.write, values, writeWhere(uri, s, selection, selectionArgs, args),
                args.toArray(new String[0]));
        if (rows > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rows;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Source s = source(uri);
        List<String> args = new ArrayList<String>();
        int rows = db.delete(s.write, writeWhere(uri, s, selection, selectionArgs, args), args.toArray(new String[0]));
        if (rows > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rows;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
