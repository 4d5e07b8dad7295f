// Stand-in for bravobit android-ffmpeg 1.1 (nl.bravobit.ffmpeg.ResponseHandler), written from this app's callers.
package nl.bravobit.ffmpeg;

/**
 * Start and end of a command.
 */
public interface ResponseHandler {

    void onStart();

    void onFinish();
}
