/*
 * Drives BLE scanning through the adapter from the system BluetoothManager and reports each newly
 * seen device to a ScanResultListener. Call startScan first: it stores the listener, checks for
 * the BLE feature and turns the adapter on if needed. Then call scanLeDevice, which resets the
 * seen-device list, arms a 30-second timeout on a Handler and starts a legacy LE scan. The scan
 * callback turns each result into a BlueDevice, drops devices whose address is already in the
 * list, and passes only new ones to the listener.
 */
package com.elmelia.bleutils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import java.util.ArrayList;

@TargetApi(21)
public class BlueToothAdmin {
	// 30秒后停止扫描
	private static final long SCAN_PERIOD = 30 * 1 * 1000L;
	private BluetoothManager bluetoothManager;
	private BluetoothAdapter mBluetoothAdapter;
	private Context context;
	private ScanResultListener listener;
	private ArrayList<BlueDevice> devices;
	private StringBuffer sb = new StringBuffer();
	private boolean isScanning = false;// 是否正在扫描
	/**
	 * Set when initBlueTooth had to turn the adapter on. Enabling runs asynchronously, so callers
	 * can check isNeedDelay() before scanning.
	 */
	private boolean isNeedDelay = false;// 获取蓝牙状态后是否需要延时后在做扫描/扫描请求
	private Handler scanHandler;
	private Runnable scanTimeout;
	private static String TAG = BlueToothAdmin.class.getSimpleName();

	@SuppressLint("NewApi")
	public BlueToothAdmin(Context _context) {
		context = _context;
		// 获取蓝牙管理器
		bluetoothManager = (BluetoothManager) context
				.getSystemService(Context.BLUETOOTH_SERVICE);
		// 获取适配器
		mBluetoothAdapter = bluetoothManager.getAdapter();
		isNeedDelay = false;
	}

	/**
	 * 检查设备是否支持BLE并初始化蓝牙
	 * 
	 * @param _listener
	 * @return
	 */
	public boolean startScan(ScanResultListener _listener) {
		// The listener is stored even when the BLE check fails, so the timeout and scan callbacks
		// use it later.
		listener = _listener;
		// 检查设备是否支持BLE
		boolean isSuccess = false;
		if (context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE)) {
			boolean status = initBlueTooth();

			if (status == true) {
				isSuccess = true;
			}
		}
		return isSuccess;
	}

	/**
	 * 停止扫描
	 */
	public void stopScan() {
		isScanning = false;
		mBluetoothAdapter.stopLeScan(mLeScanCallback);
	}

	/**
	 * 开始扫描设备
	 * 
	 * @return
	 */
	public boolean scanLeDevice() {
		// Clearing devices makes every device count as new again in this scan. Any pending timeout
		// from an earlier call is removed so that only the latest one fires.
		isScanning = true;
		devices = null;
		if (scanHandler != null) {
			scanHandler.removeCallbacks(scanTimeout);
		}
		// new Handler() binds to the calling thread's Looper, so this must run on a thread that
		// has one, such as the main thread.
		scanHandler = new Handler();
		scanTimeout = new Runnable() {
			@Override
			public void run() {
				// Reports failure (false, null) only if stopScan was not called first; the scan is
				// stopped either way.
				if (isScanning) {
					listener.sacanResult(false, null);
				}
				stopScan();
			}
		};
		scanHandler.postDelayed(scanTimeout, SCAN_PERIOD);
		boolean status = mBluetoothAdapter.startLeScan(mLeScanCallback);
		return status;
	}

	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
			// Results without a device or record are dropped before any parsing.
			if (device != null && scanRecord != null) {
				BlueDevice ibeacon = BlueDevice.createBlueDevice(device, rssi,scanRecord);
				boolean isNew = addNewDevices(ibeacon);
				if (listener != null && isNew) {
					listener.sacanResult(true, ibeacon);
				}
			}
		}

	};

	// 初始化bluetooth 并获取 状态
	@SuppressWarnings("deprecation")
	public boolean initBlueTooth() {
		boolean isSuccess = false;
		// With no adapter, a message is added to sb and false is returned. With the adapter
		// already on, the result is true. Otherwise the result is whatever enable() returns.
		if (mBluetoothAdapter == null) {
			sb.append("\n 未获取到蓝牙设备信息;");
		} else {
			isSuccess = true;
			if (!mBluetoothAdapter.isEnabled()) {
				isSuccess = mBluetoothAdapter.enable();
				isNeedDelay = true;
			}
		}
		return isSuccess;
	}

	public void closeBlueTooth() {
		if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
			mBluetoothAdapter.disable();
		}
	}

	public boolean isNeedDelay() {
		return isNeedDelay;
	}

	/**
	 * 判断是否有相同的设备
	 * 
	 * @param device
	 * @return
	 */
	private boolean addNewDevices(BlueDevice device) {
		// Returns true only when the device is non-null and its address matches no stored entry.
		// The flag is set on any match, and the device is added only when none matched. Addresses
		// were lowercased in BlueDevice.updateInfo, so equals compares one form.
		boolean isSuccess = false;
		if (device != null) {
			if (devices == null)
				devices = new ArrayList<BlueDevice>();
			boolean isNew = false;
			for (int i = 0; i < devices.size(); i++) {
				BlueDevice d = devices.get(i);
				if (d.getBluetoothAddress().equals(device.getBluetoothAddress())) {
					isNew = true;
				}
			}
			if (!isNew) {
				devices.add(device);
				isSuccess = true;
			}
		}
		return isSuccess;
	}

	/** 蓝牙扫描结果回调 * */
	public interface ScanResultListener {
		/**
		 * Called with (true, device) for each newly seen device and with (false, null) when the
		 * 30-second timeout fires during a scan.
		 */
		public void sacanResult(boolean isSuccess, BlueDevice device);
	}

	

}
