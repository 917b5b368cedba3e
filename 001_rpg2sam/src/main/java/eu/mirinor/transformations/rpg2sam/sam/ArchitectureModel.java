/*
 * Builds a component repository from an imported module hierarchy: a shared "Work" operation and
 * interface link all modules, each module becomes a primitive component with one provided port and
 * one required port per child, and createComponentTypes folds the module graph bottom-up into
 * nested composite components. Elements are created through a reflective proxy around the factory,
 * and the proxy adds every created interface and component type to the repository. The importer
 * supplies module names, child lists, measurement flags, the depth limit and the callbacks that
 * run after each type is built.
 */
package eu.mirinor.transformations.rpg2sam.sam;

import eu.mirinor.samm.staticstructure.ComponentEndpoint;
import eu.mirinor.samm.staticstructure.ComponentType;
import eu.mirinor.samm.staticstructure.CompositeComponent;
import eu.mirinor.samm.staticstructure.Connector;
import eu.mirinor.samm.staticstructure.Interface;
import eu.mirinor.samm.staticstructure.InterfacePort;
import eu.mirinor.samm.staticstructure.Operation;
import eu.mirinor.samm.staticstructure.PassiveResource;
import eu.mirinor.samm.staticstructure.Port;
import eu.mirinor.samm.staticstructure.PrimitiveComponent;
import eu.mirinor.samm.staticstructure.Repository;
import eu.mirinor.samm.staticstructure.StaticstructureFactory;
import eu.mirinor.samm.staticstructure.SubcomponentEndpoint;
import eu.mirinor.samm.staticstructure.SubcomponentInstance;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.AbstractQueue;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;

import org.dom4j.Element;

public class ArchitectureModel {
	/**
	 * Chooses whether createPrimitiveType adds one required port per child module or none;
	 * IGNORE_CHILDREN is used when the maximum depth cuts off a subtree.
	 */
	private enum ChildHandling { IGNORE_CHILDREN, INCLUDE_CHILDREN }
	
	/**
	 * Orders holders by descending depth, so the head of the priority queue in
	 * createComponentTypes is a deepest remaining holder; equal depths compare as 0 and leave
	 * their order to the queue.
	 */
	private class ComponentHolderComparatorByDepth implements Comparator<ComponentHolder> {
		public int compare(ComponentHolder firstComponentHolder, ComponentHolder secondComponentHolder) {
			if ( firstComponentHolder.depth < secondComponentHolder.depth) {
				return 1;
	        } else if ( firstComponentHolder.depth > secondComponentHolder.depth ) {
	            return -1;
	        } else {
	            return 0;
	        }
		}
		
	}
	
    /**
     * The model to be populated.
     */
     public final Repository model = StaticstructureFactory.eINSTANCE.createRepository();
    /**
     * Reference to the main importer class.
     */
    private Importer importer;
    
