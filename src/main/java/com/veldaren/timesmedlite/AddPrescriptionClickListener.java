/*
 * Turns one filled-in prescription form into a PrescriptionModel and appends it to the list the
 * activity keeps, when its click fires. Typed text comes from the form views passed in at
 * construction. Drug id, food type, frequency and dosage choices are read at click time from
 * fields on the activity, so those must be set before the tap. After each add the RecyclerView
 * gets a new adapter over the same shared list, and that adapter's delete callback removes entries
 * from the same list.
 */
package com.veldaren.timesmedlite;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.veldaren.timesmedlite.adapters.PrescriptionAdapter;
import com.veldaren.timesmedlite.model.PrescriptionModel;

class AddPrescriptionClickListener implements View.OnClickListener {

   final RecyclerView rvPres;
   final EditText etPresQuantity,etPresDays,etPresAddNotes;
   final TextView etPresSearchDrug,etPresFreqMrng,etPresFreqNoon,etPresFreqNight;
   final VideoActivity activity;

    AddPrescriptionClickListener(VideoActivity activity, TextView etPresSearchDrug, EditText etPresAddNotes, TextView etPresFreqMrng, TextView etPresFreqNoon, TextView etPresFreqNight, EditText etPresQuantity,EditText etPresDays,RecyclerView rvPres) {

        this.activity = activity;
        this.etPresSearchDrug = etPresSearchDrug;
        this.etPresAddNotes = etPresAddNotes;
        this.etPresFreqMrng = etPresFreqMrng;
        this.etPresFreqNoon = etPresFreqNoon;
        this.etPresFreqNight = etPresFreqNight;
        this.etPresQuantity = etPresQuantity;
        this.etPresDays = etPresDays;
        this.rvPres = rvPres;
    }
    @Override
    public void onClick(View view) {


        String drugName = etPresSearchDrug.getText().toString().trim();
        String notes = etPresAddNotes.getText().toString().trim();
        String timeToConsumeMrng = etPresFreqMrng.getText().toString().trim();
        String timeToConsumeNoon = etPresFreqNoon.getText().toString().trim();
        String timeToConsumeNight = etPresFreqNight.getText().toString().trim();
        String qty = etPresQuantity.getText().toString().trim();
        String days = etPresDays.getText().toString().trim();



        // Only drug name, notes, quantity and days are required; the three time texts may be empty
        // and are stored as they are.
        if(!TextUtils.isEmpty(drugName) &&
                !TextUtils.isEmpty(notes) &&
                !TextUtils.isEmpty(qty) &&
                !TextUtils.isEmpty(days)){

            try {

                PrescriptionModel model = new PrescriptionModel();

                model.setDrugId(activity.drugId);
                model.setDrug_name(drugName);
                model.setDays(days);
                model.setFood_type(activity.foodType);
                model.setInstruction(notes);
                model.setQuantity(qty);
                    // Joins the three frequency selections with dashes, so values 1, 0 and 1 give
                    // the frequency "1-0-1".
                    model.setFrequency(activity.freqMrng+"-"+
                            activity.freqNoon+"-"+
                            activity.freqNight);
                // Dosage gets the same quantity string that setQuantity received just above.
                model.setDosage(qty);

                model.setDosageMrng(activity.spDosageMrng);
                model.setDosageNoon(activity.spDosageNoon);
                model.setDosageNight(activity.spDosageNight);

                model.setFreqMrng(activity.freqMrng);
                model.setFreqNoon(activity.freqNoon);
                model.setFreqNight(activity.freqNight);


                model.setMrngTime(timeToConsumeMrng);
                model.setNoonTime(timeToConsumeNoon);
                model.setNightTime(timeToConsumeNight);

                activity.prescriptionModelList.add(model);
                // A new adapter is built on every add, but it wraps the activity's list itself, so
                // earlier entries stay visible; the isSubmited flag is read once, at this moment.
                PrescriptionAdapter prescriptionAdapter = new PrescriptionAdapter(activity.prescriptionModelList, activity.isSubmited);
                rvPres.setAdapter(prescriptionAdapter);

                prescriptionAdapter.setOnItemDeleteListener((position, prescriptionModel) ->{
                    // The position comes from the adapter; notifyItemRangeChanged then rebinds the
                    // rows that moved up, so their later positions match the list again.
                    activity.prescriptionModelList.remove(position);
                    prescriptionAdapter.notifyItemRemoved(position);
                    prescriptionAdapter.notifyItemRangeChanged(position,activity.prescriptionModelList.size());
                });

            }catch (Exception e){
                // A failure here is only printed; if it happens after the add above, the model
                // stays in the list without an adapter refresh.
                e.printStackTrace();
            }

        }else {
            // Shown when any of the four required fields is empty after trimming, and nothing is
            // added.
            Toast.makeText(activity,"Kindly select mandatory fields",Toast.LENGTH_SHORT).show();
        }

    }
}
