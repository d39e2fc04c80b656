package com.lanlazo.olaoloplayer;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shown over the main layout by the first handled back press; it tells that back again closes
 * the app.
 */
public class FragmentGifts extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gifts, container, false);
    }
}
