/*
 * Shows attendance statistics for one practice on two swipeable pages: a list of records and a
 * ring chart of counts. initData loads the list when a practice key was passed, and the counts are
 * requested each time the chart page is selected. Tapping between pages recolours the two header
 * labels and swaps their indicator images, so the page order in initView must match the indexes
 * used in the page listener and in setview.
 */
package com.elmelia.callname.app.practice;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elmelia.bean.app.PraCountBean;
import com.elmelia.callname.R;
import com.elmelia.callname.app.adapter.PraCountAdapter;
import com.elmelia.request.app.practice.GetParcticeCountDataRequestForStu;
import com.elmelia.request.app.practice.GetParcticeDetailDataRequestForStu;
import com.solrotec.net.RequestListener;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.RingView;
import com.solrotec.view.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PracticeCountActivity extends BaseActivity {
	private ViewPager viewpager;
	private ViewPagerAdapter viewpagerAdapter;
	/**
	 * The two header labels, recoloured by setview to show which page is selected.
	 */
	private TextView tubiao, liebiao;
	/**
	 * Indicator images whose drawables setview swaps between pages.
	 */
	private ImageView d, d_1;
	private ListView listview;
	private RingView ringview;
	private TextView common;// 正常
	private TextView leave_before;
	private TextView late;
	private TextView leave;
	private TextView absent;// 旷课
	private TextView count_time;

	private String praticepk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.activity_practice_count_layout);
		setPageTitle(R.string.kqtj);
		setLeftBackground(R.drawable.zjt);
	}

	@Override
	public void initView() {
		count_time = (TextView) findViewById(R.id.count_time);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		tubiao = (TextView) findViewById(R.id.chuqin);
		liebiao = (TextView) findViewById(R.id.jiaoping);
		d = (ImageView) findViewById(R.id.chuqin_bg);
		d_1 = (ImageView) findViewById(R.id.jiaoping_bg);

		// The order of adding sets the page index: the list is page 0 and the ring chart is page
		// 1, which the position checks below rely on.
		ArrayList<View> views = new ArrayList<View>();
		View view2 = LayoutInflater.from(this).inflate(
				R.layout.detail_view_list, null);
		listview = (ListView) view2.findViewById(R.id.count_list);
		views.add(view2);
		View view1 = LayoutInflater.from(this).inflate(
				R.layout.count_circle_view, null);
		ringview = (RingView) view1.findViewById(R.id.ringView);
		common = (TextView) view1.findViewById(R.id.common);
		leave_before = (TextView) view1.findViewById(R.id.leave_before);
		late = (TextView) view1.findViewById(R.id.late);
		leave = (TextView) view1.findViewById(R.id.leave);
		absent = (TextView) view1.findViewById(R.id.absent);
		views.add(view1);
		viewpagerAdapter = new ViewPagerAdapter(views);
		viewpager.setAdapter(viewpagerAdapter);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				setview(position);
				// Counts are fetched again on every visit to page 1, with no caching, so the ring
				// stays empty until the user swipes to it.
				if(position==1){
					getCountData();
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}

	protected void getDetailData() {
		RequestListener listener = new RequestListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void successBack(Object object) {
				List<PraCountBean> infolist = (List<PraCountBean>) object;
				setlist(infolist);

			}

			@Override
			public void failBack(Object object) {
			}
		};
		GetParcticeDetailDataRequestForStu request = new GetParcticeDetailDataRequestForStu(
				this, listener);
		request.setPracticepk(praticepk);
		request.startRequest();

	}

	protected void setlist(List<PraCountBean> infolist) {
		// A null result leaves whatever adapter the list already had.
		if (infolist != null) {
			PraCountAdapter madapter = new PraCountAdapter(this, infolist);
			listview.setAdapter(madapter);
		}

	}

	/**
	 * The selected page's label gets color_ff9600 and the other gets color_333333, and the d and
	 * d_1 images trade drawables in the same way.
	 */
	protected void setview(int position) {
		switch (position) {
		case 0:
			tubiao.setTextColor(getResources().getColor(R.color.color_ff9600));
			liebiao.setTextColor(getResources().getColor(R.color.color_333333));
			d.setImageDrawable(getResources().getDrawable(R.drawable.d_1));
			d_1.setImageDrawable(getResources().getDrawable(R.drawable.d));
			break;
		case 1:
			tubiao.setTextColor(getResources().getColor(R.color.color_333333));
			liebiao.setTextColor(getResources().getColor(R.color.color_ff9600));
			d.setImageDrawable(getResources().getDrawable(R.drawable.d));
			d_1.setImageDrawable(getResources().getDrawable(R.drawable.d_1));
			break;

		}

	}

	@Override
	public void initData() {
		praticepk = getIntent().getStringExtra("praticepk");
		// An empty key skips only the list request; getCountData later sends the key unchecked.
		if (!TextUtils.isEmpty(praticepk)) {
			getDetailData();
		}
		String date = getIntent().getStringExtra("date");
		// The date is the start date passed by PracticeActivity, followed by a fixed suffix.
		count_time.setText(date + " 至今");
	}

	private void getCountData() {
		RequestListener listener = new RequestListener() {

			@Override
			public void successBack(Object object) {
				PraCountBean bean = (PraCountBean) object;
				setRingView(bean);
			}

			@Override
			public void failBack(Object object) {
			}
		};
		GetParcticeCountDataRequestForStu request = new GetParcticeCountDataRequestForStu(
				this, listener);
		request.setPracticepk(praticepk);
		request.startRequest();

	}

	protected void setRingView(PraCountBean bean) {
		if (bean != null) {
			// The five counts keep a fixed index order (common, leave_before, late, leave, absent)
			// that lines up by index with the colours given at the end. Each count is parsed with
			// Integer.parseInt, so a non-numeric value throws before the ring is updated.
			int data[] = new int[5];
			// 正常
			data[0] = Integer.parseInt(bean.getCommon());
			common.setText(bean.getCommon());
			data[1] = Integer.parseInt(bean.getLeave_before());
			leave_before.setText(bean.getLeave_before());
			data[2] = Integer.parseInt(bean.getLate());
			late.setText(bean.getLate());
			data[3] = Integer.parseInt(bean.getLeave());
			leave.setText(bean.getLeave());
			// 旷课
			data[4] = Integer.parseInt(bean.getAbsent());
			absent.setText(bean.getAbsent());
			ringview.setData(data, "");
			ringview.setRingRW(40, 75);
			ringview.setColor(new int[] { 0xFF82DD64, 0xFFFF00FF, 0xFFF79C59,
					0xFFFF3279, 0xFFFF0000 });
		}
	}

	@Override
	public void leftTitleButtonClick(View leftButton) {
		finish();

	}

	@Override
	public void rightTitleButtonClick(View rightButton) {

	}

}
