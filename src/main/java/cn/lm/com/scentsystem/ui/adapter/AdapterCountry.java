/*
 * Lists countries with their dialing codes, showing Chinese or English names according to the
 * language captured in the constructor. A row shows a letter header only when it is the first item
 * in the data whose first letter matches its own, which getPositionByLetter finds by a linear
 * scan. The grouping is therefore correct only if the list is already ordered by that letter.
 */
package cn.lm.com.scentsystem.ui.adapter;

import app.log.LanguageUtils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.lm.com.scentsystem.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lm.same.bean.BeanCountry;

import java.util.List;

public class AdapterCountry extends BaseQuickAdapter<BeanCountry, BaseViewHolder> {

    /**
     * Read only at construction, so a language change needs a new adapter. Any value other than
     * "zh" selects the English fields.
     */
    private String language;

    public AdapterCountry(int layoutResId, @Nullable List<BeanCountry> data) {
        super(layoutResId, data);
        language = LanguageUtils.getLanguage();
    }

    @Override
    protected void convert(BaseViewHolder helper, BeanCountry item) {
        helper.setText(R.id.countryTv, TextUtils.equals(language, "zh")?item.getCn(): item.getEn());
        helper.setText(R.id.countryNumTv, "+" + item.getCode());
        String firstLetter = TextUtils.equals(language, "zh")?item.getCnFirstLetter(): item.getEnFirstLetter();
        int position = getPositionByLetter(firstLetter);
        // BaseViewHolder.setGone takes a visibility flag: true shows the header and false hides
        // it.
        if (helper.getAdapterPosition() == position) {
            helper.setText(R.id.tab_title, TextUtils.equals(language, "zh")?item.getCnFirstLetter(): item.getEnFirstLetter());
            helper.setGone(R.id.tab_title, true);
        } else {
            helper.setGone(R.id.tab_title, false);
        }
    }


    /**
     * Returns -1 for an empty letter or when nothing matches. For example, with first letters A,
     * A, B, the letter B gives 2 and A gives 0.
     */
    public int getPositionByLetter(String letter) {
        if (TextUtils.isEmpty(letter)) {
            return -1;
        }
        List<BeanCountry> beanCountryList = getData();
        if (TextUtils.equals(language, "zh")) {
            for (int i = 0; i < beanCountryList.size(); i++) {
                if (TextUtils.equals(letter, beanCountryList.get(i).getCnFirstLetter())) {
                    return i;
                }
            }
        } else {
            for (int i = 0; i < beanCountryList.size(); i++) {
                if (TextUtils.equals(letter, beanCountryList.get(i).getEnFirstLetter())) {
                    return i;
                }
            }
        }
        return -1;
    }
}
