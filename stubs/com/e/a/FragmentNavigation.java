// Stand-in for the navigation library com.e.a (its per-container fragment history), written from this app's
// callers (MainActivity, MainPresenterImpl, SearchDialogPresenterImpl).
package com.e.a;

import android.support.v4.app.Fragment;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * One stack of fragments per container id: fragments replaced in a container are pushed, and
 * popped again to go back.
 */
public class FragmentNavigation {

    private final Map<Integer, Deque<Fragment>> stacks = new HashMap<>();

    /**
     * How many fragments wait in the container's history.
     */
    public int size(int containerId) {
        Deque<Fragment> stack = stacks.get(containerId);
        return stack == null ? 0 : stack.size();
    }

    boolean push(int containerId, Fragment fragment) {
        if (fragment == null) return false;
        Deque<Fragment> stack = stacks.get(containerId);
        if (stack == null) {
            stack = new ArrayDeque<>();
            stacks.put(containerId, stack);
        }
        stack.remove(fragment);
        stack.push(fragment);
        return true;
    }

    Fragment pop(int containerId) {
        Deque<Fragment> stack = stacks.get(containerId);
        return stack == null ? null : stack.poll();
    }

    boolean clear(int containerId) {
        Deque<Fragment> stack = stacks.remove(containerId);
        return stack != null && !stack.isEmpty();
    }
}
