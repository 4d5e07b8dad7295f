// Stand-in for the maker's NiftyDialogEffects fork (com.thsoft.niftydialog), written from this app's callers.
package com.thsoft.niftydialog;

import android.view.View;

/**
 * Click on one of the dialog's two buttons.
 */
public interface OnButtonClickListener {
    void OnClick(NiftyDialogBuilder dialogBuilder, View view);
}
