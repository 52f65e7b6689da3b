// Stand-in for XCLCharts (not served): dp to pixel conversion.
package org.xclcharts.common;

import android.content.Context;

public class DensityUtil {
	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
