/*
 * Keeps one SQLite table of chat message records whose columns come from a name-to-type map. The
 * constructor copies that map into a shared static field, and onCreate turns it into the table
 * definition when the database is first opened. insertData and deleteData change rows and then log
 * every row through showData. getAllRecord reads rows back into body objects by column position.
 */
package com.evdanex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.galbeto.mirchi.model.apimodel.socket_model.body;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = "DatabaseHelper";
    /**
     * This field is static, so all instances share it. The map from the most recently built helper
     * is the one onCreate uses, and its order sets the column order.
     */
    public static LinkedHashMap<String, String> tableColum = new LinkedHashMap<>();
    /**
     * Each method that takes a context overwrites this field. getAllRecord uses the last value
     * stored here.
     */
    public static Context context;

    public DatabaseHelper(Context context, LinkedHashMap<String, String> tableColum) {
        super(context, DatabaseUtils.DATABASE_NAME, null, 1);
        DatabaseHelper.context = context;
        this.tableColum = new LinkedHashMap<>(tableColum);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder createTableQuery = new StringBuilder();
        // The ID column is always written first, so a row's ID is cursor index 0 and the map's
        // columns start at index 1.
        createTableQuery.append("create table if not exists " + DatabaseUtils.TABLE_NAME + " (ID INTEGER PRIMARY KEY AUTOINCREMENT,");

        int count = 0;
        for (Map.Entry<String, String> entry : tableColum.entrySet()) {
            createTableQuery.append(entry.getKey() + " " + entry.getValue());
            count++;
            // Puts a comma between entries but not after the last one. For createdAt TEXT and
            // updatedAt TEXT the query ends "AUTOINCREMENT,createdAt TEXT,updatedAt TEXT)". The
            // comma after the ID column is always written, so the map needs at least one entry.
            if (count < tableColum.size()) {
                createTableQuery.append(",");
            }
        }

        createTableQuery.append(")");
        db.execSQL(createTableQuery.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops every stored row and rebuilds the table from the current column map.
        db.execSQL("DROP TABLE IF EXISTS " + DatabaseUtils.TABLE_NAME);
        onCreate(db);
    }

    public boolean insertData(Context context, LinkedHashMap<String, String> columnValues) {
        this.context = context;
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        // Keys must be column names from the map, and every value is stored as a string.
        for (Map.Entry<String, String> entry : columnValues.entrySet()) {
            contentValues.put(entry.getKey(), entry.getValue());
        }

        long result = db.insert(DatabaseUtils.TABLE_NAME, null, contentValues);
        // insert returns -1 when the row could not be added; otherwise it returns the new row ID.
        if (result == -1) {
            Log.e(TAG, "insertData: faild");
            return false;
        } else {
            Log.e(TAG, "insertData: sucsess");
            showData(context);
            return true;
        }
    }

    public Cursor getAllData(Context context) {
        this.context = context;
        SQLiteDatabase db = getWritableDatabase();
        // The returned cursor stays open, and the caller must close it.
        return db.rawQuery("select * from " + DatabaseUtils.TABLE_NAME, null);
    }

    public Integer deleteData(Context context, String id) {
        this.context = context;
        SQLiteDatabase db = this.getWritableDatabase();
        // Matches the text column _id from the column map, not the autoincrement ID key. Returns
        // the number of rows removed.
        int deletedRows = db.delete(DatabaseUtils.TABLE_NAME, "_id = ?", new String[]{id});
        showData(context);
        return deletedRows;
    }


    /**
     * Builds one body per row by reading columns by position. Indexes 1 to 12 must follow the
     * order in DatabaseUtils.setTableCoulm, and reordering that map shifts every field.
     */
    public ArrayList<body> getAllRecord() {
        Cursor data = getAllData(context);
        ArrayList<body> bodyList = new ArrayList<>();
        Log.e(TAG, "--------------------------------- Total Records: " + data.getCount() + " -----------------------------------------");

        if (data.getCount() > 0) {
            while (data.moveToNext()) {
                body bodyData = new body();
                bodyData.setCreatedAt(data.getString(1));
                bodyData.setUpdatedAt(data.getString(2));
                // unread and videoUrls are stored as comma-joined text and split back, so "a,b"
                // becomes ["a","b"]. getString gives null for a NULL cell, so these two columns
                // and pending must be filled on insert.
                bodyData.setUnread(data.getString(3).split(","));
                bodyData.set_id(data.getString(4));
                bodyData.setChat(data.getString(5));
                bodyData.setMessage_id(data.getString(6));
                bodyData.setAuthor(data.getString(7));
                bodyData.setBody(data.getString(8));
                // Only the exact text "true" gives true, and any other stored value gives false.
                bodyData.setPending(data.getString(9).equals("true"));
                bodyData.setVideoUrls(data.getString(10).split(","));
                bodyData.setVideopath(data.getString(11));
                bodyData.setMatched_user_id(data.getString(12));

                bodyList.add(bodyData);

                Log.e(TAG, "------------------------------------------------------------------------------------------------------------");
                Log.e(TAG, "ID: " + data.getInt(0) + " createdAt: " + data.getString(1) + " updatedAt: " + data.getString(2)
                        + " unread: " + data.getString(3) + " _id: " + data.getString(4) + " chat: " + data.getString(5)
                        + " message_id: " + data.getString(6) + " author: " + data.getString(7) + " body: " + data.getString(8)
                        + " pending: " + data.getString(9) + " videoUrls: " + data.getString(10) + " videoPath: " + data.getString(11) + " matched_user_id: " + data.getString(12));
                Log.e(TAG, "------------------------------------------------------------------------------------------------------------");
            }
        }
        data.close();

        return bodyList;
    }

    /**
     * Logs every stored row at the same 13 positions getAllRecord reads, then closes its cursor.
     */
    public void showData(Context context) {
        Cursor data = getAllData(context);
        Log.e(TAG, "Total Records: " + data.getCount());

        if (data.getCount() > 0) {
            while (data.moveToNext()) {
                Log.e(TAG, "------------------------------------------------------------------------------------------------------------");
                Log.e(TAG, "ID: " + data.getInt(0) + " createdAt: " + data.getString(1) + " updatedAt: " + data.getString(2)
                        + " unread: " + data.getString(3) + " _id: " + data.getString(4) + " chat: " + data.getString(5)
                        + " message_id: " + data.getString(6) + " author: " + data.getString(7) + " body: " + data.getString(8)
                        + " pending: " + data.getString(9) + " videoUrls: " + data.getString(10) + " videoPath: " + data.getString(11) + " matched_user_id: " + data.getString(12));
                Log.e(TAG, "------------------------------------------------------------------------------------------------------------");
            }
        }
        data.close();
    }
}
