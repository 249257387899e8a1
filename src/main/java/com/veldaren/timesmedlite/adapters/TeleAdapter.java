/*
 * Shows a list of appointments in a RecyclerView. Each row is inflated from adapter_tele, and its
 * views are bound through ButterKnife in TeleViewHolder. onBindViewHolder fills in the name, date
 * and time, and uses Glide to load a round image from the model at that position. The connect
 * button in a row reports its model and position to the listener set with
 * setOnImageViewClickListener, which the host must set before any button is tapped.
 */
package com.veldaren.timesmedlite.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.veldaren.timesmedlite.R;
import com.veldaren.timesmedlite.model.SplModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class TeleAdapter extends RecyclerView.Adapter<TeleAdapter.TeleViewHolder> {

    private Context context;
    private List<SplModel> modelArrayList = new ArrayList<>();
    private ImageViewListener clickListener;
    private static final String TAG = "TeleAdapter";

    public TeleAdapter(Context context, List<SplModel> modelArrayList) {
        this.context = context;
        // Keeps the caller's list itself rather than a copy, so getItemCount and binding read its
        // current contents each time.
        this.modelArrayList = modelArrayList;
    }

    @NonNull
    @Override
    public TeleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView add the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_tele, parent, false);
        return new TeleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TeleViewHolder holder, int position) {

        holder.teleAdtPtName.setText(modelArrayList.get(position).getUser_Name());
        holder.teleAdtPtAptDate.setText(modelArrayList.get(position).getAppointment_Date());
        holder.teleAdtPtAptTime.setText(modelArrayList.get(position).getAppointment_Time());
        Glide.with(context).load(modelArrayList.get(position).getImage())
                .into(holder.teleAdtIv);

        // The listener is replaced on every bind, so a recycled row does not report the item it
        // showed before. The position captured here is the one passed to this bind.
        holder.teleAdtPtAptBtConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onView(modelArrayList.get(position), position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return modelArrayList.size();
    }

    public class TeleViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.teleAdtPtName)
        TextView teleAdtPtName;
        @BindView(R.id.teleAdtPtAptTime)
        TextView teleAdtPtAptTime;
        @BindView(R.id.teleAdtPtAptDate)
        TextView teleAdtPtAptDate;
        @BindView(R.id.teleAdtPtAptBtConnect)
        Button teleAdtPtAptBtConnect;
        @BindView(R.id.teleAdtIv)
        CircleImageView teleAdtIv;

        public TeleViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setOnImageViewClickListener(ImageViewListener listener) {

        this.clickListener = listener;
    }

    public interface ImageViewListener {
        void onView(SplModel model, int position);
    }
}
