/*
 * A row that sits above a comment's replies and acts as their expandable parent. It shows how many
 * replies are still unloaded, fetches the next page of replies when clicked, and otherwise toggles
 * whether the loaded ones are shown. Loaded replies become ItemSubComment children in childItems,
 * and each one points back to this row as its header. replyUrl carries paging state between
 * clicks: it starts as "none", is built from the parent comment's tokens on the first load, and
 * each response replaces it with the URL of the following page.
 */
package com.obralix.karaoke.data.beans;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obralix.karaoke.MyApplication;
import com.obralix.karaoke.data.beans.model.Comment;
import com.obralix.karaoke.data.beans.youtube.CommentRepliesResponse;
import com.obralix.karaoke.ui.callback.SimpleSubscriber;
import com.obralix.karaoke.utils.CookieUtils;
import com.obralix.karaoke.utils.KaraokeUtils;
import com.obralix.karaokepro.R;

import eu.davidea.flexibleadapter.items.IHeader;

import java.util.ArrayList;
import java.util.List;

public class ItemMoreSubComment extends BaseSongItem<ItemMoreSubComment.ChildViewHolder>
        implements eu.davidea.flexibleadapter.items.IExpandable<ItemMoreSubComment.ChildViewHolder, BaseSongItem>,
        IHeader<ItemMoreSubComment.ChildViewHolder> {
    /**
     * Sentinel meaning no reply page has been requested yet; loadReplies compares against this
     * exact literal.
     */
    private String replyUrl = "none";
    private Comment commentData;

    public ItemMoreSubComment(String commentId, Comment commentData) {
        super(commentId);
        this.commentData = commentData;
        // Starts collapsed, so no children show until the first load or click.
        setExpanded(false);
    }

    public Comment getCommentData() {
        return commentData;
    }

    @Override
    public boolean equals(Object inObject) {
        if (inObject instanceof ItemMoreSubComment) {
            ItemMoreSubComment inItem = (ItemMoreSubComment) inObject;
            // Equality rests only on the id passed to the constructor.
            return getSongId().equals(inItem.getSongId());
        }
        return false;
    }

    @Override
    public String getSongId() {
        return songId;
    }

    @Override
    public ChildViewHolder createViewHolder(View view, eu.davidea.flexibleadapter.FlexibleAdapter adapter) {
        return new ChildViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(final eu.davidea.flexibleadapter.FlexibleAdapter adapter, final ChildViewHolder holder, final int position, List payloads) {
        Context mContext = holder.itemView.getContext();

        // The selectable white background is set only on a full bind, not on payload updates.
        if (payloads.size() == 0) {
            Drawable unlockedDrawable = eu.davidea.flexibleadapter.utils.DrawableUtils.getSelectableBackgroundCompat(Color.WHITE,
                    Color.parseColor("#dddddd"),
                    eu.davidea.flexibleadapter.utils.DrawableUtils.getColorControlHighlight(mContext));
            eu.davidea.flexibleadapter.utils.DrawableUtils.setBackgroundCompat(holder.itemView, unlockedDrawable);
        }

        // Remaining replies are the comment's reply count minus the children loaded so far. For
        // example, replyCount 5 with 2 children shows the more-comments label with "(3)" and an up
        // arrow. With none remaining, the label depends on whether the adapter currently shows the
        // children.
        if (commentData.replyCount - (hasSubItems() ? childItems.size() : 0) > 0) {
            holder.mContent.setText(mContext.getString(R.string.s_view_more_cmt) + "("
                    + (commentData.replyCount - (hasSubItems() ? childItems.size() : 0)) + ")");
            holder.mContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0);
        } else if (adapter.isExpanded(ItemMoreSubComment.this)) {
            holder.mContent.setText(R.string.lbl_collapse_comments);
            holder.mContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
        } else {
            holder.mContent.setText(mContext.getString(R.string.s_view_all_cmt));
            holder.mContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count is recomputed at click time, since loads may have added children after
                // binding. While replies remain, a click loads the next page. Once all are loaded,
                // a click collapses or expands and sets the label and arrow at once rather than
                // waiting for a rebind.
                if (commentData.replyCount - (hasSubItems() ? childItems.size() : 0) > 0) {
                    if (!KaraokeUtils.isNetworkAvailable()) return;
                    loadReplies(adapter);
                } else {
                    if (adapter.isExpanded(ItemMoreSubComment.this)) {
                        holder.mContent.setText(R.string.s_view_all_cmt);
                        holder.mContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0);
                        adapter.collapse(adapter.getGlobalPositionOf(ItemMoreSubComment.this), false);
                    } else {
                        holder.mContent.setText(R.string.lbl_collapse_comments);
                        holder.mContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
                        adapter.expand(ItemMoreSubComment.this, false);
                    }
                }
            }
        });
    }

    private void loadReplies(final eu.davidea.flexibleadapter.FlexibleAdapter adapter) {
        if (!KaraokeUtils.isNetworkAvailable()) return;
        // This runs only on the first load, and only when both reply tokens are present: existing
        // children are dropped and the first page URL is built from the tokens. Later loads keep
        // the children and reuse the URL set by the last response, so new pages are appended.
        if (replyUrl == "none" && commentData.repliesToken != null && commentData.repliesItct != null) {
            if (childItems != null) childItems.clear();
            replyUrl = "https://www.youtube.com/comment_service_ajax?action_get_comment_replies=1&pbj=1&ctoken=" +
                    commentData.repliesToken + "&continuation=" + commentData.repliesToken + "&itct=" + commentData.repliesItct;
        }

        // Without tokens no request can be built, so the row just expands whatever children exist
        // and refreshes its label.
        if (replyUrl == "none") {
            adapter.expand(this, true);
            adapter.updateItem(ItemMoreSubComment.this);
            return;
        }

        // The request runs on the IO scheduler, and its result is handled on the Android main
        // thread, where the adapter is changed.
        MyApplication.getInstance().getDataManager().fetchComments("en-US",
                CookieUtils.getYtIdToken(MyApplication.getInstance()), CookieUtils.getAppCookies(MyApplication.getInstance()), replyUrl, "session_token=" + commentData.xsrfToken)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new SimpleSubscriber<CommentRepliesResponse[]>() {
                    @Override
                    public void onNext(CommentRepliesResponse[] o) {
                        handleReplies(o);
                    }

                    public void handleReplies(CommentRepliesResponse[] data) {
                        super.onNext(data);
                        // Entries without a response are skipped. The first entry that has one
                        // supplies both the next page URL and the replies, and the loop stops
                        // after it.
                        for (final CommentRepliesResponse datum : data) {
                            if (datum.response == null) continue;
                            replyUrl = "https://www.youtube.com" + datum.endpoint.urlEndpoint.url;
                            for (CommentRepliesResponse.CommentItem comment : datum.response.continuationContents.commentRepliesContinuation.contents) {
                                Comment replyComment = new Comment();
                                replyComment.id = comment.commentRenderer.commentId;
                                replyComment.avatarUrl = comment.commentRenderer.authorThumbnail.thumbnails.get(0).url;
                                replyComment.author = comment.commentRenderer.authorText.simpleText;
                                replyComment.publishedTime = comment.commentRenderer.publishedTimeText.runs.get(0).text;
                                // Each reply inherits the parent comment's session and reply
                                // tokens rather than reading its own from the response.
                                replyComment.xsrfToken = commentData.xsrfToken;
                                replyComment.csn = commentData.csn;
                                replyComment.createReplyParams = commentData.createReplyParams;
                                replyComment.replyItct = commentData.replyItct;
                                replyComment.repliesToken = commentData.repliesToken;
                                replyComment.repliesItct = commentData.repliesItct;

                                // The reply text arrives split into runs, which are joined in
                                // order with no separator.
                                StringBuilder stringBuilder = new StringBuilder();
                                for (CommentRepliesResponse.TextValue contentItem : comment.commentRenderer.contentText.runs) {
                                    stringBuilder.append(contentItem.text);
                                }
                                replyComment.text = stringBuilder.toString();
                                ItemSubComment subComment = new ItemSubComment(replyComment.id, replyComment);
                                subComment.setHeader(ItemMoreSubComment.this);
                                addSubItem(subComment);
                            }
                            // Expanding and then updating this row shows the new children and
                            // re-runs bindViewHolder, which recomputes the remaining count.
                            adapter.expand(ItemMoreSubComment.this, true);
                            adapter.updateItem(ItemMoreSubComment.this);
                            break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors go only to SimpleSubscriber; replyUrl and the children stay as
                        // they were, so a later click retries the same page.
                        super.onError(e);
                    }
                });
    }

    @Override
    public int getExpansionLevel() {
        // Level 0 makes this a top-level expandable item.
        return 0;
    }

    static final class ChildViewHolder extends eu.davidea.viewholders.ExpandableViewHolder {
        @BindView(R.id.mContent)
        TextView mContent;

        public ChildViewHolder(View view, eu.davidea.flexibleadapter.FlexibleAdapter adapter) {
            super(view, adapter);
            ButterKnife.bind(this, view);
        }

        @Override
        public float getActivationElevation() {
            // The row is raised by 4dp when the adapter activates it.
            return KaraokeUtils.dpToPx(itemView.getContext(), 4.0F);
        }

        @Override
        protected boolean isViewExpandableOnClick() {
            return true;
        }

        @Override
        public void scrollAnimators(List<Animator> list, int position, boolean isForward) {
            // Rows scroll in by scaling up from zero size.
            eu.davidea.flexibleadapter.helpers.AnimatorHelper.scaleAnimator(list, itemView, 0.0F);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_more_sub_comment;
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Expansion state is kept locally; the adapter reads and sets it through isExpanded and
     * setExpanded.
     */
    private boolean expanded = false;

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    // Our sub items (children)
    private List<BaseSongItem> childItems;

    @Override
    public List<BaseSongItem> getSubItems() {
        // Null until the first child is added, so callers test for children with hasSubItems.
        return childItems;
    }

    public void addSubItem(BaseSongItem item) {
        if (childItems == null) {
            childItems = new ArrayList<>();
        }
        childItems.add(item);
    }

    public void addSubItemAt(int index, BaseSongItem item) {
        // A null list or an index outside 0 to size-1 appends instead. For example, with 2
        // children, index 2 or -1 adds at the end.
        if (childItems == null
                || index < 0
                || index >= childItems.size()) {
            addSubItem(item);
            return;
        }
        childItems.add(index, item);
    }

    public final boolean hasSubItems() {
        // Returns false for both a null and an empty list, which lets the remaining-count checks
        // treat no children as zero.
        return childItems != null && childItems.size() > 0;
    }

    @Override
    public String toString() {
        return "SubItem[" + super.toString() + "]";
    }
}
