// Stand-in for the simulator's SimuComConfig: the name of the experiment that a simulation run
// records into, and where the recorder stores it.
package de.uka.ipd.sdq.simucomframework;

import de.uka.ipd.sdq.pipesandfilters.framework.recorder.launch.IRecorderConfiguration;

public class SimuComConfig {
	private final String nameExperimentRun;
	private final IRecorderConfiguration recorderConfig;

	public SimuComConfig(String nameExperimentRun, IRecorderConfiguration recorderConfig) {
		this.nameExperimentRun = nameExperimentRun;
		this.recorderConfig = recorderConfig;
	}

	public String getNameExperimentRun() {
		return nameExperimentRun;
	}

	public IRecorderConfiguration getRecorderConfig() {
		return recorderConfig;
	}
}
