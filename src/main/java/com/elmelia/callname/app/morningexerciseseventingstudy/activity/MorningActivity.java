/*
 * Menu with two entries. Morning exercise opens MorningExerciseActivity directly. Night study
 * first calls turnOnBluetooth and opens NightStudyActivity only when that returns true; otherwise
 * it shows a toast asking the user to turn on Bluetooth.
 */
package com.elmelia.callname.app.morningexerciseseventingstudy.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.elmelia.callname.R;
import com.solrotec.view.BaseActivity;

public class MorningActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.activity_morning_nights);
        setPageTitle("早操晚自习");
        setLeftBackground(R.drawable.zjt);
    }

    @Override
    public void initView() {
        findViewById(R.id.rl_morining).setOnClickListener(this);
        findViewById(R.id.rl_night).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_morining:
                startActivity(new Intent(this, MorningExerciseActivity.class));
                break;
            case R.id.rl_night:
                // Bluetooth enabling is attempted on every tap of the night entry, not only once.
                if (turnOnBluetooth()) {
                    startActivity(new Intent(this, NightStudyActivity.class));
                }else {
                    Toast.makeText(this,"请先打开蓝牙",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void leftTitleButtonClick(View leftButton) {
        finish();
    }

    @Override
    public void rightTitleButtonClick(View rightButton) {

    }

    /**
     * 自动打开蓝牙
     */
    public static boolean turnOnBluetooth() {
        // Returns false on a device with no Bluetooth adapter; otherwise it returns the result of
        // the enable call, and that decides whether night study opens.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null) {
            return mBluetoothAdapter.enable();
        }
        return false;
    }

}
