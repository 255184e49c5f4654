/*
 * Renders the home screen at 1000 by 2000 dp, so that every row of each RecyclerView is laid out
 * and countable as a child. homeWithRows fills the slider, programs and programs_episodes tables,
 * then starts MainActivity. The tests check that the slider has one indicator per slide and that
 * the newest list is ordered by created_at descending while the most-watched list is ordered by
 * hits descending. They also check that each channel button switches current_live and the playing
 * URI and disables the selected channel's button, and that the live button starts Video_live.
 * titles and homeWithRows are shared with NewsTest, ProgramPageTest and StartApp.
 */
package com.britenia.africagroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.slider.library.SliderLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h2000dp")
public class HomeTest {

    static final String CHANNEL_1 = "http://live.example:1935/live/channel1/playlist.m3u8";
    static final String CHANNEL_2 = "http://live.example:1935/live/channel2/playlist.m3u8";

    /** The titles that a horizontal program list shows, left to right. */
    static String titles(RecyclerView list) {
        // Reads only the children the list has laid out, so rows beyond the screen are missing; a
        // list with no children gives "".
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            out.append(i == 0 ? "" : ",").append(title.getText());
        }
        return out.toString();
    }

    static MainActivity homeWithRows() {
        // The rows go in before the activity is built, which is when the home screen is first
        // shown.
        Rows.insert("slider", "id", 1, "title", "Slide one", "details", "<p>first slide</p>", "img", "a.jpg");
        Rows.insert("slider", "id", 2, "title", "Slide two", "details", "<p>second slide</p>", "img", "b.jpg");
        Rows.insert("programs", "id", 1, "name", "Morning", "details", "<p>morning show</p>", "created_at", "2024-01-01", "hits", 100, "img", "");
        Rows.insert("programs", "id", 2, "name", "Evening", "details", "<p>evening show</p>", "created_at", "2024-03-01", "hits", 9, "img", "");
        Rows.insert("programs", "id", 3, "name", "Noon", "details", "<p>noon show</p>", "created_at", "2024-02-01", "hits", 20, "img", "");
        Rows.insert("programs_episodes", "id", 1, "title", "Morning 1", "fulltext", "<p>morning one</p>", "cat", 1, "img", "");
        Rows.insert("programs_episodes", "id", 2, "title", "Evening 1", "fulltext", "<p>evening one</p>", "cat", 2, "img", "");
        Rows.insert("programs_episodes", "id", 3, "title", "Evening 2", "fulltext", "<p>evening two</p>", "cat", 2, "img", "");
        // current_live is static and LivePlayerTest sets it to channel 2, so it is reset here
        // rather than left to its default.
        MainActivity.current_live = CHANNEL_1;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the pending fragment commit so that the home screen's views exist.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void showsSlidesAndBothProgramListsInTheirOrders() {
        MainActivity activity = homeWithRows();
        SliderLayout slider = activity.findViewById(R.id.slider);
        assertEquals(2, slider.getPagerIndicator().getChildCount());

        // By created_at descending: Evening (March) comes before Noon (February), which comes
        // before Morning (January).
        assertEquals("Evening,Noon,Morning", titles(activity.findViewById(R.id.gridView_program)));
        // By hits descending: Morning with 100, Noon with 20, Evening with 9.
        assertEquals("Morning,Noon,Evening", titles(activity.findViewById(R.id.gridViegridView_most_watch)));
    }

    @Test
    public void channelButtonsSwitchTheLiveChannelAndLiveButtonOpensThePlayer() {
        MainActivity activity = homeWithRows();
        ShadowVideoView video = shadowOf((android.widget.VideoView) activity.findViewById(R.id.myVideoView));
        assertEquals(CHANNEL_1, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // The button of the channel now playing is the only one disabled.
        assertFalse(activity.findViewById(R.id.africa1).isEnabled());

        activity.findViewById(R.id.africa2).performClick();
        // Idling lets anything the click posted to the main thread run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CHANNEL_2, MainActivity.current_live);
        assertEquals(CHANNEL_2, video.getVideoURIString());
        assertTrue(activity.findViewById(R.id.africa1).isEnabled());
        assertFalse(activity.findViewById(R.id.africa2).isEnabled());
        assertTrue(activity.findViewById(R.id.africa3).isEnabled());

        activity.findViewById(R.id.live_button).performClick();
        // Starting an activity is only recorded here, so the check reads the next started intent
        // instead of a running player.
        assertEquals(Video_live.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
