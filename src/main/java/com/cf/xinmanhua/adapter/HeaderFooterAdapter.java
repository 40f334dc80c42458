/*
 * Places fixed header views before, and footer views after, the items a subclass supplies, all in
 * one RecyclerView adapter. Positions run headers, then custom items, then footers. Header and
 * footer view types are the absolute position plus 10000; they are recorded in headerTypes and
 * footerTypes so that onCreateViewHolder can route them back to the stored view. Custom positions
 * are shifted by the header count before the abstract methods see them.
 */
package com.cf.xinmanhua.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Custom view types must stay out of the range this base yields for headers and footers, or
     * onCreateViewHolder would treat them as one.
     */
    private final int viewTypeBase = 10000;
    private ArrayList<View> headers;
    private ArrayList<View> footers;
    private ArrayList<Integer> headerTypes;
    private ArrayList<Integer> footerTypes;

    public HeaderFooterAdapter() {
        headers = new ArrayList<View>();
        footers = new ArrayList<View>();
        headerTypes = new ArrayList<Integer>();
        footerTypes = new ArrayList<Integer>();
    }

    public void addHeader(View view) {
        headers.add(view);
    }

    public void addFooter(View view) {
        footers.add(view);
    }

    @Override
    public int getItemCount() {
        int ret = headers.size() + footers.size();
        ret += getCustomItemCount();
        return ret;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        if (position < headers.size()) {
            viewType = position + viewTypeBase; // Header viewType is position + viewTypeBase(10000)
            if (!headerTypes.contains(viewType)) {
                headerTypes.add(viewType);
            }
            return viewType;
        } else {
            // newPosition indexes the custom items, so with 2 headers, position 2 is custom item
            // 0.
            int newPosition = position - headers.size();
            if (newPosition < getCustomItemCount()) {
                return getCustomViewType(newPosition);
            } else {
                if (footers.size() > 0) {
                    viewType = position + viewTypeBase;
                    if (!footerTypes.contains(viewType)) {
                        footerTypes.add(viewType);
                    }
                    return viewType;
                } else {
                    return super.getItemViewType(position);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // Relies on getItemViewType having already seen this type, which RecyclerView ensures by
        // asking for the type before creating a holder.
        if (headerTypes.contains(viewType)) {
            vh = new HeaderViewHolder(headers.get(viewType - viewTypeBase)); // Here is the viewType - viewTypeBase
        } else if (footerTypes.contains(viewType)) {
            // Footer type minus the base is the absolute position, so subtracting the headers and
            // custom items gives the footer index. With 2 headers and 5 items, position 7 has type
            // 10007 and maps to footers.get(0).
            vh = new FooterViewHolder(footers.get(viewType - viewTypeBase - headers.size() - getCustomItemCount()));
        } else {
            vh = onCreateCustomViewHolder(parent, viewType);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Header and footer rows are the stored views as they were added, so there is nothing to
        // bind.
        if (position < headers.size()) {
            // nothing
        } else {
            final int newPosition = position - headers.size();
            if (newPosition < getCustomItemCount()) {
                onBindCustomViewHolder(holder, newPosition);
            } else {
                // nothing
            }
        }
    }

    public abstract int getCustomViewType(int position);

    public abstract RecyclerView.ViewHolder onCreateCustomViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindCustomViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract int getCustomItemCount();

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class FixedViewHolder extends RecyclerView.ViewHolder {
        public FixedViewHolder(View itemView) {
            super(itemView);
        }
    }

}
