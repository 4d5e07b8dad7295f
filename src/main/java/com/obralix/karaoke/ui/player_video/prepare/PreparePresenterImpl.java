/*
 * Drives the prepare screen. loadData registers a headset receiver, puts a filter footer into the
 * view's child fragments, creates the recording folders and moves the activity's shared video view
 * into the view's preview. Headset events and filter picks become calls back on the attached view,
 * and filter picks are also applied to the video view. The injected Context is cast to
 * MainActivity throughout. detachView unregisters the receiver, so loadData must run once between
 * attachView and detachView.
 */
package com.obralix.karaoke.ui.player_video.prepare;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;

import com.obralix.karaoke.data.DataSource;
import com.obralix.karaoke.ui.base.BasePresenter;
import com.obralix.karaoke.ui.main.MainActivity;
import com.obralix.karaoke.ui.player_video.footer.FooterSelectFragmentEffectYoutube;
import com.obralix.karaoke.ui.receiver.HeadsetStateReceiver;
import com.obralix.karaoke.utils.AppStorage;
import com.obralix.karaokepro.R;

import java.io.File;

import javax.inject.Inject;

import io.reactivex.disposables.CompositeDisposable;

public class PreparePresenterImpl<V extends PrepareView> extends BasePresenter<V> implements PreparePresenter<V> {
    private Context context;
    private FooterSelectFragmentEffectYoutube footerFragment;
    private HeadsetStateReceiver headsetReceiver;

    @Inject
    public PreparePresenterImpl(DataSource dataManager, CompositeDisposable compositeDisposable, Context context) {
        super(dataManager, compositeDisposable);
        this.context = context;
    }

    @Override
    public void loadData() {
        headsetReceiver = new HeadsetStateReceiver();
        // Only a plugged headset with a microphone counts: plugged with no mic reports false, and
        // the warning shows.
        headsetReceiver.setListener((plugged, hasMic) -> onHeadsetChanged(plugged, hasMic));
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction(Intent.ACTION_MEDIA_BUTTON);
        context.registerReceiver(headsetReceiver, intentFilter);

        footerFragment = FooterSelectFragmentEffectYoutube.newInstance();
        footerFragment.setClickListener(filterConfig -> onFilterChanged(filterConfig));
        // commitAllowingStateLoss lets the replace go through after the host has saved its state,
        // instead of throwing.
        getView().childManager().beginTransaction().replace(R.id.cameraEffect, footerFragment).commitAllowingStateLoss();

        try {
            // Creates the Video and Music folders, with their parents, under the app storage root;
            // any exception is swallowed so loading still reaches the preview.
            new File(AppStorage.rootPath + "/Record/Video").mkdirs();
            new File(AppStorage.rootPath + "/Record/Music").mkdirs();
        } catch (Exception e) {
        }
        // A view can have only one parent, so the shared video view is first removed from wherever
        // it was shown before.
        if (((MainActivity) context).getVideoView().getParent() != null) {
            ((ViewGroup) ((MainActivity) context).getVideoView().getParent())
                    .removeView(((MainActivity) context).getVideoView());
        }
        getView().showCameraPreview(((MainActivity) context).getVideoView());
    }

    private void onHeadsetChanged(boolean plugged, boolean hasMic) {
        getView().showHeadphoneState(hasMic && plugged);
    }

    private void onFilterChanged(String filterConfig) {
        // The view keeps the raw footer config for PlayerFragment, while the video view receives
        // it after a fixed beautify prefix.
        getView().setFilterConfig(filterConfig);
        ((MainActivity) context).getVideoView().setFilterWithConfig("@beautify face 1 480 640 " + filterConfig);
    }

    @Override
    public void detachView() {
        super.detachView();
        // Runs after the base detach and expects loadData to have registered headsetReceiver.
        context.unregisterReceiver(headsetReceiver);
    }
}
