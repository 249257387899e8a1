/*
 * Shows a chat-style list of quick-reply messages, one row per model. In each row either the left
 * bubble with the received text or the right bubble with the sent text is visible. The model's
 * type string decides which. The constructor's list is used by reference for both the row count
 * and the row data.
 */
package com.veldaren.timesmedlite.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldaren.timesmedlite.R;
import com.veldaren.timesmedlite.model.QuickReplayModel;

import java.util.ArrayList;
import java.util.List;

public class QuickReplayAdapter extends RecyclerView.Adapter<QuickReplayAdapter.QuickReplayViewHolder> {

    private List<QuickReplayModel> replayModelList = new ArrayList<>();

    public QuickReplayAdapter(List<QuickReplayModel> models) {
        this.replayModelList = models;
    }

    @NonNull
    @Override
    public QuickReplayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_quick_replay, parent, false);
        return new QuickReplayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull QuickReplayViewHolder holder, int position) {
        QuickReplayModel quickReplayModel = replayModelList.get(position);
        // A type of "Received" in any letter case picks the left bubble and getrMsg. Any other
        // value, such as "sent", picks the right bubble and getsMsg. getType must not return null,
        // since equalsIgnoreCase is called on its result.
        if (quickReplayModel.getType().equalsIgnoreCase("Received")) {
            // Both layouts get a visibility on every bind because rows are recycled. Otherwise a
            // row last used for a sent message would keep its right bubble showing under a
            // received one.
            holder.adt_qr_chat_left_msg_layout.setVisibility(View.VISIBLE);
            holder.adt_qr_chat_left_msg_text_view.setText(quickReplayModel.getrMsg());
            holder.adt_qr_chat_right_msg_layout.setVisibility(View.GONE);
        } else {
            holder.adt_qr_chat_right_msg_layout.setVisibility(View.VISIBLE);
            holder.adt_qr_chat_right_msg_text_view.setText(quickReplayModel.getsMsg());
            holder.adt_qr_chat_left_msg_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return replayModelList.size();
    }

    public class QuickReplayViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.adt_qr_chat_left_msg_text_view)
        TextView adt_qr_chat_left_msg_text_view;
        @BindView(R.id.adt_qr_chat_right_msg_text_view)
        TextView adt_qr_chat_right_msg_text_view;
        @BindView(R.id.adt_qr_chat_left_msg_layout)
        LinearLayout adt_qr_chat_left_msg_layout;
        @BindView(R.id.adt_qr_chat_right_msg_layout)
        LinearLayout adt_qr_chat_right_msg_layout;


        public QuickReplayViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
