/*
 * Stores the header holder's title TextView, taken from the inflated row, and clears that
 * reference on unbind.
 */
package com.obralix.karaoke.data.beans;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obralix.karaokepro.R;

public class ItemHeaderSetting$HeaderViewHolder_ViewBinding implements Unbinder {
    private ItemHeaderSetting.HeaderViewHolder target;

    public ItemHeaderSetting$HeaderViewHolder_ViewBinding(ItemHeaderSetting.HeaderViewHolder target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        ItemHeaderSetting.HeaderViewHolder target = this.target;
        // A second unbind finds the target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
    }
}
