/*
 * Shows the result page after a points-exchange item is redeemed, and lets the user submit a
 * delivery address for official items. initData reads three intent extras and passes them to
 * requestSucceedData, which fetches the redemption details and hands them to initDatas to fill the
 * page. Depending on the item source, initDatas shows either the official form or the school
 * pickup details. The submit button checks the three fields, then calls requestData, which posts
 * them with the community and item ids kept from initData. On success it closes the page with
 * result code 12.
 */
package com.elmelia.callname.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmelia.bean.user.IntegralDetailConvertSucceed;
import com.elmelia.callname.R;
import com.elmelia.request.user.GetIntegralActivityAddressRequest;
import com.elmelia.request.user.GetIntegralActivityConvertSucceedRequest;
import com.elmelia.util.NoDoubleClickListener;
import com.squareup.picasso.Picasso;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.UIUtil;

/** ======== 兑换成功页面 ======== */
public class ConvertSucceedActivity extends BaseActivity {

	private TextView mIntroductionTv;
	private TextView mNameTv;  //商品名称
	private TextView mCreditsTv;  //商品积分
	private TextView mCountTv;  // 提供方
	private ImageView mIconIv;  // logo图
	/**
	 * The school and official layouts are toggled together in initDatas, so for source 0 or 1
	 * exactly one of them is visible.
	 */
	private View mSchoolV;  //学校布局
	private View mOfficialV;  // 官方布局

	private TextView mAddressTv;
	private TextView mTimeTv;
	private TextView mInfoTv;


	private EditText mAddressEt;
	private EditText mNameEt;
	private EditText mPhoneEt;

