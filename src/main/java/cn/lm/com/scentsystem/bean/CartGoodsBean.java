/*
 * Groups the cart items of one store and works out its totals on each call instead of storing
 * them. Each derived getter returns an empty or zero value while the group is deselected;
 * otherwise it walks goodsList, so the list must be set before those getters run on a selected
 * group.
 */
package cn.lm.com.scentsystem.bean;

import java.util.List;

public class CartGoodsBean {
    private Double money;
    private int goodsNum;
    private double freight;
    private int storeId;
    private String storeName;
    private int distributionMethod;
    private List<BeanCartGoods> goodsList;
    private boolean isSelect;

    {
        isSelect = true;
    }

    public int getDistributionMethod() {
        return distributionMethod;
    }

    public double getFreight() {
        return freight;
    }

    /**
     * Leaves a trailing comma; ids 3 and 7 give "3,7,", and an empty list gives "".
     */
    public String getGoodsId() {
        String ids = "";
        if (!isSelect()) return "";
        for (BeanCartGoods item : getGoodsList()) ids += (item.getId() + ",");
        return ids;
    }

    public List<BeanCartGoods> getGoodsList() {
        return goodsList;
    }

    public int getGoodsNum() {
        // Overwrites the stored field on every call, so a value from setGoodsNum does not last;
        // counts 2 and 3 give 5.
        goodsNum = 0;
        if (!isSelect()) return 0;
        for (BeanCartGoods item : getGoodsList()) {
            goodsNum += item.getGoodsCount();
        }
        return goodsNum;
    }

    public String getGoodsNums() {
        String nums = "";
        if (!isSelect()) return "";
        for (BeanCartGoods item : getGoodsList()) {
            nums += (item.getGoodsCount() + ",");
        }
        return nums;
    }

    public String getGoodsParamsId() {
        String paramsId = "";
        if (!isSelect()) return "";
        for (BeanCartGoods item : getGoodsList()) {
            paramsId += (item.getSpec_id() + ",");
        }
        return paramsId;
    }

    /**
     * Ignores the money field set by setMoney and sums price times count, e.g. 9.5×2 + 4×1 = 23.0.
     * Only the group's flag is checked, not each item's own isSelect.
     */
    public Double getMoney() {
        double money = 0d;
        if (!isSelect()) return 0d;
        for (BeanCartGoods item : getGoodsList()) {
            money += item.getPrice() * item.getGoodsCount();
        }
        return money;
    }

    public int getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setDistributionMethod(int distributionMethod) {
        this.distributionMethod = distributionMethod;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public void setGoodsList(List<BeanCartGoods> goodsList) {
        this.goodsList = goodsList;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
}
