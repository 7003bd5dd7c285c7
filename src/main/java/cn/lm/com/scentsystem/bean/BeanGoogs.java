/*
 * A serializable goods record holding an id and a double price; BeanCartGoods extends it.
 */
package cn.lm.com.scentsystem.bean;

import java.io.Serializable;

/** A goods item: the superclass of BeanCartGoods. */
public class BeanGoogs implements Serializable {
    private String id;
    private double price;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public double getPrice() { return price; }
    public void setPrice(double price) { this.price = price; }
}
