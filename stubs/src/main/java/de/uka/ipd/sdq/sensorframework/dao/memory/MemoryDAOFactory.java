// Stand-in for the sensor framework's data source kept in memory, whose data last as long as the
// program does.
package de.uka.ipd.sdq.sensorframework.dao.memory;

import de.uka.ipd.sdq.sensorframework.SensorFrameworkDataset;
import de.uka.ipd.sdq.sensorframework.entities.Experiment;
import de.uka.ipd.sdq.sensorframework.entities.dao.IDAOFactory;
import de.uka.ipd.sdq.sensorframework.entities.dao.IExperimentDAO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MemoryDAOFactory implements IDAOFactory, IExperimentDAO {
	private final long id;
	private final List<Experiment> experiments = new ArrayList<Experiment>();
	private boolean closed;

	public MemoryDAOFactory(long id) {
		this.id = id;
	}

	public long getID() {
		return id;
	}

	public IExperimentDAO createExperimentDAO() {
		if (closed) {
			throw new IllegalStateException("The data source " + id + " is closed.");
		}
		return this;
	}

	public void finalizeAndClose() {
		closed = true;
		SensorFrameworkDataset.singleton().removeDataSource(this);
	}

	public Experiment addExperiment(String experimentName) {
		Experiment experiment = new Experiment(experimentName);
		experiments.add(experiment);
		return experiment;
	}

	public Collection<Experiment> findByExperimentName(String experimentName) {
		List<Experiment> found = new ArrayList<Experiment>();
		for (Experiment experiment : experiments) {
			if (experiment.getExperimentName().equals(experimentName)) {
				found.add(experiment);
			}
		}
		return found;
	}
}
