/*
 * An Item subclass holding one int count, set by its constructor.
 */
package com.calranix.sports.biz.toutiao.items;

public class CountItem extends Item {
    public int count;

    public CountItem(int count) {
        this.count = count;
    }
}
