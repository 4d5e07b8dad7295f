/*
 * Shows the settings list and keeps the stored music volume in step with the system volume.
 * initViews injects and attaches the presenter, fills items from presenter.getSettingItems, loads
 * the promotion ad and registers a ContentObserver on system settings. onDetach detaches the
 * presenter and unregisters that observer. Row clicks and volume changes both go to the presenter.
 */
package com.obralix.karaoke.ui.main.setting;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obralix.karaoke.data.beans.ItemFactory;
import com.obralix.karaoke.ui.base.AbsRecyclerFragment;
import com.obralix.karaoke.utils.RecordSettings;
import com.obralix.karaoke.utils.KaraokeUtils;

import javax.inject.Inject;

public class VolumeSettingFragment extends AbsRecyclerFragment implements SettingView {

    @Inject VolumeSettingPresenter<SettingView> presenter;

    public static VolumeSettingFragment newInstance() {
        return new VolumeSettingFragment();
    }

    /**
     * The observer is registered in initViews and unregistered in onDetach, so these two calls
     * must stay paired.
     */
    private ContentObserver volumeObserver;
    private AudioManager audioManager;

    @Override protected void initViews(View rootView, Bundle saveInstanceState) {
        // A view made again without a detach lets the previous presenter go first.
        if (presenter != null) presenter.detachView();
        getAppComponent().inject(this);
        presenter.attachView(this);

        //Load Settings data
        items.addAll(ItemFactory.getInstance().createSettingItems(presenter.getSettingItems()));
        // Rows are added before super.initViews runs, and mRecyclerView is used only after it.
        super.initViews(rootView, saveInstanceState);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        //Load the promotion ad
        presenter.loadPromotionAd();
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Follow system volume changes as a percentage of the music stream maximum
        volumeObserver = new ContentObserver(new Handler()) {
            // With notifyForDescendants set to true, this fires for any change to a system
            // setting, not only to volume. The guard skips the update while the presenter is null
            // or busy, or when KaraokeUtils reports that no adjustment is needed.
            @Override public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                if (presenter != null
                        && !presenter.isBusy()
                        && KaraokeUtils.isVolumeAdjustNeeded()) {
                    try {
                        // The volume becomes a percentage by integer division. For example, a
                        // stream volume of 7 out of a maximum of 15 gives 700 / 15 = 46. A maximum
                        // of 0 throws ArithmeticException, which the catch below absorbs.
                        RecordSettings.musicVolume = (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100)
                                / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        onVolumeChanged(RecordSettings.musicVolume);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        // new Handler() binds to the looper of the thread that runs initViews, so onChange is
        // delivered on that thread.
        getBaseActivity().getContentResolver()
                         .registerContentObserver(Settings.System.CONTENT_URI, true,
                                 volumeObserver);
    }

    @Override public void onDetach() {
        presenter.detachView();
        getBaseActivity().getContentResolver().unregisterContentObserver(volumeObserver);
        super.onDetach();
    }

    @Override public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override public boolean onItemClick(View view, int position) {
        presenter.onItemClick(position);
        // Returning false leaves the click unconsumed.
        return false;
    }

    public void onVolumeChanged(int levelValue) {
        presenter.setVolume(levelValue);
    }
}
