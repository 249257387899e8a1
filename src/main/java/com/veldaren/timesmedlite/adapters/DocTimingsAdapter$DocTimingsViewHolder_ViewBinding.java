/*
 * Binds the three time and day text fields and the delete icon of a DocTimingsViewHolder to views
 * found under its row view, and routes delete-icon clicks to the holder's handler. The row layout
 * must contain all four ids, or construction throws. unbind clears the fields and the listener and
 * may be called only once.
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

public class DocTimingsAdapter$DocTimingsViewHolder_ViewBinding implements Unbinder {
  private DocTimingsAdapter.DocTimingsViewHolder target;

  /**
   * Kept so unbind can detach the delete listener.
   */
  private View view7f0a0125;

  @UiThread
  public DocTimingsAdapter$DocTimingsViewHolder_ViewBinding(final DocTimingsAdapter.DocTimingsViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.tv_adt_doc_time_from = Utils.findRequiredViewAsType(source, R.id.tv_adt_doc_time_from, "field 'tv_adt_doc_time_from'", TextView.class);
    target.tv_adt_doc_time_to = Utils.findRequiredViewAsType(source, R.id.tv_adt_doc_time_to, "field 'tv_adt_doc_time_to'", TextView.class);
    target.tv_adt_doc_time_days = Utils.findRequiredViewAsType(source, R.id.tv_adt_doc_time_days, "field 'tv_adt_doc_time_days'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_adt_doc_time_del, "field 'iv_adt_doc_time_del' and method 'iv_adt_doc_time_delFunc'");
    target.iv_adt_doc_time_del = Utils.castView(view, R.id.iv_adt_doc_time_del, "field 'iv_adt_doc_time_del'", ImageView.class);
    view7f0a0125 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on to the holder's handler.
        target.iv_adt_doc_time_delFunc(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DocTimingsAdapter.DocTimingsViewHolder target = this.target;
    // A second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_adt_doc_time_from = null;
    target.tv_adt_doc_time_to = null;
    target.tv_adt_doc_time_days = null;
    target.iv_adt_doc_time_del = null;

    // Removes the listener, which refers to the holder, so the view no longer keeps the holder
    // reachable.
    view7f0a0125.setOnClickListener(null);
    view7f0a0125 = null;
  }
}
