/*
 * Supplies a support-library fragment whose only job is to inflate the zhifubao_pay_external
 * layout as its view.
 */
package com.cf.xinmanhua.pay;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cf.xinmanhua.R;

public class ExternalFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.zhifubao_pay_external, container, false);
        return rootView;
    }
}
