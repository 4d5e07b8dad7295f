/*
 * Kinds of merge the services assign to mergeType: video, audio, audio with image.
 */
package com.obralix.karaoke.services.merge;

public enum MergeType {
    VIDEO,
    AUDIO,
    AUDIO_WITH_IMAGE
}
