// Stand-in for the sensor framework's Experiment: the sensors of a simulated system and its runs.
package de.uka.ipd.sdq.sensorframework.entities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Experiment {
	private final String experimentName;
	private final List<Sensor> sensors = new ArrayList<Sensor>();
	private final List<ExperimentRun> experimentRuns = new ArrayList<ExperimentRun>();

	public Experiment(String experimentName) {
		this.experimentName = experimentName;
	}

	public String getExperimentName() {
		return experimentName;
	}

	public Sensor addSensor(String sensorName) {
		Sensor sensor = new Sensor(sensorName);
		sensors.add(sensor);
		return sensor;
	}

	public Collection<Sensor> getSensors() {
		return sensors;
	}

	/** A new run, whose id is higher than those of the runs before it */
	public ExperimentRun addExperimentRun() {
		ExperimentRun run = new ExperimentRun();
		experimentRuns.add(run);
		return run;
	}

	public Collection<ExperimentRun> getExperimentRuns() {
		return experimentRuns;
	}
}
