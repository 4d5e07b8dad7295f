/*
 * Backs the top player. loadMediaSource fetches a media id's watch page off the main thread,
 * extracts its streams, and passes the video url to the view and the audio url to loadOrDownload.
 * downloadMusic streams a file into the music cache and reports only through EventBus events,
 * never through the view. Both pipelines are added to the shared CompositeDisposable, so disposing
 * it cancels an extraction or an HTTP call in progress. The view callbacks recheck getView, so a
 * result that arrives after the view detached is dropped.
 */
package com.obralix.karaoke.ui.player_video.top_play;

import android.content.Context;
import android.view.OrientationEventListener;

import com.obralix.karaoke.data.DataSource;
import com.obralix.karaoke.di.factory.NetworkModule;
import com.obralix.karaoke.ui.base.BasePresenter;
import com.obralix.karaoke.utils.CookieUtils;
import com.obralix.karaoke.utils.KaraokeUtils;
import com.obralix.karaoke.utils.events.Event;
import com.obralix.karaoke.utils.events.EventType;
import com.obralix.karaoke.utils.ytextractor.ExtractorException;
import com.obralix.karaoke.utils.ytextractor.StreamExtractor;
import com.obralix.karaokepro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Turns a media id into a stream through the watch page, downloads the backing track of a
 * recording into the music cache, and switches full screen with the device orientation.
 */
public class TopPlayPresenter<V extends PlaybackControl> extends BasePresenter<V> implements PlayerPresenter<V> {

    /**
     * One client shared by every presenter instance, built lazily by getHttpClient from the
     * NetworkModule builder.
     */
    private static OkHttpClient httpClient;

    private final Context context;
    private final CompositeDisposable disposables;

    @Inject
    public TopPlayPresenter(DataSource dataSource, CompositeDisposable compositeDisposable, Context context) {
        super(dataSource, compositeDisposable);
        this.context = context;
        this.disposables = compositeDisposable;
    }

    /**
     * Landscape from 70-110 or 250-290 degrees, portrait within 20 degrees of upright; the angles
     * between change nothing, so the screen does not flip back and forth.
     */
    @Override
    public void handleOrientation(int degrees) {
        V view = getView();
        if (view == null || degrees == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return;
        }
        // For example, 95 degrees is landscape and 5 or 350 is portrait, while 45 or 135 is
        // neither, so the current mode is kept.
        boolean landscape = (degrees >= 70 && degrees <= 110) || (degrees >= 250 && degrees <= 290);
        boolean portrait = degrees <= 20 || degrees >= 340;
        if (landscape && !view.isLandscape()) {
            view.requestFullScreen(true);
        } else if (portrait && view.isLandscape()) {
            view.requestFullScreen(false);
        }
    }

    @Override
    public void loadMediaSource(String mediaId) {
        // The page is requested in en-US with the stored id token and cookies. Extraction runs
        // inside map on the io thread, so an ExtractorException thrown there reaches onStreamError
        // on the main thread.
        disposables.add(getDataManager().fetchWatchPage("en-US",
                CookieUtils.getYtIdToken(context),
                CookieUtils.getAppCookies(context), mediaId, 1)
                .map(StreamExtractor::extract)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onStreamsFound, this::onStreamError));
    }

    private void onStreamsFound(StreamExtractor.Streams streams) {
        V view = getView();
        if (view == null) {
            return;
        }
        view.loadMedia(streams.videoUrl);
        // Only a record player acts on this: it plays once the backing track is cached.
        view.loadOrDownload(streams.audioUrl);
    }

    /**
     * The main player only shows the message. A record screen also gets a DownloadError carrying
     * the extractor's message, or the generic text when the error is of another type or has no
     * message.
     */
    private void onStreamError(Throwable error) {
        V view = getView();
        if (view == null) {
            return;
        }
        view.showMessage(R.string.s_stream_not_found);
        if (!view.isMainPlayer()) {
            // The record screens show this in place of the studio progress.
            EventBus.getDefault().post(new Event(EventType.DownloadError, error instanceof ExtractorException
                    && error.getMessage() != null ? error.getMessage() : context.getString(R.string.s_stream_not_found)));
        }
    }

    @Override
    public void downloadMusic(String link, String mediaId) {
        // The cache name is the media id plus .m4a, so downloading the same id again replaces the
        // earlier file, but only once the new one is complete.
        File target = new File(KaraokeUtils.getMusicCacheDir(), mediaId + ".m4a");
        // The download runs on the io thread and the events are posted from the main thread; an
        // error without a message falls back to the studio-failed text.
        disposables.add(download(getHttpClient(), link, target)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        percent -> EventBus.getDefault().post(new Event(EventType.DownloadProgress, percent)),
                        error -> EventBus.getDefault().post(new Event(EventType.DownloadError, error.getMessage() != null
                                ? error.getMessage() : context.getString(R.string.msg_alert_preparing_studio_failed))),
                        () -> EventBus.getDefault().post(new Event(EventType.DownloadCompleted))));
    }

    /**
     * Emits the percentage downloaded (0 first, then each change; none while the size is
     * unknown) and completes once the file is in place. The data goes to target.part and is
     * renamed to target only when complete, so a partial file never counts as cached. Failure or
     * disposal deletes the partial file.
     */
    public static Observable<Integer> download(OkHttpClient client, String link, File target) {
        return Observable.create(emitter -> {
            File partial = new File(target.getPath() + ".part");
            try {
                if (link == null || link.isEmpty()) {
                    throw new IOException("No music link");
                }
                Call call = client.newCall(new Request.Builder().url(link).build());
                // Disposing the subscription cancels the call, which makes the blocking execute or
                // read throw; the catch below then removes the partial file.
                emitter.setCancellable(call::cancel);
                // Creates the cache folder on first use; if that fails, the FileOutputStream below
                // throws and the download fails.
                File dir = target.getParentFile();
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                try (Response response = call.execute()) {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("Download failed: HTTP " + response.code());
                    }
                    // contentLength is -1 when the server sends no length, which is why progress
                    // is computed only for a positive total.
                    long total = body.contentLength();
                    long done = 0;
                    int lastPercent = 0;
                    emitter.onNext(0);
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(partial)) {
                        byte[] buffer = new byte[16 * 1024];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            if (total > 0) {
                                // Multiplying before dividing keeps the result exact in long
                                // arithmetic: 2,500,000 of 10,000,000 bytes gives 25. Emitting
                                // only on a change sends at most about one event per percent
                                // instead of one per 16 KB buffer.
                                int percent = (int) (done * 100 / total);
                                if (percent != lastPercent) {
                                    lastPercent = percent;
                                    emitter.onNext(percent);
                                }
                            }
                        }
                    }
                    // A successful response with no bytes counts as a failure, so an empty file
                    // never becomes the cached track.
                    if (done == 0) {
                        throw new IOException("Download failed: empty file");
                    }
                }
                // Any older file at target is removed before the rename. If the delete or the
                // rename fails, the catch removes the partial file and the subscriber gets the
                // error.
                if ((target.exists() && !target.delete()) || !partial.renameTo(target)) {
                    throw new IOException("Download failed: cannot write " + target);
                }
                emitter.onComplete();
            } catch (Exception e) {
                partial.delete();
                // After disposal (a cancelled call) the error has nowhere to go and is dropped.
                emitter.tryOnError(e);
            }
        });
    }

    /**
     * Synchronized so that concurrent first calls still build only one client.
     */
    private static synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = NetworkModule.createHttpClientBuilder().build();
        }
        return httpClient;
    }
}
