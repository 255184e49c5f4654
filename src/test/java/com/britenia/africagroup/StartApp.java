/*
 * Runs the app end to end against ChannelApiStub. It sends the launcher's intent to Splash, moves
 * time past the splash delay, builds the MainActivity that Splash asked for, and runs the sync
 * service from the intent that activity recorded. After the sync and its last request it builds a
 * second MainActivity, which reads the filled database and draws the screen into a bitmap. The
 * order matters: the second activity shows synced rows only because the service ran first.
 */
package com.britenia.africagroup;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.slider.library.SliderLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import channelapi.ChannelApiStub;

/**
 * The start example, left out of the test run: mvn test -Dtest=StartApp. With the API's stand-in
 * serving, it starts the app as the launcher does, lets the first start sync the database, opens
 * the app again, prints what the home screen shows and saves it as target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        ChannelApiStub api = new ChannelApiStub("stubs/api-data.json");
        try {
            Context context = RuntimeEnvironment.getApplication();
            // The launch intent comes from the package manager, so Splash receives what a launcher
            // would send.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
            // Four seconds matches the delay that SplashTest finds before Splash starts
            // MainActivity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            Intent main = shadowOf(splash).getNextStartedActivity();
            MainActivity first = Robolectric.buildActivity(MainActivity.class, main).setup().get();
            // Robolectric does not run a started service by itself, so it is built from the
            // recorded intent and given one start command with flags 0 and start id 1.
            Robolectric.buildService(service_update_data.class, shadowOf(first).getNextStartedService())
                    .create().startCommand(0, 1);
            // The result is not checked, so after sixty seconds the run goes on and prints
            // whatever has synced.
            SyncTest.waitUntil(60_000, () -> Update_data.is_finish_update);
            // Waiting for a quiet second makes the printed request count final.
            SyncTest.waitForLastRequest(api);
            System.out.println("First start: the sync made " + api.requests.get() + " requests of the API");

            // Built from the same intent as the first start, this second activity reads the rows
            // the sync wrote.
            MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            SliderLayout slider = home.findViewById(R.id.slider);
            System.out.println("Home screen, opened again:");
            System.out.println("  slides: " + slider.getPagerIndicator().getChildCount());
            System.out.println("  live channel: " + MainActivity.current_live);
            System.out.println("  newest programs: " + HomeTest.titles(home.findViewById(R.id.gridView_program)));
            System.out.println("  most watched: " + HomeTest.titles(home.findViewById(R.id.gridViegridView_most_watch)));

            View screen = home.getWindow().getDecorView();
            // The decor view's size follows from the w400dp-h800dp qualifier, and the NATIVE
            // graphics mode makes draw produce real pixels.
            Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(shot));
            // The relative path resolves against the working directory, which under Maven is the
            // module's root.
            try (OutputStream out = new FileOutputStream("target/home.png")) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/home.png");
        } finally {
            // Stopping in finally frees the stub's server even when a step throws.
            api.stop();
        }
    }
}
