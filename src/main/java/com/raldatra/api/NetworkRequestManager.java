/*
 * Runs one HTTP request off the main thread and hands the response text back to the screen that
 * started it. The constructor stores the request, casts the Context to the callback interface and
 * checks network availability once. doInBackground then fills json on a background thread.
 * onPostExecute runs on the UI thread and either passes the task name and json to the callback or,
 * when the check failed, shows a dialog and makes no callback.
 */
package com.raldatra.api;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.raldatra.Const;

import java.util.HashMap;

public class NetworkRequestManager extends AsyncTask<Void, Void, Void> {
    private Context c;
    private HashMap<String, String> params;
    private String json = "";
    private NetworkRequestManagerCallback callback;
    private String action = "", fileName = "";
    private String strUrl = "";
    /**
     * Set once in the constructor. doInBackground and onPostExecute both branch on this same
     * value, so a connectivity change after construction is not picked up.
     */
    private boolean internet = false;

    public NetworkRequestManager(Context c, String url, HashMap<String, String> params, String fileName, String taskName) {
        this.c = c;
        this.strUrl = url;
        this.fileName = fileName;
        // Throws ClassCastException at construction unless c implements
        // NetworkRequestManagerCallback.
        this.callback = (NetworkRequestManagerCallback) c;
        this.params = params;
        // Passed back as taskName so that one callback can tell which request finished.
        this.action = taskName;
        this.internet = Functions.isNetworkAvailable(c);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        if (internet) {
            // Only the resume-list URL is fetched by GET. Every other URL is posted with params
            // and fileName.
            if (strUrl.equals(Const.apiGetResumeList))
                json = Functions.performGetData(strUrl);
            else
                json = Functions.performPostCall(strUrl, this.params, this.fileName);
            return null;
        } else
            return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (internet)
            callback.onAsyncTaskCompleted(this.action, json);
        else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(c);
            alertDialogBuilder
                    .setMessage("Please check your internet connection and try again.")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    public interface NetworkRequestManagerCallback {
        void onAsyncTaskCompleted(String taskName, String json);
    }
}
