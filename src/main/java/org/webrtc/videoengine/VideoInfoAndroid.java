/*
 * Reports device and CPU facts to native code and decides, as 0 or 1, whether hardware video
 * coding and 4CIF capture are used. Decisions come from the trimmed Build manufacturer and model,
 * first checked against a fixed table, then, for 4CIF only, against core count and cpu0 frequency
 * read from sysfs. Instances are made by the static factory, which stores an opaque native
 * context. getDeviceInfo forwards the build strings with that context to the native method, and
 * DeleteVideoInfoAndroid zeroes it so that later forwards carry 0.
 */
package org.webrtc.videoengine;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Pattern;

public class VideoInfoAndroid {
    private final static String TAG = "WEBRTC-VI";
    /**
     * Manufacturer and model pairs, compared case-insensitively against the trimmed Build values,
     * that both checks below accept outright.
     */
    public static final String[][] sDevicesOf4CIF = new String[][]{
            {"samsung", "SCH-I959"},
            {"samsung", "SCH-I939"},
            {"samsung", "SM-N7509V"},

            {"HUAWEI", "HUAWEI A199"},
            {"HUAWEI", "EC6108V8U_pub_gdydx"},
            {"HUAWEI", "EC6108V8"},

            {"samsung", "SCH-N719"},

            {"xiaomi", "MI 2SC"},

            {"unknown", "IP906H"},
            {"unknown", "SoftwinerEvb"},
            {"FiberHome", "HG680U"},
            {"unknown", "MeLE Box M9"},
            {"unknown", "M9"},
    };

    /**
     * Opaque value supplied by the native side and passed back unchanged in ProvideOsBuildInfo.
     */
    private long context = 0;

    private VideoInfoAndroid(long context) {
        this.context = context;
    }

    public static void DeleteVideoInfoAndroid(VideoInfoAndroid vi) {
        Log.d(TAG, "DeleteVideoInfoAndroid");
        // Only the context is cleared; the object stays usable but reports a 0 context from then
        // on.
        vi.context = 0;
    }

    public static VideoInfoAndroid CreateVideoInfoAndroid(long context) {
        Log.d(TAG, "VideoInfoAndroid");
        return new VideoInfoAndroid(context);
    }

    public int getNumCores() {
        // Stays 1 when listing throws, including when listFiles returns null and reading length
        // fails.
        int numberOfCores = 1;// Handle potential exceptions below.
        try {
            // Search the CPU directory for CPU entries like cpu0, cpu1, cpu2....
            class CpuFilter implements FileFilter {
                @Override
                public boolean accept(File pathname) {
                    // Check if filename is "cpu", followed by a single digit
                    // number.
                    return Pattern.matches("cpu[0-9]", pathname.getName());
                }
            }
            File cpuInfo = new File("/sys/devices/system/cpu/");
            File[] cpuFiles = cpuInfo.listFiles(new CpuFilter());
            Log.d(TAG, "CPU Count: " + cpuFiles.length);
            return cpuFiles.length;
        } catch (Exception e) {
            Log.d(TAG, "CPU Count: Failed.");
            e.printStackTrace();
        }
        return numberOfCores;
    }

