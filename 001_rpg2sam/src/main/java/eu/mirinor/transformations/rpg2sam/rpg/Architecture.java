package eu.mirinor.transformations.rpg2sam.rpg;

import eu.mirinor.transformations.rpg2sam.ide.Configuration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/** Wrapper for a single architecture.
 *  All objects are represented as XML elements to avoid abstracting everything.
 */
public class Architecture {
	/** Contains parameter values */
	public static class Parameter {
		public String type;
		public Map<String, String> arguments;
	}

	/** The active configuration, determining the type of imported values */
	private final Configuration configuration;

	/** The document containing the architecture */
	private Document rootDocument;

	/** The top-level element containing the architecture */
	private Element rootElement;

	/** Composition model */
	public static final String RPG_MODULE_CLASS_SEQUENCE = "sequential";

	/** Condition model */
	public static final String RPG_MODULE_CLASS_BRANCH = "branch";

	/** Iteration model */
	public static final String RPG_MODULE_CLASS_LOOP = "loop";

	/** Random Bernoulli parameter, given as the probability of success */
	public static final String RPG_PARAMETER_TYPE_COIN_TOSS = "random-coin-toss";

	/** Deterministic parameter given as real number */
	public static final String RPG_PARAMETER_TYPE_FLOAT = "float";

	/** Deterministic parameter given as a boolean value */
	public static final String RPG_PARAMETER_TYPE_BOOLEAN = "boolean";

	/** Deterministic parameter given as an integer value */
	public static final String RPG_PARAMETER_TYPE_INTEGER = "integer";

	/** Random Uniform distribution parameter, given in the min, max range */
	public static final String RPG_PARAMETER_TYPE_UNIFORM = "random-range";

	/** Geometric distribution parameter, given as probability of success */
	public static final String RPG_PARAMETER_TYPE_GEOMETRIC = "random-geometric";

	/** The name of the minimum value attribute  */
	public static final String RPG_ATTRIBUTE_NAME_MIN = "min";

	/** The name of the maximum value attribute  */
	public static final String RPG_ATTRIBUTE_NAME_MAX = "max";

	/** The name of the value attribute  */
	public static final String RPG_ATTRIBUTE_NAME_VALUE = "value";

	/** Name of the node containing a single value */
	private static final String RPG_NODE_ITEM = "item";

	/** The slot for a module containing within specific scope */
	private static final String RPG_NODE_SLOT = "slot";

	/** Name of a module node */
	private static final String RPG_NODE_MODULE = "module";

	/** Name of an attribute node, either probability in branches or parameter container */
	private static final String RPG_NODE_ATTRIBUTE = "attribute";

	/** Name of a parameter node */
	private static final String RPG_NODE_PARAMETER = "param";

	/** Name of a parameters node */
	private static final String RPG_NODE_PARAMETERS = "params";

	/** The slot attribute naming the target module */
	private static final String RPG_SLOT_ATTRIBUTE_TARGET = "target-id";

	/** The name attribute of a module describing its name */
	private static final String RPG_MODULE_ATTRIBUTE_NAME = "id";

	/** The class attribute of a module describing its type */
	private static final String RPG_MODULE_ATTRIBUTE_CLASS = "classname";

	/** The name attribute of an attribute describing its name */
	private static final String RPG_ATTRIBUTE_ATTRIBUTE_NAME = "name";

	/** The name of the probability attribute in branches */
	private static final String RPG_ATTRIBUTE_NAME_PROBABILITY = "probability";

	/** The name attribute of a parameter describing its name */
	private static final String RPG_PARAMETER_ATTRIBUTE_NAME = "name";

	/** The class attribute of a parameter describing its type */
	private static final String RPG_PARAMETER_ATTRIBUTE_CLASS = "classname";

	/** Name of the loop count parameter */
	private static final String RPG_PARAMETER_NAME_LOOP_COUNT = "loopcount";

	/** Probability of fault occurring in the module */
	private static final String RPG_PARAMETER_NAME_FAULT_PROBABILITY = "fault-probability";
	
	/** Probability of an internal error when an internal error is possible */
	private static final String RPG_PARAMETER_NAME_ERROR_INTERNAL_PROBABILITY = "error-internal-probability";
	
	/** Probability of an invocation error when an invocation error is possible  */
	private static final String RPG_PARAMETER_NAME_ERROR_INVOCATION_PROBABILITY = "error-invocation-probability";
	
	/** Probability of a terminate error when an terminate error is possible */
	private static final String RPG_PARAMETER_NAME_ERROR_TERMINATION_PROBABILITY = "error-termination-probability";
	
	/** Probability of failure given an internal error solely or leading to catchable and other failure */
	private static final String RPG_PARAMETER_NAME_FAILURE_INTERNAL_PROBABILITY = "failure-internal-probability";

	/** Probability of failure given an invocation error solely or leading to catchable and other failure */
	private static final String RPG_PARAMETER_NAME_FAILURE_INVOCATION_PROBABILITY = "failure-invocation-probability";

