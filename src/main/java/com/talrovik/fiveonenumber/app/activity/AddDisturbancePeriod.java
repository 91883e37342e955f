/*
 * Lets the user pick a do-not-disturb period as either a date range or a time-of-day range. The
 * mode comes once from the "period_type" intent extra (0 for dates, 1 for times) and is kept in
 * mDateType. onCreate runs init, which reads the current calendar into the mCur fields, sets up
 * only the wheels for that mode and labels the screen, and then hides the soft keyboard. Pressing
 * confirm writes the wheel values as text into the start or end field, as chosen by mIsStartTime.
 * The done button checks both fields and posts the period with AddUserPeriodTask.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.byl.datepicker.wheelview.WheelView;
import com.byl.datepicker.wheelview.a.c;
import com.byl.datepicker.wheelview.d;
import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.async.http.AddUserPeriodTask;
import com.talrovik.fiveonenumber.xj.service.SessionManager;
import com.talrovik.fiveonenumber.xj.ui.Toaster;
import com.talrovik.fiveonenumber.xj.util.DateUtil;
import com.talrovik.fiveonenumber.xj.util.StringUtils;
import com.talrovik.view.inject.ViewInject;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 免打扰时间段设置
 */
public class AddDisturbancePeriod extends BaseActivity {
    /**
     * Chooses whether confirmPeriod writes to the start field (true) or the end field (false); it
     * starts false and is not private, so classes in the same package, such as the listeners built
     * with this activity, can set it.
     */
    boolean mIsStartTime;
    /**
     * 0 selects the year, month and day wheels and "yyyy/MM/dd" text, and 1 selects the hour and
     * minute wheels and "HH:mm" text; any other value sets up no wheels, and confirmPeriod then
     * writes nothing.
     */
    int mDateType;
    /**
     * Centre of the year wheel: index 0 is mCurYear-10, so confirmPeriod adds mCurYear-10 back to
     * the selected index to get the year.
     */
    int mCurYear = 0;
    /**
     * Zero-based month from Calendar, used directly as the month wheel index because that wheel
     * starts at 1, so index 0 shows month 1.
     */
    private int mCurMonth = 0;
    private int mCurDay = 1;
	private int mCurHour = 1;
	private int mCurMin = 1;
    @ViewInject(id=R.id.personal_btn_add_period_done,click="onClick")
    private Button mbtnDone;
    @ViewInject(id=R.id.personal_iv_add_period_back,click="onClick")
    private ImageView mivBack;
    @ViewInject(id=R.id.personal_et_period_starttime)
    private EditText metStartTime;
    @ViewInject(id=R.id.personal_et_period_endtime)
    private EditText metEndTime;
    @ViewInject(id=R.id.personal_tv_period_type)
    private TextView mtvPeriodType;
    @ViewInject(id=R.id.personal_tv_period_starttime)
    private TextView mtvStartTime;
    @ViewInject(id=R.id.personal_tv_period_endtime)
    private TextView mtvEndTime;
    @ViewInject(id=R.id.personal_tv_time_period)
    TextView mtvTime;
    @ViewInject(id=R.id.personal_ll_period_edit)
    LinearLayout mllPeriodEdit;
    @ViewInject(id=R.id.personal_ll_period_content)
    LinearLayout mllPeriodContent;
    @ViewInject(id=R.id.personal_btn_confirm_period,click="onClick")
    private Button mbtnConfirm;
    @ViewInject(id=R.id.personal_btn_close_period,click="onClick")
    private Button mbtnClose;

    @ViewInject(id=R.id.time)
    private WheelView time;
    @ViewInject(id=R.id.hour)
    private WheelView hour;
	@ViewInject(id=R.id.min)
	private WheelView min;
    
