/*
 * Reads CPU snapshots, works out usage between two snapshots, and returns the ABI plus the
 * contents of /proc/cpuinfo as text.
 */
package de.cyvatia.android.core.utils;

import android.os.Build;

import de.cyvatia.android.core.data.CPUInfo;

import java.io.RandomAccessFile;
import java.util.Locale;

import org.apache.commons.io.IOUtils;

public class CPUUtilities {
	private CPUUtilities() {
		// Utility class
	}

	public static CPUInfo getCPUInfo() {
		CPUInfo cpuInfo = new CPUInfo();
		cpuInfo.read();
		return cpuInfo;
	}

	public static float getCPUUsage(CPUInfo cpuInfo1, CPUInfo cpuInfo2) {
		// Example: cpu+idle going 1000→1200 and idle going 700→750 gives total 200 and idle 50, so
		// (200-50)/200 = 75%. Two snapshots with equal totals give NaN.
		long diff_total = cpuInfo2.getCPU() + cpuInfo2.getIdle() - (cpuInfo1.getCPU() + cpuInfo1.getIdle());
		long diff_idle = cpuInfo2.getIdle() - cpuInfo1.getIdle();
		return 100.0f * ((float) (diff_total - diff_idle) / diff_total);
	}

	public static String getCPUInformation() {
		String result;
		RandomAccessFile reader = null;
		try {
			StringBuffer sb = new StringBuffer();
			sb.append(String.format(Locale.PRC, "Abi: %s%n", Build.CPU_ABI));
			reader = new RandomAccessFile("/proc/cpuinfo", "r");
			for (String line; (line = reader.readLine()) != null;) {
				sb.append(String.format(Locale.PRC, "%s%n", line));
			}
			result = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the exception message becomes the returned text in place of the CPU
			// listing.
			result = e.getLocalizedMessage();
		} finally {
			IOUtils.closeQuietly(reader);
		}
		return result;
	}
}
