/*
 * Lets the user pick a place. It finds the current city, runs a Baidu POI keyword search inside
 * that city and returns the tapped result to the caller. onCreate builds the views and the
 * PoiSearch, then getLocation shows a progress dialog until a fix with positive latitude and
 * longitude sets city. Each search action sends the box text with city; results replace poilist
 * and the adapter, and a search error asks for the location again. Choosing a row sets RESULT_OK
 * with the PoiInfo extra and finishes.
 */
package com.elmelia.callname.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.elmelia.callname.R;
import com.elmelia.callname.app.activity.adapter.AdressAdapter;
import com.solrotec.utils.GetLaLo;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.UIUtil;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class SerachAdressActivity extends BaseActivity
{
	private EditText search_view;
	private TextView search_view_text;
	private View search;
	private ListView list;
	private AdressAdapter mAdapter;
	private PoiSearch poiSearch;
	private PoiCitySearchOption poiCitySearchOption;

	/**
	 * Results of the last successful search, read by list position in the row click handler; null
	 * until a search succeeds.
	 */
	private List<PoiInfo> poilist;

	private View remind_layout;
	private TextView remind_text;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activty_search_adress_layout);
		initView();
		initData();
		getLocation();
	}

	@Override
	public void initView()
	{
		// Created in initView, so it exists before any search action and before onDestroy releases
		// it.
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(onGetPoiSearchResultListener);
		
		search_view = (EditText) findViewById(R.id.search_view);
		search_view_text = (TextView) findViewById(R.id.search_view_text);
		remind_layout = findViewById(R.id.remind_layout);
		remind_text = (TextView) findViewById(R.id.remind_text);
		search_view.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2)
			{
				boolean ret = false;
				if (arg1 == EditorInfo.IME_ACTION_SEARCH)
				{
					// An empty box only shows a toast; no search is sent.
					if (TextUtils.isEmpty(search_view.getText().toString()))
					{
						Tools.Toast(getString(R.string.not_null), false);
					}
					else
					{
						String keySring = search_view.getText().toString();
						Tools.log("key："+city);

						// city stays "" until getLocation gets a usable fix, and a search before
						// that sends that empty city.
						poiCitySearchOption = new PoiCitySearchOption().city(city).keyword(keySring);
						poiSearch.searchInCity(poiCitySearchOption);
					}
					ret = true;
				}
				return ret;
			}
		});
		search_view.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
			{
				// An empty box sets the label GONE, which frees its space. Any text sets it
				// INVISIBLE, which hides it but keeps its space.
				if (TextUtils.isEmpty(search_view.getText().toString()))
				{
					search_view_text.setVisibility(View.GONE);
				}
				else
				{
					search_view_text.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
			{
			}

			@Override
			public void afterTextChanged(Editable arg0)
			{
				// The same rule is applied again once the edit is complete.
				if (TextUtils.isEmpty(search_view.getText().toString()))
				{
					search_view_text.setVisibility(View.GONE);
				}
				else
				{
					search_view_text.setVisibility(View.INVISIBLE);
				}
				
			}
		});
		search = findViewById(R.id.search_btn);
		search.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// This button closes the screen without setting a result, so the caller receives
				// RESULT_CANCELED.
				finish();
			}
		});
		list = (ListView) findViewById(R.id.search_list);
		mAdapter = new AdressAdapter(this);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// poilist is the list last given to mAdapter, so the row position maps to the same
				// PoiInfo.
				PoiInfo poiInfo =  poilist.get(position);
				// The caller reads the chosen place from the "PoiInfo" extra.
				setResult(RESULT_OK, new Intent().putExtra("PoiInfo", poiInfo));
				finish();
			}
		});
	}

	/**
	 * Handles search replies. Only the plain POI result is used; indoor and detail replies are
	 * ignored.
	 */
	private OnGetPoiSearchResultListener onGetPoiSearchResultListener = new OnGetPoiSearchResultListener()
	{
		@Override
		public void onGetPoiIndoorResult(PoiIndoorResult arg0)
		{
		}

		@Override
		public void onGetPoiResult(PoiResult arg0)
		{
			// Any error code shows a toast and restarts the location lookup, which shows the
			// progress dialog again. The previous results stay listed.
			if (arg0.error != SearchResult.ERRORNO.NO_ERROR)
			{
				Tools.Toast("定位失败",false);
				getLocation();
			}
			else
			{
				poilist = arg0.getAllPoi();
				mAdapter.setList(poilist);
			}
		}

		@Override
		public void onGetPoiDetailResult(PoiDetailResult arg0)
		{
		}
	};

	@Override
	public void initData()
	{
	}

	@Override
	public void leftTitleButtonClick(View leftButton)
	{
		Tools.closeKeyBoard(this);
		// The POI search is destroyed in onDestroy on every exit path.
		finish();
	}

	@Override
	protected void onDestroy()
	{
		poiSearch.destroy();
		super.onDestroy();
	}

	@Override
	public void rightTitleButtonClick(View rightButton)
	{
	}
	/**
	 * City name used for searches; getLocation fills it.
	 */
	private String city = "";
	public void getLocation()
	{
		// The dialog is dismissed only in the fix branch below, so a fix with a zero or negative
		// coordinate leaves it showing.
		UIUtil.showProgressDialog(SerachAdressActivity.this);
		new GetLaLo(this, new Observer()
		{
			@Override
			public void update(Observable arg0, Object arg1)
			{
				BDLocation bdLocation = (BDLocation) arg1;

				// The fix is accepted only when neither coordinate is zero or negative. For
				// example, latitude 0 with longitude 0 is skipped, and city keeps its value.
				if (!(bdLocation.getLatitude() <= 0) && !(bdLocation.getLongitude() <= 0))
				{
					LatLng sourceLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
					 CoordinateConverter converter  = new CoordinateConverter();
					 converter.coord(sourceLatLng);
					 converter.from(CoordinateConverter.CoordType.COMMON);
					 // The converted coordinates are only logged; city comes from the unconverted
					 // BDLocation.
					 LatLng desLatLng = converter.convert();
					 
					 
					 double log = desLatLng.latitude;
					 double lat = desLatLng.longitude;
					 
					Tools.log("经度" + log + "\n" + lat + "\n" + bdLocation.getAddrStr());
					city = Tools.getCurrentCity(bdLocation);
					
					UIUtil.dismissProgressDialog();
				}
			}
		});
	}

}
