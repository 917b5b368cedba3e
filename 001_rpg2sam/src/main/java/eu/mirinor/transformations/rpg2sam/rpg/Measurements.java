package eu.mirinor.transformations.rpg2sam.rpg;

import eu.mirinor.transformations.rpg2sam.ide.Configuration;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
  * A helper class to read and process ProtoCOM measurements.
  * 
  * @param configuration A structure holding the configuration of the transformation.
  * @see ide.Configuration Configuration Structure
  */
public class Measurements
{
  /**
   * A structure to hold one measured value from ProtoCOM.
   */  
  public static class Measurement
  {
    /**
     * The number of samples.
     */
    public int count;
    /** 
     * The sum of all samples.
     */
    public double sum;
    /**
     * An array of all samples.
     */   
    public double[] values;
    
    /**
     * A new Measurement has count 0, sum 0 and room for RPG_MEASUREMENT_INCREMENTS samples before
     * it first has to grow.
     */
    public Measurement()
    {
      count = 0;
      sum = 0;
      this.values = new double[RPG_MEASUREMENT_INCREMENTS];
    }
    
    public void add(double value)
    {
      // The array grows by RPG_MEASUREMENT_INCREMENTS slots, and only when full, so the 11th add
      // raises capacity from 10 to 20. Only the first count entries hold samples.
      if (values.length == count) values = Arrays.copyOf(values, values.length+RPG_MEASUREMENT_INCREMENTS);
      values[count] = value;
      // Stops count before incrementing it would wrap past Integer.MAX_VALUE into negative
      // numbers.
      if (count == Integer.MAX_VALUE) throw new AssertionError("Too many measurements.");
      
      ++count;
      // Keeping a running total lets averages be computed without another pass over values.
      sum += value;
    }
  }
  
  /**
   * A structure to identify one ProtoCOM measurement.
   */    
  private static class Location
  {
    public String module;
    public String context;
    public String attribute;
    /**
     * The sum of the three string hashes stays consistent with equals. Locations holding the same
     * strings in another order hash alike, but equals still tells them apart. All three fields
     * must be non-null.
     */
    public int hashCode()
    {
      return this.module.hashCode() + this.context.hashCode() + this.attribute.hashCode();  
    }
    public boolean equals(Object objectRaw)
    {
      if (objectRaw instanceof Location)
      {
        Location objectLocation = (Location)objectRaw;
        
        if (this.module.equals(objectLocation.module) == false) return false;
        if (this.context.equals(objectLocation.context) == false) return false;
        if (this.attribute.equals(objectLocation.attribute) == false) return false;
        return true;
      }
      else
        return false;        
    }
    
    public Location(String module, String context, String attribute)
    {
      this.module = module;
      this.context = context;
      this.attribute = attribute;
    }
  }
  
  
  /** 
   * A structure to hold transformation configuration.
   * @see ide.Configuration Configuration Structure
   */
  private final Configuration configuration;
  /**
   * A measurement context selected based on the transformation options.
   */
  private String timingContext;
  /**
   * A measurement attribute selected based on the transformation options.
   */
  private String timingAttribute;
  /**
   * A random values generator.
   */
  private Random random;
  /**
   * A set of values measured with ProtoCOM.
   */  
  private Map<Location,Measurement> values;
  
  /** 
   * The frequency to be assumed for the time service on the ProtoCOM measurement platform.
   */  
  public static final int RPG_MEASUREMENT_FREQUENCY = 1000000000;
  /**
   * The attribute name for values describing the number of CPU cores of the ProtoCOM measurement platform.
   */
  public static final String RPG_MEASUREMENT_ATTRIBUTE_CORES = "cores-count";
  /**
   * The attribute name for values configured during the ProtoCOM measurements for the total number of clients.
   */
  public static final String RPG_MEASUREMENT_ATTRIBUTE_CLIENTS = "client-count";
  /**
   * The attribute name for values configured during the ProtoCOM measurements for the total number of threads.
   */
  public static final String RPG_MEASUREMENT_ATTRIBUTE_THREADS = "thread-count";
  /**
   * The attribute name for values configured during the ProtoCOM measurements for the client thinking times.
   */
  public static final String RPG_MEASUREMENT_ATTRIBUTE_THINKTIME = "client-wait-time-usec-ex";  
  
