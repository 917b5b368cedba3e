// Stand-in for the sensor framework's Measurement: what a sensor measured at one moment of the
// simulated time.
package de.uka.ipd.sdq.sensorframework.entities;

public abstract class Measurement {
	private final Sensor sensor;
	private final double eventTime;

	protected Measurement(Sensor sensor, double eventTime) {
		this.sensor = sensor;
		this.eventTime = eventTime;
	}

	public Sensor getSensor() {
		return sensor;
	}

	public double getEventTime() {
		return eventTime;
	}
}
