// Stand-in for the SAMM metamodel factory TargetenvironmentFactory: makes the typed classes of its package
// (see SammObject); getting eINSTANCE registers the metamodel.
package eu.mirinor.samm.deployment.targetenvironment;

import eu.mirinor.samm.SammObject;

public interface TargetenvironmentFactory {

	TargetenvironmentFactory eINSTANCE = SammObject.register(new TargetenvironmentFactory() {
	});

	default TargetEnvironment createTargetEnvironment() {
		return new TargetEnvironment();
	}

	default Node createNode() {
		return new Node();
	}

	default Processor createProcessor() {
		return new Processor();
	}

	default ExecutionResource createExecutionResource() {
		return new ExecutionResource();
	}

	default Memory createMemory() {
		return new Memory();
	}

	default MemoryResource createMemoryResource() {
		return new MemoryResource();
	}

	default Container createContainer() {
		return new Container();
	}
}
