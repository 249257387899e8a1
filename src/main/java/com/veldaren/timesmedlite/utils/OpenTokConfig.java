package com.veldaren.timesmedlite.utils;

/**
 * Video session settings; the session id and token are mutable statics meant to be set at runtime.
 */
public class OpenTokConfig {

    // Replace with a generated Session ID
    public static String SESSION_ID = "";

    // Replace with a generated token
    public static String TOKEN = "";

    // Replace with your OpenTok API key
    public final static String API_KEY = "YOUR_OPENTOK_API_KEY";

    public static final boolean SUBSCRIBE_TO_SELF = false;

}
