// Stand-in for the sensor framework's Sensor: one named quantity that runs measure.
package de.uka.ipd.sdq.sensorframework.entities;

public class Sensor {
	private final String sensorName;

	Sensor(String sensorName) {
		this.sensorName = sensorName;
	}

	public String getSensorName() {
		return sensorName;
	}
}
