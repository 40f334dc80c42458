/*
 * Feeds an ExpandableListView with deposit records held as an array of groups, each holding a list
 * of children. Group rows show the group title. Child rows show day and time labels, a payment
 * icon chosen by payId, the pay amount, and the coins gained with the coin part in red. Both kinds
 * of row reuse recycled views through a holder stored in the view's tag.
 */
package com.cf.xinmanhua.user;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.BillRecord;

public class DepositRecordExpandAdapter extends BaseExpandableListAdapter {
	
	private Context context;

	/**
	 * The caller's array is kept as is; its length gives the group count, and each entry's
	 * children list gives that group's child count.
	 */
	private BillRecord.ExpandableRecordGroup[] groups;
	
	public DepositRecordExpandAdapter(Context context, BillRecord.ExpandableRecordGroup[] records) {
		super();
		this.context = context;
		this.groups = records;
	}

	@Override
	public int getGroupCount() {
		return this.groups.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return this.groups[groupPosition].children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.groups[groupPosition];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return this.groups[groupPosition].children.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Ids are the positions themselves, so a child id is unique only within its group.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder groupViewHolder;
		// A new row is inflated and given its click listener and holder only when no recycled view
		// is offered; a recycled row gets its holder back from the tag.
		if (null == convertView) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.userdepositrecord_expendlist_group, null);
			convertView.setOnClickListener(new DepositRecordGroupClickListener(this));
			groupViewHolder = new GroupViewHolder();
			groupViewHolder.monthText = (TextView)convertView.findViewById(R.id.date_month);
			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (GroupViewHolder)convertView.getTag();
		}
		
		BillRecord.ExpandableRecordGroup group = (BillRecord.ExpandableRecordGroup)this.getGroup(groupPosition);
		// A null title leaves whatever text the recycled row showed before.
		if (null != group.title) {
			groupViewHolder.monthText.setText(group.title);
		}
		
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder childViewHolder;
		if (null == convertView) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.userdepositrecord_expendlist_child, null);
			convertView.setOnClickListener(new DepositRecordChildClickListener(this));
			childViewHolder = new ChildViewHolder();
			childViewHolder.weekText = (TextView)convertView.findViewById(R.id.depositrecord_week);
			childViewHolder.dateText = (TextView)convertView.findViewById(R.id.depositrecord_date);
			childViewHolder.wayIcon = (ImageView)convertView.findViewById(R.id.depositrecord_way_icon);
			childViewHolder.moneyText = (TextView)convertView.findViewById(R.id.depositrecord_money);
			childViewHolder.coinsText = (TextView)convertView.findViewById(R.id.depositrecord_coins);
			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder)convertView.getTag();
		}
		
		BillRecord.ExpandableRecordChild item = (BillRecord.ExpandableRecordChild)this.getChild(groupPosition, childPosition);
		childViewHolder.weekText.setText(item.dayLabel);
		childViewHolder.dateText.setText(item.timeLabel);
		// payId 2 shows the ali icon and payId 1 the weixin icon. Any other value leaves the
		// icon background as it was.
		if (2 == item.record.payId) {
			childViewHolder.wayIcon.setBackgroundResource(R.drawable.ali_icon);
		} else if (1 == item.record.payId) {
			childViewHolder.wayIcon.setBackgroundResource(R.drawable.weixin_icon);
		}
		// The pay amount is wrapped in fixed text before and after it.
		childViewHolder.moneyText.setText("\u5145\u503c" + item.record.pay + "\u5143");
		SpannableString coinsString = new SpannableString("\u83b7\u5f97" + item.record.coins + "\u661f\u5e01");
		// A plain copy of the text is built only to find the span offsets. With coins 60, the
		// string has six characters, index1 is 1 and index2 is 5, so red covers offsets 2 to 6:
		// the digits and the two-character suffix.
		String str = "\u83b7\u5f97" + item.record.coins + "\u661f\u5e01";
        int index1 = str.indexOf("\u5f97");
        int index2 = str.indexOf("\u5e01");
        coinsString.setSpan(new ForegroundColorSpan(Color.RED), index1 + 1, index2 + 1, 0);
		childViewHolder.coinsText.setText(coinsString);
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child row counts as selectable.
		return true;
	}
	
	public class GroupViewHolder {
		
		TextView monthText;
		
	}
	
	class ChildViewHolder {
		
		TextView weekText;
		
		TextView dateText;
		
		ImageView wayIcon;
		
		TextView moneyText;
		
		TextView coinsText;
		
	}

}
