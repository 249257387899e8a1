/*
 * Binds the two text views of a health-query row to a holder's fields and clears them again. The
 * constructor looks each view up by id in the row view. unbind must come after it and may run only
 * once.
 */
package com.veldaren.timesmedlite.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldaren.timesmedlite.R;

public class PostQueryAdapter$HealthQueryViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled. unbind sets this to null, which is how a second unbind is
   * detected.
   */
  private PostQueryAdapter.HealthQueryViewHolder target;

  @UiThread
  public PostQueryAdapter$HealthQueryViewHolder_ViewBinding(
      PostQueryAdapter.HealthQueryViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at once if the id is missing from the source view or its view
    // is not a TextView, so the layout and the holder must agree.
    target.chat_health_query = Utils.findRequiredViewAsType(source, R.id.chat_health_query, "field 'chat_health_query'", TextView.class);
    target.chat_reply_health_query = Utils.findRequiredViewAsType(source, R.id.chat_reply_health_query, "field 'chat_reply_health_query'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostQueryAdapter.HealthQueryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chat_health_query = null;
    target.chat_reply_health_query = null;
  }
}
