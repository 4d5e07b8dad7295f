/*
 * Connects a settings-row holder to its four child views and later releases them. The constructor
 * looks up each id inside the given row view and stores the result in the matching holder field. A
 * missing id, or a view of another type, makes ButterKnife throw at once. unbind may run only
 * once: it nulls the holder fields, and a second call throws IllegalStateException.
 */
package com.obralix.karaoke.data.beans;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obralix.karaokepro.R;

public final class ItemSetting$ChildViewHolder_ViewBinding implements Unbinder {
    private ItemSetting.ChildViewHolder target;

    public ItemSetting$ChildViewHolder_ViewBinding(ItemSetting.ChildViewHolder target, View source) {
        this.target = target;

        target.mSettingIcon = Utils.findRequiredViewAsType(source, R.id.mSettingIcon, "field 'mSettingIcon'", ImageView.class);
        target.mSettingName = Utils.findRequiredViewAsType(source, R.id.mSettingName, "field 'mSettingName'", TextView.class);
        target.mSettingValue = Utils.findRequiredViewAsType(source, R.id.mSettingValue, "field 'mSettingValue'", TextView.class);
        target.navigate = Utils.findRequiredViewAsType(source, R.id.navigate, "field 'navigate'", ImageView.class);
    }

    @Override
    public void unbind() {
        ItemSetting.ChildViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the reference before clearing the fields is what makes a repeated unbind throw
        // instead of doing nothing.
        this.target = null;

        target.mSettingIcon = null;
        target.mSettingName = null;
        target.mSettingValue = null;
        target.navigate = null;
    }
}
