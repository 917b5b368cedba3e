// Stand-in for the simulator's IRecorderConfiguration: where a simulation's measurements are
// recorded. Each recorder has its own kind of configuration.
package de.uka.ipd.sdq.pipesandfilters.framework.recorder.launch;

public interface IRecorderConfiguration {
}
