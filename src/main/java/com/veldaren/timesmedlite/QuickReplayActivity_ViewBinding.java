/*
 * Connects a QuickReplayActivity to its views: the constructor finds five required views and
 * stores them in the activity's fields. It then attaches debounced click listeners to the back and
 * send views, which call the activity's handler methods. Those two clicked views are kept in
 * fields so unbind can remove their listeners later. unbind may run once: it clears the activity's
 * view fields and listeners, and a second call throws.
 */
package com.veldaren.timesmedlite;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class QuickReplayActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null value marks the bindings as already cleared.
   */
  private QuickReplayActivity target;

  private View view7f0a0102;

  private View view7f0a0067;

  @UiThread
  public QuickReplayActivity_ViewBinding(QuickReplayActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set or
    // the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuickReplayActivity_ViewBinding(final QuickReplayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class;
    // the quoted text names the field in that error.
    target.lvQP = Utils.findRequiredViewAsType(source, R.id.lvQP, "field 'lvQP'", RecyclerView.class);
    target.edQPChatMsg = Utils.findRequiredViewAsType(source, R.id.edQPChatMsg, "field 'edQPChatMsg'", EditText.class);
    target.tvQpName = Utils.findRequiredViewAsType(source, R.id.tvQpName, "field 'tvQpName'", TextView.class);
    target.tvQpGender = Utils.findRequiredViewAsType(source, R.id.tvQpGender, "field 'tvQpGender'", TextView.class);
    target.tvQpAge = Utils.findRequiredViewAsType(source, R.id.tvQpAge, "field 'tvQpAge'", TextView.class);
    view = Utils.findRequiredView(source, R.id.gbTbIvBack, "method 'gbTbIvBackFunc'");
    view7f0a0102 = view;
    // The debouncing listener suppresses repeated clicks in quick succession, so a double tap
    // reaches gbTbIvBackFunc once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gbTbIvBackFunc(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btQPChatSend, "method 'btQPChatSendFunc'");
    view7f0a0067 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btQPChatSendFunc(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QuickReplayActivity target = this.target;
    // Reading and nulling target first makes a second unbind fail fast instead of touching the
    // views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvQP = null;
    target.edQPChatMsg = null;
    target.tvQpName = null;
    target.tvQpGender = null;
    target.tvQpAge = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    view7f0a0102.setOnClickListener(null);
    view7f0a0102 = null;
    view7f0a0067.setOnClickListener(null);
    view7f0a0067 = null;
  }
}
