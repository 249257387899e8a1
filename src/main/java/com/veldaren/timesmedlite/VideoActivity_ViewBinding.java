/*
 * Binds VideoActivity's view fields and click handlers to views found by id under a root view, and
 * undoes that on unbind. Each required lookup throws if the id is missing or the view has the
 * wrong type, so the layout must contain every id used here. Each clickable view is also kept in a
 * private field, so unbind can detach its listener later. unbind must run at most once per
 * instance, and the activity's bound fields are null afterwards.
 */
package com.veldaren.timesmedlite;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VideoActivity_ViewBinding implements Unbinder {
  private VideoActivity target;

  private View view7f0a0102;

  private View view7f0a0251;

  private View view7f0a0250;

  private View view7f0a0252;

  private View view7f0a0256;

  private View view7f0a0089;

  private View view7f0a008c;

  private View view7f0a0257;

  /**
   * Uses the window's decor view as the search root, so every id in the activity's content view
   * can be found.
   */
  @UiThread
  public VideoActivity_ViewBinding(VideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoActivity_ViewBinding(final VideoActivity target, View source) {
    this.target = target;

    View view;
    // Field-only bindings set the field and attach no listener.
    target.chatVideoIndRv = Utils.findRequiredViewAsType(source, R.id.chatVideoIndRv, "field 'chatVideoIndRv'", RecyclerView.class);
    target.edChatVideoMsg = Utils.findRequiredViewAsType(source, R.id.edChatVideoMsg, "field 'edChatVideoMsg'", EditText.class);
    view = Utils.findRequiredView(source, R.id.gbTbIvBack, "field 'gbTbIvBack' and method 'gbTbIvBackFunc'");
    target.gbTbIvBack = Utils.castView(view, R.id.gbTbIvBack, "field 'gbTbIvBack'", ImageView.class);
    // Kept so unbind can remove this view's listener; the same pattern repeats for each clickable
    // view below.
    view7f0a0102 = view;
    // The debouncing listener ignores a repeat click that arrives before the previous click has
    // finished dispatching, so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gbTbIvBackFunc();
      }
    });
    target.vcNotify = Utils.findRequiredViewAsType(source, R.id.vcNotify, "field 'vcNotify'", TextView.class);
    target.mPublisherViewContainer = Utils.findRequiredViewAsType(source, R.id.publisherview, "field 'mPublisherViewContainer'", RelativeLayout.class);
    target.mSubscriberViewContainer = Utils.findRequiredViewAsType(source, R.id.subscriberview, "field 'mSubscriberViewContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.vcBtVideo, "field 'vcBtVideo' and method 'vcBtVideo'");
    target.vcBtVideo = Utils.castView(view, R.id.vcBtVideo, "field 'vcBtVideo'", Button.class);
    view7f0a0251 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.vcBtVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.vcBtChat, "field 'vcBtChat' and method 'vcBtChat'");
    target.vcBtChat = Utils.castView(view, R.id.vcBtChat, "field 'vcBtChat'", Button.class);
    view7f0a0250 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.vcBtChat();
      }
    });
    target.vcStartTime = Utils.findRequiredViewAsType(source, R.id.vcStartTime, "field 'vcStartTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vcEndTime, "field 'vcEndTime' and method 'vcEndTimeFunc'");
    target.vcEndTime = Utils.castView(view, R.id.vcEndTime, "field 'vcEndTime'", TextView.class);
    view7f0a0252 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.vcEndTimeFunc();
      }
    });
    target.layoutChatView = Utils.findRequiredViewAsType(source, R.id.layoutChatView, "field 'layoutChatView'", RelativeLayout.class);
    target.layoutVideoView = Utils.findRequiredViewAsType(source, R.id.layoutVideoView, "field 'layoutVideoView'", LinearLayout.class);
    // Bound only for its click handler; the activity keeps no field for this view.
    view = Utils.findRequiredView(source, R.id.vcvBtReconnect, "method 'vcvBtReconnectFunc'");
    view7f0a0256 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.vcvBtReconnectFunc();
      }
    });
    view = Utils.findRequiredView(source, R.id.chatVideoAttachFile, "method 'attachFile'");
    view7f0a0089 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.attachFile();
      }
    });
    view = Utils.findRequiredView(source, R.id.chatVideoSend, "method 'sendMessage'");
    view7f0a008c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.vcvBtStop, "method 'vcvFabStopFunc'");
    view7f0a0257 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Unlike the other handlers, this one receives the clicked view.
        target.vcvFabStopFunc(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoActivity target = this.target;
    // A second call fails here instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so this binding no longer refers to the activity even if a later step throws.
    this.target = null;

    target.chatVideoIndRv = null;
    target.edChatVideoMsg = null;
    target.gbTbIvBack = null;
    target.vcNotify = null;
    target.mPublisherViewContainer = null;
    target.mSubscriberViewContainer = null;
    target.vcBtVideo = null;
    target.vcBtChat = null;
    target.vcStartTime = null;
    target.vcEndTime = null;
    target.layoutChatView = null;
    target.layoutVideoView = null;

    // The anonymous listeners capture the activity, so detaching them stops the views from keeping
    // the activity reachable.
    view7f0a0102.setOnClickListener(null);
    view7f0a0102 = null;
    view7f0a0251.setOnClickListener(null);
    view7f0a0251 = null;
    view7f0a0250.setOnClickListener(null);
    view7f0a0250 = null;
    view7f0a0252.setOnClickListener(null);
    view7f0a0252 = null;
    view7f0a0256.setOnClickListener(null);
    view7f0a0256 = null;
    view7f0a0089.setOnClickListener(null);
    view7f0a0089 = null;
    view7f0a008c.setOnClickListener(null);
    view7f0a008c = null;
    view7f0a0257.setOnClickListener(null);
    view7f0a0257 = null;
  }
}
