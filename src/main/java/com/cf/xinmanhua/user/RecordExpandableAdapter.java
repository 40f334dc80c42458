/*
 * Feeds an ExpandableListView with bill records grouped under titles, reading groups and their
 * children straight from the array given at construction. Rows are recycled through view holders
 * kept as view tags, and both row kinds get no-op click listeners. mode picks how a child row is
 * drawn: 2 shows a purchase line with its chapter, 3 shows a reward line, and each puts the coin
 * amount in red.
 */
package com.cf.xinmanhua.user;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.BillRecord;

/**
 * 账单记录的ExpandableListView数据适配器类
 */
public class RecordExpandableAdapter extends BaseExpandableListAdapter{
	private Context context;
	/**
	 * Stored as given, so later changes to the array show up once the list redraws.
	 */
	private BillRecord.ExpandableRecordGroup [] groups;
	private int mode; //数据的适配模式，2，消费记录，3打赏记录
	
	/**
	 * 构造函数，创建数据适配器
	 * 
	 * @param context 上下文句柄
	 * @param groups 分组记录数组
	 * @param mode 适配模式
	 */
	public RecordExpandableAdapter(Context context, BillRecord.ExpandableRecordGroup[] groups, int mode) {
		super();
		this.context = context;
		this.groups = groups;
		this.mode = mode;
	}

	@Override
	public int getGroupCount() {
		// A null array throws here, so groups must be supplied before the list asks for counts.
		return groups.length; //获取Group的个数，有多少组
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		return groups[groupPosition].children.size(); //获取对应Group组下面含有多少个Children
	}
	
	@Override
	public Object getGroup(int groupPosition) {
		return groups[groupPosition]; //返回指定组对应的值
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups[groupPosition].children.get(childPosition); //返回指定组中指定索引的值
	}
	
	@Override
	public long getGroupId(int groupPosition) {
		// Positions serve as IDs, which is why hasStableIds returns false.
		return groupPosition;
	}
	
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	
	@Override
	public boolean hasStableIds() {
		return false;
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		BillRecord.ExpandableRecordGroup group = null;
		GroupViewHolder holder = null;
		Log.d("gaoliang1222", "get group view");
		// A new group row is inflated only when no recycled view is offered; otherwise its holder
		// comes back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.userdepositrecord_expendlist_group, null);
			View.OnClickListener emptyListener = new EmptyChildClickListener(this);
			convertView.setOnClickListener(emptyListener);
			holder = new GroupViewHolder();
			holder.monthText = (TextView) convertView.findViewById(R.id.date_month);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		group = (BillRecord.ExpandableRecordGroup) this.getGroup(groupPosition); //获取指定组中的值
		// A null title leaves whatever text the row already had, which for a recycled row is an
		// earlier group's title.
		if (group.title != null) {
			holder.monthText.setText(group.title);
		}
		return convertView;
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		BillRecord.ExpandableRecordChild gambitList = null;
		ChildViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.userdepositrecord_expendlist_child, null);
			View.OnClickListener emptyListener = new EmptyGroupClickListener(this);
			convertView.setOnClickListener(emptyListener);
			holder = new ChildViewHolder();
			holder.weekText = (TextView) convertView.findViewById(R.id.depositrecord_week);
			holder.dateText = (TextView) convertView.findViewById(R.id.depositrecord_date);
			holder.iconView = (ImageView) convertView.findViewById(R.id.depositrecord_way_icon);
			holder.moneyText = (TextView) convertView.findViewById(R.id.depositrecord_money);
			holder.coinsText = (TextView) convertView.findViewById(R.id.depositrecord_coins);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		gambitList = (BillRecord.ExpandableRecordChild) this.getChild(groupPosition, childPosition); //获取指定组中指定索引的值
		holder.weekText.setText(gambitList.dayLabel);
		holder.dateText.setText(gambitList.timeLabel);
		// Any mode other than 2 or 3 leaves the icon and texts as they were.
		if (2 == mode) {
			holder.iconView.setBackgroundResource(R.drawable.goldrecord);
			holder.moneyText.setText("购买<<" + gambitList.record.title + ">> " + gambitList.record.chapterTitle);
			SpannableString sp = new SpannableString("支出" + gambitList.record.coins + "星币");
			String pString ="支出" + gambitList.record.coins + "星币";
			int spanStartIndex = pString.indexOf("出");
			int spanEndIndex = pString.indexOf("币");
			// Example: 12 coins gives "支出12星币"; 出 is at index 1 and 币 at index 5, so the red span
			// covers indexes 2 to 5, "12星币".
			sp.setSpan(new ForegroundColorSpan(Color.RED), spanStartIndex + 1, spanEndIndex + 1, 0);// 颜色起始结束位置
			holder.coinsText.setText(sp);
		} else if (3 == mode) {
			holder.iconView.setBackgroundResource(R.drawable.awardrecord);
			holder.moneyText.setText("<<" + gambitList.record.title + ">>");
			SpannableString sp = new SpannableString("打赏" + gambitList.record.coins + "星币");
			String pString = "打赏" + gambitList.record.coins + "星币";
			int spanStartIndex = pString.indexOf("赏");
			int spanEndIndex = pString.indexOf("币");
			sp.setSpan(new ForegroundColorSpan(Color.RED), spanStartIndex + 1, spanEndIndex + 1, 0);// 颜色起始结束位置
			holder.coinsText.setText(sp);
		}
		return convertView;
	}

	/**
	 * Holder for a group row's month title, stored as the row's tag.
	 */
	public class GroupViewHolder {
		TextView monthText;
	}

	/**
	 * Holder for a child row's labels, icon and amount texts, stored as the row's tag.
	 */
	class ChildViewHolder {
		TextView weekText;
		TextView dateText;
		ImageView iconView;
		TextView moneyText;
		TextView coinsText;
	}
}
