/*
 * Implements the floating chat window: it inflates float_window, shows the messages through
 * FloatMessageAdapter, and hides the list once about ten seconds pass without a new message. Each
 * new message posts what=0 to the handler, which resets the shared countdown to 10, shows the list
 * and lights the FloatingView button. A daemon Timer counts down once a second off the UI thread
 * and posts what=1 at zero, which clears the messages, hides the list, stops the timer and dims
 * the button. The timer starts on attach and is cancelled on detach.
 */
package com.elmelia.overlay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.elmelia.callname.R;
import com.easemob.chat.EMMessage;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 聊天窗口
 */
public class FloatView extends FrameLayout {

	private Context _context;

	/**
	 * The adapter holds this same list object.
	 */
	private ArrayList<EMMessage> messages = new ArrayList<EMMessage>();
	private ListView listView;
	private FloatMessageAdapter adapter;
	private Timer timer;
	/**
	 * Static, so every FloatView shares one countdown, guarded by the FloatView.class lock.
	 */
	private static int timerCount = 10;
	private FloatingView fv = null;

	public FloatView(Context context) {
		super(context);

		((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.float_window,
				this);
		_context = context;
		initView();
	}

	public void setFloatingButton(FloatingView _fv) {
		this.fv = _fv;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		showTime();
	}

	@Override
	protected void onDetachedFromWindow() {
		if (timer != null) {
			// Cancelling stops the timer thread from posting to a detached view.
			timer.cancel();
			timer = null;
		}
		super.onDetachedFromWindow();
	}

	private void initView() {

		listView = (ListView) findViewById(R.id.list);
		ImageView im1 = (ImageView) findViewById(R.id.ala_tools);
		im1.setVisibility(View.INVISIBLE);
		onListViewCreation();
	}

	/**
	 * 初始化
	 */
	protected void onListViewCreation() {
		adapter = new FloatMessageAdapter(_context, messages);
		listView.setAdapter(adapter);
		// With no messages yet, this refresh hides the empty list.
		refreshUIWithNewMessage();
	}

	/**
	 * 添加新消息
	 * 
	 * @param msg
	 */
	public void addNewMessage(EMMessage msg) {
		messages.add(msg);
		refreshUIWithNewMessage();
	}

	private void removeAllMessage() {
		if (messages != null) {
			messages.clear();
			// The adapter reads this list directly, so it is told at once.
			adapter.notifyDataSetChanged();
		}

	}

	private void showTime() {
		// With no messages the list is hidden and the timer stopped; the next message starts it
		// again through showTime.
		if (messages == null || messages.size() == 0) {
			listView.setVisibility(View.GONE);
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			return;
		}
		listView.setVisibility(View.VISIBLE);
		if (adapter != null)
			adapter.notifyDataSetChanged();

		// One timer at most per view; later calls only refresh the list.
		if (timer == null) {
			timer = new Timer(true);
			// First tick after 1000 ms, then every 1000 ms: starting from 10, the tenth tick
			// reaches 0, about ten seconds after the last reset.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					synchronized (FloatView.class) {
						timerCount--;
						// Clamping keeps the count at 0, so each tick signals again until the
						// timer is stopped.
						if (timerCount <= 0) {
							timerCount = 0;
						}
						if (timerCount == 0) {
							// The task runs on the timer thread, so view work is posted to the
							// handler.
							myHandler.sendEmptyMessage(1);
						}
					}
				}
			}, 1000, 1000);
		}

	}

	private Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Clearing first makes showTime see an empty list, so it hides the list and
				// cancels the timer.
				removeAllMessage();
				showTime();
				if (fv != null)
					fv.showLightButton(false);
				break;

			case 0:
				adapter.notifyDataSetChanged();
				synchronized (FloatView.class) {
					timerCount = 10;
				}
				showTime();
				if (fv != null)
					fv.showLightButton(true);
				break;

			}
		};
	};;

	private void refreshUIWithNewMessage() {
		if (adapter != null) {
			// Routing through the handler runs the refresh on the thread that created this view.
			myHandler.sendEmptyMessage(0);
		}

	}

}
