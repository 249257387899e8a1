/*
 * Wires PersonalInfoActivity's form widgets to its fields and routes their clicks and check
 * changes to its handler methods, then undoes all of it on unbind. The constructor looks up each
 * view under the given source view, casts it to the field's type and assigns it. For interactive
 * views it also keeps the view in a private field and attaches a listener that calls back into
 * target. unbind must run once, after the constructor; it clears target's fields and detaches
 * every kept listener so the activity and its views can be released.
 */
package com.veldaren.timesmedlite;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PersonalInfoActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private PersonalInfoActivity target;

  /**
   * Each of these View fields holds a view that got a listener and is kept only so unbind can
   * remove that listener; views bound without a listener are not kept here.
   */
  private View view7f0a0122;

  private View view7f0a0231;

  private View view7f0a0234;

  private View view7f0a0233;

  private View view7f0a019b;

  private View view7f0a019a;

  private View view7f0a0102;

  private View view7f0a0063;

  @UiThread
  public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target) {
    // Binds against the window's decor view, so every id is searched in the whole activity
    // content; this must be called after setContentView, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalInfoActivity_ViewBinding(final PersonalInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, naming the
    // field in the message, so a layout change fails here at bind time instead of as a null later.
    target.etPInfoFName = Utils.findRequiredViewAsType(source, R.id.etPInfoFName, "field 'etPInfoFName'", EditText.class);
    target.etPInfoLName = Utils.findRequiredViewAsType(source, R.id.etPInfoLName, "field 'etPInfoLName'", EditText.class);
    target.etPInfoEmail = Utils.findRequiredViewAsType(source, R.id.etPInfoEmail, "field 'etPInfoEmail'", EditText.class);
    target.etPInfoMobile = Utils.findRequiredViewAsType(source, R.id.etPInfoMobile, "field 'etPInfoMobile'", EditText.class);
    target.etPInfoExp = Utils.findRequiredViewAsType(source, R.id.etPInfoExp, "field 'etPInfoExp'", EditText.class);
    target.etPInfoAddress = Utils.findRequiredViewAsType(source, R.id.etPInfoAddress, "field 'etPInfoAddress'", EditText.class);
    // A view that also has a handler is found once, cast for the field, then stored and given a
    // listener; the description names both field and method for the error message.
    view = Utils.findRequiredView(source, R.id.tvPInfoDob, "field 'tvPInfoDob' and method 'tvPInfoDobFunClick'");
    target.tvPInfoDob = Utils.castView(view, R.id.tvPInfoDob, "field 'tvPInfoDob'", TextView.class);
    view7f0a0231 = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread re-enables it, so
    // a quick double tap calls tvPInfoDobFunClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvPInfoDobFunClick(p0);
      }
    });
    target.spPInfoCity = Utils.findRequiredViewAsType(source, R.id.spPInfoCity, "field 'spPInfoCity'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.tvPInfoSearchSpec, "field 'tvPInfoSearchSpec' and method 'tvPInfoSearchSpecFunc'");
    target.tvPInfoSearchSpec = Utils.castView(view, R.id.tvPInfoSearchSpec, "field 'tvPInfoSearchSpec'", TextView.class);
    view7f0a0234 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvPInfoSearchSpecFunc(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPInfoSearchDept, "field 'tvPInfoSearchDept' and method 'tvPInfoSearchDeptFunc'");
    target.tvPInfoSearchDept = Utils.castView(view, R.id.tvPInfoSearchDept, "field 'tvPInfoSearchDept'", TextView.class);
    view7f0a0233 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvPInfoSearchDeptFunc(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPInfoProfile, "field 'ivPInfoProfile' and method 'ivPInfoProfileFunc'");
    target.ivPInfoProfile = Utils.castView(view, R.id.ivPInfoProfile, "field 'ivPInfoProfile'", ImageView.class);
    view7f0a0122 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivPInfoProfileFunc(p0);
      }
    });
    target.tvPInfoProfileChoose = Utils.findRequiredViewAsType(source, R.id.tvPInfoProfileChoose, "field 'tvPInfoProfileChoose'", TextView.class);
    // rgInfoMale and rgInfoFeMale both feed rgFuncSelect with the changed button and its new
    // checked state, so the handler must tell them apart by p0; check changes are not debounced.
    view = Utils.findRequiredView(source, R.id.rgInfoMale, "field 'rgInfoMale' and method 'rgFuncSelect'");
    target.rgInfoMale = Utils.castView(view, R.id.rgInfoMale, "field 'rgInfoMale'", RadioButton.class);
    view7f0a019b = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.rgFuncSelect(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rgInfoFeMale, "field 'rgInfoFeMale' and method 'rgFuncSelect'");
    target.rgInfoFeMale = Utils.castView(view, R.id.rgInfoFeMale, "field 'rgInfoFeMale'", RadioButton.class);
    view7f0a019a = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.rgFuncSelect(p0, p1);
      }
    });
    target.etPInfoPass = Utils.findRequiredViewAsType(source, R.id.etPInfoPass, "field 'etPInfoPass'", AppCompatEditText.class);
    target.globalToolbarBack = Utils.findRequiredViewAsType(source, R.id.globalToolbarBack, "field 'globalToolbarBack'", Toolbar.class);
    // gbTbIvBack and btPInfoSubmit are bound for their clicks only, and no field on target
    // receives them.
    view = Utils.findRequiredView(source, R.id.gbTbIvBack, "method 'gbTbIvBackFunc'");
    view7f0a0102 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gbTbIvBackFunc(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btPInfoSubmit, "method 'btPInfoSubmitFunc'");
    view7f0a0063 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btPInfoSubmitFunc(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading and nulling target before anything else makes a second unbind throw instead of
    // failing on already cleared views.
    PersonalInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the widget fields drops the activity's references to views of a layout that is
    // going away.
    target.etPInfoFName = null;
    target.etPInfoLName = null;
    target.etPInfoEmail = null;
    target.etPInfoMobile = null;
    target.etPInfoExp = null;
    target.etPInfoAddress = null;
    target.tvPInfoDob = null;
    target.spPInfoCity = null;
    target.tvPInfoSearchSpec = null;
    target.tvPInfoSearchDept = null;
    target.ivPInfoProfile = null;
    target.tvPInfoProfileChoose = null;
    target.rgInfoMale = null;
    target.rgInfoFeMale = null;
    target.etPInfoPass = null;
    target.globalToolbarBack = null;

    // Listeners are removed before the stored views are released because each listener holds
    // target and would otherwise keep the activity reachable from the view.
    view7f0a0231.setOnClickListener(null);
    view7f0a0231 = null;
    view7f0a0234.setOnClickListener(null);
    view7f0a0234 = null;
    view7f0a0233.setOnClickListener(null);
    view7f0a0233 = null;
    view7f0a0122.setOnClickListener(null);
    view7f0a0122 = null;
    ((CompoundButton) view7f0a019b).setOnCheckedChangeListener(null);
    view7f0a019b = null;
    ((CompoundButton) view7f0a019a).setOnCheckedChangeListener(null);
    view7f0a019a = null;
    view7f0a0102.setOnClickListener(null);
    view7f0a0102 = null;
    view7f0a0063.setOnClickListener(null);
    view7f0a0063 = null;
  }
}
