/*
 * Loads today's sign record from the server, shows its window, rules and recorded times, and on a
 * tap of the sign button locates the user and sends a sign-in or sign-back. The loaded record in
 * signInfo is the shared state: onClick and sign read it to choose what to do, showSignInfo sets
 * it and a failed load clears it. Every command passes through send, which adds the common keys
 * and wraps the envelope, and each successful sign triggers a reload so the screen follows the
 * server. Layout, title and type are hooks a subclass can override.
 */
package com.elmelia.callname.app.morningexerciseseventingstudy.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.elmelia.callname.R;
import com.squareup.okhttp.Request;
import com.solrotec.utils.AppConstant;
import com.solrotec.utils.Base64;
import com.solrotec.utils.GetLaLo;
import com.solrotec.utils.NetUtil;
import com.solrotec.utils.ToolsPreferences;
import com.solrotec.utils.WeiboDialogUtils;
import com.solrotec.view.ReboundScrollView;
import com.solrotec.view.SolomoBaseActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

/**
 * 早操签到. Shows today's sign window, its rules and the user's sign-in and sign-back times, and
 * signs in (then back) at the user's location with the iv_sign button.
 * <p>
 * Both commands go out like the query screen's: a GET to {ANLAXY_ROLLCALL}/{Comm} with the double
 * Base64 envelope in "interface". S_GetMorningLateSignInfo {type} answers
 * {state, info, data{time_interval, description, sign_in_normal, sign_out_normal, sign_in_time,
 * sign_out_time, sign_address, uuid}}; S_MorningLateSign {type, sign_type (0 in, 1 back),
 * longitude, latitude, sign_address, uuid} answers {state, info}. type is 0 for the morning
 * exercise and 1 for the evening study, as in the query.
 */
public class MorningExerciseActivity extends SolomoBaseActivity implements View.OnClickListener {

