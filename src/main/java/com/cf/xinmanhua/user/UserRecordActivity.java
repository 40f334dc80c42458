/*
 * Shows the account's payment or reward history, chosen by the recordtype extra, as an expandable
 * list with one group per month. onCreate shows a loading page and posts message 1, which
 * handleMessage turns into loadRecords. loadRecords fills records from cached JSON or a network
 * request, and falls back to refreshView when offline. showRecords then runs sortRecords,
 * groupRecords and buildRecordGroups in that order, each reading fields the step before it set:
 * the shared date formats, the month runs of timestamps, and finally the adapter's groups.
 */
package com.cf.xinmanhua.user;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 用户账户的收支记录
 *
 */
public class UserRecordActivity extends Activity implements Handler.Callback {

    /**
     * Pattern yyyy-MM-dd HH:mm, created in showRecords before sorting; sortRecords, groupRecords
     * and buildRecordGroups all parse record times with it.
     */
    private SimpleDateFormat dateTimeFormat;
    /**
     * dateFormat and monthFormat are created in groupRecords and read by buildRecordGroups, so
     * grouping must run first.
     */
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat monthFormat;
    /**
     * One list per month run, holding the formatted time strings of its records in sorted order;
     * the list sizes sum to records.size().
     */
    private ArrayList<List> groupedRecords;
    /**
     * Holds only the month of the run being built and is cleared whenever the month changes.
     */
    private List<String> monthKeys;
    /**
     * Time strings of the run being built, copied into groupedRecords when the run ends.
     */
    private List<String> dayTimes;
    private ExpandableRecordGroup[] recordGroups;
    private ExpandableListView recordList;
    private ImageView emptyView;
    private TextView title;
    /**
     * Month and time of the record being grouped; a record whose time fails to parse keeps the
     * previous record's values, or null for the first record.
     */
    private String currentMonth = null;
    private String currentTime = null;
    /**
     * Scratch sum of earlier group sizes, reset to 0 after every child.
     */
    private int groupOffset = 0;
    /**
     * Index in records of the child just built.
     */
    private int listPosition;
    /**
     * 2 means payment records and 3 reward records; the default 1 keeps the layout's title and has
     * no cache key.
     */
    int recordType;
    /**
     * Reference day for the this-month and today labels, taken from the session's getTotalChapters
     * value read as yyyyMMdd.
     */
    private Date baseDate;
    private RecordExpandableAdapter adapter;

    LinearLayout loadingLayout;
    ImageView loadingImage;
    TextView loadingText;

    /**
     * Set to false when a network request goes out, just before the 2 s TimeoutRunnable is posted.
     */
    boolean loaded;
    AnimationDrawable loadingAnimation;
    SafeHandler messageHandler;

    /**
     * Filled by ResponseParser.parseBillList and emptied by reloadRecords; showRecords reorders it
     * in place.
     */
    ArrayList<BillRecord> records = new ArrayList<>();
    SafeHandler retryHandler = new SafeHandler();

    /**
     * oncreate
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_user_records);
        StatusBarUtil.applyRedStatusBar(this);

        baseDate = CommonUtils.parseDate(String.valueOf(AppHolder.getSession().getTotalChapters()), "yyyyMMdd").getTime();

        recordType = getIntent().getIntExtra("recordtype", 1);
        recordList = (ExpandableListView) findViewById(R.id.user_record_list);
        emptyView = (ImageView) findViewById(R.id.user_record_none);
        title = (TextView) findViewById(R.id.recordtitle);
        // Record types other than 2 and 3 keep the title from the layout.
        if (2 == recordType) {
            title.setText(getString(R.string.usersetting_paymentrecord));
        } else if (3 == recordType) {
            title.setText(getString(R.string.usersetting_rewardrecord));
        }

        ImageButton backButton = (ImageButton) findViewById(R.id.back);
        backButton.setOnClickListener(new UserRecordBackListener(this));

        loadingLayout = (LinearLayout) findViewById(R.id.loadingpage);
        loadingText = (TextView) loadingLayout.findViewById(R.id.loading_text);
        loadingImage = (ImageView) loadingLayout.findViewById(R.id.loading);
        loadingImage.setOnClickListener(new UserRecordRefreshListener(this));
        LoadingViews.showLoading(this, loadingLayout, loadingImage, loadingText, loadingAnimation);
        loadingLayout.setVisibility(View.VISIBLE);

        messageHandler = new SafeHandler(this);
        if (messageHandler != null) {
            // Loading goes through the message queue, so it runs after onCreate returns rather
            // than inside it.
            messageHandler.obtainMessageWhat(1).sendToTarget();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            loadRecords();
            break;
        }
        return true;
    }

    /**
     * An empty list hides the list view and shows an empty image for type 2 or 3 (none for other
     * types). Otherwise the list is configured, groups are built from records and every group is
     * expanded, so all rows show at once; group clicks go to GroupClickBlocker.
     */
    protected void showRecords() {
        if (records.size() <= 0 || records == null) {
            recordList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            if (2 == recordType) {
                emptyView.setImageResource(R.drawable.record_nopay);
            } else if (3 == recordType) {
                emptyView.setImageResource(R.drawable.record_noreward);
            }
        } else {
            recordList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            recordList.setCacheColorHint(0);
            recordList.setGroupIndicator(null);
            recordList.setFocusable(false);
            recordList.setOnGroupClickListener(new GroupClickBlocker(this));
            // Must exist before sortRecords, which is the first step to parse times with it.
            dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            sortRecords();
            groupRecords();
            buildRecordGroups();
            adapter = new RecordExpandableAdapter(this, recordGroups, recordType);
            recordList.setAdapter(adapter);
            for (int index = 0; index < recordGroups.length; index++) {
                recordList.expandGroup(index);
            }
        }
    }

