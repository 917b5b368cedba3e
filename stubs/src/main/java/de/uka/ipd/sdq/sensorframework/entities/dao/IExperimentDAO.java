// Stand-in for the sensor framework's IExperimentDAO: the experiments of one data source.
package de.uka.ipd.sdq.sensorframework.entities.dao;

import de.uka.ipd.sdq.sensorframework.entities.Experiment;

import java.util.Collection;

public interface IExperimentDAO {
	Experiment addExperiment(String experimentName);

	/** All the experiments of that name; there may be none or several */
	Collection<Experiment> findByExperimentName(String experimentName);
}
