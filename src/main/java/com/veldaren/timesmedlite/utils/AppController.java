package com.veldaren.timesmedlite.utils;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * The application: holds the one Volley queue every screen sends its requests through.
 * <p>
 * Settings (system properties), unset in a normal run: {@code timesmed.api} (scheme://host[:port])
 * replaces the scheme, host and port of every request, and {@code timesmed.chat} replaces the chat
 * socket's address, so that both can point at servers on this machine.
 */
public class AppController extends Application {

    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            final String api = System.getProperty("timesmed.api");
            mRequestQueue = api == null ? Volley.newRequestQueue(this)
                    : Volley.newRequestQueue(this, new HurlStack(url -> url.trim().replaceFirst("^[a-zA-Z]+://[^/]+", api)));
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

    public static String chatUrl(String url) {
        return System.getProperty("timesmed.chat", url);
    }
}
