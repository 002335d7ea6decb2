/*
 * Downloads the body of a URL with a plain HTTP GET and returns it as one string. fetch opens the
 * connection and passes the buffered stream to readStream, which reads it line by line. On any
 * failure, fetch logs the exception type and message under TAG and returns null, so callers must
 * treat null as a failed request. The request blocks the calling thread.
 */
package com.fenvanor.bhagavatgita.util;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class UrlFetcher {
    private static final String TAG = "UrlFetcher";

    public String fetch(String url) {
        String response = null;
        try {
            URL requestUrl = new URL(url);
            HttpURLConnection urlConnection =
                    (HttpURLConnection) requestUrl.openConnection();

            urlConnection.setRequestMethod("GET");
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            // An error status such as 404 makes getInputStream throw an IOException, which ends as
            // a null result.
            response = readStream(in);
        } catch (MalformedURLException e) {
            Log.e(TAG, "MalformedURLException: " + e.getMessage());
        } catch (ProtocolException e) {
            Log.e(TAG, "ProtocolException: " + e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, "IOException: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }

        return response;
    }

    private String readStream(InputStream is) {
        // With no charset given, the reader decodes with the platform default.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                // Every line gets a trailing '\n' and loses its original terminator. A body of
                // "a\r\nb" returns "a\nb\n".
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            // A read error keeps whatever was read so far, so the result may be partial rather
            // than null.
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
