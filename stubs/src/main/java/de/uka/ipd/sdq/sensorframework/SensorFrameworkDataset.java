// Stand-in for the sensor framework's SensorFrameworkDataset: the data sources that simulations
// record into, found by their ids. Here they are held in memory.
package de.uka.ipd.sdq.sensorframework;

import de.uka.ipd.sdq.sensorframework.entities.dao.IDAOFactory;

import java.util.LinkedHashMap;
import java.util.Map;

public class SensorFrameworkDataset {
	private static final SensorFrameworkDataset SINGLETON = new SensorFrameworkDataset();

	private final Map<Long, IDAOFactory> dataSources = new LinkedHashMap<Long, IDAOFactory>();

	public static SensorFrameworkDataset singleton() {
		return SINGLETON;
	}

	public synchronized void addDataSource(IDAOFactory dataSource) {
		dataSources.put(dataSource.getID(), dataSource);
	}

	/** The data source of the given id, or null when there is none */
	public synchronized IDAOFactory getDataSourceByID(long id) {
		return dataSources.get(id);
	}

	/** A closed data source is no longer offered */
	public synchronized void removeDataSource(IDAOFactory dataSource) {
		dataSources.remove(dataSource.getID());
	}
}
