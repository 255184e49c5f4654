package com.britenia.africagroup;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows a message in an alert. Each button word that is not empty becomes a button that closes it.
 */
public class Custom_Alert {

    public Custom_Alert(Context context, String message, String yes, String no) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message);
            if (!yes.equals("")) {
                builder.setPositiveButton(yes, null);
            }
            if (!no.equals("")) {
                builder.setNegativeButton(no, null);
            }
            builder.show();
        } catch (Exception e) {
            // a context that cannot show a window (a service, a detached fragment) shows nothing
        }
    }
}
