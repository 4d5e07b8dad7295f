/*
 * Builds a header row for one comment in a FlexibleAdapter list. It shows the author's avatar, the
 * comment text and an author-and-time line, with the text and info lines passed through
 * htmlToSpanned. Rows are equal when their keys are equal. The reply button opens a message dialog
 * only for a signed-in user, filled from the comment's reply data. A result from that dialog is
 * posted on the default EventBus as a comment event together with this row.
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

import java.util.List;

public class ItemComment extends eu.davidea.flexibleadapter.items.AbstractHeaderItem {
    /**
     * Linked ItemMoreSubComment row; null until setMoreSubComment is called.
     */
    private ItemMoreSubComment moreSubComment;
    /**
     * Row identity: equals compares only this key, so it must not be null.
     */
    private String key;
    private Comment model;

    @Override
    public void bindViewHolder(eu.davidea.flexibleadapter.FlexibleAdapter adapter, RecyclerView.ViewHolder holder, int position, List payloads) {
        // The holder must be the ChildViewHolder made by createViewHolder; another type throws
        // ClassCastException.
        bindViewHolder(adapter, (ChildViewHolder) holder, position, payloads);
    }

    public ItemMoreSubComment getMoreSubComment() {
        return moreSubComment;
    }

    public void setMoreSubComment(ItemMoreSubComment moreSubComment) {
        this.moreSubComment = moreSubComment;
    }

    public ItemComment(String key, Comment model) {
        this.key = key;
        this.model = model;
        setHidden(false);
    }

    public Comment getModel() {
        return model;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ItemComment) {
            ItemComment inf = (ItemComment) o;
            // Two rows with the same key are equal even when their Comment models differ.
            return getKey().equals(inf.getKey());
        }
        return false;
    }

    public String getKey() {
        return key;
    }

    public ChildViewHolder createViewHolder(View view, eu.davidea.flexibleadapter.FlexibleAdapter adapter) {
        return new ChildViewHolder(view, adapter);
    }

    public void bindViewHolder(eu.davidea.flexibleadapter.FlexibleAdapter adapter, ChildViewHolder holder, int position, List payloads) {
        final Context context = holder.itemView.getContext();
        // An empty payload list means a full bind, so the background is rebuilt; binds with
        // payloads keep the existing one.
        if (payloads.size() == 0) {
            //Background
            final Drawable background = eu.davidea.flexibleadapter.utils.DrawableUtils.getSelectableBackgroundCompat(Color.WHITE, Color.parseColor("#dddddd"),
                    eu.davidea.flexibleadapter.utils.DrawableUtils.getColorControlHighlight(context));
            eu.davidea.flexibleadapter.utils.DrawableUtils.setBackgroundCompat(holder.itemView, background);
        }
        //Avatar
        MyApplication.loadImage(model.avatarUrl, holder.mAvatar, true);

        //Content
        holder.mContent.setText(KaraokeUtils.htmlToSpanned(model.text));

        //Info
        holder.mInfo.setText(KaraokeUtils.htmlToSpanned(model.author + " &#183 " + model.publishedTime));

        // Each bind sets a new listener, replacing the one left from the holder's previous item.
        holder.mReply.setOnClickListener((v) -> {
            // Taps from a signed-out user do nothing: no dialog opens.
            if (!SongLoader.isLoggedIn()) {
                return;
            }
            // The model fields are read when the tap happens, through this row, not when the
            // listener was attached.
            final DialogMessage fragment = DialogMessage.newInstance(true
                    , model.csn
                    , new Song().token
                    , model.replyItct
                    , model.createReplyParams
                    , model.xsrfToken);
            fragment.setListener(new DialogMessage.CommentCallback() {
                @Override
                public void onResult(Object o) {
                    // Posts the dialog result with this row attached, so comment-event subscribers
                    // get both the reply result and the comment it answers.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new Event(EventType.comment, o, ItemComment.this));
                }
            });
            // The dialog is shown using the fragment manager of the activity that
            // MainActivity.getInstance() returns.
            fragment.show(MainActivity.getInstance().getSupportFragmentManager(), "dialogMessenger");
        });
    }

    @Override
    public String toString() {
        return "SubItem[" + super.toString() + "]";
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_comment;
    }

    static final class ChildViewHolder extends eu.davidea.viewholders.FlexibleViewHolder {
        @BindView(R.id.mAvatar)
        ImageView mAvatar;
        @BindView(R.id.mContent)
        TextView mContent;
        @BindView(R.id.mReply)
        TextView mReply;
        @BindView(R.id.mInfo)
        TextView mInfo;

        public ChildViewHolder(View view, eu.davidea.flexibleadapter.FlexibleAdapter adapter) {
            super(view, adapter);
            ButterKnife.bind(this, view);
        }

        @Override
        public float getActivationElevation() {
            // Activation elevation is 4 dp, converted to pixels for the current screen.
            return KaraokeUtils.dpToPx(itemView.getContext(), 4);
        }

        @Override
        public void scrollAnimators(List<Animator> animators, int position, boolean isForward) {
            // On scroll the row animates its scale, starting from 0.
            eu.davidea.flexibleadapter.helpers.AnimatorHelper.scaleAnimator(animators, itemView, 0f);
        }
    }
}
