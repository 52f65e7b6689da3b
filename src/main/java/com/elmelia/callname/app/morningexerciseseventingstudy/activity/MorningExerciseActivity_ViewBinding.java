/*
 * Connects MorningExerciseActivity's view fields to views in its layout and sends clicks on two of
 * them to the activity's onClick; unbind undoes all of it. The one-argument constructor searches
 * the window's decor view, and the two-argument one searches any given root. Each lookup fails
 * with the quoted field description if the id is missing or the view has the wrong type. The
 * object is made for a single bind and a single unbind; a second unbind throws.
 */
package com.elmelia.callname.app.morningexerciseseventingstudy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elmelia.callname.R;
import com.solrotec.view.ReboundScrollView;

public class MorningExerciseActivity_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until unbind; nulling it first is how a repeated unbind is
   * detected.
   */
  private MorningExerciseActivity target;

  /**
   * Keeps the ib_left view so unbind can remove its click listener even after the activity's field
   * is cleared.
   */
  private View view2131296917;

  /**
   * Keeps the iv_sign view for the same reason as the ib_left view.
   */
  private View view2131297039;

  @UiThread
  public MorningExerciseActivity_ViewBinding(MorningExerciseActivity target) {
    // The decor view covers the whole window, so title bar views are found as well as content
    // views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MorningExerciseActivity_ViewBinding(final MorningExerciseActivity target, View source) {
    this.target = target;

    View view;
    // ib_left is both a field and a click source, so the view is looked up once, cast to
    // RelativeLayout for the field and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.ib_left, "field 'ibLeft' and method 'onClick'");
    target.ibLeft = Utils.castView(view, R.id.ib_left, "field 'ibLeft'", RelativeLayout.class);
    view2131296917 = view;
    // The debouncing listener drops rapid repeat clicks and forwards one to target.onClick, which
    // has to tell the two sources apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The views from here on are assigned to fields only and get no listeners.
    target.tvMidText = Utils.findRequiredViewAsType(source, R.id.tv_mid_text, "field 'tvMidText'", TextView.class);
    target.ivMidEdit = Utils.findRequiredViewAsType(source, R.id.iv_mid_edit, "field 'ivMidEdit'", ImageView.class);
    target.rlMidText = Utils.findRequiredViewAsType(source, R.id.rl_mid_text, "field 'rlMidText'", RelativeLayout.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
    target.tvTimeKeyInterval = Utils.findRequiredViewAsType(source, R.id.tv_time_key_interval, "field 'tvTimeKeyInterval'", TextView.class);
    target.tvTimeValueInterval = Utils.findRequiredViewAsType(source, R.id.tv_time_value_interval, "field 'tvTimeValueInterval'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.tvSignTimeValueNormal = Utils.findRequiredViewAsType(source, R.id.tv_sign_time_value_normal, "field 'tvSignTimeValueNormal'", TextView.class);
    target.tvSignTimeKeyNormal = Utils.findRequiredViewAsType(source, R.id.tv_sign_time_key_normal, "field 'tvSignTimeKeyNormal'", TextView.class);
    target.tvSignBackTimeValueNormal = Utils.findRequiredViewAsType(source, R.id.tv_sign_back_time_value_normal, "field 'tvSignBackTimeValueNormal'", TextView.class);
    target.tvSignBackTimeKeyNormal = Utils.findRequiredViewAsType(source, R.id.tv_sign_back_time_key_normal, "field 'tvSignBackTimeKeyNormal'", TextView.class);
    // viewOne stays a plain View, so no type cast is checked.
    target.viewOne = Utils.findRequiredView(source, R.id.view_one, "field 'viewOne'");
    target.tvSignInTime = Utils.findRequiredViewAsType(source, R.id.tv_sign_in_time, "field 'tvSignInTime'", TextView.class);
    target.ivSignBack = Utils.findRequiredViewAsType(source, R.id.iv_sign_back, "field 'ivSignBack'", ImageView.class);
    target.tvSignAddress = Utils.findRequiredViewAsType(source, R.id.tv_sign_address, "field 'tvSignAddress'", TextView.class);
    target.tvSignBackTime = Utils.findRequiredViewAsType(source, R.id.tv_sign_back_time, "field 'tvSignBackTime'", TextView.class);
    // iv_sign follows the same find, cast, keep and listen pattern as ib_left.
    view = Utils.findRequiredView(source, R.id.iv_sign, "field 'ivSign' and method 'onClick'");
    target.ivSign = Utils.castView(view, R.id.iv_sign, "field 'ivSign'", ImageView.class);
    view2131297039 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.reboundScrollView = Utils.findRequiredViewAsType(source, R.id.reboundScrollView, "field 'reboundScrollView'", ReboundScrollView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the fields be cleared after the binding's own reference is dropped.
    MorningExerciseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field stops the activity from holding references to the views after
    // unbinding.
    target.ibLeft = null;
    target.tvMidText = null;
    target.ivMidEdit = null;
    target.rlMidText = null;
    target.tvRight = null;
    target.titleBar = null;
    target.tvTimeKeyInterval = null;
    target.tvTimeValueInterval = null;
    target.tvDescription = null;
    target.tvSignTimeValueNormal = null;
    target.tvSignTimeKeyNormal = null;
    target.tvSignBackTimeValueNormal = null;
    target.tvSignBackTimeKeyNormal = null;
    target.viewOne = null;
    target.tvSignInTime = null;
    target.ivSignBack = null;
    target.tvSignAddress = null;
    target.tvSignBackTime = null;
    target.ivSign = null;
    target.reboundScrollView = null;
    target.tvEmpty = null;

    // Detaching the listeners stops the kept views from calling back into the activity.
    view2131296917.setOnClickListener(null);
    view2131296917 = null;
    view2131297039.setOnClickListener(null);
    view2131297039 = null;
  }
}
