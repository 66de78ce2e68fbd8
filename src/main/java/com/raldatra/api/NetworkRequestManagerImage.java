/*
 * Builds a multipart/form-data POST to Const.apiUploadImage in doInBackground and stores the
 * response body in json. The body has one text part per params entry and one file part for each
 * non-empty path in images. onPostExecute then hands action and json to the context's callback.
 * When the constructor found no network, it shows a dialog instead, and isNetworkAvailable has
 * already shown its toast as well.
 */
package com.raldatra.api;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.raldatra.Const;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads the picture and signature to the server off the main thread and returns the server's
 * answer, the names it stored them under, to the calling screen.
 */
public class NetworkRequestManagerImage extends AsyncTask<Void, Void, Void> {
    private Context c;
    private HashMap<String, String> params;
    /**
     * The picture, then the signature; "" where one is absent.
     */
    private ArrayList<String> images;
    /**
     * Stays empty when the upload throws, so the callback then receives an empty result.
     */
    private String json = "";
    private NetworkRequestManagerImageCallback callback;
    /**
     * A fixed label, sent to the callback with every result.
     */
    private String action = "uploadimage";
    private boolean internet = false;

    public NetworkRequestManagerImage(Context c, HashMap<String, String> params, ArrayList<String> images) {
        this.c = c;
        this.params = params;
        this.images = images;
        // The context must implement NetworkRequestManagerImageCallback, or construction throws
        // ClassCastException.
        this.callback = (NetworkRequestManagerImageCallback) c;
        // Connectivity is checked once, when the task is built.
        this.internet = Functions.isNetworkAvailable(c);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        if (internet) {
            try {
                // The current time makes the boundary differ between requests. Every part starts
                // with two dashes plus this boundary, and the body ends with the boundary followed
                // by two dashes.
                String boundary = "----RaldaTra" + System.currentTimeMillis();
                HttpURLConnection conn = (HttpURLConnection) new URL(Const.apiUploadImage).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                OutputStream os = conn.getOutputStream();
                // Values are written as they are, without escaping, and a null value would be
                // written as the text null.
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    os.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
                }
                // names[i] labels images.get(i), so images needs at least two entries, in that
                // order.
                String[] names = {"picture", "signature"};
                for (int i = 0; i < names.length; i++) {
                    // An absent image is left out, and the server answers "" for it.
                    if (images.get(i).equals(""))
                        continue;
                    File f = new File(images.get(i));
                    os.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + names[i]
                            + "\"; filename=\"" + f.getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
                    // The whole image file is read into memory before it is written to the
                    // request, and each file is labelled image/jpeg whatever its real format.
                    os.write(Functions.readAll(new FileInputStream(f)));
                    os.write("\r\n".getBytes("UTF-8"));
                }
                os.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
                os.close();
                json = new String(Functions.readAll(conn.getInputStream()), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // When offline, the callback is never called; the user gets the dialog instead.
        if (internet)
            callback.onAsyncTaskCompletedImage(this.action, json);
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
     * Implemented by the screen that starts the task. action is always uploadimage here, and
     * result is the server's text or an empty string.
     */
    public interface NetworkRequestManagerImageCallback {
        void onAsyncTaskCompletedImage(String action, String result);
    }
}
