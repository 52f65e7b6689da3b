/*
 * Collects a new member's ID card number, home address, next of kin, relationship, contact phone,
 * graduating high school, expected date and whether a new phone is wanted, and submits them to the
 * server. When the "modity" extra is true, initData loads the saved record through
 * GetNewPersonInfoRequest and fills the form; otherwise the form starts empty. The right title
 * button validates the fields in a fixed order and sends UpdateNewStudentinfoRequest only when all
 * of them pass. On success the logged-in user's new_join flag becomes "0", and the page either
 * closes or moves on to the school introduction. isModity and is_want_phone are the state shared
 * between these callbacks.
 */
package com.elmelia.callname.user;

import com.solrotec.utils.AppConstant;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.elmelia.App;
import com.elmelia.bean.app.NewStuBean;
import com.elmelia.callname.BrowserActivity;
import com.elmelia.callname.R;
import com.elmelia.callname.app.SchoolIntroduceActivity;
import com.elmelia.mgr.DataMgr;
import com.elmelia.request.app.newstudents.GetNewPersonInfoRequest;
import com.elmelia.request.user.UpdateNewStudentinfoRequest;
import com.elmelia.widget.PickTimer;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.IdcardValidator;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;

/**
 * Description:新成员，完善信息
 */
public class NewStudentInfoActivity extends BaseActivity {

