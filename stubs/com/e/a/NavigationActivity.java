// Stand-in for the navigation library com.e.a (BaseActivity's base activity), written from this app's callers
// (MainActivity, MainPresenterImpl).
package com.e.a;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

/**
 * An AppCompatActivity that keeps, per container, the fragments that were shown there before, so
 * the app can go back to them.
 */
public abstract class NavigationActivity extends AppCompatActivity {

    protected FragmentNavigation navigation = new FragmentNavigation();

    /**
     * Pushes the fragment onto the container's history.
     */
    public boolean addFragment(int containerId, Fragment fragment) {
        return navigation.push(containerId, fragment);
    }

    /**
     * The number of fragments in the container's history.
     */
    public int getHistorySize(int containerId) {
        return navigation.size(containerId);
    }

    /**
     * Pops the fragment shown most recently before the current one (null when none is left).
     */
    protected Fragment popFragment(int containerId) {
        return navigation.pop(containerId);
    }

    /**
     * Forgets the container's history; true when there was one.
     */
    public boolean clearHistory(int containerId) {
        return navigation.clear(containerId);
    }

    /**
     * Hook run before a fragment is pushed; nothing to prepare by default.
     */
    protected void prepareFragment(int containerId) {
    }
}
