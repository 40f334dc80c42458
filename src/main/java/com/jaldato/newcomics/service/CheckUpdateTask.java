/*
 * Sends one update-chapter request per comic in the session's history list. Each request gets its
 * own TimerService.UpdateResponseListener holding that Favorite, so every response is compared
 * against the comic it was requested for.
 */
package com.jaldato.newcomics.service;

import com.cf.xinmanhua.model.AppHolder;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.data.Favorite;

import java.util.ArrayList;
import java.util.List;

class CheckUpdateTask implements Runnable {

    final TimerService service;

    CheckUpdateTask(TimerService ts) {
        service = ts;
    }

    @Override
    public void run() {

        // 检查更新作品章节: the user's subscriptions, kept in tbl_subcribe and the session
        List<Favorite> workList = new ArrayList<Favorite>(AppHolder.getSession().getHistoryList());

        // The loop walks a copy of the session list, so changes made to the session list during
        // the loop do not affect it.
        for (int i = 0; i < workList.size(); i++) {
            Favorite f = workList.get(i);
            ApiRequests.requestUpdateChapter(f.comicId,
                    service.new UpdateResponseListener(f),
                    null);
        }
    }
}
