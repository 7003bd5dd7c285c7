/*
 * Builds a BaseImgAdapter for a RecyclerView from two parallel arrays, one of image items and one
 * of names, through a lazily created shared instance.
 */
package com.cytetor.base;

import androidx.recyclerview.widget.RecyclerView;

import app.common.R;

import com.cytetor.adapter.BaseImgAdapter;
import com.cytetor.bean.ImgBean;

import java.util.ArrayList;
import java.util.List;

public class ImgListBuilder<T> {
    /**
     * Created on the first getInstance call and reused afterwards; it is a raw type, so one
     * instance serves every element type.
     */
    private static ImgListBuilder instance;
    public static ImgListBuilder getInstance() {
        if (instance == null) {
            instance = new ImgListBuilder<>();
        }
        return instance;
    }
    /**
     * 图片文件ID和图片名字的形式
     *
     * @param ts    图片ID的数组
     * @param names 图片名字的数组
     * @return 返回适配器
     */
    public BaseImgAdapter buildImgAdapter(RecyclerView rv, T[] ts, String[] names) {
        BaseImgAdapter adapter = new BaseImgAdapter(R.layout.item_img_rv,null);
        // When the lengths differ, the adapter is returned with no data and is not attached to rv;
        // for 3 items and 2 names, nothing is shown.
        if (ts.length != names.length) {
            return adapter;
        }
        List<ImgBean> imgBeanList = new ArrayList<>();
        // Items are paired by index, so ts[0] goes with names[0], ts[1] with names[1], and so on.
        for (int i = 0; i < ts.length; i++) {
            ImgBean bean = new ImgBean(ts[i], names[i]);
            imgBeanList.add(bean);
        }
        // The adapter is attached to the list before its data is set.
        rv.setAdapter(adapter);
        adapter.setNewData(imgBeanList);
        return adapter;
    }
}
