/*
 * Gathers the CPU core count, the maximum CPU frequency and the total RAM, and adds them as
 * strings to a build-info map from com.download.v1.utils.DeviceInfo. Each value is read from the
 * device once and then cached in PreferenceStore. Each getter returns the cached value if it is
 * positive; otherwise it measures again and stores whatever it got. A zero or negative measurement
 * is therefore retried on every call.
 */
package video.yixia.tv.lab.device;

import android.content.Context;

import java.util.Map;

import app.deviceinfo.PreferenceStore;
import com.facebook.device.yearclass.DeviceInfo;

/**
 * Description 统计设备硬件相关信息
 */
public class HardwareInfo {

    private static final String CPU_CORE = "device_cpu_core";
    private static final String CPU_MAX_FREQ = "device_cpu_max_freq";
    private static final String RAM = "device_ram";

    public Map<String, Object> collectHardwareInfo(Context context) {
        int cpuMaxFreq = getCpuFreq(context);//cpu freq info
        int cpuCore = getCpuCore(context);//cpu core count info
        long ram = getRam(context);//memory info

        // The three entries are written into this returned map and replace any values it already
        // had under the same keys.
        Map<String, Object> infoMap = com.download.v1.utils.DeviceInfo.getBuildInfoInMapForCheckPlayDecodeType();

        infoMap.put("cpu_core", String.valueOf(cpuCore));
        infoMap.put("cpu_freq", String.valueOf(cpuMaxFreq));
        infoMap.put("ram", String.valueOf(ram));

        return infoMap;
    }


    /**
     * 获取设备CPU核心数
     */
    private int getCpuCore(Context context) {
        int coreCount = PreferenceStore.getInstance().getInt(CPU_CORE, -1);
        // Only a positive stored value counts as cached, because the -1 default means nothing has
        // been stored yet.
        if (coreCount > 0) {
            return coreCount;
        } else {
            coreCount = DeviceInfo.getNumberOfCPUCores();
            PreferenceStore.getInstance().putInt(CPU_CORE, coreCount);
            return coreCount;
        }
    }

    /**
     * 获取设备CPU最大频率（KHz）
     */
    private int getCpuFreq(Context context) {
        int maxFreq = PreferenceStore.getInstance().getInt(CPU_MAX_FREQ, -1);
        if (maxFreq > 0) {
            return maxFreq;
        } else {
            maxFreq = DeviceInfo.getCPUMaxFreqKHz();
            PreferenceStore.getInstance().putInt(CPU_MAX_FREQ, maxFreq);
            return maxFreq;
        }
    }

    /**
     * 获取RAM信息
     */
    private long getRam(Context context) {
        long ram = PreferenceStore.getInstance().getLong(RAM, -1);
        if (ram > 0) {
            return ram;
        } else {
            // The byte count is divided by 1024 twice, giving whole megabytes with the fraction
            // dropped: 3,221,225,472 bytes becomes 3072.
            ram = DeviceInfo.getTotalMemory(context) / 1024 / 1024;//unit:m
            PreferenceStore.getInstance().putLong(RAM, ram);
            return ram;
        }
    }


}
