// Stand-in for the sensor framework's SensorAndMeasurements: what one run measured of one sensor.
package de.uka.ipd.sdq.sensorframework.entities;

import java.util.Collection;

public class SensorAndMeasurements {
	private final Collection<Measurement> measurements;

	SensorAndMeasurements(Collection<Measurement> measurements) {
		this.measurements = measurements;
	}

	public Collection<Measurement> getMeasurements() {
		return measurements;
	}
}
