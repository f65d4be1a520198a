/*
 * Shows one article in a WebView and, below it in a LinearLayout, builds a hot-comment block and a
 * recommended-reading list, all from a single loadArticle result. onViewCreated first sets up the
 * WebView so that every link click goes through Router, then asks CategoryRepository for the
 * article. Its callback renders the HTML, fills both blocks, sets the title-bar comment button and
 * binds the bottom bar. The article id is read from the page arguments under
 * "ArticleDetailPage.Key.ArticleId" and passed on under that same key to the comments and
 * publishComment routes. The favorited flag is shared by bindArticle and the favorite click
 * callback, and title is read by the link handler.
 */
package com.calranix.sports.biz.toutiao;

import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.calranix.sports.R;
import com.calranix.sports.biz.toutiao.viewholders.CommentViewHolder;
import com.calranix.sports.framework.BasePage;
import com.calranix.sports.framework.title.TextAttr;
import com.calranix.sports.glide.SportGlide;
import com.calranix.sports.repos.CategoryRepository;
import com.calranix.sports.repos.RepoProvider;
import com.calranix.sports.repos.UserRepo;
import com.calranix.sports.repos.models.Article;
import com.calranix.sports.repos.models.Comment;
import com.calranix.sports.repos.models.Highlight;
import com.calranix.sports.router.Router;
import com.calranix.sports.support.RpcCallback;
import com.calranix.sports.support.ViewUtils;
import com.calranix.sports.support.WebViewHelper;
import com.calranix.sports.support.toast.Toast;

public class ArticleDetailPage extends BasePage {

