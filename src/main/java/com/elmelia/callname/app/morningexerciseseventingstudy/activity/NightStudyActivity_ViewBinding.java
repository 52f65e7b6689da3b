/*
 * Binds the view fields and click handlers of NightStudyActivity to views found in a layout, and
 * undoes that binding on request. The constructor resolves each id under a root view, casts it to
 * the field's type and stores it on the activity. Two of those views also get debounced listeners
 * that forward to the activity's onClick. Those two view references and the target are held here
 * so that unbind can later detach the listeners and null every field; a binding can be unbound
 * once, and a second unbind throws.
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

public class NightStudyActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private NightStudyActivity target;

  /**
   * Kept so unbind can remove the listener from the back-button view after the activity's own
   * field has already been cleared.
   */
  private View ibLeftView;

  private View ivSignView;

  /**
   * Convenience form that searches the whole window from its decor view, so the activity's content
   * view has to be set before this runs.
   */
  @UiThread
  public NightStudyActivity_ViewBinding(NightStudyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup reports the given description if the id is missing or the view has a different
   * type, so a layout change that drops or retypes one of these views fails here rather than
   * showing up later as a null field.
   */
  @UiThread
  public NightStudyActivity_ViewBinding(final NightStudyActivity target, View source) {
    this.target = target;

    View view;
    // The raw View is fetched first because the same object is needed both for the cast field and
    // for attaching the click listener.
    view = Utils.findRequiredView(source, R.id.ib_left, "field 'ibLeft' and method 'onClick'");
    target.ibLeft = Utils.castView(view, R.id.ib_left, "field 'ibLeft'", RelativeLayout.class);
    ibLeftView = view;
    // DebouncingOnClickListener filters out repeated clicks that arrive in quick succession. The
    // clicked view is passed through so the shared onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvMidText = Utils.findRequiredViewAsType(source, R.id.tv_mid_text, "field 'tvMidText'", TextView.class);
    target.ivMidEdit = Utils.findRequiredViewAsType(source, R.id.iv_mid_edit, "field 'ivMidEdit'", ImageView.class);
    target.rlMidText = Utils.findRequiredViewAsType(source, R.id.rl_mid_text, "field 'rlMidText'", RelativeLayout.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
    target.tvTimeKeyInterval = Utils.findRequiredViewAsType(source, R.id.tv_time_key_interval, "field 'tvTimeKeyInterval'", TextView.class);
    target.tvTimeValueInterval = Utils.findRequiredViewAsType(source, R.id.tv_time_value_interval, "field 'tvTimeValueInterval'", TextView.class);
    target.tvSignTimeValueNormal = Utils.findRequiredViewAsType(source, R.id.tv_sign_time_value_normal, "field 'tvSignTimeValueNormal'", TextView.class);
    target.tvSignTimeKeyNormal = Utils.findRequiredViewAsType(source, R.id.tv_sign_time_key_normal, "field 'tvSignTimeKeyNormal'", TextView.class);
    target.tvSignBackTimeValueNormal = Utils.findRequiredViewAsType(source, R.id.tv_sign_back_time_value_normal, "field 'tvSignBackTimeValueNormal'", TextView.class);
    target.tvSignBackTimeKeyNormal = Utils.findRequiredViewAsType(source, R.id.tv_sign_back_time_key_normal, "field 'tvSignBackTimeKeyNormal'", TextView.class);
    // viewOne is bound as a plain View, so no type cast is checked for it.
    target.viewOne = Utils.findRequiredView(source, R.id.view_one, "field 'viewOne'");
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.ivSignIn = Utils.findRequiredViewAsType(source, R.id.iv_sign_in, "field 'ivSignIn'", ImageView.class);
    target.tvSignInTime = Utils.findRequiredViewAsType(source, R.id.tv_sign_in_time, "field 'tvSignInTime'", TextView.class);
    target.ivSignBack = Utils.findRequiredViewAsType(source, R.id.iv_sign_back, "field 'ivSignBack'", ImageView.class);
    target.tvSignBackTime = Utils.findRequiredViewAsType(source, R.id.tv_sign_back_time, "field 'tvSignBackTime'", TextView.class);
    target.ivSignAddress = Utils.findRequiredViewAsType(source, R.id.iv_sign_address, "field 'ivSignAddress'", ImageView.class);
    target.tvSignAddress = Utils.findRequiredViewAsType(source, R.id.tv_sign_address, "field 'tvSignAddress'", TextView.class);
    target.rlTwo = Utils.findRequiredViewAsType(source, R.id.rl_two, "field 'rlTwo'", RelativeLayout.class);
    // Same pattern as the back button: ivSign taps also go to the activity's single onClick, which
    // has to tell the two apart by view id.
    view = Utils.findRequiredView(source, R.id.iv_sign, "field 'ivSign' and method 'onClick'");
    target.ivSign = Utils.castView(view, R.id.iv_sign, "field 'ivSign'", ImageView.class);
    ivSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.reboundScrollView = Utils.findRequiredViewAsType(source, R.id.reboundScrollView, "field 'reboundScrollView'", ReboundScrollView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NightStudyActivity target = this.target;
    // Reading target into a local lets the field be cleared before the work starts, so a second
    // call finds null and throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibLeft = null;
    target.tvMidText = null;
    target.ivMidEdit = null;
    target.rlMidText = null;
    target.tvRight = null;
    target.titleBar = null;
    target.tvTimeKeyInterval = null;
    target.tvTimeValueInterval = null;
    target.tvSignTimeValueNormal = null;
    target.tvSignTimeKeyNormal = null;
    target.tvSignBackTimeValueNormal = null;
    target.tvSignBackTimeKeyNormal = null;
    target.viewOne = null;
    target.rlTop = null;
    target.tvDescription = null;
    target.ivSignIn = null;
    target.tvSignInTime = null;
    target.ivSignBack = null;
    target.tvSignBackTime = null;
    target.ivSignAddress = null;
    target.tvSignAddress = null;
    target.rlTwo = null;
    target.ivSign = null;
    target.reboundScrollView = null;
    target.tvEmpty = null;

    // Listeners are removed through the views kept in this class, because the activity fields that
    // pointed to them were nulled just above.
    ibLeftView.setOnClickListener(null);
    ibLeftView = null;
    ivSignView.setOnClickListener(null);
    ivSignView = null;
  }
}
