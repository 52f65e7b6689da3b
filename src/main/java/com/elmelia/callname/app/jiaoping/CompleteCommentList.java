/*
 * Shows the activity_complete_comment_list layout when created and holds no state or other
 * behavior.
 */
package com.elmelia.callname.app.jiaoping;

import android.app.Activity;
import android.os.Bundle;

import com.elmelia.callname.R;

public class CompleteCommentList extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complete_comment_list);
		
	}

}
