// Stand-in for the video SDK's Subscriber (com.opentok.android), a device and media service that
// can't be had here: only what VideoActivity calls. Its view is a plain View in place of the video.
package com.opentok.android;

import android.content.Context;
import android.view.View;

public class Subscriber {

    private final View view;

    private Subscriber(Context context) {
        view = new View(context);
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context, Stream stream) {
            this.context = context;
        }

        public Subscriber build() {
            return new Subscriber(context);
        }
    }

    public View getView() {
        return view;
    }
}
