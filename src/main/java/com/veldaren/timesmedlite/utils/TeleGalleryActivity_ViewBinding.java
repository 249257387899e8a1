/*
 * Wires up TeleGalleryActivity's views: it finds the grid RecyclerView and the back view within a
 * root view, attaches a click listener that calls gbTbIvBackFunc, and unbind releases both
 * references.
 */
package com.veldaren.timesmedlite.utils;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldaren.timesmedlite.R;

public class TeleGalleryActivity_ViewBinding implements Unbinder {
  private TeleGalleryActivity target;

  private View view7f0a0102;

  @UiThread
  public TeleGalleryActivity_ViewBinding(TeleGalleryActivity target) {
    // The one-argument form uses the window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeleGalleryActivity_ViewBinding(final TeleGalleryActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or of another type, naming the field in the message.
    target.teleGalleryRecycleView = Utils.findRequiredViewAsType(source, R.id.teleGalleryRecycleView, "field 'teleGalleryRecycleView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.gbTbIvBack, "method 'gbTbIvBackFunc'");
    view7f0a0102 = view;
    // The debouncing listener drops clicks that come too quickly after one already being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gbTbIvBackFunc();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TeleGalleryActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.teleGalleryRecycleView = null;

    view7f0a0102.setOnClickListener(null);
    view7f0a0102 = null;
  }
}
