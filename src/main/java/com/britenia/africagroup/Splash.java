/*
 * Full-screen splash activity that waits SPLASH_TIME_OUT milliseconds, then reads the saved
 * "language" preference, which defaults to "ar". Only an exact "ar" selects Arabic; any other
 * value is replaced by "en-us". It stores the choice in MainActivity.current_languge, applies the
 * locale to the app resources and the JVM default, and starts MainActivity in a fresh task.
 */
package com.britenia.africagroup;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class Splash extends AppCompatActivity {

    /**
     * The delay in milliseconds: 4000 gives four seconds.
     */
    int SPLASH_TIME_OUT=4000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // The no-title feature has to be requested before setContentView is called.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);


            setContentView(R.layout.splash);
            // A Handler built without a Looper uses the current (main) thread's, so the delayed
            // run happens on the UI thread.
            new Handler().postDelayed(new Runnable() {

                /*
                * Showing splash screen with a timer.
                */

                @Override
                public void run() {

                    MainActivity.current_languge = PreferenceManager.getDefaultSharedPreferences(Splash.this).getString("language", "ar");
                    // For example, a stored "en" or "fr" falls to the else branch and becomes
                    // "en-us".
                    if (MainActivity.current_languge.equals("ar")) {
                        Locale locale = new Locale("ar");
                        Locale.setDefault(locale);
                        changeLanguageClicked("ar");
                    } else {
                        MainActivity.current_languge = "en-us";
                        Locale locale = new Locale("en-us");
                        Locale.setDefault(locale);
                        changeLanguageClicked("en-us");
                    }

                }
            }, SPLASH_TIME_OUT);
        }catch (Exception ex){

            new Custom_Alert(this,""+ex.getMessage(),"نعم","");
        }
    }
//*********************************************************change_language*****************************************************************************
    public void changeLanguageClicked(String language) {


        Locale locale = new Locale(language);
        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        // Changing the shared Resources configuration makes MainActivity, started next, load
        // strings for this locale.
        configuration.locale = locale;
        Locale.setDefault(locale);
        resources.updateConfiguration(configuration, metrics);

        Intent intent = new Intent(Splash.this,MainActivity.class);
        // NEW_TASK together with CLEAR_TASK starts MainActivity in a fresh task, so Back does not
        // return to the splash.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
//*********************************************************End change_language*****************************************************************************
}
