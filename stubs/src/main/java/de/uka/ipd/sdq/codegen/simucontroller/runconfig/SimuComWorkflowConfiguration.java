// Stand-in for the simulator's SimuComWorkflowConfiguration: the workflow's part of a simulation
// run, holding the simulator's own configuration.
package de.uka.ipd.sdq.codegen.simucontroller.runconfig;

import de.uka.ipd.sdq.simucomframework.SimuComConfig;

public class SimuComWorkflowConfiguration {
	private final SimuComConfig simuComConfiguration;

	public SimuComWorkflowConfiguration(SimuComConfig simuComConfiguration) {
		this.simuComConfiguration = simuComConfiguration;
	}

	public SimuComConfig getSimuComConfiguration() {
		return simuComConfiguration;
	}
}