    private EditText sfz_txt;//身份证号码
    private EditText jtzz_txt;//家庭住址
    private EditText zxqs_txt;//直系亲属
    private EditText brgx_txt;//与本人关系
    private EditText lxfs_txt;//联系方式
    private EditText bygz_txt;//毕业高中
    private TextView bdsj_txt;//预计日期
    /**
     * Set once in initData; it relaxes the date rule in the picker and decides where the page goes
     * after a successful save.
     */
    private boolean isModity;
    /**
     * Only written by the load callback; the submit path reads the fields, not this bean.
     */
    private NewStuBean nb;
    /**
     * Sent as want_new_phone, and only ever "1" or "0". It changes only through the checkbox
     * listener, which also runs when the prefill calls setChecked.
     */
    private String is_want_phone = "0";//是否需要新机，1.是 0.否

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.activity_perfect_information_layout);
        setPageTitle(R.string.wsxx);
        setLeftBackground(R.drawable.zjt);
        setRightText(R.string.done);

    }

    @Override
    public void initView() {
        sfz_txt = (EditText) findViewById(R.id.sfz_txt);
        jtzz_txt = (EditText) findViewById(R.id.jtzz_txt);
        zxqs_txt = (EditText) findViewById(R.id.zxqs_txt);
        brgx_txt = (EditText) findViewById(R.id.brgx_txt);
        lxfs_txt = (EditText) findViewById(R.id.lxfs_txt);
        bygz_txt = (EditText) findViewById(R.id.bygz_txt);
        bdsj_txt = (TextView) findViewById(R.id.bdsj_txt);
        // The date is picked rather than typed, so clicks on this text open the date picker in
        // onClick.
        bdsj_txt.setOnClickListener(this);
        ckxq_txt = (TextView) findViewById(R.id.ckxq_txt);
        // The underline and anti-alias on the paint make this text look like a link to the package
        // details page.
        ckxq_txt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        ckxq_txt.getPaint().setAntiAlias(true);
        ckxq_txt.setOnClickListener(this);
        check_yd = (CheckBox) findViewById(R.id.check_yd);
        // The checkbox state turns into the string flag here. If the prefill calls
        // setChecked(true) on an unchecked box, this fires and stores "1"; setChecked(false) on an
        // unchecked box changes nothing and leaves "0".
        check_yd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    is_want_phone = "1";
                } else {
                    is_want_phone = "0";
                }
            }
        });

    }

    private TextView ckxq_txt;
    private CheckBox check_yd;//是否需要新机

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.bdsj_txt:
                PickTimer.showDatePicker(this, new PickTimer.TimePicker() {
                    @Override
                    public void pickTime(String time) {
                        boolean ifafterday = Tools.isAfterToday(time);
                        // In edit mode any date is accepted, so a saved date that is now past can
                        // be kept. For a new entry a date that is not after today is rejected with
                        // a toast, and the earlier text stays.
                        if (isModity) {
                            bdsj_txt.setText(time);
                        } else {
                            if (ifafterday) {
                                bdsj_txt.setText(time);
                            } else {
                                Tools.Toast(getString(R.string.please_choose_after_time), false);
                            }
                        }

                    }
                });
                break;
            case R.id.ckxq_txt:
                // Shows the package details page in the in-app browser, passing the page address
                // constant and a title.
                Intent ckxq = new Intent(this, BrowserActivity.class)
                        .putExtra(BrowserActivity.URL, AppConstant.PHONE_PAGE)
                        .putExtra(BrowserActivity.TITLE, getString(R.string.taocxq));
                startActivity(ckxq);
                break;
        }
    }

    @Override
    public void initData() {
        // The extra defaults to false, so a plain launch is new-entry mode and skips the load
        // request.
        isModity = getIntent().getBooleanExtra("modity", false);
        if (isModity) {
            RequestListener listener = new RequestListener() {
                @Override
                public void successBack(Object object) {
                    nb = (NewStuBean) object;
                    // A null result leaves every field empty, the same as new-entry mode.
                    if (nb != null) {
                        sfz_txt.setText(nb.getId_card());
                        jtzz_txt.setText(nb.getHome_adress());
                        zxqs_txt.setText(nb.getParents());
                        brgx_txt.setText(nb.getRelationship());
                        lxfs_txt.setText(nb.getContact());
                        bygz_txt.setText(nb.getHigh_school());
                        bdsj_txt.setText(nb.getAnticipate_date());
                        // A value of "1" checks the box, and through the change listener that sets
                        // is_want_phone to "1" as well.
                        check_yd.setChecked(nb.getWant_new_phone().equals("1") ? true : false);
                    }
                }

                // A failed load is ignored, and the user can still fill the form by hand.
                @Override
                public void failBack(Object object) {

                }
            };
            GetNewPersonInfoRequest request = new GetNewPersonInfoRequest(this, listener);
            request.startRequest();
        }

    }

    @Override
    public void leftTitleButtonClick(View leftButton) {
        finish();
    }

    @Override
    public void rightTitleButtonClick(View rightButton) {
        // Values are read untrimmed at click time, so text that is only spaces passes the empty
        // checks below.
        final String sfz_str = sfz_txt.getText().toString();
        final String jtzz_str = jtzz_txt.getText().toString();
        final String zxqs_str = zxqs_txt.getText().toString();
        final String brgx_str = brgx_txt.getText().toString();
        final String lxfs_str = lxfs_txt.getText().toString();
        final String bdsj_str = bdsj_txt.getText().toString();
        final String bygz_str = bygz_txt.getText().toString();
        // Checks run in this order: ID card format, address, relative, relationship, contact
        // empty, contact format, date, school. Only the first failure is toasted; with an empty
        // address and a bad phone, the user sees only the address message.
        IdcardValidator idcardValidator = new IdcardValidator();
        boolean isRight = idcardValidator.isValidatedAllIdcard(sfz_str);
        if (!isRight) {
            Tools.Toast(getString(R.string.sfzhmisright), false);
        } else if (TextUtils.isEmpty(jtzz_str)) {
            Tools.Toast(getString(R.string.jtzzisempty), false);
        } else if (TextUtils.isEmpty(zxqs_str)) {
            Tools.Toast(getString(R.string.zxqsisempty), false);
        } else if (TextUtils.isEmpty(brgx_str)) {
            Tools.Toast(getString(R.string.brgxisempty), false);
        } else if (TextUtils.isEmpty(lxfs_str)) {
            Tools.Toast(getString(R.string.input_telephone), false);
        } else if (!Tools.matchesPhoneNo(lxfs_str)) {
            Tools.Toast(getString(R.string.please_input_zhengque_number), false);
        } else if (TextUtils.isEmpty(bdsj_str)) {
            Tools.Toast(getString(R.string.choose_time), false);
        } else if (TextUtils.isEmpty(bygz_str)) {
            Tools.Toast(getString(R.string.xuexiaoxx), false);
        } else {
            RequestListener listener = new RequestListener() {
                @Override
                public void successBack(Object object) {
                    // The local user record is marked as no longer new before navigating, so later
                    // screens see the updated flag without a reload.
                    DataMgr.getInstance().getLoginUser().setNew_join("0");
                    // An edit returns to the caller. A first-time entry opens the school
                    // introduction and finishes this page, so Back does not come back to the form.
                    if (isModity) {
                        finish();
                    } else {
                        startActivity(new Intent(NewStudentInfoActivity.this, SchoolIntroduceActivity.class));
                        finish();
                    }
                }

                @Override
                public void failBack(Object object) {
                    Tools.Toast("信息保存失败，请重试", false);
                }
            };
            UpdateNewStudentinfoRequest request = new UpdateNewStudentinfoRequest(this, listener);
            request.setId_card(sfz_str);
            request.setHigh_school(bygz_str);
            request.setHome_adress(jtzz_str);
            request.setParents(zxqs_str);
            request.setRelationship(brgx_str);
            request.setContact(lxfs_str);
            request.setAnticipate_date(bdsj_str);
            request.setWant_new_phone(is_want_phone);
            request.startRequest();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The floating view is removed on both start and resume, so it stays hidden whenever this
        // page comes back to the foreground.
        App.instance.removeFloatView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.instance.removeFloatView();
    }

}
