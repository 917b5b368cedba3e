package eu.mirinor.transformations.rpg2sam.sam;

import eu.mirinor.samm.staticstructure.InterfacePort;
import eu.mirinor.samm.usagemodel.ClosedWorkload;
import eu.mirinor.samm.usagemodel.EntryLevelSystemCall;
import eu.mirinor.samm.usagemodel.UsageModel;
import eu.mirinor.samm.usagemodel.UsageRepository;
import eu.mirinor.samm.usagemodel.UsageScenario;
import eu.mirinor.samm.usagemodel.UsagemodelFactory;

import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Builds the usage repository, whose usage model describes the measured clients calling the
 * deployed service.
 */
public class WorkloadModel {

	public final UsageRepository model;

	private Importer importer;

	protected WorkloadModel(final Importer importContext) {
		this.model = UsagemodelFactory.eINSTANCE.createUsageRepository();
		this.importer = importContext;
	}

	/**
	 * Creates a usage model named "Main" with one scenario: a closed workload of the clients, each
	 * calling the module operation through the port and thinking for the delay between calls.
	 * @param port The provided port of the deployed service.
	 * @param clients The number of clients.
	 * @param delay The think time of each client in seconds.
	 */
	public void createUsageScenario(final InterfacePort port, final int clients, final double delay) {
		final UsageModel usageModel = UsagemodelFactory.eINSTANCE.createUsageModel();
		// A new UUID is generated on each call, so two imports of the same files give different
		// ids.
		usageModel.setId(EcoreUtil.generateUUID());
		usageModel.setName("Main");
		// Every call adds another usage model named "Main"; nothing replaces an earlier one.
		this.model.getUsageModels().add(usageModel);

		final UsageScenario scenario = UsagemodelFactory.eINSTANCE.createUsageScenario();
		scenario.setName("Main");
		usageModel.getUsageScenarios().add(scenario);

		final ClosedWorkload workload = UsagemodelFactory.eINSTANCE.createClosedWorkload();
		// Population and think time are taken as given; for the first sample these are 4 clients
		// and 0.25 seconds.
		workload.setPopulation(clients);
		workload.setThinkTime(delay);
		scenario.setWorkload(workload);

		final EntryLevelSystemCall call = UsagemodelFactory.eINSTANCE.createEntryLevelSystemCall();
		call.setProvidedPort(port);
		// The operation comes from the importer; for the samples it is named "Work".
		call.setOperation(this.importer.callbackGetOperationType());
		scenario.getSystemCalls().add(call);
	}
}
