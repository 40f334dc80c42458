/*
 * Updates the sliding menu after sign-in: only while the stored sign status is still Incomplete
 * does it show the success tip, relabel the button as signed, swap its background and refresh the
 * star count; any other status does nothing.
 */
package com.jaldato.newcomics.home;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.signin.SigninWithH5Activity;
import com.cf.xinmanhua.task.Task;

class SigninRunnable implements Runnable {

    final SlidingMenuFragment fragment;

    SigninRunnable(SlidingMenuFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (Task.TaskStatus.Incomplete == SigninWithH5Activity.signStatus) {
            SigninWithH5Activity.showSignSuccessTip(fragment.getActivity());

            fragment.signinButton.setText(
                    fragment.getActivity().getResources().getString(
                            R.string.usersetting_signin_already)
            );
            fragment.signinButton.setBackgroundResource(R.drawable.btn_signed);

            fragment.refreshStarCount();
        }
    }
}