  /**
   * The number of random values to generate as substitutes for the ProtoCOM measurements.
   */  
  private static final int RPG_MEASUREMENT_VALUES = 100;
  /**
   * The increment size used when resizing the measurements array.
   */   
  private static final int RPG_MEASUREMENT_INCREMENTS = 10;
  /**
   * The name of a special module, whose values apply to the entire measured system.
   */   
  private static final String RPG_MEASUREMENT_MODULE_GLOBAL = "app";
  /**
   * The context of measurements returning all of the application configuration properties.
   */  
  private static final String RPG_MEASUREMENT_CONTEXT_CONFIG = "config";
  /**
   * The context of measurements with results shared by all threads, as measured by ProtoCOM.
   */  
  private static final String RPG_MEASUREMENT_CONTEXT_SHARED = "shared";
  /**
   * The context of measurements with results taken exclusivly, as measured by ProtoCOM.
   */   
  private static final String RPG_MEASUREMENT_CONTEXT_ISOLATED = "isolated";
  /**
   * The attribute name for values using the monotonic measurement source.
   */
  private static final String RPG_MEASUREMENT_ATTRIBUTE_REALTIME = "monotonic";
  /**
   * The attribute name for values using the threadtime measurement source.
   */  
  private static final String RPG_MEASUREMENT_ATTRIBUTE_THREADTIME = "threadtime";
  /** 
   * The attribute name for values denoting if measured operations were synchronized.
   */
  private static final String RPG_MEASUREMENT_ATTRIBUTE_SYNCHRONIZED = "synchronized";
  /**
   * The attribute name for values describing correct calls.
   */
  private static final String RPG_MEASUREMENT_ATTRIBUTE_RESULT_OK = "result-ok-count";
  /**
   * The attribute name for values describing ignored bad calls.
   */
  private static final String RPG_MEASUREMENT_ATTRIBUTE_RESULT_ERROR_LATENT = "result-error-latent-count";
  /**
   * The attribute name for values describing passed bad calls.
   */
  private static final String RPG_MEASUREMENT_ATTRIBUTE_RESULT_ERROR_EFFECTIVE = "result-error-effective-count";
  
  /** 
   * Read values measured with ProtoCOM measurements.
   * The values can be retrieved from the file system or randomly generated.
   * The measurements model used during the transformation is selected with the 'configuration' field.
   *
   * @param file the file to read measurements from when measured values are selected.
   * @param configurationContext The structure holding configuration of this transformation.
   * @see ide.Configuration Configuration Structure
   */
  public Measurements(String file, Configuration configurationContext) throws Exception
  {
    // Must be assigned before the switches below, which read the selections from it.
    this.configuration = configurationContext;
    
    // The timing source picks the context and attribute that getMeasurementTiming reads. Shared
    // uses the threadtime values and isolated uses the monotonic ones.
    switch (this.configuration.timingSourceSelection)
    {
      case USE_SHARED: this.timingContext = RPG_MEASUREMENT_CONTEXT_SHARED;
                       this.timingAttribute = RPG_MEASUREMENT_ATTRIBUTE_THREADTIME;
                       break;
      case USE_ISOLATED: this.timingContext = RPG_MEASUREMENT_CONTEXT_ISOLATED;
                         this.timingAttribute = RPG_MEASUREMENT_ATTRIBUTE_REALTIME;
                         break;
      default: throw new AssertionError("Unexpected measurement source selection value.");
    }
    
    // Exactly one of values and random gets set here. getMeasurement tests values for null to tell
    // random mode from measured mode.
    switch (this.configuration.valueSourceSelection)
    {
      case USE_RANDOM: { this.random = new Random();
      break; }
      case USE_MEASURED:
      {
        this.values = new HashMap<Location,Measurement>();
        
        BufferedReader measurements = new BufferedReader(new FileReader(file));
        try
        {
          while (true)
          {
            String record = measurements.readLine();
            if (record == null) break;
          
            // Each line must read module;context;attribute;value. split drops trailing empty
            // strings, so a blank line, a line ending in an empty field or a line with extra
            // separators is rejected.
            String[] fields = record.split(";");
            if (fields.length != 4) throw new Exception("Invalid measurement format.");

            String module = fields[0];
            String context = fields[1];      
            String attribute = fields[2];
            // A non-numeric value throws NumberFormatException and aborts the whole read.
            double value = Double.parseDouble(fields[3]);
          
            Location location = new Location(module,context,attribute);
            // Repeated lines for one location add samples to a single Measurement. For example,
            // "app;config;client-count;4" followed by "app;config;client-count;6" gives count 2 and
            // sum 10.
            if (this.values.containsKey(location) == false) this.values.put(location,new Measurement());
            Measurement measurement = this.values.get(location);
            measurement.add(value);
          }
        }
        finally
        {
          measurements.close();
        }
      break; }
      default: throw new AssertionError("Unexpected timing source selection value.");
    }
  }
  
