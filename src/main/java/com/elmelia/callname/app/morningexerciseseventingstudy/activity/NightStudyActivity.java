/*
 * Signs the user in to evening study once a ranged beacon's UUID is found in the room list from
 * signInfo. locateAndSign opens a loading dialog and starts the beacon scan service, then ranges
 * beacons once it connects; each ranging result is searched for a matching UUID, and the first
 * match is posted to the handler, which stops ranging, closes the dialog and calls sign. A
 * ten-second runnable posted at the same time ends the scan with a toast if nothing matched. The
 * scanning flag and the handler's single thread let only one of these two paths act.
 */
package com.elmelia.callname.app.morningexerciseseventingstudy.activity;

import android.os.Handler;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.elmelia.callname.R;
import com.skybeacon.sdk.RangingBeaconsListener;
import com.skybeacon.sdk.ScanServiceStateCallback;
import com.skybeacon.sdk.locate.SKYBeacon;
import com.skybeacon.sdk.locate.SKYBeaconManager;
import com.skybeacon.sdk.locate.SKYRegion;
import com.solrotec.utils.WeiboDialogUtils;

import java.util.List;

/**
 * 晚自习签到. The same screen as the morning exercise (type 1), but the user proves where he is by
 * the room's beacon: the info's "uuid" lists the room's beacon UUIDs, and a ranged beacon whose
 * UUID is among them signs with that UUID. MorningActivity turns Bluetooth on before opening it.
 */
public class NightStudyActivity extends MorningExerciseActivity {

    /**
     * One region instance is used both to start and to stop ranging, so stopRangingBeasons names
     * exactly the region that was started.
     */
    private static final SKYRegion ALL_BEACONS_REGION = new SKYRegion("rid_all", null, null, null, null);
    /** How long a scan may look for the room's beacon. */
    private static final long SCAN_TIMEOUT = 10000;

    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.iv_sign_in)
    ImageView ivSignIn;
    @BindView(R.id.iv_sign_address)
    ImageView ivSignAddress;
    @BindView(R.id.rl_two)
    RelativeLayout rlTwo;

    /**
     * Created with the activity, so posted work runs on the main thread, where dialogs and toasts
     * may be touched.
     */
    private Handler mHandler = new Handler();
    /**
     * True from the start of a scan until stopRanging; it guards against a second sign call from
     * repeated ranging results.
     */
    private boolean scanning;

    /**
     * Runs only if no match removed it first, and the match path removes it before it can fire.
     */
    private Runnable scanTimeout = new Runnable() {
        @Override
        public void run() {
            stopRanging();
            WeiboDialogUtils.closeDialog(dialog);
            Toast.makeText(NightStudyActivity.this, "未检测到签到设备，请在教室内签到", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_night_study;
    }

    @Override
    protected String getTitleText() {
        return "晚自习签到";
    }

    @Override
    protected int getType() {
        return 1;
    }

    @Override
    protected void locateAndSign() {
        // Lowercasing here and lowercasing the beacon UUID below makes the match ignore case.
        final String roomUuids = signInfo.optString("uuid").toLowerCase();
        dialog = WeiboDialogUtils.createLoadingDialog(this, "正在查找签到设备");
        scanning = true;
        final SKYBeaconManager manager = SKYBeaconManager.getInstance();
        manager.init(this);
        manager.setRangingBeaconsListener(new RangingBeaconsListener() {
            @Override
            public void onRangedBeaconsMultiIDs(SKYRegion region, List beaconList) {
            }

            @Override
            public void onRangedNearbyBeacons(SKYRegion region, List beaconList) {
            }

            @Override
            public void onRangedBeacons(SKYRegion region, List beaconList) {
                for (int i = 0; i < beaconList.size(); i++) {
                    final String uuid = ((SKYBeacon) beaconList.get(i)).getProximityUUID();
                    // The match is a substring test on the whole uuid text: a beacon UUID "ABCD"
                    // matches room text "x,abcd,y".
                    if (uuid != null && !"".equals(uuid) && roomUuids.contains(uuid.toLowerCase())) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A later ranging result can post again before ranging stops, and
                                // a match can arrive after the timeout; both find scanning false
                                // and do nothing.
                                if (scanning) {
                                    mHandler.removeCallbacks(scanTimeout);
                                    stopRanging();
                                    WeiboDialogUtils.closeDialog(dialog);
                                    // Passes the beacon UUID in its original case, not the
                                    // lowercased form used for matching.
                                    sign(0, 0, "", uuid);
                                }
                            }
                        });
                        // Only the first matching beacon in a result is posted.
                        return;
                    }
                }
            }
        });
        manager.startScanService(new ScanServiceStateCallback() {
            @Override
            public void onServiceConnected() {
                // Ranging can start only after the scan service has connected, so it is requested
                // from this callback.
                manager.startRangingBeacons(ALL_BEACONS_REGION);
            }

            @Override
            public void onServiceDisconnected() {
            }
        });
        // SCAN_TIMEOUT is 10000 ms, so a scan gives up after ten seconds.
        mHandler.postDelayed(scanTimeout, SCAN_TIMEOUT);
    }

    private void stopRanging() {
        // Cleared first so any match already posted is ignored.
        scanning = false;
        SKYBeaconManager.getInstance().stopScanService();
        SKYBeaconManager.getInstance().stopRangingBeasons(ALL_BEACONS_REGION);
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(scanTimeout);
        // After a match or a timeout, stopRanging has already run, so only a scan still in
        // progress is stopped here.
        if (scanning) {
            stopRanging();
        }
        super.onDestroy();
    }
}
