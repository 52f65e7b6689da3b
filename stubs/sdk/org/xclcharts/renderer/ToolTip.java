// Stand-in for XCLCharts (not served): lines of text drawn once at a point on the next render.
package org.xclcharts.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class ToolTip {
	private float x, y;
	private final List<String> lines = new ArrayList<String>();
	private final List<Paint> paints = new ArrayList<Paint>();

	public void setCurrentXY(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void addToolTip(String text, Paint paint) {
		lines.add(text);
		paints.add(paint);
	}

	/** Draws the lines below each other at the current point, then forgets them. */
	public void draw(Canvas canvas) {
		float lineY = y;
		for (int i = 0; i < lines.size(); i++) {
			Paint p = paints.get(i);
			canvas.drawText(lines.get(i), x, lineY, p);
			lineY += p.getTextSize() + 4;
		}
		lines.clear();
		paints.clear();
	}
}
