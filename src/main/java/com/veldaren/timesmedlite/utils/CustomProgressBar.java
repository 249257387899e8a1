/*
 * Shows a modal loading dialog with an image spinning about its vertical axis, through one shared
 * instance created on first use. show builds a new dialog and animator unless a dialog is already
 * showing, and dismiss stops the animator and closes the dialog.
 */
package com.veldaren.timesmedlite.utils;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import com.veldaren.timesmedlite.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Objects;

public class CustomProgressBar {

    private Dialog dialog;
    private ObjectAnimator flip;

    private static CustomProgressBar mInstance;

    public static synchronized CustomProgressBar getInstance() {

        if (mInstance == null) {

            mInstance = new CustomProgressBar();

        }
        return mInstance;

    }

    public void show(Context context) {

        // Ignores a second show while a dialog is up, so dialogs don't stack.
        if (dialog != null && dialog.isShowing())
            return;

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_progress_bar);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The back key and outside taps can't close it; only dismiss does.
        dialog.setCancelable(false);
        dialog.show();

        CircleImageView ivFlip = dialog.findViewById(R.id.ivFlip);
        flip = ObjectAnimator.ofFloat(ivFlip, View.ROTATION_Y, 0f, 360f);
        flip.setDuration(1800);

        // With REVERSE, the image turns from 0 to 360 degrees in 1800 ms, then back from 360 to 0,
        // repeating without end.
        flip.setRepeatCount(Animation.INFINITE);
        flip.setRepeatMode(ValueAnimator.REVERSE);
        flip.setInterpolator(new LinearInterpolator());
        flip.start();

    }

    public void dismiss() {

        if (dialog != null && dialog.isShowing()) {

            // Stops the endless animation before the dialog closes.
            flip.cancel();
            dialog.dismiss();

        }

    }

}
