/*
 * Checks which content sections have new data on the server, downloads them page by page into the
 * local database, then replays recorded sync actions and pulls edits to existing items. The
 * constructor pings first and then starts LocalDatabase, which loads each section's highest local
 * value into max_tadars and asks the server which sections have new items. Start_Get_Item then
 * starts a chain of LocalWebServiceHandler tasks. Each task fetches one page and starts the next,
 * using the static page and section cursors. When the chain ends it calls sync, which may start a
 * similar chain of LocalWebServiceHandler_update tasks for edits.
 */
package com.britenia.africagroup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.britenia.africagroup.my_websrvice.GeneralUtilities;
import com.britenia.africagroup.my_websrvice.MyWebServiceHandler;
import com.britenia.africagroup.my_websrvice.MyWebServiceListener;
import com.britenia.africagroup.mydatabase_for_Pages.PagesDataSource;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.ByteString;

import org.json.JSONObject;

public class Update_data {
    /**
     * Page and section index of the current download chain; each LocalWebServiceHandler reads them
     * to build its URL and advances them before starting the next task.
     */
    public static int page_current;
    public static int section_current;
    /**
     * Read by sync; when true, every page is renumbered after the sync actions are applied.
     */
    public static boolean update_book;
    public static boolean is_change_update;
    /**
     * Page and section index of the edit-sync chain, reset to page 1 of section 0 by sync before
     * it starts LocalWebServiceHandler_update.
     */
    public static int page_current_update;
    public static int section_current_update;
    /**
     * Set to true when the whole download has ended, when no section had new data, or when there
     * is no connection.
     */
    public static boolean is_finish_update;
    /**
     * One entry per local section, holding its name, its highest local value and the server's
     * count of new items; filled by LocalDatabase and shared by every task in both chains.
     */
    public static List<One_table_for_update> max_tadars;
    Context context;
    /**
     * Both flags are shared by all chained tasks of this instance; the last task to run decides
     * the value its onPostExecute sees.
     */
    boolean is_finish_download = true;
    boolean is_finish_sync = true;

