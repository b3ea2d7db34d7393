/*
 * Pairs an int icon value with a row's text, which defaults to empty.
 */
package com.norvitro.model;

public class CategoryIndexItem {

    public int icon;
    public String rowText = "";

    public CategoryIndexItem(int icon, String text) {
        this.icon = icon;
        this.rowText = text;
    }
}
