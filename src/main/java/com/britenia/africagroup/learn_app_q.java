/*
 * Shows one page in a WebView inside a fragment, chosen from its arguments: inline HTML from
 * "data" with the app's assets as base URL, or else the URL in "path", with "title" as the header
 * text. onCreateView inflates the layout and wires the WebView through Create_web before any load,
 * then starts the load with the progress bar shown. The page client hides the bar when a page
 * finishes and shows it again for each link it loads in place. Touches on the WebView go to a tap
 * detector and a pinch detector, and pinching changes the text zoom, stored in the shared
 * preference "textFontSize". Errors while building the view are shown in a Custom_Alert.
 */
package com.britenia.africagroup;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public  class learn_app_q extends Fragment {

    /**
     * Tap detector, created in Create_web_only and read by the WebView's touch listener.
     */
    GestureDetector gestureDetector = null;
     ScaleListener scaleListener = new ScaleListener();
     public WebView webview;
     public ProgressBar pb;
     JavaScriptInterface JSInterface;
   View view;
    /**
     * Pinch detector fed by onTouchEventScale; it reports each step to scaleListener.
     */
    private ScaleGestureDetector mScaleGestureDetector;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
         this.view   =  inflater.inflate(R.layout.activity_learn_app_q, container, false);

        try {
          webview = view.findViewById(R.id.web_learn);
            pb = view.findViewById(R.id.progressBar);

            // Runs before the load so the page client, script interface and touch handling are
            // already in place for the first page.
            Create_web(webview);
            // A missing "data" key gives the text "null", which is not empty, so only an empty
            // "data" string selects the "path" URL. If getArguments() is null, the exception lands
            // in the catch below.
            String data=""+this.getArguments().getString("data");
             if(data.equals("")){
                 webview.loadUrl(""+this.getArguments().getString("path"));
             }else {
                 // Relative links and resources in the inline HTML resolve against the app's
                 // assets folder.
                 webview.loadDataWithBaseURL("file:///android_asset/", "" + data, "text/html", "utf-8", null);
             }
           pb.setVisibility(View.VISIBLE);

            ImageView back=   view.findViewById(R.id.back);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back closes the whole host activity, not just this fragment.
                    getActivity().finish();
                }
            });
            back.setColorFilter(Color.parseColor("#ffffff"), android.graphics.PorterDuff.Mode.SRC_ATOP);

            TextView title_top=    view.findViewById(R.id.title_top);
            title_top.setText(""+this.getArguments().getString("title"));

        }catch (Exception e){
            // Reports any failure above, such as missing arguments or views, with the exception
            // message; the partly set up view is still returned.
            new Custom_Alert(getActivity(),""+e.getMessage(),"نعم","");

        }
        return view;
    }

    /**
     * Sets up the script bridge, the page client, long-press blocking and touch routing to the tap
     * and pinch detectors. It also creates both detectors, so it has to run before the WebView
     * gets touches.
     */
    void Create_web_only(WebView webview){

        webview.getSettings().setJavaScriptEnabled(false);
        JSInterface  =new JavaScriptInterface(getActivity());
        // Page scripts reach the annotated methods of JSInterface as window.JSInterface.
        webview.addJavascriptInterface(JSInterface, "JSInterface");
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setPluginState(WebSettings.PluginState.ON);

        webview.setWebChromeClient(new CustomWebChromeClient());
        webview.getSettings().setJavaScriptEnabled(true);
        // Consuming long presses, together with setLongClickable(false), keeps the WebView from
        // running its own long-press handling.
        webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
               return  true;
            }
        });
        webview.setLongClickable(false);

        webview.setWebViewClient(new WebViewClient(){
            @Override public void onPageFinished(WebView view,String url) {
                super.onPageFinished(view, url);
                try{
                    pb.setVisibility(View.GONE);
                }catch (Exception e){

                }
            }
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, java.lang.String url) {
                // Every link loads in this same WebView. Returning true tells the WebView the
                // navigation was handled here, and the bar stays visible until onPageFinished.
                view.loadUrl(url);
                pb.setVisibility(View.VISIBLE);
                return true;
            }
        });
        // onTouch returns this detector's result, so a double tap it consumes is kept from the
        // WebView's own double-tap handling.
        gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
              return  super.onScroll(e1, e2, distanceX, distanceY);
            }
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return true; // مهم ليقوم بانهاء الحدث
            }
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return true; // مهم ليقوم بانهاء الحدث
            }
        });


        gestureDetector.setIsLongpressEnabled(true);
        webview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Every event goes to the tap detector, then on_touch, then pinch handling. Only
                // the tap detector's result is returned, and true keeps the event from the
                // WebView's own handling.
                boolean ret = gestureDetector.onTouchEvent(event);
                on_touch(event);
                onTouchEventScale(event);
                return ret;
            }
        });



        mScaleGestureDetector = new ScaleGestureDetector(getActivity(), scaleListener);


    }

    void  Create_web(WebView webview){
        Create_web_only(webview);
    }

    void on_touch(MotionEvent event){

         }
    /**
     * Every event reaches the scale detector. The caller ignores the return value.
     */
    public boolean onTouchEventScale(MotionEvent ev) {

        mScaleGestureDetector.onTouchEvent(ev);

        return true;
    }
    /**
     * Turns pinch steps into WebView text zoom percentages, kept as a string under "textFontSize"
     * in the default SharedPreferences so the level carries over to later pages and runs.
     */
    private class ScaleListener
            extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            SharedPreferences.Editor editor = prefs.edit();
            int last=100;
            // On first use the key is missing, so it is seeded with "100" and counting starts from
            // 100.
            if(prefs.getString("textFontSize",null)==null) {
                editor.putString("textFontSize", "100");
                editor.commit();
            }else{
                last=Integer.parseInt(prefs.getString("textFontSize",null));
            }
            // Each onScale call moves zoom by exactly one percent. It shrinks only when the step's
            // factor is below 1; an unchanged factor grows it.
            if(detector.getScaleFactor()<1)
            {
                last=last-1;

            }else{
                last=last+1;

            }

            // Only values from 61 to 259 are applied and saved. If "61" is stored, a pinch-in step
            // gives 60, which is rejected, so zoom stays at 61. If "120" is stored, a factor of
            // 0.97 gives 119, which is applied and saved.
            if(last<260 && last>60){
                webview.getSettings().setTextZoom(last);
                if(prefs.getString("textFontSize",null)==null) {
                    editor.putString("textFontSize", "100");
                    editor.commit();
                }else{
                    // The key was seeded above if it was missing, so this branch writes the new
                    // level.
                    editor.putString("textFontSize",""+last);
                    editor.commit();
                }
            }

            // Returning true tells the detector the step was used, so the next scale factor is
            // measured from this event.
            return true;
        }
    }


     public class JavaScriptInterface

    {
        Context mContext;

        /** Instantiate the interface and set the context */
        JavaScriptInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void changeActivity(String url)
        {

        }
        @JavascriptInterface
        public String Abody(String url)
        {
            return "ddddddd";
        }
        @JavascriptInterface
        public String Out(String url)
        {
            return null;
        }
        @JavascriptInterface
        public String next()
        {
            return "ddddddd";
        }

    }
    class CustomWebChromeClient extends WebChromeClient
    {

        protected FrameLayout mFullscreenContainer;
        private View mCustomView;
        private int mOriginalOrientation;
        private int mOriginalSystemUiVisibility;
        private WebChromeClient.CustomViewCallback mCustomViewCallback;
    }

}
