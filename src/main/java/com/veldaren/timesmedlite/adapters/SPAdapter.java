/*
 * Lists appointments with patient name, date, time, symptoms and photo, and lets the user filter
 * them by appointment date. Two lists are kept: the full list from the constructor and the list on
 * screen, which start as the same object. getFilter builds a subset off the main thread, and
 * publishResults swaps it in and redraws. A tap on a row's connect button stamps the current time
 * and date and passes them, with the row's model, to the listener set through
 * setOnConnectClickListener.
 */
package com.veldaren.timesmedlite.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.veldaren.timesmedlite.R;
import com.veldaren.timesmedlite.model.SplModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SPAdapter extends RecyclerView.Adapter<SPAdapter.ViewHolder> implements Filterable {
    private static final String TAG = "SPAdapter";
    /**
     * Full source list. The adapter never changes it, and every filter pass scans it.
     */
    private List<SplModel> modelArrayList = new ArrayList<>();
    /**
     * Rows currently shown. The row count and binding both read this list, which the filter
     * replaces.
     */
    private List<SplModel> filteredList = new ArrayList<>();
    private Context context;
    private ConnectListener clickListener;

    public SPAdapter(Context context, List<SplModel> modelArrayList) {
        this.context = context;
        this.modelArrayList = modelArrayList;
        this.filteredList = modelArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_spl, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.splAdtPtName.setText(filteredList.get(position).getUser_Name());
        holder.splAdtPtAptDate.setText(filteredList.get(position).getAppointment_Date());
        holder.splAdtPtAptTime.setText(filteredList.get(position).getAppointment_Time());
        holder.splAdtTvSymValue.setText(filteredList.get(position).getSymptoms());
        // Glide loads the image asynchronously using the adapter's context and puts it into the
        // row's round image view.
        Glide.with(context).load(filteredList.get(position).getImage()).into(holder.splAdtIv);
        holder.splAdtPtAptBtConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both strings use the device's default locale and time zone at the moment of the
                // tap. HH gives a 24-hour time. The date pattern ends in a space, so the Date
                // string ends in one too.
                String Time = new SimpleDateFormat("HH:mm:ss").format(new Date());
                String Date = new SimpleDateFormat("MM/dd/yyyy ").format(new Date());
                Log.d(TAG, "onClick: "+Time+ " : "+Date);
                // clickListener must be set beforehand. It receives the entry at this bound
                // position in the filtered list.
                clickListener.onConnect(Time, Date, filteredList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return filteredList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.splAdtPtName)
        TextView splAdtPtName;
        @BindView(R.id.splAdtPtAptTime)
        TextView splAdtPtAptTime;
        @BindView(R.id.splAdtPtAptDate)
        TextView splAdtPtAptDate;
        @BindView(R.id.splAdtPtAptBtConnect)
        Button splAdtPtAptBtConnect;
        @BindView(R.id.splAdtIv)
        CircleImageView splAdtIv;
        @BindView(R.id.splAdtTvSymValue)
        TextView splAdtTvSymValue;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // Worked out apart on this worker thread; publishResults hands it to the shown list.
                List<SplModel> results;
                if (charString.isEmpty()) {
                    results = modelArrayList;
                } else {
                    List<SplModel> matches = new ArrayList<>();
                    for (SplModel row : modelArrayList) {


                        // A row is kept if its appointment date contains the query, tested in
                        // lower case, upper case and unchanged. For example, the query "ab"
                        // matches a date string containing "AB".
                        if (row.getAppointment_Date().toLowerCase().contains(charString.toLowerCase()) || row.getAppointment_Date().toUpperCase().contains(charString.toUpperCase()) || row.getAppointment_Date().contains(charSequence)) {
                            matches.add(row);
                        }
                    }
                    // If no date matches, the full list is returned and a short toast is shown. A
                    // non-matching query therefore shows every appointment instead of none.
                    if (matches.size() > 0)
                        results = matches;
                    else {
                        results = modelArrayList;
                        Toast.makeText(context, "No Appointment available in given date", Toast.LENGTH_SHORT).show();
                    }
                    Log.d(TAG, "performFiltering: Size  "+results.size());
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = results;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Installs the list computed by performFiltering, which is either modelArrayList
                // itself or a new list of matches, then redraws all rows.
                filteredList = (ArrayList<SplModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public void setOnConnectClickListener(ConnectListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Receives the tap's time string, its date string and the appointment model of the tapped row.
     */
    public interface ConnectListener {
        void onConnect(String Time, String Date, SplModel splModel);
    }
}
