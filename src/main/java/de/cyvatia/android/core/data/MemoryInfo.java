package de.cyvatia.android.core.data;

import java.io.RandomAccessFile;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;

/**
 * Reads total and free RAM from /proc/meminfo. The kB values are stored divided by 1024, so the
 * stored values are in MB.
 */
public class MemoryInfo {

	/**
	 * Regular expression to match the MemTotal line.
	 */
	private static final String TOTAL_PATTERN = "^MemTotal:[\\s]*(\\d+)[\\s]*kB$";

	/**
	 * Regular expression to match the MemFree line.
	 */
	private static final String FREE_PATTERN = "^MemFree:[\\s]*(\\d+)[\\s]*kB$";

	/**
	 * Total amount of RAM.
	 */
	private long m_total;

	/**
	 * Amount of free RAM.
	 */
	private long m_free;

	/**
	 * Amount of used RAM.
	 */
	private long m_used;

	/**
	 * Default constructor.
	 */
	public MemoryInfo() {
		m_total = 0;
		m_free = 0;
		m_used = 0;
	}

	/**
	 * Constructor with values.
	 *
	 * @param total Total amount of RAM.
	 * @param free Amount of free RAM.
	 * @param used Amount of used RAM.
	 */
	public MemoryInfo(long total, long free, long used) {
		m_total = total;
		m_free = free;
		m_used = used;
	}

	/**
	 * Getter for the amount of the total RAM.
	 *
	 * @return Total amount of RAM.
	 */
	public long getTotal() {
		return m_total;
	}

	/**
	 * Getter for the amount of the free RAM.
	 *
	 * @return Amount of free RAM.
	 */
	public long getFree() {
		return m_free;
	}

	/**
	 * Getter for the amount of the used RAM.
	 *
	 * @return Amount of used RAM.
	 */
	public long getUsed() {
		return m_used;
	}

	/**
	 * Read the memory info.
	 */
	public void read() {
		RandomAccessFile reader = null;

		try {
			long free = 0;
			long total = 0;

			reader = new RandomAccessFile("/proc/meminfo", "r");
			Pattern totalPattern = Pattern.compile(TOTAL_PATTERN);
			Pattern freePattern = Pattern.compile(FREE_PATTERN);

			String line = reader.readLine();
			while (line != null) {
				Matcher matcher = totalPattern.matcher(line);

				if (matcher.matches()) {
					MatchResult matchResult = matcher.toMatchResult();

					if (matchResult.groupCount() > 0) {
						// Integer division truncates, e.g. 2048000 kB gives 2000 and 1023 kB gives
						// 0.
						total = Long.parseLong(matchResult.group(1)) / 1024;
					}
				} else {
					matcher = freePattern.matcher(line);

					if (matcher.matches()) {
						MatchResult matchResult = matcher.toMatchResult();

						if (matchResult.groupCount() > 0) {
							free = Long.parseLong(matchResult.group(1)) / 1024;
						}
					}
				}

				line = reader.readLine();
			}

			m_total = total;
			m_free = free;
			// Used is computed, not read, so it includes buffers and cache. If a line is missing,
			// its value stays 0.
			m_used = m_total - m_free;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(reader);
		}
	}
}
