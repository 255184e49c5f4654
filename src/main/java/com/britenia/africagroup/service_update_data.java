/*
 * Started service whose every start command runs a background task. That task begins one data
 * update through Update_data only when MainActivity.is_update is false and the
 * "autotadarssynchronize" preference, which defaults to true, is on.
 */
package com.britenia.africagroup;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.IBinder;
import android.preference.PreferenceManager;

import androidx.annotation.Nullable;

public class service_update_data  extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new start_AsyncTask().execute();
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }


    @Override
    public void onDestroy()
    {

        super.onDestroy();
    }
    class start_AsyncTask extends AsyncTask< String, String,  String > {
        public start_AsyncTask (){

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        protected String doInBackground(String... params) {
            try{

                if(!MainActivity.is_update){
                    // The flag is set before the preference is read, so it stays true even when
                    // the update is then skipped.
                    MainActivity.is_update=true;
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                   Boolean autotadarssynchronize= prefs.getBoolean("autotadarssynchronize", true);
                   if(autotadarssynchronize) {
                       new Update_data(service_update_data.this);
                   }
                }

            }catch (Exception e){

            }

            return null;
        }

        protected void onPostExecute(String value){

        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; the service is only started.
        return null;
    }


}
