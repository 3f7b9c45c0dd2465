/*
 * Registration screen for school details: school name, personal name, ID card and email. Each
 * field is a row made of a label, an input and an icon, all bound from activity_t_regxuexin.
 * onCreate sets the layout, registers the activity with AppManager, binds the views, then attaches
 * mOnClick to the next button.
 */
package com.telrano.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrano.R;
import com.telrano.app.AppManager;
import com.telrano.app.BaseTActivity;

/**
 * 注册页面学信信息
 */
public class RegXueXinTActivity extends BaseTActivity{
	
	/**
	 * Row labels, bound from the layout; this class does not change their text.
	 */
	private TextView   reg_xx_school_text,
						reg_xx_name_text,
						reg_xx_id_card_text,
						reg_xx_email_text;
	
    /**
     * Inputs for the four rows, in the same order as the labels above.
     */
    private EditText   reg_xx_school_edit,
					   reg_xx_name_edit,
					   reg_xx_id_card_edit,
					   reg_xx_email_edit;
	/**
	 * Icons on the right-hand side of each row.
	 */
	private ImageView   reg_xx_school_image,
						reg_xx_name_image,
						reg_xx_id_card_image,
						reg_xx_email_image;
	
	private TextView   reg_xx_next_btn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, otherwise every findViewById there returns null.
		setContentView(R.layout.activity_t_regxuexin);
		AppManager.getInstance().addActivity(this);
		initView();
		initData();
	}
	
	@Override
	public void initView() {
		reg_xx_school_text = (TextView) findViewById(R.id.reg_xx_school_name_text);
		reg_xx_name_text = (TextView)findViewById(R.id.reg_xx_name_text);
		reg_xx_id_card_text = (TextView)findViewById(R.id.reg_xx_idcard_right_text);
		reg_xx_email_text = (TextView)findViewById(R.id.reg_xx_email_text);
		reg_xx_school_edit = (EditText) findViewById(R.id.reg_xx_school_name_edit);
		reg_xx_name_edit = (EditText)findViewById(R.id.reg_xx_name_edit);
		reg_xx_id_card_edit = (EditText)findViewById(R.id.reg_xx_idcard_right_edit);
		reg_xx_email_edit = (EditText)findViewById(R.id.reg_xx_email_edit);
		reg_xx_school_image = (ImageView) findViewById(R.id.reg_xx_school_right_image);
		reg_xx_name_image = (ImageView)findViewById(R.id.reg_xx_name_right_image);
		reg_xx_id_card_image = (ImageView)findViewById(R.id.reg_xx_idcard_right_image);
		reg_xx_email_image = (ImageView)findViewById(R.id.reg_xx_email_image);
		reg_xx_next_btn = (TextView)findViewById(R.id.reg_xx_next_btn);
	}
	
	@Override
	public void initData() {
		// Only the next button gets a click listener here; the labels, inputs and icons have none.
		reg_xx_next_btn.setOnClickListener(mOnClick);
	}

	
	View.OnClickListener mOnClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
				case R.id.reg_xx_next_btn:
					
					break;

				default:
					break;
			}
		}
	};
}
