/*
 * Shows one image file full screen. The launching intent's "path" extra gives the file, and Glide
 * loads that file into the image view; the back handler closes the screen.
 */
package com.veldaren.timesmedlite;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import java.io.File;

public class ChatImageViewActivity extends AppCompatActivity {
    private ImageView ivChatView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat_image_view);
        ivChatView = findViewById(R.id.ivChatView);
        // No default is given, so callers must set the "path" extra; new File throws on a null
        // path.
        String filePath = getIntent().getStringExtra("path");

        Glide.with(this)
                .load(new File(filePath))
                .into(ivChatView);

    }

    public void ivChatImageBack(View view) {
        finish();
    }

}
