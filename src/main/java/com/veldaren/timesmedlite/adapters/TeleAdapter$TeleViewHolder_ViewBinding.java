/*
 * Connects a TeleViewHolder to the views of one inflated row. The constructor looks up five views
 * by id in the row and stores them in the holder's fields, and unbind later clears those fields so
 * the holder no longer refers to the views. Each binding is meant to be unbound once, after
 * construction.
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

public class TeleAdapter$TeleViewHolder_ViewBinding implements Unbinder {
  private TeleAdapter.TeleViewHolder target;

  @UiThread
  public TeleAdapter$TeleViewHolder_ViewBinding(TeleAdapter.TeleViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row lacks the id or the view there has another type, and the
    // quoted field name appears in the error message.
    target.teleAdtPtName = Utils.findRequiredViewAsType(source, R.id.teleAdtPtName, "field 'teleAdtPtName'", TextView.class);
    target.teleAdtPtAptTime = Utils.findRequiredViewAsType(source, R.id.teleAdtPtAptTime, "field 'teleAdtPtAptTime'", TextView.class);
    target.teleAdtPtAptDate = Utils.findRequiredViewAsType(source, R.id.teleAdtPtAptDate, "field 'teleAdtPtAptDate'", TextView.class);
    target.teleAdtPtAptBtConnect = Utils.findRequiredViewAsType(source, R.id.teleAdtPtAptBtConnect, "field 'teleAdtPtAptBtConnect'", Button.class);
    target.teleAdtIv = Utils.findRequiredViewAsType(source, R.id.teleAdtIv, "field 'teleAdtIv'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeleAdapter.TeleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.teleAdtPtName = null;
    target.teleAdtPtAptTime = null;
    target.teleAdtPtAptDate = null;
    target.teleAdtPtAptBtConnect = null;
    target.teleAdtIv = null;
  }
}
