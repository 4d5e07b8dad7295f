/*
 * Binds the exit dialog's ad frame and connects the checkbox, exit and cancel views to the
 * fragment's handlers. The views are kept so that unbind, which may run only once, can remove
 * their listeners.
 */
package com.obralix.karaoke.utils;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obralix.karaokepro.R;

public class DialogExitFragment_ViewBinding implements Unbinder {
	private DialogExitFragment target;

	private View exitView;

	private View cancelView;

	private View neverShowAgainView;

	public DialogExitFragment_ViewBinding(final DialogExitFragment target, View source) {
		this.target = target;

		View view;
		// Required lookups throw if the id is missing from the layout or the view has the wrong
		// type.
		target.llAdsContainerExit = Utils.findRequiredViewAsType(source, R.id.ll_ads_container_exit, "field 'llAdsContainerExit'", RelativeLayout.class);
		// The checkbox is found as a View and cast to CompoundButton, so that id must belong to a
		// CompoundButton in the layout.
		view = Utils.findRequiredView(source, R.id.cb_never_show_again, "method 'onCheckedChanged'");
		neverShowAgainView = view;
		((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				// Only the new checked state is passed on; the button itself is dropped.
				target.onCheckedChanged(isChecked);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_exit, "method 'onExitApp'");
		exitView = view;
		// Debounced, so a quick double tap on exit does not call finishWithDelay twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onExitApp();
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onCancel'");
		cancelView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onCancel();
			}
		});
	}

	@Override
	public void unbind() {
		DialogExitFragment target = this.target;
		// A second unbind throws instead of touching references that are already null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.llAdsContainerExit = null;

		((CompoundButton) neverShowAgainView).setOnCheckedChangeListener(null);
		// The checked-change listener was removed just before the reference is dropped, so the
		// view no longer calls into the fragment.
		neverShowAgainView = null;
		exitView.setOnClickListener(null);
		exitView = null;
		cancelView.setOnClickListener(null);
		cancelView = null;
	}
}
