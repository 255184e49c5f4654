/*
 * Hosts the app's screens as fragments in flContent and switches them from the options menu
 * between home, news and a web page. onCreate inflates the layout, saves the sync panel's views
 * and a few shared values in static fields for code outside the activity to read, shows the home
 * fragment on a fresh start and starts service_update_data. The static fields belong to the class,
 * not to one activity, so each new MainActivity overwrites the views that the previous one stored.
 */
package com.britenia.africagroup;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Hosts the screen fragments in flContent, holds the sync progress panel that Update_data fills,
 * and starts the background sync.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Language code that the rest of the app reads; SplashTest expects it to end as "ar" or
     * "en-us" after the splash screen.
     */
    public static String current_languge = "ar";
    // ContentActivity starts with channel 1 selected.
    public static String current_live = "http://live.example:1935/live/channel1/playlist.m3u8";
    public static Typeface font;
    public static boolean is_update = false;
    public static String Start_url = "http://api-host.example/";
    /**
     * Built once, when the class loads, so changing Start_url later leaves this value as it was;
     * an action name is appended, as in Start_url_api + "login" giving ".../app/api?ac=login", the
     * path that AccountRequestsTest receives.
     */
    public static String Start_url_api = Start_url + "app/api?ac=";

    /**
     * Filled in by onCreate and null until the first MainActivity is created; each later onCreate
     * replaces them with the new activity's views.
     */
    public static View layout_update, show_hide_update, animationView;
    public static TextView update_head1, update_head2, update_proleft1, update_proleft2, update_pro_right1, update_pro_right2;
    public static ProgressBar update_pro1, update_pro2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // These lookups must follow setContentView, because before it the activity has no views
        // and findViewById returns null.
        layout_update = findViewById(R.id.layout_update);
        show_hide_update = findViewById(R.id.show_hide_update);
        animationView = findViewById(R.id.animationView);
        update_head1 = findViewById(R.id.update_head1);
        update_head2 = findViewById(R.id.update_head2);
        update_proleft1 = findViewById(R.id.update_proleft1);
        update_proleft2 = findViewById(R.id.update_proleft2);
        update_pro_right1 = findViewById(R.id.update_pro_right1);
        update_pro_right2 = findViewById(R.id.update_pro_right2);
        update_pro1 = findViewById(R.id.update_pro1);
        update_pro2 = findViewById(R.id.update_pro2);

        font = Typeface.DEFAULT;

        // On recreation the fragment manager restores the fragment that was showing, so only a
        // fresh start puts in the home screen.
        if (savedInstanceState == null) {
            show(new ContentActivity());
        }
        // Runs on every onCreate, including recreation; SyncTest and StartApp take this intent
        // from getNextStartedService and run the service themselves.
        startService(new Intent(this, service_update_data.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment fragment;
        int id = item.getItemId();
        if (id == R.id.nav_home) {
            fragment = new ContentActivity();
        } else if (id == R.id.nav_news) {
            fragment = new ContentNews();
        } else if (id == R.id.nav_web) {
            // The web page reuses learn_app_q with an empty data string, the page URL and a title;
            // MainActivityTest checks that this URL is the last one its WebView loaded.
            fragment = new learn_app_q();
            Bundle args = new Bundle();
            args.putString("data", "");
            args.putString("path", "http://tvchannel.example/");
            args.putString("title", getString(R.string.web_page));
            fragment.setArguments(args);
        } else {
            // Menu ids not handled here go to the superclass, and its answer is returned as it is.
            return super.onOptionsItemSelected(item);
        }
        show(fragment);
        return true;
    }

    void show(Fragment fragment) {
        // replace removes whatever flContent held, so only one screen is shown at a time; commit
        // runs later on the main thread, which is why the tests idle the main looper before
        // reading the fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.flContent, fragment).commit();
    }
}