    /**
     * Forwards each factory call to the real factory singleton and, when the result is an
     * Interface or a ComponentType, appends it to the repository; other created elements are
     * returned without being registered.
     */
    class FactoryProxy implements InvocationHandler {
        
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            Object result = method.invoke(StaticstructureFactory.eINSTANCE, args);
            if ( result instanceof Interface) {
                model.getInterface().add((Interface)result);
            }
            else if ( result instanceof ComponentType ) {
                // Composite and primitive components both pass this check, so every type built in
                // this class enters the repository when it is created.
                model.getComponenttype().add((ComponentType)result);
            }
            return result;
        }
        
    } 
    /**
     * Factory used to create elements.
     */
    private final StaticstructureFactory factory = (StaticstructureFactory)Proxy.newProxyInstance(StaticstructureFactory.eINSTANCE.getClass().getClassLoader(),
            new Class[] { StaticstructureFactory.class }, new FactoryProxy());
    
    /**
     * Operation bundled into the module interface type.
     */
    private Operation moduleOperationType;
    /**
     * Interface type for all module connections.
     */
    private Interface moduleInterfaceType;
    
    /**
     * Constructor.
     * 
     * @param context
     *            importer context
     */
    protected ArchitectureModel(Importer context) {
        // The field initializers have already built the repository and the proxy factory, so the
        // interface created below is registered in the repository at once.
        importer = context;
       
        model.setName("Main");
     
        // The single "Work" operation inside "WorkInterface" is the interface type of every port
        // made in this class, so any required port can connect to any provided port.
        moduleOperationType = factory.createOperation();
        moduleOperationType.setName("Work");
        moduleInterfaceType = factory.createInterface();
        moduleInterfaceType.getSignatures().add(moduleOperationType);
        moduleInterfaceType.setName("WorkInterface");
    }
    
    /**
     * @return the module operation type
     */
    protected Operation getModuleOperationType() {
        // BehaviorModel uses this operation as the called service of every external call action it
        // builds.
        return moduleOperationType;
    }
    
    /**
     * @return the module interface type
     */
    protected Interface getModuleInterfaceType() {
        return moduleInterfaceType;
    }
    
    /**
     * Creates a primitive component type for a module.
     * 
     * @param module
     *            module to be created for
     * @param children
     *            enum value specifying whether children should be considered
     * @return the newly created component type
     * @throws Exception
     *             thrown by the query handler
     */
    private PrimitiveComponent createPrimitiveType(Element module, ChildHandling children) throws Exception {
        // The module name becomes the component name and is also the key for the measurement
        // lookup below.
        String name = importer.architecture.getModuleName(module);
        PrimitiveComponent component = factory.createPrimitiveComponent();
        component.setName(name);
        // When the measurements flag the module as synchronized, a capacity-1 "Monitor" resource
        // is added; BehaviorModel.getProcessingBehavior then wraps processing in acquire and
        // release actions because the passive resource list is non-empty.
        if (importer.measurements.getMeasurementSynchronization(name)) {
            PassiveResource monitorResource = factory.createPassiveResource();
            monitorResource.setCapacity(1);
            monitorResource.setName("Monitor");
            component.getPassiveResources().add(monitorResource);
        }
        
        // Add provided port.
        {
            // This provided port sits at index 0, which createComponentTypes reads with
            // getProvided().get(0).
            InterfacePort providedPort = factory.createInterfacePort();
            providedPort.setInterfaceType(moduleInterfaceType);
            providedPort.setName("WorkProvided");
            component.getProvided().add(providedPort);
        }
        
        if (children == ChildHandling.INCLUDE_CHILDREN) {
            List<Element> childModules = importer.architecture.getChildModules(module);
            // Required ports follow the order of getChildModules, named WorkRequired0,
            // WorkRequired1 and so on; createComponentTypes connects the i-th child holder to the
            // i-th port. Example: children X and Y get WorkRequired0 and WorkRequired1.
            int childCount = childModules.size();
            for (int childIndex = 0; childIndex < childCount; ++childIndex) {
                InterfacePort requiredPort = factory.createInterfacePort();
                requiredPort.setInterfaceType(moduleInterfaceType);
                requiredPort.setName("WorkRequired" + childIndex);
                component.getRequired().add(requiredPort);
            }
        }
        
        // Call callback.
        importer.callbackPrimitiveComponentTypeCreated(module, component);
        
        return component;
    }
    
    /**
     * Holds one module's data for the coalescing algorithm: the module element, its links in the
     * module graph, its longest distance from the root and, once placed in a composite, its
     * component type and subcomponent instance.
     */
    private class ComponentHolder {
        public int depth = 0;
        public List<ComponentHolder> parents = new LinkedList<ComponentHolder>();
        public List<ComponentHolder> children = new LinkedList<ComponentHolder>();
        public Element module;
        public ComponentType component;
        public SubcomponentInstance instance;
        
        /**
         * Raises depth to the longest path length from the root, since a module reached along
         * several paths is visited once per path and keeps the largest value. Example: A→B and
         * A→C→B give B depth 1, then 2. Children are revisited with this.depth + 1 even when depth
         * did not change.
         */
        public void assignDepthRecursively(int current_depth) {
        	if (this.depth < current_depth)
        		this.depth = current_depth;
        	int child_depth = this.depth + 1;
        	for (ComponentHolder child : this.children)
        		child.assignDepthRecursively(child_depth);
        }
    }
    
    /**
     * Creates component types for all modules.
     * 
     * @param moduleInstances
     *            list of all modules
     * @return the component type for the root module
     */
    public ComponentType createComponentTypes(List<Element> moduleInstances) throws Exception {
    	// Create local metadata representation.
    	Map<String, ComponentHolder> componentsByName = new HashMap<String, ComponentHolder>();
    	// Holders are keyed by module name; two modules with the same name leave only the later
    	// one in the map.
    	for (Element moduleInstance : moduleInstances) {
    		String componentName = importer.architecture.getModuleName(moduleInstance);
    		ComponentHolder componentHolder = new ComponentHolder();
    		componentHolder.module = moduleInstance;
    		componentsByName.put(componentName, componentHolder);
    	}
    	// Cross-link components.
    	for (ComponentHolder componentHolder : componentsByName.values()) {
    	    // Each child module must also appear in moduleInstances under the same name, or the
    	    // lookup returns null. Children lists keep the getChildModules order that
    	    // createPrimitiveType also uses for its required ports.
    	    List<Element> componentChildren = importer.architecture.getChildModules(componentHolder.module);
    	    for (Element childModule : componentChildren) {
    	    	String childName = importer.architecture.getModuleName(childModule);
    	    	ComponentHolder childHolder = componentsByName.get(childName);
    	    	componentHolder.children.add(childHolder);
    	    	childHolder.parents.add(componentHolder);
        	}
    	}
    	
    	// Assign depth.
    	Element rootModule = importer.architecture.getRootModule();
        // The root module's name must be among moduleInstances; holders not reachable from the
        // root keep depth 0.
        String rootName = importer.architecture.getModuleName(rootModule);
        ComponentHolder rootHolder = componentsByName.get(rootName);
        rootHolder.assignDepthRecursively(0);
    	
    	// Inspect architecture and create components following a coalescing algorithm.
        AbstractQueue<ComponentHolder> componentsByDepth = new PriorityQueue<ComponentHolder>(componentsByName.size(), new ComponentHolderComparatorByDepth());
    	componentsByDepth.addAll(componentsByName.values());
    	componentsByName = null;
    	
    	// Each round starts at the deepest holder and grows a group that is closed under children
    	// and has one entry point, then collapses it into that top holder. Example: root A with
    	// children B and C that both call D gives depths 0, 1, 1, 2; from D the group is {D, B, C}
    	// with entry points B and C, so it widens to their parent A, giving {A, B, C, D} with
    	// entry point A alone.
    	while (componentsByDepth.size() > 1) {
    		Set<ComponentHolder> coalescedHolders = new HashSet<ComponentHolder>();
    		Set<ComponentHolder> incomingHolders = new HashSet<ComponentHolder>();

    		{
    			ComponentHolder deepestHolder = componentsByDepth.peek();
    			final int deepestDepth = deepestHolder.depth;
    		
    			incomingHolders.add(deepestHolder);
    		
    			while (true) {
    				Set<ComponentHolder> parentHolders = new HashSet<ComponentHolder>();
    				for (ComponentHolder holder : incomingHolders)
    					parentHolders.addAll(holder.parents);
    				incomingHolders.addAll(parentHolders);
    				parentHolders = null;

    				// Gathers everything reachable downward from the incoming holders; removing
    				// already coalesced holders keeps a shared child from being visited twice and
    				// ends the loop.
    				while (!incomingHolders.isEmpty())  {
    					coalescedHolders.addAll(incomingHolders);
    					Set<ComponentHolder> childHolders = new HashSet<ComponentHolder>();
    					for (ComponentHolder holder : incomingHolders)
    						childHolders.addAll(holder.children);
    					childHolders.removeAll(coalescedHolders);
    					incomingHolders = childHolders;
    				}

    				// An entry point is a group member with a parent outside the group, or a
    				// holder at depth 0.
    				for (ComponentHolder holder : coalescedHolders) {
    					Set<ComponentHolder> externalHolders = new HashSet<ComponentHolder>(holder.parents);
    					externalHolders.removeAll(coalescedHolders);
    					if (holder.depth == 0 || !externalHolders.isEmpty())
    						incomingHolders.add(holder);
    				}

    				// Several entry points mean no single module encloses the group yet, so the
    				// next pass adds their parents; none at all ends in the assertion below.
    				if (incomingHolders.size() > 1)
    					continue;
    				else if (incomingHolders.size() == 1) {
    					final ComponentHolder topHolder = incomingHolders.iterator().next();
    					incomingHolders = null;

        				// The whole group leaves the queue and only topHolder returns, keeping its
        				// depth and now standing for the group.
        				componentsByDepth.removeAll(coalescedHolders);
        				componentsByDepth.add(topHolder);
        				
        				// Handle maximum depth limitation.
        				int maximumDepth = importer.configuration.maximumDepth;
        				// Past the limit, topHolder alone stands for the group as a primitive
        				// without required ports, and the other members get no component. Example:
        				// maximumDepth 1 and chain A→B→C gives depths 0, 1, 2; from C the group is
        				// {B, C} with top B, and since 2 > 1 B becomes a childless primitive; the
        				// next round joins A and B in a composite. A limit of 0 or less turns this
        				// off.
        				if (maximumDepth > 0 && deepestDepth > maximumDepth) {
        					// A top holder that already has a component from an earlier round
        					// would lose it, so that case counts as a failure.
        					if (topHolder.component != null)
        						throw new AssertionError("Architecture coalescing algorithm failed.");
        					topHolder.component = createPrimitiveType(topHolder.module, ChildHandling.IGNORE_CHILDREN);
        					// With its children cleared, later rounds treat this holder as a leaf
        					// and build no connectors towards its former children.
        					topHolder.children.clear();
        					break;
        				}

        				// Build composite component type.
        				CompositeComponent composite = factory.createCompositeComponent();
        				composite.setName("Composite" + importer.architecture.getModuleName(topHolder.module));

        				// Create primitive components.
        				for (ComponentHolder subcomponentHolder : coalescedHolders) {
        					// Holders collapsed in earlier rounds keep their composite or
        					// depth-limited primitive; only new modules get a primitive with one
        					// required port per child.
        					if (subcomponentHolder.component == null)
        						subcomponentHolder.component = createPrimitiveType(subcomponentHolder.module, ChildHandling.INCLUDE_CHILDREN);
        					
        					// Every group member, topHolder included, gets a new instance in this
        					// composite, which the connector loops below rely on.
        					subcomponentHolder.instance = factory.createSubcomponentInstance();
        					subcomponentHolder.instance.setName("Child" + importer.architecture.getModuleName(subcomponentHolder.module));
        					subcomponentHolder.instance.setRealizedBy(subcomponentHolder.component);

        					composite.getSubcomponents().add(subcomponentHolder.instance);
        				}

        				// Connect primitive components.
        				for (ComponentHolder subcomponentHolder : coalescedHolders) {
        					// childIndex follows the children list, matching the WorkRequired
        					// ports built from getChildModules; holders whose children were
        					// cleared produce no connectors.
        					int childIndex = 0;
        					for (ComponentHolder childHolder : subcomponentHolder.children) {
        						Connector connector = factory.createConnector();

        						SubcomponentEndpoint startingEndpoint = factory.createSubcomponentEndpoint();
        						startingEndpoint.setSubcomponent(childHolder.instance);
        						// Each connector joins a child's provided port to the parent's
        						// required port at the child's position; every child is a group
        						// member, since the group is closed under children.
        						startingEndpoint.setPort(childHolder.component.getProvided().get(0));
        						connector.getEndpoints().add(startingEndpoint);

        						SubcomponentEndpoint endingEndpoint = factory.createSubcomponentEndpoint();
        						endingEndpoint.setSubcomponent(subcomponentHolder.instance);
        						endingEndpoint.setPort(subcomponentHolder.component.getRequired().get(childIndex));
        						connector.getEndpoints().add(endingEndpoint);

        						composite.getConnector().add(connector);

        						++childIndex;
        					}
        				}	

        				// Add provided port implementation.
        				{
        					// The composite gets its own provided port and delegates it to
        					// topHolder's provided port, so a parent composite can connect to it
        					// as to a primitive.
        					InterfacePort providedPort = factory.createInterfacePort();
        					providedPort.setInterfaceType(moduleInterfaceType);
        					providedPort.setName("WorkProvided");
        					composite.getProvided().add(providedPort);

        					Connector connector = factory.createConnector();

        					SubcomponentEndpoint startingEndpoint = factory.createSubcomponentEndpoint();
        					startingEndpoint.setSubcomponent(topHolder.instance);
        					startingEndpoint.setPort(topHolder.component.getProvided().get(0));
        					connector.getEndpoints().add(startingEndpoint);

        					ComponentEndpoint endingEndpoint = factory.createComponentEndpoint();
        					endingEndpoint.setPort(providedPort);
        					connector.getEndpoints().add(endingEndpoint);

        					composite.getConnector().add(connector);
        				}

        				// From here on topHolder stands for the whole group, and clearing its
        				// children stops later rounds from wiring to the members again.
        				topHolder.component = composite;
        				topHolder.children.clear();
        				break;
    				} else
    					throw new AssertionError("Architecture coalescing algorithm failed.");
    			}
    		}
    	}
    	// An empty module list leaves the queue empty and fails here.
    	if (componentsByDepth.size() != 1)
    		throw new AssertionError("Architecture coalescing algorithm failed.");
    	// A lone module was never coalesced, so it still needs its own component.
    	if (componentsByDepth.peek().component == null)
    		componentsByDepth.peek().component = createPrimitiveType(componentsByDepth.peek().module, ChildHandling.INCLUDE_CHILDREN);
    	return componentsByDepth.peek().component;
    }
    
    /**
     * Creates the component type for a thread pool.
     * 
     * @param capacity
     *            capacity of the pool
     * @return the newly created component type
     */
    public ComponentType createThreadPoolType(int capacity) throws Exception {
        // Builds a primitive that guards one required call with a semaphore:
        // BehaviorModel.getThreadPoolBehavior acquires it, calls through the required port at
        // index 0 and releases it.
        PrimitiveComponent component = factory.createPrimitiveComponent();
        component.setName("ThreadPool");
        
        PassiveResource monitorResource = factory.createPassiveResource();
        // The pool capacity is passed unchanged as the semaphore's capacity.
        monitorResource.setCapacity(capacity);
        monitorResource.setName("Semaphore");
        component.getPassiveResources().add(monitorResource);
        
        {
            InterfacePort providedPort = factory.createInterfacePort();
            providedPort.setInterfaceType(moduleInterfaceType);
            providedPort.setName("WorkProvided");
            component.getProvided().add(providedPort);
        }
        {
            InterfacePort requiredPort = factory.createInterfacePort();
            requiredPort.setInterfaceType(moduleInterfaceType);
            requiredPort.setName("WorkRequired");
            component.getRequired().add(requiredPort);
        }
        
        // Call callback.
        importer.callbackThreadPoolComponentTypeCreated(component);
        
        return component;
    }
       
}
