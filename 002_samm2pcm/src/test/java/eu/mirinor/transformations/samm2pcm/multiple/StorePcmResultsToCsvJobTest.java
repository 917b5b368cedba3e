/*
 * Runs StorePcmResultsToCsvJob against a temporary project folder with one alternative, a
 * blackboard whose SAMM partition holds a usage repository, and an in-memory sensor framework data
 * source. It then checks the CSV files left in that folder, or the exact failure message. The
 * helper job must be called before any check of the folder, since it sets the project field those
 * checks read. Data sources are registered in the process-wide SensorFrameworkDataset, so they
 * outlive a single test and need distinct ids.
 */
package eu.mirinor.transformations.samm2pcm.multiple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import de.uka.ipd.sdq.codegen.simucontroller.runconfig.SimuComWorkflowConfiguration;
import de.uka.ipd.sdq.pipesandfilters.framework.recorder.launch.IRecorderConfiguration;
import de.uka.ipd.sdq.pipesandfilters.framework.recorder.sensorframework.launch.SensorFrameworkConfig;
import de.uka.ipd.sdq.sensorframework.SensorFrameworkDataset;
import de.uka.ipd.sdq.sensorframework.dao.memory.MemoryDAOFactory;
import de.uka.ipd.sdq.sensorframework.entities.Experiment;
import de.uka.ipd.sdq.sensorframework.entities.ExperimentRun;
import de.uka.ipd.sdq.sensorframework.entities.Sensor;
import de.uka.ipd.sdq.simucomframework.SimuComConfig;
import de.uka.ipd.sdq.workflow.mdsd.blackboard.MDSDBlackboard;
import de.uka.ipd.sdq.workflow.mdsd.blackboard.ResourceSetPartition;

