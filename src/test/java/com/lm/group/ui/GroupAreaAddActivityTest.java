/*
 * Walks an area through its round trip between GroupAddActivity and GroupAreaAddActivity. The add
 * button starts the area screen for a result, and saving "Floor 3" lands it in the server's area
 * list. The result is then handed back to the group screen, which reloads to one row. That row's
 * more_iv opens the same screen with the area's name filled in, and a confirmed delete empties the
 * list.
 */
package com.lm.group.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import app.build.group.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Adding an area from the group screen, then deleting it from the same list. */
@RunWith(RobolectricTestRunner.class)
public class GroupAreaAddActivityTest extends GroupTestBase {

    @Test
    public void addAreaThenDeleteIt() {
        GroupAddActivity group = start(GroupAddActivity.class, new Intent(RuntimeEnvironment.getApplication(), GroupAddActivity.class), 0).get();
        group.findViewById(R.id.add_area_btn).performClick();
        Intent addIntent = shadowOf(group).getNextStartedActivityForResult().intent;
        // -1 rows: the area screen has no list to wait for.
        GroupAreaAddActivity add = start(GroupAreaAddActivity.class, addIntent, -1).get();
        ((EditText) add.findViewById(R.id.name_et)).setText("Floor 3");
        add.findViewById(R.id.save_btn).performClick();
        waitFinished(add);
        assertEquals("Floor 3", groups.areas.get(0).name);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // The two activities were built separately, so the result is handed to the group screen by
        // hand, paired with the intent it started; this triggers the reload waited for below.
        shadowOf(group).receiveResult(addIntent, Activity.RESULT_OK, null);
        list(group, 1);
        row(group, "Floor 3").findViewById(R.id.more_iv).performClick();
        GroupAreaAddActivity edit = start(GroupAreaAddActivity.class, shadowOf(group).getNextStartedActivityForResult().intent, -1).get();
        assertEquals("Floor 3", ((EditText) edit.findViewById(R.id.name_et)).getText().toString());
        edit.rightText.performClick();
        confirm(edit, "deleteArea");
        waitFinished(edit);
        assertTrue(groups.areas.isEmpty());
    }
}
