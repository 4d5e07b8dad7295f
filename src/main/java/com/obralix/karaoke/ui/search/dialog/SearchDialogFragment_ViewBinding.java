/*
 * Connects a SearchDialogFragment to its inflated layout. The constructor looks up each required
 * view, stores it in the fragment's fields, and routes clicks, editor actions and text changes to
 * the fragment's handlers. Views that carry listeners, and the text watcher, are kept in fields so
 * unbind can detach exactly those listeners and clear every reference it set.
 */
package com.obralix.karaoke.ui.search.dialog;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obralix.karaoke.ui.base.BaseFragment_ViewBinding;
import com.obralix.karaokepro.R;

public class SearchDialogFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set to null by unbind, and a null here marks the binding as already released.
   */
  private SearchDialogFragment target;

  private View viewTvSearch;

  /**
   * Kept because removeTextChangedListener needs the very instance that was added.
   */
  private TextWatcher viewTvSearchTextWatcher;

  private View viewBtnClose;

  private View viewBtnBack;

  public SearchDialogFragment_ViewBinding(final SearchDialogFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws if the layout lacks this id; the message names every binding that depends on the
    // view.
    view = Utils.findRequiredView(source, R.id.tvSearch, "field 'tvSearch', method 'OnClick', method 'onEditorAction', and method 'onSearchTextChanged'");
    target.tvSearch = Utils.castView(view, R.id.tvSearch, "field 'tvSearch'", EditText.class);
    viewTvSearch = view;
    // This listener drops further clicks until its posted re-enable task runs, so a quick double
    // tap reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // The fragment's return value decides whether the IME action is consumed.
        return target.onEditorAction(p0, p1, p2);
      }
    });
    viewTvSearchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // The CharSequence an EditText passes here is its Editable.
        target.onSearchTextChanged(Utils.castParam(p0, "onTextChanged", 0, "onSearchTextChanged", 0, Editable.class));
      }

      // Only onTextChanged is forwarded; the other two callbacks do nothing.
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(viewTvSearchTextWatcher);
    // Views without handlers need no kept reference, since there is nothing to detach from them
    // later.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.btnClose, "field 'btnClose' and method 'OnClick'");
    target.btnClose = Utils.castView(view, R.id.btnClose, "field 'btnClose'", ImageButton.class);
    viewBtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootview, "field 'rootLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'OnClick'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", ImageButton.class);
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SearchDialogFragment target = this.target;
    // A second unbind fails fast instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding reads as released from the moment unbinding begins.
    this.target = null;

    target.tvSearch = null;
    target.viewPager = null;
    target.tabLayout = null;
    target.btnClose = null;
    target.container = null;
    target.rootLayout = null;
    target.btnBack = null;

    // Listeners come off the views themselves, because the views may outlive this binding.
    viewTvSearch.setOnClickListener(null);
    ((TextView) viewTvSearch).setOnEditorActionListener(null);
    ((TextView) viewTvSearch).removeTextChangedListener(viewTvSearchTextWatcher);
    viewTvSearchTextWatcher = null;
    viewTvSearch = null;
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;

    // Runs last, after this class's own bindings are gone, so the base class releases its own
    // part.
    super.unbind();
  }
}
