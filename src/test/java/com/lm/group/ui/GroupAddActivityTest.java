/*
 * Tests GroupAddActivity against the signed-in user and server that GroupTestBase provides. The
 * cases are adding a group with an area and a simulated GPS fix, deleting a group opened from
 * GroupManagerActivity, and refusing to save with an empty name. managerOpens reaches the screen
 * the way a user does: it starts the manager, taps the add button or a row, and returns the intent
 * the manager started, which the test then starts itself. Outcomes are checked on GroupApi's
 * lists, the device's groupId and the activity's result code.
 */
package com.lm.group.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;

import app.build.group.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import stubserver.GroupApi;

/** Adding, deleting a group (from the group manager) and the refused empty name. */
@RunWith(RobolectricTestRunner.class)
public class GroupAddActivityTest extends GroupTestBase {

    /** Grants location, with the device's location switched on or off. */
    private static void location(boolean on) {
        // Grants both location permissions; setLocationEnabled sets the system switch separately,
        // so a test can hold the permission while no provider is on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(on);
    }

    /** The group manager (no devId), then the screen it opens for the row or button. */
    private Intent managerOpens(String rowText) {
        // With no devId the manager is expected to list one row more than the server has groups: 1
        // row in the add test (no groups yet) and 2 in the delete test (one group).
        GroupManagerActivity manager = start(GroupManagerActivity.class, new Intent(RuntimeEnvironment.getApplication(), GroupManagerActivity.class), groups.groups.size() + 1).get();
        // A null rowText means the add button, which opens an empty add screen; any other text
        // taps the row showing it, opening that group.
        if (rowText == null) manager.findViewById(R.id.add_btn).performClick();
        else row(manager, rowText).performClick();
        return shadowOf(manager).getNextStartedActivity();
    }

    @Test
    public void addGroupWithAreaAndLocation() {
        groups.addArea(ann.id, "Floor 1");
        groups.addArea(ann.id, "Floor 2");
        location(true);
        // Waiting for 2 rows makes sure both areas added above are listed, so the "Floor 2" row
        // exists when it is tapped.
        ActivityController<GroupAddActivity> c = start(GroupAddActivity.class, managerOpens(null), 2);
        GroupAddActivity page = c.get();
        ShadowLocationManager lm = shadowOf((LocationManager) page.getSystemService(Context.LOCATION_SERVICE));

        ((EditText) page.findViewById(R.id.name_et)).setText("Office");
        ((EditText) page.findViewById(R.id.address_et)).setText("1 Main St");
        row(page, "Floor 2").performClick();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.25);
        fix.setLongitude(121.5);
        // The idle lets the location listener deliver the fix to the page before save, so the
        // latitude 31.25 reaches the request.
        lm.simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.save_btn).performClick();
        waitFinished(page);

        // The group is the only one on the server, hence index 0; the server keeps the latitude as
        // the string "31.25".
        GroupApi.Group g = groups.groups.get(0);
        assertEquals("Office", g.name);
        assertEquals("1 Main St", g.address);
        assertEquals("Floor 2", g.area);
        assertEquals("31.25", g.latitude);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void deleteGroupAfterConfirming() {
        device.groupId = groups.addGroup(ann.id, "Office").id;
        location(false); // granted, but no provider is on: the screen must not throw
        Intent edit = managerOpens("Office");
        // 0 rows: this group has no areas on the server.
        GroupAddActivity page = start(GroupAddActivity.class, edit, 0).get();
        assertEquals("Office", ((EditText) page.findViewById(R.id.name_et)).getText().toString());

        // Tapping rightText is expected to show a confirm dialog tagged "deleteGroup".
        page.rightText.performClick();
        confirm(page, "deleteGroup");
        waitFinished(page);
        assertTrue(groups.groups.isEmpty());
        // Deleting the group also sets the device's groupId back to 0.
        assertEquals(0, device.groupId);
    }

    @Test
    public void emptyNameIsRefused() {
        // Started directly, without the manager, and with no extras.
        GroupAddActivity page = start(GroupAddActivity.class, new Intent(RuntimeEnvironment.getApplication(), GroupAddActivity.class), 0).get();
        page.findViewById(R.id.save_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.hint_enter_group_name), ShadowToast.getTextOfLatestToast());
        // A null result means no request was sent to the group edit path, so the empty name was
        // refused on the client.
        assertNull(server.last("ugroup/edit_udevice_group"));
        assertFalse(page.isFinishing());
    }
}
