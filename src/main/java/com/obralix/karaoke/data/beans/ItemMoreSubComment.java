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

import eu.davidea.flexibleadapter.b.f;

import java.util.ArrayList;
import java.util.List;

/**
 * A "view more replies" row under a comment. Replies are fetched a page at a time and added as
 * children of this row.
 */
public class ItemMoreSubComment extends BaseSongItem<ItemMoreSubComment.ChildViewHolder>
        implements eu.davidea.flexibleadapter.b.c_2, f {
    /**
     * Next page URL. It stays "none" until the first page URL is built from ctoken and itct, and
     * after that it is replaced by each response's endpoint URL.
     */
    private String replyUrl = "none";
    private Comment commentData;

    public ItemMoreSubComment(String commentId, Comment commentData) {
        super(commentId);
        this.commentData = commentData;
        a(false);
    }

    public Comment getCommentData() {
        return commentData;
    }

    /**
     * Equality uses the comment id passed to the superclass, not the comment contents.
     */
    @Override
    public boolean equals(Object inObject) {
        if (inObject instanceof ItemMoreSubComment) {
            ItemMoreSubComment inItem = (ItemMoreSubComment) inObject;
            return getSongId().equals(inItem.getSongId());
        }
        return false;
    }

    @Override
    public String getSongId() {
        return songId;
    }

    @Override
    public ChildViewHolder b(View view, eu.davidea.flexibleadapter.b_2 adapter) {
        return new ChildViewHolder(view, adapter);
    }

    @Override
    public void a(final eu.davidea.flexibleadapter.b_2 adapter, final ChildViewHolder holder, final int position, List payloads) {
        Context mContext = holder.itemView.getContext();

        // The background is reset only on a full bind, so payload rebinds keep the current
        // background.
        if (payloads.size() == 0) {
            Drawable unlockedDrawable = eu.davidea.flexibleadapter.c.a_2.a(-1,
                    Color.parseColor("#dddddd"),
                    eu.davidea.flexibleadapter.c.a_2.a(mContext));
            eu.davidea.flexibleadapter.c.a_2.a(holder.itemView, unlockedDrawable);
        }

        // The remaining count is replyCount minus the replies already loaded. For example, 12
        // replies with 5 loaded shows "(7)". At zero or below, the label depends on whether the
        // adapter reports this row as expanded.
        if (commentData.replyCount - (hasSubItems() ? childItems.size() : 0) > 0) {
            holder.mContent.setText(mContext.getString(R.string.s_view_more_cmt) + "("
                    + (commentData.replyCount - (hasSubItems() ? childItems.size() : 0)) + ")");
            holder.mContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0);
        } else if (adapter.k(ItemMoreSubComment.this)) {
            holder.mContent.setText(R.string.lbl_collapse_comments);
            holder.mContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
        } else {
            holder.mContent.setText(mContext.getString(R.string.s_view_all_cmt));
            holder.mContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While replies remain, a click loads the next page. After that, a click switches
                // between the collapse and view-all labels.
                if (commentData.replyCount - (hasSubItems() ? childItems.size() : 0) > 0) {
                    // When offline the click is ignored, with no message.
                    if (!KaraokeUtils.isNetworkAvailable()) return;
                    loadReplies(adapter);
                } else {
                    if (adapter.k(ItemMoreSubComment.this)) {
                        holder.mContent.setText(R.string.s_view_all_cmt);
                        holder.mContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0);
                        adapter.b(position, false);
                    } else {
                        holder.mContent.setText(R.string.lbl_collapse_comments);
                        holder.mContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
                        adapter.a(ItemMoreSubComment.this, false);
                    }
                }
            }
        });
    }

    private void loadReplies(final eu.davidea.flexibleadapter.b_2 adapter) {
        if (!KaraokeUtils.isNetworkAvailable()) return;
        // This runs only before the first page: the URL is built from the parent's tokens, and old
        // children are cleared so the first page is not appended after stale replies.
        if (replyUrl == "none" && commentData.ctoken != null && commentData.itct != null) {
            if (childItems != null) childItems.clear();
            replyUrl = "https://www.youtube.com/comment_service_ajax?action_get_comment_replies=1&pbj=1&ctoken=" +
                    commentData.ctoken + "&continuation=" + commentData.ctoken + "&itct=" + commentData.itct;
        }

        // Without ctoken or itct no URL can be built. The request is skipped, and the same adapter
        // calls that follow a loaded page run on the existing children.
        if (replyUrl == "none") {
            adapter.a(this, true);
            adapter.o(ItemMoreSubComment.this);
            return;
        }

        MyApplication.getInstance().getDataManager().getApiService().getCommentReplies("en-US",
                CookieUtils.getYtIdToken(MyApplication.getInstance()), CookieUtils.getAppCookies(MyApplication.getInstance()), replyUrl, "session_token=" + commentData.sessionToken)
                .b(((a.b.h.a_2) null).b())
                .a(((a.b.a.b.a_2) null).a())
                .c(new SimpleSubscriber<CommentRepliesResponse[]>() {
                    @Override
                    public void a_(Object o) {
                        handleReplies((CommentRepliesResponse[]) o);
                    }

                    public void handleReplies(CommentRepliesResponse[] data) {
                        super.a_(data);
                        // Only the first element with a non-null response is used. The loop breaks
                        // after it.
                        for (final CommentRepliesResponse datum : data) {
                            if (datum.response == null) continue;
                            // The endpoint URL from this page becomes the request for the next
                            // click.
                            replyUrl = "https://www.youtube.com" + datum.endpoint.metadata.url;
                            for (CommentRepliesResponse.CommentItem comment : datum.response.continuationContents.repliesContinuation.contents) {
                                Comment replyComment = new Comment();
                                replyComment.id = comment.commentRenderer.commentId;
                                // Only the first thumbnail and the first published-time run are
                                // read. An empty list throws here.
                                replyComment.avatarUrl = comment.commentRenderer.authorThumbnail.thumbnails.get(0).url;
                                replyComment.author = comment.commentRenderer.authorText.simpleText;
                                replyComment.publishedTime = comment.commentRenderer.publishedTimeText.runs.get(0).text;
                                // Each reply copies the parent's session and continuation fields,
                                // so it carries the parent's request context.
                                replyComment.sessionToken = commentData.sessionToken;
                                replyComment.clientVersion = commentData.clientVersion;
                                replyComment.visitorData = commentData.visitorData;
                                replyComment.videoId = commentData.videoId;
                                replyComment.ctoken = commentData.ctoken;
                                replyComment.itct = commentData.itct;

                                // Comment text arrives split into runs, and all of them are joined
                                // in order.
                                StringBuilder stringBuilder = new StringBuilder();
                                for (CommentRepliesResponse.TextValue contentItem : comment.commentRenderer.contentText.runs) {
                                    stringBuilder.append(contentItem.text);
                                }
                                replyComment.content = stringBuilder.toString();
                                ItemSubComment subComment = new ItemSubComment(replyComment.id, replyComment);
                                subComment.a(ItemMoreSubComment.this);
                                addSubItem(subComment);
                            }
                            adapter.a(ItemMoreSubComment.this, true);
                            adapter.o(ItemMoreSubComment.this);
                            break;
                        }
                    }

                    @Override
                    public void a(Throwable e) {
                        super.a(e);
                    }
                });
    }

    @Override
    public int f() {
        return 0;
    }

    static final class ChildViewHolder extends eu.davidea.a.b_2 {
        @BindView(R.id.mContent)
        TextView mContent;

        public ChildViewHolder(View view, eu.davidea.flexibleadapter.b_2 adapter) {
            super(view, adapter);
            ButterKnife.bind(this, view);
        }

        @Override
        public float a() {
            return KaraokeUtils.dpToPx(itemView.getContext(), 4.0F);
        }

        @Override
        protected boolean b() {
            return true;
        }

        @Override
        public void a(List<Animator> list, int position, boolean isForward) {
            eu.davidea.flexibleadapter.a.a_2.b(list, itemView, 0.0F);
        }
    }

    @Override
    public int d() {
        return R.layout.item_more_sub_comment;
    }

    @Override
    public boolean e() {
        return expanded;
    }

    private boolean expanded = false;

    @Override
    public void a(boolean expanded) {
        this.expanded = expanded;
    }

    // Our sub items (children)
    private List<BaseSongItem> childItems;

    @Override
    public List<BaseSongItem> g() {
        return childItems;
    }

    /**
     * The list is created on first add. Until then hasSubItems is false and the remaining count
     * equals replyCount.
     */
    public void addSubItem(BaseSongItem item) {
        if (childItems == null) {
            childItems = new ArrayList<>();
        }
        childItems.add(item);
    }

    /**
     * A null list or an out-of-range index appends at the end instead of throwing. Index equal to
     * size also appends.
     */
    public void addSubItemAt(int index, BaseSongItem item) {
        if (childItems == null
                || index < 0
                || index >= childItems.size()) {
            addSubItem(item);
            return;
        }
        childItems.add(index, item);
    }

    public final boolean hasSubItems() {
        return childItems != null && childItems.size() > 0;
    }

    @Override
    public String toString() {
        return "SubItem[" + super.toString() + "]";
    }
}
