/*
 * Builds the home screen: an image slider and two horizontal program rows filled from the local
 * pages database, plus a live stream playing in an embedded VideoView. The stream address lives in
 * the static MainActivity.current_live; the three channel images overwrite it and call run_live to
 * restart playback. Both row lists are shared by reference with their adapters, so create_recycle
 * builds each adapter before the fill methods refill the lists and notify it. Tapping a slider
 * page replaces this fragment with Show_content, passing that page's details text.
 */
package com.britenia.africagroup;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.britenia.africagroup.mydatabase_for_Pages.PagesDataSource;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Registers itself as the click listener of every slider page built in SliderLayout(), so all page
 * taps arrive in onSliderClick.
 */
public class ContentActivity extends Fragment implements BaseSliderView.OnSliderClickListener{

    View view;
    private SliderLayout mDemoSlider;
    HashMap<String,String>url_maps=new HashMap<String, String>();
    HashMap<String,Integer>file_maps=new HashMap<String, Integer>();
    /**
     * Slider rows in query order; the "index2" value stored in each page's bundle is a position in
     * this list, so pages and entries must stay aligned.
     */
    ArrayList<slider> all_image=new ArrayList<slider>();
    Class fragmentClass;
    Fragment fragment = null;

    RecyclerView gridView_program,gridView_most_watch;
    Program_Adapter adapter_program,adapter_most_watch;
    RecyclerView.LayoutManager layoutManager_program,layoutManager_most_watch;
    /**
     * These two list objects are handed to the adapters; the fill methods clear and refill the
     * same objects rather than replacing them, so the adapters see the new rows.
     */
    ArrayList<programs> all_most_watch=new ArrayList<programs>();
    ArrayList<programs> all_program=new ArrayList<programs>();

    /**
     * Copied from MainActivity.current_live on each run_live call and read by the Runnable that
     * sets the video URI.
     */
    String urlStream;
    VideoView myVideoView;
    ImageView africa1,africa2,africa3;
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        view =layoutInflater.inflate(R.layout.content_main,container,false);
        // create must run first because SliderLayout() uses mDemoSlider, which create looks up.
        create();
        // Loads the slider table rows and builds the slider pages only if at least one row was
        // read.
        Fill_ads_image_slider(get_image());

        TextView watch_now=view.findViewById(R.id.watch_now);
        watch_now.setTypeface(MainActivity.font);

        TextView program_distinctive=view.findViewById(R.id.program_distinctive);
        program_distinctive.setTypeface(MainActivity.font);


        // Builds both adapters and then loads their lists.
        create_recycle();

        ///for live
        Button live_button=view.findViewById(R.id.live_button);

