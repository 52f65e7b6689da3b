/*
 * Shows a form to add a new practice work place or to change an existing one. When the intent
 * carries a PracAdressBean under the key "PracAdressBean", initData fills the fields and sets the
 * change title, and submit sends a change request for that record. Otherwise it sends an add
 * request. Either request needs a unit name and an address, always sends is_default as "0", and
 * finishes with RESULT_OK on success.
 */
package com.elmelia.callname.app.practice;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.elmelia.App;
import com.elmelia.bean.app.PracAdressBean;
import com.elmelia.callname.R;
import com.elmelia.request.app.practice.AddPracticeAddrsRequest;
import com.elmelia.request.app.practice.ChangePracAddresRequest;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;

public class AddWorkPlaceActivity extends BaseActivity {
	/**
	 * Eight inputs, each read into the request field of the same meaning on submit; only
	 * shixi_dwmz and shixi_dz must be non-empty.
	 */
	private EditText shixi_dwmz, shixi_dz, shixi_lxr, shixi_zw, shixi_lxdh, shixi_sxbm, shixi_sxgw, shixi_gwzc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.add_workpalce_layout);
		setLeftBackground(R.drawable.zjt);
		setRightText(R.string.sure);

	}

	@Override
	public void initView() {
		shixi_dwmz = (EditText) findViewById(R.id.shixi_dwmz);
		shixi_dz = (EditText) findViewById(R.id.shixi_dz);
		shixi_lxr = (EditText) findViewById(R.id.shixi_lxr);
		shixi_zw = (EditText) findViewById(R.id.shixi_zw);
		shixi_lxdh = (EditText) findViewById(R.id.shixi_lxdh);
		shixi_sxbm = (EditText) findViewById(R.id.shixi_sxbm);
		shixi_sxgw = (EditText) findViewById(R.id.shixi_sxgw);
		shixi_gwzc = (EditText) findViewById(R.id.shixi_gwzc);
	}

	@Override
	public void initData() {
		// The presence of this extra decides the mode for the screen's lifetime: both the title
		// chosen here and the request type on submit depend on pb being null or not.
		pb = (PracAdressBean) getIntent().getSerializableExtra("PracAdressBean");
		if (pb != null) {
			setPageTitle(R.string.xgsxdw);
			shixi_dwmz.setText(pb.getCorp_name());
			shixi_dz.setText(pb.getCorp_addr());
			shixi_lxr.setText(pb.getCorp_manager());
			shixi_zw.setText(pb.getCorp_post());
			shixi_lxdh.setText(pb.getCorp_cont());

			shixi_sxbm.setText(pb.getCorp_dept());
			shixi_sxgw.setText(pb.getUser_station());
			shixi_gwzc.setText(pb.getStation_none());
		} else {
			setPageTitle(R.string.xzsxdw);
		}

	}

	/**
	 * The record being changed, or null when adding a new one.
	 */
	private PracAdressBean pb;

	@Override
	public void leftTitleButtonClick(View leftButton) {
		finish();
	}

	@Override
	public void rightTitleButtonClick(View rightButton) {
		String dwmz = shixi_dwmz.getText().toString();
		// Validation stops at the first empty required field, name before address, and nothing is
		// sent.
		if (TextUtils.isEmpty(dwmz)) {
			Tools.Toast(getString(R.string.danwei_name_is_null), false);
			return;
		}
		String dizhi = shixi_dz.getText().toString();
		if (TextUtils.isEmpty(dizhi)) {
			Tools.Toast(getString(R.string.qing_xiantian_adress), false);
			return;
		}
		// One listener serves both requests. On failure it does nothing, so the form stays open
		// with its input for another try.
		RequestListener listener = new RequestListener() {

			@Override
			public void successBack(Object object) {
				setResult(Activity.RESULT_OK);
				finish();
			}

			@Override
			public void failBack(Object object) {

			}

		};
		if (pb != null) {
			// 修改
			ChangePracAddresRequest request = new ChangePracAddresRequest(this, listener);
			// The record key tells the change request which stored work place to overwrite; the
			// remaining fields are sent in full, including empty ones.
			request.setPk_exer_addrs(pb.getPk_exer_addrs());
			request.setCorp_addr(dizhi);
			request.setIs_default("0");
			request.setCorp_cont(shixi_lxdh.getText().toString());
			request.setCorp_name(dwmz);
			request.setCorp_dept(shixi_sxbm.getText().toString());
			request.setUser_station(shixi_sxgw.getText().toString());
			request.setStation_none(shixi_gwzc.getText().toString());
			request.setCorp_manager(shixi_lxr.getText().toString());
			request.setCorp_post(shixi_zw.getText().toString());
			request.startRequest();
		} else {
			// 添加
			AddPracticeAddrsRequest request = new AddPracticeAddrsRequest(this, listener);
			request.setCorp_addr(dizhi);
			request.setIs_default("0");
			request.setCorp_cont(shixi_lxdh.getText().toString());
			request.setCorp_name(dwmz);
			request.setCorp_dept(shixi_sxbm.getText().toString());
			request.setUser_station(shixi_sxgw.getText().toString());
			request.setStation_none(shixi_gwzc.getText().toString());
			request.setCorp_manager(shixi_lxr.getText().toString());
			request.setCorp_post(shixi_zw.getText().toString());
			request.startRequest();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, so the app-wide floating view is hidden each time
		// it comes to the front.
		App.instance.removeFloatView();
	}
}
