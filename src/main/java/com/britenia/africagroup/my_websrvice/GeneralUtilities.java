/*
 * Reports whether the device currently has an active network; MyWebServiceHandler checks it before
 * building its HTTP client.
 */
package com.britenia.africagroup.my_websrvice;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class GeneralUtilities {
    private  Context context;
    public GeneralUtilities(Context context) {
        this.context = context;
    }
    public  boolean isNetworkConnected() {
        boolean isConnected=false;
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

        // Any non-null active network counts as connected; its state is not examined further.
        if (activeNetwork != null) {
            isConnected=true;

        }
        else
        {
            isConnected=false;

        }
        return isConnected;
    }

}
