/*
 * Stores received friend requests in a local SQLite table and reads them back. The helper creates
 * the table on first open, with an autoincrement id beside sender, reason and time; saveMessage
 * inserts one row per call and getMessagesList returns every row as a new InviteMessage.
 */
package com.elmelia.callname.msg.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elmelia.callname.msg.domain.InviteMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The friend requests kept on the phone, in the table new_friends_msgs of invite_msg.db
 * (columns username = the sender, reason, time), newest first.
 */
public class InviteMessgeDao {

	public static final String TABLE_NAME = "new_friends_msgs";
	public static final String COLUMN_NAME_FROM = "username";
	public static final String COLUMN_NAME_REASON = "reason";
	public static final String COLUMN_NAME_TIME = "time";

	private final SQLiteOpenHelper dbHelper;

	public InviteMessgeDao(Context context) {
		// The application context keeps the helper from holding on to the calling screen; the
		// schema comes from onCreate alone, since onUpgrade does nothing.
		dbHelper = new SQLiteOpenHelper(context.getApplicationContext(), "invite_msg.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ COLUMN_NAME_FROM + " TEXT, " + COLUMN_NAME_REASON + " TEXT, " + COLUMN_NAME_TIME + " INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public void saveMessage(InviteMessage message) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME_FROM, message.getFrom());
		values.put(COLUMN_NAME_REASON, message.getReason());
		values.put(COLUMN_NAME_TIME, message.getTime());
		// Each call adds a new row, so saving the same request twice stores two rows with
		// different ids.
		dbHelper.getWritableDatabase().insert(TABLE_NAME, null, values);
	}

	public List<InviteMessage> getMessagesList() {
		List<InviteMessage> msgs = new ArrayList<InviteMessage>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Sorted by time descending, so the newest request comes first; an empty table gives an
		// empty list.
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, COLUMN_NAME_TIME + " DESC");
		while (cursor.moveToNext()) {
			InviteMessage msg = new InviteMessage();
			msg.setFrom(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_FROM)));
			msg.setReason(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REASON)));
			msg.setTime(cursor.getLong(cursor.getColumnIndex(COLUMN_NAME_TIME)));
			msgs.add(msg);
		}
		cursor.close();
		return msgs;
	}
}
