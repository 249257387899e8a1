/*
 * Fills a quick-reply row holder's two message text views and two message layouts from the row
 * view, and empties them again on unbind. The constructor must come first. unbind can run once; a
 * second call throws because the target is already null.
 */
package com.veldaren.timesmedlite.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldaren.timesmedlite.R;

public class QuickReplayAdapter$QuickReplayViewHolder_ViewBinding implements Unbinder {
  private QuickReplayAdapter.QuickReplayViewHolder target;

  @UiThread
  public QuickReplayAdapter$QuickReplayViewHolder_ViewBinding(
      QuickReplayAdapter.QuickReplayViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent or its view has another type, so the layout
    // must hold both TextViews and both LinearLayouts under these ids.
    target.adt_qr_chat_left_msg_text_view = Utils.findRequiredViewAsType(source, R.id.adt_qr_chat_left_msg_text_view, "field 'adt_qr_chat_left_msg_text_view'", TextView.class);
    target.adt_qr_chat_right_msg_text_view = Utils.findRequiredViewAsType(source, R.id.adt_qr_chat_right_msg_text_view, "field 'adt_qr_chat_right_msg_text_view'", TextView.class);
    target.adt_qr_chat_left_msg_layout = Utils.findRequiredViewAsType(source, R.id.adt_qr_chat_left_msg_layout, "field 'adt_qr_chat_left_msg_layout'", LinearLayout.class);
    target.adt_qr_chat_right_msg_layout = Utils.findRequiredViewAsType(source, R.id.adt_qr_chat_right_msg_layout, "field 'adt_qr_chat_right_msg_layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuickReplayAdapter.QuickReplayViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.adt_qr_chat_left_msg_text_view = null;
    target.adt_qr_chat_right_msg_text_view = null;
    target.adt_qr_chat_left_msg_layout = null;
    target.adt_qr_chat_right_msg_layout = null;
  }
}
