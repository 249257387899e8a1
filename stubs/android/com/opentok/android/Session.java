// Stand-in for the video SDK's Session (com.opentok.android), a device and media service that can't
// be had here: only what VideoActivity calls. Sessions of one session id in this process see each
// other's published streams; every callback is posted to the main looper.
package com.opentok.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Session {

    private static final List<Session> CONNECTED = new ArrayList<>();

    private final String sessionId;
    private final List<Stream> streams = new ArrayList<>();
    private SessionListener listener;

    private Session(String sessionId) {
        this.sessionId = sessionId;
    }

    public static class Builder {
        private final String sessionId;

        public Builder(Context context, String apiKey, String sessionId) {
            this.sessionId = sessionId;
        }

        public Session build() {
            return new Session(sessionId);
        }
    }

    public interface SessionListener {
        void onConnected(Session session);

        void onDisconnected(Session session);

        void onStreamReceived(Session session, Stream stream);

        void onStreamDropped(Session session, Stream stream);

        void onError(Session session, OpentokError error);
    }

    public void setSessionListener(SessionListener listener) {
        this.listener = listener;
    }

    /** An empty token is refused with onError; else onConnected, then the others' streams. */
    public void connect(String token) {
        post(() -> {
            if (token == null || token.isEmpty()) {
                listener.onError(this, new OpentokError("Invalid token"));
                return;
            }
            CONNECTED.add(this);
            listener.onConnected(this);
            for (Session other : others()) {
                for (Stream stream : other.streams) listener.onStreamReceived(this, stream);
            }
        });
    }

    public void publish(Publisher publisher) {
        Stream stream = new Stream();
        streams.add(stream);
        post(() -> {
            for (Session other : others()) other.listener.onStreamReceived(other, stream);
        });
    }

    /** The stand-in carries no media, so there is nothing to route to the subscriber. */
    public void subscribe(Subscriber subscriber) {
    }

    public void disconnect() {
        post(() -> {
            List<Session> others = others();
            if (!CONNECTED.remove(this)) return;
            for (Session other : others) {
                for (Stream stream : streams) other.listener.onStreamDropped(other, stream);
            }
            streams.clear();
            listener.onDisconnected(this);
        });
    }

    /** The other connected sessions of this session id; none while this one is not connected. */
    private List<Session> others() {
        List<Session> list = new ArrayList<>();
        if (!CONNECTED.contains(this)) return list;
        for (Session s : CONNECTED) {
            if (s != this && s.sessionId.equals(sessionId)) list.add(s);
        }
        return list;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
