/*
 * Base dialog fragment that inflates a subclass layout, binds its views with ButterKnife, and
 * sizes the dialog to 80% of the activity's width. Loading and message calls go to the hosting
 * BaseActivity, which is captured in onAttach and released in onDetach, so these calls are ignored
 * while the dialog is detached. Subclasses supply getLayoutId and initViews: onCreateView inflates
 * and binds first, then onViewCreated hands the root view to initViews. show replaces any fragment
 * already registered under the same tag before the dialog appears.
 */
package com.obralix.karaoke.ui.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseDialogFragment extends DialogFragment implements DialogView {

    protected static final String TAG = BaseDialogFragment.class.getClass().getSimpleName();

    private BaseActivity activity;
    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a BaseActivity host is kept and told of the attach; any other host leaves activity
        // null, so the pass-through methods do nothing.
        if (context instanceof BaseActivity) {
            this.activity = (BaseActivity) context;
            this.activity.onFragmentAttached();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog().getWindow() != null) {
            // The width is 8/10 of the decor view's width in integer math, so 1080 px gives 864
            // px; the height wraps the content.
            getDialog().getWindow().setLayout(getActivity().getWindow().getDecorView().getWidth() * 8 / 10,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated without a parent, so its root's layout_ attributes are not
        // applied from a container.
        View rootView = inflater.inflate(getLayoutId(), null);
        setUnbinder(ButterKnife.bind(this, rootView));

        if (getDialog().getWindow() != null) {
            // The title feature is requested here, before the dialog is given this view as its
            // content.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().setCanceledOnTouchOutside(true);
            getDialog().setCancelable(true);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(View view);

    @Override
    public void showLoading() {
        if (activity != null) {
            activity.showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (activity != null) {
            activity.hideLoading();
        }
    }

    @Override
    public void showMessage(int resId) {
        if (activity != null) {
            activity.showMessage(resId);
        }
    }

    @Override
    public void onDetach() {
        // Dropping the reference stops the fragment reaching the activity after detach, so later
        // loading and message calls do nothing.
        activity = null;
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Dialog state is not saved.
    }

    private void setUnbinder(Unbinder unbinder) {
        this.unbinder = unbinder;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Any fragment already under this tag is removed in its own transaction, which is put on
        // the back stack and committed even after state is saved.
        FragmentTransaction ft = manager.beginTransaction();
        Fragment prev = manager.findFragmentByTag(tag);
        if (prev != null) {
            ft.remove(prev);
        }

        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();

        // Create and show the dialog.
        try {
            // super.show adds this dialog in a second transaction; any exception it throws is
            // caught and ignored, so show returns normally.
            super.show(manager, tag);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        // Bindings are released only if onCreateView created them.
        if (unbinder != null)
            unbinder.unbind();
        super.onDestroy();
    }

}
