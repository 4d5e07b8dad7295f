package com.obralix.karaoke.settings;

import android.media.MediaMetadataRetriever;

import com.utility.DebugLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds ffmpeg argument arrays. An input option must come before the "-i" it applies to, and the
 * output path always comes last.
 */
public class FfmpegCommands {
    public static String[] buildMergeAudioWithVideoCommand(String audioFilePath1, float audioVolume1,
                                                           String audioFilePath2, float audioVolume2,
                                                           String videoPath,
                                                           long videoDurationMillis,
                                                           String outputPath) {
        List<String> command = new ArrayList<>();

        // add audio 1
        command.add("-i");
        command.add(audioFilePath1);

        // add audio 2
        command.add("-i");
        command.add(audioFilePath2);

        // add video
        command.add("-i");
        command.add(videoPath);

        // The ultrafast preset trades output size for encoding speed. "-threads 0" lets ffmpeg
        // choose the thread count.
        command.addAll(Arrays.asList("-preset", "ultrafast", "-threads", "0"));

        // build complex filter
        audioVolume1 = 1 + audioVolume1;
        audioVolume2 = 1 + audioVolume2;

        // Both inputs are converted to 44.1 kHz planar-float stereo so that amerge receives
        // matching streams.
        String complexAMStart = "aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo";
        String complexFilter =
                "[0:a]" + complexAMStart + ",volume=" + (audioVolume1) + "[a0];" +
                        "[1:a]" + complexAMStart + ",volume=" + (audioVolume2) + "[a1];" +
                        "[a0][a1]amerge[out]";
        command.add("-filter_complex");
        command.add(complexFilter);

        // Video is taken from the third input (index 2) and audio from the filter's [out] label,
        // folded from amerge's four channels to stereo. "-t" cuts the result at the video's length.
        command.addAll(Arrays.asList("-map", "2:v", "-map", "[out]", "-ac", "2",
                "-t", formatDuration(videoDurationMillis)));

        // add video codec to command
        addVideoCodec(command, videoPath);

        command.add(outputPath);
        DebugLog.loge("Command - getCommandMergeAudioWithVideo:\n" + Arrays.toString(command.toArray(new String[0])));
        return command.toArray(new String[0]);
    }

    /**
     * Returns seconds in the form ffmpeg expects: 90500 ms gives "90.5". Zero or a negative value
     * gives "0".
     */
    public static String formatDuration(long durationMillis) {
        if (durationMillis <= 0) {
            return String.valueOf(0);
        } else {
            return String.valueOf(durationMillis / 1000.0F).replaceAll(",", ".");
        }
    }

    public static String[] buildCombineAudioCommand(String audioFilePath1, float audioVolume1, String audioFilePath2, float audioVolume2, String outputPath) {
        List<String> command = new ArrayList<>();

        // add audio 1
        command.add("-i");
        command.add(audioFilePath1);

        // add audio 2
        command.add("-i");
        command.add(audioFilePath2);

        command.addAll(Arrays.asList("-preset", "ultrafast", "-threads", "0"));

        // build complex filter
        audioVolume1 = 1 + audioVolume1;
        audioVolume2 = 1 + audioVolume2;

        String complexAMStart = "aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo";
        String complexFilter =
                "[0:a]" + complexAMStart + ",volume=" + (audioVolume1) + "[a0];" +
                        "[1:a]" + complexAMStart + ",volume=" + (audioVolume2) + "[a1];" +
                        "[a0][a1]amerge[out]";


        command.add("-filter_complex");
        command.add(complexFilter);

        // amerge of two stereo streams yields four channels. "-ac 2" folds them back to stereo
        // before MP3 encoding at VBR quality 4.
        command.addAll(Arrays.asList("-map", "[out]",
                "-ac", "2",
                "-c:a", "libmp3lame",
                "-q:a", "4",
                "-q:v", "0",
                outputPath));
        DebugLog.loge("Command - Combine2Audio:\n" + Arrays.toString(command.toArray(new String[0])));
        return command.toArray(new String[0]);
    }

    /**
     * Build command create video from an image and an audio
     *
     * @param imagePath  path of the input image file
     * @param audioPath  path of the input audio file
     * @param outputPath path of the output video file
     * @return the command
     */
    public static String[] buildImageLoopVideoCommand(String imagePath, String audioPath, String outputPath) {
        // "-y" overwrites an existing output file. "-loop 1" sits before the image's "-i" so that
        // the still image repeats without end.
        List<String> command = new ArrayList<>(Arrays.asList(
                "-y",
                "-loop", "1"
        ));

        // add Image path
        command.add("-i");
        command.add(imagePath);

        // add Audio path
        command.add("-i");
        command.add(audioPath);

        command.addAll(Arrays.asList("-preset", "ultrafast", "-threads", "0"));
        // The audio is copied without re-encoding. "-shortest" ends the output when the audio
        // ends, since the looped image never does.
        command.addAll(Arrays.asList("-c:a", "copy", "-shortest", outputPath));

        return command.toArray(new String[0]);
    }

    /***
     * Add video codec to command before export video
     * @param command the command to append the codec option to
     * @param mainVideo path of the video whose dimensions decide the codec
     */
    private static void addVideoCodec(List<String> command, String mainVideo) {
        int videoWidth = -1;
        int videoHeight = -1;

        // A null result (from an unreadable file or missing metadata) leaves both sides at -1,
        // which selects mpeg4 below.
        Integer[] resultArrays = readVideoDimensions(mainVideo);
        if (resultArrays != null && resultArrays.length > 0) {
            videoWidth = resultArrays[0];
            videoHeight = resultArrays[1];
        }

        command.add("-vcodec");

        // libx264 only when width and height are both positive and even, otherwise mpeg4
        if (videoWidth <= 0 || videoWidth % 2 != 0 || videoHeight <= 0 || videoHeight % 2 != 0) {
            command.add("mpeg4");
        } else {
            command.add("libx264");
        }
    }

    /**
     * Returns {width, height}, or null when the file cannot be opened or a value is missing. A
     * missing value makes parseInt throw NumberFormatException, which is caught as a
     * RuntimeException.
     */
    private static Integer[] readVideoDimensions(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Integer[] resultArrays = null;
        FileInputStream inputStream = null;
        try {
            File file = new File(videoPath);
            inputStream = new FileInputStream(file.getAbsolutePath());
            retriever.setDataSource(inputStream.getFD());
            int width = Integer.parseInt(retriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = Integer.parseInt(retriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));

            resultArrays = new Integer[]{width, height};
        } catch (FileNotFoundException fne) {
            fne.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } catch (RuntimeException re) {
            re.printStackTrace();
        } finally {
            // The retriever is released and the stream closed on every path, including failures.
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return resultArrays;
    }
}