	/** Probability of failure given a termination error solely or leading to catchable and other failure */
	private static final String RPG_PARAMETER_NAME_FAILURE_TERMINATION_PROBABILITY = "failure-termination-probability";

	/** Name of the attribute specifying the root element */
	private static final String RPG_ARCHITECTURE_ATTRIBUTE_ROOT = "root-module-id";

	/**
	 * This reads and checks the file at construction, so a bad file fails before any other method
	 * is used.
	 */
	public Architecture(String file, Configuration configurationContext) throws Exception {
		// Make the configuration accessible
		configuration = configurationContext;

		// Load the XML document using the DOM4J reader, without resolving external entities
		File architectureFile = new File(file);
		SAXReader architectureReader = new SAXReader();
		// External general and parameter entities are turned off, so parsing never reads other
		// files or URLs named in the document.
		architectureReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		architectureReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		rootDocument = architectureReader.read(architectureFile);

		// Get the root element
		rootElement = rootDocument.getRootElement();

		// Check the name of the root element
		if (!"architecture".equals(rootElement.getName())) {
			// Any other root element name is rejected, because the queries below assume this
			// layout.
			throw new Exception("Top level architecture node missing.");
		}
	}

	/** Searches for a module by using its name.
	 * @param name The name of the searched module
	 * @return The element of the module if found
	 */
	public Element getModuleByName(String name) {
		// This matches only direct module children of the root element. When nothing matches,
		// selectSingleNode returns null.
		String moduleQuery = RPG_NODE_MODULE + "[@" + RPG_MODULE_ATTRIBUTE_NAME + "='" + name + "']";
		return (Element) rootElement.selectSingleNode(moduleQuery);
	}

	/**
	 * @return The top level module of the architecture if found
	 */
	public Element getRootModule() {
		// Search for the root module
		final String rootName = rootElement.attributeValue(RPG_ARCHITECTURE_ATTRIBUTE_ROOT);
		// If the root attribute is absent or names no module, this returns null.
		return getModuleByName(rootName);
	}

	/**
	 * @return A list of all modules within the architecture
	 */
	public List<Element> getAllModules() {
		// Only direct module children of the architecture element are returned. Nested elements
		// are not searched.
		return rootElement.elements(RPG_NODE_MODULE);
	}

	/** Resolves the list of children for a module within the architecture.
	 * @param module The module, whose children should be retrieved.
	 * @return A list of all child modules of a module in the same architecture view.
	 */
	public List<Element> getChildModules(Element module) {
		// Read slot elements, which contain the links to child modules
		List<Element> slots = module.elements(RPG_NODE_SLOT);

		// Resolve each element into the child module
		List<Element> children = new ArrayList<Element>(slots.size());
		// Children keep the order of the slot elements.
		for (Element slot : slots) {
			String child = slot.attributeValue(RPG_SLOT_ATTRIBUTE_TARGET);
			// A target with no matching module adds null at that position, so the list length
			// always equals the slot count.
			children.add(getModuleByName(child));
		}

		return children;
	}

	/** Extracts the name of a module.
	 * @param module The module, whose name should be extracted.
	 * @return A name of the provided module.
	 */
	public String getModuleName(Element module) {
		// A module without an id attribute throws a NullPointerException here. getModuleType
		// behaves the same with classname.
		return module.attribute(RPG_MODULE_ATTRIBUTE_NAME).getValue();
	}

	/** Extracts the type of a module.
	 * @param module The module, whose type should be extracted.
	 * @return A type of the provided module.
	 */
	public String getModuleType(Element module) {
		return module.attribute(RPG_MODULE_ATTRIBUTE_CLASS).getValue();
	}

	/** Extracts a single parameter object with a corresponding name from a module.
	 * @param module The module, whose parameter should be extracted.
	 * @param name The name of the parameter being looked up.
	 * @return The extracted parameter.
	 * @throws Exception Thrown when the algorithm cannot supply the data based on the model.
	 */
	private Parameter getParameterValue(Element module, String name) throws Exception {
		// Build the parameter object
		Parameter parameter = new Parameter();

		// Look up the parameter
		String parameterQuery = RPG_NODE_PARAMETERS + "/" + RPG_NODE_PARAMETER + "[@" + RPG_PARAMETER_ATTRIBUTE_NAME + "='" + name + "']";
		// The parameter is looked up under params/param by its name attribute.
		Element parameterElement = (Element) module.selectSingleNode(parameterQuery);

		// Read its type
		parameter.type = parameterElement.attributeValue(RPG_PARAMETER_ATTRIBUTE_CLASS);

		// Read its arguments
		parameter.arguments = new HashMap<String, String>();
		List<Element> attributesList = parameterElement.elements(RPG_NODE_ATTRIBUTE);
		for (Element attribute : attributesList) {
			String attributeName = attribute.attributeValue(RPG_ATTRIBUTE_ATTRIBUTE_NAME);
			// The value is the text of the item child element. It is null when there is no item
			// child.
			String attributeValue = attribute.elementText(RPG_NODE_ITEM);
			// If attribute names repeat, the later value replaces the earlier one.
			parameter.arguments.put(attributeName, attributeValue);
		}

		return parameter;
	}

