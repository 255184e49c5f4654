/*
 * Binds a list of program records to cards in a RecyclerView, inflating the layout id given to the
 * constructor for each row. Each bind fills the title and time, loads the record's image through
 * Picasso when its img path is not empty, and sets a card click. That click builds a Show_content
 * fragment with the program's id and details as arguments and swaps it into the flContent
 * container. The Context passed in must be an AppCompatActivity, because the click handler casts
 * it to reach the support fragment manager.
 */
package com.britenia.africagroup;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Program_Adapter extends RecyclerView.Adapter<Program_Adapter.SimpleViewHolder> {
    private Context context;
    int resourceId = 0;
    /**
     * The caller's list object itself is stored here, so later changes to it show up once the
     * adapter is notified.
     */
    ArrayList<programs> all_service;
    Boolean is_click= true;
    public Program_Adapter(Context ct,int rs, ArrayList<programs> item_service,String filter,String order,Boolean is_action) {
        super();
        try {
            context=ct; is_click=is_action;
            all_service=item_service;resourceId=rs;
        }catch (Exception ex){}
    }

    /**
     * The row is inflated with attachToRoot false because RecyclerView attaches it itself; the
     * layout must contain the four ids the holder looks up.
     */
    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(context).inflate(resourceId, parent, false);
        // set the view's size, margins, paddings and layout parameters
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, final int position) {
        try {
            // All of the row's content is set in one_service, which swallows its own exceptions,
            // so a bad record can leave a row partly filled.
            one_service(holder, position);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }catch (Exception ex){}


    }

    ////////////////////////////////////one_service///////////////////////////////////////////////////////
    void one_service(SimpleViewHolder holder, final int position){
        try {

            // The listener reads all_service at the position captured during this bind, so the
            // list must still hold an item at that index when the card is tapped.
            holder.cardView.setOnClickListener(new View.OnClickListener() {


                public void onClick(View v) {

                    Fragment fragment=null;
                    try {
                        fragment = Show_content.class.newInstance();

                        Bundle args = new Bundle();
                        // Concatenating with an empty string turns the id into text, for example 7
                        // becomes "7"; Show_content uses this value to select episodes whose cat
                        // matches it.
                        args.putString("program_id",""+all_service.get(position).id);

                        args.putString("html",""+all_service.get(position).details);

                        fragment.setArguments(args);

                    } catch (Exception ex) {
                    ex.printStackTrace();
                    }
                    // replace() removes whatever fragment is in flContent and puts this one there;
                    // no back-stack entry is added.
                    FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.flContent, fragment).commit();

                }
            });

            // A null img throws here and skips the title and time below, since the outer catch
            // handles it.
            if(!all_service.get(position).img.equals("")) {
              // The stored img is a relative path appended to a fixed host, so "/files/a.jpg"
              // becomes that host followed by "/files/a.jpg".
              String img_Url="http://tvchannel.example"+all_service.get(position).img;

                try {
                    // Picasso loads asynchronously and shows the carving drawable if the download
                    // or decode fails.
                    Picasso.with(context).
                            load(img_Url).
                            error(R.drawable.carving).
                            into(holder.imageView);
                } catch (Exception e) {

                }
            }

            holder.title.setText(""+all_service.get(position).name);

            holder.time.setText(""+all_service.get(position).times);

        }catch (Exception ex){}



    }
    ////////////////////////////////////End one_service//////////////////////////////////////////
    @Override
    public int getItemCount() {
        return all_service.size();
    }
    /**
     * Returns the position as the id, so an id follows the row's index rather than the record.
     */
    public long getItemId(int p) {
        return p;
    }

    //************************************CreateView*************************************************************
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView title,time;
        CardView cardView;


        /**
         * The child views are looked up once per inflated row, so each rebind reuses these
         * references.
         */
        public SimpleViewHolder(View itemView) {
            super(itemView);


            cardView = itemView.findViewById(R.id.CardViewView356);

            imageView = itemView.findViewById(R.id.roundedImageView356);
            time= itemView.findViewById(R.id.time);
            title = itemView.findViewById(R.id.title);


        }
    }
}
