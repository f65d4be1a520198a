package com.calranix.sports.biz.toutiao.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calranix.sports.R;
import com.calranix.sports.framework.ScopeContext;
import com.calranix.sports.glide.SportGlide;
import com.calranix.sports.repos.CategoryRepository;
import com.calranix.sports.repos.RepoProvider;
import com.calranix.sports.repos.models.Comment;
import com.calranix.sports.router.Router;
import com.calranix.sports.support.DateUtils;
import com.calranix.sports.support.ViewUtils;
import com.calranix.sports.support.toast.Toast;
import com.zyyoona7.lib.EasyPopup;

/**
 * Holds the views of one comment row; rebinding with setData replaces the row's listeners.
 */
public class CommentViewHolder extends BaseViewHolder {
    private ScopeContext mScopeContext;
    ImageView avatar;
    TextView name;
    TextView likeCountView;
    TextView commentContent;
    TextView time;
    TextView replyCountView;
    View replyCountContainer;
    ImageView likeIcon;
    ImageView more;

    /**
     * Looks up every child once here so setData does no view lookups.
     */
    public CommentViewHolder(ScopeContext scopeContext, View itemView) {
        super(itemView);
        mScopeContext = scopeContext;
        avatar = itemView.findViewById(R.id.item_user_logo_img);
        name = itemView.findViewById(R.id.item_user_name_tv);
        likeCountView = itemView.findViewById(R.id.item_comment_count);
        commentContent = itemView.findViewById(R.id.item_comment_content);
        time = itemView.findViewById(R.id.item_comment_time);
        replyCountView = itemView.findViewById(R.id.item_comment_replay_count_tv_tv);
        replyCountContainer = itemView.findViewById(R.id.item_comment_replay_count_tv);
        likeIcon = itemView.findViewById(R.id.item_comment_my_fav);
        more = itemView.findViewById(R.id.item_comments_more);
    }

    /**
     * Hides four views; setData never shows likeCountView, likeIcon or more again, but it shows or hides
     * replyCountContainer on every bind.
     */
    public void setTinyMode() {
        ViewUtils.hide(likeCountView);
        ViewUtils.hide(replyCountContainer);
        ViewUtils.hide(likeIcon);
        ViewUtils.hide(more);
    }

    /**
     * The commenter must not be null, since its avatar and name are read first.
     */
    public void setData(Comment comment) {
        // user
        SportGlide.with(mScopeContext)
                .load(comment.commenter.avatar)
                .into(avatar);
        name.setText(comment.commenter.name);

        // likes
        likeCountView.setText(String.valueOf(comment.likeCount));

        // content
        commentContent.setText(comment.text);

        // time
        time.setText(DateUtils.formatCommentTime(comment.time));

        // replies
        if (comment.replyCount > 0) {
            ViewUtils.show(replyCountContainer);
            // Uses the default locale for %d; replyCount 3 gives "全部3条回复".
            replyCountView.setText(String.format("全部%d条回复", comment.replyCount));
        } else {
            ViewUtils.hide(replyCountContainer);
        }

        // myLike equal to 1 means liked; any other value takes the not-liked branch.
        if (comment.myLike == 1) {
            likeIcon.setImageResource(R.drawable.icon_newsdetail_con_comment_like_pre);
            // a recycled row drops the listener it had for an unliked comment
            likeIcon.setOnClickListener(null);
            likeIcon.setClickable(false);
        } else {
            likeIcon.setImageResource(R.drawable.icon_newsdetail_con_comment_like_nor);
            // Shows likeCount + 1 and the liked icon before the request. myLike and likeCount are
            // set on the model, so a later rebind takes the liked branch with the new count; a
            // second tap keeps the count. The empty callback leaves the view liked whatever the
            // response.
            likeIcon.setOnClickListener(v -> {
                likeIcon.setImageResource(R.drawable.icon_newsdetail_con_comment_like_pre);
                if (comment.myLike != 1) {
                    comment.likeCount += 1;
                }
                comment.myLike = 1;
                likeCountView.setText(String.valueOf(comment.likeCount));
                RepoProvider.getRepo(CategoryRepository.class).likeComment(mScopeContext, comment.id, response -> {

                });
            });
        }
        // Subclasses can override onCommentClick to change where a tap leads.
        itemView.setOnClickListener(v -> onCommentClick(comment));

        // A new popup is built on every tap. Both handlers call popup.dismiss() before their request,
        // and each toast is shown only from the repository callback.
        more.setOnClickListener(v -> {
            EasyPopup popup = new EasyPopup(more.getContext())
                    .setContentView(R.layout.layout_menu_comment_more)
                    .setFocusAndOutsideEnable(true)
                    .createPopup();

            popup.getContentView()
                    .findViewById(R.id.menu_more_delete)
                    .setOnClickListener(item -> {
                        popup.dismiss();
                        RepoProvider.getRepo(CategoryRepository.class).deleteComment(mScopeContext, comment.id, response -> {
                            Toast.show(more.getContext(), "评论已删除");
                        });
                    });

            popup.getContentView()
                    .findViewById(R.id.menu_more_report)
                    .setOnClickListener(item -> {
                        popup.dismiss();
                        RepoProvider.getRepo(CategoryRepository.class).reportComment(mScopeContext, comment.id, response -> {
                            Toast.show(more.getContext(), "评论已举报");
                        });
                    });


            popup.setAnchorView(more)
                    .showAsDropDown();
        });
    }

    /**
     * Passes the whole comment as a Parcelable, so Comment must stay Parcelable.
     */
    protected void onCommentClick(Comment comment) {
        Router.create()
                .path("secondComments")
                .putParcelable("comment", comment)
                .open();
    }
}
