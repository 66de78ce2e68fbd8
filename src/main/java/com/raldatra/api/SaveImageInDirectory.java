/*
 * Downloads one preview resume image off the main thread and reports the returned string to the
 * screen that started it. As in the request manager, the constructor checks network availability
 * once. doInBackground then calls Functions.savePreviewResumeImage. onPostExecute either calls
 * back with json or, when offline, shows a dialog the user cannot cancel and makes no callback.
 */
package com.raldatra.api;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

public class SaveImageInDirectory extends AsyncTask<Void, Void, Void> {
    private Context c;
    private String json = "";
    private SaveImageInDirectoryCallback callback;
    private String strUrl = "", fileName = "";
    private boolean internet = false;

    public SaveImageInDirectory(Context c, String url, String fileName) {
        this.c = c;
        this.strUrl = url;
        this.fileName = fileName;
        this.internet = Functions.isNetworkAvailable(c);
        // Throws ClassCastException at construction unless c implements
        // SaveImageInDirectoryCallback.
        this.callback = (SaveImageInDirectoryCallback) c;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        if (internet) {
            // The request URL is the base URL with fileName appended, so base "a/" and fileName
            // "7" give "a/7". fileName is also passed on its own.
            json = Functions.savePreviewResumeImage(strUrl + fileName, fileName);
            return null;
        } else
            return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Uses the same flag as doInBackground, so the callback runs only when the download was
        // attempted.
        if (internet)
            callback.onAsyncTaskCompleted(json);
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

    /**
     * No task name is passed back, unlike the request manager's callback, so the screen receives
     * only the result string.
     */
    public interface SaveImageInDirectoryCallback {
        void onAsyncTaskCompleted(String json);
    }
}
