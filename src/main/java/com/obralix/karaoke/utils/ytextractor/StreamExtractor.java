/*
 * Turns parsed watch-page responses into a pair of stream URLs. extract takes the first page that
 * carries player data, rejects it when its playability status is not OK or it has no streaming
 * data, then asks pickAudio for an audio-only adaptive format and pickVideo for a muxed format.
 * Each picker tries its preferred itags, then a mime-type match, then any format with a URL. When
 * one side is missing the other fills in, so a returned Streams never holds a null; only when both
 * are missing does extract throw ExtractorException.
 */
package com.obralix.karaoke.utils.ytextractor;

import com.obralix.karaoke.data.beans.youtube.WatchResponse;

import java.util.List;

/**
 * Reads the playable stream addresses from the watch page data (playerResponse.streamingData).
 * Only formats that carry a plain url are used; ciphered ones are skipped.
 */
public final class StreamExtractor {

    /**
     * Muxed formats tried first, best first: 22 is mp4 720p, 18 is mp4 360p.
     */
    private static final int[] VIDEO_ITAGS = {22, 18};
    /**
     * 140 is the m4a AAC 128k audio track.
     */
    private static final int AUDIO_ITAG = 140;

    private StreamExtractor() {
    }

    /**
     * Immutable pair built by extract; when built there, neither field is null, and both may hold
     * the same URL.
     */
    public static final class Streams {
        /** What the player plays: a muxed video, or the audio track when no muxed one exists. */
        public final String videoUrl;
        /** The backing track to download for a recording; the video when there is no audio track. */
        public final String audioUrl;

        public Streams(String videoUrl, String audioUrl) {
            this.videoUrl = videoUrl;
            this.audioUrl = audioUrl;
        }
    }

    /**
     * pages may be null or hold null entries. The first page with a playerResponse wins, and later
     * pages are never looked at, even if that first one lacks streaming data.
     */
    public static Streams extract(WatchResponse[] pages) throws ExtractorException {
        WatchResponse.PlayerResponseData player = null;
        if (pages != null) {
            for (WatchResponse page : pages) {
                if (page != null && page.playerResponse != null) {
                    player = page.playerResponse;
                    break;
                }
            }
        }
        if (player == null) {
            throw new ExtractorException("No player data in the watch page");
        }
        WatchResponse.PlayabilityStatus status = player.playabilityStatus;
        // A missing status object or status string counts as playable; only an explicit value
        // other than OK fails, with the reason as the message when it is non-empty, else the
        // status itself.
        if (status != null && status.status != null && !"OK".equals(status.status)) {
            throw new ExtractorException(isEmpty(status.reason) ? status.status : status.reason);
        }
        if (player.streamingData == null) {
            throw new ExtractorException("No stream in the watch page");
        }
        // Audio comes from the adaptive (separate-track) list and video from the muxed list;
        // either list may be null, which yields null here.
        String audio = pickAudio(player.streamingData.adaptiveFormats);
        String video = pickVideo(player.streamingData.formats);
        if (video == null) {
            video = audio;
        }
        if (video == null) {
            throw new ExtractorException("No playable stream");
        }
        // Example: video found and audio null gives audioUrl equal to videoUrl; video null and
        // audio found gives both fields the audio URL.
        return new Streams(video, audio != null ? audio : video);
    }

    static String pickVideo(List<WatchResponse.StreamFormat> formats) {
        if (formats == null) {
            return null;
        }
        // The itag loop is outside the format loop, so itag order sets priority, not list order:
        // for a list holding 18 then 22, the 22 URL is returned.
        for (int itag : VIDEO_ITAGS) {
            for (WatchResponse.StreamFormat format : formats) {
                if (format != null && format.itag == itag && !isEmpty(format.url)) {
                    return format.url;
                }
            }
        }
        // Second pass: the first video/mp4 format with a URL wins; failing that, the first format
        // with any URL at all, whatever its mime type.
        String any = null;
        for (WatchResponse.StreamFormat format : formats) {
            if (format == null || isEmpty(format.url)) {
                continue;
            }
            if (format.mimeType != null && format.mimeType.startsWith("video/mp4")) {
                return format.url;
            }
            if (any == null) {
                any = format.url;
            }
        }
        return any;
    }

    static String pickAudio(List<WatchResponse.StreamFormat> formats) {
        if (formats == null) {
            return null;
        }
        String any = null;
        for (WatchResponse.StreamFormat format : formats) {
            // Only audio/mp4 formats with a URL count; if none qualify, the result is null and
            // extract falls back to the video URL.
            if (format == null || isEmpty(format.url)
                    || format.mimeType == null || !format.mimeType.startsWith("audio/mp4")) {
                continue;
            }
            // The preferred itag returns at once; otherwise the first qualifying format in list
            // order is kept.
            if (format.itag == AUDIO_ITAG) {
                return format.url;
            }
            if (any == null) {
                any = format.url;
            }
        }
        return any;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
