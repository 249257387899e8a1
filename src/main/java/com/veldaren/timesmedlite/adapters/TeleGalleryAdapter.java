/*
 * Shows images in a RecyclerView, each loaded with Glide from the file name of the model at its
 * position into a row inflated from adapter_tele_gallery. Tapping an image opens a dialog built
 * from dialog_imageview that loads the same file again into its own larger view.
 */
package com.veldaren.timesmedlite.adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.veldaren.timesmedlite.R;
import com.veldaren.timesmedlite.model.TeleImagesModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TeleGalleryAdapter extends RecyclerView.Adapter<TeleGalleryAdapter.TeleGalleryViewHolder> {

    private Context context;
    private List<TeleImagesModel> teleImagesModelList = new ArrayList<>();

    public TeleGalleryAdapter(Context context, List<TeleImagesModel> teleImagesModelList) {
        this.context = context;
        // The caller's list is kept by reference, so its size and entries are read at each bind.
        this.teleImagesModelList = teleImagesModelList;
    }

    @NonNull
    @Override
    public TeleGalleryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_tele_gallery, parent, false);
        return new TeleGalleryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TeleGalleryViewHolder holder, int position) {

        Glide.with(context).load(teleImagesModelList.get(position).getFile_Name())
                .into(holder.ivAdapterTeleGallery);
        holder.ivAdapterTeleGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built for each tap, using the no-action-bar device theme rather
                // than a dialog theme.
                final Dialog dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_NoActionBar);
                dialog.setContentView(R.layout.dialog_imageview);
                // A back press closes the dialog.
                dialog.setCancelable(true);
                // getWindow can be null for a dialog without a window; requireNonNull turns that
                // into an immediate NullPointerException. The transparent background leaves only
                // the layout's own content visible.
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new
                        ColorDrawable(Color.TRANSPARENT));
                ImageView imageView = dialog.findViewById(R.id.ivDialogCus);
                Glide.with(context).load(teleImagesModelList.get(position).getFile_Name()).into(imageView);
                dialog.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return teleImagesModelList.size();
    }

    public class TeleGalleryViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivAdapterTeleGallery)
        ImageView ivAdapterTeleGallery;

        public TeleGalleryViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
