/*
 * Shows the details of one activity, lets the user act on it, and signs the user in or out of it.
 * initData fetches the activity by the key "pk_anlaxy_rally" from the starting intent, stores the
 * reply in bean, and setData fills the views and picks which action button to show from bean's
 * status fields. Each click sends its own request, and its success callback updates the views and,
 * where later checks depend on it, bean itself. Sign-in and sign-out go either through a Bluetooth
 * scan, whose results reach the UI through myHandler with isSignIn giving the direction, or
 * through a location fix checked against the activity's coordinates and scope.
 */
package com.elmelia.callname.app.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.elmelia.bean.app.ActivityBean;
import com.elmelia.bean.user.UserBean;
import com.elmelia.bleutils.BlueDevice;
import com.elmelia.bleutils.BlueToothAdmin;
import com.elmelia.callname.R;
import com.elmelia.callname.my.BindingEquipmentAvtivity;
import com.elmelia.mgr.DataMgr;
import com.elmelia.mgr.DownLoadPic;
import com.elmelia.request.app.activity.ActivityRallyAduit;
import com.elmelia.request.app.activity.ActivityRallyCollect;
import com.elmelia.request.app.activity.ActivityRallyItem;
import com.elmelia.request.app.activity.ActivityRallyJoin;
import com.elmelia.request.app.activity.ActivityRallyReadd;
import com.elmelia.request.app.activity.ActivityRallySignIn;
import com.elmelia.request.app.activity.ActivityRallySignOut;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.DateUtils;
import com.solrotec.utils.GetLaLo;
import com.solrotec.utils.ResourceUtil;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.MyAlertDialog;
import com.solrotec.view.UIUtil;

import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Random;

/**
 *
 * 活动详情
 *
 */
public class ActivityDeatil extends BaseActivity {

    /**
     * Holds the activity shown on this screen; it starts as an empty bean and is replaced whole by
     * the reply in initData, so clicks made before that reply read default field values. Success
     * callbacks change its audit, collect and sign dates so that later clicks and checks match
     * what the screen shows.
     */
    private ActivityBean bean = new ActivityBean();
    private TextView activity_name;
    private TextView activity_time;
    private TextView activity_status;
    private TextView member_number;
    private TextView er_xuefen;
    private TextView hot_message_num;
    private TextView activity_content;
    private TextView partment_creator;
    private ImageView activity_image;
    private TextView hd_none;
    private ImageView hd_non_pic;
    private TextView ask_for_readd;
    private TextView sign_view;
    private TextView aduit_sign_people;
    private TextView look_sign_people;
    private TextView agree_text, refuse_text;//同意 拒绝
    private View aduit_view;
    private TextView sign_up_view;
    private TextView rally_phone;
    private TextView rally_adress;
    private LinearLayout image_view_ll;
    /**
     * Copied from bean in setData and used only to decide whether the review count is written.
     */
    private int review_num;

