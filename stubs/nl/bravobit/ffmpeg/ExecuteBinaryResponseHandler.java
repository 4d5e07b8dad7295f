// Stand-in for bravobit android-ffmpeg 1.1 (nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler), written from
// this app's callers.
package nl.bravobit.ffmpeg;

/**
 * Response handler whose callbacks do nothing unless overridden.
 */
public class ExecuteBinaryResponseHandler implements FFcommandExecuteResponseHandler {

    @Override
    public void onSuccess(String message) {
    }

    @Override
    public void onProgress(String message) {
    }

    @Override
    public void onFailure(String message) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }
}
