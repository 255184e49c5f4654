/*
 * Shows one program or episode: its HTML body in a WebView and a horizontal RecyclerView of
 * episodes read from the local database. onCreateView reads the "html" and "program_id" arguments
 * and wraps the HTML in a styled page with a fixed header image. It then configures and loads the
 * WebView, and builds the episode list. The all_good list is shared by reference with
 * Programs_episodes_Adapter and is refilled in place by Fill_episodes. A custom WebChromeClient
 * handles full-screen video by laying the video view over the activity's decor view and restoring
 * the window afterwards.
 */
package com.britenia.africagroup;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britenia.africagroup.mydatabase_for_Pages.PagesDataSource;

import java.util.ArrayList;

public class Show_content extends Fragment{

    WebView  webview ;
    String html="";
    String program_id="";
    View view;

    String urlStream;
    JavaScriptInterface JSInterface;


    VideoView myVideoView;
    Programs_episodes_Adapter  adapter_good ;
    RecyclerView horizontalGridView_good ;
    RecyclerView.LayoutManager  layoutManager_good  ;
    /**
     * This object is handed to the adapter, so it must be cleared and refilled rather than
     * replaced, or the adapter would keep showing the old list.
     */
    ArrayList<programs_episodes> all_good=new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.item_main,container,false);


        // getArguments() must be non-null, so the fragment has to be created with a Bundle as the
        // adapters do; the empty-string prefix turns a missing html into "null".
        html=""+getArguments().getString("html");
        program_id=getArguments().getString("program_id");

        // The wrapper right-aligns the body in gray, stretches every image to full width and puts
        // a fixed slider image first; a body "<p>Hi</p>" ends up inside the mypars div after that
        // image.
        html=" <HEAD><STYLE type=\"text/css\">\n" +
                "  DIV.mypars {text-align: right;color: gray}" +
                "img { \n" +
                "  width: 100%; \n" +
                "}\n" +
                " </STYLE>"+
                "<BODY>" +
                "<img src=\"http://tvchannel.example/files/sliders/slider1.jpg\" alt=\"Flowers in Chania\">"+
                "<div class=\"mypars\">"+html+"  </div>"+
                "</BODY>";


    // Both helpers find their widgets through view, so they must run after the inflate above.
    Create_web_only();
        create_recycle();
        return view;
    }



    /////////////////////////////////////														//////////////////////////////////////////
    /////////////////////////////////////			 Custom web only								//////////////////////////////////////////
    /////////////////////////////////////			      													//////////////////////////////////////////

    @SuppressLint("JavascriptInterface")
    void Create_web_only(){
        webview = view.findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(false);
        JSInterface = new JavaScriptInterface(getActivity());
        // Exposes the JavaScriptInterface object to scripts in the loaded page under the global
        // name JSInterface.
        webview.addJavascriptInterface(JSInterface, "JSInterface");

        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setPluginState(WebSettings.PluginState.ON);

        // The custom chrome client is what lets a video in the page enter full screen through
        // onShowCustomView.
        webview.setWebChromeClient(new CustomWebChromeClient());
        // Lets media in the page start playing without a tap first.
        webview.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webview.getSettings().setJavaScriptEnabled(true);
        // Returning true consumes the long press, so no text-selection or context menu appears.
        webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webview.setLongClickable(false);


        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }


            // Returning true for every URL stops the WebView from navigating, so tapping a link in
            // the content leaves the page as it is.
            @Override
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {


                return true;
            }

        });
        // Relative references resolve against the app's assets folder, while absolute http URLs
        // such as the header image load from the network.
        webview.loadDataWithBaseURL("file:///android_asset/", ""+html, "text/html", "utf-8", null);


    }//function

    /**
     * Holds the full-screen video view and the window state saved before showing it, so
     * onHideCustomView can put the window back.
     */
    class CustomWebChromeClient extends WebChromeClient {

        private View mCustomView;
        private WebChromeClient.CustomViewCallback mCustomViewCallback;
        protected FrameLayout mFullscreenContainer;
        private int mOriginalOrientation;
        private int mOriginalSystemUiVisibility;



        /**
         * Returns the video_poster drawable only while a custom view is shown; otherwise null lets
         * the WebView use its default.
         */
        public Bitmap getDefaultVideoPoster() {
            if (mCustomView == null) {
                return null;
            }
            return BitmapFactory.decodeResource(getActivity().getApplicationContext().getResources(), R.drawable.video_poster);
        }



        /**
         * Removes the full-screen view, restores the UI flags and orientation saved in
         * onShowCustomView, then tells the WebView the view is hidden.
         */
        public void onHideCustomView() {

            ((FrameLayout)getActivity().getWindow().getDecorView()).removeView(this.mCustomView);
            this.mCustomView = null;
            getActivity().getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
            getActivity().setRequestedOrientation(this.mOriginalOrientation);
            this.mCustomViewCallback.onCustomViewHidden();
            this.mCustomViewCallback = null;
        }



        public void onShowCustomView(View customView, WebChromeClient.CustomViewCallback callback)
        {
            // A second show request while one is already displayed is handled by hiding the
            // current one instead.
            if (this.mCustomView != null)
            {
                onHideCustomView();
                return;
            }
            this.mCustomView = customView;
            // The current UI visibility and orientation are saved before being changed, so hiding
            // can restore them.
            this.mOriginalSystemUiVisibility = getActivity().getWindow().getDecorView().getSystemUiVisibility();
            this.mOriginalOrientation = getActivity().getRequestedOrientation();
            this.mCustomViewCallback = callback;
            ((FrameLayout)getActivity().getWindow().getDecorView()).addView(this.mCustomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Immersive flags hide the status and navigation bars and lay the video out under
            // them.
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }

    /////////////////////////////////////			End Custom web only								//////////////////////////////////////////


    ////////////////////////////////////////////episodes list//////////////////////////////////////////////////
    void create_recycle(){
        // The adapter must be attached before Fill_episodes runs, because Fill_episodes notifies
        // adapter_good.
        horizontalGridView_good = view.findViewById(R.id.gridView_program);
        HorizontalGridView_good();
        Fill_episodes("");
    }

    void HorizontalGridView_good(){
        try {
            // Passing true lets a row tap forward to the card click and open that episode.
            adapter_good = new Programs_episodes_Adapter(getActivity(), R.layout.grid_item_service, all_good, "debartment", "0", true);
            horizontalGridView_good.setAdapter(adapter_good);
            layoutManager_good = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            horizontalGridView_good.setLayoutManager(layoutManager_good);
            // Tells the RecyclerView that changes to its items do not change its own size, so it
            // can skip re-measuring itself.
            horizontalGridView_good.setHasFixedSize(true);
            horizontalGridView_good.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        }catch (Exception ex){
            new Custom_Alert(getActivity(), "Fill_last_command Fill_ads_image_slider out" + ex.getMessage(), "", "");
        }
    }

    // loads the episodes of the current program from the local database
    void Fill_episodes(String filter){
        try {
            // Clearing first keeps repeated calls from duplicating rows.
            all_good.clear();
            // Selects the local rows whose cat equals this fragment's program_id, for example
            // program_id "5" gives cat =5.
            Cursor cursor = new PagesDataSource(getActivity()).execute_sql("select * from programs_episodes where cat =" + program_id);
            cursor.moveToFirst();
            // moveToFirst on an empty result leaves the cursor after the last row, so the loop is
            // skipped.
            while (!cursor.isAfterLast()) {
                programs_episodes episode = new programs_episodes();
                // Each column is found by name; a missing column gives index -1, getString then
                // throws, and the catch leaves the list partly filled.
                episode.id = cursor.getString(cursor.getColumnIndex("id"));
                episode.img = cursor.getString(cursor.getColumnIndex("img"));
                episode.cat = cursor.getString(cursor.getColumnIndex("cat"));
                episode.comment_able = cursor.getString(cursor.getColumnIndex("comment_able"));
                episode.created_at = cursor.getString(cursor.getColumnIndex("created_at"));
                episode.fulltext = cursor.getString(cursor.getColumnIndex("fulltext"));
                episode.hits = cursor.getString(cursor.getColumnIndex("hits"));
                episode.ordering = cursor.getString(cursor.getColumnIndex("ordering"));
                episode.status = cursor.getString(cursor.getColumnIndex("status"));
                episode.title = cursor.getString(cursor.getColumnIndex("title"));
                episode.url = cursor.getString(cursor.getColumnIndex("url"));
                episode.user_id = cursor.getString(cursor.getColumnIndex("user_id"));
                episode.updated_at = cursor.getString(cursor.getColumnIndex("updated_at"));
                all_good.add(episode);
                cursor.moveToNext();
            }
            cursor.close();
            // The adapter is notified only when at least one row was read.
            if (all_good.size() > 0) {
                adapter_good.notifyDataSetChanged();
            }
        }catch (Exception ex){}
    }
    ////////////////////////////////////////////End episodes list//////////////////////////////////////////////////


    /////////////////////////////////////														//////////////////////////////////////////
    /////////////////////////////////////			JS in Show_content							//////////////////////////////////////////
    /////////////////////////////////////			      													//////////////////////////////////////////
    public class JavaScriptInterface {
        /**
         * The activity context given at creation.
         */
        Context mContext;

        /** Instantiate the interface and set the context */
        JavaScriptInterface(Context c) {
            mContext = c;
        }

        /**
         * Methods carrying this annotation are callable from page scripts through JSInterface;
         * this one has an empty body.
         */
        @android.webkit.JavascriptInterface
        public void changeActivity (String project) {


        }
        @android.webkit.JavascriptInterface
        public String Out (String value) {

            // Page scripts calling Out receive null.
            return null;
        }
        @android.webkit.JavascriptInterface

        public String next () {

            // Returns a fixed string to the calling script.
            return "ddddddd";
        }
        @android.webkit.JavascriptInterface

        public String Abody (String value) {

            // Ignores its argument and returns the same fixed string as next.
            return "ddddddd";
        }

    }
    /////////////////////////////////////															//////////////////////////////////////////
    /////////////////////////////////////			End JS in Show_content							//////////////////////////////////////////
    /////////////////////////////////////			      														//////////////////////////////////////////
}
