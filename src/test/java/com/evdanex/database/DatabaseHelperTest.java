package com.evdanex.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.galbeto.mirchi.model.apimodel.socket_model.body;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    /** A pending snap is stored as ChatActivity.insertToDB stores it, read back whole, then deleted by its _id. */
    @Test
    public void pendingVideoMessageIsStoredListedAndDeleted() {
        Context context = RuntimeEnvironment.getApplication();
        DatabaseHelper db = new DatabaseHelper(context, DatabaseUtils.setTableCoulm());
        LinkedHashMap<String, String> row = new LinkedHashMap<>();
        row.put("createdAt", "2021-05-03T10:15:30.123Z");
        row.put("updatedAt", "2021-05-03T10:15:30.123Z");
        row.put("unread", "u2");
        row.put("_id", "m1");
        row.put("chat", "c1");
        row.put("message_id", "m1");
        row.put("author", "u1");
        row.put("body", " ");
        row.put("pending", "true");
        row.put("videoUrls", "uploading.com");
        row.put("videoPath", "/data/snap.mp4");
        row.put("matched_user_id", "u2");
        assertTrue(db.insertData(context, row));

        ArrayList<body> pending = db.getAllRecord();
        assertEquals(1, pending.size());
        body b = pending.get(0);
        assertEquals("m1", b.get_id());
        assertEquals("c1", b.getChat());
        assertEquals("u2", b.getUnread()[0]);
        assertTrue(b.isPending());
        assertEquals("/data/snap.mp4", b.getVideopath());
        assertEquals("u2", b.getMatched_user_id());

        assertEquals(Integer.valueOf(1), db.deleteData(context, "m1"));
        assertEquals(0, db.getAllRecord().size());
    }
}
