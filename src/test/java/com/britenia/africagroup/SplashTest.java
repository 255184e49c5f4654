/*
 * Checks Splash's timing and language choice. Nothing is started after three seconds of
 * main-looper time, and after a fourth second Splash is finishing and has started MainActivity.
 * With no "language" preference, both current_languge and the default Locale end up "ar"; with the
 * preference set to "en", both end up "en-us".
 */
package com.britenia.africagroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private Intent startSplash() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // idleFor moves the main looper's clock forward, so the delayed start runs without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        // One more second, four in all, is when the start is expected to happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void opensMainActivityInArabicAfterFourSeconds() {
        Intent next = startSplash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ar", MainActivity.current_languge);
        assertEquals("ar", Locale.getDefault().getLanguage());
    }

    @Test
    public void anyOtherLanguageSwitchesToEnglish() {
        // commit writes synchronously, so the value is stored before Splash is built and reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("language", "en").commit();
        Intent next = startSplash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("en-us", MainActivity.current_languge);
        assertEquals("en-us", Locale.getDefault().getLanguage());
    }
}
