/*
 * Scans for beacons with the SKYBeacon SDK to read the battery level of one target, identified by
 * mac1 or uuid. startRanging stops any earlier scan, returns early if both identifiers are empty,
 * then runs init to build the manager and ranging listener before starting the scan service.
 * Ranging of the whole region begins only once that service connects. For each ranged beacon, the
 * listener decrypts major, minor and MAC, logs them, and on a match stops ranging and passes the
 * battery value to uploadBattery, which only logs it.
 */
package com.elmelia.util;

import android.text.TextUtils;
import android.util.Log;

import com.skybeacon.sdk.RangingBeaconsListener;
import com.skybeacon.sdk.ScanServiceStateCallback;
import com.skybeacon.sdk.decryption.DecryptProcess;
import com.skybeacon.sdk.locate.SKYBeacon;
import com.skybeacon.sdk.locate.SKYBeaconManager;
import com.skybeacon.sdk.locate.SKYRegion;
import com.skybeacon.sdk.utils.DataConvertUtils;
import com.solrotec.app.MobileApp;

import java.util.List;

public class CheckBatteryUtils {

    private static SKYBeaconManager skyBeaconManager;
    /**
     * Region with only an identifier and every other field null; the same instance is used both to
     * start and to stop ranging.
     */
    private static final SKYRegion ALL_SEEKCY_BEACONS_REGION = new SKYRegion("rid_all",null, null, null, null);

    /**
     * Callers set mac1 and/or uuid before startRanging; if both are left empty, no scan starts.
     */
    public static String mac1 = "";
    public static String uuid = "";

    private static void init(){
        Log.d( "haha" , "init ..... " );
        skyBeaconManager = SKYBeaconManager.getInstance();
        // Runs on every startRanging, so the manager is initialised again and the listener is
        // replaced each time.
        skyBeaconManager.init(MobileApp.applicationContext);

        skyBeaconManager.setRangingBeaconsListener(new RangingBeaconsListener() {
            @Override
            public void onRangedBeaconsMultiIDs(SKYRegion region, List beacons) {

            }

            @Override
            public void onRangedNearbyBeacons(SKYRegion region, List beacons) {

            }

            /**
             * 检测beacon回调
             */
            @Override
            public void onRangedBeacons(SKYRegion region, List beacons) {
                for (int i = 0; i < beacons.size(); i++) {
                    // Works on a new SKYBeacon built from each ranged entry, so its setters act on
                    // that new object.
                    SKYBeacon tmpTest = new SKYBeacon((SKYBeacon) beacons.get(i));

                    byte[] major = DataConvertUtils.intToByteArrayTwo(tmpTest.getMajor());
                    byte[] minor = DataConvertUtils.intToByteArrayTwo(tmpTest.getMinor());
                    byte[] mac = DataConvertUtils.macStringToBytes(tmpTest.getDeviceAddress());
                    // The decrypted major, minor and MAC are read back from these same three
                    // arrays after this call.
                    DecryptProcess.getMajorMinorMacV3(major, minor, mac);
                    tmpTest.setMajor(DataConvertUtils.byte2ToInt(major));
                    tmpTest.setMinor(DataConvertUtils.byte2ToInt(minor));
                    tmpTest.setDeviceAddressDecrypt(DataConvertUtils.bytesToMacString(mac));

                    System.out.println("RangingBeacons！！！！！！！！！！");
                    Log.d("haha","电量："+String.valueOf(tmpTest.getBattery()));
                    Log.d("haha","距离："+String.valueOf(tmpTest.getDistance()));
                    Log.d("haha","mac地址："+tmpTest.getDeviceAddress());

                    // A match on either the device address or the proximity UUID is enough. The
                    // loop keeps going after stopRanging, so a later beacon in the same batch that
                    // also matches triggers uploadBattery again.
                    if(mac1.equals(tmpTest.getDeviceAddress()) || uuid.equals(tmpTest.getProximityUUID())){
                        stopRanging();
                        uploadBattery(mac1,uuid,String.valueOf(tmpTest.getBattery()));
                    }

                }
            }
        });
    }

    public static void startRanging(){
        // Stopping first ends any scan left from an earlier call; on the first call the manager is
        // still null, so nothing is stopped.
        stopRanging();
        Log.d("haha",mac1+"..."+uuid);
        if(TextUtils.isEmpty(mac1) && TextUtils.isEmpty(uuid)){
            return;
        }
        init();
        skyBeaconManager.startScanService(new ScanServiceStateCallback() {
            @Override
            public void onServiceConnected() {
                Log.d( "haha" , "onServiceConnected .... " );
                // Ranging can only start after the scan service has connected, so it is requested
                // here rather than right after startScanService.
                skyBeaconManager.startRangingBeacons(ALL_SEEKCY_BEACONS_REGION);
            }

            @Override
            public void onServiceDisconnected() {
                Log.d( "haha" , "onServiceDisconnected .... " );
            }
        });
    }

    private static void stopRanging(){
        Log.d( "haha" , "stopRanging .... " );
        if(skyBeaconManager != null){
            // Both the scan service and ranging of the same region are stopped; this is skipped
            // until init has created the manager.
            skyBeaconManager.stopScanService();
            skyBeaconManager.stopRangingBeasons(ALL_SEEKCY_BEACONS_REGION);
        }
    }

    private static void uploadBattery(String mac1,String uuid,String battery){
        Log.d("haha",mac1+"..."+uuid +"...."+battery);
    }
}
