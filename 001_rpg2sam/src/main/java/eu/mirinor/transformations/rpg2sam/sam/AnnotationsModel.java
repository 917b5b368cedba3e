package eu.mirinor.transformations.rpg2sam.sam;

import eu.mirinor.qualityannotationdecorator.seffdecorator.ActivityFailureProbability;
import eu.mirinor.qualityannotationdecorator.seffdecorator.BranchProbability;
import eu.mirinor.qualityannotationdecorator.seffdecorator.CpuResourceDemand;
import eu.mirinor.qualityannotationdecorator.seffdecorator.LoopCount;
import eu.mirinor.qualityannotationdecorator.seffdecorator.PassiveResourceDemand;
import eu.mirinor.qualityannotationdecorator.seffdecorator.SeffdecoratorFactory;
import eu.mirinor.samm.qosannotation.Annotation;
import eu.mirinor.samm.qosannotation.AnnotationType;
import eu.mirinor.samm.qosannotation.ConstantNumber;
import eu.mirinor.samm.qosannotation.ParametricFormula;
import eu.mirinor.samm.qosannotation.QosAnnotations;
import eu.mirinor.samm.qosannotation.QosannotationFactory;
import eu.mirinor.samm.staticstructure.PassiveResource;
import eu.mirinor.samm.staticstructure.PrimitiveComponent;
import eu.mirinor.seff.AcquireAction;
import eu.mirinor.seff.InternalAction;
import eu.mirinor.seff.LoopAction;
import eu.mirinor.seff.ProbabilisticBranchTransition;
import eu.mirinor.seff.ReleaseAction;
import eu.mirinor.transformations.rpg2sam.rpg.Architecture;
import eu.mirinor.transformations.rpg2sam.rpg.Measurements;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.dom4j.Element;

/**
  * A helper class for building a QoS annotations model.
  * The resulting model is connected to a static structure model and bears quality annotations associated with elements of that structure.
  * 
  * @param importer A structure used across this transformation tool storing elements of the source and target models.
  * @see Importer Porting Process Structure
  */
public class AnnotationsModel
{
  /**
   * The protocol for creating generated elements of the target quality annotations model.
   */
  class FactoryProxy implements InvocationHandler
  {
    /**
     * Create an element of the target model with the seffdecorator factory and add it to the model if it is an annotation.
     *
     * @param self an object handling the function call.
     * @param method a function used to call the target model elements factory.
     * @param values arguments to be passed to the function creating an element of the target model.
     * @return the element created by the factory.
     */
    public Object invoke(Object self, Method method, Object[] values) throws Throwable
    {
      // Every factory method is forwarded to the real singleton. Any Annotation it returns is
      // appended to the model, so create calls on this.factory register annotations without an
      // explicit add. Other results are returned unregistered.
      Object element = method.invoke(SeffdecoratorFactory.eINSTANCE,values);
      if (element instanceof Annotation) AnnotationsModel.this.model.getAnnotation().add((Annotation)element);
      return element; 
    }
  }
  
  /**
   * A QoS Annotations model built by the transformation.
   */
  public final QosAnnotations model;
  /**
   * The porting program context, holding transformation parameters and elements of the input and output models.
   */
  private Importer importer;  
  /**
   * A factory for constructing new target model elements implemented as a dynamic proxy.
   */
  private final SeffdecoratorFactory factory;

  /**
   * Create a seffdecorator factory proxy and prepare the root element ("Main") of the target model.
   *
   * @param importContext the transformation context with parameters and elements of the source and target models.
   */
  protected AnnotationsModel(Importer importContext)
  {
    // The proxy implements only SeffdecoratorFactory, so every call through this.factory passes
    // FactoryProxy.invoke. That call reads this.model, which is assigned before the constructor
    // returns.
    this.factory = (SeffdecoratorFactory)Proxy.newProxyInstance(SeffdecoratorFactory.eINSTANCE.getClass().getClassLoader(),new Class[] { SeffdecoratorFactory.class },new FactoryProxy());
    this.model = QosannotationFactory.eINSTANCE.createQosAnnotations();
   
    this.importer = importContext;
    // The root QoS annotations element is always named "Main".
    this.model.setName("Main");
  }
  
  /**
   * Encapsulate a double precision floating point type within an instance of the annotation object.
   * The transformation output can take some of the quality annotation attributes as either a constant double value or a parametric formula.
   * These data types are encapsulated in the classes "ConstantNumber" and "ParametricFormula" respectively.
   * However, these data types are encapsulated again within the "Annotation" class as either of them is a mandatory subtype of the corresponding annotation object.
   *
   * @param value an annotated double precision floating point value.
   * @return an encapsulated value within a "ConstantNumber" instance of the "Annotation" type.
   */
  private Object doubleToAnnotation(double value)
  {
    // Always builds a constant and never a formula, so the value is fixed rather than drawn from a
    // distribution.
    ConstantNumber constant = QosannotationFactory.eINSTANCE.createConstantNumber();
    constant.setValue(value);
    return constant;
  }
  
