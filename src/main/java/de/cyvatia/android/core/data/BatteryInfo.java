package de.cyvatia.android.core.data;

import android.os.BatteryManager;

/**
 * Holds one snapshot of battery values in BatteryManager units. The getters convert raw values
 * into display units. The default constructor uses -1 as the "no reading" marker.
 */
public class BatteryInfo {

	/**
	 * Is the battery present?
	 */
	private boolean m_present;

	/**
	 * Is the device plugged to any power supply?
	 */
	private int m_plugged;

	/**
	 * Battery level.
	 */
	private int m_level;

	/**
	 * Battery scale.
	 */
	private int m_scale;

	/**
	 * Battery voltage.
	 */
	private int m_voltage;

	/**
	 * Battery temperature.
	 */
	private int m_temperature;

	/**
	 * Battery health.
	 */
	private int m_health;

	/**
	 * Battery technology description.
	 */
	private String m_type;

	/**
	 * Default constructor.
	 */
	public BatteryInfo() {
		m_present = false;
		m_plugged = 0;
		m_level = -1;
		m_scale = -1;
		m_voltage = -1;
		m_temperature = -1;
		m_health = -1;
		m_type = "";
	}

	/**
	 * Constructor with data.
	 *
	 * @param present Battery presence.
	 * @param plugged Battery plugged state.
	 * @param level Battery level.
	 * @param scale Battery scale.
	 * @param voltage Battery voltage.
	 * @param temperature Battery temperature.
	 * @param health Battery health.
	 * @param type Battery technology description.
	 */
	public BatteryInfo(boolean present, int plugged, int level, int scale, int voltage, int temperature, int health, String type) {
		m_present = present;
		m_plugged = plugged;
		m_level = level;
		m_scale = scale;
		m_voltage = voltage;
		m_temperature = temperature;
		m_health = health;
		m_type = type;
	}

	/**
	 * Getter for the presence of the battery.
	 *
	 * @return True if present.
	 */
	public boolean isPresent() {
		return m_present;
	}

	/**
	 * Getter for the plugged state.
	 *
	 * @return True if plugged.
	 */
	public boolean isPlugged() {
		// Any nonzero plug type, whatever the power source, counts as plugged.
		return m_plugged != 0;
	}

	/**
	 * Getter for the state of the battery.
	 *
	 * @return State of the battery.
	 */
	public double getPercent() {
		// Level relative to scale, e.g. level 45 with scale 50 gives 90.0. With the default -1/-1
		// this yields 100.0. A scale of 0 yields Infinity or NaN rather than an exception, because
		// the division is in double.
		return (double) m_level / m_scale * 100.0;
	}

	/**
	 * Getter for the voltage of the battery.
	 *
	 * @return Voltage of the battery.
	 */
	public double getVoltage() {
		// The raw value is in millivolts, e.g. 4123 gives 4.123 V.
		return m_voltage / 1000.0;
	}

	/**
	 * Getter for the temperature of the battery.
	 *
	 * @return Temperature of the battery.
	 */
	public double getTemperature() {
		// The raw value is in tenths of a degree Celsius, e.g. 287 gives 28.7.
		return m_temperature / 10.0;
	}

	/**
	 * Getter for the health of the battery.
	 *
	 * @return Health of the battery.
	 */
	public String getHealth() {
		String result = "-";

		// Any value not listed here, including the default -1, shows as "-".
		switch (m_health) {
			case BatteryManager.BATTERY_HEALTH_DEAD:
			    result = "Dead";
			    break;
			case BatteryManager.BATTERY_HEALTH_GOOD:
			    result = "Good";
			    break;
			case BatteryManager.BATTERY_HEALTH_OVERHEAT:
			    result = "Overheat";
			    break;
			case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
			    result = "Over Voltage";
			    break;
			case BatteryManager.BATTERY_HEALTH_UNKNOWN:
			    result = "Unknown";
			    break;
			case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
				result = "Unspecified Failure";
				break;
		}

		return result;
	}

	/**
	 * Getter for the technology of the battery.
	 *
	 * @return Technology of the battery.
	 */
	public String getType() {
		return m_type;
	}
}