    public long getCpuFrequence() {
        // The three sysfs files are tried in order: maximum, then current, then scaling frequency.
        // The first one that yields a line is parsed and returned, so a readable maximum hides the
        // other two.
        try {
            // Each file is read by running cat as a child process and taking only its first output
            // line; the process is destroyed once that line is read.
            ProcessBuilder cmd = new ProcessBuilder("/system/bin/cat",
                    "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
            Process process = cmd.start();
            String maxFreq = new BufferedReader(
                    new InputStreamReader(process.getInputStream())).readLine();
            process.destroy();
            Log.d(TAG, "CPU Max Frep: " + maxFreq);
            if (maxFreq != null) {
                return Long.parseLong(maxFreq);
            }
            cmd = new ProcessBuilder("/system/bin/cat",
                    "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_cur_freq");
            process = cmd.start();
            String curFreq = new BufferedReader(
                    new InputStreamReader(process.getInputStream())).readLine();
            process.destroy();
            Log.d(TAG, "CPU Cur Frep: " + curFreq);
            if (curFreq != null) {
                return Long.parseLong(curFreq);
            }
            cmd = new ProcessBuilder("/system/bin/cat",
                    "/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
            process = cmd.start();
            String scalingFreq = new BufferedReader(
                    new InputStreamReader(process.getInputStream())).readLine();
            process.destroy();
            Log.d(TAG, "CPU Scaling Cur Frep: " + scalingFreq);
            if (scalingFreq != null) {
                return Long.parseLong(scalingFreq);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // 0 when every file gives no line or a process fails to start.
        return 0;
    }

    public static String getCurCpuFreq() {
        // Kept when the file cannot be opened or read.
        String result = "N/A";
        try (FileReader fr = new FileReader(
                    "/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq")) {
            BufferedReader br = new BufferedReader(fr);
            String text = br.readLine();
            result = text.trim();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "CPU Cur Frep: " + result);
        return result;
    }

    public static String getCpuName() {
        try (FileReader fr = new FileReader(
                    "/proc/cpuinfo")) {
            BufferedReader br = new BufferedReader(fr);
            String text = br.readLine();
            // Splits at the first colon followed by whitespace, at most into two parts, so "key:
            // a: b" returns "a: b".
            String[] array = text.split(":\\s+", 2);
            Log.d(TAG, "CPU Name: " + array[1]);
            return array[1];
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only on an IOException while opening or reading.
        return null;
    }

    public int isHWCodecSupported() {
        String manufacturer = android.os.Build.MANUFACTURER;
        String model = android.os.Build.MODEL;
        manufacturer = manufacturer.trim();
        model = model.trim();
        int x = 0;

        //default codec
        if (manufacturer.equalsIgnoreCase("samsung")
                || manufacturer.equalsIgnoreCase("HUAWEI")
                || manufacturer.equalsIgnoreCase("xiaomi")) {
            return 1;
        }
        // For every other maker, the manufacturer and model must both match one table row.
        for (; x < sDevicesOf4CIF.length; x++) {
            if (manufacturer.equalsIgnoreCase(sDevicesOf4CIF[x][0])
                    && model.equalsIgnoreCase(sDevicesOf4CIF[x][1]))
                return 1;
        }
        return 0;
    }

    public int is4CIFSupported() {
        String manufacturer = android.os.Build.MANUFACTURER;
        String model = android.os.Build.MODEL;
        manufacturer = manufacturer.trim();
        model = model.trim();
        int x = 0;
        // A table match decides at once, without probing the CPU.
        for (; x < sDevicesOf4CIF.length; x++) {
            if (manufacturer.equalsIgnoreCase(sDevicesOf4CIF[x][0])
                    && model.equalsIgnoreCase(sDevicesOf4CIF[x][1]))
                return 1;
        }
        int numCore = getNumCores();
        long cpuFreq = getCpuFrequence();
        Log.d(TAG, "Manufacturer is " + manufacturer + "Model is " + model +
                " numCore is " + numCore + " cpuFreq is " + cpuFreq + " cpuName is " + getCpuName());

        // Needs at least four cores and a cpu0 frequency of at least 1500000 in the sysfs unit,
        // which is kHz, so 1.5 GHz. Example: 8 cores at 1200000 gives 0, and 4 cores at 1800000
        // gives 1.
        if (numCore >= 4 && cpuFreq >= 1500000)
            return 1;
        return 0;
    }

    public void getDeviceInfo() {
        String manufacturer = android.os.Build.MANUFACTURER;
        String model = android.os.Build.MODEL;
        manufacturer = manufacturer.trim();
        model = model.trim();
        // Lengths are counted after trimming, so each matches the string actually passed.
        ProvideOsBuildInfo(manufacturer, manufacturer.length(), model, model.length(), context);
    }

    native void ProvideOsBuildInfo(String manufacturer, int manufacturerLen, String model, int modelLen, long context);
}
