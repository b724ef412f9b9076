package de.cyvatia.android.core.data;

import java.io.RandomAccessFile;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Cumulative jiffy counters from the first line of /proc/stat. Usage comes from the difference
 * between two readings, not from one value alone.
 */
public class CPUInfo {

	/**
	 * CPU.
	 */
	private long m_cpu;

	/**
	 * CPU idle.
	 */
	private long m_idle;

	/**
	 * Default constructor.
	 */
	public CPUInfo() {
		m_cpu = 0;
		m_idle = 0;
	}

	/**
	 * Constructor with data.
	 *
	 * @param cpu CPU.
	 * @param idle CPU idle.
	 */
	public CPUInfo(long cpu, long idle) {
		m_cpu = cpu;
		m_idle = idle;
	}

	/**
	 * Getter for the CPU measurement.
	 *
	 * @return CPU measurement.
	 */
	public long getCPU() {
		return m_cpu;
	}

	/**
	 * Getter for the CPU idle value.
	 *
	 * @return CPU idle.
	 */
	public long getIdle() {
		return m_idle;
	}

	/**
	 * Read the CPU info.
	 */
	public void read() {
		RandomAccessFile reader = null;

		try {
			reader = new RandomAccessFile("/proc/stat", "r");
			String line = reader.readLine();

			// If reading or parsing fails, the previous values are kept and only a stack trace is
			// printed.
			m_cpu = this.parseCPU(line);
			m_idle = this.parseIdle(line);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(reader);
		}
	}

	/**
	 * Parse the CPU measurement.
	 *
	 * @param line Line read from the system.
	 * @return Parsed CPU measurement.
	 */
	private long parseCPU(String line) {
		String[] toks = StringUtils.split(line, " ");

		// Adds fields 1 to 3, the user, nice and system times. Field 0 is the "cpu" label.
		return Long.parseLong(toks[1]) + Long.parseLong(toks[2]) + Long.parseLong(toks[3]);
	}

	/**
	 * Parse the CPU idle value.
	 *
	 * @param line Line read from the system.
	 * @return Parsed CPU idle value.
	 */
	private long parseIdle(String line) {
		return Long.parseLong(StringUtils.split(line, " ")[4]);
	}
}
