/*
 * Finds the fragment's toolbar, title, search button, extended frame and back button in the
 * inflated view and stores them in its fields. Clicks on the search button go to OnSearchClick and
 * clicks on the back view go to OnClick. unbind reverses this one time: it nulls the fields,
 * removes both click listeners and then lets the base class clear its own bindings.
 */
package com.obralix.karaoke.ui.wrapper;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnykov.fab.FloatingActionButton;
import com.obralix.karaoke.ui.base.BaseFragment_ViewBinding;
import com.obralix.karaokepro.R;

public class WrapperFragment_ViewBinding extends BaseFragment_ViewBinding {
	private WrapperFragment target;

	private View fabView;

	private View backView;

	public WrapperFragment_ViewBinding(final WrapperFragment target, View source) {
		// The base bindings are set up first, and unbind clears them last.
		super(target, source);
		this.target = target;

		View view;
		// Each required lookup throws if the id is absent from the layout or the view has the
		// wrong type.
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
		// The search button is both a field and a click target, so it is found as a plain View,
		// cast, and kept in fabView so its listener can be cleared later.
		view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'OnSearchClick'");
		target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
		fabView = view;
		// The debouncing listener ignores clicks that come in before the previous one has been
		// handled, so a double tap does not stack two search dialogs.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.OnSearchClick(v);
			}
		});
		target.extended = Utils.findRequiredViewAsType(source, R.id.extended, "field 'extended'", FrameLayout.class);
		// The back button is only a click target with no field, so only backView keeps a reference
		// to it.
		view = Utils.findRequiredView(source, R.id.btnBack, "method 'OnClick'");
		backView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.OnClick(v);
			}
		});
	}

	@Override
	public void unbind() {
		WrapperFragment target = this.target;
		// A second call throws instead of touching views that are already null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.toolbar = null;
		target.tvTitle = null;
		target.fab = null;
		target.extended = null;

		fabView.setOnClickListener(null);
		fabView = null;
		backView.setOnClickListener(null);
		backView = null;

		super.unbind();
	}
}
