/*
 * Exports the response-time results of a finished simulation to CSV files as one workflow job.
 * execute reads the recorder settings from the configuration to open a sensor framework data
 * source, then loads the experiment whose name equals the configured experiment run name. It
 * checks that the blackboard holds a SAMM usage repository and a usage model, picks the experiment
 * run with the highest run ID, and writes each sensor whose name starts with "Response Time" to
 * its own semicolon-separated file in the alternative's project folder. setBlackboard must be
 * called before execute, because the usage repository lookup reads the stored blackboard.
 */
package eu.mirinor.transformations.samm2pcm.multiple;

import de.uka.ipd.sdq.pipesandfilters.framework.recorder.launch.IRecorderConfiguration;
import de.uka.ipd.sdq.pipesandfilters.framework.recorder.sensorframework.launch.SensorFrameworkConfig;
import de.uka.ipd.sdq.sensorframework.SensorFrameworkDataset;
import de.uka.ipd.sdq.sensorframework.entities.Experiment;
import de.uka.ipd.sdq.sensorframework.entities.ExperimentRun;
import de.uka.ipd.sdq.sensorframework.entities.Measurement;
import de.uka.ipd.sdq.sensorframework.entities.Sensor;
import de.uka.ipd.sdq.sensorframework.entities.SensorAndMeasurements;
import de.uka.ipd.sdq.sensorframework.entities.TimeSpanMeasurement;
import de.uka.ipd.sdq.sensorframework.entities.dao.IDAOFactory;
import de.uka.ipd.sdq.workflow.IBlackboardInteractingJob;
import de.uka.ipd.sdq.workflow.IJob;
import de.uka.ipd.sdq.workflow.exceptions.JobFailedException;
import de.uka.ipd.sdq.workflow.exceptions.RollbackFailedException;
import de.uka.ipd.sdq.workflow.exceptions.UserCanceledException;
import de.uka.ipd.sdq.workflow.mdsd.blackboard.MDSDBlackboard;
import de.uka.ipd.sdq.workflow.mdsd.blackboard.ResourceSetPartition;

import eu.mirinor.samm.usagemodel.UsageModel;
import eu.mirinor.samm.usagemodel.UsageRepository;
import eu.mirinor.samm.usagemodel.UsageScenario;
import eu.mirinor.transformations.samm2pcm.Samm2PcmUtil;
import eu.mirinor.transformations.samm2pcm.ui.SAMM2PCMConfiguration;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;

public class StorePcmResultsToCsvJob implements IJob, IBlackboardInteractingJob<MDSDBlackboard> {

	/**
	 * Set through setBlackboard and read only by getUsageRepositoryFromBlackboard; it stays null
	 * until the workflow injects it.
	 */
	private MDSDBlackboard blackboard;

	/**
	 * Supplies the data source settings, the experiment run name, the optional usage model id and
	 * the alternative whose project folder and info form the CSV paths.
	 */
	private SAMM2PCMConfiguration config;

	private static final Logger logger = Logger.getLogger(StorePcmResultsToCsvJob.class);

	/**
	 * Creates a new instance of this job.
	 * 
	 * @param config
	 *            The configuration of this workflow.
	 */
	public StorePcmResultsToCsvJob(SAMM2PCMConfiguration config) {
		this.config = config;
	}