  /** 
   * Construct an annotation based on measured values and the transformation configuration.
   * The output value is either the scaled mean of the ProtoCOM measurements or a distribution of the scaled measured values.
   * 
   * @param values the measurements received from the ProtoCOM profiling platform
   * @param scale a factor applied to every measured value.
   * @return an encapsulated value with description of the measurement based quality annotation.
   * @see eu.mirinor.transformations.rpg2sam.rpg.Measurements#Measurement Measured Value Structure
   */
  private Object measurementToAnnotation(Measurements.Measurement values, double scale)
  {
    switch (this.importer.configuration.measurementAnnotationSelection)
    {
      case USE_MEANS:
      {
        ConstantNumber constant = QosannotationFactory.eINSTANCE.createConstantNumber();
        
        // The mean is scaled after averaging. For example, sum 30, count 3 and scale 2 give 20.
        // count is at least 1 for measurements supplied by Measurements.
        double averageOriginal = values.sum / values.count;
        double averageScaled = averageOriginal * scale;
        constant.setValue(averageScaled);
        
        return constant;
      }
      case USE_DISTRIBUTIONS:
      {   
        ParametricFormula formula = QosannotationFactory.eINSTANCE.createParametricFormula();
        String specification = "DoublePMF";
        // Every sample weighs 1/count, and equal samples are grouped so their weights add up.
        double probability = 1.0 / values.count;
        
        specification += "[";
        Map<Double,Integer> sorted = new HashMap<Double,Integer>(values.count);
        for (int i = 0; i < values.count; ++i)
        {
          Double value = values.values[i];          
          // Grouping uses Double equality, so only bit-identical sample values merge into one
          // pair.
          Integer count = sorted.get(value);
          if (count == null) count = 0;
          sorted.put(value,count+1);
        }
        
        // Pairs come out in HashMap iteration order, not by value. For example, samples 2, 2, 5
        // with scale 1 give the pairs (2.0;0.666...) and (5.0;0.333...) inside DoublePMF[...],
        // whose probabilities sum to about 1.
        for (Double value: sorted.keySet())
        {
          int count = sorted.get(value);
          double scaled = value * scale;
          specification += "(" + scaled + ";" + count*probability + ")";
        }
        specification += "]";

        formula.setSpecification(specification);
        return formula;
      }
      default: throw new AssertionError("An impossible configuration option value.");
    }
  }
  
  /**
   * Construct a component resource model annotation based on a description from the RPG model.
   * This method applies to components built in a way mocking real components within the ProtoCOM measuring environment.
   * 
   * @param parameter the parameter within the subject RPG model node formatted to the "mocked component" requirements.
   * @return an encapsulated value holding the description of the "mocked component" quality annotation.
   * @see eu.mirinor.transformations.rpg2sam.rpg.Architecture.Parameter Architectural Parameter Structure
   */
  private Object parameterToAnnotation(Architecture.Parameter parameter) throws Exception
  {
    if (parameter.type.equals(Architecture.RPG_PARAMETER_TYPE_INTEGER))
    {
      // The "integer" type is still parsed as a double and emitted as a constant. A non-numeric
      // argument throws NumberFormatException.
      double primitive = Double.parseDouble(parameter.arguments.get(Architecture.RPG_ATTRIBUTE_NAME_VALUE)); 
      
      ConstantNumber value = QosannotationFactory.eINSTANCE.createConstantNumber();
      value.setValue(primitive);
      return value;
    }
    else if (parameter.type.equals(Architecture.RPG_PARAMETER_TYPE_UNIFORM))
    {
      double primitiveMin = Double.parseDouble(parameter.arguments.get(Architecture.RPG_ATTRIBUTE_NAME_MIN));
      double primitiveMax = Double.parseDouble(parameter.arguments.get(Architecture.RPG_ATTRIBUTE_NAME_MAX));
      
      ParametricFormula value = QosannotationFactory.eINSTANCE.createParametricFormula();
      // The bounds are written in Java double notation, so min 1 and max 5 give
      // "UniDouble(1.0,5.0)".
      value.setSpecification("UniDouble("+Double.toString(primitiveMin)+","+Double.toString(primitiveMax)+")");
      return value;
    }
    else if (parameter.type.equals(Architecture.RPG_PARAMETER_TYPE_GEOMETRIC))
    {
      double primitiveAverage = Double.parseDouble(parameter.arguments.get(Architecture.RPG_ATTRIBUTE_NAME_VALUE));
      // The argument is the mean, and the emitted rate is its reciprocal. A mean of 4 gives
      // "Exp(0.25)", and a mean of 0 gives "Exp(Infinity)".
      double primitiveRate = 1 / primitiveAverage;
      
      ParametricFormula value = QosannotationFactory.eINSTANCE.createParametricFormula();
      value.setSpecification("Exp("+Double.toString(primitiveRate)+")");      
      return value;
    }
    else throw new Exception("Unknown parameter class.");
  }

