package eu.mirinor.transformations.samm2pcm;

import eu.mirinor.samm.usagemodel.UsageScenario;

/**
 * Names shared by the SAMM-to-PCM workflow and the simulation results it stores.
 */
public final class Samm2PcmUtil {

	/**
	 * Holds only static helpers, so it is never instantiated.
	 */
	private Samm2PcmUtil() {
	}

	/**
	 * Makes a sensor name usable within a file name: every character other than a letter, a digit,
	 * a dot, a dash or an underscore becomes an underscore, e.g. "Response Time of Main" gives
	 * "Response_Time_of_Main".
	 * 
	 * @param sensorName
	 * @return the file name part
	 */
	public static String getFileNameForSensor(String sensorName) {
		// Each character is replaced on its own, so "Checkout/Pay" gives "Checkout_Pay". A null
		// sensor name throws NullPointerException.
		return sensorName.replaceAll("[^A-Za-z0-9._-]", "_");
	}

	/**
	 * The transformation keeps the names of the usage scenarios, so the simulation names each
	 * scenario as SAMM does, as in its sensor "Response Time of [name]".
	 * 
	 * @param usageScenario
	 * @return the name of the usage scenario in the simulation
	 */
	public static String getUsageScenarioSimulationName(UsageScenario usageScenario) {
		// Returned unchanged, so it matches the scenario part of the sensor names.
		return usageScenario.getName();
	}
}
