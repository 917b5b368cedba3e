// Stand-in for the sensor framework's TimeSpanMeasurement: a time that passed, such as a
// response time, ending at the event time.
package de.uka.ipd.sdq.sensorframework.entities;

public class TimeSpanMeasurement extends Measurement {
	private final double timeSpan;

	TimeSpanMeasurement(Sensor sensor, double eventTime, double timeSpan) {
		super(sensor, eventTime);
		this.timeSpan = timeSpan;
	}

	public double getTimeSpan() {
		return timeSpan;
	}
}
