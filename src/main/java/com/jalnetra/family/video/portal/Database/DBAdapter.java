/*
 * Wraps a DBHelper built from the app's database name and version and hands its writable
 * SQLiteDatabase to subclasses. getDatabase returns null until open has run, and close closes the
 * helper's database.
 */
package com.jalnetra.family.video.portal.Database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.jalnetra.family.video.portal.utils.Constants;

public class DBAdapter {

    private DBHelper dbHelper;
    private SQLiteDatabase database;

    public DBAdapter(Context context) {
        dbHelper = new DBHelper(context, Constants.DatabaseName, null, Constants.DatabaseVersionCode);
    }

    public DBAdapter open() throws SQLException {
        // Each call asks the helper again and replaces the stored handle.
        database = dbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        dbHelper.close();
    }

    public DBHelper getDbHelper() {
        return dbHelper;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public void setDatabase(SQLiteDatabase database) {
        this.database = database;
    }


}
