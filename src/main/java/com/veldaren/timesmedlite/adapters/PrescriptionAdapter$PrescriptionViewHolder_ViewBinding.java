/*
 * Connects a prescription row's seven text views and its remove icon to the holder's fields.
 * Clicks on the icon go to the holder's adt_presc_removeFunc through a listener that drops rapid
 * repeat clicks. The constructor must run first. unbind then nulls every field, detaches that
 * listener and may be called only once.
 */
package com.veldaren.timesmedlite.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldaren.timesmedlite.R;

public class PrescriptionAdapter$PrescriptionViewHolder_ViewBinding implements Unbinder {
  private PrescriptionAdapter.PrescriptionViewHolder target;

  /**
   * Keeps the remove icon view so that unbind can take its click listener off again.
   */
  private View view7f0a004a;

  @UiThread
  public PrescriptionAdapter$PrescriptionViewHolder_ViewBinding(
      final PrescriptionAdapter.PrescriptionViewHolder target, View source) {
    this.target = target;

    View view;
    target.adt_presc_drug_name = Utils.findRequiredViewAsType(source, R.id.adt_presc_drug_name, "field 'adt_presc_drug_name'", TextView.class);
    target.adt_presc_days_value = Utils.findRequiredViewAsType(source, R.id.adt_presc_days_value, "field 'adt_presc_days_value'", TextView.class);
    target.adt_presc_dosage = Utils.findRequiredViewAsType(source, R.id.adt_presc_dosage, "field 'adt_presc_dosage'", TextView.class);
    target.adt_presc_food_type = Utils.findRequiredViewAsType(source, R.id.adt_presc_food_type, "field 'adt_presc_food_type'", TextView.class);
    target.adt_presc_qty = Utils.findRequiredViewAsType(source, R.id.adt_presc_qty, "field 'adt_presc_qty'", TextView.class);
    target.adt_presc_frequency = Utils.findRequiredViewAsType(source, R.id.adt_presc_frequency, "field 'adt_presc_frequency'", TextView.class);
    target.adt_presc_instruction = Utils.findRequiredViewAsType(source, R.id.adt_presc_instruction, "field 'adt_presc_instruction'", TextView.class);
    // The icon is looked up as a plain View because the same view is both stored in a field and
    // given a listener. castView then checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.adt_presc_remove, "field 'adt_presc_remove' and method 'adt_presc_removeFunc'");
    target.adt_presc_remove = Utils.castView(view, R.id.adt_presc_remove, "field 'adt_presc_remove'", ImageView.class);
    view7f0a004a = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // handled on the main thread, so a quick double tap calls the holder once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.adt_presc_removeFunc(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrescriptionAdapter.PrescriptionViewHolder target = this.target;
    // A null target means unbind already ran. Throwing here stops a second pass from calling
    // setOnClickListener on the already-cleared view7f0a004a.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adt_presc_drug_name = null;
    target.adt_presc_days_value = null;
    target.adt_presc_dosage = null;
    target.adt_presc_food_type = null;
    target.adt_presc_qty = null;
    target.adt_presc_frequency = null;
    target.adt_presc_instruction = null;
    target.adt_presc_remove = null;

    // Removes the listener so the icon view no longer refers to the holder.
    view7f0a004a.setOnClickListener(null);
    view7f0a004a = null;
  }
}
