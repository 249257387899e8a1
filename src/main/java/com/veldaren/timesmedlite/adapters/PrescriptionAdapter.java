/*
 * Lists prescription entries, one row per model, with seven text fields filled from each entry. A
 * tap on a row's remove icon reports that row's position and entry to a delete listener. The
 * caller supplies the list and registers the listener through setOnItemDeleteListener. The adapter
 * itself removes nothing from the list, so any removal is up to the listener.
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
import com.veldaren.timesmedlite.model.PrescriptionModel;

import java.util.ArrayList;
import java.util.List;

public class PrescriptionAdapter extends RecyclerView.Adapter<PrescriptionAdapter.PrescriptionViewHolder> {

    /**
     * The constructor replaces this with the caller's list and keeps it by reference, so the row
     * count follows that list's size.
     */
    private List<PrescriptionModel> prescriptionModelList = new ArrayList<>();
    private PresDelListener presDelListener;
    private boolean isSubmitted;

    public PrescriptionAdapter(List<PrescriptionModel> prescriptionModelList, boolean isSubmitted) {
        this.prescriptionModelList = prescriptionModelList;
        this.isSubmitted = isSubmitted;
    }

    /**
     * Must be called before any remove tap, since the click lambda calls presDelListener without a
     * null check.
     */
    public void setOnItemDeleteListener(PresDelListener presDelListener) {
        this.presDelListener = presDelListener;
    }

    @NonNull
    @Override
    public PrescriptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adt_presc_row, parent, false);
        return new PrescriptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PrescriptionViewHolder holder, int position) {
        // All seven fields are rewritten on every bind, so a recycled row keeps no text from its
        // earlier entry.
        holder.adt_presc_drug_name.setText(prescriptionModelList.get(position).getDrug_name());
        holder.adt_presc_days_value.setText(prescriptionModelList.get(position).getDays());
        holder.adt_presc_dosage.setText(prescriptionModelList.get(position).getDosage());
        holder.adt_presc_qty.setText(prescriptionModelList.get(position).getQuantity());
        holder.adt_presc_frequency.setText(prescriptionModelList.get(position).getFrequency());
        holder.adt_presc_food_type.setText(prescriptionModelList.get(position).getFood_type());
        holder.adt_presc_instruction.setText(prescriptionModelList.get(position).getInstruction());

        // Replaces the debouncing listener attached when the holder was built, so taps reach
        // presDelListener rather than adt_presc_removeFunc. The lambda captures this bind's
        // position; for example, a tap on the third row reports 2 with the entry at index 2.
        holder.adt_presc_remove.setOnClickListener(v -> {
            presDelListener.onItemDelete(position, prescriptionModelList.get(position));
        });
    }


    @Override
    public int getItemCount() {
        return prescriptionModelList.size();
    }

    public class PrescriptionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.adt_presc_drug_name)
        TextView adt_presc_drug_name;
        @BindView(R.id.adt_presc_days_value)
        TextView adt_presc_days_value;
        @BindView(R.id.adt_presc_dosage)
        TextView adt_presc_dosage;
        @BindView(R.id.adt_presc_food_type)
        TextView adt_presc_food_type;
        @BindView(R.id.adt_presc_qty)
        TextView adt_presc_qty;
        @BindView(R.id.adt_presc_frequency)
        TextView adt_presc_frequency;
        @BindView(R.id.adt_presc_instruction)
        TextView adt_presc_instruction;
        @BindView(R.id.adt_presc_remove)
        ImageView adt_presc_remove;

        public PrescriptionViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick({R.id.adt_presc_remove})
        public void adt_presc_removeFunc(View view) {
            // Deletion is handled by the click listener set in onBindViewHolder.
        }
    }


    /**
     * Callback for remove taps. position is the index given at bind time, and data is the entry
     * read from the list when the tap happens.
     */
    public interface PresDelListener {
        public void onItemDelete(int position, PrescriptionModel data);
    }
}
