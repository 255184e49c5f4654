/*
 * Follows taps from the home screen into Show_content pages. A program card shows the program's
 * details and lists only its own episodes; an episode card shows its text and lists the same
 * episodes again. A slide shows its details with an empty episode list. tapCard and page read the
 * fragment after the main looper has run.
 */
package com.britenia.africagroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.slider.library.SliderLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h2000dp")
public class ProgramPageTest {

    /**
     * position indexes the list's laid-out children, so it must be on screen; the large-screen
     * qualifier keeps all of them laid out.
     */
    private static Show_content tapCard(MainActivity activity, RecyclerView list, int position) {
        list.getChildAt(position).findViewById(R.id.CardViewView356).performClick();
        return (Show_content) MainActivityTest.shown(activity);
    }

    private static String page(Show_content shown) {
        return shadowOf(shown.webview).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void programCardShowsItsDetailsAndOnlyItsEpisodesAndAnEpisodeCardShowsItsText() {
        MainActivity activity = HomeTest.homeWithRows();
        // Position 0 of the newest list is Evening, program 2, so its page shows "evening show"
        // and lists the episodes with cat 2.
        Show_content program = tapCard(activity, activity.findViewById(R.id.gridView_program), 0);
        assertTrue(page(program).contains("<p>evening show</p>"));
        RecyclerView episodes = program.getView().findViewById(R.id.gridView_program);
        assertEquals("Evening 1,Evening 2", HomeTest.titles(episodes));

        // Position 1 of that list is "Evening 2", whose text is "<p>evening two</p>".
        Show_content episode = tapCard(activity, episodes, 1);
        assertTrue(page(episode).contains("<p>evening two</p>"));
        assertEquals("Evening 1,Evening 2", HomeTest.titles(episode.getView().findViewById(R.id.gridView_program)));

        // a click on the episode's item view itself, as a keyboard gives it, opens it the same way
        episode.getView().<RecyclerView>findViewById(R.id.gridView_program).getChildAt(0).performClick();
        // The item at position 0 is "Evening 1", so its text, "evening one", is the one shown.
        assertTrue(page((Show_content) MainActivityTest.shown(activity)).contains("<p>evening one</p>"));
    }

    @Test
    public void slideShowsItsDetails() {
        MainActivity activity = HomeTest.homeWithRows();
        SliderLayout slider = activity.findViewById(R.id.slider);
        // Stopping the auto cycle keeps the slider at position 1 until the click, so the second
        // slide is the one tapped.
        slider.stopAutoCycle();
        slider.setCurrentPosition(1);
        View slide = slider.getCurrentSlider().getView();
        slide.performClick();
        Show_content shown = (Show_content) MainActivityTest.shown(activity);
        assertTrue(page(shown).contains("<p>second slide</p>"));
        // Zero children: a slide has no episodes to list.
        assertEquals(0, ((RecyclerView) shown.getView().findViewById(R.id.gridView_program)).getChildCount());
    }
}
