package com.mitanor.core;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts the data set on it as JSON to the URL given to execute, in the background, and gives the
 * response code to the callback, or a network error when the server cannot be reached.
 */
public class HttpHelper extends AsyncTask<String, Void, Integer> {
    private String data;
    private HttpCallback callback;

    public void setData(String data) {
        this.data = data;
    }

    public void setCallback(HttpCallback callback) {
        this.callback = callback;
    }

    /**
     * The data must be set before execute is called, or getBytes has nothing to work on.
     */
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
            // -1 marks a failed connection; real response codes are never negative.
            return -1;
        }
    }

    @Override
    protected void onPostExecute(Integer code) {
        // A post without a callback, such as the feedback form's, expects no answer.
        if (callback == null) {
            return;
        }
        if (code < 0) {
            callback.onNetworkError();
        } else {
            // Response codes fit in a short; the body is never read, so the text is always empty.
            callback.onSuccess(code.shortValue(), "");
        }
    }
}
