/*
 * Feeds lines of four semicolon-separated fields, such as m;shared;threadtime;30, to Measurements
 * and checks the values it derives. Global averages, synchronization flags, failure probabilities
 * and timings are read per module name, with the timing line chosen by the shared or isolated
 * setting. Malformed lines are rejected, and with random values no file is read at all.
 */
package eu.mirinor.transformations.rpg2sam.rpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import eu.mirinor.transformations.rpg2sam.ide.Configuration;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MeasurementsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * app lines are global; m has two synchronized values, both timing kinds and result counts
	 * summing to 100, while n has only a synchronized 0.
	 */
	private static final String LINES = "app;config;client-count;4\napp;config;client-count;6\n"
			+ "m;config;synchronized;0\nm;config;synchronized;1\nn;config;synchronized;0\n"
			+ "m;shared;threadtime;30\nm;isolated;monotonic;10\nm;isolated;monotonic;20\n"
			+ "m;shared;result-ok-count;90\nm;shared;result-error-latent-count;5\nm;shared;result-error-effective-count;5\n";

	/**
	 * Only the value and timing selections are set; everything else in the configuration keeps its
	 * defaults.
	 */
	private Measurements read(String content, Configuration.ValueSourceSelection values,
			Configuration.TimingSourceSelection timing) throws Exception {
		File file = folder.newFile();
		Files.write(file.toPath(), content.getBytes("UTF-8"));
		Configuration configuration = new Configuration();
		configuration.valueSourceSelection = values;
		configuration.timingSourceSelection = timing;
		return new Measurements(file.getPath(), configuration);
	}

	@Test
	public void measuredValuesAreGatheredByLocation() throws Exception {
		Measurements measurements = read(LINES, Configuration.ValueSourceSelection.USE_MEASURED,
				Configuration.TimingSourceSelection.USE_ISOLATED);
		// (4 + 6) / 2 = 5.
		assertEquals(5.0, measurements.getGlobalAverage("client-count"), 0);
		// m has a 1 among its synchronized values and counts as synchronized; n has only 0.
		assertTrue(measurements.getMeasurementSynchronization("m"));
		assertFalse(measurements.getMeasurementSynchronization("n"));
		// 5 effective errors out of 90 + 5 + 5 = 100 results; the 5 latent errors do not count as
		// failures.
		assertEquals(0.05, measurements.getMeasurementFailureProbability("m"), 1e-12);
		// Isolated timing reads the monotonic values, shared timing the thread times
		assertEquals(2, measurements.getMeasurementTiming("m").count);
		assertEquals(30.0, measurements.getMeasurementTiming("m").sum, 0);
		Measurements shared = read(LINES, Configuration.ValueSourceSelection.USE_MEASURED,
				Configuration.TimingSourceSelection.USE_SHARED);
		// The single threadtime line of m, 30.
		assertEquals(30.0, shared.getMeasurementTiming("m").values[0], 0);
		try {
			// n has no shared threadtime line, so the lookup throws and names the key it wanted.
			shared.getMeasurementTiming("n");
			fail();
		} catch (Exception e) {
			assertEquals("Missing measurement: n;shared;threadtime.", e.getMessage());
		}
	}

	@Test
	public void aLineWithoutFourFieldsIsRejected() throws Exception {
		try {
			// The appended line has only three fields.
			read(LINES + "m;shared;threadtime\n", Configuration.ValueSourceSelection.USE_MEASURED,
					Configuration.TimingSourceSelection.USE_SHARED);
			fail();
		} catch (Exception e) {
			assertEquals("Invalid measurement format.", e.getMessage());
		}
	}

	@Test
	public void randomValuesNeedNoFile() throws Exception {
		Configuration configuration = new Configuration();
		configuration.valueSourceSelection = Configuration.ValueSourceSelection.USE_RANDOM;
		configuration.timingSourceSelection = Configuration.TimingSourceSelection.USE_SHARED;
		// The file does not exist, yet the constructor succeeds because values are random.
		Measurements measurements = new Measurements(new File(folder.getRoot(), "absent").getPath(), configuration);
		Measurements.Measurement timing = measurements.getMeasurementTiming("any");
		// 100 random timing values, each in [0, 1), for any module name.
		assertEquals(100, timing.count);
		for (int i = 0; i < timing.count; ++i) {
			assertTrue(timing.values[i] >= 0 && timing.values[i] < 1);
		}
	}
}
