/*
 * Connects DocTimingActivity to its layout. The constructor first looks up seven views straight
 * into the activity's fields, then finds seventeen more views, keeps each in a private field, and
 * attaches a listener that forwards its event to an activity method. Clicks on the two time rows
 * and the two buttons go through debouncing listeners, while the six radio buttons and seven day
 * check boxes forward every checked change. unbind may run only once: it clears the activity's
 * view fields and detaches every listener it attached, using the views it kept.
 */
package com.veldaren.timesmedlite;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * ButterKnife binding for DocTimingActivity: fills its seven view fields, routes the four clicks
 * and the radio buttons' and day boxes' check changes to its handlers, and unbind undoes both.
 */
public class DocTimingActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields and handlers are bound; unbind sets it to null, and that null is how
   * a second unbind is detected.
   */
  private DocTimingActivity target;
  /**
   * Each view_ field keeps a view that got a listener, so unbind can remove that listener without
   * searching the layout again; the seven views bound into the activity's own fields get no
   * listener and need no such field.
   */
  private View view_rlDocTimeFrom;
  private View view_rlDocTimeTo;
  private View view_btDocTimeUpdate;
  private View view_btDocTimeAdd;
  private View view_rbDocTimeInstant;
  private View view_rbDocTimeSchedule;
  private View view_rbDocTimeCallModeBoth;
  private View view_rbDocTimeText;
  private View view_rbDocTimeVideo;
  private View view_rbDocTimeConsBoth;
  private View view_cbDocTimeMon;
  private View view_cbDocTimeTue;
  private View view_cbDocTimeWeb;
  private View view_cbDocTimeThu;
  private View view_cbDocTimeFri;
  private View view_cbDocTimeSat;
  private View view_cbDocTimeSun;

  /**
   * Uses the window's decor view as the search root, so every id below must exist somewhere in the
   * activity's current content.
   */
  @UiThread
  public DocTimingActivity_ViewBinding(DocTimingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Searches an explicit root view. Every lookup is required, so an id absent from source makes
   * this constructor fail with a message naming the field or method it was for, and the views
   * after it are never bound.
   */
  @UiThread
  public DocTimingActivity_ViewBinding(final DocTimingActivity target, View source) {
    this.target = target;

    // A scratch slot: each listener block assigns it, copies it into its own view_ field, then
    // attaches the listener.
    View view;
    // findRequiredViewAsType also casts to the given class, so a layout that puts a different
    // widget under this id fails here rather than at first use.
    target.tvDocTimeFrom = Utils.findRequiredViewAsType(source, R.id.tvDocTimeFrom, "field 'tvDocTimeFrom'", TextView.class);
    target.tvDocTimeTo = Utils.findRequiredViewAsType(source, R.id.tvDocTimeTo, "field 'tvDocTimeTo'", TextView.class);
    target.etDocTimeSetInterval = Utils.findRequiredViewAsType(source, R.id.etDocTimeSetInterval, "field 'etDocTimeSetInterval'", EditText.class);
    target.etDocTimeTextFee = Utils.findRequiredViewAsType(source, R.id.etDocTimeTextFee, "field 'etDocTimeTextFee'", EditText.class);
    target.etDocTimeVideoFee = Utils.findRequiredViewAsType(source, R.id.etDocTimeVideoFee, "field 'etDocTimeVideoFee'", EditText.class);
    target.etDocTimeHosName = Utils.findRequiredViewAsType(source, R.id.etDocTimeHosName, "field 'etDocTimeHosName'", EditText.class);
    target.rvDocTime = Utils.findRequiredViewAsType(source, R.id.rvDocTime, "field 'rvDocTime'", RecyclerView.class);
    // The click listeners for the time rows and buttons extend DebouncingOnClickListener, which
    // ignores further clicks until the main thread runs its posted re-enable, so a quick double
    // tap on btDocTimeAdd calls btDocTimeAddFunc once.
    view = Utils.findRequiredView(source, R.id.rlDocTimeFrom, "method 'rlDocTimeFromFunc'");
    view_rlDocTimeFrom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rlDocTimeFromFunc(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlDocTimeTo, "method 'rlDocTimeToFunc'");
    view_rlDocTimeTo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rlDocTimeToFunc(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btDocTimeUpdate, "method 'btDocTimeUpdateFunc'");
    view_btDocTimeUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btDocTimeUpdateFunc(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btDocTimeAdd, "method 'btDocTimeAddFunc'");
    view_btDocTimeAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btDocTimeAddFunc(p0);
      }
    });
    // Checked-change listeners are not debounced and fire on both checking and unchecking, with p1
    // telling which. The cast to CompoundButton means this id must name a checkable widget.
    view = Utils.findRequiredView(source, R.id.rbDocTimeInstant, "method 'rbDocTimeInstantFunc'");
    view_rbDocTimeInstant = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.rbDocTimeInstantFunc(p0, p1);
      }
    });
    // rbDocTimeInstant, rbDocTimeSchedule and rbDocTimeCallModeBoth all forward to
    // rbDocTimeInstantFunc, so that handler gets the button itself as p0 and must tell the three
    // apart by it; p1 says whether that button was checked or unchecked.
    view = Utils.findRequiredView(source, R.id.rbDocTimeSchedule, "method 'rbDocTimeInstantFunc'");
    view_rbDocTimeSchedule = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.rbDocTimeInstantFunc(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbDocTimeCallModeBoth, "method 'rbDocTimeInstantFunc'");
    view_rbDocTimeCallModeBoth = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.rbDocTimeInstantFunc(p0, p1);
      }
    });
    // The second trio, rbDocTimeText, rbDocTimeVideo and rbDocTimeConsBoth, shares
    // rbDocTimeTextFunc in the same way.
    view = Utils.findRequiredView(source, R.id.rbDocTimeText, "method 'rbDocTimeTextFunc'");
    view_rbDocTimeText = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.rbDocTimeTextFunc(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbDocTimeVideo, "method 'rbDocTimeTextFunc'");
    view_rbDocTimeVideo = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.rbDocTimeTextFunc(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbDocTimeConsBoth, "method 'rbDocTimeTextFunc'");
    view_rbDocTimeConsBoth = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.rbDocTimeTextFunc(p0, p1);
      }
    });
    // Each of the seven day boxes, cbDocTimeMon through cbDocTimeSun, has its own handler, so the
    // day is known from which method runs rather than from p0.
    view = Utils.findRequiredView(source, R.id.cbDocTimeMon, "method 'cbDocTimeMonFunc'");
    view_cbDocTimeMon = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.cbDocTimeMonFunc(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.cbDocTimeTue, "method 'cbDocTimeTueFunc'");
    view_cbDocTimeTue = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.cbDocTimeTueFunc(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.cbDocTimeWeb, "method 'cbDocTimeWebFunc'");
    view_cbDocTimeWeb = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.cbDocTimeWebFunc(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.cbDocTimeThu, "method 'cbDocTimeThuFunc'");
    view_cbDocTimeThu = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.cbDocTimeThuFunc(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.cbDocTimeFri, "method 'cbDocTimeFriFunc'");
    view_cbDocTimeFri = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.cbDocTimeFriFunc(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.cbDocTimeSat, "method 'cbDocTimeSatFunc'");
    view_cbDocTimeSat = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.cbDocTimeSatFunc(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.cbDocTimeSun, "method 'cbDocTimeSunFunc'");
    view_cbDocTimeSun = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.cbDocTimeSunFunc(p0, p1);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DocTimingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so the binding no longer points at the activity and a repeat
    // call hits the check above.
    this.target = null;

    // Nulling these fields drops the activity's references to the bound views; activity code that
    // reads them after unbind sees null.
    target.tvDocTimeFrom = null;
    target.tvDocTimeTo = null;
    target.etDocTimeSetInterval = null;
    target.etDocTimeTextFee = null;
    target.etDocTimeVideoFee = null;
    target.etDocTimeHosName = null;
    target.rvDocTime = null;

    // Removing each listener matters because the anonymous listeners hold target; a view that
    // outlived the binding would otherwise keep the activity reachable and could still call its
    // handlers.
    view_rlDocTimeFrom.setOnClickListener(null);
    view_rlDocTimeFrom = null;
    view_rlDocTimeTo.setOnClickListener(null);
    view_rlDocTimeTo = null;
    view_btDocTimeUpdate.setOnClickListener(null);
    view_btDocTimeUpdate = null;
    view_btDocTimeAdd.setOnClickListener(null);
    view_btDocTimeAdd = null;
    ((CompoundButton) view_rbDocTimeInstant).setOnCheckedChangeListener(null);
    view_rbDocTimeInstant = null;
    ((CompoundButton) view_rbDocTimeSchedule).setOnCheckedChangeListener(null);
    view_rbDocTimeSchedule = null;
    ((CompoundButton) view_rbDocTimeCallModeBoth).setOnCheckedChangeListener(null);
    view_rbDocTimeCallModeBoth = null;
    ((CompoundButton) view_rbDocTimeText).setOnCheckedChangeListener(null);
    view_rbDocTimeText = null;
    ((CompoundButton) view_rbDocTimeVideo).setOnCheckedChangeListener(null);
    view_rbDocTimeVideo = null;
    ((CompoundButton) view_rbDocTimeConsBoth).setOnCheckedChangeListener(null);
    view_rbDocTimeConsBoth = null;
    ((CompoundButton) view_cbDocTimeMon).setOnCheckedChangeListener(null);
    view_cbDocTimeMon = null;
    ((CompoundButton) view_cbDocTimeTue).setOnCheckedChangeListener(null);
    view_cbDocTimeTue = null;
    ((CompoundButton) view_cbDocTimeWeb).setOnCheckedChangeListener(null);
    view_cbDocTimeWeb = null;
    ((CompoundButton) view_cbDocTimeThu).setOnCheckedChangeListener(null);
    view_cbDocTimeThu = null;
    ((CompoundButton) view_cbDocTimeFri).setOnCheckedChangeListener(null);
    view_cbDocTimeFri = null;
    ((CompoundButton) view_cbDocTimeSat).setOnCheckedChangeListener(null);
    view_cbDocTimeSat = null;
    ((CompoundButton) view_cbDocTimeSun).setOnCheckedChangeListener(null);
    view_cbDocTimeSun = null;
  }
}
