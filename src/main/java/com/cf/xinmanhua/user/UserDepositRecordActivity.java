/*
 * Lists the user's deposit history as an expandable list grouped by month. onCreate reads the
 * server date from the session, shows the loading view and sends message 1, which handleMessage
 * turns into fetchRecords. With a network, fetchRecords parses the cached "depositorderhistory"
 * JSON into the shared records list; if that fails, it sends a request and posts a 2-second
 * timeout task. Offline, it uses the cache alone. showRecords then runs sortRecordsDesc,
 * groupByMonth and buildGroups in that fixed order, because each step reads fields the previous
 * one sets, and passes the resulting groups to DepositRecordExpandAdapter.
 */
package com.cf.xinmanhua.user;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.AppHolder;
import com.cf.xinmanhua.model.BillRecord;
import com.cf.xinmanhua.model.BillRecord.ExpandableRecordChild;
import com.cf.xinmanhua.model.BillRecord.ExpandableRecordGroup;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.api.ResponseParser;
import com.jaldato.newcomics.common.SafeHandler;
import com.jaldato.newcomics.util.CommonUtils;
import com.jaldato.newcomics.util.LoadingViews;
import com.jaldato.newcomics.util.NetworkUtils;
import com.jaldato.newcomics.util.StatusBarUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class UserDepositRecordActivity extends Activity implements Handler.Callback {

	private ExpandableListView recordList;
	AnimationDrawable loadingAnimation;
	LinearLayout loadingLayout;
	ImageView loadingImage;
	private ImageView emptyImage;
	TextView loadingText;
	boolean isLoading;
	SafeHandler messageHandler;
	/**
	 * Shared by the parse, sort, group and build steps. buildGroups looks up entries by position,
	 * so the order of this list must match the order of groupedRecords.
	 */
	ArrayList<BillRecord> records = new ArrayList<BillRecord>();
	SafeHandler delayedHandler = new SafeHandler();
	private int recordType;
	private TextView titleText;
	/**
	 * monthKey and recordDateTime hold the current record's month and formatted time during
	 * groupByMonth. Because they are fields, a record whose time fails to parse keeps the previous
	 * record's values.
	 */
	private String monthKey = null;
	private String recordDateTime = null;
	/**
	 * One list of "yyyy-MM-dd HH:mm" strings per month, newest month first, filled by
	 * groupByMonth.
	 */
	private ArrayList<List> groupedRecords;
	private DepositRecordExpandAdapter recordAdapter;
	private ExpandableRecordGroup[] groups;
	private SimpleDateFormat dateTimeFormat;
	private SimpleDateFormat dateFormat;
	private SimpleDateFormat monthFormat;
	/**
	 * During grouping, monthKeys holds only the current month's key. pendingDates collects that
	 * month's time strings until they are copied into groupedRecords.
	 */
	private List<String> monthKeys;
	private List<String> pendingDates;
	private Date serverDate;
	private int groupOffset = 0;//当前组之前各组的记录总数
	/**
	 * Position in records of the child being built; it equals groupOffset plus the child's index
	 * within its group.
	 */
	private int recordIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user_deposit_records);
		StatusBarUtil.applyRedStatusBar(this);
		Calendar cal = CommonUtils.parseDate(String.valueOf(AppHolder.getSession().getTotalChapters()), "yyyyMMdd");
		// "Today" in buildGroups is taken from this session date, not from the device clock.
		serverDate = cal.getTime();
		// Defaults to 1, the value StarCoinActivity passes for deposit history.
		recordType = getIntent().getIntExtra("recordtype", 1);
		recordList = (ExpandableListView) findViewById(R.id.user_deposit_record_list);
		emptyImage = (ImageView) findViewById(R.id.user_record_none);
		titleText = (TextView) findViewById(R.id.recordtitle);
		titleText.setText(getString(R.string.usersetting_depositrecord));
		ImageButton backBtn = (ImageButton) findViewById(R.id.back);
		backBtn.setOnClickListener(new UserDepositRecordBackListener(this));
		loadingLayout = (LinearLayout) findViewById(R.id.loadingpage);
		LinearLayout reload = loadingLayout;
		loadingText = (TextView) reload.findViewById(R.id.loading_text);
		loadingImage = (ImageView) reload.findViewById(R.id.loading);
		loadingImage.setOnClickListener(new UserDepositRecordRefreshListener(this));
		LoadingViews.showLoading(this, loadingLayout, loadingImage, loadingText, loadingAnimation);
		loadingLayout.setVisibility(View.VISIBLE);
		messageHandler = new SafeHandler(this);
		if (messageHandler != null) {
			// The first load is not called directly: message 1 goes through messageHandler, whose
			// callback is this activity's handleMessage.
			messageHandler.obtainMessageWhat(1).sendToTarget();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
        default:
            break;
        case 1: 
            fetchRecords();
            break;
		}
		return true;
	}

	protected void showRecords() {
		// An empty list hides the expandable list and shows the no-recharge image instead.
		if(records.size()==0|| records == null)
		{
			recordList.setVisibility(View.GONE);
			emptyImage.setVisibility(View.VISIBLE);
			emptyImage.setImageResource(R.drawable.record_norecharge);
			return;
		}else{
			recordList.setVisibility(View.VISIBLE);
			emptyImage.setVisibility(View.GONE);
			recordList.setCacheColorHint(0);
			recordList.setGroupIndicator(null);
			recordList.setFocusable(false);
			recordList.setOnGroupClickListener(new UserDepositRecordGroupClickListener(this));
			// This format must exist before the three calls below, because sorting, grouping and
			// building all parse record times with it.
			dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			sortRecordsDesc();
			groupByMonth();
			buildGroups();
			recordAdapter = new DepositRecordExpandAdapter(UserDepositRecordActivity.this, groups);
			recordList.setAdapter(recordAdapter);
			// Every month group starts expanded.
			for(int i = 0; i < groups.length; i++){
				recordList.expandGroup(i);
			}
		}
	}
	
	/**
	 * 根据日期返回星期几
	 */
	public  static String getWeekday(Date date) {
		String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"}; 
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes weekDays
		// directly; a Monday gives 2 - 1 = 1, "周一".
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		return weekDays[w];
	}
	
	/**
	 * 充值记录按时间值进行降序排列。
	 */
	public void sortRecordsDesc(){
		//分别对服务器返回的各条记录根据时间值进行降序排列
		new BillRecord();
		// Exchange sort: for each position i, any later record with a newer time is swapped into
		// i, so the newest record ends up first. A pair whose time fails to parse has its
		// exception printed and is left unswapped.
		for(int i=0;i<records.size();i++){
			for(int j=i+1;j<records.size();j++){
				try {
					if(dateTimeFormat.parse(records.get(i).time).before(dateTimeFormat.parse(records.get(j).time))){
						BillRecord temp = records.get(i);
						records.set(i, records.get(j));
						records.set(j, temp);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 根据月份把充值记录分组。
	 */
	public void groupByMonth(){
		dateFormat =  new SimpleDateFormat("yyyy-MM-dd");
		monthFormat = new SimpleDateFormat("yyyy-MM");
		groupedRecords = new ArrayList<List>();//多条数据（日期加星期）属于一个组
		monthKeys = new ArrayList<String>();
		pendingDates = new ArrayList<String>();
		// Grouping relies on the descending sort, which keeps one month's records adjacent.
		// Example with months A, A, B: i=0 starts key A with [r0]; i=1 matches A, giving [r0,r1];
		// i=2 is the last record and B differs, so [r0,r1] is flushed and [r2] is added alone,
		// giving [[r0,r1],[r2]].
		for (int i = 0; i < records.size(); i++) {
			try {
				monthKey = monthFormat.format(dateTimeFormat.parse(records.get(i).time));
				recordDateTime = dateTimeFormat.format(dateTimeFormat.parse(records.get(i).time));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			//第一组数据
			if (i == 0) {
				// A single record becomes one group straight away, because the last-record branch
				// is never reached when i is 0.
				if (1 == records.size()) {
					pendingDates.add(recordDateTime);
					List data = new ArrayList(pendingDates);
					groupedRecords.add(data);
				} else {
					monthKeys.add(monthKey);
					pendingDates.add(recordDateTime);
				}
			//从第二组到倒数第二组的数据
			} else if (i != records.size() - 1) {
				// monthKeys only ever holds the current month, so contains acts as an equality
				// test against the previous record's month.
				if (monthKeys.contains(monthKey)) {
					pendingDates.add(recordDateTime);
				} else {
					List datas = new ArrayList(pendingDates);
					groupedRecords.add(datas);
					monthKeys.clear();
					monthKeys.add(monthKey);
					pendingDates.clear();
					pendingDates.add(recordDateTime);
				}
			//倒数第一组的数据
			} else {
				// The last record closes the open group. If its month differs, it becomes a
				// one-entry group of its own.
				if (monthKeys.contains(monthKey)) {
					pendingDates.add(recordDateTime);
					List datas = new ArrayList(pendingDates);
					groupedRecords.add(datas);
				} else {
					List datas = new ArrayList(pendingDates);
					groupedRecords.add(datas);
					pendingDates.clear();
					pendingDates.add(recordDateTime);
					List datas2 = new ArrayList(pendingDates);
					groupedRecords.add(datas2);
				}
			}
		}
	}
	
	/**
	 * 构造二级列表对象。
	 */
	public void buildGroups(){
		groups = new ExpandableRecordGroup[groupedRecords.size()];
		// Today's year, month and day are split from the server date formatted as yyyy-MM-dd.
		String day = dateFormat.format(serverDate);
		String currentYear = day.split("-")[0];
		String currentMonth = day.split("-")[1];
		String currentDay = day.split("-")[2];
		BillRecord nParent = new BillRecord();
		//构造一级项目列表
		for(int i=0;i<groupedRecords.size();i++){
			ExpandableRecordGroup ngroup = nParent.new ExpandableRecordGroup();
			//构造二级项目列表
			for(int j=0;j<groupedRecords.get(i).size();j++){
				ExpandableRecordChild nchild = nParent.new ExpandableRecordChild();
				try {
					String date = dateFormat.format(dateTimeFormat.parse(groupedRecords.get(i).get(j).toString()));
					String year = date.split("-")[0];
					String month = date.split("-")[1];
					String rchDay = date.split("-")[2];
					//判断显示数据是否为今年
					if(currentYear.equals(year)){
						//判断显示数据是否为本月
						if (currentMonth.equals(month)) {
							// A record in the current year and month gives the title "本月". Another
							// month of the same year gives the two-digit month, e.g. "04月".
							// Another year gives "yyyy年MM月". Each child rewrites its group's
							// title, and the title stays the same because a group holds only one
							// month.
							ngroup.title = "本月";
							//判断显示数据是否为今天
							if (currentDay.equals(rchDay)) {
								SimpleDateFormat time = new SimpleDateFormat("HH:mm");
								String tm = time.format(dateTimeFormat.parse(groupedRecords.get(i).get(j).toString()));
								nchild.dayLabel = "今天";
								nchild.timeLabel = tm;
							}
						} else {
							ngroup.title = String.valueOf(month) + "月";
						}
					} else {
						ngroup.title = String.valueOf(year) + "年" + String.valueOf(month) + "月";
					}
					//判断是否不为今天
					if(!day.equals(date)){
						// Any other date gets its weekday name and an "MM-dd" label.
						nchild.dayLabel = getWeekday(dateTimeFormat.parse(groupedRecords.get(i).get(j).toString()));
						nchild.timeLabel = String.valueOf(month) + "-" + rchDay;
					}
					
				    // groupOffset sums the sizes of the earlier groups. With group sizes [2,1],
				    // child 0 of group 1 maps to records index 2 + 0 = 2. The offset is reset to 0
				    // after each child, so the sum is rebuilt every time.
				    for (int k = 0; k < i; k++) {
				    	groupOffset += groupedRecords.get(k).size();
				    }
					recordIndex = groupOffset + j;
					nchild.record = records.get(recordIndex);
					ngroup.children.add(nchild);
					groupOffset = 0;
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			groups[i] = ngroup;
		}
	}
	
	protected void fetchRecords() {
		if (NetworkUtils.isNetworkAvailable(this)) {
			JSONObject json = ResponseParser.loadCachedJson("depositorderhistory");
			// A usable cache is shown at once, and reloadRecords then asks the server for a fresh
			// page.
			if (ResponseParser.parseBillList(records, recordType, json, false, null)) {
				loadingLayout.setVisibility(View.GONE);
				showRecords();
				reloadRecords(recordType);
			} else {
				// Without a usable cache, the screen requests the records and posts
				// UserDepositRecordTimeoutTask to run after 2000 ms.
				requestRecords(recordType);
				isLoading = false;
				delayedHandler.postDelayed(new UserDepositRecordTimeoutTask(this), 2000L);
			}
		} else {
			loadLocalRecords(recordType);
		}
	}

	protected void loadLocalRecords(int i) {
		JSONObject localData = ResponseParser.loadCachedJson("depositorderhistory");
		if (ResponseParser.parseBillList(records, i, localData, false, null)) {
			loadingLayout.setVisibility(View.GONE);
			showRecords();
		} else {
			// When the cache cannot be parsed either, the loading layout stays visible and is
			// switched to its error state.
			loadingLayout.setVisibility(View.VISIBLE);
			LoadingViews.showErrorState(this, loadingLayout, loadingImage, loadingText);
		}
	}

	protected void requestRecords(int i) {
		ApiRequests.requestTypedPage(i, new UserDepositRecordResponseListener(this, i),
				new UserDepositRecordErrorListener(this));
	}

	protected void reloadRecords(int i) {
		// records is emptied before the request goes out, so the list no longer holds the cached
		// entries parsed in fetchRecords.
		records.clear();
		ApiRequests.requestTypedPage(i, new UserDepositRecordPageResponseListener(this, i), null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		messageHandler.removeCallbacks(null);
		delayedHandler.removeCallbacks(null);
	}
}
