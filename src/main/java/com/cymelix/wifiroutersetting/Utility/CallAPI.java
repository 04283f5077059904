package com.cymelix.wifiroutersetting.Utility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP calls to the catalog server at Glob.baseUrl, answered on the calling thread.
 */
public class CallAPI {

    public interface ResultCallBack {
        void onSuccess(int responseCode, String response);

        void onFailure(int responseCode, String response);

        void onCancelled();
    }

    /**
     * GETs Glob.baseUrl + path, with params as the query string when not empty. A 2xx reply goes
     * to onSuccess; any other reply, or an error with none, to onFailure (code -1 then).
     */
    public static void callGet(String params, String path, boolean useCaches, ResultCallBack callBack) {
        HttpURLConnection connection = null;
        try {
            String url = Glob.baseUrl + path + (params.isEmpty() ? "" : "?" + params);
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setUseCaches(useCaches);
            int code = connection.getResponseCode();
            boolean ok = code >= 200 && code < 300;
            InputStream in = ok ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; )
                    body.write(buffer, 0, n);
                in.close();
            }
            if (ok)
                callBack.onSuccess(code, body.toString("UTF-8"));
            else
                callBack.onFailure(code, body.toString("UTF-8"));
        } catch (IOException e) {
            callBack.onFailure(-1, e.toString());
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }
}
