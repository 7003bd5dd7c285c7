/*
 * Binds each ImgBean into a row: a String image id is loaded into the ImageView through Glide, an
 * Integer id is set as a drawable resource, and the bean's name fills the text view.
 */
package com.cytetor.adapter;

import help.res.R;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cytetor.bean.ImgBean;

import java.util.List;

public class BaseImgAdapter extends BaseQuickAdapter<ImgBean, BaseViewHolder> {

    public BaseImgAdapter(int layoutResId, @Nullable List<ImgBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, ImgBean item) {
        ImageView imageView=helper.getView(R.id.img);
        // Any other type, including null, leaves the ImageView unchanged.
        if(item.getImgId() instanceof String){
            Glide.with(mContext).load((String) item.getImgId()).into(imageView);
        }else  if(item.getImgId() instanceof Integer){
            imageView.setImageResource((Integer) item.getImgId());
        }

        helper.setText(R.id.txt,item.getImgName());

    }
}
