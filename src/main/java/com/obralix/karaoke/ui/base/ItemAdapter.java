package com.obralix.karaoke.ui.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.obralix.karaoke.data.beans.ScrollableFooterItem;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;

/**
 * FlexibleAdapter subclass with public listener fields that screens set directly.
 */
public class ItemAdapter extends FlexibleAdapter<AbstractFlexibleItem> {
    private static final String TAG = "a";

    public View.OnClickListener clickListener;
    public ActionListener actionListener;
    public ItemClickListener itemClickListener;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }


    public ItemAdapter(List<AbstractFlexibleItem> items, Object listeners) {
        super(items, listeners);
        // Replaces the parent's mHandler with a main-looper handler, so messages go through
        // MessageCallback.
        this.mHandler = new Handler(Looper.getMainLooper(), new MessageCallback());
    }


    @Override
    public void updateDataSet(List<AbstractFlexibleItem> newItems, boolean animate) {
        super.updateDataSet(newItems, animate);
    }

    @Override
    public void updateDataSet(List<AbstractFlexibleItem> newItems) {
        super.updateDataSet(newItems);
        // After the update, a footer item is appended when the last visible position exceeds
        // getItemCount(). Otherwise the scrollable footers are removed.
        if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition() > getItemCount()) {
            addProgressItem();
        } else {
            removeAllScrollableFooters();
        }
    }

    public void addProgressItem() {

        addScrollableFooterWithDelay(new ScrollableFooterItem("SFI"), 1000, false);
    }

    @Override
    public String onCreateBubbleText(int position) {

        // Positions inside the scrollable headers report "Top", and the last footer-count
        // positions report "Bottom". Any other position is shifted back by the header count
        // before delegating. With 2 headers and position 5, the parent receives 3.
        if (position < getScrollableHeaders().size()) {
            return "Top";
        } else if (position >= getItemCount() - getScrollableFooters().size()) {
            return "Bottom";
        }

        return super.onCreateBubbleText(position - getScrollableHeaders().size());
    }

    private class MessageCallback extends FlexibleAdapter<AbstractFlexibleItem>.HandlerCallback {
        @Override
        public boolean handleMessage(Message message) {
            boolean handled = super.handleMessage(message);
            // Keep the parent's result for messages 1-3 and 8, consume 10 and 11
            switch (message.what) {
                case 1:
                case 2:
                case 3:
                case 8:
                    return handled;
                case 10:
                case 11:
                    return true;
                default:
                    // Any other message returns false even when the parent handled it.
                    return false;
            }
        }
    }

    public interface ActionListener<T> {
        void onAction(String action, T obj);
    }

    public interface ItemClickListener<T> {
        void onClick(T item, int position);
    }
}