    @ViewInject(id=R.id.year)
    WheelView year;
    @ViewInject(id=R.id.month)
    WheelView month;
    @ViewInject(id=R.id.day)
    private WheelView day;
    
    
    /**
     * Checks the two text fields in a fixed order (both empty, start empty, end empty), so an
     * all-empty form gets its own message first, and then sends the period to the server.
     */
    private void addPeriod(){
    	String strStartTime=metStartTime.getText().toString();
    	String strEndTime=metEndTime.getText().toString();
    	if(StringUtils.isBlank(strStartTime)&&StringUtils.isBlank(strEndTime)){
    		Toaster.show(this, mDateType==0?"你还没有设置开始日期":"你还没有设置开始时间", Toast.LENGTH_LONG);
    		return;
    	}
    	if(StringUtils.isBlank(strStartTime)){
    		Toaster.show(this, mDateType==0?"请设置开始日期":"请设置开始时间", Toast.LENGTH_LONG);
    		return;
    	}
    	if(StringUtils.isBlank(strEndTime)){
    		Toaster.show(this, mDateType==0?"请设置结束日期":"请设置结束时间", Toast.LENGTH_LONG);
    		return;
    	}
    	//格式化时间或日期字符串
    	if(mDateType==0){
    		strStartTime=strStartTime.replaceAll("/", "");
    		strEndTime=strEndTime.replaceAll("/", "");
    	}else{
    		strStartTime=strStartTime.replaceAll(":", "");
    		strEndTime=strEndTime.replaceAll(":", "");
    	}
    	//判断时间顺序是否有错
    	int checkResult=checkDateValid();
    	if(checkResult==1){//返回1
    		Toaster.show(this, mDateType==0?"开始日期不能大于结束日期":"开始时间不能大于结束时间", Toast.LENGTH_LONG);
    		return;
    	}
		// callLimit and smsLimit are always sent as "1", and periodFlag carries the mode as a
		// string; the user key goes separately as the second argument of the post.
		Map<String,Object> servParams = new HashMap<String,Object>();
		servParams.put("userNo", SessionManager.getUserNumber());
		servParams.put("virtualPhone", SessionManager.getVirtualPhoneNumber());			
		servParams.put("callLimit", "1");
		servParams.put("smsLimit", "1");
		servParams.put("periodFlag", mDateType+"");
		servParams.put("startTime", strStartTime);
		servParams.put("endTime", strEndTime);
		// The result goes to AddPeriodCallback, which is given this activity; no progress dialog
		// is requested.
		new AddUserPeriodTask(new AddPeriodCallback(this),AddDisturbancePeriod.this).setNeedDialog(false, null).postExecute(servParams,SessionManager.getUserKey());	
    }
    /**
     * In date mode returns DateUtil.compareDates of the raw start and end text, and callers treat
     * 1 as start after end; in time mode it returns -1 without comparing, so time ranges pass the
     * order check whatever their values.
     */
    private int checkDateValid(){
    	String strStartTime=metStartTime.getText().toString();
    	String strEndTime=metEndTime.getText().toString();
    	if(mDateType==0){//日期排队顺序
    		return DateUtil.compareDates(strStartTime, strEndTime);
    	}
    	return -1;
    }
    /**
     * Turns the current wheel positions into text for the field chosen by mIsStartTime. Example:
     * year index 12 gives (mCurYear-10)+12 = mCurYear+2, and month index 2 gives 3, written as
     * "03".
     */
    private void confirmPeriod(){
    	int curYear=year.getCurrentItem()+(mCurYear-10);
    	int curMonth=month.getCurrentItem()+1;//通过一个调用来获取当前所选的项目。
    	// Day index 0 is day 1, matching the 1-based range that initDay gives the day wheel.
    	int curDate=day.getCurrentItem()+1;
    	
    	// The hour wheel runs 0 to 23 and the minute wheel 0 to 59, so each index is its value.
    	int nHour=hour.getCurrentItem();
    	int nMin=min.getCurrentItem();
    	StringBuilder sb = new StringBuilder();  
    	// Values below 10 get a leading zero so the text keeps a fixed width; for example month 3
    	// gives "/03/" and day 9 gives "/09".
    	if(mDateType==0){//如果为日期拾取器
    		sb.append((curYear)).append("/")  
			  .append((curMonth < 10) ? "0" + curMonth : curMonth)  
			  .append("/")  
			  .append((curDate < 10) ? "0" + curDate : curDate).toString();
    		if(mIsStartTime){
    			metStartTime.setText(sb);
    		}else{
    			metEndTime.setText(sb);
    		}
    	}else if(mDateType==1){
    		sb.append((nHour < 10) ? "0" + nHour : nHour) 
    		.append(":")  
    		.append((nMin < 10) ? "0" + nMin : nMin).toString();
    		if(mIsStartTime){
    			metStartTime.setText(sb);
    		}else{
    			metEndTime.setText(sb);
    		}
    	}
    	//检查时间顺序是否正确
		if(metStartTime.getText()==null||metEndTime.getText()==null||checkDateValid()!=1){
			mllPeriodContent.setVisibility(View.GONE);
			mllPeriodEdit.setVisibility(View.GONE);	
    	}else{
    		Toaster.show(this, mDateType==0?"开始日期不能大于结束日期":"开始时间不能大于结束时间", Toast.LENGTH_LONG);
    	}
    }
    /**
     * Fills the mCur fields from the device clock once, before initDatePick uses them as wheel
     * ranges and starting positions.
     */
    private void getCalander() {
		Calendar c = Calendar.getInstance();  
		mCurYear = c.get(Calendar.YEAR);  
		mCurMonth = c.get(Calendar.MONTH); //月份从0开始
		mCurDay = c.get(Calendar.DATE);
		mCurHour = c.get(Calendar.HOUR_OF_DAY);
		mCurMin = c.get(Calendar.MINUTE);
	}
    private void init(){
    	// The mode defaults to 0 (dates) when the extra is missing, and it must be read before
    	// initDatePick and the labels below, which all branch on it.
    	mDateType=getIntent().getIntExtra("period_type", 0);
    	getCalander();
    	initDatePick();
    	mtvPeriodType.setText(mDateType==0?"日期设置":"时间设置");
    	mtvStartTime.setText(mDateType==0?"开始日期:":"开始时间:");
    	mtvEndTime.setText(mDateType==0?"结束日期:":"结束时间:");
    	mtvTime.setText(mDateType==0?"开始日期":"开始时间");
    	metStartTime.setHint(mDateType==0?"设置开始日期":"设置开始时间");
    	metEndTime.setHint(mDateType==0?"设置结束日期":"设置结束时间");
    	// Both fields share one focus listener and one click listener, each built with this
    	// activity.
    	metStartTime.setOnFocusChangeListener(focusChangeListener);
    	metEndTime.setOnFocusChangeListener(focusChangeListener);
    	metStartTime.setOnClickListener(clickListener);
    	metEndTime.setOnClickListener(clickListener);
    }    
    /**
     * Built as fields, before onCreate runs, with this activity passed in; init attaches them to
     * the two text fields.
     */
    View.OnClickListener clickListener=new PeriodTimeClickListener(this);
    View.OnFocusChangeListener focusChangeListener=new PeriodFocusChangeListener(this);
    