    /**
     * The ping in isConnected blocks whichever thread builds this object until it finishes; only a
     * successful ping starts the database step.
     */
    public Update_data(Context context) {
        this.context = context;
        if (isConnected()) {
            new LocalDatabase(context).execute();
        } else {
            is_finish_update = true;
            Toast.makeText(context, "لا يوجد إتصال بالنت", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs one ping to google.com as a child process and treats exit code 0 as connected; any
     * exception shows a toast and returns false.
     */
    public boolean isConnected() {
        try {
            Process p1 = Runtime.getRuntime().exec("ping -c 1 google.com");
            int returnVal = p1.waitFor();
            return returnVal == 0;
        } catch (Exception e) {
            Toast.makeText(context, "لا ", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * Resolves google.com through DNS; returns true once resolution succeeds and false on
     * UnknownHostException.
     */
    public boolean isInternetAvailable() {
        try {
            InetAddress ipAddress = InetAddress.getByName("google.com");
            return !ipAddress.equals("");

        } catch (UnknownHostException e) {
        }
        return false;
    }


    void Start_Get_Item() {
//get new data
        if (PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getBoolean("showsyncprogress", true)) {
            // The "showsyncprogress" preference defaults to true, so the progress panel is shown
            // unless the user turned it off.
            MainActivity.layout_update.setVisibility(View.VISIBLE);
        } else {
            MainActivity.layout_update.setVisibility(View.GONE);
            MainActivity.show_hide_update.setVisibility(View.GONE);
        }

        boolean started = false;
        // Starts at the first section whose server count is above zero; later sections are found
        // by the running task itself, so only one task is started here.
        for (int section = 0; section < max_tadars.size(); section++) {
            if (Integer.parseInt(max_tadars.get(section).getNet_Value_()) > 0) {
//                start one
                section_current = section;
                page_current = 1;
                started = true;
                new LocalWebServiceHandler(context).execute();
                break;
            }
        }
        // With no new data anywhere the download step is skipped and sync runs at once.
        if (!started) {
            MainActivity.layout_update.setVisibility(View.GONE);
            MainActivity.show_hide_update.setVisibility(View.GONE);
            sync();
            is_finish_update = true;
        }
    }

    /**
     * Returns the stored "last_sync" value. On the first call it stores and returns the last
     * section's highest local value instead. Any exception leaves the result as an empty string.
     */
    String get_last_sync() {
        String last_sync_read = "";
        try {
            SharedPreferences appSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
            if (appSharedPrefs.getString("last_sync", null) == null) {
                prefsEditor.putString("last_sync", max_tadars.get(max_tadars.size() - 1).getMAX_Value_Database());
                prefsEditor.commit();
                return max_tadars.get(max_tadars.size() - 1).getMAX_Value_Database();
            } else {
                last_sync_read = last_sync_read + appSharedPrefs.getString("last_sync", null);
            }
        } catch (Exception e) {

        }
        return last_sync_read;
    }

    /**
     * Returns the highest sync-table value already replayed, stored as "last_sync_Action". It
     * writes and returns "0" on first use so every recorded action is replayed once, and returns
     * an empty string on error.
     */
    String get_last_sync_Action() {
        try {
            SharedPreferences appSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
            if (appSharedPrefs.getString("last_sync_Action", null) == null) {
                prefsEditor.putString("last_sync_Action", "0");
                prefsEditor.commit();
                return "0";

            } else {
                return appSharedPrefs.getString("last_sync_Action", null);
            }
        } catch (Exception e) {

        }
        return "";
    }

    void sync() {
        String last_sync = get_last_sync_Action();
        try {
            // Runs only when the download chain has finished, so actions are not replayed while
            // pages are still being saved.
            if (is_finish_download) {
                MainActivity.layout_update.setVisibility(View.GONE);
                PagesDataSource dataSource = new PagesDataSource(context);
                Cursor cursor = dataSource.get_sync("" + last_sync);

                if (cursor != null) {
                    // Each row gives a table name, an action and a list of ids, applied through
                    // do_action_to_table in cursor order.
                    if (cursor.moveToFirst()) {
                        do {

                            String table_name = cursor.getString(0);
                            String action = cursor.getString(1);
                            String ids = cursor.getString(2);

                            new PagesDataSource(context).do_action_to_table(table_name, action, ids);
                        }
                        while (cursor.moveToNext());

                        // The edit-sync chain starts only when at least one action row was found;
                        // an empty cursor skips it.
                        section_current_update = 0;
                        page_current_update = 1;
                        new LocalWebServiceHandler_update(context, get_last_sync()).execute();


                    }
                    cursor.close();
                }
            }
            // Renumbering runs whenever update_book is set, whether or not any actions were
            // replayed.
            if (update_book == true) {
                change_num_page();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Gives pages consecutive numbers in cursor order, but the counter advances only after pages
     * whose is_index is "0", so an index page shares the next page's number. For example, rows
     * with is_index 1, 0, 0 get numbers 1, 1, 2. A null is_index never equals "0", so it does not
     * advance the counter.
     */
    void change_num_page() {
        try {
            PagesDataSource dataSource = new PagesDataSource(context);
            Cursor cursor = dataSource.getAll_page_without_text();
            int number = 1;
            cursor.moveToFirst();
            while (!(cursor.isAfterLast())) {
                String id_r = cursor.getString(cursor.getColumnIndex("id"));
                dataSource.update_num_page(id_r, "" + number);
                String is_index = cursor.getString(cursor.getColumnIndex("is_index"));
                if ((is_index + "").equals("0")) {
                    ++number;
                }
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception ee) {

        }
    }


    /**
     * First task of the update: loads the local maxima in the background, then asks the server
     * which sections have newer items.
     */
    public class LocalDatabase extends AsyncTask<String, Void, String> {
        private OkHttpClient client;

        public LocalDatabase(Context context) {
        }

        @Override
        protected void onPreExecute() {
            // Builds an OkHttp client with 50-second read, write and connect timeouts and shows
            // the loading animation only when a network is present.
            try {
                GeneralUtilities gu = new GeneralUtilities(context);
                if (gu.isNetworkConnected()) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.readTimeout(50, TimeUnit.SECONDS);
                    builder.writeTimeout(50, TimeUnit.SECONDS);
                    builder.connectTimeout(50, TimeUnit.SECONDS);
                    client = builder.build();
                    if (MainActivity.animationView != null) {
                        MainActivity.animationView.setVisibility(View.VISIBLE);
                    }

                } else {
                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                    // Cancelling from onPreExecute stops the task before doInBackground runs, so
                    // no later step starts.
                    this.cancel(true);
                }
            } catch (Exception ee) {

            }
        }

        /**
         * Adds a Basic Authorization header built from "user:password" encoded as UTF-8 and then
         * base64 to every request passing through the chain.
         */
        public class BasicAuthInterceptor implements Interceptor {
            private String credentials;

            public BasicAuthInterceptor(String user, String password) {
                try {
                    credentials = "Basic " + ByteString.of((user + ":" + password).getBytes("UTF-8")).base64();
                } catch (Exception e) {

                }
            }

            @Override
            public Response intercept(Chain chain) throws IOException {
                try {
                    Request request = chain.request();
                    Request authenticatedRequest = request.newBuilder()
                            .header("Authorization", credentials).build();
                    return chain.proceed(authenticatedRequest);
                } catch (Exception ee) {
                    return null;
                }
            }

        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Runs off the main thread; if loading fails, max_tadars keeps whatever list it
                // held before.
                max_tadars = new PagesDataSource(context).getAll_max2();

            } catch (Exception ee) {
                ee.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                String myurl = "";
                // An empty max_tadars leaves the URL empty, so nothing is appended.
                if (max_tadars.size() > 0) {
                    myurl = "http://api-host.example/app/api?ac=sectionsWithNewData";
                    for (int i = 0; i < max_tadars.size(); i++) {
                        // Appends each section as a name=value pair; for sections a with 10 and b
                        // with 7 the query ends in "&a=10&b=7".
                        myurl += "&" + max_tadars.get(i).getName_Section() + "=" + max_tadars.get(i).getMAX_Value_Database();
                    }
                }
                MyWebServiceHandler myWebServiceHandler = new MyWebServiceHandler(context);
                myWebServiceHandler.webServiceListener = new MyWebServiceListener() {
                    @Override
                    public void onRequestCompleted(String data) {
                        try {
                            JSONObject res1 = new JSONObject(data);

                            // Each section gets the server's count when the JSON has its name as a
                            // key, otherwise "0", so Start_Get_Item skips it.
                            for (int ii = 0; ii < max_tadars.size(); ii++) {
                                if (res1.has("" + max_tadars.get(ii).getName_Section())) {
                                    max_tadars.get(ii).setNet_Value_("" + res1.get(max_tadars.get(ii).getName_Section()));
                                } else {
                                    max_tadars.get(ii).setNet_Value_("0");
                                }

                            }




                            // The download chain starts only after every section's count is set.
                            Start_Get_Item();

                        } catch (Exception e) {
                            // Any parse or download-start failure hides both update panels and
                            // ends the process without calling sync.
                            MainActivity.layout_update.setVisibility(View.GONE);
                            MainActivity.show_hide_update.setVisibility(View.GONE);
                        }
                    }
                };
                myWebServiceHandler.check(myurl);


            } catch (Exception e) {

            }
        }
    }


    /**
     * Pulls edited items for every section, one page of 150 at a time, and hands each page to
     * Update_To_All_Table.
     */
    public class LocalWebServiceHandler_update extends AsyncTask<String, Integer, String> {
        private OkHttpClient client;
        /**
         * Carried from task to task in the chain; the request URL calls get_last_sync again
         * instead of reading this field.
         */
        String last_sync = "";

        public LocalWebServiceHandler_update(Context context, String last_sync) {
            try {
                this.last_sync = last_sync;
            } catch (Exception e) {

            }
        }

        @Override
        protected void onPreExecute() {
            try {
                GeneralUtilities gu = new GeneralUtilities(context);
                if (gu.isNetworkConnected()) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.readTimeout(50, TimeUnit.SECONDS);
                    builder.writeTimeout(50, TimeUnit.SECONDS);
                    builder.connectTimeout(50, TimeUnit.SECONDS);
                    client = builder.build();
                    if (MainActivity.animationView != null) {
                        MainActivity.animationView.setVisibility(View.VISIBLE);
                    }

                } else {
                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                    this.cancel(true);
                }
            } catch (Exception ee) {

            }
        }

        public class BasicAuthInterceptor implements Interceptor {
            private String credentials;

            public BasicAuthInterceptor(String user, String password) {
                try {
                    credentials = "Basic " + ByteString.of((user + ":" + password).getBytes("UTF-8")).base64();
                } catch (Exception e) {

                }
            }

            @Override
            public Response intercept(Chain chain) throws IOException {
                try {
                    Request request = chain.request();
                    Request authenticatedRequest = request.newBuilder()
                            .header("Authorization", credentials).build();
                    return chain.proceed(authenticatedRequest);
                } catch (Exception ee) {
                    return null;
                }
            }

        }

        @SuppressLint("WrongThread")
        @Override
        protected String doInBackground(String... ls) {
            try {

                // Uses section_current_update and page_current_update, which the previous task in
                // the chain set before starting this one.
                Request request = new Request.Builder()
                        .url("http://api-host.example/app/api?updated=" + get_last_sync() + "&section=" + max_tadars.get(section_current_update).getName_Section() + "&perPage=150&page=" + page_current_update)
                        .build();
                try {
                    Response response = client.newCall(request).execute();

                    ///start to write tabels
                    PagesDataSource pagesDataSource1 = new PagesDataSource(context);
                    // The page is written before the paging headers are read, so a page with bad
                    // headers is still saved.
                    pagesDataSource1.Update_To_All_Table(max_tadars.get(section_current_update).getName_Section(),
                            response.body().string());

                    String nextPage = response.headers().get("nextPage");
                    String total = response.headers().get("total");
                    String currItem = response.headers().get("currItem");
                    // Percent of the section done: currItem 150 of total 600 gives 150*100/600 =
                    // 25; a total of 0 counts as 100.
                    int value_per = Integer.parseInt(total) > 0 ? (Integer.parseInt(currItem) * 100 / Integer.parseInt(total)) : 100;

                    publishProgress(value_per, Integer.parseInt(total), Integer.parseInt(currItem));

                    is_finish_sync = true;

                    // A positive nextPage header continues the same section. Otherwise the chain
                    // moves to the next section on page 1, including sections that had no new
                    // items. After the last section the chain ends with is_finish_sync still true.
                    if (Integer.parseInt(nextPage) > 0) {
                        page_current_update = Integer.parseInt(nextPage);
                        is_finish_sync = false;
                        new LocalWebServiceHandler_update(context, last_sync).execute();
                    } else {
                        int next = section_current_update + 1;
                        if (next < max_tadars.size()) {
                            is_finish_sync = false;
                            section_current_update = next;
                            page_current_update = 1;
                            new LocalWebServiceHandler_update(context, last_sync).execute();
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();

                }


            } catch (Exception ee) {
                ee.printStackTrace();
            }


            // A missing or non-numeric header throws before is_finish_sync is reset, so the result
            // keeps the value left by the previous task.
            return "" + is_finish_sync;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            // Shows the Arabic name of the section being synced, the percent on the bar and the
            // current-of-total item count.
            MainActivity.update_head1.setText(" مزامنة تعديل المواد لقسم " + max_tadars.get(section_current_update).getName_Section_Arabic());


            MainActivity.update_pro1.setProgress(values[0]);

            MainActivity.update_proleft1.setText(values[0] + "%");

            MainActivity.update_pro_right1.setText(values[2] + " من " + values[1]);
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (MainActivity.animationView != null) {
                    MainActivity.animationView.setVisibility(View.GONE);
                }
                // Only a task that ended the chain stores the highest sync-table value, so the
                // next sync replays only newer actions.
                if (result.equals("true")) {
                    SharedPreferences appSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
                    SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
                    PagesDataSource pagesDataSource1 = new PagesDataSource(context);
                    prefsEditor.putString("last_sync_Action", "" + pagesDataSource1.get_max_one_table("sync"));
                    prefsEditor.commit();
                }


            } catch (Exception e) {

            }
        }
    }


    /**
     * Downloads new items for sections whose server count is positive, 100 per page, saving each
     * page with Save_To_All_Table. Each task starts the next one itself.
     */
    public class LocalWebServiceHandler extends AsyncTask<String, Integer, String> {
        private OkHttpClient client;

        public LocalWebServiceHandler(Context context) {
        }

        @Override
        protected void onPreExecute() {
            try {
                GeneralUtilities gu = new GeneralUtilities(context);
                if (gu.isNetworkConnected()) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.readTimeout(50, TimeUnit.SECONDS);
                    builder.writeTimeout(50, TimeUnit.SECONDS);
                    builder.connectTimeout(50, TimeUnit.SECONDS);
                    client = builder.build();
                    if (MainActivity.animationView != null) {
                        MainActivity.animationView.setVisibility(View.VISIBLE);
                    }

                } else {
                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                    this.cancel(true);
                }
            } catch (Exception ee) {

            }
        }

        public class BasicAuthInterceptor implements Interceptor {
            private String credentials;

            public BasicAuthInterceptor(String user, String password) {
                try {
                    credentials = "Basic " + ByteString.of((user + ":" + password).getBytes("UTF-8")).base64();
                } catch (Exception e) {

                }
            }

            @Override
            public Response intercept(Chain chain) throws IOException {
                try {
                    Request request = chain.request();
                    Request authenticatedRequest = request.newBuilder()
                            .header("Authorization", credentials).build();
                    return chain.proceed(authenticatedRequest);
                } catch (Exception ee) {
                    return null;
                }
            }

        }

        @SuppressLint("WrongThread")
        @Override
        protected String doInBackground(String... ls) {
            try {
                // Marks that new items are being downloaded; this class never resets it.
                is_change_update = true;

                // The id parameter sends the section's highest local value, so the server returns
                // only items above it.
                Request request = new Request.Builder()
                        .url("http://api-host.example/app/api?ac=items&section=" + max_tadars.get(section_current).getName_Section() + "&perPage=100&page=" + page_current+"&id="+max_tadars.get(section_current).getMAX_Value_Database())
                        .build();
                try {
                    Response response = client.newCall(request).execute();

                    // The paging headers are parsed before the body is saved, so a response
                    // without them throws and that page is not stored.
                    String nextPage = response.headers().get("nextPage");
                    String total = response.headers().get("total");
                    String currItem = response.headers().get("currItem");
                    int value_per = Integer.parseInt(total) > 0 ? (Integer.parseInt(currItem) * 100 / Integer.parseInt(total)) : 100;

                    publishProgress(value_per, Integer.parseInt(total), Integer.parseInt(currItem));

                    PagesDataSource pagesDataSource1 = new PagesDataSource(context);
                    pagesDataSource1.Save_To_All_Table(max_tadars.get(section_current).getName_Section(),
                            response.body().string());

                    // Reset to true on each page; a task that starts another sets it back to
                    // false, so only the final task returns "true".
                    is_finish_download = true;

                    if (Integer.parseInt(nextPage) > 0) {
                        page_current = Integer.parseInt(nextPage);
                        is_finish_download = false;
                       new LocalWebServiceHandler(context).execute();
                    } else {
                        // Skips sections whose server count is zero; if none remain, the download
                        // is complete.
                        for (int i = section_current + 1; i < max_tadars.size(); i++) {
                            if (Integer.parseInt(max_tadars.get(i).getNet_Value_()) > 0) {
                                section_current = i;
                                page_current = 1;
                                is_finish_download = false;
                                new LocalWebServiceHandler(context).execute();
                                break;
                            }
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();

                }


            } catch (Exception ee) {
                ee.printStackTrace();
            }


            // On a parse or network failure this returns the value left by earlier tasks, so sync
            // runs only if it was still true.
            return "" + is_finish_download;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            MainActivity.update_head2.setText("عدد الوقفات");
            MainActivity.update_pro2.setProgress(values[0]);
            MainActivity.update_proleft2.setText(values[0] + "%");
            MainActivity.update_pro_right2.setText(values[2] + " من " + values[1]);

            // Overall progress counts finished sections: the second of four sections gives
            // (1+1)*100/4 = 50 percent.
            int section_percent = (section_current + 1) * 100 / max_tadars.size();
            MainActivity.update_head1.setText(" تحديث قسم " + max_tadars.get(section_current).getName_Section_Arabic());
            MainActivity.update_pro1.setProgress(section_percent);
            MainActivity.update_proleft1.setText(section_percent + "%");
            MainActivity.update_pro_right1.setText((section_current + 1) + " من " + max_tadars.size());

        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (MainActivity.animationView != null) {
                    MainActivity.animationView.setVisibility(View.GONE);
                }
                // Only the final task hides the panels, marks the update finished and hands over
                // to sync.
                if (result.equals("true")) {
                    MainActivity.layout_update.setVisibility(View.GONE);
                    MainActivity.show_hide_update.setVisibility(View.GONE);
                    is_finish_update = true;


                    sync();
                }


            } catch (Exception e) {

            }
        }
    }

}
