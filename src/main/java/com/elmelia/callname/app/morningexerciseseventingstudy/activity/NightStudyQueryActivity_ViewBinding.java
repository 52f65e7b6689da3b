/*
 * Binds NightStudyQueryActivity's view fields and its two click targets to views in a layout, and
 * releases them on unbind. The constructor looks up each id under a root view, casts it and
 * assigns it to the activity. The back button and the date-selector row also get debounced
 * listeners that call the activity's onClick with the clicked view. References to those two views
 * are kept so unbind can detach their listeners after nulling the activity fields, and a second
 * unbind throws.
 */
package com.elmelia.callname.app.morningexerciseseventingstudy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elmelia.callname.R;

public class NightStudyQueryActivity_ViewBinding implements Unbinder {
  private NightStudyQueryActivity target;

  private View ibLeftView;

  private View rlDateSelectView;

  @UiThread
  public NightStudyQueryActivity_ViewBinding(NightStudyQueryActivity target) {
    // Uses the window's decor view as the search root, so it only works once setContentView has
    // run, as onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NightStudyQueryActivity_ViewBinding(final NightStudyQueryActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ib_left, "field 'ibLeft' and method 'onClick'");
    target.ibLeft = Utils.castView(view, R.id.ib_left, "field 'ibLeft'", RelativeLayout.class);
    ibLeftView = view;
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
    target.tvDateSelect = Utils.findRequiredViewAsType(source, R.id.tv_date_select, "field 'tvDateSelect'", TextView.class);
    // The date row is fetched as a raw View because the same object gets both the cast field and
    // the listener that opens the month picker through onClick.
    view = Utils.findRequiredView(source, R.id.rl_date_select, "field 'rlDateSelect' and method 'onClick'");
    target.rlDateSelect = Utils.castView(view, R.id.rl_date_select, "field 'rlDateSelect'", RelativeLayout.class);
    rlDateSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvAttendanceDay = Utils.findRequiredViewAsType(source, R.id.tv_attendance_day, "field 'tvAttendanceDay'", TextView.class);
    target.rvNormal = Utils.findRequiredViewAsType(source, R.id.rv_normal, "field 'rvNormal'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NightStudyQueryActivity target = this.target;
    // A cleared target marks this binding as already used, so calling unbind again throws rather
    // than clearing a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibLeft = null;
    target.tvMidText = null;
    target.ivMidEdit = null;
    target.rlMidText = null;
    target.tvRight = null;
    target.titleBar = null;
    target.tvDateSelect = null;
    target.rlDateSelect = null;
    target.tvAttendanceDay = null;
    target.rvNormal = null;

    // Listeners are detached through the views held here because the activity's own fields were
    // nulled above.
    ibLeftView.setOnClickListener(null);
    ibLeftView = null;
    rlDateSelectView.setOnClickListener(null);
    rlDateSelectView = null;
  }
}
