// Stand-in for Baidu map SDK (not served): the map controller; keeps the overlays and status it is given, draws nothing.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
	private MapStatusUpdate status;
	private MyLocationConfiguration myLocationConfiguration;

	public void setMapStatus(MapStatusUpdate update) {
		this.status = update;
	}

	public void animateMapStatus(MapStatusUpdate update) {
		this.status = update;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		this.myLocationConfiguration = configuration;
	}

	public void addOverlay(OverlayOptions options) {
		overlays.add(options);
	}

	public void clear() {
		overlays.clear();
	}
}
