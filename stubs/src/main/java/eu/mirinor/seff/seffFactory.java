// Stand-in for the SAMM metamodel factory seffFactory: makes the typed classes of its package
// (see SammObject); getting eINSTANCE registers the metamodel.
package eu.mirinor.seff;

import eu.mirinor.samm.SammObject;

/**
 * Each create method here is a default body building the stub class directly, unlike a generated
 * EMF factory interface, which leaves them abstract.
 */
public interface seffFactory {

	seffFactory eINSTANCE = SammObject.register(new seffFactory() {
	});

	default SeffRepository createSeffRepository() {
		return new SeffRepository();
	}

	default ResourceDemandingSEFF createResourceDemandingSEFF() {
		return new ResourceDemandingSEFF();
	}

	default StartAction createStartAction() {
		return new StartAction();
	}

	default StopAction createStopAction() {
		return new StopAction();
	}

	default InternalAction createInternalAction() {
		return new InternalAction();
	}

	default AcquireAction createAcquireAction() {
		return new AcquireAction();
	}

	default ReleaseAction createReleaseAction() {
		return new ReleaseAction();
	}

	default ExternalCallAction createExternalCallAction() {
		return new ExternalCallAction();
	}

	default LoopAction createLoopAction() {
		return new LoopAction();
	}

	default BranchAction createBranchAction() {
		return new BranchAction();
	}

	default ProbabilisticBranchTransition createProbabilisticBranchTransition() {
		return new ProbabilisticBranchTransition();
	}
}
