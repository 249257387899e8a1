/*
 * Lists doctor timing entries, one row each, with from-time, to-time and day text and a delete
 * icon. Views in each row are bound through ButterKnife when the holder is created. Tapping delete
 * passes the row's current adapter position and its entry to a listener the caller registers. The
 * adapter does not change the list itself, so the caller removes the entry and notifies the
 * adapter.
 */
package com.veldaren.timesmedlite.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldaren.timesmedlite.R;
import com.veldaren.timesmedlite.model.DocTimingModel;

import java.util.ArrayList;
import java.util.List;

public class DocTimingsAdapter extends RecyclerView.Adapter<DocTimingsAdapter.DocTimingsViewHolder> {


    /**
     * Stays null until setOnItemDeleteListener is called; a delete tap before then fails with a
     * NullPointerException.
     */
    private ClickListener clickListener;

    /**
     * The constructor replaces this list with the caller's own, so both share one list.
     */
    private List<DocTimingModel> timingModelList = new ArrayList<>();

    public DocTimingsAdapter(List<DocTimingModel> timingModelList) {
        this.timingModelList = timingModelList;
    }

    @NonNull
    @Override
    public DocTimingsAdapter.DocTimingsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adt_doc_timing_row, parent, false);
        return new DocTimingsViewHolder(view);
    }

    public class DocTimingsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_adt_doc_time_from) TextView tv_adt_doc_time_from;
        @BindView(R.id.tv_adt_doc_time_to) TextView tv_adt_doc_time_to;
        @BindView(R.id.tv_adt_doc_time_days) TextView tv_adt_doc_time_days;
        @BindView(R.id.iv_adt_doc_time_del) ImageView iv_adt_doc_time_del;
        public DocTimingsViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the @BindView fields from this row's view; every one of the four ids must
            // exist in the row layout.
            ButterKnife.bind(this, itemView);
        }
        public @OnClick(R.id.iv_adt_doc_time_del) void iv_adt_doc_time_delFunc(View view) {
            // getAdapterPosition is read at tap time, so after earlier rows are removed and
            // notified, the position still points at the tapped entry.
            clickListener.onItemDelete(getAdapterPosition(), timingModelList.get(getAdapterPosition()));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull DocTimingsViewHolder holder, int position) {
            // Each bind writes all three texts, so a recycled row never keeps values from its last
            // entry.
            holder.tv_adt_doc_time_from.setText(timingModelList.get(position).getFromTime());
            holder.tv_adt_doc_time_to.setText(timingModelList.get(position).getToTime());
            holder.tv_adt_doc_time_days.setText(timingModelList.get(position).getDay());
    }

    @Override
    public int getItemCount() {
        return timingModelList.size();
    }

    public void setOnItemDeleteListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener {
        void onItemDelete(int position, DocTimingModel docTimingModel);
    }
}
