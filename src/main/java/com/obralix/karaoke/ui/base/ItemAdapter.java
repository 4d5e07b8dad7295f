package com.obralix.karaoke.ui.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.obralix.karaoke.data.beans.ScrollableFooterItem;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

/**
 * FlexibleAdapter subclass with public listener fields that screens set directly.
 */
public class ItemAdapter extends FlexibleAdapter<eu.davidea.flexibleadapter.b.a_2> {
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


    public ItemAdapter(List<eu.davidea.flexibleadapter.b.a_2> items, Object listeners) {
        super(items, listeners);
        // Replaces the parent's g with a main-looper handler, so messages go through
        // MessageCallback.
        this.g = new Handler(Looper.getMainLooper(), new MessageCallback());
    }


    @Override
    public void a(List<eu.davidea.flexibleadapter.b.a_2> newItems, boolean animate) {
        super.a(newItems, animate);
    }

    @Override
    public void a(List<eu.davidea.flexibleadapter.b.a_2> newItems) {
        super.a(newItems);
        // After the update, a footer item is appended when the last visible position exceeds
        // getItemCount(). Otherwise g() is called.
        if (t.getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) t.getLayoutManager()).findLastVisibleItemPosition() > getItemCount()) {
            addProgressItem();
        } else {
            g();
        }
    }

    public void addProgressItem() {

        a(new ScrollableFooterItem("SFI"), 1000, false);
    }

    @Override
    public String a(int position) {

        // Positions inside e() report "Top", and the last f().size() positions report "Bottom".
        // Any other position is shifted back by e().size() plus one before delegating. With 2
        // entries in e() and position 5, the parent receives 2.
        if (position < e().size()) {
            return "Top";
        } else if (position >= getItemCount() - f().size()) {
            return "Bottom";
        }

        return super.a(position - (e().size() + 1));
    }

    private class MessageCallback extends FlexibleAdapter<eu.davidea.flexibleadapter.b.a_2>.e {
        @Override
        public boolean handleMessage(Message message) {
            boolean flag;
            flag = super.handleMessage(message);
            // Keep the parent's result for messages 1-3 and 8, consume 10 and 11
            switch (message.what) {
                case 1:
                case 2:
                case 3:
                case 8:
                    return flag;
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
