/*
 * Connects PostQueryActivity's query box and list to its fields and sends clicks on the back and
 * send views to mToolbarIvBackFunc and querySendFuncClick. The constructor finds each required
 * view under source, failing at once if one is missing. It keeps the clicked views so unbind can
 * remove their listeners and clear the fields, which unbind allows only once.
 */
package com.veldaren.timesmedlite;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PostQueryActivity_ViewBinding implements Unbinder {
  private PostQueryActivity target;

  private View view7f0a0102;

  private View view7f0a0187;

  @UiThread
  public PostQueryActivity_ViewBinding(PostQueryActivity target) {
    // Uses the decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostQueryActivity_ViewBinding(final PostQueryActivity target, View source) {
    this.target = target;

    View view;
    target.edQueryMsg = Utils.findRequiredViewAsType(source, R.id.edQueryMsg, "field 'edQueryMsg'", EditText.class);
    target.rvHealthQuery = Utils.findRequiredViewAsType(source, R.id.rvHealthQuery, "field 'rvHealthQuery'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.gbTbIvBack, "method 'mToolbarIvBackFunc'");
    view7f0a0102 = view;
    // Debounced clicks: a second tap before the main thread catches up is dropped, so a double tap
    // does not queue one query twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mToolbarIvBackFunc(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.querySend, "method 'querySendFuncClick'");
    view7f0a0187 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.querySendFuncClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PostQueryActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edQueryMsg = null;
    target.rvHealthQuery = null;

    view7f0a0102.setOnClickListener(null);
    view7f0a0102 = null;
    view7f0a0187.setOnClickListener(null);
    view7f0a0187 = null;
  }
}
