// Stand-in for bravobit android-ffmpeg 1.1 (nl.bravobit.ffmpeg.FFcommandExecuteResponseHandler), written from
// this app's callers.
package nl.bravobit.ffmpeg;

/**
 * Output of a command: each line as it comes, then the whole output on success or failure.
 */
public interface FFcommandExecuteResponseHandler extends ResponseHandler {

    void onSuccess(String message);

    void onProgress(String message);

    void onFailure(String message);
}
