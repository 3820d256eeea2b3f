package uk.co.ixrenor.mmscontroller;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

/**
 * Sends JSON requests to the API and hands the answer, or the error, to a callback with the
 * request's type.
 */
public class VolleyHelper {

    /**
     * A system property that points every request at another server, keeping the path and query:
     * with it set to "http://127.0.0.1:8089", the API stand-in on this machine. Unset, URLs go out as
     * written.
     */
    public static final String API_SERVER_PROPERTY = "mmscontroller.api.server";

    public interface VolleyCallback {
        void onSuccessResponse(JSONObject result, String requestType);

        void onErrorResponse(VolleyError error, String requestType);
    }

    private final RequestQueue requestQueue;

    public VolleyHelper(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String originalUrl) {
                String server = System.getProperty(API_SERVER_PROPERTY);
                try {
                    return server == null ? originalUrl : server + new URL(originalUrl).getFile();
                } catch (MalformedURLException e) {
                    return originalUrl;
                }
            }
        }));
    }

    public void sendRequest(int method, String url, final String requestType, final VolleyCallback callback) {
        requestQueue.add(new JsonObjectRequest(method, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                callback.onSuccessResponse(response, requestType);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onErrorResponse(error, requestType);
            }
        }));
    }
}
