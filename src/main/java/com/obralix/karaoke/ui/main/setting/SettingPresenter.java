/*
 * Backs the settings list. It builds the list's sections from RecordSettings, answers item taps
 * with dialogs for video quality, mic and music volume and camera, and opens feedback, rating,
 * store, share and ad actions. Changes go into RecordSettings, are persisted through the data
 * manager and are mirrored into the adapter rows. Volume changes travel over the default EventBus:
 * the seekbars post micChange and musicChange, and this presenter, registered between attachView
 * and detachView, receives its own posts to relabel rows and persist. A pinned flag, exposed as
 * isBusy, stays true while the music bar is touched and for 1500 ms after attach or the last
 * touch.
 */
package com.obralix.karaoke.ui.main.setting;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.thsoft.niftydialog.NiftyDialogBuilder;
import com.obralix.karaoke.AppConfig;
import com.obralix.karaoke.MyApplication;
import com.obralix.karaoke.data.DataSource;
import com.obralix.karaoke.data.beans.ItemSetting;
import com.obralix.karaoke.data.beans.model.MoreAppInfo;
import com.obralix.karaoke.data.beans.model.Option;
import com.obralix.karaoke.ui.base.BasePresenter;
import com.obralix.karaoke.ui.callback.SeekBarChangeAdapter;
import com.obralix.karaoke.utils.AdHelper;
import com.obralix.karaoke.utils.AppLinkUtils;
import com.obralix.karaoke.utils.RecordSettings;
import com.obralix.karaoke.utils.KaraokeUtils;
import com.obralix.karaoke.utils.events.CommandSource;
import com.obralix.karaoke.utils.events.Event;
import com.obralix.karaoke.utils.events.EventType;
import com.obralix.karaokepro.R;

