// Stand-in for the simulator's SensorFrameworkConfig: measurements are recorded into the sensor
// framework's data source of the given id.
package de.uka.ipd.sdq.pipesandfilters.framework.recorder.sensorframework.launch;

import de.uka.ipd.sdq.pipesandfilters.framework.recorder.launch.IRecorderConfiguration;

public class SensorFrameworkConfig implements IRecorderConfiguration {
	private final long datasourceID;

	public SensorFrameworkConfig(long datasourceID) {
		this.datasourceID = datasourceID;
	}

	public long getDatasourceID() {
		return datasourceID;
	}
}
