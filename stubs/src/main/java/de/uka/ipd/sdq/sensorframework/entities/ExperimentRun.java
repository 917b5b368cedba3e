// Stand-in for the sensor framework's ExperimentRun: the measurements of one simulation run.
package de.uka.ipd.sdq.sensorframework.entities;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class ExperimentRun {
	private static final AtomicLong LAST_ID = new AtomicLong();

	private final long experimentRunID;
	private final List<Measurement> measurements = new ArrayList<Measurement>();

	/** Each run's id is higher than those of the runs made before it */
	ExperimentRun() {
		this.experimentRunID = LAST_ID.incrementAndGet();
	}

	public long getExperimentRunID() {
		return experimentRunID;
	}

	public void addTimeSpanMeasurement(Sensor sensor, double eventTime, double timeSpan) {
		measurements.add(new TimeSpanMeasurement(sensor, eventTime, timeSpan));
	}

	/** The measurements of the given sensor in this run, in the order they were taken */
	public SensorAndMeasurements getMeasurementsOfSensor(Sensor sensor) {
		List<Measurement> ofSensor = new ArrayList<Measurement>();
		for (Measurement measurement : measurements) {
			if (measurement.getSensor() == sensor) {
				ofSensor.add(measurement);
			}
		}
		return new SensorAndMeasurements(ofSensor);
	}
}
