/*
 * A subscription-list screen built as a fragment. onResume and handleIntent read the list from the
 * session, build a new SubscribeAdapter, connect it to the batch-edit toolbar through
 * BatchSelectListener, and switch between the list and an empty view. Touch events go to a
 * pull-down listener that moves the list top and toolbar height through setListTop. initViews,
 * called from onViewCreated, must run before onResume or handleIntent, because both use listView
 * and batchEditView. Pressing back returns cancelIds to the caller under "cancel_subcribes" and
 * finishes the host activity.
 */
package com.jaldato.newcomics.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.common.CheckedItemsListener;
import com.cf.xinmanhua.common.ToolbarBatchEditView;
import com.cf.xinmanhua.model.AppHolder;
import com.cf.xinmanhua.user.BroadcastFragment;
import com.cf.xinmanhua.user.UserManageActivity;
import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.common.DialogHelper;
import com.jaldato.newcomics.data.Favorite;

import java.util.ArrayList;
import java.util.List;

public class MySubcribeActivity extends BroadcastFragment implements View.OnClickListener {

    /**
     * Looked up in the host activity's layout, not in this fragment's view, so the host must
     * contain detaildownload_batchedit.
     */
    ToolbarBatchEditView batchEditView;
    private LinearLayout emptyView;
    SubscribeAdapter subscribeAdapter;
    List<Favorite> subscribeItems = null;
    ListView listView = null;

    // 列表上下拖动的监听事件
    private UserManageActivity.TouchListener editListener = new PullDownTouchListener(this);


    /**
     * Sent back to the caller under the key "cancel_subcribes" when back is pressed.
     */
    ArrayList<Integer> cancelIds = new ArrayList<Integer>();

    /**
     * Returns the top of the first visible child, which is negative when that child is partly
     * scrolled off; it returns 0 when the list has no children.
     */
    public int getListTopOffset() {
        int offset = 0;
        View view = listView.getChildAt(0);
        if (view != null) {
            offset = view.getTop();
        }

        return offset;
    }

