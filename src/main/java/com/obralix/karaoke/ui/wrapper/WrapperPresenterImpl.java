/*
 * Picks and shows the child screen for a wrapper fragment and decides what back does. initialize
 * stores the type, and loadContent builds the child and sets the title through the view, so the
 * view must be attached first. The toolbar back button goes to an overlay in the activity's
 * extended frame, or else to the activity; system back is offered to the child in the container.
 * The static skipBackNavigation flag is shared by all instances and is cleared on both back paths.
 */
package com.obralix.karaoke.ui.wrapper;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.obralix.karaoke.data.DataSource;
import com.obralix.karaoke.data.beans.model.Song;
import com.obralix.karaoke.data.beans.model.Topic;
import com.obralix.karaoke.ui.base.BaseFragment;
import com.obralix.karaoke.ui.base.BasePresenter;
import com.obralix.karaoke.ui.comment.CommentsFragment;
import com.obralix.karaoke.ui.main.MainActivity;
import com.obralix.karaoke.ui.main.browse.SongListFragment;
import com.obralix.karaokepro.R;

import javax.inject.Inject;

import io.reactivex.disposables.CompositeDisposable;

public class WrapperPresenterImpl<V extends WrapperView> extends BasePresenter<V> implements WrapperPresenter<V> {
    /**
     * Public and static, so any code can set it; in this class it is only reset to false.
     */
    public static boolean skipBackNavigation = false;
    private int type;
    /**
     * onBackClick casts this to MainActivity, so the injected context must be that activity; any
     * other context throws ClassCastException there.
     */
    private Context context;

    @Inject
    public WrapperPresenterImpl(DataSource dataSource, CompositeDisposable disposables, Context context) {
        super(dataSource, disposables);
        this.context = context;
    }


    @Override
    public void initialize(Bundle bundle) {
        // A missing type reads as 0, the topic song list.
        type = bundle.getInt("type", 0);
        loadContent(bundle);
    }

    @Override
    public void onBackClick() {
        // Uses the activity's fragment manager, not the wrapper's child manager, so a search
        // dialog the wrapper put in its own extended frame is not found here.
        BaseFragment overlay = (BaseFragment) ((MainActivity) context).getSupportFragmentManager().findFragmentById(R.id.extended);
        if(overlay != null) {
            // An overlay that does not consume the back press leads to popExtendedFragment. With no
            // overlay, back goes to the activity.
            if(!overlay.onBackPressed()) {
                ((MainActivity) context).popExtendedFragment();
            }
        } else {
            ((MainActivity) context).onBackPressed();
        }
        // Reset on every branch, after the back press has been passed on.
        skipBackNavigation = false;
    }

    @Override
    public boolean canHandleBack() {
        // With no view attached, or no child manager, the press is reported as not consumed.
        if(getView() != null && getView().getChildManager() != null) {
            Fragment child = getView().getChildManager().findFragmentById(R.id.container);
            // instanceof is false for null, so an empty container also returns false.
            if(child instanceof BaseFragment) {
                skipBackNavigation = false;
                // The flag is cleared before the child is asked, whether or not the child consumes
                // the press.
                return ((BaseFragment) child).onBackPressed();
            }
        }
        return false;
    }


    private void loadContent(Bundle bundle) {
        // Types 1 and any unknown type show no child and set this empty title.
        String title = "";
        switch (type) {
            case 0:
                // Type 0 needs a nested data bundle holding a Topic under category; without the
                // nested bundle this throws NullPointerException.
                Topic topic = (Topic) bundle.getBundle("data").getSerializable("category");
                getView().showFragment(SongListFragment.newInstance(topic));
                title = topic.name;
                break;
            case 1:
                break;
            case 2:
                // Type 2 reads a Parcelable Song under the key data inside the nested data bundle.
                Song song = bundle.getBundle("data").getParcelable("data");
                getView().showFragment(CommentsFragment.newInstance(song));
                // The comments screen uses the song's videoTitle as its title.
                title = song.videoTitle;
                break;
            default:
                break;
        }
        // Runs for every type, after showFragment has only scheduled its transaction.
        getView().setTitle(title);
    }
}
