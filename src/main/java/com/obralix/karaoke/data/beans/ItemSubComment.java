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
import com.obralix.karaoke.ui.comment.dialog.DialogMessage;
import com.obralix.karaoke.ui.main.MainActivity;
import com.obralix.karaoke.utils.KaraokeUtils;
import com.obralix.karaoke.utils.SongLoader;
import com.obralix.karaoke.utils.events.Event;
import com.obralix.karaoke.utils.events.EventType;
import com.obralix.karaokepro.R;

import eu.davidea.a.c_2;
import eu.davidea.flexibleadapter.b_2;
import eu.davidea.flexibleadapter.b.d_2;
import eu.davidea.flexibleadapter.b.e;
import eu.davidea.flexibleadapter.b.f;
import eu.davidea.flexibleadapter.b.g;

import java.util.List;

/**
 * Comment row with avatar, content, an author and time line, and a reply action that opens a reply
 * dialog.
 */
public class ItemSubComment extends BaseSongItem implements d_2<String>, g {

    f header;
    public Comment comment;

    @Override
    public void a(b_2 adapter, RecyclerView.ViewHolder holder, int position, List payloads) {
        bindChildViewHolder(adapter, (ChildViewHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder b(View view, b_2 adapter) {
        return createViewHolder(view, adapter);
    }

    public ItemSubComment(String id, Comment comment) {
        super(id);
        this.comment = comment;
        setDraggable(true);
    }

    @Override
    public f c() {
        return header;
    }

    @Override
    public void a(f header) {
        this.header = header;
    }

    @Override
    public int d() {
        return R.layout.item_sub_comment;
    }

    @Override
    public boolean a(e inItem) {
        ItemSubComment inSubItem = (ItemSubComment) inItem;
        return !title.equals(inSubItem.getTitle());
    }

    public ChildViewHolder createViewHolder(View view, b_2 adapter) {
        return new ChildViewHolder(view, adapter);
    }

    public void bindChildViewHolder(b_2 adapter, ChildViewHolder holder, int position, List payloads) {
        Context context = holder.itemView.getContext();

        // Only a full bind (empty payloads) rebuilds the background; partial rebinds keep the
        // existing one.
        if (payloads.size() == 0) {
            Drawable background = eu.davidea.flexibleadapter.c.a_2.a(Color.WHITE, Color.parseColor("#dddddd"),
                    eu.davidea.flexibleadapter.c.a_2.a(context));
            eu.davidea.flexibleadapter.c.a_2.a(holder.itemView, background);
        }

        //Binding
        MyApplication.loadImage(comment.avatarUrl, holder.mAvatar, true);
        // Comment content is treated as HTML and rendered as spans.
        holder.mContent.setText(KaraokeUtils.htmlToSpanned(comment.content));
        // The separator is an HTML entity, so this line also goes through htmlToSpanned rather
        // than plain text.
        holder.mInfo.setText(KaraokeUtils.htmlToSpanned(comment.userName + " &#183 " + comment.time));

        // Each bind replaces the listener, so a recycled holder replies to the comment it
        // currently shows.
        holder.mReply.setOnClickListener(view -> onReplyClick(view));
    }

    private void onReplyClick(View view) {
        // Taps are dropped silently until SongLoader is ready; nothing is queued for later.
        if (!SongLoader.isReady()) {
            return;
        }

        // The dialog gets the song, comment, author and reply-target ids taken from this comment.
        DialogMessage dialog = DialogMessage.newInstance(true, comment.songId, comment.commentId, comment.userId, comment.replyToId, comment.replyToName);
        dialog.setListener(new DialogMessage.CommentCallback() {
            @Override
            public void onResult(Object entry) {
                // Each result is posted as a comment Event with this item as source, so receivers
                // can tell which row produced it.
                org.greenrobot.eventbus.c_2.a().c(new Event(EventType.comment, entry, ItemSubComment.this));
            }
        });
        // Needs a live MainActivity instance; the dialog is shown under the tag "dialogMessenger".
        dialog.show(MainActivity.getInstance().getSupportFragmentManager(), "dialogMessenger");
    }

    @Override
    public boolean a(String constraint) {
        // The constraint must already be lowercase to match; a null title never matches.
        return getTitle() != null && getTitle().toLowerCase().trim().contains(constraint);
    }

    @Override
    public String toString() {
        return "SubItem[" + super.toString() + "]";
    }

    final static class ChildViewHolder extends c_2 {

        @BindView(R.id.mAvatar)
        ImageView mAvatar;
        @BindView(R.id.mContent)
        TextView mContent;
        @BindView(R.id.mInfo)
        TextView mInfo;
        @BindView(R.id.mReply)
        TextView mReply;

        public ChildViewHolder(View view, b_2 adapter) {
            super(view, adapter);
            ButterKnife.bind(this, view);
        }

        @Override
        public float a() {
            return KaraokeUtils.dpToPx(itemView.getContext(), 4);
        }

        @Override
        public void a(List<Animator> list, int position, boolean isForward) {
            eu.davidea.flexibleadapter.a.a_2.b(list, itemView, 0f);
        }
    }
}
