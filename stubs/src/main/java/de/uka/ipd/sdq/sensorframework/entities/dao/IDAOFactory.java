// Stand-in for the sensor framework's IDAOFactory: one data source and the access to its
// experiments.
package de.uka.ipd.sdq.sensorframework.entities.dao;

public interface IDAOFactory {
	long getID();

	IExperimentDAO createExperimentDAO();

	/** Stores what is pending and closes the data source, which is then no longer offered */
	void finalizeAndClose();
}
