/*
 * Shared parent of the fragments below; onCreate just forwards to Fragment and adds no behavior.
 */
package com.cynoren.gameBox.ui.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