        live_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the Video_live activity; the inline VideoView is not stopped here.
                Intent intent=new Intent(getActivity(), Video_live.class);
                startActivity(intent);
            }
        });

        africa1=view.findViewById(R.id.africa1);
        africa2=view.findViewById(R.id.africa2);
        africa3=view.findViewById(R.id.africa3);

        africa1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writing the shared static address keeps the chosen channel after this fragment's
                // view is rebuilt, where the enable checks below read it again.
                MainActivity.current_live="http://live.example:1935/live/channel1/playlist.m3u8";
                run_live();

                //enable all channels, then disable the selected one
                africa1.setEnabled(true);
                africa2.setEnabled(true);
                africa3.setEnabled(true);

                // A disabled view does not deliver clicks, so the channel now playing cannot be
                // restarted by tapping it again.
                africa1.setEnabled(false);

            }
        });

        // The button of the channel that MainActivity.current_live holds starts out disabled.
        africa1.setEnabled(!MainActivity.current_live.contains("/channel1/"));
        // Example: if current_live contains "/channel2/", africa2 starts disabled and the other
        // two enabled; if it matches none of the three, all stay enabled.
        africa2.setEnabled(!MainActivity.current_live.contains("/channel2/"));
        africa3.setEnabled(!MainActivity.current_live.contains("/channel3/"));

        africa2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.current_live="http://live.example:1935/live/channel2/playlist.m3u8";
                run_live();

                //enable all channels, then disable the selected one
                africa1.setEnabled(true);
                africa2.setEnabled(true);
                africa3.setEnabled(true);

                africa2.setEnabled(false);
            }
        });


        africa3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.current_live="http://live.example:1935/live/channel3/playlist.m3u8";
                run_live();

                //enable all channels, then disable the selected one
                africa1.setEnabled(true);
                africa2.setEnabled(true);
                africa3.setEnabled(true);

                africa3.setEnabled(false);
            }
        });

        // Starts whatever address current_live holds when the view is created, so coming back to
        // this screen plays the last chosen channel.
        run_live();

        return view;
    }

    /**
     * Looks up the VideoView again on each call, attaches a fresh MediaController, then sets the
     * URI and starts playback. Any exception thrown here, such as a NullPointerException when
     * getActivity() returns null after detaching, is reported through Custom_Alert instead of
     * crashing.
     */
    void run_live(){

        try {
            myVideoView = view.findViewById(R.id.myVideoView);
            MediaController mediaController = new MediaController(getActivity());
            myVideoView.setMediaController(mediaController);
            urlStream = MainActivity.current_live;
            // runOnUiThread runs the Runnable at once when already on the UI thread, as it is in
            // onCreateView and the click handlers, so its exceptions also reach the catch below.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    myVideoView.setVideoURI(Uri.parse(urlStream));
                    myVideoView.start();
                }
            });

        }catch (Exception ww){

            // The "" + prefix turns a null exception message into the text "null" rather than
            // passing null.
            new Custom_Alert(getActivity(),""+ww.getMessage(),"نعم","");
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    // static JSON list of slider images
    String get_image(){
        // Builds a fixed JSON array text of four entries with id_ads_expanded, Title_ads and url
        // keys; only constant strings are joined, so the result is always that array.
        String result="";
        try{
            result=""+"[{\"id_ads_expanded\":\"10\",\"Title_ads\":\"الصورة الأولى\",\"url\":  \"http://media.example/files/sliders/slider1.jpg\"},"+
                    "{\"id_ads_expanded\":\"11\",\"Title_ads\":\"الصورة الثانية\",\"url\":\"http://media.example/files/sliders/slider2.jpg\"},"+
                    "{\"id_ads_expanded\":\"12\",\"Title_ads\":\"الصورة الثالثة\",\"url\":\"http://media.example/files/sliders/slider3.jpg\"},"+
                    "{\"id_ads_expanded\":\"13\",\"Title_ads\":\"الصورة الرابعه\",\"url\":\"http://media.example/files/sliders/slider4.jpg\"}]";

        }catch(Exception ww){}

        return result;
    }

    void create(){
        mDemoSlider = view.findViewById(R.id.slider);

        // This listener on the layout itself does nothing; taps on individual pages go to
        // onSliderClick.
        mDemoSlider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    /**
     * Rebuilds every page from all_image: clearing the maps and removing existing sliders first
     * keeps repeated calls from stacking pages. Each page shows the row's title, loads its img
     * path appended to a fixed media host prefix, and carries a bundle with the title under
     * "extra" and its list position under "index2". Example: the third row gets index2 = 2, so
     * tapping it reads all_image.get(2).
     */
    void SliderLayout(){
        url_maps.clear();
        file_maps.clear();
        mDemoSlider.removeAllSliders();


        for(int j=0;j<all_image.size();j++){

            TextSliderView textSliderView = new TextSliderView(getActivity());
            // initialize a SliderLayout
            textSliderView .description(all_image.get(j).title)
                    .image("http://media.example/"+all_image.get(j).img)
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(this);

            //add your extra information
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle()
                    .putString("extra",all_image.get(j).title);
            textSliderView.getBundle()
                    .putInt("index2",j);
            mDemoSlider.addSlider(textSliderView);

        }
        mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);

        mDemoSlider.setCustomAnimation(new DescriptionAnimation());
        // Sets the interval in milliseconds between automatic page changes, here 4 seconds.
        mDemoSlider.setDuration(4000);
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Reads the position stored in SliderLayout(); Bundle.getInt returns 0 when the key is
        // absent.
        int index=slider.getBundle()
                .getInt("index2");

        fragmentClass =  Show_content.class;
        try {
            // Class.newInstance needs a public no-argument constructor; if it throws, fragment
            // keeps its earlier value (null on the first tap) and only the stack trace is printed.
            fragment = (Fragment) fragmentClass.newInstance();
            Bundle args = new Bundle();
            // "" + turns a null details column into the text "null".
            args.putString("html",""+all_image.get(index).details);
            fragment.setArguments(args);
        }catch (Exception ww){ww.printStackTrace();}

        // Replaces whatever is in the host activity's flContent container; the transaction is not
        // added to the back stack.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.flContent, fragment).commit();

    }


    /**
     * Reads every row of the slider table into all_image, which this method appends to without
     * clearing. Any exception, for example getString on a column index of -1 when a column is
     * missing, silently ends loading: rows already added stay, but the slider is not built.
     */
    void Fill_ads_image_slider(String result_ads_images){
        try {

            PagesDataSource dataSource = new PagesDataSource(getActivity());
            Cursor cursor = dataSource.execute_sql("select * from slider ");
            // On an empty result moveToFirst leaves the cursor after the last row, so the loop
            // body never runs.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                slider obj = new slider();

                obj.id = cursor.getString(cursor.getColumnIndex("id"));
                obj.small_title = cursor.getString(cursor.getColumnIndex("small_title"));
                obj.title = cursor.getString(cursor.getColumnIndex("title"));
                obj.details = cursor.getString(cursor.getColumnIndex("details"));
                obj.url = cursor.getString(cursor.getColumnIndex("url"));
                obj.img = cursor.getString(cursor.getColumnIndex("img"));
                obj.lang = cursor.getString(cursor.getColumnIndex("lang"));
                obj.ord = cursor.getString(cursor.getColumnIndex("ord"));
                obj.status = cursor.getString(cursor.getColumnIndex("status"));
                obj.created_at = cursor.getString(cursor.getColumnIndex("created_at"));
                obj.updated_at = cursor.getString(cursor.getColumnIndex("updated_at"));


                all_image.add(obj);

                cursor.moveToNext();
            }
            cursor.close();

            if(all_image.size()>0){
                SliderLayout();

            }

        }catch (Exception ww){
        }


    }



    /**
     * Adapters must exist before fill_program and Fill_most_watch run, since those only notify the
     * adapter fields.
     */
    void create_recycle(){



        gridView_program=view.findViewById(R.id.gridView_program);

        gridView_most_watch=view.findViewById(R.id.gridViegridView_most_watch);

        HorizontalGridView_program();
        HorizontalGridView_most_watch();


        fill_program("");
        Fill_most_watch("");
    }

   /**
    * Clears and reloads all_program with every programs row, newest first by created_at. All
    * columns are read as strings; an exception leaves the list partly filled and no notification
    * is sent.
    */
   void fill_program(String result){

        try {
            all_program.clear();

            PagesDataSource dataSource=new PagesDataSource(getActivity());
            Cursor cursor = dataSource.execute_sql("select * from programs order by created_at DESC");
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                programs obj=new programs();

                obj.id=cursor.getString(cursor.getColumnIndex("id"));
                obj.img=cursor.getString(cursor.getColumnIndex("img"));
                obj.archived=cursor.getString(cursor.getColumnIndex("archived"));
                obj.created_at=cursor.getString(cursor.getColumnIndex("created_at"));
                obj.days=cursor.getString(cursor.getColumnIndex("days"));
                obj.details=cursor.getString(cursor.getColumnIndex("details"));
                obj.hits=cursor.getString(cursor.getColumnIndex("hits"));
                obj.name=cursor.getString(cursor.getColumnIndex("name"));
                obj.lang=cursor.getString(cursor.getColumnIndex("lang"));
                obj.ord=cursor.getString(cursor.getColumnIndex("ord"));
                obj.status=cursor.getString(cursor.getColumnIndex("status"));
                obj.times=cursor.getString(cursor.getColumnIndex("times"));
                obj.updated_at=cursor.getString(cursor.getColumnIndex("updated_at"));

                all_program.add(obj);

                cursor.moveToNext();
            }

            cursor.close();

            // The adapter is notified only when at least one row was read.
            if(all_program.size()>0){
                adapter_program.notifyDataSetChanged();
            }

        }catch (Exception ww){
        }

    }


   /**
    * Same mapping as fill_program, but sorted by hits descending so the most viewed programs come
    * first.
    */
   void Fill_most_watch(String result){

        try {
            all_most_watch.clear();
            PagesDataSource dataSource=new PagesDataSource(getActivity());
            Cursor cursor = dataSource.execute_sql("select * from programs order by hits DESC");
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                programs obj=new programs();

                obj.id=cursor.getString(cursor.getColumnIndex("id"));
                obj.img=cursor.getString(cursor.getColumnIndex("img"));
                obj.archived=cursor.getString(cursor.getColumnIndex("archived"));
                obj.created_at=cursor.getString(cursor.getColumnIndex("created_at"));
                obj.days=cursor.getString(cursor.getColumnIndex("days"));
                obj.details=cursor.getString(cursor.getColumnIndex("details"));
                obj.hits=cursor.getString(cursor.getColumnIndex("hits"));
                obj.name=cursor.getString(cursor.getColumnIndex("name"));
                obj.lang=cursor.getString(cursor.getColumnIndex("lang"));
                obj.ord=cursor.getString(cursor.getColumnIndex("ord"));
                obj.status=cursor.getString(cursor.getColumnIndex("status"));
                obj.times=cursor.getString(cursor.getColumnIndex("times"));
                obj.updated_at=cursor.getString(cursor.getColumnIndex("updated_at"));

                all_most_watch.add(obj);

                cursor.moveToNext();
            }
            cursor.close();


            if(all_most_watch.size()>0){
                adapter_most_watch.notifyDataSetChanged();
            }

        }catch (Exception ww){
        }

    }


  /**
   * Creates the adapter over the all_most_watch list object, lays it out as a single horizontal
   * row, and marks its size as fixed so item changes do not trigger a resize of the RecyclerView.
   * The scroll listener only forwards to the base class.
   */
  void HorizontalGridView_most_watch(){
        try {

            adapter_most_watch=new Program_Adapter(getActivity(), R.layout.grid_item_service,all_most_watch,"debartment",
                    "0",true);

            gridView_most_watch.setAdapter(adapter_most_watch);

            layoutManager_most_watch = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL, false);

            gridView_most_watch.setLayoutManager(layoutManager_most_watch);
            gridView_most_watch.setHasFixedSize(true);

            gridView_most_watch.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                }
            });


        }catch (Exception ww){

            // Any setup failure is shown through Custom_Alert with this fixed prefix ahead of the
            // exception message.
            new Custom_Alert(getActivity(),"Fill_last_command Fill_ads_image_slider out"+ww.getMessage(),"","");

        }
    }


   /**
    * Same setup as HorizontalGridView_most_watch, applied to gridView_program and the all_program
    * list.
    */
   void HorizontalGridView_program(){
        try {

            adapter_program=new Program_Adapter(getActivity(), R.layout.grid_item_service,all_program,"debartment",
                    "0",true);

            gridView_program.setAdapter(adapter_program);

            layoutManager_program = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL, false);

            gridView_program.setLayoutManager(layoutManager_program);
            gridView_program.setHasFixedSize(true);

            gridView_program.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                }
            });


        }catch (Exception ww){

            new Custom_Alert(getActivity(),"Fill_last_command Fill_ads_image_slider out"+ww.getMessage(),"","");

        }
    }



}