	@Override
	public void execute(IProgressMonitor monitor) throws JobFailedException, UserCanceledException {

		if (this.config.getSimuComWorkflowConfiguration() == null
				|| this.config.getSimuComWorkflowConfiguration().getSimuComConfiguration() == null) {

			throw new JobFailedException("Failed to store results. No data source specified!");
		}

		IDAOFactory daoFactory = null;

		IRecorderConfiguration recorderConfiguration = this.config
				.getSimuComWorkflowConfiguration().getSimuComConfiguration().getRecorderConfig();

		if (recorderConfiguration != null && recorderConfiguration instanceof SensorFrameworkConfig) {

			SensorFrameworkConfig sensorFrameworkConfiguration = (SensorFrameworkConfig) recorderConfiguration;

			long dataSourceId = sensorFrameworkConfiguration.getDatasourceID();

			daoFactory = SensorFrameworkDataset.singleton().getDataSourceByID(dataSourceId);
		}

		if (daoFactory != null) {

			try {
				Experiment experiment = null;

				// The query runs twice, once to count and once to fetch. Only a single exact name
				// match is accepted, and zero or several matches end the job.
				if (daoFactory.createExperimentDAO()
						.findByExperimentName(
								this.config.getSimuComWorkflowConfiguration().getSimuComConfiguration().getNameExperimentRun())
						.size() == 1) {

					experiment = daoFactory.createExperimentDAO()
							.findByExperimentName(this.config.getSimuComWorkflowConfiguration().getSimuComConfiguration()
									.getNameExperimentRun())
							.iterator().next();
				} else {

					throw new JobFailedException("More than one experiment available.");
				}

				if (experiment == null) {
					throw new JobFailedException("Cannot load experiment.");
				}

				UsageRepository sammUsageRepository = getUsageRepositoryFromBlackboard();
				if (sammUsageRepository == null) {
					throw new JobFailedException("No Usage Repository available.");
				}

				UsageModel sammUsage = null;
				// With no id configured, the model at index 0 of the repository's list is taken.
				if (this.config.getUsageModelId() == null) {
					/*
					 * If no usage model id was provided, we take the first one.
					 */
					sammUsage = sammUsageRepository.getUsageModels().get(0);
				} else {
					sammUsage = getUsageModelFromUsageRepository(sammUsageRepository, this.config.getUsageModelId());
				}

				if (sammUsage == null) {
					throw new JobFailedException("SAMM usage model not found.");
				}

				// Results are always read from one run, the one with the highest ID, even when the
				// experiment holds earlier runs.
				ExperimentRun experimentRun = getLatestExperimentRun(experiment.getExperimentRuns());

				/* Write the measurements of every response time sensor to its own csv file. */
				for (Sensor sensor : getResponseTimeSensors(experiment)) {

					// The name derived from the sensor name becomes the last part of the file
					// name. Each sensor gets its own file, so a later sensor does not overwrite an
					// earlier one unless both derive the same name.
					storeTimeSpanSensorResultsToCsv(experimentRun.getMeasurementsOfSensor(sensor),
							Samm2PcmUtil.getFileNameForSensor(sensor.getSensorName()));

				}
			} finally {
				// Reached on success and on each failure alike, so the data source is always closed.
				daoFactory.finalizeAndClose();
			}
		} else {

			throw new JobFailedException("Failed to load data source.");
		}
	}

	@Override
	public String getName() {

		return "Store PCM Results to Result Model";
	}

	/**
	 * Stores the provided sensorAndMeasurements to a csv-file called '[alternative_id]_[alternative_description]_[usage_scenario_simulation_name].csv'
	 * within the alternative project.
	 * 
	 * @param sensorAndMeasurements
	 * @param usageScenario
	 */
	private void storeTimeSpanSensorResultsToCsv(SensorAndMeasurements sensorAndMeasurements, UsageScenario usageScenario) {

		// Same path scheme as the sensor overload, but the last name part is the usage scenario's
		// simulation name.
		String sFileName = this.config.getAlternative().getRepository().getQProject().getProject().getLocation().toOSString();
		sFileName += System.getProperty("file.separator")+this.config.getAlternative().getInfo().getId()+"_"+this.config.getAlternative().getInfo().getDescription()+"_"+Samm2PcmUtil.getUsageScenarioSimulationName(usageScenario)+".csv";
		storeTimeSpanSensorResultsToCsv(sFileName, sensorAndMeasurements);
	}

	/**
	 * Stores the provided sensorAndMeasurements to a csv-file called '[alternative_id]_[alternative_description]_[sensor_name].csv'
	 * within the alternative project.
	 * 
	 * @param sensorAndMeasurements
	 * @param sensorName
	 */
	private void storeTimeSpanSensorResultsToCsv(SensorAndMeasurements sensorAndMeasurements, String sensorName) {

		String sFileName = this.config.getAlternative().getRepository().getQProject().getProject().getLocation().toOSString();
		// Example: project location /ws/alt, alternative id 7, description Base and sensor name
		// RT_X give /ws/alt/7_Base_RT_X.csv on a system whose file separator is "/".
		sFileName += System.getProperty("file.separator")+this.config.getAlternative().getInfo().getId()+"_"+this.config.getAlternative().getInfo().getDescription()+"_"+sensorName+".csv";
		storeTimeSpanSensorResultsToCsv(sFileName, sensorAndMeasurements);
	}

	private void storeTimeSpanSensorResultsToCsv(String fileName, SensorAndMeasurements sensorAndMeasurements) {

		// FileWriter without the append flag replaces any existing file of that name.
		// Try-with-resources closes the writer on both success and error.
		try (FileWriter fileWriter = new FileWriter(fileName)) {
	
	        // Append first row
	        fileWriter.append("Event Time");
	        fileWriter.append(';');
	        fileWriter.append("Time Span");
	        fileWriter.append('\n');
	
	        // Measurements of any other type are skipped silently, so a sensor with none of this
	        // type yields a file with just the header row.
	        for (Measurement measurement : sensorAndMeasurements.getMeasurements()) {
	
	            if (measurement instanceof TimeSpanMeasurement) {
	
	                // Double.toString always uses a dot, e.g. 1.5 becomes "1.5", and large values
	                // switch to exponent form, e.g. 1.0E7, which matters to tools that parse these
	                // columns.
	                fileWriter.append(Double.toString(((TimeSpanMeasurement) measurement).getEventTime()));
	                fileWriter.append(';');
	                fileWriter.append(Double.toString(((TimeSpanMeasurement) measurement).getTimeSpan()));
	                fileWriter.append('\n');
	            }
	        }
		} catch (IOException e) {
			// The error is only logged. execute carries on with the next sensor, and the job still
			// counts as successful.
			logger.error("Failed to write results to csv file.", e);
		}
	}

