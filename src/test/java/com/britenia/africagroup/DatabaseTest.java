/*
 * Checks PagesDataSource against the app's SQLite file. The first construction copies a prepared
 * database to databases/africagroup.sqlite with its eight tables, and a later construction keeps
 * the rows already there. do_action_to_table applies one sync action code to a comma-separated
 * list of row ids.
 */
package com.britenia.africagroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.britenia.africagroup.mydatabase_for_Pages.PagesDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theAssetIsCopiedOnFirstUseOnly() {
        File file = new File(context.getApplicationInfo().dataDir + "/databases/africagroup.sqlite");
        // Robolectric gives each test a fresh data directory, so no database exists yet.
        assertFalse(file.exists());
        new PagesDataSource(context);
        assertTrue(file.exists());
        assertEquals("android_metadata,book,contents,messages,programs,programs_episodes,slider,sync",
                Rows.column("select name from sqlite_master where type = 'table' order by name"));

        Rows.insert("programs", "id", 1, "name", "Morning");
        new PagesDataSource(context);
        // The row written between the two constructions survives, which shows the second one did
        // not copy the asset again.
        assertEquals("Morning", Rows.column("select name from programs"));
    }

    @Test
    public void syncActionsDeleteAndSetStatus() {
        for (int id = 1; id <= 5; id++) {
            Rows.insert("programs", "id", id, "status", 9);
        }
        PagesDataSource data = new PagesDataSource(context);
        // Traced: action "0" deletes rows 1 and 2, "2" sets row 3's status to 1, "3" sets row 4's
        // status to 0, and "1" leaves row 5 at 9.
        data.do_action_to_table("programs", "0", "1,2");
        data.do_action_to_table("programs", "2", "3");
        data.do_action_to_table("programs", "3", "4");
        data.do_action_to_table("programs", "1", "5");
        assertEquals("3:1,4:0,5:9", Rows.column("select id || ':' || status from programs order by id"));
    }
}
