/*
 * Composite view that inflates a layout holding one NumberPicker for choosing a day of the week,
 * and passes styling and sound settings to it. Setup gets the inflater, inflates the layout,
 * registers this class as the picker's listener, gives the picker the week_name string array as
 * its display text and selects 1. Setters return this for chaining, and getChoose reads the
 * current number.
 */
package com.elmelia.widget.spineerwheellib.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.elmelia.callname.R;

/**
 * 每周的第几天
 */
public class WeekPicker extends LinearLayout implements NumberPicker.OnValueChangeListener{

    private LayoutInflater mLayoutInflater;

    public WeekPicker(Context context) {
        this(context,null);
    }

    public WeekPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Assigned before init(), which inflates the layout with it.
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        init();
    }

    private NumberPicker mWeekPicker;

    private void init(){
        mLayoutInflater.inflate(R.layout.week_picker_layout, this, true);

        mWeekPicker = (NumberPicker)findViewById(R.id.week_choose_picker);
        mWeekPicker.setOnValueChangeListener(this);
        // Loaded from resources for each instance. The picker displays these strings, but
        // getChoose still returns the picker's int value rather than a string.
        String[] mWeekNames = getResources().getStringArray(R.array.week_name);

        //设置星期文本
        mWeekPicker.setCustomTextArray(mWeekNames);

        //默认数据
        setData(1);
    }

    /**
     * Selects cur as the current number. The value is not checked here against the length of the
     * week-name array.
     */
    public WeekPicker setData(int cur){
        mWeekPicker.setCurrentNumber(cur);
        return this;
    }

    /**
     * Echoes newVal back into the picker only when the event comes from mWeekPicker.
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if(picker == mWeekPicker){
            mWeekPicker.setCurrentNumber(newVal);
        }
    }

    public int getChoose(){
        return mWeekPicker.getCurrentNumber();
    }

    public WeekPicker setSoundEffect(Sound sound) {
        mWeekPicker.setSoundEffect(sound);
        return this;
    }

    @Override
    public void setSoundEffectsEnabled(boolean soundEffectsEnabled) {
        super.setSoundEffectsEnabled(soundEffectsEnabled);
        mWeekPicker.setSoundEffectsEnabled(soundEffectsEnabled);
    }

    public WeekPicker setRowNumber(int rowNumber) {
        mWeekPicker.setRowNumber(rowNumber);
        return this;
    }

    public WeekPicker setTextSize(float textSize) {
        mWeekPicker.setTextSize(textSize);
        return this;
    }

    public WeekPicker setFlagTextSize(float textSize) {
        mWeekPicker.setFlagTextSize(textSize);
        return this;
    }

    public WeekPicker setTextColor(int color) {
        mWeekPicker.setTextColor(color);
        return this;
    }

    public WeekPicker setFlagTextColor(int color) {
        mWeekPicker.setFlagTextColor(color);
        return this;
    }

    /**
     * Colours this container and the picker with the same colour int.
     */
    public WeekPicker setBackground(int color) {
        super.setBackgroundColor(color);
        mWeekPicker.setBackground(color);
        return this;
    }
}
