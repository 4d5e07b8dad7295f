package com.obralix.karaoke.settings;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.thsoft.niftydialog.NiftyDialogBuilder;
import com.obralix.karaokepro.R;
import com.utility.DebugLog;
import com.utility.SharedPreference;

import java.io.IOException;
import java.io.RandomAccessFile;

public class SystemConfigHelper {
    /**
     * True while the show_recommended_dialog flag is still true (the default) and the device falls
     * below any minimum: under 1 GB RAM, under 1 GHz, or fewer than 2 cores. A RAM or frequency
     * value that cannot be read comes back as 0, so it counts as below the minimum.
     */
    public static boolean shouldShowRecommendedDialog(Context context) {
        DebugLog.logd("\nTotalRAM: " + readTotalRamGb() + " GB\n" +
                "NumberOfCPUCores: " + Runtime.getRuntime().availableProcessors() + " cores\n" +
                "MaxFrequencyOfCPU: " + readMaxCpuFrequencyGhz() + " GHz");
        return SharedPreference.getBoolean(context, "show_recommended_dialog", true)
                && (readTotalRamGb() < 1.0F
                || readMaxCpuFrequencyGhz() < 1.0F
                || Runtime.getRuntime().availableProcessors() < 2);
    }

    public static void showRecommendedConfigDialog(Context context) {
        String content = context.getString(R.string.lbl_content_sys_configuration_recommended);
        String recommended = context.getString(R.string.lbl_recommended);
        String ramCapacity = context.getString(R.string.lbl_ram_capacity);
        String cpuCores = context.getString(R.string.lbl_cpu_cores);
        String maxCpuFreq = context.getString(R.string.lbl_cpu_clock);
        // These must match the thresholds in shouldShowRecommendedDialog. Concatenation gives "1.0
        // GB", "2" and "1.0 GHz".
        String ramCapGB = 1.0F + " GB";
        String cpuCoresGHz = 2 + "";
        String cpuMaxFreqGHz = 1.0F + " GHz";

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(content)
                .append("\n\n")
                .append(recommended)
                .append(":\n")
                .append(ramCapacity)
                .append(" ")
                .append(ramCapGB)
                .append("\n")
                .append(cpuCores)
                .append(" ")
                .append(cpuCoresGHz)
                .append("\n")
                .append(maxCpuFreq)
                .append(" ")
                .append(cpuMaxFreqGHz);

        NiftyDialogBuilder mBuilder = NiftyDialogBuilder.getInstance(context)
                .withTitle(R.string.title_sys_configuration_recommended)
                .withMessage(stringBuilder.toString().trim())
                .isCancelableOnTouchOutside(false)
                .negativeButton(R.string.action_got_it, SystemConfigHelper::dismissDialog);

        try {
            mBuilder.show();
        } catch (Exception e) {
            DebugLog.loge(e);
        }
        // The flag is cleared even when show() threw, so the dialog is attempted at most once.
        SharedPreference.setBoolean(context, "show_recommended_dialog", false);
    }

    private static void dismissDialog(NiftyDialogBuilder mBuilder, View v) {
        mBuilder.dismiss();
    }

    /**
     * Get total CPU cores: Runtime.getRuntime().availableProcessors();
     * Get RAM Capacity: readTotalRamGb()
     * Get Max frequency of CPU (Core #1): readMaxCpuFrequencyGhz()
     */

    /**
     * CPU Frequency
     *
     * @return max frequency of the first CPU core in GHz, or 0 if it cannot be read
     */
    private static float readMaxCpuFrequencyGhz() {
        // Stays 0 when the file is missing or its content is not a number.
        float frequencyGHz = 0;
        try {
            RandomAccessFile reader =
                    new RandomAccessFile("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq", "r");
            String load = reader.readLine();

            long maxFreq = Long.parseLong(load);
            // The sysfs value is in kHz: 1800000 / 1000000 = 1.8 GHz.
            frequencyGHz = maxFreq / 1000000f;
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        return frequencyGHz;
    }

    /**
     * RAM Capacity
     *
     * @return Ram Capacity in GB
     */
    private static float readTotalRamGb() {
        float totalRam = 0;

        try {
            RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r");
            // The first line has the form "MemTotal: 3825280 kB". The number left after stripping
            // the label and unit is in kB.
            String load = reader.readLine();

            if (!TextUtils.isEmpty(load)) {
                // Get the Number value from the string
                load = load.replaceAll("MemTotal:", "");
                load = load.trim();

                load = load.split(" ")[0];
                long totalRamKB = Long.valueOf(load);
                // Converts kB to GB: 3825280 / 1024 / 1024 ≈ 3.65. This stays 0 when the line is
                // empty or cannot be parsed.
                totalRam = totalRamKB / 1024f / 1024f;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        return totalRam;
    }
}
