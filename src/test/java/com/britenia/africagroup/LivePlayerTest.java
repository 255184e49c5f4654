/*
 * Checks that Video_live plays the channel in current_live, has started it, and sizes the video to
 * the window's width and its parent's height, whatever the stream's shape.
 */
package com.britenia.africagroup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class LivePlayerTest {

    @Test
    public void playsTheCurrentChannelFullScreen() {
        // Set before the activity is built, so the player picks up channel 2 when it starts.
        MainActivity.current_live = HomeTest.CHANNEL_2;
        Video_live player = Robolectric.buildActivity(Video_live.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        VideoView video = player.findViewById(R.id.myVideoView);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals(HomeTest.CHANNEL_2, shadow.getVideoURIString());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        assertEquals(player.getWindow().getDecorView().getWidth(), video.getWidth());
        assertEquals(((android.view.View) video.getParent()).getHeight(), video.getHeight());
    }
}
