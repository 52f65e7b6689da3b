// Stand-in for Baidu search SDK (not served): answers POI searches from the system property stub.poi.names
// (comma separated names), keeping those whose name contains the keyword, each placed at the set location
// (stub.location.latitude/longitude, city stub.location.city, address stub.location.address).
// The answer arrives on the main looper; no match answers RESULT_NOT_FOUND.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		final PoiResult result = new PoiResult();
		String keyword = option.keyword == null ? "" : option.keyword.trim();
		double lat = parse(System.getProperty("stub.location.latitude"));
		double lng = parse(System.getProperty("stub.location.longitude"));
		for (String name : System.getProperty("stub.poi.names", "").split(",")) {
			name = name.trim();
			if (name.length() == 0 || !name.contains(keyword)) {
				continue;
			}
			PoiInfo info = new PoiInfo();
			info.name = name;
			info.city = System.getProperty("stub.location.city", "");
			info.address = System.getProperty("stub.location.address", "");
			info.location = new LatLng(lat, lng);
			result.getAllPoi().add(info);
		}
		if (result.getAllPoi().isEmpty()) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}

	private static double parse(String value) {
		try {
			return value == null ? 0 : Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
