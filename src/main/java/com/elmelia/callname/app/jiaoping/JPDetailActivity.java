/*
 * Evaluation detail page. It shows a header view above a ListView whose JPDetailAdapter is backed
 * by mData. On initData it fetches a JPDetailBean through JPDetailRequest behind a progress
 * dialog. The "i do" text opens JPGradeActivity with request code 52, and when that returns
 * RESULT_OK this page also sets RESULT_OK and finishes, so the success passes up one more level.
 * Row taps open JPTargetActivity.
 */
package com.elmelia.callname.app.jiaoping;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elmelia.bean.app.jiaoping.JPDetailBean;
import com.elmelia.bean.app.jiaoping.JPDetailListBean;
import com.elmelia.callname.R;
import com.elmelia.request.app.jiaoping.JPDetailRequest;
import com.solrotec.net.RequestListener;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class JPDetailActivity extends BaseActivity {

    private ListView mListView;
    /**
     * The adapter is constructed over this same list instance.
     */
    private List<JPDetailListBean> mData = new ArrayList<>();
    private JPDetailAdapter mAdapter;
    private View mHeaderView;

    private TextView header_class_name;
    private TextView header_class_time;
    private TextView header_class_org;
    private TextView header_teacher_name;
    private TextView header_my_score;
    private TextView header_my_score_num;
    private TextView header_my_score_level;
    private TextView header_issue_text;
    private TextView header_issue_num;
    private View header_issue_layout;
    private ImageView header_teacher_icon;


    private TextView iDoTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.activity_jp_detail_layout);
        setLeftBackground(R.drawable.zjt);
        setPageTitle("教评详情");
    }

    @Override
    public void initView() {
        mListView = (ListView) findViewById(R.id.jp_detail_lv);
        iDoTv = (TextView) findViewById(R.id.jp_detail_i_do);
        iDoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 52 is matched in onActivityResult, which closes this page after a
                // successful grade.
                startActivityForResult(new Intent(JPDetailActivity.this, JPGradeActivity.class), 52);
            }
        });
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.activity_jp_detail_header, null);
        // Must run after the inflate above, because the header fields are looked up inside
        // mHeaderView.
        initHeaderView();
        // The header is added before setAdapter, as older ListView versions require. It also takes
        // position 0, which shifts every row's position by one.
        mListView.addHeaderView(mHeaderView);
        mAdapter = new JPDetailAdapter(this, mData, R.layout.item_jp_detail_list);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(JPDetailActivity.this, JPTargetActivity.class));
            }
        });
    }

    /**
     * Caches the header's text and image views so the response data can be written into them
     * later.
     */
    private void initHeaderView() {
        header_class_name = (TextView) mHeaderView.findViewById(R.id.jp_detail_header_class_name);
        header_class_time = (TextView) mHeaderView.findViewById(R.id.jp_detail_header_class_time);
        header_class_org = (TextView) mHeaderView.findViewById(R.id.jp_detail_header_class_org);

        header_teacher_name = (TextView) mHeaderView.findViewById(R.id.jp_detail_header_teacher_name);
        header_my_score = (TextView) mHeaderView.findViewById(R.id.jp_detail_header_my_score);
        header_my_score_num = (TextView) mHeaderView.findViewById(R.id.jp_detail_header_my_score_num);
        header_my_score_level = (TextView) mHeaderView.findViewById(R.id.jp_detail_header_my_score_level);

        header_issue_text = (TextView) mHeaderView.findViewById(R.id.jp_detail_header_issue_text);
        header_issue_num = (TextView) mHeaderView.findViewById(R.id.jp_detail_header_issue_num);
        header_issue_layout = mHeaderView.findViewById(R.id.jp_detail_header_issue_layout);


        header_teacher_icon = (ImageView) mHeaderView.findViewById(R.id.jp_detail_header_teacher_icon);
    }

    @Override
    public void initData() {
        requestData();
    }

    private void requestData() {
        // Both callbacks dismiss the dialog, on success after handleDate has run.
        UIUtil.showProgressDialog(this);
        RequestListener listener = new RequestListener() {
            @Override
            public void successBack(Object object) {
                // The listener expects the request to deliver a JPDetailBean; the cast throws
                // otherwise.
                JPDetailBean bean = (JPDetailBean) object;
                handleDate(bean);
                UIUtil.dismissProgressDialog();
            }

            @Override
            public void failBack(Object object) {
                UIUtil.dismissProgressDialog();
            }
        };
        JPDetailRequest request = new JPDetailRequest(this, listener);
        request.startRequest();
    }

    private void handleDate(JPDetailBean bean) {

    }

    @Override
    public void leftTitleButtonClick(View leftButton) {
        finish();
    }

    @Override
    public void rightTitleButtonClick(View rightButton) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a back press in the grading page, leave this page
        // open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 52:
                    // 评价提交成功后，该页面直接finish
                    setResult(RESULT_OK);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
}
