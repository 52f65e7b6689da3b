/*
 * Receives JPush SDK broadcasts and branches on the intent action: registration, custom message,
 * notification received, notification opened, rich push callback and connection change. For an
 * opened notification it parses the extra payload as JSON and reads its "PushStatus" field. A
 * payload that isn't valid JSON, or one without that key, throws JSONException, which is caught
 * and printed.
 */
package com.elmelia.callname;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class PushService extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			// EXTRA_EXTRA holds the notification's custom payload as a JSON string.
			String type = bundle.getString(JPushInterface.EXTRA_EXTRA);
			Intent push = new Intent();
			try {
				JSONObject jsonobject = new JSONObject(type);
				String PushStatus = jsonobject.getString("PushStatus");
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {

		} else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
		}
	}

}
