/*
 * Shows a country list from which the user picks a code, and returns that code to the caller as an
 * activity result. initView first builds the list, its click and scroll handlers and the letter
 * side bar in setupViews. It then fills the list in loadCountries, which prefers the locally
 * stored list and falls back to the app/country request. Tapping a row puts that country's code
 * under KEY_COUNTRY, sets RESULT_OK and finishes; ActivityFindPsw starts this screen with
 * REQUEST_COUNTRY_CODE and reads that extra.
 */
package cn.lm.com.scentsystem.ui.main;

import app.db.CountryDao;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.lm.com.scentsystem.R;
import cn.lm.com.scentsystem.tools.TopSmoothScroller;
import cn.lm.com.scentsystem.ui.adapter.AdapterCountry;
import cn.lm.com.scentsystem.widget.SideBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cytetor.base.BaseBarActivity;
import com.cytetor.dialog.LoadingDialog;
import com.cytetor.net.beanbase.ListBean;
import com.lm.same.bean.BeanCountry;

import app.help.config.net.ApiClient;
import app.help.config.net.callback.ApiCallback;

import java.util.List;

/**
 * 选择国家代码
 */
public class ActivityCountry extends BaseBarActivity {

    /**
     * Extra key under which the chosen country's code is returned; ActivityFindPsw reads it with
     * getStringExtra.
     */
    public static final String           KEY_COUNTRY         = "country";
    /**
     * Request code that callers pass to startActivityForResult so their onActivityResult can
     * recognise this screen's reply.
     */
    public static final int              REQUEST_COUNTRY_CODE = 0x11;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;
    private AdapterCountry      countryAdapter;

    @BindView(R.id.side_bar) SideBar sideBar;

    /**
     * Uses the stored list whenever it has at least one entry and then skips the network. Only a
     * null or empty store triggers the request, and a successful list (code 1) is both shown and
     * saved, so the next opening is served locally.
     */
    private void loadCountries() {
        List<BeanCountry> list = CountryDao.getInstance().getCountries();
        if (list != null && list.size() > 0) {
            countryAdapter.setNewData(list);
            return;
        }
        // The dialog is dismissed in onAfter, so it closes whether the request succeeds, fails or
        // returns another code; in those other cases the list stays empty.
        LoadingDialog.showLoading(this);
        ApiClient.getInstance().url("app/country").tag(this).build().execute(new ApiCallback<ListBean<BeanCountry>>() {
            @Override
            public void onResponse(ListBean<BeanCountry> response, int id) {
                super.onResponse(response, id);
                if (response != null && response.getCode() == 1) {
                    List<BeanCountry> list = response.getData();
                    countryAdapter.setNewData(list);
                    CountryDao.getInstance().saveCountries(list);
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                LoadingDialog.dismiss();
            }
        });
    }

    private void setupViews() {
        tvTitle.setText(getString(R.string.register_country));
        countryAdapter = new AdapterCountry(R.layout.scent_item_country_list, null);
        layoutManager = new LinearLayoutManager(this);
        countryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is read from the adapter's current data, so the position matches
                // whatever list setNewData last supplied.
                BeanCountry country = (BeanCountry) adapter.getData().get(position);
                Intent i = new Intent();
                i.putExtra(KEY_COUNTRY, country.getCode());
                setResult(RESULT_OK, i);
                finish();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                sideBar.setSideBarVisible();
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(countryAdapter);
        sideBar.setOnSelectListener(new SideBar.OnSelectListener() {
            @Override
            public void onLetterReleased(String letter) {

            }

            @Override
            public void onLetterSelected(String letter) {
                // Scrolls only when the adapter reports a position for the letter; -1 means no
                // country sits under that letter and the list does not move.
                if (countryAdapter.getPositionByLetter(letter) != -1) {
                    RecyclerView.SmoothScroller smoothScroller = new TopSmoothScroller(ActivityCountry.this);
                    smoothScroller.setTargetPosition(countryAdapter.getPositionByLetter(letter));
                    layoutManager.startSmoothScroll(smoothScroller);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.scent_activity_country;
    }

    /**
     * setupViews must run first: loadCountries may call countryAdapter.setNewData straight away
     * from the store, and the adapter is only created in setupViews.
     */
    @Override
    public void initView() {
        super.initView();
        setupViews();
        loadCountries();
    }
}
