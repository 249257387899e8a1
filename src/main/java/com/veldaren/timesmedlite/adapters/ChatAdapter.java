/*
 * Shows chat entries in a RecyclerView, choosing for each row a left or right text bubble, an
 * image or a PDF icon from the entry's type string. Text rows show the message and a time
 * formatted from the entry's millisecond timestamp. Image rows decode a Base64 message into bytes
 * and load them with Glide. Taps on the image views open either a PDF viewer through a
 * FileProvider URI or ChatImageViewActivity with the entry's path. The list is the caller's own,
 * so changes made to it outside show up here once the adapter is notified.
 */
package com.veldaren.timesmedlite.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.veldaren.timesmedlite.ChatImageViewActivity;
import com.veldaren.timesmedlite.R;
import com.veldaren.timesmedlite.model.ChatModel;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder >  {
    private static final String TAG = "ChatAdapter";
    private Context context;
    /**
     * Static, so each constructor call replaces the value for every ChatAdapter instance, not just
     * the new one.
     */
    private static String pathDir = "";
    private List<ChatModel> chatModelList = new ArrayList<>();

    public void setOnClickImageListener(ImageListener imageListener) {
        this.imageListener = imageListener;
    }

    private ImageListener imageListener;

    public ChatAdapter(Context context, List<ChatModel> chatModelList,String pathDir) {
        this.context = context;
        this.chatModelList = chatModelList;
        ChatAdapter.pathDir = pathDir;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_adapter,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ChatModel chatModel = chatModelList.get(position);
        Log.d(TAG, "onBindViewHolder: "+chatModelList.size());
        // getType must not return null, because each branch calls equalsIgnoreCase on it; type
        // names match regardless of case.
        String type = chatModel.getType();
        long lTime = chatModel.getlTime();

        String time = getTime(lTime);
        // Each branch sets all the views it involves, because holders are recycled; a type that
        // matches none of the six names leaves the visibility from the row's last use.
        if(type.equalsIgnoreCase("MSG_TYPE_RECEIVED")){

            holder.leftMsgLayout.setVisibility(View.VISIBLE);
            holder.leftMsgTextView.setText(chatModel.getMessage());
            holder.rightMsgLayout.setVisibility(View.GONE);
            holder.tvTimeleft_msg_text_view.setText(time);
            holder.chat_left_msg_image_view.setVisibility(View.GONE);
            holder.chat_right_msg_image_view.setVisibility(View.GONE);

        }else if(type.equalsIgnoreCase("MSG_TYPE_SENT")){

            holder.rightMsgLayout.setVisibility(View.VISIBLE);
            holder.rightMsgTextView.setText(chatModel.getMessage());
            holder.tvTimeright_msg_text_view.setText(time);
            holder.leftMsgLayout.setVisibility(View.GONE);
            holder.chat_left_msg_image_view.setVisibility(View.GONE);
            holder.chat_right_msg_image_view.setVisibility(View.GONE);

        }else if(type.equalsIgnoreCase("IMG_TYPE_SENT")){
            holder.rightMsgLayout.setVisibility(View.GONE);
            holder.leftMsgLayout.setVisibility(View.GONE);
            holder.chat_left_msg_image_view.setVisibility(View.GONE);
            holder.chat_right_msg_image_view.setVisibility(View.VISIBLE);
            // The message field holds Base64 text here; it is decoded to raw bytes, and Glide
            // turns them into a bitmap.
            Glide.with(context).load(Base64.decode(chatModel.getMessage(),Base64.DEFAULT)).asBitmap().into(holder.chat_right_msg_image_view);

        }else if(type.equalsIgnoreCase("IMG_TYPE_RECEIVED")){
            holder.leftMsgLayout.setVisibility(View.GONE);
            holder.rightMsgLayout.setVisibility(View.GONE);
            holder.chat_right_msg_image_view.setVisibility(View.GONE);
            holder.chat_left_msg_image_view.setVisibility(View.VISIBLE);
            Glide.with(context).load(Base64.decode(chatModel.getMessage(),Base64.DEFAULT)).asBitmap().into(holder.chat_left_msg_image_view);
        }else if(type.equalsIgnoreCase("IMG_TYPE_SENT_PDF")) {
            holder.rightMsgLayout.setVisibility(View.GONE);
            holder.leftMsgLayout.setVisibility(View.GONE);
            holder.chat_left_msg_image_view.setVisibility(View.GONE);
            holder.chat_right_msg_image_view.setVisibility(View.VISIBLE);
            // PDF entries show the pdfs drawable as their icon instead of any content from the
            // message.
            Glide.with(context).load("").asBitmap().placeholder(R.drawable.pdfs).into(holder.chat_right_msg_image_view);
        }else if(type.equalsIgnoreCase("IMG_TYPE_RECEIVED_PDF")){
            holder.leftMsgLayout.setVisibility(View.GONE);
            holder.rightMsgLayout.setVisibility(View.GONE);
            holder.chat_right_msg_image_view.setVisibility(View.GONE);
            holder.chat_left_msg_image_view.setVisibility(View.VISIBLE);
            Glide.with(context).load("").placeholder(R.drawable.pdfs).into(holder.chat_left_msg_image_view);
        }


        // A new listener is attached on every bind, so it refers to this row's entry and type
        // rather than the one the recycled holder showed before.
        holder.chat_left_msg_image_view.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view) {
                if(type.equalsIgnoreCase("IMG_TYPE_RECEIVED_PDF")){
                    // For PDF entries, getImgType holds a file path, not a type.
                    File pdfFile = new File(chatModel.getImgType());
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when context is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The authority is the package name plus ".provider" and must match a
                    // FileProvider declared for the app, or getUriForFile throws.
                    Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", pdfFile);
                    intent.setDataAndType(uri, "application/pdf");
                    // Gives the viewer app read access to the content URI, which it could not open
                    // otherwise.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(intent);
                }else {
                    // Any left-image tap that is not a received PDF opens the image viewer with
                    // the entry's path.
                    context.startActivity(new Intent(context, ChatImageViewActivity.class).putExtra("path",chatModel.getPath()));
                }
            }
        });

        holder.chat_right_msg_image_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // On the right side only sent PDFs and sent images react; a tap on any other
                    // type does nothing.
                    if(chatModel.getType().equalsIgnoreCase("IMG_TYPE_SENT_PDF")){
                        Log.d(TAG, "onClick: "+chatModel.getImgType());
                        File pdfFile = new File(chatModel.getImgType());
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", pdfFile);
                        intent.setDataAndType(uri, "application/pdf");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        context.startActivity(intent);
                    }else if(chatModel.getType().equalsIgnoreCase("IMG_TYPE_SENT")){
                        context.startActivity(new Intent(context, ChatImageViewActivity.class).putExtra("path",chatModel.getPath()));
                    }

            }
        });

    }

    @Override
    public int getItemCount() {
        return chatModelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        LinearLayout leftMsgLayout;
        LinearLayout rightMsgLayout;
        TextView leftMsgTextView;
        TextView rightMsgTextView;
        TextView tvTimeleft_msg_text_view;
        TextView tvTimeright_msg_text_view;
        ImageView chat_right_msg_image_view;
        ImageView chat_left_msg_image_view;
        public ViewHolder(View view){
            super(view);
            // Leaves every field null if no view is given; otherwise each field is looked up once
            // and reused on every bind.
            if(view!=null){
                leftMsgLayout = view.findViewById(R.id.chat_left_msg_layout);
                rightMsgLayout = view.findViewById(R.id.chat_right_msg_layout);
                leftMsgTextView = view.findViewById(R.id.chat_left_msg_text_view);
                rightMsgTextView = view.findViewById(R.id.chat_right_msg_text_view);
                tvTimeleft_msg_text_view = view.findViewById(R.id.tvTimeleft_msg_text_view);
                tvTimeright_msg_text_view = view.findViewById(R.id.tvTimeright_msg_text_view);
                chat_right_msg_image_view = view.findViewById(R.id.chat_right_msg_image_view);
                chat_left_msg_image_view = view.findViewById(R.id.chat_left_msg_image_view);
            }

        }
    }

    /**
     * Builds a 12-hour formatter with an AM/PM marker in the default locale and time zone; in an
     * English locale with UTC, 0 gives "12:00 AM" and 46800000 gives "01:00 PM". A new formatter
     * is made on each call.
     */
    private String getTime(long millis) {
        SimpleDateFormat sdf   = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        return sdf.format(millis);
    }


    public interface ImageListener{
        public void imageClick(int position,String path);


    }

}
