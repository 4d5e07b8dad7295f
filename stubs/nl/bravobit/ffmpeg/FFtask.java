// Stand-in for bravobit android-ffmpeg 1.1 (nl.bravobit.ffmpeg.FFtask), written from this app's callers.
package nl.bravobit.ffmpeg;

/**
 * A running (or finished) command.
 */
public interface FFtask {

    /**
     * Asks the command to stop.
     */
    void sendQuitSignal();

    boolean isProcessCompleted();
}
