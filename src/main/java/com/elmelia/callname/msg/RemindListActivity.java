/*
 * Shows the reminder messages of one chat conversation, newest first, and opens a detail page
 * chosen by each message's PushStatus. initData takes the conversation ID and page title from the
 * intent. It tops up the in-memory messages from the local database when fewer than 20 are loaded,
 * then builds infolist for KktxAdapter. The tap handler and setFindInfo turn message attributes
 * into intent extras for the target pages.
 */
package com.elmelia.callname.msg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elmelia.bean.source.AttendFindInfo;
import com.elmelia.callname.R;
import com.elmelia.callname.app.activity.ActivityDeatil;
import com.elmelia.callname.app.twiceclassroom.ClassDetailActivity;
import com.elmelia.callname.msg.adpater.KktxAdapter;
import com.elmelia.callname.source.AttendanceRingStatisticsActivity;
import com.elmelia.callname.source.OutAttendanceActivityTsk;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class RemindListActivity extends BaseActivity {

	private ListView list;
	private List<EMMessage> infolist;// 提醒消息列表
	private EMConversation conversation;// 会话

	// 环信ID
	private String toChatUsername;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.activity_group_list_layout);
		setLeftBackground(R.drawable.zjt);
	}

	@Override
	public void initView() {
		list = (ListView) findViewById(R.id.group_list);

	}

	@Override
	public void initData() {

		// 根据环信ID获取该列表信息
		toChatUsername = getIntent().getStringExtra("userId");
		setPageTitle(getIntent().getStringExtra("title"));
		// The conversation is always looked up as a one-to-one chat, whatever the ID refers to.
		conversation = EMChatManager.getInstance().getConversationByType(toChatUsername, EMConversation.EMConversationType.Chat);
		List<EMMessage> datalist = conversation.getAllMessages();// 获取已有的所有消息
		int msgCount = datalist != null ? datalist.size() : 0;
		// More is loaded only when the store holds messages not yet in memory and fewer than 20
		// are loaded. For example, with 5 in memory and 40 stored, up to 20 older ones are loaded
		// starting before the earliest; with 25 in memory, none are loaded.
		if (msgCount < conversation.getAllMsgCount() && msgCount < 20) {
			// 以已有的最早一条消息为起点
			String msgId = null;
			// With no message in memory, msgId stays null for the load call.
			if (datalist != null && datalist.size() > 0) {
				msgId = datalist.get(0).getMsgId();
			}
			conversation.loadMoreMsgFromDB(msgId, 20);// 从db加载更多消息
		}
		infolist = new ArrayList<EMMessage>();
		// Inserting each message at index 0 reverses the order, so [m1, m2, m3] becomes [m3, m2,
		// m1] and the newest message is the first row.
		for (int i = 0; i < datalist.size(); i++) {
			infolist.add(0, datalist.get(i));
		}
		final KktxAdapter mAdapter = new KktxAdapter(this, infolist);
		list.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		// 不同的推送消息跳不同页面
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
				// The position indexes infolist, the same list the adapter shows, so rows and
				// messages line up.
				EMMessage message = infolist.get(paramInt);
				// push_status
				// 03004 签到考勤
				// 05002、04001、04002 活动
				// 07002 课堂反馈
				// 07003 课程通知通知发出
				// 02005（同意调课）
				// 02006（同意换课）
				// 02009 (听课)
				// 02010（不听课）
				String push_status = message.getStringAttribute("PushStatus", "");

				// If push_status matches no branch, the intent is built but never started and the
				// tap has no effect.
				Intent intent = new Intent();
				if (push_status.equals("03004")) {// 考勤提醒消息
					intent.setClass(RemindListActivity.this, AttendanceRingStatisticsActivity.class);
					// 标记来自消息列表
					intent.putExtra(ChatAllHistoryFragment.IS_MSG_LIST, true);
					setFindInfo(intent, message);
					startActivity(intent);
				} else if (push_status.equals("05002") || push_status.equals("04001") || push_status.equals("04002")) {// 活动详情
					intent.setClass(RemindListActivity.this, ActivityDeatil.class);
					intent.putExtra("pk_anlaxy_rally", message.getStringAttribute("pk_anlaxy_rally", ""));
					startActivity(intent);
				} else if (push_status.equals("07002") || push_status.equals("07003")) {// 课堂反馈、课程通知
					intent.setClass(RemindListActivity.this, ClassDetailActivity.class);
					intent.putExtra("lesson_item_pk", message.getStringAttribute("lesson_item_pk", ""));
					startActivity(intent);
				} else if (push_status.equals("02005")) {// 同意调课
					intent.setClass(RemindListActivity.this, TiaokeAgreeActivity.class);
					intent.putExtra("lesson_change_pk", message.getStringAttribute("lesson_change_pk", ""));
					intent.putExtra("user_name", message.getStringAttribute("user_name", ""));
					startActivity(intent);
					// The four lesson-change and lecture branches also finish this list after
					// starting their page, while the attendance, activity and lesson pages leave
					// it on the back stack to return to.
					finish();
				} else if (push_status.equals("02006")) {// 同意换课
					intent.setClass(RemindListActivity.this, HuankeAgreeActivity.class);
					intent.putExtra("lesson_change_pk", message.getStringAttribute("lesson_change_pk", ""));
					intent.putExtra("user_name", message.getStringAttribute("user_name", ""));
					startActivity(intent);
					finish();
				} else if (push_status.equals("02009")) {// (听课)
					intent.setClass(RemindListActivity.this, BuTingkeAgreeActivity.class);
					intent.putExtra("lesson_change_pk", message.getStringAttribute("lesson_change_pk", ""));
					// Both lecture statuses open the same page and differ only in is_tingke: true
					// for 02009, false for 02010.
					intent.putExtra("is_tingke", true);
					startActivity(intent);
					finish();
				} else if (push_status.equals("02010")) {// （不听课）
					intent.setClass(RemindListActivity.this, BuTingkeAgreeActivity.class);
					intent.putExtra("lesson_change_pk", message.getStringAttribute("lesson_change_pk", ""));
					intent.putExtra("is_tingke", false);
					startActivity(intent);
					finish();
				}
			}
		});
		
	}
	
	/**
	 * Copies four message attributes into an AttendFindInfo, with start and end as the time range,
	 * user_code as the student key and source_code as the source; any missing attribute becomes
	 * "". The object travels under "ATTEND_FIND_TAG".
	 */
	protected void setFindInfo(Intent intent,EMMessage emMessage){
		Tools.log("执行");
		AttendFindInfo attendFindInfo = new AttendFindInfo();
		attendFindInfo.setStartTime(emMessage.getStringAttribute("start", ""));
		attendFindInfo.setEndTime(emMessage.getStringAttribute("end", ""));
		attendFindInfo.setStudentPk(emMessage.getStringAttribute("user_code", ""));
		attendFindInfo.setSourceCode(emMessage.getStringAttribute("source_code", ""));
		
		intent.putExtra("ATTEND_FIND_TAG", attendFindInfo);
		// OutAttendanceActivityTsk.APP_TAG serves as both the extra's key and its value.
		intent.putExtra(OutAttendanceActivityTsk.APP_TAG, OutAttendanceActivityTsk.APP_TAG);
	}

	@Override
	public void leftTitleButtonClick(View leftButton) {
		finish();
	}

	@Override
	public void rightTitleButtonClick(View rightButton) {
	}

}
