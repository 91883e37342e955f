/*
 * Lets the user choose a next step: applying for a new number opens ChooseAttributionsActivity,
 * binding an existing number opens BindPhoneNumberActivity, and back finishes this screen.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.ui.Toaster;
import com.talrovik.view.inject.ViewInject;

/**
 * 绑定实体卡或者申请新卡 选择界面类
 */
public class ApplyOrBindingNumberActivity extends BaseActivity{
	
	@ViewInject(id=R.id.applyorbind_number_btn_back,click="onclick")
	private Button mbtnBack;
	@ViewInject(id=R.id.applyorbind_number_tv_details,click="onclick")
	private TextView mtvDetail;//详情
	@ViewInject(id=R.id.applyorbind_number_btn_apply,click="onclick")
	private Button mbtnApply;//申请新卡
	@ViewInject(id=R.id.applyorbind_number_btn_bind,click="onclick")
	private Button mbtnBind;//绑定实体号码
	
    private void goBindNumber(){
    	startActivity(new Intent().setClass(this, BindPhoneNumberActivity.class));
    }
    private void goChooseNumber(){
		startActivity(new Intent().setClass(this, ChooseAttributionsActivity.class));
    }
	 @Override  
	    protected void onCreate(Bundle savedInstanceState) {  
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.view_apply_or_bind);
	 }
	/**
	 * The lower-case name must match click="onclick" on the four annotated fields; the details
	 * entry only shows a fixed toast.
	 */
	public void onclick(View v){
		switch(v.getId()){
		case R.id.applyorbind_number_btn_back:
			finish();
			break;
		case R.id.applyorbind_number_tv_details:
			Toaster.show(this, "hello", Toast.LENGTH_LONG);
			break;
		case R.id.applyorbind_number_btn_apply:
			goChooseNumber();
			break;
		case R.id.applyorbind_number_btn_bind:
			goBindNumber();
			break;
		}
	}
}
