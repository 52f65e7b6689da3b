/*
 * Lets the user write a notice with a title and body, choose recipient classes on
 * ChooseSendRoundActivity, and send it with PublicNoticeRequest. The class list and count label
 * come back from that screen through onActivityResult and are kept in fields. The right title
 * button checks for emoji, empty fields and an empty class list, and sends only when every check
 * passes. While either text field has focus, the app-wide floating view is removed.
 */
package com.elmelia.callname.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elmelia.App;
import com.elmelia.callname.R;
import com.elmelia.request.app.PublicNoticeRequest;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;

import java.util.ArrayList;

/**
 * 发通知页面
 * 发公告页面
 */
public class SendNoticeActivity extends BaseActivity {
    private EditText notice_title, notice_content;//标题  内容
    private View send_round;//选择班级
    private TextView send_count;//显示已选班级数量
    /**
     * Request code for the class-picking screen, matched in onActivityResult to recognize its
     * reply.
     */
    private static final int REQUEST_ROUND = 17;
    /**
     * Stays null until a class pick returns; rightTitleButtonClick refuses to send while it is
     * null or empty.
     */
    private ArrayList<String> classNameList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.activity_send_notice_layout);
        setPageTitle(getString(R.string.send_proclamation));
        setRightText(getString(R.string.send));
        setLeftBackground(R.drawable.zjt);

    }

    @Override
    public void initView() {
        notice_title = (EditText) this.findViewById(R.id.notice_title);
        notice_content = (EditText) this.findViewById(R.id.notice_content);
        // The floating view is removed while the title has focus and shown again when focus
        // leaves; the content field below does the same.
        notice_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View paramView, boolean hasFocus) {
                if (hasFocus) {
                    App.instance.removeFloatView();
                } else {
                    App.instance.showFloatView();
                }
            }
        });
        notice_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View paramView, boolean hasFocus) {
                if (hasFocus) {
                    App.instance.removeFloatView();
                } else {
                    App.instance.showFloatView();
                }
            }
        });

        send_round = this.findViewById(R.id.send_round);
        send_count = (TextView) this.findViewById(R.id.send_count);
        // Routes taps on the class chooser to this activity's onClick.
        send_round.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.send_round://跳转到选择类页面
                Intent intent = new Intent(this, ChooseSendRoundActivity.class);
                startActivityForResult(intent, REQUEST_ROUND);
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void leftTitleButtonClick(View leftButton) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestcode, int resultCode, Intent data) {
        super.onActivityResult(requestcode, resultCode, data);
        // Only RESULT_OK replies are read, so a cancelled pick keeps the earlier selection and
        // count text.
        if (resultCode == RESULT_OK) {
            switch (requestcode) {
                case REQUEST_ROUND:
                    if (data != null) {
                        // The returned list replaces the previous selection rather than adding to
                        // it.
                        classNameList = data.getStringArrayListExtra("name");
                        Tools.log("返回班级列表" + classNameList.toString());
                        // The label shows the count string exactly as the chooser sent it; it is
                        // not worked out from classNameList.
                        String countString = data.getStringExtra("count");
                        send_count.setText(countString);
                    }
                    break;
            }
        }
    }

    @Override
    public void rightTitleButtonClick(View rightButton) {
        String noticetitleString = notice_title.getText().toString();
        String noticecontentString = notice_content.getText().toString();
        // Checks run in a fixed order (emoji, empty title, empty content, no classes), and only
        // the first failure is toasted. For example, an empty title with an emoji in the content
        // reports the emoji.
        if (Tools.containsEmoji(noticetitleString) || Tools.containsEmoji(noticecontentString)) {//包含特殊字符
            Tools.Toast(SendNoticeActivity.this.getResources().getString(R.string.edit_is_not_teshu), false);
        } else {
            if (TextUtils.isEmpty(noticetitleString)) {//为空判断
                Tools.Toast(getString(R.string.title_in_not_null), false);
            } else if (TextUtils.isEmpty(noticecontentString)) {
                Tools.Toast(getString(R.string.content_is_not_null), false);
            } else {
                if (classNameList == null || classNameList.isEmpty()) {
                    Tools.Toast(getString(R.string.please_choose_send_round), false);
                } else {
                    try {
                        // On success the screen sets RESULT_OK so the caller can react, then
                        // closes. failBack does nothing, so after a failure the screen stays open
                        // with the input intact.
                        RequestListener listener = new RequestListener() {
                            @Override
                            public void successBack(Object object) {
                                Tools.Toast("发布成功", false);
                                SendNoticeActivity.this.setResult(RESULT_OK);
                                finish();
                            }

                            @Override
                            public void failBack(Object object) {

                            }
                        };

                        PublicNoticeRequest request = new PublicNoticeRequest(this, listener);
                        request.setTitle(noticetitleString);
                        request.setContent(noticecontentString);
                        // The selected class names are copied into a String array sized to the
                        // list.
                        request.setNoticeClass(classNameList.toArray(new String[classNameList.size()]));//转为数组传递
                        Tools.log("转为数组：" + classNameList.toArray(new String[classNameList.size()]));

                        // Notice type 1 and an empty url are sent as fixed values on every send.
                        request.setNoticeType(1);
                        request.setUrl("");
                        request.startRequest();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        }
    }

}