	/** Extracts a single parameter object with a corresponding name from a module and converts it to a double value.
	 *  Parameters containing multiple values are converted by taking the value relevant for the given parameter type.
	 * @param module The module, whose parameter should be extracted.
	 * @param name The name of the parameter being looked up.
	 * @return The extracted parameter.
	 * @throws Exception Thrown when the algorithm cannot supply the data based on the model.
	 */
	private double getParameterValueAsDouble(Element module, String name) throws Exception {
		// Read the parameter
		Parameter parameter = getParameterValue(module, name);

		// Convert the value according to the parameter type
		double value;
		String type = parameter.type;
		// Float, boolean and integer types all read the value attribute.
		if (type.equals(RPG_PARAMETER_TYPE_FLOAT)) {
			// Deterministic real number value
			value = Double.parseDouble(parameter.arguments.get(RPG_ATTRIBUTE_NAME_VALUE));
		} else if (type.equals(RPG_PARAMETER_TYPE_BOOLEAN)) {
			// Deterministic boolean value, whose string value is either zero or one
			value = Double.parseDouble(parameter.arguments.get(RPG_ATTRIBUTE_NAME_VALUE));
		} else if (type.equals(RPG_PARAMETER_TYPE_INTEGER)) {
			// Deterministic integer value
			value = Double.parseDouble(parameter.arguments.get(RPG_ATTRIBUTE_NAME_VALUE));
		} else if (type.equals(RPG_PARAMETER_TYPE_COIN_TOSS)) {
			// Bernoulli parameter, being random value from {0, 1} with a given probability
			value = Double.parseDouble(parameter.arguments.get(RPG_ATTRIBUTE_NAME_PROBABILITY));
		} else {
			// No other type can be processed
			throw new Exception("Unexpected parameter type: " + type + ".");
		}

		return value;
	}

	/** Extracts a single loop count parameter object from a module.
	 * @param module The module, whose parameter should be extracted.
	 * @return The extracted parameter.
	 * @throws Exception Thrown when the algorithm cannot supply the data based on the model.
	 */
	public Parameter getParameterLoopCount(Element module) throws Exception {
		// Look up the parameter
		return getParameterValue(module, RPG_PARAMETER_NAME_LOOP_COUNT);
	}

	/** Computes the probability of a failure occurring in a module.
	 * @param module The module, whose parameters should be extracted.
	 * @return The combined failure probability.
	 * @throws Exception Thrown when the algorithm cannot supply the data based on the model.
	 */
	public double getParameterFailureProbability(Element module) throws Exception {
		// All seven parameters are required. A missing or unsupported one fails the whole
		// computation.
		double faultProbability = getParameterValueAsDouble(module, RPG_PARAMETER_NAME_FAULT_PROBABILITY);
		double errorInternalProbability = getParameterValueAsDouble(module, RPG_PARAMETER_NAME_ERROR_INTERNAL_PROBABILITY);
		double errorInvocationProbability = getParameterValueAsDouble(module, RPG_PARAMETER_NAME_ERROR_INVOCATION_PROBABILITY);
		double errorTerminationProbability = getParameterValueAsDouble(module, RPG_PARAMETER_NAME_ERROR_TERMINATION_PROBABILITY);
		double failureInternalProbability = getParameterValueAsDouble(module, RPG_PARAMETER_NAME_FAILURE_INTERNAL_PROBABILITY);
		double failureInvocationProbability = getParameterValueAsDouble(module, RPG_PARAMETER_NAME_FAILURE_INVOCATION_PROBABILITY);
		double failureTerminationProbability = getParameterValueAsDouble(module, RPG_PARAMETER_NAME_FAILURE_TERMINATION_PROBABILITY);

		// Example: an invocation error of 0.1 with failure probabilities 0.5 and 0.2 gives 0.1 ×
		// (1 − 0.5 × 0.8) = 0.06.
		double invocationFailureProbability = errorInvocationProbability * (1 - ((1 - failureInvocationProbability) * (1 - failureTerminationProbability)));
		// Example: 0.1 × 0.2 = 0.02.
		double terminationFailureProbability = errorTerminationProbability * failureTerminationProbability;
		// Example: an internal error of 0.2 and a failure of 0.3 give 0.2 × 0.3 = 0.06.
		double internalFailureProbability = errorInternalProbability * failureInternalProbability;

		// Return the combined fault probability, which results in failure in all cases
		return faultProbability * (1 - (1 - internalFailureProbability) * (1 - invocationFailureProbability) * (1 - terminationFailureProbability));
	}
}
