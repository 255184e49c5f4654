/*
 * Checks the news screen: of three contents rows, only those with cat 2 are listed, in a
 * two-column grid, and a tap on an item's card opens Show_content with that item's full text.
 */
package com.britenia.africagroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Test
    public void showsOnlyNewsInTwoColumnsAndATapOpensTheItem() {
        // Rows 1 and 3 have cat 2 and row 2 has cat 1, so the expected list is "First news,Second
        // news", which also keeps the ids in order.
        Rows.insert("contents", "id", 1, "title", "First news", "fulltext", "<p>first</p>", "cat", 2, "img", "");
        Rows.insert("contents", "id", 2, "title", "An article", "fulltext", "<p>article</p>", "cat", 1, "img", "");
        Rows.insert("contents", "id", 3, "title", "Second news", "fulltext", "<p>second</p>", "cat", 2, "img", "");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.nav_news);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView grid = activity.findViewById(R.id.gridView_program);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("First news,Second news", HomeTest.titles(grid));
        // The same top and an increasing left put the two items side by side in one row, as two
        // columns should.
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(1).getTop());
        assertTrue(grid.getChildAt(0).getLeft() < grid.getChildAt(1).getLeft());

        // The tap goes to the card view inside the item, the view these tests click to open an
        // item.
        grid.getChildAt(1).findViewById(R.id.CardViewView356).performClick();
        Show_content shown = (Show_content) MainActivityTest.shown(activity);
        assertTrue(shadowOf(shown.webview).getLastLoadDataWithBaseURL().data.contains("<p>second</p>"));
    }
}