    @BindView(R.id.article_detail_webview)
    WebView webview;
    @BindView(R.id.article_detail_container)
    LinearLayout container;
    /**
     * Set only at the end of the load callback; until then, link clicks pass an empty string as
     * the title.
     */
    private String title;
    /**
     * Mirrors the favorite state. It is seeded from article.myFav in bindArticle and flipped only
     * inside setFavorite's onRpcResult.
     */
    private boolean favorited = false;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.sports_layout_article_detail, container, false);
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);

        WebViewHelper.configure(this.webview);

        // Set after the shared WebViewHelper setup, so this page's SMALLEST text size is the last
        // setting applied.
        this.webview.getSettings().setTextSize(WebSettings.TextSize.SMALLEST);
        this.webview.setWebViewClient(new WebViewClient() {
            // every link in the article is handed to the app router
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // Returning isHandled follows the WebViewClient contract: true stops the WebView
                // from loading the URL itself, and false lets it navigate there. The router call
                // is made synchronous so that the answer is available before this method returns.
                return Router.create().path(url).putString("title", title == null ? "" : title).setSyncCall(true).open().isHandled();
            }
        });

        // The result carries the article, its hot comments and its recommendations. The two blocks
        // are appended to the container in that order, so hot comments appear above the
        // recommendations.
        RepoProvider.getRepo(CategoryRepository.class).loadArticle(getScopeContext(), getArticleId(), result -> {
            // The asset base URL lets relative references in the generated HTML resolve against
            // the app's bundled assets.
            webview.loadDataWithBaseURL("file:///android_asset", result.article.toHtml(), "text/html", "UTF-8", null);
            this.showHotComments(result.comments);
            this.showRecommendations(result.recommends);

            // The right-hand title text is the count followed by a label; commentCount 12 shows
            // "12评论". Tapping it opens the comments route for the same article id.
            this.getTitleBar().setRight(new TextAttr.Builder(result.article.commentCount + "评论").color(ContextCompat.getColor(this, R.color.color_ff)).click(v -> {
                Router.create().path("comments")
                        .putString("ArticleDetailPage.Key.ArticleId", getArticleId()).open();
            }).build());
            this.bindArticle(result.article);
            // Stored after binding, so links tapped before the article arrives carry an empty
            // title instead.
            this.title = result.article.title;
        });
    }

    /**
     * Fills the bottom bar from the loaded article: the comment badge count, the favorite icon,
     * and click handlers for publishing a comment, opening the comment list and toggling the
     * favorite. It looks its views up directly rather than through bindings.
     */
    private void bindArticle(Article article) {
        TextView commentBadgeCountTv = this.findViewById(R.id.comment_badge_count);
        ImageView myFavIc = this.findViewById(R.id.article_detail_my_fav_ic);
        View publishCommentBtn = this.findViewById(R.id.article_detail_publish_comment_btn);

        commentBadgeCountTv.setText(String.valueOf(article.commentCount));
        // Only a value of exactly 1 counts as favorited; 0 or any other value leaves the outlined
        // icon.
        this.favorited = article.myFav == 1;

        if (this.favorited) {
            myFavIc.setImageResource(R.drawable.icon_newsdetail_tabbar_collect_pre);
        } else {
            myFavIc.setImageResource(R.drawable.icon_newsdetail_tabbar_collect_nor);
        }

        publishCommentBtn.setOnClickListener(v -> {
            Router.create().path("publishComment")
                    .putString("ArticleDetailPage.Key.ArticleId", getArticleId()).open();
        });

        this.findViewById(R.id.layout_comment_badge).setOnClickListener(v -> {
            Router.create().path("comments")
                    .putString("ArticleDetailPage.Key.ArticleId", getArticleId()).open();
        });

        // When the user is not logged in, a toast is shown and the login route is opened; no
        // favorite request is sent.
        myFavIc.setOnClickListener(v -> {
            if (!RepoProvider.getRepo(UserRepo.class).isLoggedIn()) {
                Toast.show(getApplicationContext(), "请先登录账号");
                Router.create().path("login").open();
                return;
            }

            // Asks for the opposite of the current state. The flag and the icon change only when
            // onRpcResult runs, so the icon follows the last answered request, not the tap itself.
            RepoProvider.getRepo(CategoryRepository.class).setFavorite(getScopeContext(), getArticleId(),
                    !favorited, new RpcCallback<Object>() {
                        @Override
                        public void onRpcResult(Object result) {
                            favorited = !favorited;
                            if (favorited) {
                                myFavIc.setImageResource(R.drawable.icon_newsdetail_tabbar_collect_pre);
                            } else {
                                myFavIc.setImageResource(R.drawable.icon_newsdetail_tabbar_collect_nor);
                            }
                        }
                    });
        });
    }

    /**
     * A null or empty array adds nothing: no header and no "more" link. Otherwise it appends a
     * header, one comment row per comment bound through the shared CommentViewHolder, and a
     * right-aligned link to the full comment list.
     */
    private void showHotComments(Comment[] comments) {
        if (comments == null || comments.length == 0) {
            return;
        }

        TextView title = new TextView(this);
        title.setText("热门评论");
        ViewUtils.setTextSizeRes(title, R.dimen.sports_font_size_18);
        ViewUtils.setTextColorRes(title, R.color.color_00);
        this.container.addView(title);

        for (Comment comment : comments) {
            // Inflated without attaching so the row takes the container's layout params; it is
            // added explicitly after binding.
            View item = LayoutInflater.from(this).inflate(R.layout.sports_item_comment, this.container, false);
            new CommentViewHolder(this.getScopeContext(), item).setData(comment);
            this.container.addView(item);
        }

        TextView more = new TextView(this);
        more.setText("更多评论");
        ViewUtils.setTextSizeRes(more, R.dimen.sports_font_size_14);
        ViewUtils.setTextColorRes(more, R.color.color_00);
        // The width must be WRAP_CONTENT for RIGHT gravity to move the label to the right edge
        // inside the vertical container.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT;
        this.container.addView(more, params);
        more.setOnClickListener(v -> {
            Router.create().path("comments")
                    .putString("ArticleDetailPage.Key.ArticleId", getArticleId()).open();
        });
    }

    /**
     * Returns at once for a null or empty array. Otherwise it appends a header and then, for each
     * highlight, a news-feed row followed by a divider.
     */
    private void showRecommendations(Highlight[] highlights) {
        if (highlights == null || highlights.length == 0) {
            return;
        }

        TextView title = new TextView(this);
        title.setText("推荐阅读");
        ViewUtils.setTextSizeRes(title, R.dimen.sports_font_size_18);
        ViewUtils.setTextColorRes(title, R.color.color_00);
        this.container.addView(title);

        for (Highlight item : highlights) {
            View view = LayoutInflater.from(this).inflate(R.layout.sports_item_news_feed, this.container, false);

            ImageView image = view.findViewById(R.id.sports_item_feed_image);
            TextView itemTitle = view.findViewById(R.id.sports_item_feed_title);
            TextView description = view.findViewById(R.id.sports_item_feed_content);
            TextView hot = view.findViewById(R.id.sports_item_feed_hot);
            ImageView video = view.findViewById(R.id.sports_new_play_icon);
            SportGlide.with(this.getScopeContext()).load(item.image).into(image);
            itemTitle.setText(item.title);

            // The play icon appears only when the category equals "video" in any letter case.
            if (item.category.equalsIgnoreCase("video")) {
                ViewUtils.show(video);
            } else {
                ViewUtils.hide(video);
            }

            // Only null hides the description; an empty string still leaves the view shown.
            if (item.description != null) {
                ViewUtils.show(description);
                description.setText(item.description);
            } else {
                ViewUtils.hide(description);
            }

            // Heat is shown only when it is positive; 350 shows "350热度", while 0 or a negative
            // value hides the view.
            if (item.heat > 0) {
                ViewUtils.show(hot);
                hot.setText(item.heat + "热度");
            } else {
                ViewUtils.hide(hot);
            }

            // The row opens the route named by item.link and passes item.target under the
            // article-id key.
            view.setOnClickListener(v -> {
                Router.create().path(item.link)
                        .putString("ArticleDetailPage.Key.ArticleId", item.target).open();
            });
            this.container.addView(view);

            // 1dp divider below each recommendation
            View divider = new View(this);
            // The divider's height is the sports_1dp dimension in pixels, cast to int, which drops
            // any fraction.
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) ViewUtils.getDimension(this, R.dimen.sports_1dp));
            ViewUtils.setBackgroundColorRes(divider, R.color.color_f1f1fe);
            this.container.addView(divider, dividerParams);
        }
    }

    /**
     * Reads the page arguments on every call rather than caching the id.
     */
    private String getArticleId() {
        return this.getArguments().getString("ArticleDetailPage.Key.ArticleId");
    }
}
