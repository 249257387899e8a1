/*
 * Ties the six views of an appointment row to the holder's fields and clears them on unbind. The
 * six are name, time, date, connect button, round image and symptoms. The constructor must run
 * first. unbind may run only once; a second call throws IllegalStateException.
 */
package com.veldaren.timesmedlite.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldaren.timesmedlite.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SPAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SPAdapter.ViewHolder target;

  @UiThread
  public SPAdapter$ViewHolder_ViewBinding(SPAdapter.ViewHolder target, View source) {
    this.target = target;

    target.splAdtPtName = Utils.findRequiredViewAsType(source, R.id.splAdtPtName, "field 'splAdtPtName'", TextView.class);
    target.splAdtPtAptTime = Utils.findRequiredViewAsType(source, R.id.splAdtPtAptTime, "field 'splAdtPtAptTime'", TextView.class);
    target.splAdtPtAptDate = Utils.findRequiredViewAsType(source, R.id.splAdtPtAptDate, "field 'splAdtPtAptDate'", TextView.class);
    target.splAdtPtAptBtConnect = Utils.findRequiredViewAsType(source, R.id.splAdtPtAptBtConnect, "field 'splAdtPtAptBtConnect'", Button.class);
    // The image is a CircleImageView from the hdodenhof library, so the lookup fails if the layout
    // has another view type under that id.
    target.splAdtIv = Utils.findRequiredViewAsType(source, R.id.splAdtIv, "field 'splAdtIv'", CircleImageView.class);
    target.splAdtTvSymValue = Utils.findRequiredViewAsType(source, R.id.splAdtTvSymValue, "field 'splAdtTvSymValue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SPAdapter.ViewHolder target = this.target;
    // A null target marks bindings that are already cleared, so a repeated unbind fails at once
    // instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.splAdtPtName = null;
    target.splAdtPtAptTime = null;
    target.splAdtPtAptDate = null;
    target.splAdtPtAptBtConnect = null;
    target.splAdtIv = null;
    target.splAdtTvSymValue = null;
  }
}
