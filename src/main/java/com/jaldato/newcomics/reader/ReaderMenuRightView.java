/*
 * Fragment whose view is the reader_menu_right layout, inflated without attaching to the container
 * as onCreateView expects; it holds no state.
 */
package com.jaldato.newcomics.reader;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cf.xinmanhua.R;

public class ReaderMenuRightView extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reader_menu_right, container, false);
        return view;
    }
}
