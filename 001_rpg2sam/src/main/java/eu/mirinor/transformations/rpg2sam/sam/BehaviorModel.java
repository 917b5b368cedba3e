package eu.mirinor.transformations.rpg2sam.sam;

import eu.mirinor.samm.staticstructure.InterfacePort;
import eu.mirinor.samm.staticstructure.PrimitiveComponent;
import eu.mirinor.seff.AbstractAction;
import eu.mirinor.seff.AcquireAction;
import eu.mirinor.seff.BranchAction;
import eu.mirinor.seff.ExternalCallAction;
import eu.mirinor.seff.InternalAction;
import eu.mirinor.seff.LoopAction;
import eu.mirinor.seff.ProbabilisticBranchTransition;
import eu.mirinor.seff.ReleaseAction;
import eu.mirinor.seff.ResourceDemandingSEFF;
import eu.mirinor.seff.SeffRepository;
import eu.mirinor.seff.StartAction;
import eu.mirinor.seff.StopAction;
import eu.mirinor.seff.seffFactory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.dom4j.Element;

/**
 * Builds the behavior models. Top-level behaviors made through the proxied factory are added to
 * the repository automatically.
 */
public class BehaviorModel {
    /**
     * The model to be populated.
     */
    public final SeffRepository model = seffFactory.eINSTANCE.createSeffRepository();
    /**
     * Reference to the main importer class.
     */
    private Importer importer;
    
    /**
     * Constructor.
     * 
     * @param context
     *            importer context
     */
    protected BehaviorModel(Importer context) {
        importer = context;
    }
    
