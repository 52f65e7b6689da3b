/*
 * Lists the members of a class group and returns the tapped row. A fixed first row comes first;
 * members from the reply are then appended to two parallel lists that share row positions.
 * mAdapter is created in initView and used in the reply callback, so initView must have run before
 * a reply arrives.
 */
package com.elmelia.callname.source;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elmelia.bean.user.GroupBean;
import com.elmelia.bean.user.UserBean;
import com.elmelia.callname.R;
import com.elmelia.request.user.GetGroupInfoRequest;
import com.solrotec.net.RequestListener;
import com.solrotec.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one student of a class. The class group comes in as CLASS_BEAN_TAG (its eas id); the
 * members are loaded with GetGroupInfoRequest. The first row "全部" means no student. The chosen
 * name and pk go back as NAME_TAG and USER_PK.
 */
public class StudentSelectActivity extends BaseActivity {

    private ListView mListView;
    /**
     * Parallel to userPks: index i in both lists describes the same row.
     */
    private List<String> names = new ArrayList<String>();
    private List<String> userPks = new ArrayList<String>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.activity_student_select);
        setPageTitle("选择学生");
        setLeftBackground(R.drawable.zjt);
    }

    @Override
    public void initView() {
        mListView = (ListView) findViewById(R.id.student_list);
        names.add("全部");
        // This empty pk pairs with the first row and is what the caller receives for it.
        userPks.add("");
        // The adapter shows the names list itself, so adding to names and then calling
        // notifyDataSetChanged is how new rows appear.
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("NAME_TAG", names.get(position));
                // Both values come from the same index, so they always belong to one row.
                data.putExtra("USER_PK", userPks.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        GetGroupInfoRequest request = new GetGroupInfoRequest(this, new RequestListener() {
            @Override
            public void successBack(Object object) {
                GroupBean bean = (GroupBean) object;
                // A null reply or a null member list leaves only the first row. failBack does the
                // same and shows no message.
                if (bean != null && bean.getMemberList() != null) {
                    for (UserBean user : bean.getMemberList()) {
                        if (user.getUserRole() != 2) {
                            continue; // 只列学生
                        }
                        names.add(user.getUserName());
                        userPks.add(user.getUserPk());
                    }
                    // Refreshed once after the loop rather than once per member.
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failBack(Object object) {
            }
        });
        // The group id is the CLASS_BEAN_TAG string extra; if that extra is missing, null is
        // passed.
        request.setGroupId(getIntent().getStringExtra("CLASS_BEAN_TAG"));
        request.startRequest();
    }

    @Override
    public void leftTitleButtonClick(View leftButton) {
        finish();
    }

    @Override
    public void rightTitleButtonClick(View rightButton) {
    }
}
