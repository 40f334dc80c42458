/*
 * Removes the selected subscriptions when the unsubscribe button is clicked. It scans the first
 * count favorites, collects the comicId of each one marked true in selectedMap and clears that
 * mark, then deletes each id from the session history and reloads the favorites. If the history is
 * now empty it loads recommendations, and refreshes the view only if recommendList is still empty.
 * Otherwise it rebinds the adapter and disables and greys the button. A short toast confirms the
 * action either way.
 */
package com.jaldato.newcomics.home;

import android.view.View;
import android.widget.Toast;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.AppHolder;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.data.Favorite;

import java.util.ArrayList;
import java.util.HashMap;

class UnsubscribeClickListener implements View.OnClickListener {
    final SubscribePageFragment fragment;
    private final int count;
    private final HashMap selectedMap;

    UnsubscribeClickListener(SubscribePageFragment fragment, int count, HashMap selectedMap) {
        this.fragment = fragment;
        this.count = count;
        this.selectedMap = selectedMap;
    }

    @Override
    public void onClick(View v) {
        Favorite fav;
        ArrayList<Integer> unsubIds = new ArrayList<>();
        for (int i = 0; i < count; ++i) {
            fav = (Favorite) fragment.favorites.get(i);
            // Indexes are read as favorite positions, and a missing entry counts as unselected.
            Boolean isSelected = (Boolean) selectedMap.get(i);
            if (isSelected != null && isSelected) {
                int commicid = fav.comicId;
                unsubIds.add(commicid);
                selectedMap.put(i, false);
            }
        }
        for (Integer id : unsubIds) {
            AppHolder.getSession().removeHistory(id);
        }
        fragment.reloadFavorites();

        if (AppHolder.getSession().isHistoryEmpty()) {
            fragment.loadRecommend();
            if (fragment.recommendList.isEmpty()) {
                fragment.refreshView();
            }
        } else {
            fragment.adapter.notifyDataSetChanged();
            fragment.unsubscribeButton.setClickable(false);
            fragment.unsubscribeButton.setTextColor(fragment.getActivity().getResources().getColor(R.color.xmh_gray));
        }

        CustomToast.getInstance(fragment.getActivity(), "已退订", Toast.LENGTH_SHORT).show(true,
                R.drawable.toast_icon);
    }
}
