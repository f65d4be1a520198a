/*
 * An empty base type extended by the comment, count and index item classes.
 */
package com.calranix.sports.biz.toutiao.items;

public class Item {
}
