/*
 * A list item that wraps one Comment, which the constructor stores in a public field.
 */
package com.calranix.sports.biz.toutiao.items;

import com.calranix.sports.repos.models.Comment;

public class CommentItem extends Item {
    public Comment comment;

    public CommentItem(Comment comment) {
        this.comment = comment;
    }
}
