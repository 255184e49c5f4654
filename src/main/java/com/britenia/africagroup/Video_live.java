/*
 * Full-screen activity without a title bar that plays the stream address held in
 * MainActivity.current_live. It uses a FullScreenVideoView with standard media controls, and any
 * exception while setting up shows a Custom_Alert with the error message.
 */
package com.britenia.africagroup;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;

public class Video_live extends Activity {
    FullScreenVideoView myVideoView;
    String urlStream;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.content_live);
        run_live();
    }

    void run_live() {
        try {
            myVideoView = findViewById(R.id.myVideoView);
            MediaController myMediaController = new MediaController(this);
            myVideoView.setMediaController(myMediaController);
            // Concatenating with "" turns a null address into the text "null" instead of failing
            // here.
            urlStream = "" + MainActivity.current_live;
            // onCreate already runs on the UI thread, so this runs at once; playback starts as
            // soon as the URI is set.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    myVideoView.setVideoURI(
                            Uri.parse(urlStream));
                    myVideoView.start();
                }
            });


        } catch (Exception ee) {
            new Custom_Alert(this, "" + ee.getMessage(), "نعم", "");
        }
    }
}
