package com.veldaren.timesmedlite.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Holds the web API base address and two helpers that show short toasts.
 */
public class AppCommons {

    /**
     * Ends with a slash, so an endpoint name can be appended to it directly.
     */
    public static final String BASEURL = "https://doctor.medportal.example/WebApi/";

    public static void showNetworkToast(Context context) {
        Toast.makeText(context, "Kindly check your internet connection", Toast.LENGTH_SHORT).show();
    }

    public static void showToastMsg(String strMsg, Context context) {
        Toast.makeText(context, strMsg, Toast.LENGTH_SHORT).show();
    }

}
