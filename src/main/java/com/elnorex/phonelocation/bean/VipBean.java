/*
 * VIP offer shown on the pay screen; price is a string that is shown as given, with no parsing.
 */
package com.elnorex.phonelocation.bean;

public class VipBean {
    private String title;
    private String price;
    private String description;

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }
}
