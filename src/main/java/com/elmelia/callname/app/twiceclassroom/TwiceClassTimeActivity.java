/*
 * Loads the class time slots of one lesson item once, through GetErLessonTimeRequest keyed by the
 * lesson_item_pk extra, and lists them. The text above the list depends on the lesson type in the
 * response.
 */
package com.elmelia.callname.app.twiceclassroom;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elmelia.bean.app.LessonTime;
import com.elmelia.bean.app.LessonTimeBean;
import com.elmelia.callname.R;
import com.elmelia.callname.TitleActivity;
import com.elmelia.callname.app.adapter.TimeAdapter;
import com.elmelia.request.app.twiceclassroom.GetErLessonTimeRequest;
import com.solrotec.net.RequestListener;

import java.util.ArrayList;
import java.util.List;

public class TwiceClassTimeActivity extends TitleActivity{
    private ListView listView;
    private TimeAdapter mAdapter;
    private List<LessonTime> list;
    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.list_view_text_one);
        setPageTitle(R.string.shouksj);
        setLeftBackground(R.drawable.zjt);
    }
    @Override
    public void initView() {
        listView = (ListView) findViewById(R.id.listView);
        textView = (TextView) findViewById(R.id.textview);
        // Filled only by the success callback in initData.
        list = new ArrayList<LessonTime>();
        mAdapter = new TimeAdapter(this);
        listView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        RequestListener listener = new RequestListener() {
            @Override
            public void successBack(Object object) {
                LessonTimeBean lb = (LessonTimeBean) object;
                List<LessonTime> data = lb.getTimeList();
                // If the response holds no time list, neither the rows nor the text above them are
                // set.
                if (data != null){
                    for (LessonTime lt:data) {
                        list.add(lt);
                    }
                    mAdapter.setList(list);
                    // Lesson type 1 selects the anzhou string; any other value selects budinshi.
                    if (lb.getLesson_type()==1){
                        textView.setText(getResources().getString(R.string.anzhou));
                    }else{
                        textView.setText(getResources().getString(R.string.budinshi));
                    }
                }
            }

            // On failure the list and the text stay empty.
            @Override
            public void failBack(Object object) {

            }
        };
        GetErLessonTimeRequest request = new GetErLessonTimeRequest(this,listener);
        request.setLesson_item_pk(getIntent().getStringExtra("lesson_item_pk"));
        request.startRequest();
    }

    @Override
    public void leftTitleButtonClick(View leftButton) {
        // The left title button closes this screen.
        finish();
    }

    @Override
    public void rightTitleButtonClick(View rightButton) {

    }
}
