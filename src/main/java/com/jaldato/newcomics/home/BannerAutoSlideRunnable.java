/*
 * Moves the banner ViewPager to the controller's currentPage when run, so a rotate task can step
 * the banner from a posted Runnable.
 */
package com.jaldato.newcomics.home;

class BannerAutoSlideRunnable implements Runnable {

    final BannerController.BannerRotateTask task;

    BannerAutoSlideRunnable(BannerController.BannerRotateTask parent) {
        task = parent;
    }

    @Override
    public void run() {
        // The page is set only when an adapter exists and currentPage is below its count.
        if (task.controller.viewPager.getAdapter() != null
                && task.controller.currentPage < task.controller.viewPager.getAdapter().getCount()) {
            task.controller.viewPager.setCurrentItem(task.controller.currentPage);
        }
    }
}
