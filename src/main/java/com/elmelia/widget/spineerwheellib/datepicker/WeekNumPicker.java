/*
 * Composite view that inflates a layout holding two NumberPicker wheels, one for a start week and
 * one for an end week, and passes every styling or sound setting to both. Construction gets the
 * inflater, inflates the layout, looks up both pickers, registers this class as their value
 * listener and sets both to 1. Setters return this so calls can be chained, and getStart and
 * getEnd read each picker's current number.
 */
package com.elmelia.widget.spineerwheellib.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.elmelia.callname.R;

/**
 * 第几周选择器
 */
public class WeekNumPicker extends LinearLayout implements NumberPicker.OnValueChangeListener{

    private LayoutInflater mLayoutInflater;

    public WeekNumPicker(Context context) {
        this(context,null);
    }

    public WeekNumPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inflater has to be assigned before init() runs, because init() uses it to build the
        // child views.
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        init();
    }

    private NumberPicker mStartWeekPicker;
    private NumberPicker mEndWeekPicker;

    private void init(){

        // Passing true attaches the inflated views to this layout, so the findViewById lookups
        // below can find the two pickers.
        mLayoutInflater.inflate(R.layout.week_num_picker_layout, this, true);
        mStartWeekPicker = (NumberPicker)findViewById(R.id.week_start_picker);
        mEndWeekPicker = (NumberPicker)findViewById(R.id.week_end_picker);

        mStartWeekPicker.setOnValueChangeListener(this);
        mEndWeekPicker.setOnValueChangeListener(this);

        //默认数据
        setData(1,1);
    }

    /**
     * Passes start and end to their own pickers separately, and nothing here keeps start at or
     * below end. It needs the pickers that init() looked up.
     */
    public WeekNumPicker setData(int start,int end){
        mStartWeekPicker.setCurrentNumber(start);
        mEndWeekPicker.setCurrentNumber(end);
        return this;
    }

    /**
     * Writes the reported new value back into whichever of the two pickers sent it. An event from
     * any other picker changes nothing.
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if(picker == mStartWeekPicker){
            mStartWeekPicker.setCurrentNumber(newVal);
        }
        if(picker == mEndWeekPicker){
            mEndWeekPicker.setCurrentNumber(newVal);
        }
    }

    public int getStart(){
        return mStartWeekPicker.getCurrentNumber();
    }

    public int getEnd(){
        return mEndWeekPicker.getCurrentNumber();
    }

    public WeekNumPicker setSoundEffect(Sound sound) {
        mStartWeekPicker.setSoundEffect(sound);
        mEndWeekPicker.setSoundEffect(sound);
        return this;
    }

    /**
     * Applies the flag to this layout and to both child pickers, so all three stay in step.
     */
    @Override
    public void setSoundEffectsEnabled(boolean soundEffectsEnabled) {
        super.setSoundEffectsEnabled(soundEffectsEnabled);
        mStartWeekPicker.setSoundEffectsEnabled(soundEffectsEnabled);
        mEndWeekPicker.setSoundEffectsEnabled(soundEffectsEnabled);
    }

    public WeekNumPicker setRowNumber(int rowNumber) {
        mStartWeekPicker.setRowNumber(rowNumber);
        mEndWeekPicker.setRowNumber(rowNumber);
        return this;
    }

    public WeekNumPicker setTextSize(float textSize) {
        mStartWeekPicker.setTextSize(textSize);
        mEndWeekPicker.setTextSize(textSize);
        return this;
    }

    public WeekNumPicker setFlagTextSize(float textSize) {
        mStartWeekPicker.setFlagTextSize(textSize);
        mEndWeekPicker.setFlagTextSize(textSize);
        return this;
    }

    public WeekNumPicker setTextColor(int color) {
        mStartWeekPicker.setTextColor(color);
        mEndWeekPicker.setTextColor(color);
        return this;
    }

    public WeekNumPicker setFlagTextColor(int color) {
        mStartWeekPicker.setFlagTextColor(color);
        mEndWeekPicker.setFlagTextColor(color);
        return this;
    }

    /**
     * Colours this container through setBackgroundColor and passes the same colour int to both
     * pickers.
     */
    public WeekNumPicker setBackground(int color) {
        super.setBackgroundColor(color);
        mStartWeekPicker.setBackground(color);
        mEndWeekPicker.setBackground(color);
        return this;
    }
}