  /**
   * Set a specific value for an annotated field by constructing and attaching a double precision floating point number to the target model.
   * The value provided as the method argument is either a "ConstantNumber" or a "ParametricFormula" based on whether the target model field is set to a constant value or a distribution function.
   * 
   * @param annotation an element of the target model for quality annotation that has to be set.
   * @param value an encapsulated value bearing the instance of either a "ConstantNumber" or a "ParametricFormula" that has to be set as the annotation value within the target quality annotations model.
   */
  protected void setAnnotationValue(Annotation annotation, Object value) throws Exception
  {
    // Only the two encapsulations produced in this class are accepted. Anything else, including
    // null, throws.
    if (value instanceof ConstantNumber)
    {
      annotation.setConstantNumber((ConstantNumber)value);
    }
    else if (value instanceof ParametricFormula)
    {
      annotation.setParametricFormula((ParametricFormula)value);
    }
    else throw new Exception("Setting of an annotation type not supported.");
  }
  
  /**
   * Round an output annotation in case an unsupported distribution has been received or the integral data type is required in the target model.   
   *
   * @param value an encapsulated value holding an instance of either the ConstantNumber or ParametricFormula class. 
   * @return an encapsulated value of either the ConstantNumber or ParametricFormula class after modifications.
   */
  protected Object roundAnnotationValue(Object value) throws Exception
  {
    if (value instanceof ConstantNumber)
    {
      ConstantNumber valueConstantNumber = (ConstantNumber)value;
      // Modifies and returns the same object. Math.round rounds half up, so 2.5 becomes 3.0 and
      // -2.5 becomes -2.0.
      valueConstantNumber.setValue(Math.round(valueConstantNumber.getValue()));
      return valueConstantNumber;
    }
    else if (value instanceof ParametricFormula)
    {
      ParametricFormula valueParametricFormula = (ParametricFormula)value;
      // The formula is wrapped rather than evaluated, and applying this twice nests it as
      // Round(Round(...)).
      valueParametricFormula.setSpecification("Round("+valueParametricFormula.getSpecification()+")");
      return valueParametricFormula;
    }
    else throw new Exception("Rounding of an annotation type not supported.");
  }
 
  /**
   * Create an annotation object describing the processing time of a given RPG action.
   * 
   * @param module an element of the RPG model to receive measurements for.
   * @param action an element of the target model to attach the annotation.
   * @see Measurements Measurement Receiving Helper Class
   */
  protected void annotateActionTime(Element module, InternalAction action) throws Exception
  {
    String name = this.importer.architecture.getModuleName(module);
    Measurements.Measurement measurement = this.importer.measurements.getMeasurementTiming(name);
    
    // A scale of 1.0 passes the measured timing values through unchanged.
    double scale = 1.0;
    Object annotation = measurementToAnnotation(measurement,scale);

    // Created through the proxy, so the demand is already part of the model before its fields are
    // set.
    CpuResourceDemand demand = factory.createCpuResourceDemand();       
    setAnnotationValue(demand,annotation);
    demand.setAnnotationType(AnnotationType.REQUIREMENT);
    demand.setInternalAction(action);
    demand.setName("Demand"+name);
  }
  
  /**
   * Create an annotation object describing the failure probability of a given RPG action.
   * 
   * @param module an element of the RPG model to receive measurements for.
   * @param action an element of the target model to attach the annotation.
   * @see Measurements Measurement Receiving Helper Class
   */  
  protected void annotateActionReliability(Element module, InternalAction action) throws Exception
  {
    String name = this.importer.architecture.getModuleName(module);
    // The failure probability comes from the architecture parameters of the module, not from the
    // measurements file.
    double failureProbability = this.importer.architecture.getParameterFailureProbability(module);
    
    Object failureAnnotation = doubleToAnnotation(failureProbability);
    ActivityFailureProbability failure = factory.createActivityFailureProbability();
    setAnnotationValue(failure,failureAnnotation);
    failure.setAnnotationType(AnnotationType.REQUIREMENT);
    failure.setInternalAction(action);
    failure.setName("Failure"+name);
  }
  
