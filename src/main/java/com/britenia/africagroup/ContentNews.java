/*
 * Shows news items in a two-column grid: it reads contents rows with cat = 2 from the local pages
 * database and maps each into a programs object so Program_Adapter can display it. create_recycle
 * builds the adapter over the shared list first, then Fill_news refills that same list and
 * notifies the adapter.
 */
package com.britenia.africagroup;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britenia.africagroup.mydatabase_for_Pages.PagesDataSource;

import java.util.ArrayList;

public class ContentNews extends Fragment {

    View view;
    //for recyclerview
    RecyclerView horizontalGridView_good;
    Program_Adapter adapter_good;

    GridLayoutManager layoutManager_good;

    /**
     * Handed to the adapter by reference; Fill_news clears and refills this same object.
     */
    ArrayList<programs> all_good=new ArrayList<programs>();



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view =inflater.inflate(R.layout.content_news,container,false);

        TextView watch_now=view.findViewById(R.id.watch_now);
        watch_now.setTypeface(MainActivity.font);


        // Must run after inflation, because it looks up the RecyclerView inside view.
        create_recycle();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

 void create_recycle(){

        horizontalGridView_good=view.findViewById(R.id.gridView_program);

        HorizontalGridView_good();


        Fill_news("");
    }


 /**
  * Maps contents columns onto programs fields: fulltext becomes details, title becomes name and
  * ordering becomes ord, while archived, days and times are set to empty strings. The query has no
  * ORDER BY, so rows appear in the order SQLite returns them; any exception stops loading
  * silently, leaving rows already added.
  */
 void Fill_news(String result){

        try {
            all_good.clear();

            PagesDataSource dataSource=new PagesDataSource(getActivity());
            Cursor cursor = dataSource.execute_sql("select * from contents where cat = 2  ");
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                programs obj=new programs();

                obj.id=cursor.getString(cursor.getColumnIndex("id"));
                obj.img=cursor.getString(cursor.getColumnIndex("img"));
                obj.archived="";
                obj.created_at=cursor.getString(cursor.getColumnIndex("created_at"));
                obj.days="";
                obj.details=cursor.getString(cursor.getColumnIndex("fulltext"));
                obj.hits=cursor.getString(cursor.getColumnIndex("hits"));
                obj.name=cursor.getString(cursor.getColumnIndex("title"));
                obj.lang=cursor.getString(cursor.getColumnIndex("lang"));
                obj.ord=cursor.getString(cursor.getColumnIndex("ordering"));
                obj.status=cursor.getString(cursor.getColumnIndex("status"));
                obj.times="";
                obj.updated_at=cursor.getString(cursor.getColumnIndex("updated_at"));
                all_good.add(obj);

                cursor.moveToNext();
            }
            cursor.close();

            // The adapter is notified only when at least one row was read.
            if(all_good.size() > 0){
                adapter_good.notifyDataSetChanged();
            }


        }catch (Exception ww){
        }

    }

 void HorizontalGridView_good(){
        try {


            //create_adpter
            adapter_good=new Program_Adapter(getActivity(), R.layout.grid_item_service,all_good,"debartment",
                    "0",true);

            horizontalGridView_good.setAdapter(adapter_good);


            // Two spans in the default vertical orientation: for example, 5 items fill 3 rows, the
            // last holding one item.
            layoutManager_good = new GridLayoutManager(getActivity(), 2);

            horizontalGridView_good.setLayoutManager(layoutManager_good);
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


        }catch (Exception ww){

            // Setup failures are shown through Custom_Alert with this fixed prefix ahead of the
            // exception message.
            new Custom_Alert(getActivity(),"Fill_last_command Fill_ads_image_slider out"+ww.getMessage(),"","");

        }
    }

}
