/*
 * Callbacks that F_device_list calls on its host activity.
 */
package com.lm.same.ui.dev;

public interface MainFragmentListener {
    void onNavigate(int viewId);
    void onDeviceTypeSelected(int moduleId, String subModuleId, String moduleTypeName);
}
