/*
 * Stands in for MediaStore under the "media" authority, with one files table behind every URI. A
 * URI ending in digits addresses the row with that _id. openFile serves bytes from
 * cache/media-<id>, so a test that adds a row must write the matching file itself, or write it
 * through openFile. install registers a fresh instance, and its onCreate builds the empty table.
 */
package app.brivilin.platform;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import java.io.File;
import java.io.FileNotFoundException;
import org.robolectric.Robolectric;

/**
 * MediaStore for tests (authority "media"): every collection's rows sit in one in-memory table, and
 * an item's bytes in a file under the app's cache folder.
 */
public class TestMediaStore extends ContentProvider {
    public SQLiteDatabase db;

    public static TestMediaStore install() {
        return Robolectric.setupContentProvider(TestMediaStore.class, "media");
    }

    @Override
    public boolean onCreate() {
        // A null path opens an in-memory database, so each new provider instance starts with no
        // rows.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _size INTEGER, date_modified INTEGER,"
                + " _display_name TEXT, media_type INTEGER DEFAULT 0, mime_type TEXT, relative_path TEXT, is_pending INTEGER)");
        return true;
    }

    /** A row of the files collection, as MediaStore would index a file on storage. */
    public void addFile(File file, long dateModified, int mediaType) {
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        values.put("_size", file.length());
        values.put("date_modified", dateModified);
        values.put("_display_name", file.getName());
        values.put("media_type", mediaType);
        // SQLite picks the _id: 1 for the first insert into the empty table, then the next one up.
        db.insert("files", null, values);
    }

    private static String[] item(Uri uri) {
        return new String[]{String.valueOf(ContentUris.parseId(uri))};
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Item URIs such as .../file/9 ignore the caller's selection and select by _id. Collection
        // URIs such as .../video/media pass the selection and its arguments through.
        boolean isItem = uri.getLastPathSegment().matches("\\d+");
        return db.query("files", projection, isItem ? "_id = ?" : selection, isItem ? item(uri) : selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert("files", null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // update and delete act only on item URIs: the caller's selection is ignored, and
        // ContentUris.parseId throws when the last segment is not a number.
        return db.update("files", values, "_id = ?", item(uri));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("files", "_id = ?", item(uri));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = new File(getContext().getCacheDir(), "media-" + ContentUris.parseId(uri));
        // parseMode turns "r", "w", "rw" and the like into open flags, and the write modes create
        // the cache file when it is missing.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        // No MIME types are reported for any URI.
        return null;
    }
}
