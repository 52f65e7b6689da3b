/*
 * Shows one points-exchange commodity fetched from the server by the "pk_community_id" extra.
 * initView binds the views, initData sends the request, and the success callback fills the name,
 * counts, texts and both pictures from the returned bean. A failed request or a null bean leaves
 * the page as laid out.
 */
package com.elmelia.callname.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmelia.bean.user.IntegralCommodityTwo;
import com.elmelia.callname.R;
import com.elmelia.request.user.GetIntegralActivityCommodityRequest;
import com.solrotec.net.RequestListener;
import com.solrotec.view.BaseActivity;
import com.squareup.picasso.Picasso;

/**
 * 商品详情: the commodity of extra "pk_community_id" (M_Integral_Commodity_View): picture, name,
 * points needed, quantity left, introduction, content picture and sponsor.
 */
public class IntegralCommodityActivity extends BaseActivity {

	private ImageView mLogoIv, mContentIv;
	private TextView mNameTv, mCreditsTv, mRemainingTv, mIntroductionTv, mSponsorTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.activity_integral_commodity);
		setPageTitle(R.string.integral_commodity_title);
		setLeftBackground(R.drawable.zjt);
	}

	@Override
	public void initView() {
		mLogoIv = (ImageView) findViewById(R.id.integral_commodity_logo);
		mContentIv = (ImageView) findViewById(R.id.integral_commodity_content_pic);
		mNameTv = (TextView) findViewById(R.id.integral_commodity_name);
		mCreditsTv = (TextView) findViewById(R.id.integral_commodity_credits);
		mRemainingTv = (TextView) findViewById(R.id.integral_commodity_remaining);
		mIntroductionTv = (TextView) findViewById(R.id.integral_commodity_introduction);
		mSponsorTv = (TextView) findViewById(R.id.integral_commodity_sponsor);
	}

	@Override
	public void initData() {
		GetIntegralActivityCommodityRequest request = new GetIntegralActivityCommodityRequest(this, new RequestListener() {
			@Override
			public void successBack(Object object) {
				IntegralCommodityTwo bean = (IntegralCommodityTwo) object;
				if (bean != null) {
					mNameTv.setText(bean.getCommodity_name());
					// Credits and remaining quantity are formatted into string resources rather
					// than set as raw numbers.
					mCreditsTv.setText(getString(R.string.integral_commodity_credits, bean.getExchange_credits()));
					mRemainingTv.setText(getString(R.string.integral_commodity_remaining, bean.getRemaining_quantity()));
					mIntroductionTv.setText(bean.getIntroduction_content());
					// With no sponsor object the sponsor text keeps its layout value.
					if (bean.getSponsor() != null) {
						mSponsorTv.setText(bean.getSponsor().getSponsor_name());
					}
					setPic(mLogoIv, bean.getLogo_picture_url());
					setPic(mContentIv, bean.getContent_picture_url());
				}
			}

			// Failures do nothing here; the page simply stays unfilled.
			@Override
			public void failBack(Object object) {
			}
		});
		// The id must be set before startRequest, which sends the request.
		request.setPk_community_id(getIntent().getStringExtra("pk_community_id"));
		request.startRequest();
	}

	/** Loads the first of the comma-separated picture urls. */
	private void setPic(ImageView view, String urls) {
		// Null or empty urls leave the image unchanged; "a.jpg,b.jpg" loads only a.jpg, and a
		// single url without commas loads as is.
		if (!TextUtils.isEmpty(urls)) {
			Picasso.with(this).load(urls.split(",")[0]).into(view);
		}
	}

	@Override
	public void leftTitleButtonClick(View leftButton) {
		finish();
	}

	/**
	 * The right title button has no action on this page.
	 */
	@Override
	public void rightTitleButtonClick(View rightButton) {
	}
}
