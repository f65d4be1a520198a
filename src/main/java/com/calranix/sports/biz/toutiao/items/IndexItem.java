/*
 * An Item subclass holding an int count, built the same way as CountItem.
 */
package com.calranix.sports.biz.toutiao.items;

public class IndexItem extends Item {
    public int count;

    public IndexItem(int count) {
        this.count = count;
    }
}