    /**
     * Exchange sort, newest time first, O(n²). A pair with an unparsable time is left in
     * place.
     */
    public void sortRecords() {
        Log.d("userrecord1222", "sortorder");
        BillRecord record = new BillRecord();
        for (int index = 0; index < records.size(); index++) {
            for (int indexSub = index + 1; indexSub < records.size(); indexSub++) {
                try {
                    // A pair is swapped only when the time at index is strictly older, so equal
                    // times keep their order; 10:00 followed by 12:00 becomes 12:00, 10:00. After
                    // each outer pass, index holds the newest of the remaining records.
                    if (dateTimeFormat.parse(records.get(index).time)
                            .before(dateTimeFormat.parse(records
                                    .get(indexSub).time))) {
                        record = records.get(index);
                        records.set(index, records.get(indexSub));
                        records.set(indexSub, record);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Cuts the sorted records into runs of the same yyyy-MM month. A single record forms one
     * group. Otherwise the first record opens a run, each middle record joins it or closes it and
     * opens a new one, and the last record either joins and closes the run or closes it and forms
     * a group alone. Months A, A, B give [[t1, t2], [t3]]. Each record adds exactly one time
     * string, which buildRecordGroups relies on to map children back to records.
     */
    public void groupRecords() {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        monthFormat = new SimpleDateFormat("yyyy-MM");
        groupedRecords = new ArrayList<List>();
        monthKeys = new ArrayList<String>();
        dayTimes = new ArrayList<String>();
        for (int index = 0; index < records.size(); index++) {
            try {
                currentMonth = monthFormat.format(dateTimeFormat.parse(records.get(index).time));
                currentTime = dateTimeFormat.format(dateTimeFormat.parse(records.get(index).time));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (index == 0) {
                if (1 == records.size()) {
                    dayTimes.add(currentTime);
                    ArrayList<String> arraySub = new ArrayList<String>(
                            dayTimes);
                    groupedRecords.add(arraySub);
                } else {
                    monthKeys.add(currentMonth);
                    dayTimes.add(currentTime);
                }
            } else if (index != (records.size() - 1)) {
                if (monthKeys.contains(currentMonth)) {
                    dayTimes.add(currentTime);
                } else {
                    ArrayList<String> arraySub = new ArrayList<String>(
                            dayTimes);
                    groupedRecords.add(arraySub);
                    monthKeys.clear();
                    monthKeys.add(currentMonth);
                    dayTimes.clear();
                    dayTimes.add(currentTime);
                }
            } else {
                if (monthKeys.contains(currentMonth)) {
                    dayTimes.add(currentTime);
                    ArrayList<String> arraySub = new ArrayList<String>(
                            dayTimes);
                    groupedRecords.add(arraySub);
                } else {
                    ArrayList<String> arraySub = new ArrayList<String>(
                            dayTimes);
                    groupedRecords.add(arraySub);
                    dayTimes.clear();
                    dayTimes.add(currentTime);
                    arraySub = new ArrayList<String>(dayTimes);
                    groupedRecords.add(arraySub);
                }
            }
        }
    }

    /**
     * Builds one adapter group per month run. The title is "this month" when year and month match
     * baseDate, "MM月" for another month of the same year, and "yyyy年MM月" otherwise; it is
     * rewritten for each child, but a run shares one month so the result is the same. Today's
     * children show "today" with HH:mm, and all others show the weekday from
     * UserDepositRecordActivity.getWeekday with MM-dd.
     */
    public void buildRecordGroups() {
        Log.d("userrecord0215", "position isssss:" + listPosition);
        recordGroups = new ExpandableRecordGroup[groupedRecords.size()];
        String baseDay = dateFormat.format(baseDate);
        String baseYear = baseDay.split("-")[0];
        String baseMonth = baseDay.split("-")[1];
        String baseDat = baseDay.split("-")[2];
        ExpandableRecordChild child;
        BillRecord record = new BillRecord();
        for (int i = 0; i < groupedRecords.size(); i++) {
            ExpandableRecordGroup group = record.new ExpandableRecordGroup();

            for (int indexSub = 0; indexSub < groupedRecords.get(i).size(); indexSub++) {
                child = record.new ExpandableRecordChild();
                try {
                    String endDay = dateFormat.format(dateTimeFormat
                            .parse(groupedRecords.get(i).get(indexSub)
                                    .toString()));
                    String endYear = endDay.split("-")[0];
                    String endMonth = endDay.split("-")[1];
                    String endDat = endDay.split("-")[2];
                    if (baseYear.equals(endYear)) {
                        if (baseMonth.equals(endMonth)) {
                            group.title = "本月";
                            if (baseDat.equals(endDat)) {
                                SimpleDateFormat simple = new SimpleDateFormat(
                                        "HH:mm");
                                String dataString = simple.format(dateTimeFormat
                                        .parse(groupedRecords.get(i)
                                                .get(indexSub)
                                                .toString()));
                                child.dayLabel = "今天";
                                child.timeLabel = dataString;
                            }
                        } else {
                            group.title = endMonth + "月";
                        }
                    } else {
                        group.title = endYear + "年" + endMonth + "月";
                    }
                    // records not from today show their weekday and date
                    if (!(baseYear.equals(endYear) && baseMonth.equals(endMonth)
                            && baseDat.equals(endDat))) {
                        child.dayLabel = UserDepositRecordActivity.getWeekday(dateTimeFormat
                                .parse(groupedRecords.get(i)
                                        .get(indexSub).toString()));
                        child.timeLabel = endMonth + "-" + endDat;
                    }
                    // index of this child in the sorted record list
                    for (int prev = 0; prev < i; prev++) {
                        // The sum of earlier run sizes plus indexSub gives the record's position.
                        // This holds because runs keep sorted order and have one entry per record:
                        // with runs of 3 and 2, child 1 of the second run maps to 3 + 1 = 4.
                        groupOffset += groupedRecords.get(prev).size();
                    }
                    listPosition = groupOffset + indexSub;
                    child.record = records.get(listPosition);
                    group.children.add(child);
                    // Reset so the next child sums from zero.
                    groupOffset = 0;

                } catch (ParseException e) {
                    // A child whose time fails to parse is left out of its group.
                    e.printStackTrace();
                }
            }
            recordGroups[i] = group;
        }
    }

    /**
     * Offline, this goes straight to refreshView. Online, cached JSON for the type is parsed
     * first; on success it is shown at once and reloadRecords fetches fresh data. Without usable
     * cache, a request is sent and a TimeoutRunnable is posted to run 2000 ms later.
     */
    protected void loadRecords() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            JSONObject json = null;
            boolean parse = false;
            if (2 == recordType) {
                json = ResponseParser.loadCachedJson("depositorderhistpurchase");
            } else if (3 == recordType) {
                json = ResponseParser.loadCachedJson("depositorderhistreward");
            }

            parse = ResponseParser.parseBillList(records, recordType, json, false, null);
            if (parse) {
                loadingLayout.setVisibility(View.GONE);
                showRecords();
                reloadRecords(recordType);
                return;
            }

            requestRecords(recordType);
            loaded = false;
            retryHandler.postDelayed(new TimeoutRunnable(this), 2000);
        } else {
            refreshView(recordType);
        }
    }

    /**
     * 如果有可用本地数据，使用本地数据显示。否则显示加载失败的画面
     */
    protected void refreshView(int type) {
        JSONObject json = null;
        // Types other than 2 and 3 leave json null, and it is passed to parseBillList as is.
        if (2 == type) {
            json = ResponseParser.loadCachedJson("depositorderhistpurchase");
        } else if (3 == type) {
            json = ResponseParser.loadCachedJson("depositorderhistreward");
        }

        if (ResponseParser.parseBillList(records, type, json, false, null)) {
            loadingLayout.setVisibility(View.GONE);
            showRecords();
        } else {
            loadingLayout.setVisibility(View.VISIBLE);
            LoadingViews.showErrorState(this, loadingLayout, loadingImage, loadingText);
        }
    }

    protected void requestRecords(int type) {
        // Responses go to DepositHistoryResponseListener with the type, and errors go to
        // ErrorLogListener.
        ApiRequests.requestTypedPage(type,
                new DepositHistoryResponseListener(this, type),
                new ErrorLogListener(this));
    }

    protected void reloadRecords(int type) {
        // records is emptied before the refetch, so the response listener starts from an empty
        // list; this request has no error listener.
        records.clear();
        ApiRequests.requestTypedPage(type, new DepositOrderResponseListener(this, type), null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        messageHandler.removeCallbacks(null);
        retryHandler.removeCallbacks(null);
    }

}
