// Stand-in for the SAMM metamodel factory UsagemodelFactory: makes the typed classes of its package
// (see SammObject); getting eINSTANCE registers the metamodel.
package eu.mirinor.samm.usagemodel;

import eu.mirinor.samm.SammObject;

public interface UsagemodelFactory {

	UsagemodelFactory eINSTANCE = SammObject.register(new UsagemodelFactory() {
	});

	default UsageRepository createUsageRepository() {
		return new UsageRepository();
	}

	default UsageModel createUsageModel() {
		return new UsageModel();
	}

	default UsageScenario createUsageScenario() {
		return new UsageScenario();
	}

	default ClosedWorkload createClosedWorkload() {
		return new ClosedWorkload();
	}

	default EntryLevelSystemCall createEntryLevelSystemCall() {
		return new EntryLevelSystemCall();
	}
}
