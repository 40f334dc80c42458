/*
 * A ListFragment that shows feedback entries through a SimpleAdapter. onCreate fills feedbackItems
 * with two fixed sample records, turns each into a map keyed by column name and binds the map list
 * to item_feedback_list, letting FeedbackViewBinder handle each view. onViewCreated, which runs
 * later once the list view exists, attaches click and selection listeners that receive this
 * fragment, then sets padding and removes the divider. FeedbackSelectListener declares a callback
 * for reporting the chosen record.
 */
package com.jaldato.newcomics.setting;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.data.ActionRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackListFragment extends ListFragment {

    private SimpleAdapter adapter;

    List<ActionRecord> feedbackItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The data must exist before the adapter is built, because buildAdapterData converts it
        // once and the adapter keeps only the resulting maps.
        initData();

        // The key and id arrays are parallel: the key at index i fills the view at index i, so
        // "text_replydate" goes to reply_date and "text_myopinion" goes to my_opinion.
        adapter = new SimpleAdapter(getActivity(),
                buildAdapterData(feedbackItems),
                R.layout.item_feedback_list,
                new String[]{"img_hasreply", "text_replytitle", "text_replydate", "text_myopinion"},
                new int[]{R.id.reply_icon, R.id.reply_title,
                        R.id.reply_date, R.id.my_opinion});

        // The binder is consulted for each view before SimpleAdapter's default binding.
        adapter.setViewBinder(new FeedbackViewBinder(this));

        setListAdapter(adapter);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getListView is valid only once the fragment's view exists, which is why this setup lives
        // here and not in onCreate.
        ListView listview = this.getListView();
        Log.d("feedback", "onactivcre");
        listview.setOnItemClickListener(new FeedbackItemClickListener(this));

        listview.setOnItemSelectedListener(new FeedbackItemSelectedListener(this));

        // 设置listview 左 上 右 下边距
        int marginTop = (int) getActivity().getResources().getDimension(R.dimen.feedback_listview_margintop);
        int marginLeftRight = (int) getActivity().getResources().getDimension(R.dimen.feedback_listview_marginside);
        // Equal left and right padding from feedback_listview_marginside, top padding from
        // feedback_listview_margintop, and none at the bottom.
        listview.setPadding(marginLeftRight, marginTop, marginLeftRight, 0);

        // listview 的item分隔斜线
        listview.setDividerHeight(0);
    }


    /**
     * 初始化意见列表数据
     */
    private void initData() {

        // A fresh list is built on each onCreate, so the two sample records never pile up.
        feedbackItems = new ArrayList<ActionRecord>();

        ActionRecord item1 = new ActionRecord();
        item1.enabled = false;
        item1.message = "no bbbb";
        item1.value = "content";
        item1.key = "未回复";
        item1.extra = "2015-10-29 09:32";

        feedbackItems.add(item1);

        ActionRecord item2 = new ActionRecord();
        item2.enabled = true;
        item2.message = "yes bb";
        item2.value = "content2";
        item2.key = "已回复";
        item2.extra = "2015-10-30 09:33";

        feedbackItems.add(item2);

    }

    //定义ListView子视图的内容
    private List<Map<String, Object>> buildAdapterData(List<ActionRecord> feedbackItems) {
        List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
        for (ActionRecord item : feedbackItems) {
            Map<String, Object> map = new HashMap<String, Object>();
            // enabled chooses between the replied and not-replied icons, stored as drawable
            // resource ids.
            map.put("img_hasreply", item.enabled ? R.drawable.feedback_reply : R.drawable.feedback_noreply);
            // Title text is "Y" or "N" followed by the key; for example, an enabled record with
            // key "abc" gives "Yabc".
            map.put("text_replytitle", (item.enabled ? "Y" : "N") + item.key);
            map.put("text_replydate", item.extra);
            map.put("text_myopinion", (item.enabled ? "Y" : "N") + item.message);

            dataList.add(map);
        }

        return dataList;
    }


    /**
     * 反馈选择监听器
     */
    public interface FeedbackSelectListener {
        /**
         * 选择一个反馈
         *
         * @param item 被选择的反馈
         */
        void onFeedbackSelected(ActionRecord item);
    }


}
