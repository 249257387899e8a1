// Stand-in for the video SDK's Publisher (com.opentok.android), a device and media service that
// can't be had here: only what VideoActivity calls. Its view is a plain View in place of the camera.
package com.opentok.android;

import android.content.Context;
import android.view.View;

public class Publisher {

    private final View view;

    private Publisher(Context context) {
        view = new View(context);
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Publisher build() {
            return new Publisher(context);
        }
    }

    public View getView() {
        return view;
    }
}
