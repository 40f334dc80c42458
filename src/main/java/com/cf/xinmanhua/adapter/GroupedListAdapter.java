/*
 * Base for expandable lists whose children are grouped under group objects: groups gives the order
 * and childrenByGroup maps each group object to its child list. Subclasses only fill in rows.
 * getGroupView and getChildView obtain a CommonViewHolder for the matching layout, fetch the data
 * item by position, and hand both to bindGroupView or bindChildView.
 */
package com.cf.xinmanhua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.HashMap;
import java.util.List;

public abstract class GroupedListAdapter<T, E> extends BaseExpandableListAdapter {

    protected Context context;

    protected LayoutInflater inflater;

    protected List<T> groups;

    /**
     * Keyed by the group objects themselves, so lookups rely on their equals and hashCode. Every
     * group needs an entry, even an empty list, or getChild and getChildrenCount throw
     * NullPointerException.
     */
    protected HashMap<T, List<E>> childrenByGroup;

    protected int groupLayoutRes;

    protected int childLayoutRes;

    public GroupedListAdapter(Context context, List<T> groups, HashMap<T, List<E>> childrenByGroup, int groupLayoutRes, int childLayoutRes) {
        this.context = context;
        this.groups = groups;
        this.childrenByGroup = childrenByGroup;
        this.groupLayoutRes = groupLayoutRes;
        this.childLayoutRes = childLayoutRes;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public E getChild(int groupPosition, int childPosition) {
        // Resolves the group by position first, then indexes its list, so group 1, child 2 is
        // childrenByGroup.get(groups.get(1)).get(2).
        return childrenByGroup.get(getGroup(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which is why hasStableIds reports false.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childrenByGroup.get(getGroup(groupPosition)).size();
    }

    @Override
    public T getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.obtain(context, convertView, parent, groupLayoutRes, groupPosition);
        bindGroupView(holder, getGroup(groupPosition), groupPosition);
        return holder.getItemView();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The holder records only the child position; the group position reaches the subclass
        // through bindChildView.
        CommonViewHolder holder = CommonViewHolder.obtain(context, convertView, parent, childLayoutRes, childPosition);
        bindChildView(holder, getChild(groupPosition, childPosition), groupPosition, childPosition, isLastChild);
        return holder.getItemView();
    }

    public abstract void bindGroupView(CommonViewHolder holder, T group, int groupPosition);

    public abstract void bindChildView(CommonViewHolder holder, E child, int groupPosition, int childPosition, boolean isLastChild);

}