	/**
	 * Set from the intent in initData and read again in requestData, so the submit request uses
	 * the same ids as the detail request.
	 */
	private String pk_community_id;
	private String pk_item_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.activity_convert_succeed);
		setPageTitle("兑换成功");
		setLeftBackground(R.drawable.zjt);
	}

	@Override
	public void initView() {
		mIntroductionTv = (TextView) findViewById(R.id.convert_succeed_introduction);
		mNameTv = (TextView) findViewById(R.id.convert_succeed_name);
		mCreditsTv = (TextView) findViewById(R.id.convert_succeed_credits);
		mCountTv = (TextView) findViewById(R.id.convert_succeed_count);
		mIconIv = (ImageView) findViewById(R.id.convert_succeed_pic);

		mSchoolV = findViewById(R.id.convert_succeed_school_layout);
		mOfficialV = findViewById(R.id.convert_succeed_official_layout);

		mAddressEt = (EditText) findViewById(R.id.convert_succeed_official_address);
		mNameEt = (EditText) findViewById(R.id.convert_succeed_official_name);
		mPhoneEt = (EditText) findViewById(R.id.convert_succeed_official_phone);

		mAddressTv = (TextView) findViewById(R.id.convert_succeed_school_address);
		mTimeTv = (TextView) findViewById(R.id.convert_succeed_school_time);
		mInfoTv = (TextView) findViewById(R.id.convert_succeed_school_info);

		//提交
		findViewById(R.id.convert_succeed_official_click).setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				String address = mAddressEt.getText().toString();
				String phone = mPhoneEt.getText().toString();
				String name = mNameEt.getText().toString();

				// Fields are checked in the order address, name, phone, and only the first empty
				// one is reported; a field holding only spaces still passes TextUtils.isEmpty.
				if (TextUtils.isEmpty(address)) {
					Tools.Toast("请填写邮寄地址", false);
					return;
				} else if (TextUtils.isEmpty(name)) {
					Tools.Toast("请输入收货人姓名", false);
					return;
				} else if (TextUtils.isEmpty(phone)) {
					Tools.Toast("请输入手机号码", false);
					return;
				}
				// Argument order matches requestData's parameters: address to get_community_place,
				// name to contacts, phone to telephone.
				requestData(address, name, phone);
			}
		});
	}

	@Override
	public void initData() {
		Intent  intent = getIntent();
		String commodity_source = intent.getStringExtra("commodity_source");
		pk_community_id = intent.getStringExtra("pk_community_id");
		pk_item_code = intent.getStringExtra("pk_item_code");
		requestSucceedData(commodity_source, pk_community_id, pk_item_code);
	}


	@Override
	public void leftTitleButtonClick(View leftButton) {
		finish();
	}

	@Override
	public void rightTitleButtonClick(View rightButton) {

	}

	/**
	 * 加载 提交成功页面数据
	 * @param commodity_source  商品来源
	 * @param pk_community_id 社区id
	 * @param pk_item_code  商品code
	 */
	private void requestSucceedData(String commodity_source,String pk_community_id,String pk_item_code) {
		// All three values must be non-empty; if any is missing, no request is sent and the page
		// stays blank apart from the toast.
		if(TextUtils.isEmpty(pk_item_code) || TextUtils.isEmpty(pk_community_id) || TextUtils.isEmpty(commodity_source)) {
			Tools.Toast("参数错误,请返回重试。", false);
			return;
		}

		UIUtil.showProgressDialog(ConvertSucceedActivity.this);

		RequestListener listener = new RequestListener() {
			@Override
			public void successBack(Object object) {
				UIUtil.dismissProgressDialog();
				IntegralDetailConvertSucceed bean = (IntegralDetailConvertSucceed) object;
				// The try covers only initDatas, so a bad field such as a non-numeric
				// commodity_source is logged and the page is left partly filled instead of
				// crashing.
				try {
					initDatas(bean);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failBack(Object object) {
				UIUtil.dismissProgressDialog();
			}
		};
		GetIntegralActivityConvertSucceedRequest request = new GetIntegralActivityConvertSucceedRequest(this, listener);
		request.setCommodity_source(commodity_source);
		request.setPk_community_id(pk_community_id);
		request.setPk_item_code(pk_item_code);
		request.startRequest();

	}

	/**
	 * 初始化成功页面数据
	 * @param bean 兑换成功数据
	 */
	private void initDatas(IntegralDetailConvertSucceed bean) {
		mIntroductionTv.setText("恭喜您,抢兑成功");
		mNameTv.setText(bean.getCommodity_name());
		mCreditsTv.setText(String.format("%s积分", bean.getExchange_credits()));
		// The source code picks the layout: 0 gives the official form, 1 gives school pickup. Any
		// other number changes neither layout nor the provider text, but the logo is still set.
		int source = Integer.parseInt(bean.getCommodity_source());

		String address = bean.getGet_community_place();
		String phone = bean.getTelephone();
		String name = bean.getContacts();
		if(source == 0) {
			mCountTv.setText("示例平台提供");
			mOfficialV.setVisibility(View.VISIBLE);
			mSchoolV.setVisibility(View.GONE);
			// Only non-empty server values prefill the form, so an empty value leaves the field
			// for the user to type in.
			if(!TextUtils.isEmpty(address))
				mAddressEt.setText(address);
			if(!TextUtils.isEmpty(phone))
				mPhoneEt.setText(phone);
			if(!TextUtils.isEmpty(name))
				mNameEt.setText(name);

		} else if(source == 1) {
			mCountTv.setText("学校提供");
			mSchoolV.setVisibility(View.VISIBLE);
			mOfficialV.setVisibility(View.GONE);
			// The pickup place comes from the same get_community_place field that prefills the
			// official address input.
			mAddressTv.setText(String.format("领取地点 : %s", address));
			mTimeTv.setText(String.format("截止时间 : %s", bean.getUser_exchange_time()));
			mInfoTv.setText(String.format("领取说明 : %s", bean.getRemarks()));
		}
		setPic(bean.getLogo_picture_url());
	}

	/**
	 * 设置logo图片
	 */
	private void setPic(String urls) {
		if(!TextUtils.isEmpty(urls)) {
			// The URL field may hold several comma-separated addresses, and only the first is
			// loaded; for "a.jpg,b.jpg" only "a.jpg" is shown.
			String url[] = urls.split(",");
			Picasso.with(this).load(url[0]).into(mIconIv);
		}
	}

	/**
	 * 提交填写的收货信息
	 * @param get_community_place 收货地址
	 * @param contacts  联系人姓名
	 * @param telephone   联系电话
	 */

	private void requestData(String get_community_place,String contacts,String telephone) {
		// The ids come from the fields set in initData, not from the form.
		if(TextUtils.isEmpty(pk_community_id) || TextUtils.isEmpty(pk_item_code)) {
			Tools.Toast("参数错误,请返回重试。", false);
			return;
		}

		UIUtil.showProgressDialog(ConvertSucceedActivity.this);

		RequestListener listener = new RequestListener() {
			@Override
			public void successBack(Object object) {
				UIUtil.dismissProgressDialog();
				// The success payload is treated as a message string and shown as a toast before
				// the page closes with result code 12.
				Tools.Toast((String)object, false);
				setResult(12);
				finish();
			}

			@Override
			public void failBack(Object object) {
				UIUtil.dismissProgressDialog();
			}
		};
		GetIntegralActivityAddressRequest request = new GetIntegralActivityAddressRequest(this, listener);
		request.setGet_community_place(get_community_place);
		request.setContacts(contacts);
		request.setTelephone(telephone);
		request.setPk_item_code(pk_item_code);
		request.setPk_community_id(pk_community_id);
		request.startRequest();
	}

}
