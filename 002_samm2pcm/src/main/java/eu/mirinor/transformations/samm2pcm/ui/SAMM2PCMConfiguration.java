package eu.mirinor.transformations.samm2pcm.ui;

import de.uka.ipd.sdq.codegen.simucontroller.runconfig.SimuComWorkflowConfiguration;
import de.uka.ipd.sdq.workflow.launchconfig.AbstractWorkflowBasedRunConfiguration;
import de.uka.ipd.sdq.workflow.mdsd.emf.qvto.QVTOTransformationJobConfiguration;

import eu.mirinor.ide.backbone.core.model.IQAlternative;

/**
 * Configuration object for the SAMM2PCM workflow.
 */
public class SAMM2PCMConfiguration extends AbstractWorkflowBasedRunConfiguration {

	/**
	 * The alternative to simulate.
	 */
	private IQAlternative alternative;

	/**
	 * The ID of the alternative evaluation.
	 */
	private String alternativeEvaluationId;

	/**
	 * Name of the project which belongs to the alternative evaluation.
	 */
	private String alternativeEvaluationProjectName;

	/**
	 * Configuration for the QVTO transformation job.
	 */
	private QVTOTransformationJobConfiguration qvtoTransformationJobConfiguration;

	/**
	 * Configuration for the PCM simulation jobs.
	 */
	private SimuComWorkflowConfiguration simuComWorkflowConfiguration;

	/**
	 * Null means the configuration never reports a validation error.
	 */
	@Override
	public String getErrorMessage() {
		return null;
	}

	/**
	 * Leaves every field as it is, so unset fields stay null until their setters are called.
	 */
	@Override
	public void setDefaults() {

	}

	/**
	 * Null tells StorePcmResultsToCsvJob to use the first usage model of the repository instead of
	 * looking one up by id.
	 */
	private String usageModelId = null;

	public String getUsageModelId() {
		return usageModelId;
	}

	public void setUsageModelId(String usageModelId) {
		this.usageModelId = usageModelId;
	}

	/**
	 * @return the alternativeEvaluationProjectName
	 */
	public String getAlternativeEvaluationProjectName() {
		return this.alternativeEvaluationProjectName;
	}

	/**
	 * @param alternativeEvaluationProjectName
	 *            the alternativeEvaluationProjectName to set
	 */
	public void setAlternativeEvaluationProjectName(String alternativeEvaluationProjectName) {
		this.alternativeEvaluationProjectName = alternativeEvaluationProjectName;
	}

	/**
	 * @return the alternativeEvaluationId
	 */
	public String getAlternativeEvaluationId() {
		return this.alternativeEvaluationId;
	}

	/**
	 * @param alternativeEvaluationId
	 *            the alternativeEvaluationId to set
	 */
	public void setAlternativeEvaluationId(String alternativeEvaluationId) {
		this.alternativeEvaluationId = alternativeEvaluationId;
	}

	/**
	 * @return the alternative
	 */
	public IQAlternative getAlternative() {
		// The alternative's project location, id and description form the CSV file path, so it
		// must be set before results are stored.
		return this.alternative;
	}

	/**
	 * @param alternative
	 *            the alternative to set
	 */
	public void setAlternative(IQAlternative alternative) {
		this.alternative = alternative;
	}

	/**
	 * @return the qvtoTransformationJobConfiguration
	 */
	public QVTOTransformationJobConfiguration getQvtoTransformationJobConfiguration() {
		return this.qvtoTransformationJobConfiguration;
	}

	/**
	 * @param qvtoTransformationJobConfiguration
	 *            the qvtoTransformationJobConfiguration to set
	 */
	public void setQvtoTransformationJobConfiguration(
			QVTOTransformationJobConfiguration qvtoTransformationJobConfiguration) {
		this.qvtoTransformationJobConfiguration = qvtoTransformationJobConfiguration;
	}

	/**
	 * @return the simuComWorkflowConfiguration
	 */
	public SimuComWorkflowConfiguration getSimuComWorkflowConfiguration() {
		// StorePcmResultsToCsvJob fails unless this and its SimuCom configuration are both
		// non-null.
		return this.simuComWorkflowConfiguration;
	}

	/**
	 * @param simuComWorkflowConfiguration
	 *            the simuComWorkflowConfiguration to set
	 */
	public void setSimuComWorkflowConfiguration(SimuComWorkflowConfiguration simuComWorkflowConfiguration) {
		this.simuComWorkflowConfiguration = simuComWorkflowConfiguration;
	}

}
