// Stand-in for the video SDK's OpentokError (com.opentok.android), a device and media service that
// can't be had here: only what VideoActivity calls.
package com.opentok.android;

public class OpentokError {

    private final String message;

    OpentokError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