  /**
   * Create annotations describing utilization of passive monitor resource within a component.
   * This method applies to components built in a way mocking real components within the ProtoCOM measuring environment.
   *
   * @param module an element of the RPG model to receive measurements for.
   * @param component an element of the target model to attach the annotation.
   * @param acquire an action acquiring the monitor resource.
   * @param release an action releasing the monitor resource.
   * @see Measurements Measurement Receiving Helper Class
   */
  protected void annotateActionMonitorResource(Element module, PrimitiveComponent component, AcquireAction acquire, ReleaseAction release)
  {
    String name = this.importer.architecture.getModuleName(module);
    // The component must already own at least one passive resource. Only the first is used, and an
    // empty list throws IndexOutOfBoundsException.
    PassiveResource monitor = component.getPassiveResources().get(0);
    
    PassiveResourceDemand acquireDemand = factory.createPassiveResourceDemand();
    acquireDemand.setAnnotationType(AnnotationType.REQUIREMENT);
    acquireDemand.setPassiveResource(monitor);
    acquireDemand.setPassiveAction(acquire);
    acquireDemand.setName("Acquire"+name);
    
    // Acquire and release refer to the same resource and differ only in their action and name
    // prefix.
    PassiveResourceDemand releaseDemand = factory.createPassiveResourceDemand();
    releaseDemand.setAnnotationType(AnnotationType.REQUIREMENT);
    releaseDemand.setPassiveResource(monitor);
    releaseDemand.setPassiveAction(release);
    releaseDemand.setName("Release"+name);    
  }
  
  /**
   * Create annotations describing utilization of passive monitor resource within a component.
   * This method applies to components built in a way mocking real components within the ProtoCOM measuring environment.
   *
   * @param component an element of the target model to attach the annotation.
   * @param acquire an action acquiring the monitor resource.
   * @param release an action releasing the monitor resource.
   * @see Measurements Measurement Receiving Helper Class
   */  
  protected void annotateActionThreadPoolResource(PrimitiveComponent component, AcquireAction acquire, ReleaseAction release)
  {
    PassiveResource monitor = component.getPassiveResources().get(0);
    
    PassiveResourceDemand acquireDemand = factory.createPassiveResourceDemand();
    acquireDemand.setAnnotationType(AnnotationType.REQUIREMENT);
    acquireDemand.setPassiveResource(monitor);
    acquireDemand.setPassiveAction(acquire);
    // These names carry no module suffix, so every call produces annotations named exactly
    // "Acquire" and "Release".
    acquireDemand.setName("Acquire");
    
    PassiveResourceDemand releaseDemand = factory.createPassiveResourceDemand();
    releaseDemand.setAnnotationType(AnnotationType.REQUIREMENT);
    releaseDemand.setPassiveResource(monitor);
    releaseDemand.setPassiveAction(release);
    releaseDemand.setName("Release");        
  }
  
  /**
   * Create an annotation object describing the number of iterations of a given RPG loop.
   * 
   * @param module an element of the RPG model.
   * @param action an element of the target model to attach the annotation.
   * @see Architecture Architecture Helper Class
   */  
  protected void annotateLoopCount(Element module, LoopAction action) throws Exception
  {
    String name = this.importer.architecture.getModuleName(module);
    Architecture.Parameter valueParameter = this.importer.architecture.getParameterLoopCount(module);
    
    Object valueAnnotationReal = parameterToAnnotation(valueParameter);
    // Loop counts must be whole numbers, so constants are rounded and distributions are wrapped in
    // Round.
    Object valueAnnotationInteger = roundAnnotationValue(valueAnnotationReal);
    
    LoopCount count = factory.createLoopCount();
    setAnnotationValue(count,valueAnnotationInteger);
    count.setAnnotationType(AnnotationType.REQUIREMENT);
    count.setLoopAction(action);
    count.setName("Count"+name);
  }
  
  /**
   * Create an annotation describing a probability of switch cases within a branch condition.
   *
   * @param module an element of the source RPG model.
   * @param branchTransition a corresponding element of the target model to attach the annotation description.
   * @param branchCount the number of condition cases as retrieved from RPG model.
   * @see Architecture Architecture Helper Class
   */
  protected void annotateBranchTransitionProbability(Element module, ProbabilisticBranchTransition branchTransition, int branchCount) throws Exception
  {
    String name = this.importer.architecture.getModuleName(module);
    // Every case gets the same probability, so 4 branches give 0.25 each. This method annotates
    // one transition, and all transitions of a branch together sum to 1. A branchCount of 0 gives
    // Infinity.
    double branchProbability = 1.0 / branchCount;
    
    Object branchAnnotation = doubleToAnnotation(branchProbability);
    BranchProbability branch = factory.createBranchProbability();
    setAnnotationValue(branch,branchAnnotation);
    branch.setAnnotationType(AnnotationType.REQUIREMENT);
    branch.setProbabilisticBranchTransition(branchTransition);
    branch.setName("Branch"+name);
  }
}