    /**
     * The toolbar height is set to the same offset, so the toolbar fills exactly the space above
     * the list.
     */
    void setListTop(int offset) {
        listView.setTop(offset);
        batchEditView.setHeight(offset);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_setting_mysubribe, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);

    }

    @Override
    public void onResume() {
        super.onResume();

        // 重新加载，刷新listview数据
        subscribeItems = AppHolder.getSession().getHistoryList();

        // The adapter is rebuilt on every resume so the list matches the session after returning
        // from other screens.
        subscribeAdapter = new SubscribeAdapter(getActivity(), R.layout.item_browse_history, subscribeItems);
        listView.setAdapter(subscribeAdapter);
        batchEditView.setup(subscribeAdapter, listView, new BatchSelectListener());
        // Clears any selection left from before the fragment was paused.
        batchEditView.uncheckAllSelect();

        updateEmptyState();
    }

    protected void updateEmptyState() {

        // A null list and an empty list both show the empty view and hide the toolbar.
        if (subscribeItems == null || subscribeItems.isEmpty()) {
            // 空提示
            batchEditView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {

            batchEditView.setVisibility(View.VISIBLE);
            // The list is pushed down by usermanager_list_marginhead, the space the visible
            // toolbar takes.
            setListTop((int) getResources().getDimension(R.dimen.usermanager_list_marginhead));
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

    }

    protected void initViews(View rootView) {

        ImageButton back = (ImageButton) rootView.findViewById(R.id.back);
        back.setOnClickListener(this);

        emptyView = (LinearLayout) rootView.findViewById(R.id.empty);

        listView = (ListView) rootView.findViewById(R.id.mySubribe_list);
        // A cache color hint of 0 is transparent, so scrolling does not paint a solid background
        // behind the rows.
        listView.setCacheColorHint(0);
        listView.setOnItemClickListener(new SubscribeItemClickListener(this));

        batchEditView = (ToolbarBatchEditView) getActivity().findViewById(R.id.detaildownload_batchedit);

    }


    // 批量管理选择监听器
    class BatchSelectListener implements CheckedItemsListener {

        final MySubcribeActivity activity = MySubcribeActivity.this;

        private BatchSelectListener() {
        }

        @Override
        public void onCheckedItemsChanged(SparseBooleanArray checkedItems) {

            // Scans positions 0 to count - 1 and stops at the first checked one; checked flags
            // beyond the adapter's count are ignored.
            int count = subscribeAdapter.getCount();
            boolean anyChecked = false;
            for (int i = 0; i < count; i++) {
                if (checkedItems.get(i)) {
                    anyChecked = true;
                    break;
                }
            }

            // With nothing checked, a toast is shown and no confirmation dialog opens.
            if (!anyChecked) {
                CustomToast.getInstance(getActivity(), getString(R.string.download_deletenone), 0).show(true, R.drawable.toast_jb);
            } else {
                DialogHelper.showUserSelect(getActivity(), new BatchUnsubscribeListener(this, checkedItems), "真的要取消订阅？");
            }
        }
    }


    public class SubscribeAdapter extends ArrayAdapter<Favorite> {
        final MySubcribeActivity activity = MySubcribeActivity.this;
        private int layoutResId;
        private List<Favorite> items;

        public SubscribeAdapter(Context context, int resource, List<Favorite> objects) {
            super(context, resource, objects);
            layoutResId = resource;
            items = objects;
        }

        /**
         * In multiple-choice mode the row's delete button is hidden and the selection mark follows
         * the row's checked flag. Otherwise the delete button shows and the mark is hidden. This
         * runs on every bind because recycled rows keep their old visibility.
         */
        private void updateCheckState(int position, View view, ListView listview, SubscribeViewHolder viewHolder) {
            if (listview.getChoiceMode() == AbsListView.CHOICE_MODE_MULTIPLE) {
                // 批量管理模式，取消选择按钮
                viewHolder.deleteButton.setVisibility(View.GONE);

                SparseBooleanArray checks = listview.getCheckedItemPositions();
                if (checks.get(position)) {
                    // 选中状态
                    view.findViewById(R.id.selectitem).setVisibility(View.VISIBLE);
                } else {
                    // 未点亮状态
                    view.findViewById(R.id.selectitem).setVisibility(View.GONE);
                }

            } else {
                // 非批量管理状态，显示选择按钮，取消选中状态图标
                viewHolder.deleteButton.setVisibility(View.VISIBLE);
                view.findViewById(R.id.selectitem).setVisibility(View.GONE);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SubscribeViewHolder viewHolder;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                convertView = inflater.inflate(layoutResId, null);
                viewHolder = new SubscribeViewHolder();
                viewHolder.loadingView = (ImageView) convertView.findViewById(R.id.loading);
                viewHolder.thumbnailView = (ImageView) convertView.findViewById(R.id.thumbnail);
                viewHolder.workName = (TextView) convertView.findViewById(R.id.work_name);
                viewHolder.chapterTitle = (TextView) convertView.findViewById(R.id.chapter_title);
                viewHolder.deleteButton = (ImageButton) convertView.findViewById(R.id.delete);
                viewHolder.operatorLayout = (LinearLayout) convertView.findViewById(R.id.operator);
                viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.itemlayout);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (SubscribeViewHolder) convertView.getTag();
            }

            // parent is cast to ListView, so this adapter works only inside a ListView.
            updateCheckState(position, convertView, (ListView) parent, viewHolder);

            final Favorite subscribeData = getItem(position);

            //封面的异步加载
            AppBootstrap.imageLoader.displayImage(subscribeData.author, viewHolder.thumbnailView, AppBootstrap.homeThumbOptions, new ThumbLoadListener(this, this, viewHolder.loadingView, viewHolder.thumbnailView));
            viewHolder.workName.setText(subscribeData.title);

            viewHolder.chapterTitle.setText(" 更新至" + subscribeData.cover);
            // Both click listeners are rebuilt with the current position on each bind, so a
            // recycled row never acts on its old position.
            viewHolder.deleteButton.setOnClickListener(new UnsubscribeClickListener(this, position));

            viewHolder.itemLayout.setOnClickListener(new ItemCheckClickListener(this, position));

            return convertView;
        }

        // 中间部分的布局
        class SubscribeViewHolder {
            ImageView loadingView;
            ImageView thumbnailView;
            TextView workName;
            TextView chapterTitle;
            ImageButton deleteButton;

            LinearLayout operatorLayout;
            LinearLayout itemLayout;
        }

        //漫画封面异步加载完成后的回调
        abstract class CoverLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
            protected ImageView loadingView;
            protected ImageView thumbnailView;

            public CoverLoadListener(ImageView loadingView, ImageView thumbnailView) {
                this.loadingView = loadingView;
                this.thumbnailView = thumbnailView;
            }

        }

        abstract class ItemClickListener implements View.OnClickListener {

            protected View view;

            public ItemClickListener(View view) {
                this.view = view;
            }
        }

    }


    @Override
    protected void handleIntent(Intent intent) {

        subscribeItems = AppHolder.getSession().getHistoryList();
        subscribeAdapter = new SubscribeAdapter(getActivity(), R.layout.item_browse_history, subscribeItems);
        listView.setAdapter(subscribeAdapter);
        batchEditView.setup(subscribeAdapter, listView, new BatchSelectListener());
        updateEmptyState();

    }

    @Override
    protected void handleTouchEvent(MotionEvent event) {
        // Forwards every touch event to the pull-down listener.
        editListener.onScroll(event);
    }

    @Override
    public void onClick(View v) {

        // Only the back button is handled; clicks from any other view are ignored.
        if (v.getId() == R.id.back) {

            Intent data = new Intent();

            data.putIntegerArrayListExtra("cancel_subcribes", cancelIds);
            // RESULT_OK is returned even when cancelIds is empty.
            getActivity().setResult(FragmentActivity.RESULT_OK, data);
            getActivity().finish();

        }

    }

}