    /**
     * Only ResourceDemandingSEFF results are recorded in the repository. Other actions become
     * reachable only by being added as steps.
     */
    class FactoryProxy implements InvocationHandler {
        
    	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            Object result = method.invoke(seffFactory.eINSTANCE, args);
            if ( result instanceof ResourceDemandingSEFF) {
                model.getResourceDemandingSeff().add((ResourceDemandingSEFF)result);
            }
            return result;
        }
        
    } 
    /**
     * Factory used to create elements.
     */
    private final seffFactory factory = (seffFactory)Proxy.newProxyInstance(seffFactory.eINSTANCE.getClass().getClassLoader(),
            new Class[] { seffFactory.class }, new FactoryProxy());
    
    /**
     * Links a list of actions with each other to form a chain.
     * 
     * @param actions
     *            list of actions to be connected
     */
    private void connectActions(List<AbstractAction> actions) {
    	// Sets the successor and predecessor links in list order. An empty list or a
    	// single-element list creates no links.
    	AbstractAction lastAction = null;
        for (AbstractAction thisAction : actions) {
            if (lastAction != null) {
            	lastAction.setSuccessor_AbstractAction(thisAction);
            	thisAction.setPredecessor_AbstractAction(lastAction);
            }
            lastAction = thisAction;
        }
    }
    
    private enum BehaviorContainment { LOCAL, GLOBAL }

	/**
	 * Builds Start, one external call for each port in order, and Stop. LOCAL uses the real
	 * factory, so nested body behaviors stay out of the top-level repository, while GLOBAL
	 * registers the behavior there.
	 */
	private ResourceDemandingSEFF getExternalInvocationSequenceBehavior(List<InterfacePort> ports, BehaviorContainment containment) {
		List<AbstractAction> allActions = new LinkedList<AbstractAction>();
	    
	    // Create start action.
	    StartAction startAction = factory.createStartAction();
	    startAction.setName("Start");
	    allActions.add(startAction);
	    
	    // Add external invocation actions.
	    for (InterfacePort port : ports) {
	        ExternalCallAction externalAction = factory.createExternalCallAction();
	        externalAction.setCalledInterfacePort(port);
	        externalAction.setCalledService(importer.architectureModel.getModuleOperationType());
	        externalAction.setName("External");
	        allActions.add(externalAction);
	    }
	    
	    // Create stop action.
	    StopAction stopAction = factory.createStopAction();
	    stopAction.setName("Stop");
	    allActions.add(stopAction);
	    
	    // Connect actions.
	    connectActions(allActions);

	    // Create overall behavior.
	    
	    ResourceDemandingSEFF behavior = null;
	    
	    // Because the enum has only two values, the default branch cannot run and behavior is
	    // never null at addAll.
	    switch (containment) {
	    case LOCAL:
			behavior = seffFactory.eINSTANCE.createResourceDemandingSEFF();
			break;
	    case GLOBAL:
	    	behavior = factory.createResourceDemandingSEFF();
	    	break;
	    default:
	    		break;
	    }

	    behavior.getSteps().addAll(allActions);
		return behavior;
	}
    
    /**
     * Constructs the processing behavior for a module.
     * 
     * @param context
     *            context element for callback
     * @param component
     *            the component to create the behavior for
     * @return the processing behavior
     * @throws Exception
     *             thrown by the callback handler
     */
	protected ResourceDemandingSEFF getProcessingBehavior(Element context, PrimitiveComponent component) throws Exception {
		// A primitive has a passive resource only when it received the Monitor resource at
		// creation.
		final boolean monitor = !component.getPassiveResources().isEmpty();
	    
        List<AbstractAction> actions = null;
        
        StartAction startAction = factory.createStartAction();
        startAction.setName("Start");
        InternalAction processingAction = factory.createInternalAction();
        processingAction.setName("Processing");
        StopAction stopAction = factory.createStopAction();
        stopAction.setName("Stop");

        if (monitor) {
    	    AcquireAction acquireAction = factory.createAcquireAction();
    		acquireAction.setName("Acquire");
    		ReleaseAction releaseAction = factory.createReleaseAction();
    		releaseAction.setName("Release");
    		
            actions = Arrays.<AbstractAction>asList(startAction, acquireAction, processingAction, releaseAction, stopAction);
            
            importer.callbackAcquireReleaseActionsCreated(context, component, acquireAction, releaseAction);
        }
        else {
            actions = Arrays.<AbstractAction>asList(startAction, processingAction, stopAction);
        }
        
        // This behavior goes through the proxy, so it is registered in the repository before its
        // steps are filled in.
        ResourceDemandingSEFF behavior = factory.createResourceDemandingSEFF();
        
        connectActions(actions);
        
        behavior.getSteps().addAll(actions);
        
        // Call callback.
        importer.callbackProcessingActionCreated(context, processingAction);
        
        return behavior;
	}
    
    /**
     * Constructs the processing behavior for a thread pool.
     * 
     * @param component
     *            the thread pool component
     * @return the processing behavior
     */
	protected ResourceDemandingSEFF getThreadPoolBehavior(PrimitiveComponent component) {

        StartAction startAction = factory.createStartAction();
        startAction.setName("Start");
        AcquireAction acquireAction = factory.createAcquireAction();
		acquireAction.setName("Acquire");
		ExternalCallAction externalAction = factory.createExternalCallAction();
		// This relies on the thread pool type having exactly one required port at index 0, as
		// createThreadPoolType builds it.
		externalAction.setCalledInterfacePort(component.getRequired().get(0));
		externalAction.setCalledService(importer.architectureModel.getModuleOperationType());
		externalAction.setName("External");
		ReleaseAction releaseAction = factory.createReleaseAction();
		releaseAction.setName("Release");
        StopAction stopAction = factory.createStopAction();
        stopAction.setName("Stop");

		List<AbstractAction> actions = Arrays.<AbstractAction>asList(startAction, acquireAction, externalAction, releaseAction, stopAction);
		    
		ResourceDemandingSEFF behavior = factory.createResourceDemandingSEFF();

		connectActions(actions);
	    
		behavior.getSteps().addAll(actions);
        
        // Call callback.
        importer.callbackThreadPoolActionsCreated(component, acquireAction, releaseAction);
        
        return behavior;
	}
    
	/**
     * Constructs the looping behavior for a module.
     * 
     * @param context
     *            context element for callback
     * @param component
     *            the component to create the behavior for
     * @return the looping behavior
     * @throws Exception
     *             thrown by the callback handler
     */
	protected ResourceDemandingSEFF getLoopingBehavior(Element context, PrimitiveComponent component) throws Exception {
        
        StartAction startAction = factory.createStartAction();
        startAction.setName("Start");
        LoopAction loopingAction = factory.createLoopAction();
        
        // Create the internal behavior.
        ResourceDemandingSEFF internalBehavior = getExternalInvocationSequenceBehavior(component.getRequired(), BehaviorContainment.LOCAL);
        loopingAction.setBodyBehaviour(internalBehavior);
        loopingAction.setName("Looping");
        
        StopAction stopAction = factory.createStopAction();
        stopAction.setName("Stop");
        
        // Create the special behavior.
        List<AbstractAction> actions = Arrays.<AbstractAction>asList(startAction, loopingAction, stopAction);
        connectActions(actions);
	    
        final ResourceDemandingSEFF externalBehavior = factory.createResourceDemandingSEFF();
		externalBehavior.getSteps().addAll(actions);
        
        // Call callback.
        importer.callbackLoopingActionCreated(context, loopingAction);
        
        return externalBehavior;
	}
    
    /**
     * Constructs the branching behavior for a module.
     * 
     * @param context
     *            context element for callback
     * @param component
     *            the component to create the behavior for
     * @return the branching behavior
     * @throws Exception
     *             thrown by the callback handler
     */
	protected ResourceDemandingSEFF getBranchingBehavior(Element context, PrimitiveComponent component) throws Exception {

        StartAction startAction = factory.createStartAction();
        startAction.setName("Start");
        BranchAction branchingAction = factory.createBranchAction();
        branchingAction.setName("Branching");
        
        // Every branch receives the same count, so the callback can give each branch its share of
        // probability. For example, with four required ports each branch might get 0.25.
        int branchingCount = component.getRequired().size();
        for (InterfacePort requiredPort : component.getRequired()) {
            ProbabilisticBranchTransition transition = factory.createProbabilisticBranchTransition();
            // Each branch calls exactly one required port, inside its own non-registered body
            // behavior.
            List<InterfacePort> requiredList = Arrays.<InterfacePort>asList(requiredPort);
            ResourceDemandingSEFF internalBehavior = getExternalInvocationSequenceBehavior(requiredList, BehaviorContainment.LOCAL);
            transition.setResourceDemandingBehaviour(internalBehavior);
            transition.setName("Branch");
            branchingAction.getAbstractBranchTransition().add(transition);
            
            // Call callback.
            importer.callbackBranchingTransitionCreated(context, transition, branchingCount);
        }
        
        StopAction stopAction = factory.createStopAction();
        stopAction.setName("Stop");
        
        List<AbstractAction> actions = Arrays.<AbstractAction>asList(startAction, branchingAction, stopAction);
        connectActions(actions);
	    
        final ResourceDemandingSEFF externalBehavior = factory.createResourceDemandingSEFF();
		externalBehavior.getSteps().addAll(actions);
        
        return externalBehavior;
	}
    
    /**
     * Constructs the sequential behavior for a module.
     * 
     * @param context
     *            context element of the module
     * @param component
     *            the component to create the behavior for
     * @return the sequential behavior
     */
	protected ResourceDemandingSEFF getSequentialBehavior(Element context, PrimitiveComponent component) {
	    // With no required ports the result is just Start followed by Stop.
	    return getExternalInvocationSequenceBehavior(component.getRequired(), BehaviorContainment.GLOBAL);
	}
	
}