    /**
     * Sets up only the wheels for the current mode and places them at the current date or time.
     * The year range is mCurYear-10 to mCurYear+10, which is 21 entries, and the start index
     * mCurYear-(mCurYear-10) is always 10, the current year.
     */
    private void initDatePick() {  
		 if(mDateType==0){
	         c adapter = new c(this, mCurYear-10,mCurYear+10);  
	         adapter.a("年");  
	         year.setViewAdapter(adapter); //添加视图作为当前适配器 
	         year.setCyclic(true);
	         year.a(scrollListener);        //添加“滚动侦听器”  
	         
	         c madapter = new c(this, 1,12,"%02d");  
	         madapter.a("月");  
	         month.setViewAdapter(madapter); //添加视图作为当前适配器  
	         month.setCyclic(true);
	         month.a(scrollListener);        //添加“滚动侦听器” 
	         
	         //Calendar的月份从0开始，initDay需要1-12
	         initDay(mCurYear,mCurMonth+1);   
	         // Unlike year and month, the day wheel gets no scroll listener here; its entries come
	         // from initDay just above.
	         day.setCyclic(true);
	         year.setVisibility(View.VISIBLE);
	         month.setVisibility(View.VISIBLE);
	         day.setVisibility(View.VISIBLE);
	         
	         year.setVisibleItems(7);
	         month.setVisibleItems(7);
	         day.setVisibleItems(7);
	         
	         year.setCurrentItem(mCurYear-(mCurYear-10));//初始化时显示的数据。
	         // mCurMonth is already zero-based, so it is the current month's index on a wheel that
	         // starts at 1.
	         month.setCurrentItem(mCurMonth);//初始化时显示的数据。
	         day.setCurrentItem(mCurDay-1);//初始化时显示的数据。
		 }else if(mDateType==1){
	         c adapter = new c(this, 0,23,"%02d");  
	         adapter.a("时");  
	         hour.setViewAdapter(adapter); //添加视图作为当前适配器 
	         hour.setCyclic(true);
	         hour.a(scrollListener);        //添加“滚动侦听器”  
	         c minadapter = new c(this, 0,59,"%02d");  
	         minadapter.a("分");  
	         min.setViewAdapter(minadapter); //添加视图作为当前适配器  
	         min.setCyclic(true);
	         min.a(scrollListener);        //添加“滚动侦听器” 
	         
	         hour.setVisibility(View.VISIBLE);
	         min.setVisibility(View.VISIBLE);
	         hour.setVisibleItems(7);
	         min.setVisibleItems(7);
	         
	         // HOUR_OF_DAY and MINUTE are the indexes of wheels that start at 0, e.g. hour 14 is
	         // index 14 and shows "14".
	         hour.setCurrentItem(mCurHour);//初始化时显示的数据。
	         min.setCurrentItem(mCurMin);//初始化时显示的数据。
		 }      
    }
    
