package com.mitanor.core;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts the data set on it as JSON to the URL given to execute, in the background, and gives the
 * response code, or -1 when the server cannot be reached.
 */
public class HttpHelper extends AsyncTask<String, Void, Integer> {
    private String data;

    public void setData(String data) {
        this.data = data;
    }

    @Override
    protected Integer doInBackground(String... urls) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(data.getBytes("UTF-8"));
            out.close();
            return connection.getResponseCode();
        } catch (IOException e) {
            return -1;
        }
    }
}
