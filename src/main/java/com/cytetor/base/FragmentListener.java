/*
 * Callbacks a hosting activity implements to hear from its fragments about results, titles, page
 * selection, tab changes and fragment switches.
 */
package com.cytetor.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public interface FragmentListener {
    void onResult(int code, Bundle data);

    void onTitleChange(String topTitle);
    void onPageSelected(String tag);
    void onTabChange(int position);
    void onFragmentSwitch(Fragment cs, String tag);
}