    /**
     * Area for the notes text and notes picture; setData hides it only when both are empty.
     */
    private View beizhu_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.activity_detail_layout);
        setLeftBackground(R.drawable.zjt);
        setPageTitle(R.string.hdxq);
    }

    @Override
    public void initView() {
        // Looks each view up once and registers this activity as the click listener; onClick and
        // setData use these fields, so they must be assigned before the data arrives.
        findViewById(R.id.bmrs_rl).setOnClickListener(this);
        findViewById(R.id.call_phone).setOnClickListener(this);
        findViewById(R.id.adress_view).setOnClickListener(this);
        findViewById(R.id.hot_message).setOnClickListener(this);
        rally_adress = ((TextView) findViewById(R.id.rally_adress));
        ask_for_readd = ((TextView) findViewById(R.id.ask_for_readd));
        beizhu_view = findViewById(R.id.beizhu_view);
        ask_for_readd.setOnClickListener(this);
        hd_none = ((TextView) findViewById(R.id.hd_none));
        image_view_ll = (LinearLayout) findViewById(R.id.image_view_ll);
        activity_image = ((ImageView) findViewById(R.id.activity_image));
        hd_non_pic = ((ImageView) findViewById(R.id.hd_non_pic));
        member_number = ((TextView) findViewById(R.id.member_number));
        hot_message_num = ((TextView) findViewById(R.id.hot_message_num));
        er_xuefen = ((TextView) findViewById(R.id.er_xuefen));
        activity_content = ((TextView) findViewById(R.id.activity_content));
        partment_creator = ((TextView) findViewById(R.id.partment_creator));
        activity_time = ((TextView) findViewById(R.id.activity_time));
        activity_status = ((TextView) findViewById(R.id.activity_status));
        activity_name = ((TextView) findViewById(R.id.activity_name));

        sign_view = ((TextView) findViewById(R.id.sign_view));
        sign_view.setOnClickListener(this);

        look_sign_people = ((TextView) findViewById(R.id.look_sign_people));
        look_sign_people.setOnClickListener(this);
        aduit_sign_people = ((TextView) findViewById(R.id.aduit_sign_people));
        aduit_sign_people.setOnClickListener(this);
        rally_phone = ((TextView) findViewById(R.id.rally_phone));

        agree_text = ((TextView) findViewById(R.id.agree_text));
        agree_text.setOnClickListener(this);
        refuse_text = ((TextView) findViewById(R.id.refuse_text));
        refuse_text.setOnClickListener(this);
        aduit_view = findViewById(R.id.aduit_view);
        sign_up_view = ((TextView) findViewById(R.id.sign_up_view));
        sign_up_view.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Forwards the activity key and its joined count to the list of registered members.
            case R.id.bmrs_rl://查看报名人数

                startActivity(new Intent(this, ActivityHaveSignMember.class).putExtra("pk_anlaxy_rally",
                        bean.getPk_anlaxy_rally()).putExtra("join_num", bean.getJoin_num()));

                break;
            case R.id.hot_message:
                // Uses request code 0, which onActivityResult does not handle, so returning from
                // the review screen does not reload the review count.
                startActivityForResult(
                        new Intent(this, ReviewActivity.class).putExtra("pk_anlaxy_rally", bean.getPk_anlaxy_rally()),
                        0);
                break;
            case R.id.aduit_sign_people://报名审核
                startActivity(new Intent(this, AuditMemberActivity.class).putExtra("pk_anlaxy_rally",
                        bean.getPk_anlaxy_rally()));
                break;
            case R.id.look_sign_people://签到查看
                startActivity(new Intent(this, LookSignMemberActivity.class).putExtra("pk_anlaxy_rally",
                        bean.getPk_anlaxy_rally()));
                break;
            case R.id.adress_view://导航到活动地点
                // Type 3 makes getLocation navigate to the activity instead of signing.
                getLocation(3);
                break;
            case R.id.call_phone://拨打电话
                Intent intent = new Intent();
                String number;
                // From API 23 on, CALL_PHONE is a runtime permission; when it is not granted this
                // click only asks for it (request code 8) and returns without placing the call.
                if (Build.VERSION.SDK_INT >= 23) {
                    int hasPermission = ActivityCompat.checkSelfPermission(this,
                            Manifest.permission.CALL_PHONE);
                    if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.CALL_PHONE}, 8);
                        return;
                    }
                }
                number = bean.getRally_phone();
                intent.setAction(Intent.ACTION_CALL);
                // ACTION_CALL with a "tel:" URI dials the activity's phone number directly instead
                // of opening the dialer.
                intent.setData(Uri.parse("tel:" + number));
                startActivity(intent);

                break;
            case R.id.ask_for_readd://要求再办:
                // On success the "ask again" button switches to its done state (grey, text
                // "已要求再办", not clickable), the same state setData shows when is_readd is not 0.
                RequestListener listener1 = new RequestListener() {
                    @Override
                    public void successBack(Object object) {
                        ask_for_readd.setVisibility(View.VISIBLE);
                        ask_for_readd.setText("已要求再办");
                        ask_for_readd
                                .setBackgroundColor(ActivityDeatil.this.getResources().getColor(R.color.color_bfbfbf));
                        ask_for_readd.setClickable(false);
                    }

                    @Override
                    public void failBack(Object object) {
                    }
                };
                ActivityRallyReadd request1 = new ActivityRallyReadd(this, listener1);
                request1.setPk_anlaxy_rally(bean.getPk_anlaxy_rally());
                request1.startRequest();
                break;
            case R.id.agree_text:
                // Passing is audit status 1 and sends an empty opinion; refusing (status 2) goes
                // through AduitIdeaActivity first to collect the opinion.
                auditRally(1, "");
                break;
            case R.id.refuse_text:
                // The opinion typed there comes back as "audit_none" (onActivityResult).
                startActivityForResult(new Intent(this, AduitIdeaActivity.class), 1);
                break;
            case R.id.sign_up_view://报名 取消报名
                // When the user created this activity and it was refused, the button only opens
                // the stored audit opinion and sends no request.
                if (bean.getIs_me_add() == 1 && bean.getAudit_status() == 2) {
                    startActivity(new Intent(this, AduitIdeaActivity.class).putExtra("ActivityBean", bean)
                            .putExtra("is_refuse", true));
                    return;
                }
                // The same join request serves both to register and to cancel; the reply text
                // decides which one happened.
                RequestListener listener = new RequestListener() {
                    @Override
                    public void successBack(Object object) {
                        String s = (String) object;
                        // A reply containing "取消报名" (cancel registration) means the user is now
                        // unregistered, so the button goes back to the blue "sign up" state.
                        // Otherwise it shows pending-review when registration needs audit, or the
                        // final grey "已报名" state with clicks turned off.
                        if (s.contains("取消报名")) {
                            sign_up_view.setVisibility(View.VISIBLE);
                            // Keeps only the first 10 characters of the registration deadline, so
                            // the string must be at least that long or substring throws.
                            sign_up_view.setText("我要报名(" + bean.getEnd_in_date().substring(0, 10) + "截止报名)");
                            sign_up_view
                                    .setBackgroundColor(ActivityDeatil.this.getResources().getColor(R.color.color_438cca));
                        } else if (bean.getIs_join_audit() == 1) {
                            sign_up_view.setVisibility(View.VISIBLE);
                            sign_up_view.setText("报名审核中(点击可取消)");
                            sign_up_view
                                    .setBackgroundColor(ActivityDeatil.this.getResources().getColor(R.color.color_bfbfbf));
                        } else {
                            sign_up_view.setVisibility(View.VISIBLE);
                            sign_up_view.setText("已报名");
                            sign_up_view
                                    .setBackgroundColor(ActivityDeatil.this.getResources().getColor(R.color.color_bfbfbf));
                            sign_up_view.setClickable(false);
                        }
                    }

                    @Override
                    public void failBack(Object object) {
                    }
                };
                ActivityRallyJoin request = new ActivityRallyJoin(this, listener);
                request.setPk_anlaxy_rally(bean.getPk_anlaxy_rally());
                request.startRequest();
                break;
            case R.id.sign_view://签到 签退 点我签到
                // Signing needs a logged-in user whose bound client id is set and matches this
                // phone; with no logged-in user the click does nothing.
                UserBean userBean = DataMgr.getInstance().getLoginUser();
                if (userBean != null) {
                    // The client id is lowercased before the emptiness check and before
                    // Tools.isSameEquip compares it with this device.
                    String loacl_id = userBean.getClientId().toLowerCase();
                    if (TextUtils.isEmpty(loacl_id)) {
                        showDialog("您的账号未绑定设备，请点击前往");
                        return;
                    } else {
                        // A mismatch stops here with a toast, so beginSign runs only on the bound
                        // phone.
                        boolean isBind = Tools.isSameEquip(loacl_id);
                        if (!isBind) {
                            Tools.Toast("账号绑定手机与当前手机不匹配,请联系管理员", false);
                            return;
                        }
                        beginSign();
                    }
                }
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the refusal flow (request 1) is handled, and only when AduitIdeaActivity returned
        // RESULT_OK with data; its "audit_none" extra becomes the refusal opinion.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            auditRally(2, data.getStringExtra("audit_none"));
        }
    }

    /**
     * Audits another user's activity: 1 passes it, 2 refuses it with the opinion. On success the
     * audit panel goes away.
     */
    private void auditRally(final int status, String audit_none) {
        RequestListener listener = new RequestListener() {
            @Override
            public void successBack(Object object) {
                // Keeps bean's audit status in step with the server so later checks, such as the
                // sign-up click, see the new value.
                bean.setAudit_status(status);
                aduit_view.setVisibility(View.GONE);
                Tools.Toast(status == 1 ? "审核通过" : "已拒绝", false);
            }

            @Override
            public void failBack(Object object) {
            }
        };
        ActivityRallyAduit request = new ActivityRallyAduit(this, listener);
        request.setPk_anlaxy_rally(bean.getPk_anlaxy_rally());
        request.setAudit_status(status);
        request.setAudit_none(audit_none);
        request.startRequest();
    }

    /**
     * Picks the direction from the two sign dates and the method from control_type: 0 scans
     * Bluetooth, 1 uses location. With no sign-in date it signs in; with a sign-in date and no
     * sign-out date it signs out; with both dates, or any other control_type, nothing happens.
     */
    private void beginSign() {
        if (TextUtils.isEmpty(bean.getSign_in_date())) {//未签到,控制方式为蓝牙
            if (bean.getControl_type() == 0) {
                // isSignIn must be set before scanning because the DORM_SIGN handler reads it
                // later to choose between the sign-in and sign-out requests.
                isSignIn = true;
                toFindBlueTooth();
            } else if (bean.getControl_type() == 1) {//位置控制
                getLocation(1);
            }
        } else if (!TextUtils.isEmpty(bean.getSign_in_date()) && TextUtils.isEmpty(bean.getSign_out_date())) {//已经签到未签退#签退
            if (bean.getControl_type() == 0) {
                isSignIn = false;
                toFindBlueTooth();
            } else if (bean.getControl_type() == 1) {//位置控制
                getLocation(2);
            }
        }
    }

    /**
     * Runs once bean holds the fetched activity; it chooses the visible action button, fills the
     * text and image views, and ends by dismissing the progress dialog that initData opened.
     */
    private void setData() {
        // The audit panel appears only when the caller opened this screen for auditing ("is_audit"
        // true) and the activity is still unaudited (status 0).
        boolean is_audit = getIntent().getBooleanExtra("is_audit", false);
        if (is_audit && bean.getAudit_status() == 0) {
            aduit_view.setVisibility(View.VISIBLE);
        }

        // A refused activity created by this user overrides every status case below; the red
        // button leads to the audit opinion, as the sign-up click shows.
        if (bean.getIs_me_add() == 1 && bean.getAudit_status() == 2) {//我发起的 被拒绝了
            sign_up_view.setText("已拒绝(查看审核意见)");
            sign_up_view.setVisibility(View.VISIBLE);
            sign_up_view.setBackgroundColor(ActivityDeatil.this.getResources().getColor(R.color.red));
        } else {
            // Each rally status shows at most one kind of action: 1 offers registration, 2 offers
            // only the creator's registration audit, 3 offers sign-in/sign-out, and 4 offers
            // asking for a repeat. Any other value shows no action button.
            int type = bean.getRally_status();// 活动状态
            switch (type) {
                case 1:
                    // The creator never gets the sign-up button; they get the registration-audit
                    // entry only when the activity passed audit and registration requires audit.
                    if (bean.getIs_me_add() == 1) {//我发起的
                        if (bean.getAudit_status() == 1 && bean.getIs_join_audit() == 1) {//审核通过 有报名审核
                            aduit_sign_people.setVisibility(View.VISIBLE);
                            aduit_sign_people.setText("报名审核");
                        }
                        break;
                    }

                    // Not joined yet: the default blue sign-up button with the deadline date.
                    if (bean.getIs_join() == 0) {//未参加
                        sign_up_view.setVisibility(View.VISIBLE);
                        sign_up_view.setText("我要报名(" + bean.getEnd_in_date().substring(0, 10) + "截止报名)");
                    } else {
                        // The branch order matters. Pending review needs audit and join_status 0.
                        // The second branch catches every case with no audit step, whatever
                        // join_status is, plus audit with status 1. Only audit with status 2
                        // reaches the refusal branch. For example is_join_audit 0 and join_status
                        // 2 still shows "已报名". Audit with any other join_status shows no button.
                        if (bean.getIs_join_audit() == 1 && bean.getJoin_status() == 0) {//1：有审核流程
                            sign_up_view.setVisibility(View.VISIBLE);
                            sign_up_view.setText("报名审核中(点击可取消)");
                            sign_up_view
                                    .setBackgroundColor(ActivityDeatil.this.getResources().getColor(R.color.color_bfbfbf));
                        } else if (bean.getIs_join_audit() != 1 || bean.getJoin_status() == 1) {//通过
                            sign_up_view.setVisibility(View.VISIBLE);
                            sign_up_view.setText("已报名");
                            sign_up_view
                                    .setBackgroundColor(ActivityDeatil.this.getResources().getColor(R.color.color_bfbfbf));
                            sign_up_view.setClickable(false);
                        } else if (bean.getIs_join_audit() == 1 && bean.getJoin_status() == 2) {//拒绝
                            sign_up_view.setVisibility(View.VISIBLE);
                            sign_up_view.setText("已拒绝");
                            sign_up_view.setBackgroundColor(ActivityDeatil.this.getResources().getColor(R.color.red));
                            sign_up_view.setClickable(false);
                        }
                    }

                    break;
                case 2:
                    // In status 2 only the creator can see something, under the same audit
                    // conditions as in status 1.
                    if (bean.getIs_me_add() == 1) {//我发起的
                        if (bean.getIs_join_audit() == 1 && bean.getAudit_status() == 1) {//审核通过 有报名审核
                            aduit_sign_people.setVisibility(View.VISIBLE);
                            aduit_sign_people.setText("报名审核");
                        }
                    }

                    break;
                case 3:
                    // The creator gets the sign-in list only if the activity uses sign-in
                    // (is_sign) and passed audit; otherwise the creator sees nothing in this
                    // status.
                    if (bean.getIs_me_add() == 1) {// 我发起的，签到查看
                        if (bean.is_sign() && bean.getAudit_status() == 1) {
                            look_sign_people.setVisibility(View.VISIBLE);
                            look_sign_people.setText("签到查看");
                        }
                        break;
                    }

                    // Joined members see one sign button whose text follows the two dates, the
                    // same states beginSign uses to choose the direction.
                    if (bean.getIs_join() == 1) {//已参加
                        sign_view.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(bean.getSign_in_date())) {
                            sign_view.setText("签到");
                        } else if (!TextUtils.isEmpty(bean.getSign_in_date())
                                && TextUtils.isEmpty(bean.getSign_out_date())) {
                            sign_view.setText("签退");
                            sign_view.setBackgroundColor(ActivityDeatil.this.getResources().getColor(R.color.red));
                        } else if (!TextUtils.isEmpty(bean.getSign_in_date())
                                && !TextUtils.isEmpty(bean.getSign_out_date())) {
                            sign_view.setText("已签退");
                            sign_view.setBackgroundColor(ActivityDeatil.this.getResources().getColor(R.color.color_bfbfbf));
                            sign_view.setClickable(false);
                        }
                    }
                    break;
                case 4:
                    // is_readd 0 offers the clickable "ask again" button; any other value shows
                    // the grey, disabled done state.
                    if (bean.getIs_readd() == 0) {
                        ask_for_readd.setVisibility(View.VISIBLE);
                        ask_for_readd.setText("强烈要求再办一次");
                    } else {
                        ask_for_readd.setVisibility(View.VISIBLE);
                        ask_for_readd.setText("已要求再办");
                        ask_for_readd
                                .setBackgroundColor(ActivityDeatil.this.getResources().getColor(R.color.color_bfbfbf));
                        ask_for_readd.setClickable(false);
                    }
                    break;
            }
        }


        String pic_url = bean.getIndex_pic();
        Tools.log("图片地址：" + pic_url);
        // An empty URL, or the literal text "null", counts as no picture and falls through to a
        // random default image.
        if (!TextUtils.isEmpty(pic_url) && !"null".equals(pic_url))
            setImageView(this, activity_image, pic_url);
        else {
            // nextInt(7) yields 0 to 6, one value per default drawable; the mapping is shifted, so
            // 0 shows mrhd_img_6 and each n from 1 to 6 shows mrhd_img_(n-1), e.g. 3 shows
            // mrhd_img_2.
            int ram_pic = new Random().nextInt(7);
            if (ram_pic == 0) {
                activity_image.setImageDrawable(this.getResources().getDrawable(R.drawable.mrhd_img_6));
            } else if (ram_pic == 1) {
                activity_image.setImageDrawable(this.getResources().getDrawable(R.drawable.mrhd_img_0));
            } else if (ram_pic == 2) {
                activity_image.setImageDrawable(this.getResources().getDrawable(R.drawable.mrhd_img_1));
            } else if (ram_pic == 3) {
                activity_image.setImageDrawable(this.getResources().getDrawable(R.drawable.mrhd_img_2));
            } else if (ram_pic == 4) {
                activity_image.setImageDrawable(this.getResources().getDrawable(R.drawable.mrhd_img_3));
            } else if (ram_pic == 5) {
                activity_image.setImageDrawable(this.getResources().getDrawable(R.drawable.mrhd_img_4));
            } else if (ram_pic == 6) {
                activity_image.setImageDrawable(this.getResources().getDrawable(R.drawable.mrhd_img_5));
            }
        }
        // The right title button is the favourite star, filled (xing_h) when is_collect is not 0.
        if (bean.getIs_collect() == 0) {
            setRightBackground(R.drawable.xing);
        } else {
            setRightBackground(R.drawable.xing_h);
        }
        activity_name.setText(bean.getRally_name());
        partment_creator.setText(bean.getAnlaxy_rally_name() + "/" + bean.getCreate_user());
        // Keeps the first 16 characters of each date string, so both must be at least that long or
        // substring throws.
        activity_time
                .setText(bean.getBegin_date().substring(0, 16) + "至" + bean.getEnd_date().substring(0, 16));
        activity_status.setText(ActivityBean.getStatus(bean.getRally_status()));
        rally_phone.setText(bean.getRally_phone());
        rally_adress.setText(bean.getAddr());
        member_number.setText(bean.getJoin_num());
        er_xuefen.setText(bean.getCredit() + "学分");

        review_num = bean.getReview_num();
        // A count of zero leaves the review counter as the layout defines it.
        if (review_num != 0)
            hot_message_num.setText(bean.getReview_num() + "");
        activity_content.setText(bean.getRally_info());

        hd_none.setText(bean.getNone());
        // With no notes picture the image is hidden; the whole notes area is hidden too when the
        // notes text is also empty.
        if (TextUtils.isEmpty(bean.getNone_pic())) {
            hd_non_pic.setVisibility(View.GONE);
            if (TextUtils.isEmpty(bean.getNone())) {
                beizhu_view.setVisibility(View.GONE);
            }
        } else
            setImageView(this, hd_non_pic, bean.getNone_pic());
        // The extra pictures are passed to DownLoadPic together with image_view_ll, the layout
        // they are loaded into.
        if (bean.getPic_list() != null) {
            setImageView(bean.getPic_list());
        }
        UIUtil.dismissProgressDialog();
    }

    /**
     * Does nothing for an empty list.
     */
    private void setImageView(List<String> pic_str) {
        Tools.log("图片地址：" + pic_str.toString());
        if (pic_str != null && pic_str.size() > 0) {
            DownLoadPic downLoadPic = new DownLoadPic(this, pic_str, image_view_ll);
            downLoadPic.LoadPicture();
            UIUtil.dismissProgressDialog();
        }
    }

    /**
     * Opens a progress dialog that is closed either by setData after a successful reply or by
     * failBack.
     */
    @Override
    public void initData() {
        UIUtil.showProgressDialog(this);
        RequestListener listener = new RequestListener() {
            @Override
            public void successBack(Object object) {
                // Replaces the placeholder bean with the fetched activity before setData reads it.
                bean = (ActivityBean) object;
                setData();
            }

            @Override
            public void failBack(Object object) {
                UIUtil.dismissProgressDialog();
            }
        };
        ActivityRallyItem request = new ActivityRallyItem(this, listener);
        // The key comes from the starting intent; every later request reuses
        // bean.getPk_anlaxy_rally().
        request.setPk_anlaxy_rally(getIntent().getStringExtra("pk_anlaxy_rally"));
        request.startRequest();
    }

    @Override
    public void leftTitleButtonClick(View leftButton) {
        this.finish();
    }

    @Override
    public void rightTitleButtonClick(View rightButton) {
        // One request both adds and removes the favourite; the success callback flips the star and
        // is_collect based on the local flag, so the icon follows bean rather than the reply.
        RequestListener listener = new RequestListener() {
            @Override
            public void successBack(Object object) {
                if (bean.getIs_collect() == 0) {
                    setRightBackground(R.drawable.xing_h);
                    Tools.Toast("收藏成功", false);
                    bean.setIs_collect(1);
                } else {
                    setRightBackground(R.drawable.xing);
                    Tools.Toast("取消收藏成功", false);
                    bean.setIs_collect(0);
                }
            }

            @Override
            public void failBack(Object object) {
            }
        };
        ActivityRallyCollect request = new ActivityRallyCollect(this, listener);
        request.setPk_anlaxy_rally(bean.getPk_anlaxy_rally());
        request.startRequest();
    }

    // 1签到 2签退 3导航到活动地点
    public void getLocation(final int type) {
        // GetLaLo reports the fix through an Observer whose data is a BDLocation; the progress
        // dialog stays up until that callback dismisses it.
        UIUtil.showProgressDialog(this);
        new GetLaLo(ActivityDeatil.this, new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                BDLocation location = (BDLocation) data;
                // A latitude or longitude of zero or less counts as a failed fix, so nothing is
                // signed or navigated.
                if (location.getLatitude() <= 0 || location.getLongitude() <= 0) {
                    UIUtil.dismissProgressDialog();
                    Tools.Toast("定位失败，请到开阔地带重试！", false);
                    return;
                }
                LatLng sourceLatLng = new LatLng((location.getLatitude()), location.getLongitude());
                CoordinateConverter converter = new CoordinateConverter();
                // The fix is converted from the COMMON coordinate type into the map SDK's own
                // coordinates; both navigation and the distance check use the converted values.
                converter.coord(sourceLatLng);
                converter.from(CoordinateConverter.CoordType.COMMON);
                LatLng desLatLng = converter.convert();
                double Latitude = desLatLng.latitude;
                double Longitude = desLatLng.longitude;
                Tools.log("经度" + Latitude + "\n" + Longitude + "\n" + location.getAddrStr());
                // The readable address is sent with location sign-in/out and used as the
                // navigation start name.
                String adress = Tools.getAddress(location);
                UIUtil.dismissProgressDialog();
                // Navigation runs from the converted current position to the activity's stored
                // coordinates, with the activity address as the end name.
                if (type == 3) {
                    LatLng pt1 = new LatLng(Latitude, Longitude);
                    LatLng pt2 = new LatLng(bean.getLatitude(), bean.getLongitude());
                    NaviParaOption para = new NaviParaOption().startPoint(pt1).endPoint(pt2).startName(adress)
                            .endName(bean.getAddr());
                    try {
                        // When the Baidu Map app cannot navigate, the exception is caught and a
                        // dialog offers to get the latest app through OpenClientUtil; cancelling
                        // only closes it.
                        BaiduMapNavigation.openBaiduMapNavi(para, ActivityDeatil.this);
                    } catch (BaiduMapAppNotSupportNaviException e) {
                        e.printStackTrace();
                        final MyAlertDialog ad = new MyAlertDialog(ActivityDeatil.this);
                        ad.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
                        ad.setLeftButton(ActivityDeatil.this.getResources().getString(R.string.cancel), new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                ad.dismiss();
                            }
                        });
                        ad.setRightButton(ActivityDeatil.this.getResources().getString(R.string.sure), new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                ad.dismiss();
                                OpenClientUtil.getLatestBaiduMapApp(ActivityDeatil.this);
                            }
                        });
                    }
                } else {
                    // A scope above zero turns on the distance check; a scope of zero or less lets
                    // the user sign from anywhere.
                    if (bean.getScope() > 0) {
                        double distance = Tools.getDistanceFromXtoY(bean.getLatitude(), bean.getLongitude(), Latitude,
                                Longitude);
                        // The distance must be strictly smaller than scope. Both values are
                        // compared as they are, in whatever unit Tools.getDistanceFromXtoY
                        // returns, so a distance exactly equal to scope is refused.
                        if (distance < bean.getScope()) {
                            Sign(type, adress, Latitude, Longitude);
                        } else
                            Tools.Toast("不在签到范围内,请更换位置重新尝试", false);
                    } else {
                        Sign(type, adress, Latitude, Longitude);
                    }
                }
            }
        });
    }

    // 1签到 2签退
    private void Sign(final int type, String adress, double latitude, double longitude) {// 位置签到
        // On success the local sign dates are set to the current time, so the next tap on the sign
        // button is sent to the next step by beginSign: after sign-in it signs out, after sign-out
        // the button is disabled.
        RequestListener listener = new RequestListener() {
            @Override
            public void successBack(Object object) {
                if (type == 1) {
                    sign_view.setText("签退");
                    sign_view.setBackgroundColor(ActivityDeatil.this.getResources().getColor(R.color.red));
                    bean.setSign_in_date(DateUtils.getCurrentDateTimeEndMM());
                } else {
                    sign_view.setText("已签退");
                    bean.setSign_out_date(DateUtils.getCurrentDateTimeEndMM());
                    sign_view.setBackgroundColor(ActivityDeatil.this.getResources().getColor(R.color.color_bfbfbf));
                    sign_view.setClickable(false);
                }

            }

            @Override
            public void failBack(Object object) {
            }
        };
        // Location signing sends control type "1" with the address and converted coordinates; type
        // 1 selects the sign-in request and any other type the sign-out request.
        if (type == 1) {
            ActivityRallySignIn request = new ActivityRallySignIn(this, listener);
            request.setPk_anlaxy_rally(bean.getPk_anlaxy_rally());
            request.setAddr(adress);
            request.setControl_type("1");
            request.setLatitude(latitude);
            request.setLongitude(longitude);
            request.startRequest();
        } else {
            ActivityRallySignOut request = new ActivityRallySignOut(this, listener);
            request.setPk_anlaxy_rally(bean.getPk_anlaxy_rally());
            request.setAddr(adress);
            request.setControl_type("1");
            request.setLatitude(latitude);
            request.setLongitude(longitude);
            request.startRequest();
        }

    }

    /**
     * Created fresh by each toFindBlueTooth call; the scan callback uses this field to stop the
     * scan.
     */
    private BlueToothAdmin blueAdmin;
    public static final int FIND_BLUE_DEVICE = 1;// 开始查找蓝牙
    public static final int DORM_SIGN = 2;// 找到设备，发起签到/签退
    public static final int SIGN_ERROR_BLE_ERROR = 3;// 蓝牙错误
    /**
     * Written by beginSign just before a Bluetooth scan and read by the DORM_SIGN handler to
     * choose which request to send.
     */
    public boolean isSignIn = false;// true 签到 false 签退

    private void toFindBlueTooth() {
        // Shows a progress dialog, then starts a Bluetooth scan whose callback reports success or
        // failure through myHandler. Any exception while setting up the scan is reported as a
        // device error.
        UIUtil.showProgressDialog(this);
        try {
            blueAdmin = new BlueToothAdmin(this);
            BlueToothAdmin.ScanResultListener _listener = new BlueToothAdmin.ScanResultListener() {
                @Override
                public void sacanResult(boolean is, BlueDevice device) {
                    // A failed scan with no device is reported as an error.
                    if (!is && device == null) {
                        myHandler.sendEmptyMessage(SIGN_ERROR_BLE_ERROR);
                        return;
                    }
                    // Results that do not match the activity's uuid are ignored and scanning goes
                    // on; the first match sends DORM_SIGN and then stops the scan.
                    boolean isDevice = checkBlueDevice(device);
                    if (isDevice) {
                        myHandler.sendEmptyMessage(DORM_SIGN);
                        blueAdmin.stopScan();
                    }

                }
            };
            // Both startScan and scanLeDevice must report success; if either does not, the error
            // message is sent.
            boolean is = blueAdmin.startScan(_listener);
            // When BlueToothAdmin needs a delay, scanLeDevice runs 5000 ms later on myHandler, so
            // the error check for a failed start also waits that long.
            if (blueAdmin.isNeedDelay()) {
                myHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boolean isStart = blueAdmin.scanLeDevice();
                        if (!is || !isStart)
                            myHandler.sendEmptyMessage(SIGN_ERROR_BLE_ERROR);
                    }
                }, 5000);
            } else {
                boolean isStart = blueAdmin.scanLeDevice();
                if (!is || !isStart)
                    myHandler.sendEmptyMessage(SIGN_ERROR_BLE_ERROR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            myHandler.sendEmptyMessage(SIGN_ERROR_BLE_ERROR);
        }
    }


    /**
     * Moves scan results onto the thread that created the activity, where the views and the
     * requests are used; each message number picks one action.
     */
    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DORM_SIGN:
                    RequestListener listener = new RequestListener() {
                        @Override
                        public void successBack(Object object) {
                            if (isSignIn) {
                                sign_view.setText("签退");
                                sign_view.setBackgroundColor(ActivityDeatil.this.getResources().getColor(R.color.red));
                                bean.setSign_in_date(DateUtils.getCurrentDateTimeEndMM());
                            } else {
                                sign_view.setText("已签退");
                                bean.setSign_out_date(DateUtils.getCurrentDateTimeEndMM());
                                sign_view
                                        .setBackgroundColor(ActivityDeatil.this.getResources().getColor(R.color.color_bfbfbf));
                                sign_view.setClickable(false);
                            }
                        }

                        @Override
                        public void failBack(Object object) {
                        }
                    };
                    // Bluetooth signing sends control type "0", an empty address and zero
                    // coordinates; the success callback updates the button and dates as location
                    // signing does.
                    if (isSignIn) {//签到
                        ActivityRallySignIn request = new ActivityRallySignIn(ActivityDeatil.this, listener);
                        request.setPk_anlaxy_rally(bean.getPk_anlaxy_rally());
                        request.setAddr("");
                        request.setControl_type("0");
                        request.setLatitude(0);
                        request.setLongitude(0);
                        request.startRequest();
                    } else {//签退
                        ActivityRallySignOut request = new ActivityRallySignOut(ActivityDeatil.this, listener);
                        request.setPk_anlaxy_rally(bean.getPk_anlaxy_rally());
                        request.setAddr("");
                        request.setControl_type("0");
                        request.setLatitude(0);
                        request.setLongitude(0);
                        request.startRequest();
                    }

                    break;
                case FIND_BLUE_DEVICE:
                    // Starts a new scan through toFindBlueTooth.
                    toFindBlueTooth();
                    break;
                case SIGN_ERROR_BLE_ERROR:
                    // Closes the progress dialog and shows the "sign_error_device_not_found" text,
                    // looked up by resource name through ResourceUtil.
                    UIUtil.dismissProgressDialog();
                    Tools.Toast(getString(ResourceUtil.getStringId(ActivityDeatil.this, "sign_error_device_not_found")),
                            false);
                    break;
                default:
                    break;

            }
        }
    };


    /**
     * Returns true only when the scanned device's proximity UUID is non-empty and, ignoring case,
     * appears anywhere inside the activity's uuid string, since the test is contains and not
     * equals.
     */
    private boolean checkBlueDevice(BlueDevice device) {
        boolean checkDevice = false;
        if (device != null) {
            if (bean != null) {
                String device_uuid = bean.getUuid().toLowerCase();
                Tools.log("课程包含校园宝：" + device_uuid);
                String d_uuid = device.getProximityUuid().toLowerCase();
                Tools.log("扫描：" + d_uuid);
                if (d_uuid != null && !"".equals(d_uuid) && device_uuid.contains(d_uuid)) {
                    checkDevice = true;
                }

            } else
                myHandler.sendEmptyMessage(SIGN_ERROR_BLE_ERROR);

        }
        return checkDevice;
    }

    /**
     * Builds a two-button dialog: cancel only closes it, while the bind button closes it and opens
     * the device-binding screen.
     */
    private void showDialog(String message) {// 提示前往绑定
        final MyAlertDialog ad = new MyAlertDialog(this);
        ad.setMessage(message);
        ad.setLeftButton(getString(R.string.cancel), new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ad.dismiss();
            }
        });
        ad.setRightButton(getString(R.string.tobind), new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ad.dismiss();
                // Sends the user to bind this phone to the account, which the sign check requires.
                startActivity(new Intent(ActivityDeatil.this, BindingEquipmentAvtivity.class));
            }
        });
    }

}
