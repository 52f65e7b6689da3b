/*
 * Holds one face result: two bounding rectangles, a confidence score and two key-point arrays;
 * toString reports only the bound rectangle.
 */
package com.elmelia.callname.my.faceutils;

import android.graphics.Point;
import android.graphics.Rect;

public class FaceRect {
    public Rect bound = new Rect();
    public Rect raw_bound = new Rect();
    /**
     *人脸角度置信度
     */
    public float score;
    /**
     * 关键点，如双眼瞳孔
     */
    public Point[] point;
    /**
     * 关键点，如双眼瞳孔
     */
    public Point[] raw_point;

    @Override
    public String toString() {
        return bound.toString();
    }
}
