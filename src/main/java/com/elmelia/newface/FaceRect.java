/*
 * Holds one face result: two point arrays, two bounding rectangles and a score, with toString
 * reporting bound only.
 */
package com.elmelia.newface;

import android.graphics.Point;
import android.graphics.Rect;

public class FaceRect {
    public Point[] point;
    public Point[] raw_point;
    public float score;
    public Rect bound = new Rect();
    public Rect raw_bound = new Rect();

    @Override
    public String toString(){
        return bound.toString();
    }
}
