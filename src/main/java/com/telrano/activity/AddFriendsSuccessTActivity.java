/*
 * Displays a result screen after a friend is added: it sets the layout, registers with AppManager,
 * and finds the name, phone and mark views.
 */
package com.telrano.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.app.AppManager;
import com.telrano.app.BaseTActivity;

public class AddFriendsSuccessTActivity extends BaseTActivity{
	private TextView friends_name_text;
	private TextView friends_phone_text;
	private ImageView add_friends_image_marks;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_t_addfriends_success);
		AppManager.getInstance().addActivity(this);
		initView();
		initData();
	}

	@Override
	public void initView() {
		friends_name_text = (TextView) findViewById(R.id.friends_name_text);
		friends_phone_text = (TextView) findViewById(R.id.friends_phone_text);
		add_friends_image_marks = (ImageView) findViewById(R.id.add_friends_image_marks);
	}

	@Override
	public void initData() {
		
	}

}
