package com.raldatra.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.Toast;

import com.raldatra.Const;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * One resume template of the server's list, plus the static network calls the screens and the
 * request tasks make.
 */
public class Functions {
    private String id = "", name = "", description = "", image = "", pdf = "", link = "", datetime = "";

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPdf() {
        return pdf;
    }

    public void setPdf(String pdf) {
        this.pdf = pdf;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    /**
     * True when a network is connected; otherwise it tells the user so, since callers such as
     * ManageProfile call it for that alone.
     */
    public static boolean isNetworkAvailable(Context c) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        if (!connected) {
            Toast.makeText(c, "Please check your internet connection and try again.", Toast.LENGTH_SHORT).show();
        }
        return connected;
    }

    /**
     * Returns the body of a GET on url, or "" when the request fails.
     */
    public static String performGetData(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            return new String(readAll(conn.getInputStream()), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Posts params form-encoded to url. With fileName empty it returns the answer as text;
     * otherwise the answer is the resume PDF, saved as <profile folder>/fileName.pdf, and its path
     * is returned.
     */
    public static String performPostCall(String url, HashMap<String, String> params, String fileName) {
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0)
                    body.append("&");
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream os = conn.getOutputStream();
            os.write(body.toString().getBytes("UTF-8"));
            os.close();
            byte[] answer = readAll(conn.getInputStream());
            if (fileName.equals(""))
                return new String(answer, "UTF-8");
            File dir = new File(Environment.getExternalStorageDirectory() + Const.directory_pdf + Const.profileName + "/");
            dir.mkdirs();
            File f = new File(dir, fileName + ".pdf");
            writeFile(f, answer);
            return f.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Saves the file at url (a template's preview PDF) in the preview cache under the name
     * fileName and returns its path, or "" when the download fails.
     */
    public static String savePreviewResumeImage(String url, String fileName) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            byte[] data = readAll(conn.getInputStream());
            File dir = new File(Environment.getExternalStorageDirectory() + Const.directory_resume + Const.directory_resume_image_temp);
            dir.mkdirs();
            File f = new File(dir, fileName);
            writeFile(f, data);
            return f.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // Reads the stream to its end and closes it.
    static byte[] readAll(InputStream is) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = is.read(buffer)) != -1)
            bos.write(buffer, 0, n);
        is.close();
        return bos.toByteArray();
    }

    private static void writeFile(File f, byte[] data) throws Exception {
        FileOutputStream fos = new FileOutputStream(f);
        fos.write(data);
        fos.close();
    }
}
