/*
 * Shows one Comment as a reply row and opens a reply dialog from it. Binding loads the avatar,
 * renders the comment text and an author-and-time line through htmlToSpanned, and attaches a reply
 * handler to mReply. A tap while signed in builds a DialogMessage from the comment's fields and
 * shows it through MainActivity's fragment manager. The dialog's result is posted on the default
 * EventBus together with this item, so a subscriber can tell which comment was answered.
 */
package com.obralix.karaoke.data.beans;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obralix.karaoke.MyApplication;
import com.obralix.karaoke.data.beans.model.Comment;
import com.obralix.karaoke.data.beans.model.Song;
import com.obralix.karaoke.ui.comment.dialog.DialogMessage;
import com.obralix.karaoke.ui.main.MainActivity;
import com.obralix.karaoke.utils.KaraokeUtils;
import com.obralix.karaoke.utils.SongLoader;
import com.obralix.karaoke.utils.events.Event;
import com.obralix.karaoke.utils.events.EventType;
import com.obralix.karaokepro.R;

import eu.davidea.viewholders.FlexibleViewHolder;
import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFilterable;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.items.IHeader;
import eu.davidea.flexibleadapter.items.ISectionable;

import java.util.List;

public class ItemSubComment extends BaseSongItem implements IFilterable<String>, ISectionable {

    IHeader header;
    /**
     * Source of every bound field and of the ids and tokens handed to the reply dialog.
     */
    public Comment comment;

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder holder, int position, List payloads) {
        bindChildViewHolder(adapter, (ChildViewHolder) holder, position, payloads);
    }

    public ItemSubComment(String id, Comment comment) {
        super(id);
        this.comment = comment;
        // Rows of this type may be dragged within the adapter.
        setDraggable(true);
    }

    @Override
    public IHeader getHeader() {
        return header;
    }

    @Override
    public void setHeader(IHeader header) {
        this.header = header;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_sub_comment;
    }

    @Override
    public boolean shouldNotifyChange(IFlexible inItem) {
        ItemSubComment inSubItem = (ItemSubComment) inItem;
        // Only titles are compared, so a comment whose text changed under the same title does not
        // trigger a rebind.
        return !title.equals(inSubItem.getTitle());
    }

    public ChildViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new ChildViewHolder(view, adapter);
    }

    public void bindChildViewHolder(FlexibleAdapter adapter, ChildViewHolder holder, int position, List payloads) {
        Context context = holder.itemView.getContext();

        if (payloads.size() == 0) {
            Drawable background = eu.davidea.flexibleadapter.utils.DrawableUtils.getSelectableBackgroundCompat(Color.WHITE, Color.parseColor("#dddddd"),
                    eu.davidea.flexibleadapter.utils.DrawableUtils.getColorControlHighlight(context));
            eu.davidea.flexibleadapter.utils.DrawableUtils.setBackgroundCompat(holder.itemView, background);
        }

        //Binding
        MyApplication.loadImage(comment.avatarUrl, holder.mAvatar, true);
        holder.mContent.setText(KaraokeUtils.htmlToSpanned(comment.text));
        // Author and published time are joined with the HTML entity &#183 so that htmlToSpanned
        // renders the separator along with the rest.
        holder.mInfo.setText(KaraokeUtils.htmlToSpanned(comment.author + " &#183 " + comment.publishedTime));

        // The listener is set on every bind and calls onReplyClick on this item, so a recycled
        // holder replies to the comment it currently shows.
        holder.mReply.setOnClickListener(view -> onReplyClick(view));
    }

    /**
     * The dialog's token argument comes from a newly created Song rather than from this comment;
     * the other arguments are the comment's own fields.
     */
    private void onReplyClick(View view) {
        // Taps are dropped silently until the user is signed in; nothing is queued for later.
        if (!SongLoader.isLoggedIn()) {
            return;
        }

        // The dialog gets the thread's csn, reply itct, reply params and session token from this comment.
        DialogMessage dialog = DialogMessage.newInstance(true, comment.csn, new Song().token, comment.replyItct, comment.createReplyParams, comment.xsrfToken);
        dialog.setListener(new DialogMessage.CommentCallback() {
            @Override
            public void onResult(Object entry) {
                // Passing ItemSubComment.this as the event's source tells subscribers which
                // comment item the result belongs to.
                org.greenrobot.eventbus.EventBus.getDefault().post(new Event(EventType.comment, entry, ItemSubComment.this));
            }
        });
        // Shown with the tag "dialogMessenger"; MainActivity.getInstance() must return a live
        // activity at tap time or this line throws.
        dialog.show(MainActivity.getInstance().getSupportFragmentManager(), "dialogMessenger");
    }

    @Override
    public boolean filter(String constraint) {
        // Filters by the lowercased, trimmed title; the constraint must already be lowercase to
        // match.
        return getTitle() != null && getTitle().toLowerCase().trim().contains(constraint);
    }

    @Override
    public String toString() {
        return "SubItem[" + super.toString() + "]";
    }

    /**
     * A static nested holder that keeps no reference to an item; items reach it only through
     * bindChildViewHolder.
     */
    final static class ChildViewHolder extends FlexibleViewHolder {

        @BindView(R.id.mAvatar)
        ImageView mAvatar;
        @BindView(R.id.mContent)
        TextView mContent;
        @BindView(R.id.mInfo)
        TextView mInfo;
        @BindView(R.id.mReply)
        TextView mReply;

        public ChildViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            ButterKnife.bind(this, view);
        }

        @Override
        public float getActivationElevation() {
            return KaraokeUtils.dpToPx(itemView.getContext(), 4);
        }

        @Override
        public void scrollAnimators(List<Animator> list, int position, boolean isForward) {
            // Scrolling rows scale in from 0 in either direction.
            eu.davidea.flexibleadapter.helpers.AnimatorHelper.scaleAnimator(list, itemView, 0f);
        }
    }
}
