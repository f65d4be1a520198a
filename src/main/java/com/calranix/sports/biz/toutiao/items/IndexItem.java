package com.calranix.sports.biz.toutiao.items;

/**
 * List item that carries only an int index.
 */
public class IndexItem extends Item {
    public int index;

    public IndexItem(int index) {
        this.index = index;
    }
}
