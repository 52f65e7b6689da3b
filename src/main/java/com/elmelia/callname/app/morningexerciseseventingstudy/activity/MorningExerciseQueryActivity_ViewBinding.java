/*
 * Connects MorningExerciseQueryActivity to its layout. The constructor looks up each view in
 * source and stores it in the target's fields. It also attaches click listeners to ib_left and
 * rl_date_select that forward to target.onClick. Those two views are kept so that unbind can
 * detach their listeners; unbind then nulls every bound field and may run only once.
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

public class MorningExerciseQueryActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; it is set to null by unbind, which marks the bindings as
   * cleared.
   */
  private MorningExerciseQueryActivity target;

  /**
   * Kept from the constructor so unbind can remove the ib_left listener; view2131297454 does the
   * same for rl_date_select.
   */
  private View view2131296917;

  private View view2131297454;

  @UiThread
  public MorningExerciseQueryActivity_ViewBinding(MorningExerciseQueryActivity target) {
    // The one-argument form searches the window's decor view, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MorningExerciseQueryActivity_ViewBinding(MorningExerciseQueryActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is not found, and the description names the field and
    // method for the error message.
    view = Utils.findRequiredView(source, R.id.ib_left, "field 'ibLeft' and method 'onClick'");
    target.ibLeft = Utils.castView(view, R.id.ib_left, "field 'ibLeft'", RelativeLayout.class);
    view2131296917 = view;
    // A debouncing listener filters rapid repeat clicks before it calls the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvMidText = Utils.findRequiredViewAsType(source, R.id.tv_mid_text, "field 'tvMidText'", TextView.class);
    target.ivMidEdit = Utils.findRequiredViewAsType(source, R.id.iv_mid_edit, "field 'ivMidEdit'", ImageView.class);
    target.rlMidText = Utils.findRequiredViewAsType(source, R.id.rl_mid_text, "field 'rlMidText'", RelativeLayout.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
    target.tvDateSelect = Utils.findRequiredViewAsType(source, R.id.tv_date_select, "field 'tvDateSelect'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_date_select, "field 'rlDateSelect' and method 'onClick'");
    target.rlDateSelect = Utils.castView(view, R.id.rl_date_select, "field 'rlDateSelect'", RelativeLayout.class);
    view2131297454 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvAttendanceDay = Utils.findRequiredViewAsType(source, R.id.tv_attendance_day, "field 'tvAttendanceDay'", TextView.class);
    target.rvNormal = Utils.findRequiredViewAsType(source, R.id.rv_normal, "field 'rvNormal'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MorningExerciseQueryActivity target = this.target;
    // A second unbind throws, because the first one already nulled target.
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

    // Listeners are removed because the anonymous listeners capture target.
    view2131296917.setOnClickListener(null);
    view2131296917 = null;
    view2131297454.setOnClickListener(null);
    view2131297454 = null;
  }
}
