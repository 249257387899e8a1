/*
 * Connects ReviewActivity's toolbar back view to its mToolbarIvBackFunc handler through a
 * debounced click listener. The view is kept in a field so unbind can remove the listener. unbind
 * may run once; a second call throws IllegalStateException.
 */
package com.veldaren.timesmedlite;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ReviewActivity_ViewBinding implements Unbinder {
  private ReviewActivity target;

  private View view7f0a0106;

  @UiThread
  public ReviewActivity_ViewBinding(ReviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReviewActivity_ViewBinding(final ReviewActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the view tree has no globalToolbarBack view; the quoted text names the handler in
    // that error.
    view = Utils.findRequiredView(source, R.id.globalToolbarBack, "method 'mToolbarIvBackFunc'");
    view7f0a0106 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mToolbarIvBackFunc(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReviewActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view7f0a0106.setOnClickListener(null);
    view7f0a0106 = null;
  }
}
