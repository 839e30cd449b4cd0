/*
 * Holds the database and table names and builds the ordered column-name-to-type map that
 * DatabaseHelper turns into its table. The map's insertion order fixes the column positions that
 * DatabaseHelper.getAllRecord reads by index.
 */
package com.evdanex.database;

import java.util.LinkedHashMap;

public class DatabaseUtils {
    public static String DATABASE_NAME = "mydb.db";
    public static String TABLE_NAME = "pendinf_video";

    public static final String ID = "ID";
    public static final String BRODCAST_REFRESH_DATA = "BRODCAST_REFRESH_DATA";

    /**
     * Returns a new map on each call. After the ID column, createdAt becomes cursor index 1 and
     * matched_user_id becomes index 12.
     */
    public static LinkedHashMap<String, String> setTableCoulm() {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();

        linkedHashMap.put("createdAt", DataType.TEXT.name());
        linkedHashMap.put("updatedAt", DataType.TEXT.name());
        linkedHashMap.put("unread", DataType.TEXT.name());
        linkedHashMap.put("_id", DataType.TEXT.name());
        linkedHashMap.put("chat", DataType.TEXT.name());
        linkedHashMap.put("message_id", DataType.TEXT.name());
        linkedHashMap.put("author", DataType.TEXT.name());
        linkedHashMap.put("body", DataType.TEXT.name());
        linkedHashMap.put("pending", DataType.BOOLEAN.name());
        linkedHashMap.put("videoUrls", DataType.TEXT.name());
        linkedHashMap.put("videoPath", DataType.TEXT.name());
        linkedHashMap.put("matched_user_id", DataType.TEXT.name());

        return linkedHashMap;
    }
}
