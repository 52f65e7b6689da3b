/*
 * Grading form with three target rows, a comment box, an anonymity checkbox and a confirm button.
 * Tapping row i opens JPTargetActivity with "position" i under request code 1, and the returned
 * score is shown on that row as "N分". Confirm starts JPGradeFinishActivity under code 52, and its
 * RESULT_OK is passed back to the caller before this page finishes. This matches the code-52
 * handling in JPDetailActivity.
 */
package com.elmelia.callname.app.jiaoping;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmelia.callname.R;
import com.solrotec.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class JPGradeActivity extends BaseActivity {

    private LinearLayout mLayout;
    /**
     * Indexed by row number, so the "position" extra sent to JPTargetActivity maps directly to an
     * entry here.
     */
    private List<TextView> textViewList = new ArrayList<>();
    private EditText editText;
    private CheckBox mAnonymityTv;
    private TextView mEnsureTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.activity_jp_grade_layout);
        setLeftBackground(R.drawable.zjt);
        setPageTitle("我要评价");
    }

    @Override
    public void initView() {
        mLayout = (LinearLayout) findViewById(R.id.jp_grade_target_layout);
        editText = (EditText) findViewById(R.id.jp_grade_edit);
        mAnonymityTv = (CheckBox) findViewById(R.id.jp_grade_anonymity);
        findViewById(R.id.jp_grade_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitData();
            }
        });
        // The row count is fixed at 3, so positions range over 0 to 2.
        for (int i = 0; i < 3; i++) {
            FrameLayout layout = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.item_jp_detail_list, null);
            ((TextView) layout.findViewById(R.id.jp_detail_list_name)).setText("");
            ((TextView) layout.findViewById(R.id.jp_detail_list_code)).setText("");
            TextView score = (TextView) layout.findViewById(R.id.jp_detail_list_score);
            score.setText("请您打分");
            textViewList.add(score);
            // A final copy of the loop index, because the anonymous listener can only capture an
            // effectively final variable.
            final int finalI = i;
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(JPGradeActivity.this, JPTargetActivity.class).putExtra("position", finalI), 1);
                }
            });
            mLayout.addView(layout);
        }
    }

    @Override
    public void initData() {

    }

    private void submitData() {
        // TODO 这里要获取匿名提交，还有要提交评论，这样才能写跳转
        startActivityForResult(new Intent(this, JPGradeFinishActivity.class), 52);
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
        // Only RESULT_OK results are handled; a cancelled target or finish screen changes nothing.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        // -1 marks a result without a position, and the check below skips it.
                        int position = data.getIntExtra("position", -1);
                        // A missing score defaults to 0. For example, position 2 with score 85 shows
                        // "85分" on the third row.
                        int score = data.getIntExtra("score", 0);
                        // 没有 position 就不管了
                        // TODO 如果要保存打分的信息就在这里保存
                        if (position >= 0) {
                            // position must be below textViewList.size(), which is 3.
                            textViewList.get(position).setText(score + "分");
                        }
                    }
                    break;
                case 52:
                    // 提交成功
                    setResult(RESULT_OK);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

}
