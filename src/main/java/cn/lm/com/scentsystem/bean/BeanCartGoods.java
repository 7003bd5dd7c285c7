/*
 * Cart line item that adds quantity, selection, stock and spec fields to the goods bean and is
 * mapped by fastjson. CartGoodsBean reads its id, price, count and spec id to build its totals and
 * comma lists.
 */
package cn.lm.com.scentsystem.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class BeanCartGoods extends BeanGoogs {

    /**
     * Fixed value, so serialized instances stay readable across builds as long as the fields
     * remain compatible.
     */
    private static final long serialVersionUID = 3479351215101942907L;

    /**
     * Quantity; CartGoodsBean multiplies it by price for the money total and adds it up for the
     * goods count.
     */
    private int goodsCount;

    /**
     * fastjson reads and writes this field under the JSON key imgs, not imgsX.
     */
    @JSONField(name = "imgs")
    private List<String> imgsX;


    /**
     * Starts true, so a newly created item counts as selected until setSelect(false) is called.
     */
    private boolean isSelect = true;
    private int spot;
    private int store_nums;
    private int vgoods;
    private int favorite;
    private String goodsBrand;
    private String products_no;
    /**
     * CartGoodsBean.getGoodsParamsId joins this value into its comma list.
     */
    private String spec_id;
    private String spec_key;
    private String spec_value;

    public int getFavorite() {
        return favorite;
    }

    public String getGoodsBrand() {
        return goodsBrand;
    }

    public int getGoodsCount() {
        return goodsCount;
    }

    public List<String> getImgsX() {
        return imgsX;
    }

    public String getProducts_no() {
        return products_no;
    }

    public String getSpec_id() {
        return spec_id;
    }

    public String getSpec_key() {
        return spec_key;
    }

    public String getSpec_value() {
        return spec_value;
    }

    public int getSpot() {
        return spot;
    }

    public int getStore_nums() {
        return store_nums;
    }

    public int getVgoods() {
        return vgoods;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public void setGoodsBrand(String goodsBrand) {
        this.goodsBrand = goodsBrand;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    public void setImgsX(List<String> imgsX) {
        this.imgsX = imgsX;
    }

    public void setProducts_no(String products_no) {
        this.products_no = products_no;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSpec_id(String spec_id) {
        this.spec_id = spec_id;
    }

    public void setSpec_key(String spec_key) {
        this.spec_key = spec_key;
    }

    public void setSpec_value(String spec_value) {
        this.spec_value = spec_value;
    }

    public void setSpot(int spot) {
        this.spot = spot;
    }

    public void setStore_nums(int store_nums) {
        this.store_nums = store_nums;
    }

    public void setVgoods(int vgoods) {
        this.vgoods = vgoods;
    }
}
