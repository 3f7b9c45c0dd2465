/*
 * Fills a reward detail screen from a PushMessage parcelable in the launching intent. onCreate
 * registers the activity with AppManager, initView binds the views, and initData copies the title,
 * the formatted creation time and the content into them.
 */
package com.telrano.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.app.AppManager;
import com.telrano.app.BaseTActivity;
import com.telrano.bean.PushMessage;
import com.telrano.util.StringUtil;

/**
 * 活动详情
 *
 */
public class PrizeDetialTActivity extends BaseTActivity {

	private TextView prize_title_text;
	private TextView prize_data_text;
	private TextView prize_content_text;
	private TextView prize_get_btn;
	private ImageView prize_image;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_t_prize_detail);
		// Added to AppManager's list of activities as the screen is created.
		AppManager.getInstance().addActivity(this);
		initView();
		initData();
	}

	@Override
	public void initView() {
		prize_title_text = (TextView)findViewById(R.id.prize_title_text);
		prize_data_text = (TextView)findViewById(R.id.prize_data_text);
		prize_content_text = (TextView)findViewById(R.id.prize_content_text);
		prize_get_btn = (TextView)findViewById(R.id.prize_get_btn);
		prize_image = (ImageView)findViewById(R.id.prize_image_view);
		prize_get_btn=(TextView)findViewById(R.id.prize_get_btn);
	}

	/**
	 * Shows the reward handed on as "data" by the rewards list or the reward's notification.
	 */
	@Override
	public void initData() {
		PushMessage reward = getIntent().getParcelableExtra("data");
		// Without the extra the views keep their layout defaults and nothing else happens.
		if (reward != null) {
			prize_title_text.setText(reward.getTitle());
			// The creation time is rendered with the shared message_sdf pattern from StringUtil.
			prize_data_text.setText(StringUtil.formatTime(reward.getCreateTime(), StringUtil.message_sdf));
			prize_content_text.setText(reward.getContent());
		}
	}

}
