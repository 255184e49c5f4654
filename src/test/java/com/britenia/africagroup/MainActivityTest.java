package com.britenia.africagroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The screen that flContent shows once the main thread has run. */
    static Fragment shown(MainActivity activity) {
        // Idling first lets the pending replace commit run; without it, the fragment before the
        // menu tap would still be found.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    /**
     * Walks the menu through home, news, the web page and home again, and checks that the first
     * onCreate started the sync service.
     */
    @Test
    public void opensOnHomeReachesNewsAndWebPageAndStartsTheSync() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(activity) instanceof ContentActivity);

        // The service is only recorded, not run, so this checks just the intent's target class.
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(service_update_data.class.getName(), service.getComponent().getClassName());

        shadowOf(activity).clickMenuItem(R.id.nav_news);
        assertTrue(shown(activity) instanceof ContentNews);

        shadowOf(activity).clickMenuItem(R.id.nav_web);
        Fragment web = shown(activity);
        assertTrue(web instanceof learn_app_q);
        ShadowWebView page = shadowOf(((learn_app_q) web).webview);
        // learn_app_q's webview field must be reachable from this package for this check.
        assertEquals("http://tvchannel.example/", page.getLastLoadedUrl());

        shadowOf(activity).clickMenuItem(R.id.nav_home);
        assertTrue(shown(activity) instanceof ContentActivity);
    }
}
