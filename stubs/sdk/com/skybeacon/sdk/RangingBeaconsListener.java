// Stand-in for SKYBeacon SDK (not served): receives the beacons a ranging scan found (lists of SKYBeacon).
package com.skybeacon.sdk;

import com.skybeacon.sdk.locate.SKYRegion;

import java.util.List;

public interface RangingBeaconsListener {
	void onRangedBeacons(SKYRegion region, List beacons);

	void onRangedBeaconsMultiIDs(SKYRegion region, List beacons);

	void onRangedNearbyBeacons(SKYRegion region, List beacons);
}
