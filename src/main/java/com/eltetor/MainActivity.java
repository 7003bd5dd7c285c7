/*
 * Loads the area list once at startup and offers two buttons that show it in a cascading menu, one
 * in a popup window and one in a fragment. Each button toggles its view on and off, and a
 * selection in either shows a short toast naming the first area.
 */
package com.eltetor;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.eltetor.res.R;

import java.util.ArrayList;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

    ArrayList<Area> areas;
    private Button                   popupButton;
    private Button                   fragmentButton;
    private AreaLoader               database;
    /**
     * Null means the fragment is not currently added; toggleFragment uses this to decide between
     * adding and removing.
     */
    private CascadingMenuFragment    fragment       = null;
    /**
     * Created lazily on the first button press and then reused for later shows and dismissals.
     */
    private CascadingPopupWindow     popupWindow    = null;

    private void showPopupWindow() {
        if (popupWindow == null) {
            popupWindow = new CascadingPopupWindow(getApplicationContext(), areas);
            // The same listener serves the popup.
            popupWindow.setOnSelectListener(new FragmentSelectListener());
            // Offsets of 5 pixels place the popup 5 right of and 5 below the button's bottom-left
            // corner.
            popupWindow.showAsDropDown(popupButton, 5, 5);
        } else if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAsDropDown(popupButton, 5, 5);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.menuViewPopWindow) {
            showPopupWindow();
        } else if (id == R.id.menuViewFragment) {
            toggleFragment();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_city);

        popupButton = (Button) this.findViewById(R.id.menuViewPopWindow);
        fragmentButton = (Button) this.findViewById(R.id.menuViewFragment);

        this.database = new AreaLoader(this);
        // Loaded before the click listeners are set, so both menus receive the list from the
        // start.
        this.areas = database.loadAreas();

        popupButton.setOnClickListener(this);
        fragmentButton.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    public void toggleFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Animations must be set before replace or remove for them to apply to those operations.
        transaction.setCustomAnimations(R.anim.short_menu_pop_in, R.anim.short_menu_pop_out);
        if (fragment == null) {
            fragment = CascadingMenuFragment.getInstance();
            fragment.setAreas(areas);
            fragment.setOnSelectListener(new FragmentSelectListener());
            transaction.replace(R.id.liner, fragment);
        } else {
            transaction.remove(fragment);
            fragment = null;
        }
        transaction.commit();
    }

    class FragmentSelectListener implements OnMenuSelectListener {
        @Override
        public void onSelect(Area area1, Area area2, Area area3) {
            // Only the first area is shown; concatenating the empty string turns a null name into
            // the text null.
            Toast.makeText(getApplicationContext(), area1.getName() + "", Toast.LENGTH_SHORT).show();
        }
    }
}
