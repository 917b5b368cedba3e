package eu.mirinor.transformations.rpg2sam.ide;

/** Import configuration, set according to user selected preferences within the wizard dialog */
public class Configuration {
	/**
	 * Chooses where the imported values come from: generated from model profiles or read from
	 * measurement results.
	 */
	public static enum ValueSourceSelection {
		USE_RANDOM,	// Random values: generate random values based on profiles taken from the model
		USE_MEASURED; // Measured values: read values from measurement results included in the model
	}

	/**
	 * Chooses which measured context the timing values are read from.
	 */
	public static enum TimingSourceSelection {
		USE_SHARED,		// Shared context values: read values from the measured activities with the shared context
		USE_ISOLATED; // Isolated context values: read values from measured activities in an isolated context
	}

	/**
	 * Chooses whether annotations carry only means or also data from measured distributions.
	 */
	public static enum MeasurementAnnotationSelection {
		USE_MEANS, // Add only means as calls and resources annotations
		USE_DISTRIBUTIONS; // Read additional information from measured distributions, which will be attached to calls and resources annotations
	}

	/** A value selected via the user dialog. This determines whether random values or measured values should be used */
	public ValueSourceSelection valueSourceSelection;

	/** A value selected via the user dialog. This determines whether the timing information is read from values with a shared context values */
	public TimingSourceSelection timingSourceSelection;

	/** A value selected via the user dialog. This determines whether distributions should be used in the resulting annotations */
	public MeasurementAnnotationSelection measurementAnnotationSelection;
	
	/** A value indicating the maximum traversal depth, which is applied using the user-provided configuration */
	public int maximumDepth;
}
