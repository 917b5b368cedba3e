// Stand-in for the SAMM metamodel factory SeffdecoratorFactory: makes the typed classes of its package
// (see SammObject); getting eINSTANCE registers the metamodel.
package eu.mirinor.qualityannotationdecorator.seffdecorator;

import eu.mirinor.samm.SammObject;

public interface SeffdecoratorFactory {

	SeffdecoratorFactory eINSTANCE = SammObject.register(new SeffdecoratorFactory() {
	});

	default CpuResourceDemand createCpuResourceDemand() {
		return new CpuResourceDemand();
	}

	default ActivityFailureProbability createActivityFailureProbability() {
		return new ActivityFailureProbability();
	}

	default PassiveResourceDemand createPassiveResourceDemand() {
		return new PassiveResourceDemand();
	}

	default LoopCount createLoopCount() {
		return new LoopCount();
	}

	default BranchProbability createBranchProbability() {
		return new BranchProbability();
	}
}