  /** 
   * Read measurement specific to a given performance context.
   * 
   * @param module a name of the module to receive measurements from.
   * @param context the type of context to get the measured attribute from.
   * @param attribute the type of the attribute representing performance measurements.
   * @return A Measurement structure holding the measured values complained with the characterized performance contexts.
   * @see #Measurement Measured Value Structure
   */  
  private Measurement getMeasurement(String module, String context, String attribute) throws Exception
  {
    Measurement measurement;    
   
    // Random mode ignores the location and builds a new sample of 100 values in [0,1) on every
    // call. Two calls for the same module therefore differ, and no location is ever missing.
    if (this.values == null)
    {
      measurement = new Measurement();
      for (int i=0;i<RPG_MEASUREMENT_VALUES;++i) measurement.add(Math.abs(this.random.nextDouble()));
    }
    else
    {
      Location location = new Location(module,context,attribute);
      measurement = this.values.get(location);
    }
    
    // Reachable only in measured mode, when the file had no line for this location.
    if (measurement == null) throw new Exception("Missing measurement: "+module+";"+context+";"+attribute+".");
    return measurement;
  }
  
  /** 
   * Read performance of a given module.
   *
   * @param module a name of the module to receive measurements from.
   * @return A set of measurements about the performance of the module given as the argument considering all of the recorded dependancies.
   * @see #Measurement Measured Value Structure
   * @see #getMeasurement(String,String,String) Retrieving Specific Measurement Value
   */
  public Measurement getMeasurementTiming(String module) throws Exception
  {
    return getMeasurement(module,this.timingContext,this.timingAttribute);
  }
  
  /**
   * Read failure probability of a given module.
   *
   * @param module a name of the module to receive measurements from.
   * @return A calculated probability value of failure of the module considering possibly recorded dependancies.
   * @see #getMeasurement(String,String,String) Retrieving Specific Measurement Value
   */
  public double getMeasurementFailureProbability(String module) throws Exception
  {
    // All three locations must exist in measured mode, or this throws.
    Measurement resultOk = getMeasurement(module,RPG_MEASUREMENT_CONTEXT_SHARED,RPG_MEASUREMENT_ATTRIBUTE_RESULT_OK);
    Measurement resultErrorLatent = getMeasurement(module,RPG_MEASUREMENT_CONTEXT_SHARED,RPG_MEASUREMENT_ATTRIBUTE_RESULT_ERROR_LATENT);
    Measurement resultErrorEffective = getMeasurement(module,RPG_MEASUREMENT_CONTEXT_SHARED,RPG_MEASUREMENT_ATTRIBUTE_RESULT_ERROR_EFFECTIVE);
    
    double resultCountNegative = resultErrorEffective.sum;
    double resultCountPositive = resultOk.sum + resultErrorLatent.sum;
    double resultCountTotal = resultCountNegative + resultCountPositive;
    
    // This is the share of calls with effective errors, and latent errors count as successful. For
    // example, ok 90, latent 5 and effective 5 give 5 / 100 = 0.05. If all three sums are 0 the
    // result is NaN.
    return resultCountNegative / resultCountTotal;
  }
  
  /**
   * Read information about synchronization of a given module.
   *
   * @param module a name of the module to receive measurements from.
   * @return A boolean value stating if the module requires synchronization.
   * @see #getMeasurement(String,String,String) Retrieving Specific Measurement Value
   */
  public boolean getMeasurementSynchronization(String module) throws Exception
  {
    Measurement measurement = getMeasurement(module,RPG_MEASUREMENT_CONTEXT_CONFIG,RPG_MEASUREMENT_ATTRIBUTE_SYNCHRONIZED);
    // Any nonzero sample sum means synchronized, so samples 0, 0, 1 give true. In random mode the
    // result is true unless all 100 draws are 0.0.
    if (measurement.sum != 0)
      return true;
    else
      return false;
  }
  
  /**
   * Read a specific global property in the application configuration.
   *
   * @param property a name of the global property to receive measured values from.
   * @return the average of all the measurements regarding the global property given as the argument.
   * @see #getMeasurement(String,String,String) Retrieving Specific Measurement Value
   */  
  public double getGlobalAverage(String property) throws Exception
  {
    Measurement measurement = getMeasurement(Measurements.RPG_MEASUREMENT_MODULE_GLOBAL,Measurements.RPG_MEASUREMENT_CONTEXT_CONFIG,property);
    // count is at least 1 for any Measurement returned by getMeasurement, because a stored one
    // always got one add and a random one gets 100.
    double average = measurement.sum / measurement.count;
    return average;
  }
}