    @BindView(R.id.ib_left)
    RelativeLayout ibLeft;
    @BindView(R.id.tv_mid_text)
    TextView tvMidText;
    @BindView(R.id.iv_mid_edit)
    ImageView ivMidEdit;
    @BindView(R.id.rl_mid_text)
    RelativeLayout rlMidText;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.tv_time_key_interval)
    TextView tvTimeKeyInterval;
    @BindView(R.id.tv_time_value_interval)
    TextView tvTimeValueInterval;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.tv_sign_time_value_normal)
    TextView tvSignTimeValueNormal;
    @BindView(R.id.tv_sign_time_key_normal)
    TextView tvSignTimeKeyNormal;
    @BindView(R.id.tv_sign_back_time_value_normal)
    TextView tvSignBackTimeValueNormal;
    @BindView(R.id.tv_sign_back_time_key_normal)
    TextView tvSignBackTimeKeyNormal;
    @BindView(R.id.view_one)
    View viewOne;
    @BindView(R.id.tv_sign_in_time)
    TextView tvSignInTime;
    @BindView(R.id.iv_sign_back)
    ImageView ivSignBack;
    @BindView(R.id.tv_sign_address)
    TextView tvSignAddress;
    @BindView(R.id.tv_sign_back_time)
    TextView tvSignBackTime;
    @BindView(R.id.iv_sign)
    ImageView ivSign;
    @BindView(R.id.reboundScrollView)
    ReboundScrollView reboundScrollView;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    /**
     * The one loading dialog, shared by locating and requests; send makes a new one only when none
     * is showing, and the callbacks close it.
     */
    Dialog dialog;
    /**
     * Today's sign data from the last info answer; null until one arrives with state "1".
     */
    JSONObject signInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, which fills the @BindView fields
        // from it; the title and the load both need those fields.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        tvMidText.setText(getTitleText());
        loadSignInfo();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    protected int getLayoutId() {
        return R.layout.activity_morning_exercise;
    }

    protected String getTitleText() {
        return "早操签到";
    }

    /**
     * 0 morning exercise, 1 evening study.
     */
    protected int getType() {
        return 0;
    }

    @Override
    protected void onClickLeftBtn() {

    }

    @Override
    protected void onClickRigthBtn() {

    }

    @Override
    @OnClick({R.id.ib_left, R.id.iv_sign})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_left:
                finish();
                // Set right after finish so this slide replaces the default closing transition.
                overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
                break;
            case R.id.iv_sign:
                // Three cases: no record yet retries the load; a recorded sign-back ends with a
                // toast; otherwise a location is sought. E.g. a record with sign_in_time "07:02"
                // and empty sign_out_time goes on to locateAndSign and then a sign-back.
                if (signInfo == null) {
                    loadSignInfo();
                } else if (!TextUtils.isEmpty(signInfo.optString("sign_out_time"))) {
                    Toast.makeText(this, "今天已签退", Toast.LENGTH_SHORT).show();
                } else {
                    locateAndSign();
                }
                break;
        }
    }

    /**
     * Finds where the user is, then signs there.
     */
    protected void locateAndSign() {
        dialog = WeiboDialogUtils.createLoadingDialog(this, "正在定位");
        new GetLaLo(this, new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                // The observer expects a BDLocation; the locating dialog is closed before sending,
                // so send opens a fresh loading one.
                BDLocation location = (BDLocation) data;
                WeiboDialogUtils.closeDialog(dialog);
                // A latitude or longitude not above zero counts as no fix, and nothing is sent.
                if (location.getLatitude() <= 0 || location.getLongitude() <= 0) {
                    Toast.makeText(MorningExerciseActivity.this, "定位失败，请检查定位设置", Toast.LENGTH_SHORT).show();
                } else {
                    // No uuid is known here, so an empty one goes out.
                    sign(location.getLongitude(), location.getLatitude(), location.getAddrStr(), "");
                }
            }
        });
    }

    /**
     * Signs in, or signs back when the sign-in is already done.
     */
    protected void sign(double longitude, double latitude, String address, String uuid) {
        try {
            JSONObject param = new JSONObject();
            param.put("type", getType());
            // Derived from the loaded record: an empty sign_in_time sends 0 (sign in), else 1
            // (sign back). signInfo must be non-null here, which onClick checks before locating.
            param.put("sign_type", TextUtils.isEmpty(signInfo.optString("sign_in_time")) ? 0 : 1);
            param.put("longitude", longitude);
            param.put("latitude", latitude);
            param.put("sign_address", address);
            param.put("uuid", uuid);
            send("S_MorningLateSign", param, new StringCallback() {
                @Override
                public void onError(Request request, Exception e) {
                    WeiboDialogUtils.closeDialog(dialog);
                    Toast.makeText(MorningExerciseActivity.this, "网络异常,请检查网络", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response) {
                    WeiboDialogUtils.closeDialog(dialog);
                    // parse yields an empty object for an unreadable answer, so the toast text is
                    // empty and, with no state "1", nothing reloads.
                    JSONObject result = parse(response);
                    Toast.makeText(MorningExerciseActivity.this, result.optString("info"), Toast.LENGTH_SHORT).show();
                    if ("1".equals(result.optString("state"))) {
                        // The reload refreshes signInfo, so the next tap picks sign-back and,
                        // after that, the already-signed-back toast.
                        loadSignInfo();
                    }
                }
            });
        } catch (Exception e) {
            // A failure while building the command is only logged; no request goes out and no
            // callback runs.
            e.printStackTrace();
        }
    }

    /**
     * 获取今天的签到信息
     */
    public void loadSignInfo() {
        try {
            JSONObject param = new JSONObject();
            param.put("type", getType());
            send("S_GetMorningLateSignInfo", param, new StringCallback() {
                @Override
                public void onError(Request request, Exception e) {
                    WeiboDialogUtils.closeDialog(dialog);
                    Toast.makeText(MorningExerciseActivity.this, "网络异常,请检查网络", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response) {
                    WeiboDialogUtils.closeDialog(dialog);
                    JSONObject result = parse(response);
                    // Only state "1" with a data object counts as a record; anything else clears
                    // signInfo so the next tap on iv_sign retries the load.
                    if ("1".equals(result.optString("state")) && result.optJSONObject("data") != null) {
                        showSignInfo(result.optJSONObject("data"));
                    } else {
                        signInfo = null;
                        reboundScrollView.setVisibility(View.GONE);
                        tvEmpty.setVisibility(View.VISIBLE);
                        // The server's info text is shown; the fallback applies only when that key
                        // is absent.
                        tvEmpty.setText(result.optString("info", "暂无数据"));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void showSignInfo(JSONObject data) {
        // Stored first, so a tap right after the display acts on this record.
        signInfo = data;
        reboundScrollView.setVisibility(View.VISIBLE);
        tvEmpty.setVisibility(View.GONE);
        tvTimeValueInterval.setText(data.optString("time_interval"));
        tvDescription.setText(data.optString("description"));
        tvSignTimeValueNormal.setText(data.optString("sign_in_normal"));
        tvSignBackTimeValueNormal.setText(data.optString("sign_out_normal"));
        String signInTime = data.optString("sign_in_time");
        String signOutTime = data.optString("sign_out_time");
        // An empty time shows a not-signed label; otherwise the time follows the prefix, e.g. "签到
        // 07:02".
        tvSignInTime.setText(TextUtils.isEmpty(signInTime) ? "未签到" : "签到 " + signInTime);
        tvSignBackTime.setText(TextUtils.isEmpty(signOutTime) ? "未签退" : "签退 " + signOutTime);
        tvSignAddress.setText(data.optString("sign_address"));
    }

    private JSONObject parse(String response) {
        try {
            return new JSONObject(response);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * Sends one command with the common Param keys added, or only shows a toast when offline.
     */
    protected void send(String comm, JSONObject param, StringCallback callback) throws Exception {
        // Offline, it returns without calling the callback, so the screen keeps its current state.
        if (!NetUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, "网络异常,请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        // Reuses a dialog already showing instead of stacking a second one.
        if (dialog == null || !dialog.isShowing()) {
            dialog = WeiboDialogUtils.createLoadingDialog(this, "正在加载");
        }
        // These keys are added to the caller's own param object.
        param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
        param.put("Source_PlatForm", 2);
        JSONObject obj = new JSONObject();
        // E.g. a load sends Comm S_GetMorningLateSignInfo with Param {type 0, userKey,
        // Source_PlatForm 2} inside {CommType "function", Comm, Param}.
        obj.put("CommType", "function");
        obj.put("Comm", comm);
        obj.put("Param", param);
        String interfaces = Base64.getDoubleBase64(obj.toString());
        OkHttpUtils.get().url(AppConstant.ANLAXY_ROLLCALL + "/" + comm)
                .addParams("interface", interfaces)
                .build().execute(callback);
    }
}
