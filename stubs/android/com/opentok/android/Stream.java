// Stand-in for the video SDK's Stream (com.opentok.android), a device and media service that can't
// be had here: a stream published in a Session, known by its identity only.
package com.opentok.android;

public class Stream {

    Stream() {
    }
}
