/*
 * With a devId extra, GroupManagerActivity works as a picker: tapping a group's row moves the
 * device into that group on the server and closes the screen with RESULT_OK.
 */
package com.lm.group.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.GroupApi;

/** Choosing a device's group from its detail page. */
@RunWith(RobolectricTestRunner.class)
public class GroupManagerActivityTest extends GroupTestBase {

    @Test
    public void tapOnGroupMovesTheDeviceThere() {
        GroupApi.Group office = groups.addGroup(ann.id, "Office");
        // as ActivityDeviceDetail's /group/manager navigation builds it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupManagerActivity.class).putExtra("devId", device.id);
        // With one group on the server, 2 rows are expected, the same count the manager shows
        // without devId.
        GroupManagerActivity page = start(GroupManagerActivity.class, intent, 2).get();

        row(page, "Office").performClick();
        waitFinished(page);
        assertEquals(office.id, device.groupId);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }
}