import eu.mirinor.ide.backbone.core.model.ProjectRepository;
import eu.mirinor.samm.usagemodel.UsageModel;
import eu.mirinor.samm.usagemodel.UsageRepository;
import eu.mirinor.samm.usagemodel.UsageScenario;
import eu.mirinor.samm.usagemodel.UsagemodelFactory;
import eu.mirinor.transformations.samm2pcm.ui.SAMM2PCMConfiguration;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicLong;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StorePcmResultsToCsvJobTest {
	/**
	 * Incremented before each use, so the first data source gets 101 and no two configurations
	 * share an id in the process-wide dataset.
	 */
	private static final AtomicLong DATA_SOURCE_ID = new AtomicLong(100);

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Each call of job sets this to a new folder, so a check reads the folder of the job built
	 * last.
	 */
	private File project;

	/** A workflow whose partition holds a usage repository, as an import stores it, if one is given */
	private StorePcmResultsToCsvJob job(SAMM2PCMConfiguration configuration, UsageRepository usageRepository) throws Exception {
		project = folder.newFolder();
		configuration.setAlternative(new ProjectRepository(project.getPath()).createAlternative(null, "Main", true));
		ResourceSetPartition partition = new ResourceSetPartition();
		// With no repository the partition stays empty; eachMissingPartFailsTheJob expects that to
		// fail with "No Usage Repository available.".
		if (usageRepository != null) {
			partition.getResourceSet().createResource(URI.createFileURI(new File(project, "main.samm_usagemodel").getPath()))
					.getContents().add(usageRepository);
		}
		MDSDBlackboard blackboard = new MDSDBlackboard();
		// ResultsHost puts the SAMM models under the same partition id.
		blackboard.addPartition("eu.mirinor.samm.partition", partition);
		StorePcmResultsToCsvJob job = new StorePcmResultsToCsvJob(configuration);
		job.setBlackboard(blackboard);
		return job;
	}

	private static UsageRepository usageRepository() {
		UsageRepository repository = UsagemodelFactory.eINSTANCE.createUsageRepository();
		UsageModel usageModel = UsagemodelFactory.eINSTANCE.createUsageModel();
		// Matches the id the successful test sets with setUsageModelId; the failure test sets
		// "unknown" to miss it.
		usageModel.setId("usage");
		UsageScenario scenario = UsagemodelFactory.eINSTANCE.createUsageScenario();
		// The name that the sensor "Response Time of Main" refers to.
		scenario.setName("Main");
		usageModel.getUsageScenarios().add(scenario);
		repository.getUsageModels().add(usageModel);
		return repository;
	}

	/** A configuration recording into a new data source with the experiment "Demo" */
	private static SAMM2PCMConfiguration configuration(String experimentName, Experiment[] experiment) {
		MemoryDAOFactory dataSource = new MemoryDAOFactory(DATA_SOURCE_ID.incrementAndGet());
		SensorFrameworkDataset.singleton().addDataSource(dataSource);
		// The experiment is always named "Demo", whatever experimentName the simulation
		// configuration carries. It comes back through the one-element array, so the caller can
		// add sensors and runs after the configuration exists.
		experiment[0] = dataSource.createExperimentDAO().addExperiment("Demo");
		return configuration(experimentName, new SensorFrameworkConfig(dataSource.getID()));
	}

	/**
	 * Takes any recorder configuration, so the failure test can pass one that is not a
	 * SensorFrameworkConfig, or one whose id, -1, no registered data source has.
	 */
	private static SAMM2PCMConfiguration configuration(String experimentName, IRecorderConfiguration recorder) {
		SAMM2PCMConfiguration configuration = new SAMM2PCMConfiguration();
		configuration.setSimuComWorkflowConfiguration(new SimuComWorkflowConfiguration(new SimuComConfig(experimentName, recorder)));
		return configuration;
	}

	@Test
	public void theLatestRunOfEachResponseTimeSensorIsStored() throws Exception {
		Experiment[] experiment = new Experiment[1];
		SAMM2PCMConfiguration configuration = configuration("Demo", experiment);
		configuration.setUsageModelId("usage");
		Sensor main = experiment[0].addSensor("Response Time of Main");
		Sensor waiting = experiment[0].addSensor("Waiting Time of ThreadPool");
		Sensor checkout = experiment[0].addSensor("Response Time of Checkout/Pay");
		// A run made later gets a higher id, so latest is the run whose measurements the expected
		// CSV holds.
		ExperimentRun first = experiment[0].addExperimentRun();
		ExperimentRun latest = experiment[0].addExperimentRun();
		first.addTimeSpanMeasurement(main, 1.0, 9.0);
		latest.addTimeSpanMeasurement(main, 0.5, 0.25);
		latest.addTimeSpanMeasurement(waiting, 0.75, 0.125);
		// Interleaved with another sensor's measurement. The CSV for Main expects just 0.5;0.25
		// then 1.5;1.0E-4, in the order taken, with 0.0001 written as Double.toString gives it;
		// the first run's 1.0;9.0 is left out.
		latest.addTimeSpanMeasurement(main, 1.5, 0.0001);
		// Checkout/Pay is measured only in the first run, so its file is expected to hold the
		// header alone, with the slash turned into an underscore. The waiting-time sensor is not a
		// response time and gets no file.
		first.addTimeSpanMeasurement(checkout, 2.0, 9.0);

		job(configuration, usageRepository()).execute(new NullProgressMonitor());

		String[] files = project.list();
		// File.list gives no fixed order, so the names are sorted before comparing.
		Arrays.sort(files);
		assertEquals(Arrays.asList("A1_Main_Response_Time_of_Checkout_Pay.csv", "A1_Main_Response_Time_of_Main.csv",
				"alternatives.properties"), Arrays.asList(files));
		assertEquals("Event Time;Time Span\n0.5;0.25\n1.5;1.0E-4\n",
				new String(Files.readAllBytes(new File(project, "A1_Main_Response_Time_of_Main.csv").toPath())));
		assertEquals("Event Time;Time Span\n",
				new String(Files.readAllBytes(new File(project, "A1_Main_Response_Time_of_Checkout_Pay.csv").toPath())));
	}

	private void assertFails(String message, StorePcmResultsToCsvJob job) throws Exception {
		try {
			job.execute(new NullProgressMonitor());
			// fail() throws an AssertionError, which the catch below does not take, so a job that
			// succeeds fails the test.
			fail();
		} catch (de.uka.ipd.sdq.workflow.exceptions.JobFailedException e) {
			assertEquals(message, e.getMessage());
		}
		// The job was built as the argument before this method ran, so project already names its
		// folder; no CSV file may be left there.
		assertFalse(Arrays.stream(project.list()).anyMatch(name -> name.endsWith(".csv")));
	}

	@Test
	public void eachMissingPartFailsTheJob() throws Exception {
		// A configuration with no simulation configuration set.
		assertFails("Failed to store results. No data source specified!", job(new SAMM2PCMConfiguration(), usageRepository()));
		// A recorder configuration that is not a SensorFrameworkConfig.
		assertFails("Failed to load data source.", job(configuration("Demo", new IRecorderConfiguration() {
		}), usageRepository()));
		assertFails("Failed to load data source.", job(configuration("Demo", new SensorFrameworkConfig(-1)), usageRepository()));
		// Reused by the calls below; each configuration call puts the "Demo" experiment of a new
		// data source in it.
		Experiment[] experiment = new Experiment[1];
		// The simulation asks for the experiment "Other", while the data source holds only one,
		// named "Demo".
		assertFails("More than one experiment available.", job(configuration("Other", experiment), usageRepository()));
		// The data source and experiment name match, but the partition holds no repository.
		assertFails("No Usage Repository available.", job(configuration("Demo", experiment), null));
		SAMM2PCMConfiguration configuration = configuration("Demo", experiment);
		configuration.setUsageModelId("unknown");
		assertFails("SAMM usage model not found.", job(configuration, usageRepository()));
	}
}
