/*
 * Robolectric tests that open the learn_app_q page inside MainActivity with data, path and title
 * arguments, then check what its webview loaded, the title shown, that the back view finishes the
 * activity, and that a two-finger spread raises and stores the text zoom. The open helper builds
 * the page, and fingers builds synthetic multi-finger touch events.
 */
package com.britenia.africagroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    private MainActivity activity;

    private learn_app_q open(String data, String path, String title) {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        learn_app_q page = new learn_app_q();
        Bundle args = new Bundle();
        args.putString("data", data);
        args.putString("path", path);
        args.putString("title", title);
        page.setArguments(args);
        activity.show(page);
        // Runs the work still pending on the main thread, so the page's views exist before the
        // tests read them.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void loadsTheDataShowsTheTitleAndBackFinishes() {
        learn_app_q page = open("<p>about us</p>", "http://tvchannel.example/", "About");
        assertEquals("<p>about us</p>", shadowOf(page.webview).getLastLoadDataWithBaseURL().data);
        // A null last URL shows the content came only through loadDataWithBaseURL, not a plain URL
        // load.
        assertEquals(null, shadowOf(page.webview).getLastLoadedUrl());
        assertEquals("About", ((TextView) activity.findViewById(R.id.title_top)).getText().toString());

        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    /** Fingers at the given x positions, as one touch event. */
    private static MotionEvent fingers(int action, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids equal their indexes, so the finger at index 1 is also id 1.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 200;
        }
        long now = SystemClock.uptimeMillis();
        // After the coords come meta state 0, button state 0, x and y precision 1, then device id,
        // edge flags, source and flags all 0.
        return MotionEvent.obtain(now, now, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void aPinchOutGrowsTheTextZoomAndKeepsIt() {
        learn_app_q page = open("<p>text</p>", "", "Text");
        // Puts index 1 into the pointer-index bits, marking the second finger as the one going
        // down.
        int pointerDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        page.webview.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 100));
        page.webview.dispatchTouchEvent(fingers(pointerDown, 100, 400));
        for (int step = 1; step <= 6; step++) {
            // The span between the fingers grows from 300 to 340 after step 1 and to 520 after
            // step 6.
            page.webview.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 100 - 20 * step, 400 + 20 * step));
        }
        // the detector sees every event: one percent for each of the six steps
        String kept = PreferenceManager.getDefaultSharedPreferences(activity).getString("textFontSize", null);
        assertEquals("106", kept);
        assertEquals(106, page.webview.getSettings().getTextZoom());
    }
}
