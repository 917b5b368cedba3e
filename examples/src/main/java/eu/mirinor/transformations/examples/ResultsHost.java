package eu.mirinor.transformations.examples;

import de.uka.ipd.sdq.codegen.simucontroller.runconfig.SimuComWorkflowConfiguration;
import de.uka.ipd.sdq.pipesandfilters.framework.recorder.sensorframework.launch.SensorFrameworkConfig;
import de.uka.ipd.sdq.sensorframework.SensorFrameworkDataset;
import de.uka.ipd.sdq.sensorframework.dao.memory.MemoryDAOFactory;
import de.uka.ipd.sdq.sensorframework.entities.Experiment;
import de.uka.ipd.sdq.sensorframework.entities.ExperimentRun;
import de.uka.ipd.sdq.sensorframework.entities.Sensor;
import de.uka.ipd.sdq.simucomframework.SimuComConfig;
import de.uka.ipd.sdq.workflow.mdsd.blackboard.MDSDBlackboard;
import de.uka.ipd.sdq.workflow.mdsd.blackboard.ResourceSetPartition;

import eu.mirinor.ide.backbone.core.model.IQAlternative;
import eu.mirinor.ide.backbone.core.model.ProjectRepository;
import eu.mirinor.samm.SammObject;
import eu.mirinor.samm.usagemodel.UsagemodelFactory;
import eu.mirinor.transformations.samm2pcm.multiple.StorePcmResultsToCsvJob;
import eu.mirinor.transformations.samm2pcm.ui.SAMM2PCMConfiguration;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.common.util.URI;

/**
 * The workflow's part of storing the simulated response times of an imported alternative: puts
 * the alternative's usage model on the blackboard, records the simulator's results in a sensor
 * framework data source, and runs the job.
 * Usage: ResultsHost <project folder> <alternative id> <results file> <experiment name>
 * Each line of the results file is "run;sensor;event time;time span", lines starting with # aside.
 */
public class ResultsHost {

	/**
	 * Usage errors and an unknown alternative end the program with exit code 2.
	 */
	public static void main(String[] args) throws Exception {
		if (args.length != 4) {
			System.err.println("Usage: ResultsHost <project folder> <alternative id> <results file> <experiment name>");
			System.exit(2);
		}
		IQAlternative alternative = new ProjectRepository(args[0]).getAlternative(args[1]);
		if (alternative == null) {
			System.err.println("The project " + args[0] + " has no alternative " + args[1] + ".");
			System.exit(2);
		}

		// The SAMM models of the alternative, as the transformation puts them on the blackboard
		SammObject.register(UsagemodelFactory.eINSTANCE);
		ResourceSetPartition partition = new ResourceSetPartition();
		// Loads <project>/<alternative id>/main.samm_usagemodel at once. EMF throws a runtime
		// exception when the file cannot be loaded.
		partition.getResourceSet().getResource(URI.createFileURI(new File(args[0], args[1] + File.separator
				+ "main.samm_usagemodel").getAbsolutePath()), true);
		MDSDBlackboard blackboard = new MDSDBlackboard();
		blackboard.addPartition("eu.mirinor.samm.partition", partition);

		// The simulator's part: its results recorded in a data source of the sensor framework
		MemoryDAOFactory dataSource = new MemoryDAOFactory(1);
		SensorFrameworkDataset.singleton().addDataSource(dataSource);
		// The experiment gets the name from args[3], and the simulation configuration below asks
		// for that same name.
		record(dataSource.createExperimentDAO().addExperiment(args[3]), args[2]);

		SAMM2PCMConfiguration configuration = new SAMM2PCMConfiguration();
		configuration.setAlternative(alternative);
		configuration.setSimuComWorkflowConfiguration(new SimuComWorkflowConfiguration(
				new SimuComConfig(args[3], new SensorFrameworkConfig(dataSource.getID()))));

		StorePcmResultsToCsvJob job = new StorePcmResultsToCsvJob(configuration);
		job.setBlackboard(blackboard);
		job.execute(new NullProgressMonitor());

		// Prints the CSV files the job stored for this alternative, those named "<alternative
		// id>_...csv".
		for (File file : new File(args[0]).listFiles()) {
			if (file.getName().startsWith(args[1] + "_") && file.getName().endsWith(".csv")) {
				System.out.println(file.getPath());
			}
		}
	}

	/** Records each line of the results file in its run and sensor, both made when first named */
	static void record(Experiment experiment, String resultsFile) throws Exception {
		// A run is made when its label is first seen, so runs are ordered by first appearance, not
		// by label. Labels "2" then "1" make run "1" the later one.
		Map<String, ExperimentRun> runs = new HashMap<String, ExperimentRun>();
		Map<String, Sensor> sensors = new HashMap<String, Sensor>();
		for (String line : Files.readAllLines(Paths.get(resultsFile))) {
			// String.isBlank needs Java 11 or later.
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			// split drops trailing empty fields, so "1;s;0.5;" gives three fields and is rejected.
			// A sensor name cannot contain ";".
			String[] fields = line.split(";");
			if (fields.length != 4) {
				throw new Exception("Invalid results line: " + line);
			}
			ExperimentRun run = runs.computeIfAbsent(fields[0], label -> experiment.addExperimentRun());
			Sensor sensor = sensors.computeIfAbsent(fields[1], experiment::addSensor);
			// A field that is not a number throws NumberFormatException and stops the whole
			// import.
			run.addTimeSpanMeasurement(sensor, Double.parseDouble(fields[2]), Double.parseDouble(fields[3]));
		}
	}
}
