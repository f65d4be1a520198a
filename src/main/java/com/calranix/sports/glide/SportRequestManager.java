/*
 * Glide RequestManager subclass with the same constructor; PageGlideHolder builds it with a
 * LifecycleDispatcher and itself as the tree node.
 */
package com.calranix.sports.glide;

import android.content.Context;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

public class SportRequestManager extends RequestManager {

    public SportRequestManager(Context context, Lifecycle lifecycle, RequestManagerTreeNode treeNode) {
        super(context, lifecycle, treeNode);
    }
}
