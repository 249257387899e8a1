/*
 * Binds ChatActivity's views and click handlers. The constructor stores the chat list, the message
 * field and the back icon in the activity's fields. It then attaches debouncing click listeners
 * that call gbTbIvBackFunc, attachFile and sendMessage on the activity. The three clickable views
 * are kept in fields of this binding so that unbind can detach their listeners later. unbind also
 * nulls the activity's view fields and may run only once.
 */
package com.veldaren.timesmedlite;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  private View view7f0a0102;

  private View view7f0a0082;

  private View view7f0a0087;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set, or the
    // required views are not found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    this.target = target;

    View view;
    target.chatIndRv = Utils.findRequiredViewAsType(source, R.id.chatIndRv, "field 'chatIndRv'", RecyclerView.class);
    target.edChatMsg = Utils.findRequiredViewAsType(source, R.id.edChatMsg, "field 'edChatMsg'", EditText.class);
    // The back icon serves both as an activity field and as a click target; the description string
    // is used in the error raised if the view is missing.
    view = Utils.findRequiredView(source, R.id.gbTbIvBack, "field 'gbTbIvBack' and method 'gbTbIvBackFunc'");
    target.gbTbIvBack = Utils.castView(view, R.id.gbTbIvBack, "field 'gbTbIvBack'", ImageView.class);
    view7f0a0102 = view;
    // The debouncing listener ignores clicks that follow too closely on one just handled, so a
    // quick double tap calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gbTbIvBackFunc();
      }
    });
    // The attach and send views get no activity field; they are held here only so unbind can
    // remove their listeners.
    view = Utils.findRequiredView(source, R.id.chatFileAttach, "method 'attachFile'");
    view7f0a0082 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.attachFile();
      }
    });
    view = Utils.findRequiredView(source, R.id.chatSend, "method 'sendMessage'");
    view7f0a0087 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMessage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatActivity target = this.target;
    // A second unbind fails here instead of calling setOnClickListener on view fields that were
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatIndRv = null;
    target.edChatMsg = null;
    target.gbTbIvBack = null;

    view7f0a0102.setOnClickListener(null);
    view7f0a0102 = null;
    view7f0a0082.setOnClickListener(null);
    view7f0a0082 = null;
    view7f0a0087.setOnClickListener(null);
    view7f0a0087 = null;
  }
}