	/**
	 * No undo step exists: CSV files already written stay on disk.
	 */
	@Override
	public void rollback(IProgressMonitor monitor) throws RollbackFailedException {

	}

	@Override
	public void setBlackboard(MDSDBlackboard blackboard) {

		this.blackboard = blackboard;
	}

	/**
	 * Returns the run with the largest ID. Because the comparison is strict, the earliest of two
	 * runs with equal IDs wins. Example: IDs 3, 7, 5 give 7. An empty collection returns null.
	 */
	private ExperimentRun getLatestExperimentRun(Collection<ExperimentRun> experimentRuns) {

		Iterator<ExperimentRun> experimentRunIterator = experimentRuns.iterator();
		ExperimentRun latestExperimentRun = null;

		while (experimentRunIterator.hasNext()) {

			if (latestExperimentRun != null) {
				/* Check new entry. */
				ExperimentRun tmpExperimentRun = experimentRunIterator.next();
				if (latestExperimentRun.getExperimentRunID() < tmpExperimentRun.getExperimentRunID()) {
					latestExperimentRun = tmpExperimentRun;
				}
			} else {
				/*
				 * First entry, i.e. we do not check the run id -> simply store
				 * the entry.
				 */
				latestExperimentRun = experimentRunIterator.next();
			}
		}

		return latestExperimentRun;
	}

	/**
	 * Only the first resource with a samm_usagemodel extension that holds a UsageRepository among
	 * its top-level contents counts. The scan continues past matching files that lack one. It
	 * returns null if no resource qualifies.
	 */
	private UsageRepository getUsageRepositoryFromBlackboard() {

		/* First, get the SAMM architecture model. */
		ResourceSetPartition partition = this.blackboard
				.getPartition("eu.mirinor.samm.partition");

		ResourceSet resourceSet = partition.getResourceSet();

		/* Get all Resources of the partition. */
		EList<Resource> resources = resourceSet.getResources();
		for (Resource r : resources) {
			/*
			 * Iterate over all resources within partition until we found a samm
			 * resource.
			 */
			if ("samm_usagemodel".equals(r.getURI().fileExtension())) {
				/* We found the samm resource. */
				for (EObject resourceObject : r.getContents()) {
					if (resourceObject instanceof UsageRepository) {
						return (UsageRepository) resourceObject;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Looks up the usage model with the given id.
	 * 
	 * @param usageRepository
	 * @param usageModelId
	 * @return the matching usage model, or null if none is found
	 */
	private UsageModel getUsageModelFromUsageRepository(UsageRepository usageRepository, String usageModelId) {
		// A missing repository or model list gives null, which execute turns into the "SAMM usage
		// model not found." failure.
		if (usageRepository == null || usageRepository.getUsageModels() == null) {
			return null;
		}

		for (UsageModel usageModel : usageRepository.getUsageModels()) {
			// Ids are compared exactly and case-sensitively, and the first model with an equal id
			// is returned.
			if (usageModel.getId().equals(usageModelId)) {
				return usageModel;
			}
		}

		return null;
	}

	/**
	 * Looks up the response time sensor of the given usage scenario.
	 * 
	 * @return the matching sensor, or null if none is found
	 */
	private Sensor getSensorForUsageScenario(Experiment experiment, UsageScenario scenario) {

		Collection<Sensor> sensors = experiment.getSensors();
		String usageScenarioSimulationName = Samm2PcmUtil.getUsageScenarioSimulationName(scenario);

		for (Sensor sensor : sensors) {
			/*
			 * Other sensors may also start with "Response Time of" -> we need
			 * an exact comparison.
			 */
			if (sensor.getSensorName().equals("Response Time of " + usageScenarioSimulationName)) {
				logger.info("Found sensor " + sensor.getSensorName() + " for result model.");
				return sensor;
			}
		}

		return null;
	}

	private List<Sensor> getResponseTimeSensors(Experiment experiment) {

		List<Sensor> responseTimeSensors = new ArrayList<Sensor>();
		Collection<Sensor> sensors = experiment.getSensors();
		for (Sensor sensor : sensors) {
			// This prefix test is wider than the exact match above. "Response Time of Checkout"
			// and "Response Times" both pass, but "response time" in lower case does not. The list
			// keeps the order of experiment.getSensors().
			if (sensor.getSensorName().startsWith("Response Time")) {
				logger.info("Found sensor " + sensor.getSensorName() + " for result model.");
				responseTimeSensors.add(sensor);
			}
		}

		return responseTimeSensors;
	}
}
