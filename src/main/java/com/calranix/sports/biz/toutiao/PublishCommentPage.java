/*
 * Lets the user write a comment and send it from the title bar's "发表" button. If the
 * "ArticleDetailPage.Key.ArticleId" argument is present, the text is posted on that article;
 * without it, the comment in "commentId" gets a reply. On success a toast shows and the page
 * closes. Its route is declared with LoginInterceptor.
 */
package com.calranix.sports.biz.toutiao;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;

import com.calranix.sports.R;
import com.calranix.sports.biz.interceptors.LoginInterceptor;
import com.calranix.sports.framework.BasePage;
import com.calranix.sports.framework.title.TextAttr;
import com.calranix.sports.repos.CategoryRepository;
import com.calranix.sports.repos.RepoProvider;
import com.calranix.sports.router.Router;
import com.calranix.sports.router.annotation.Route;
import com.calranix.sports.support.toast.Toast;

@Route(value = LoginInterceptor.class)
public class PublishCommentPage extends BasePage {

    @BindView(R.id.publish_comment_edt)
    EditText mEditText;

    /**
     * Registers this page under "publishComment", the path SecondCommentListPage opens.
     */
    public PublishCommentPage() {
        Router.register("publishComment", this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.page_publish_comment, container, false);
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);

        getTitleBar().setRight(new TextAttr.Builder("发表")
                .color(ContextCompat.getColor(this, R.color.color_ff))
                .click((v) -> {
                    // Read at click time, so the text sent is whatever the box holds at that
                    // moment.
                    String text = mEditText.getText().toString();
                    // Empty input sends nothing and leaves the page open.
                    if (!TextUtils.isEmpty(text)) {
                        String articleId = getArguments().getString("ArticleDetailPage.Key.ArticleId");
                        // Without an article id, the page was opened for a reply, as
                        // SecondCommentListPage does with "commentId". That case goes to
                        // replyComment instead of postComment.
                        if (articleId == null) {
                            String commentId = getArguments().getString("commentId");
                            // Both requests report success the same way: a toast, then finish.
                            RepoProvider.getRepo(CategoryRepository.class).replyComment(getScopeContext(), commentId, text, result -> {
                                Toast.show(getApplicationContext(), "评论已发布");
                                finish();
                            });
                        } else {
                            RepoProvider.getRepo(CategoryRepository.class).postComment(getScopeContext(), articleId, text, result -> {
                                Toast.show(getApplicationContext(), "评论已发布");
                                finish();
                            });
                        }
                    }
                }).build());

        // Focuses the input so typing can start at once.
        mEditText.requestFocus();
    }

    @Override
    protected String getTitle() {
        return "发表评论";
    }
}
