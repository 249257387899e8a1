/*
 * Shows one health query and its reply in a RecyclerView. A single row is inflated and its request
 * text is set at bind time. The reply text from the same model is written about a second later.
 * ButterKnife fills the holder's text views when the holder is built.
 */
package com.veldaren.timesmedlite.adapters;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldaren.timesmedlite.R;
import com.veldaren.timesmedlite.model.HealthQueryModel;

public class PostQueryAdapter extends RecyclerView.Adapter<PostQueryAdapter.HealthQueryViewHolder> {

    /**
     * Sole data source. Both texts are read from it at bind time, so later changes to the model
     * appear only after a rebind.
     */
    private HealthQueryModel healthQueryModel;

    public PostQueryAdapter(HealthQueryModel healthQueryModel) {
        this.healthQueryModel = healthQueryModel;
    }

    @NonNull
    @Override
    public HealthQueryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_health_query, parent, false);
        return new HealthQueryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HealthQueryViewHolder holder, int position) {
        holder.chat_health_query.setText(healthQueryModel.getRequestMsg());
        // The Handler posts to the looper of the binding thread, normally the main thread, so the
        // reply is written there after 1000 ms. Each rebind posts another write.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                holder.chat_reply_health_query.setText(healthQueryModel.getResponseMsg());
            }
        }, 1000);
    }

    @Override
    public int getItemCount() {
        // Fixed at one row, since the adapter holds a single model rather than a list.
        return 1;
    }

    public class HealthQueryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.chat_health_query)
        TextView chat_health_query;
        @BindView(R.id.chat_reply_health_query)
        TextView chat_reply_health_query;

        public HealthQueryViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