import eu.davidea.flexibleadapter.items.IFlexible;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingPresenter<V extends SettingView> extends BasePresenter<V> implements VolumeSettingPresenter<V> {
    /**
     * Counts consecutive ad load failures; it is reset to 0 on a successful load or once the
     * retries run out.
     */
    private int adRetryCount = 0;
    private Context context;
    private AudioManager audioManager;
    /**
     * Starts true, so isBusy reports busy until the first delayed unpin runs, 1500 ms after
     * attachView.
     */
    private boolean volumeBarPinned = true;
    /**
     * Values captured when a volume dialog opens and put back if that dialog is cancelled.
     */
    private int savedMicVolume, savedMusicVolume;
    /**
     * Replaced on each loadPromotionAd call that has ads enabled and a network; null until then.
     */
    private InterstitialAd interstitialAd;

    // clears the busy flag once the delay after the last interaction has passed
    private Runnable hideVolumeRunnable = this::unpinVolumeBar;

    @Inject
    public SettingPresenter(DataSource dataSource
            , CompositeDisposable compositeDisposable, Context context) {
        super(dataSource, compositeDisposable);
        this.context = context;
        // Used to map the 0 to 100 music setting onto the device music stream.
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }


    private void unpinVolumeBar() {
        volumeBarPinned = false;
    }

    @Override
    public boolean isBusy() {
        return volumeBarPinned;
    }

    @Override
    public void attachView(V view) {
        super.attachView(view);

        EventBus.getDefault().register(this);

        // Starts the unpin countdown; until it fires, isBusy returns true.
        MyApplication.getInstance().getHandler().postDelayed(hideVolumeRunnable, 1500);
    }

    @Override
    public LinkedHashMap<String, List<Option>> getSettingItems() {
        // Builds a fresh map on each call with an anonymous subclass and instance initializers;
        // LinkedHashMap keeps the settings section ahead of the developer section.
        return new LinkedHashMap<String, List<Option>>() {
            {
                put(context.getString(R.string.s_settings), new ArrayList<Option>() {
                    {
                        // Any videoQuality other than 0 or 1 is labelled high quality, so 2 gives
                        // the high text.
                        String qualityText = (RecordSettings.videoQuality == 0) ? context.getString(R.string.s_low_quality)
                                : (RecordSettings.videoQuality == 1) ? context.getString(R.string.s_medium_quality) : context.getString(R.string.s_high_quality);
                        add(new Option(R.drawable.ic_settings_video, R.string.setting_video_quality, qualityText));

                        String micVolumeText = String.valueOf(RecordSettings.micVolume);
                        add(new Option(R.drawable.ic_settings_mic, R.string.setting_mic_volume, micVolumeText));

                        String musicVolumeText = String.valueOf(RecordSettings.musicVolume);
                        add(new Option(R.drawable.ic_settings_music, R.string.setting_music_volume, musicVolumeText));

                        // A cameraIndex of 0 means front; every other value is labelled rear.
                        String cameraText = RecordSettings.cameraIndex == 0 ? context.getString(R.string.s_camera_front) : context.getString(R.string.s_camera_rear);
                        add(new Option(R.drawable.ic_settings_camera, R.string.setting_camera, cameraText));

                        // text for full upgrade
                        if (!AppConfig.isFullVersion) {
                            // The settings section therefore has five entries in the free build
                            // and four in the full build.
                            add(new Option(R.drawable.ic_pro, R.string.lbl_get_full_version));
                        }
                    }
                });
                // The developer section holds five fixed entries, with the promotion entry added
                // last.
                put(context.getString(R.string.s_developer), new ArrayList<Option>() {
                    {
                        add(new Option(R.drawable.ic_settings_feeback, R.string.setting_feedback, true));
                        add(new Option(R.drawable.ic_settings_rate, R.string.setting_rate_this_app, true));
                        add(new Option(R.drawable.ic_settings_more, R.string.setting_more_app, true));
                        add(new Option(R.drawable.ic_settings_share, R.string.setting_share_this_app));
                        add(new Option(R.drawable.ic_settings_gift, R.string.setting_promotion_ads, true));
                    }
                });
            }
        };
    }

    @Override
    public void loadPromotionAd() {
        // Needs an attached view, because every path touches the fragment's adapter.
        if (getView() == null) return;
        // The promotion row stays hidden until an ad actually loads.
        updatePromotionAdState(false);
        // Without ads or network, the adapter is only refreshed with the current items, and the
        // row stays hidden.
        if (AppConfig.adsEnabled && KaraokeUtils.isNetworkAvailable()) {
            // A new ad object is created on each attempt; the listener below drives retries and
            // shows the row again.
            interstitialAd = AdHelper.createInterstitialAd(context,
                    context.getString(R.string.interstitial_gift),
                    new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            // A success clears the failure count and makes the promotion row
                            // visible.
                            adRetryCount = 0;
                            updatePromotionAdState(true);
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // After the user closes the ad, a new one is requested, so the row can
                            // reappear once that ad loads.
                            loadPromotionAd();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            // Allows three retries after the first failure. The count goes 0, 1, 2
                            // across the retries, so the fourth failure in a row finds 3, resets
                            // the count to 0 and stops with the row hidden.
                            updatePromotionAdState(false);
                            // retry loading failed Ads
                            if (adRetryCount < 3) {
                                adRetryCount++;
                                loadPromotionAd();
                            } else {
                                adRetryCount = 0;
                            }
                        }
                    });
        } else {//If ads are disabled or network not available
            ((VolumeSettingFragment) getView()).getAdapter().updateDataSet(((VolumeSettingFragment) getView()).getItems());
        }
    }

    private void updatePromotionAdState(boolean visible) {
        if (getView() == null) return;
        // Takes the last item of the fragment's list and changes it only if it is the promotion
        // entry, so the row is found by position, not by search.
        ItemSetting adsItem = (ItemSetting) ((VolumeSettingFragment) getView()).getItems().get(((VolumeSettingFragment) getView()).getItems().size() - 1);
        if (adsItem.setting.value == R.string.setting_promotion_ads) {
            adsItem.visible = visible;
            ((VolumeSettingFragment) getView()).getAdapter().updateDataSet(((VolumeSettingFragment) getView()).getItems());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event event) {
        // musicChange events posted in this class carry the source first and the volume second,
        // hence data[1]; micChange events carry the volume first.
        if (event.type == EventType.musicChange) {
            // setVolume also persists the value and relabels the row, which is how seekbar and
            // cancel changes to music volume get saved.
            setVolume((int) event.data[1]);
        }
        if (event.type == EventType.micChange) {
            updateMicVolumeLabel((int) event.data[0]);
            // Persists RecordSettings.micVolume rather than the event value, so posters must
            // update RecordSettings to get their value stored.
            getDataManager().setMicVolume(RecordSettings.micVolume);
        }
    }

    @Override
    public void onItemClick(int position) {
        IFlexible item = ((VolumeSettingFragment) getView()).getAdapter().getItem(position);
        // Only ItemSetting rows have an action; any other item returns at once.
        if (!(item instanceof ItemSetting)) return;
        final ItemSetting setting = (ItemSetting) item;
        switch (setting.getSetting().value) {
            case R.string.setting_video_quality:
                View boxVideo = View.inflate(context, R.layout.custom_view_video, null);
                final RadioGroup rdGroup = boxVideo.findViewById(R.id.rdGroup);
                // Maps videoQuality 0, 1 and 2 to the low, medium and high buttons; the value must
                // lie in 0 to 2 for the index to work.
                rdGroup.check(new int[]{R.id.lowQuality, R.id.mediumQuality, R.id.highQuality}[RecordSettings.videoQuality]);

                // Confirm applies the checked button through applyVideoQuality; cancel only closes
                // the dialog and leaves the settings as they were.
                NiftyDialogBuilder.getInstance(context)
                        .titleRes(R.string.setting_video_quality)
                        .customView(boxVideo)
                        .messageRes(R.string.msg_dialog_video_quality)
                        .positiveButton(R.string.action_confirm, (dialog, view) -> applyVideoQuality(rdGroup, setting, position, dialog, view))
                        .negativeButton(R.string.action_cancel, null).show();
                break;
            case R.string.setting_mic_volume:
                View boxMic = View.inflate(context, R.layout.custom_view_sound, null);
                SeekBar seekbarMic = boxMic.findViewById(R.id.seekbar);
                TextView tvMicValue = boxMic.findViewById(R.id.sb_value);
                // Saved so that cancel can return to the value from before the dialog opened.
                savedMicVolume = RecordSettings.micVolume;
                tvMicValue.setText(RecordSettings.micVolume + "/100");
                seekbarMic.setProgress(RecordSettings.micVolume);
                seekbarMic.setOnSeekBarChangeListener(new SeekBarChangeAdapter() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        super.onProgressChanged(seekBar, progress, fromUser);
                        // Only user drags are applied, so the setProgress call above posts
                        // nothing.
                        if (fromUser) {
                            // The post is handled at once on the main thread, before
                            // RecordSettings is updated, so the handler persists the previous
                            // value; the setMicVolume call below then stores the new one.
                            EventBus.getDefault().post(new Event(EventType.micChange, progress));
                            RecordSettings.micVolume = progress;
                            tvMicValue.setText(RecordSettings.micVolume + "/100");
                            getDataManager().setMicVolume(RecordSettings.micVolume);
                        }
                    }
                });
                // Confirm has no listener because changes already apply live; only cancel acts,
                // through restoreMicVolume.
                NiftyDialogBuilder.getInstance(context)
                        .titleRes(R.string.setting_mic_volume)
                        .customView(boxMic)
                        .messageRes(R.string.msg_dialog_change_max_mic_volume)
                        .positiveButton(R.string.action_confirm, null)
                        .negativeButton(R.string.action_cancel, (dialog, view) -> restoreMicVolume(dialog, view)).show();
                break;
            case R.string.setting_music_volume:
                View boxMusic = View.inflate(context, R.layout.custom_view_sound, null);
                SeekBar seekbarMusic = boxMusic.findViewById(R.id.seekbar);
                final TextView tvMusicValue = boxMusic.findViewById(R.id.sb_value);
                // Saved for restoreMusicVolume to use on cancel.
                savedMusicVolume = RecordSettings.musicVolume;
                seekbarMusic.setProgress(RecordSettings.musicVolume);
                tvMusicValue.setText(RecordSettings.musicVolume + "/100");
                seekbarMusic.setOnSeekBarChangeListener(new SeekBarChangeAdapter() {
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        super.onStartTrackingTouch(seekBar);
                        // A touch start cancels any pending unpin and pins the bar, so isBusy
                        // stays true for the whole drag.
                        MyApplication.getInstance().getHandler().removeCallbacks(hideVolumeRunnable);
                        volumeBarPinned = true;
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        super.onStopTrackingTouch(seekBar);
                        // The unpin runs 1500 ms after the finger lifts, unless another touch
                        // cancels it.
                        MyApplication.getInstance().getHandler().postDelayed(hideVolumeRunnable, 1500);
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        super.onProgressChanged(seekBar, progress, fromUser);
                        if (fromUser) {
                            RecordSettings.musicVolume = progress;
                            tvMusicValue.setText(RecordSettings.musicVolume + "/100");
                            // Scales the 0 to 100 setting onto the stream range with integer
                            // division: with a maximum of 15, a setting of 50 gives 15*50/100 = 7,
                            // and settings below 7 give 0. The flags argument is 0, so no flags
                            // are set.
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * RecordSettings.musicVolume / 100, 0);
                            // Unlike the mic path, RecordSettings is updated before posting;
                            // persistence happens in setVolume, reached through onMessageEvent.
                            EventBus.getDefault().post(new Event(EventType.musicChange, CommandSource.fromListSetting, RecordSettings.musicVolume));
                        }
                    }
                });
                NiftyDialogBuilder.getInstance(context)
                        .titleRes(R.string.setting_music_volume)
                        .customView(boxMusic)
                        .messageRes(R.string.msg_dialog_change_max_music_volume)
                        .positiveButton(R.string.action_confirm, null)
                        .negativeButton(R.string.action_cancel, (dialog, view) -> restoreMusicVolume(dialog, view)).show();
                break;
            case R.string.setting_feedback:
                AppLinkUtils.sendFeedback(context);
                break;
            case R.string.setting_rate_this_app:
                AppLinkUtils.openAppPageInPlayStore(context);
                break;
            case R.string.setting_more_app:
                // The app list is fetched only when MyApplication holds no cached info; otherwise
                // the store opens directly.
                if (MyApplication.getInstance().getMoreAppInfo() == null) {
                    getView().showLoading();
                    // The fetch runs on the io scheduler and results arrive on the main thread,
                    // where both handlers hide the loading indicator.
                    getDataManager().fetchMoreApps(context.getPackageName())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::showLoadedData, this::onLoadError);
                } else {
                    KaraokeUtils.openAppInStore(MyApplication.getInstance().getMoreAppInfo(), context);
                }
                break;
            case R.string.setting_share_this_app:
                AppLinkUtils.shareApp(context);
                break;
            case R.string.lbl_get_full_version:
                AppLinkUtils.openAppInPlayStore(context);
                break;
            case R.string.setting_promotion_ads:
                // Tapping does nothing until an ad has loaded; closing a shown ad starts
                // loadPromotionAd again.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                break;
            case R.string.setting_camera:
                View boxCamera = View.inflate(context, R.layout.custom_view_camera, null);
                final RadioGroup rdCameraGroup = boxCamera.findViewById(R.id.rdGroup);
                // Any cameraIndex other than 0 checks the rear button.
                rdCameraGroup.check(RecordSettings.cameraIndex == 0 ? R.id.frontCamera : R.id.rearCamera);
                // Confirm goes through applyCameraChoice; cancel only closes.
                NiftyDialogBuilder.getInstance(context).titleRes(R.string.setting_camera).customView(boxCamera)
                        .messageRes(R.string.msg_dialog_camera_default)
                        .positiveButton(R.string.action_confirm, (dialog, view) -> applyCameraChoice(rdCameraGroup, setting, position, dialog, view))
                        .negativeButton(R.string.action_cancel, null).show();
                break;
        }
    }

    private void applyVideoQuality(RadioGroup rdGroup, ItemSetting setting, int position, NiftyDialogBuilder dialog, View view) {
        // With no button checked the id is -1, so the default branch keeps the old quality, which
        // is still persisted and relabelled.
        int radioGroupId = rdGroup.getCheckedRadioButtonId();
        switch (radioGroupId) {
            case R.id.lowQuality:
                RecordSettings.videoQuality = 0;
                break;
            case R.id.mediumQuality:
                RecordSettings.videoQuality = 1;
                break;
            case R.id.highQuality:
                RecordSettings.videoQuality = 2;
                break;
            default:
                break;
        }
        getDataManager().setVideoQuality(RecordSettings.videoQuality);
        // The label index uses the same 0, 1, 2 order as the radio buttons, so 1 gives the medium
        // text.
        setting.getSetting().label = context.getString(new int[]{R.string.s_low_quality, R.string.s_medium_quality, R.string.s_high_quality}[RecordSettings.videoQuality]);
        ((VolumeSettingFragment) getView()).getAdapter().updateItem(position, setting, null);
        dialog.dismiss();
    }

    private void restoreMicVolume(NiftyDialogBuilder dialog, View view) {
        // RecordSettings is reset before posting because the micChange handler persists
        // RecordSettings.micVolume; the post also relabels the row.
        RecordSettings.micVolume = savedMicVolume;
        EventBus.getDefault().post(new Event(EventType.micChange, savedMicVolume));
        dialog.dismiss();
    }

    private void restoreMusicVolume(NiftyDialogBuilder dialog, View view) {
        // Pins the bar again and restarts the 1500 ms countdown, as a touch on the music bar
        // would.
        MyApplication.getInstance().getHandler().removeCallbacks(hideVolumeRunnable);
        volumeBarPinned = true;
        MyApplication.getInstance().getHandler().postDelayed(hideVolumeRunnable, 1500);

        RecordSettings.musicVolume = savedMusicVolume;
        // Uses the same 0 to 100 stream scaling as during a drag; the posted event lets setVolume
        // persist the restored value.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * RecordSettings.musicVolume / 100, 0);
        EventBus.getDefault().post(new Event(EventType.musicChange, CommandSource.fromListSetting, RecordSettings.musicVolume));

        dialog.dismiss();
    }

    private void applyCameraChoice(RadioGroup rdCameraGroup, ItemSetting setting, int position, NiftyDialogBuilder dialog, View view) {
        // Any checked id other than the front button, including none checked, selects the rear
        // camera (1).
        RecordSettings.cameraIndex = rdCameraGroup.getCheckedRadioButtonId() == R.id.frontCamera ? 0 : 1;
        getDataManager().setCamera(RecordSettings.cameraIndex);
        setting.getSetting().label = RecordSettings.cameraIndex == 0 ? context.getString(R.string.s_camera_front) : context.getString(R.string.s_camera_rear);
        ((VolumeSettingFragment) getView()).getAdapter().updateItem(position, setting, null);
        dialog.dismiss();
    }

    /**
     * Success path of the more-apps fetch: opens the store with the fetched info, skipped if the
     * view is gone.
     */
    private void showLoadedData(MoreAppInfo appInfo) {
        if (getView() == null) return;
        KaraokeUtils.openAppInStore(appInfo, context);
        getView().hideLoading();
    }

    /**
     * When the fetch fails, the developer page is opened instead.
     */
    private void onLoadError(Throwable error) {
        if (getView() == null) return;
        AppLinkUtils.openDeveloperPage(context);
        getView().hideLoading();
    }

    public void updateMicVolumeLabel(int volume) {
        if (getView() == null) return;
        // Scans the adapter in order for the mic row; only that row is relabelled and redrawn, and
        // the scan stops at the first match.
        for (int i = 0; i < ((VolumeSettingFragment) getView()).getAdapter().getItemCount(); i++) {
            if (((VolumeSettingFragment) getView()).getAdapter().getItem(i) instanceof ItemSetting) {
                if (((ItemSetting) ((VolumeSettingFragment) getView()).getAdapter().getItem(i)).getSetting().value == R.string.setting_mic_volume) {
                    ((ItemSetting) ((VolumeSettingFragment) getView()).getAdapter().getItem(i)).getSetting().label = String.valueOf(volume);
                    ((VolumeSettingFragment) getView()).getAdapter().notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @Override
    public void setVolume(int volume) {
        if (getView() == null) return;
        // The value is stored and persisted even when the adapter has no music row; only the first
        // music row found is then relabelled.
        RecordSettings.musicVolume = volume;
        getDataManager().setMusicVolume(RecordSettings.musicVolume);
        for (int j = 0; j < ((VolumeSettingFragment) getView()).getAdapter().getItemCount(); j++) {
            if (((VolumeSettingFragment) getView()).getAdapter().getItem(j) instanceof ItemSetting) {
                if (((ItemSetting) ((VolumeSettingFragment) getView()).getAdapter().getItem(j)).getSetting().value == R.string.setting_music_volume) {
                    ((ItemSetting) ((VolumeSettingFragment) getView()).getAdapter().getItem(j)).getSetting().label = String.valueOf(volume);
                    ((VolumeSettingFragment) getView()).getAdapter().notifyItemChanged(j);
                    break;
                }
            }
        }
    }

    @Override
    public void detachView() {
        super.detachView();

        // Pairs with the register call in attachView, so no further volume events reach this
        // presenter.
        EventBus.getDefault().unregister(this);
    }
}
