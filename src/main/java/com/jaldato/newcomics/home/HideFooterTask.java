package com.jaldato.newcomics.home;

/**
 * Hides the VIP greeting card that showVipImage put over the home screen.
 */
class HideFooterTask implements Runnable {
    @Override
    public void run() {
        if (HomeActivity.fragmentContainer != null) {
            HomeActivity.fragmentContainer.setVisibility(android.view.View.GONE);
        }
    }
}