    /**
     * Shared by the year, month, hour and minute wheels in initDatePick.
     */
    d scrollListener = new PeriodScrollListener(this);
    
    /**  
     * 初始化 "天" 的数据 
     * @param curYear 当前年份
     * @param curMonth 当前月份
     */  
    final void initDay(int curYear, int curMonth) {  
        // Rebuilds the day wheel with days 1 to getDay(curYear, curMonth), so curMonth must run
        // from 1 to 12, not Calendar's zero-based month; for example, month 2 in a year where year
        // % 4 is 0 gives 1 to 29.
        c dayAdapter = new c(this, 1,  
                getDay(curYear, curMonth), "%02d");  
        dayAdapter.a("日");  
        day.setViewAdapter(dayAdapter);  
    }  
    
    /**
     * Returns the number of days in a month numbered 1 to 12, taking a year as a leap year when
     * year % 4 is 0. Months 1, 3, 5, 7, 8, 10 and 12 get 31, month 2 gets 29 or 28, and every
     * other value, including 0 or 13, falls to the default of 30.
     */
    private int getDay(int year, int month) {  
        int day = 30;  
        boolean flag = false;  
        switch (year % 4) {  
        case 0:  
        	flag=true;
            break;  
        default:  
        	flag=false;
            break;  
        }  
        switch (month) {  
        case 1:  
        case 3:  
        case 5:  
        case 7:  
        case 8:  
        case 10:  
        case 12:  
            day = 31;  
            break;  
        case 2:  
            day = flag ? 29 : 28;  
            break;  
        default:  
            day = 30;  
            break;  
        }  
        return day;  
    } 
    
    /**
	 * 隐藏下面的键盘
	 */
	final void softInputHidden(){
		// Sets the window to keep the keyboard hidden, then calls
		// EditText.setShowSoftInputOnFocus(false) by reflection on both fields so tapping them
		// opens no keyboard; if the lookup or call throws, the exception is dropped and only the
		// window setting applies.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); 
		try {
		    Method method = EditText.class.getMethod("setShowSoftInputOnFocus", Boolean.TYPE);
		    method.setAccessible(true);
		    method.invoke(metEndTime, false);
		    method.invoke(metStartTime, false);
		} catch (Exception e) {
		    //ignore  
		}
	}	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_add_period);
		// init reads the view fields and the intent extra, so it runs after setContentView; the
		// keyboard is suppressed last, once the fields are set up.
		init();
		softInputHidden();
	}
	public void onClick(View v) {
		// The method name matches click="onClick" in the annotations; close hides both picker
		// panels without writing any text, unlike confirm.
		switch(v.getId()){
		case R.id.personal_iv_add_period_back:
			finish();
			break;
		case R.id.personal_btn_add_period_done:
			addPeriod();
			break;
		case R.id.personal_btn_confirm_period://choose
			confirmPeriod();
			break;
		case R.id.personal_btn_close_period:
			mllPeriodContent.setVisibility(View.GONE);
			mllPeriodEdit.setVisibility(View.GONE);
			break;
		}
	}
}
