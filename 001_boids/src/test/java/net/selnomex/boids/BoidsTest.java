/*
 * Drives the Boids applet end to end: each test builds the applet as a launcher would, fills the
 * control panel's text fields and clicks its buttons, then advances the simulation by calling the
 * controller's performUpdate directly. It then checks the boids, the rendered view, the reports
 * and the saved files. All work runs inside edt, so components are touched on the event thread and
 * the timer cannot interleave updates. init resets the CRParameters and Settings singletons before
 * each test, because they keep their values from earlier tests.
 */
package net.selnomex.boids;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

import net.selnomex.boids.model.Boid;
import net.selnomex.boids.view.ControlPanel;
import net.selnomex.creeper.CRController;
import net.selnomex.creeper.model.CRParameters;
import net.selnomex.creeper.report.CRTimeSeriesReport;
import net.selnomex.creeper.view.CROutputPopup;
import net.selnomex.creeper.vo.CRVector3d;

/**
 * Starts Boids as the launcher does and drives its updates without the timer. Each test runs on
 * the event thread, so the timer cannot update the world in between.
 */
class BoidsTest {

	private Boids applet;
	private CRController controller;

	/**
	 * Runs the body on the event thread and waits for it; any Throwable is caught there, kept in a
	 * one-element array (a lambda can only write through an effectively final local) and rethrown
	 * on the calling thread, so a failed assertion inside still fails the test.
	 */
	static void edt(Executable body_) throws Throwable {
		Throwable[] failure = new Throwable[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				body_.execute();
			} catch (Throwable t) {
				failure[0] = t;
			}
		});
		if (failure[0] != null) {
			throw failure[0];
		}
	}

	/**
	 * Depth-first search of the component tree: a component comes before its children, and
	 * siblings come in getComponents order. Indexes such as fields().get(1) therefore follow the
	 * layout order. The cast is backed by the isInstance check.
	 */
	@SuppressWarnings("unchecked")
	static <T extends Component> List<T> find(Container root_, Class<T> type_) {
		List<T> found = new ArrayList<T>();
		for (Component component : root_.getComponents()) {
			if (type_.isInstance(component)) {
				found.add((T) component);
			}
			if (component instanceof Container) {
				found.addAll(find((Container) component, type_));
			}
		}
		return found;
	}

	/**
	 * Text of the first JTextArea under root_; get(0) throws when there is none.
	 */
	static String text(Container root_) {
		return find(root_, JTextArea.class).get(0).getText();
	}

	/**
	 * JUnit injects a new temporary folder for each test; init points the report folder here.
	 */
	@TempDir
	File reportFolder;

	@BeforeEach
	void init() throws Throwable {
		// One run per start, random movement on and the request accumulator in use, whatever an
		// earlier test left behind.
		CRParameters.getSingleton().reportFolderName = reportFolder.getPath();
		CRParameters.getSingleton().numOfRuns = 1;
		Settings.getSingleton().setAddRandomMovement(true);
		Settings.getSingleton().useRequestAccumulator = true;
		// The controller is read back from CRParameters after init, so init must register it
		// there.
		edt(() -> {
			applet = new Boids();
			applet.init();
			applet.start();
			controller = CRParameters.getSingleton().getController();
		});
	}

	private AbstractButton button(String text_) {
		// Matches the exact text of any AbstractButton, check boxes included; get() throws
		// NoSuchElementException when no button has that text.
		return find(applet, AbstractButton.class).stream().filter(b -> b.getText().equals(text_)).findFirst().get();
	}

	private List<JTextField> fields() {
		return find(applet, JTextField.class);
	}

	/**
	 * By tree order, field 0 is the trial duration and field 1 the boid count; their defaults are
	 * 600 and 20.
	 */
	private void start(String boids_, String trialDuration_) {
		fields().get(0).setText(trialDuration_);
		fields().get(1).setText(boids_);
		button("Start").doClick();
	}

	private List<Boid> boids() {
		// Casts every dynamic model to Boid; any other model in the world would throw
		// ClassCastException.
		return controller.getWorld().getDynamicModels().stream().map(m -> (Boid) m).collect(Collectors.toList());
	}

	private void update(int times_) {
		for (int i = 0; i < times_; i++) {
			// Each update must return true, so the test fails if the run ends early.
			assertTrue(controller.performUpdate());
		}
	}

	private void runToEnd() {
		while (controller.performUpdate()) {
		}
	}

	private int greenPixels() {
		// Paints the view into an off-screen 650 x 650 image, with the renderer sized to match. It
		// then counts pixels whose RGB, with the alpha bits masked off, is exactly 0x20c020.
		BufferedImage image = new BufferedImage(650, 650, BufferedImage.TYPE_INT_RGB);
		controller.getRenderer().setSize(650, 650);
		controller.getRenderer().paint(image.getGraphics());
		int count = 0;
		for (int x = 0; x < 650; x++) {
			for (int y = 0; y < 650; y++) {
				count += (image.getRGB(x, y) & 0xffffff) == 0x20c020 ? 1 : 0;
			}
		}
		return count;
	}

	@Test
	void opensWorldViewBesideControlPanel() throws Throwable {
		edt(() -> {
			assertEquals(new Dimension(1170, 670), applet.getSize());
			assertEquals(new Dimension(650, 650), controller.getRenderer().getPreferredSize());
			assertEquals(List.of("600", "20"), fields().stream().map(JTextField::getText).collect(Collectors.toList()));
			for (String text : List.of("Start", "Help", "Output", "Add random movement", "Use request accumulator")) {
				assertTrue(button(text).isVisible());
			}
			// One slider for the random movement frequency and one for its mean length, as
			// slidersSetNAndM shows.
			assertEquals(2, find(applet, JSlider.class).size());
		});
	}

	@Test
	void helpShowsTheHelpText() throws Throwable {
		edt(() -> {
			button("Help").doClick();
			ControlPanel controlPanel = find(applet, ControlPanel.class).get(0);
			assertTrue(controlPanel.getHelpPopup().isVisible());
			assertTrue(text(controlPanel.getHelpPopup()).contains("B O I D S   W I T H   R A N D O M   M O V E M E N T"));
			controlPanel.getHelpPopup().dispose();
		});
	}

	@Test
	void startCreatesFlyingBoidsThatWrapAroundTheEdges() throws Throwable {
		edt(() -> {
			start("20", "5");
			assertEquals(20, boids().size());
			// New vectors hold the old positions, because the update moves the vector that
			// getPosition returns; the tests place boids by writing into that same vector.
			List<CRVector3d> before = boids().stream().map(b -> new CRVector3d(b.getPosition())).collect(Collectors.toList());
			update(1);
			for (int i = 0; i < 20; i++) {
				assertTrue(CRVector3d.subtractVectors(boids().get(i).getPosition(), before.get(i)).getMagnitude() > 0);
			}

			// A second start replaces the run. Heading 90 points along +x with thrust 1, so x goes
			// from 649.5 to 650.5 and wraps to 0.5.
			start("1", "5");
			Boid boid = boids().get(0);
			boid.getPosition().x = 649.5;
			boid.setRotation(90);
			boid.setThrustForce(1);
			update(1);
			assertEquals(0.5, boid.getPosition().x, 1e-9);
			runToEnd();
		});
	}

	@Test
	void boidsGatherAndAlign() throws Throwable {
		edt(() -> {
			// init turned random movement on, so this click turns it off and steering then depends
			// only on the two boids.
			button("Add random movement").doClick();
			start("2", "50");
			Boid a = boids().get(0);
			Boid b = boids().get(1);
			// The two boids start 80 apart with headings 0 and 30; after 330 updates they must be
			// closer than 60, with headings within 15 degrees.
			a.getPosition().x = 300;
			a.getPosition().y = 300;
			a.setRotation(0);
			b.getPosition().x = 380;
			b.getPosition().y = 300;
			b.setRotation(30);
			a.setThrustForce(0.5);
			b.setThrustForce(0.5);
			update(330);
			CRVector3d va = a.getVelocity();
			CRVector3d vb = b.getVelocity();
			// Once both vectors are unit length, their dot product is the cosine of the angle
			// between them.
			va.normalize();
			vb.normalize();
			assertTrue(CRVector3d.subtractVectors(a.getPosition(), b.getPosition()).getMagnitude() < 60);
			assertTrue(Math.toDegrees(Math.acos(CRVector3d.dotProduct(va, vb))) < 15);
			runToEnd();
		});
	}

	@Test
	void randomMovementShowsGreenUntilUncheckedWhichResetsTheFactors() throws Throwable {
		edt(() -> {
			start("20", "100");
			int green = 0;
			// Random movement is on from init; the loop checks the view every 10 updates, for at
			// most 500 updates, until the colour appears.
			for (int i = 0; i < 50 && green == 0; i++) {
				update(10);
				green = greenPixels();
			}
			assertTrue(green > 0);

			// A cohesion factor other than the default shows that unchecking resets it to 0.2 and
			// sets the random factor to 0.
			Settings.getSingleton().cohesionFactor = 9;
			button("Add random movement").doClick();
			assertFalse(Settings.getSingleton().getAddRandomMovement());
			assertEquals(0, Settings.getSingleton().randomMovementFactor);
			assertEquals(0.2, Settings.getSingleton().cohesionFactor);
			// One update after unchecking, so the view shows the new state.
			update(1);
			assertEquals(0, greenPixels());
			runToEnd();
		});
	}

	/**
	 * Boid 0 with boid 1 twenty units to its right: separation asks -0.025, cohesion 0.005 times
	 * its factor.
	 * @return boid 0's angle change in its first update
	 */
	private double angleChange(double separationFactor_, double cohesionFactor_) {
		// The factors are set after the run starts and before its first update.
		start("2", "1");
		Settings.getSingleton().separationFactor = separationFactor_;
		Settings.getSingleton().cohesionFactor = cohesionFactor_;
		for (Boid boid : boids()) {
			boid.getPosition().y = 300;
			boid.setRotation(0);
		}
		boids().get(0).getPosition().x = 300;
		boids().get(1).getPosition().x = 320;
		update(1);
		// With one update recorded, the mean of variable 0 is boid 0's single angle change.
		double change = ((CRTimeSeriesReport) controller.getReportController().getReport("Boid angle change")).getVariableMean(0, null);
		runToEnd();
		return change;
	}

	@Test
	void requestAccumulatorTrimsWhileTheOtherBranchClamps() throws Throwable {
		edt(() -> {
			button("Add random movement").doClick();
			// The accumulator keeps separation whole and trims cohesion to what is left.
			assertEquals(-3.6, angleChange(1, 5), 1e-9);
			// With separation factor 2 and no cohesion, the request alone reaches the 5.4-degree
			// limit, so both branches give -5.4.
			assertEquals(-5.4, angleChange(2, 0), 1e-9);
			button("Use request accumulator").doClick();
			assertFalse(Settings.getSingleton().useRequestAccumulator);
			// The sum is taken as it is: the two cancel out.
			assertEquals(0, angleChange(1, 5), 1e-9);
			assertEquals(-5.4, angleChange(2, 0), 1e-9);
		});
	}

	/**
	 * Writes straight into the boid's live position vector, then sets heading and thrust.
	 */
	private static void place(Boid boid_, double x_, double y_, double rotation_, double thrustForce_) {
		boid_.getPosition().x = x_;
		boid_.getPosition().y = y_;
		boid_.setRotation(rotation_);
		boid_.setThrustForce(thrustForce_);
	}

	@Test
	void speedIsTheVelocityLengthWhateverTheHeading() throws Throwable {
		edt(() -> {
			button("Add random movement").doClick();
			// Out of each other's view, equally fast upwards and to the right.
			start("2", "1");
			// The two boids are 300 apart on each axis, with headings 0 and 90. Their velocities
			// lie on different axes but have equal length, so the standard deviation is 0 only
			// when speed is the full vector length.
			place(boids().get(0), 100, 100, 0, 0.5);
			place(boids().get(1), 400, 400, 90, 0.5);
			update(1);
			assertEquals(0, ((CRTimeSeriesReport) controller.getReportController().getReport("Standard deviation of speed")).getVariableMean(0, null), 1e-12);
			runToEnd();
		});
	}

	@Test
	void slidersSetNAndM() throws Throwable {
		edt(() -> {
			// setValue fires the sliders' listeners at once, so Settings changes before the
			// asserts.
			find(applet, JSlider.class).get(0).setValue(40);
			find(applet, JSlider.class).get(1).setValue(3);
			assertEquals(40, Settings.getSingleton().randomMovementFrequency);
			assertEquals(3, Settings.getSingleton().randomMovementLengthMean);
		});
	}

	@Test
	void outputShowsTheLatestSteeringLines() throws Throwable {
		edt(() -> {
			start("20", "100");
			// After 50 updates with 20 boids, the output must hold more than 20 lines and at most
			// 300. Its last line is a number followed by the SEP, ALI, COH and RAN parts.
			update(50);
			button("Output").doClick();
			assertTrue(CROutputPopup.getSingleton().isVisible());
			String[] lines = text(CROutputPopup.getSingleton()).split("\n");
			assertTrue(lines.length > 20 && lines.length <= 300);
			assertTrue(lines[lines.length - 1].matches("\\d+  SEP:.* ALI:.* COH:.* RAN:.*"));
			CROutputPopup.getSingleton().dispose();
			runToEnd();
		});
	}

	@Test
	void everyUpdateFeedsTheReportsAndTheRunEnds() throws Throwable {
		edt(() -> {
			// Here a trial of duration 3 allows 29 successful updates; the 30th call returns
			// false.
			start("20", "3");
			update(20);
			for (String name : List.of("Percentage of collisions", "Standard deviation of heading", "Standard deviation of speed")) {
				assertFalse(Double.isNaN(((CRTimeSeriesReport) controller.getReportController().getReport(name)).getVariableMean(0, null)));
			}
			// Ids 0 to 9 have their own series, and no boid's angle change may pass 5.4 degrees,
			// plus a rounding margin.
			for (int id = 0; id < 10; id++) {
				double angle = ((CRTimeSeriesReport) controller.getReportController().getReport("Boid angle change")).getVariableMean(id, null);
				assertTrue(Math.abs(angle) <= 5.4 + 1e-9);
				assertFalse(Double.isNaN(((CRTimeSeriesReport) controller.getReportController().getReport("Boid speed change")).getVariableMean(id, null)));
			}
			update(9);
			assertFalse(controller.performUpdate());
		});
	}

	@Test
	void nonNumericBoidCountDoesNotStart() throws Throwable {
		edt(() -> {
			start("5", "1");
			runToEnd();
			// A non-numeric count makes Start begin no run, and a valid start afterwards still
			// works.
			fields().get(1).setText("abc");
			button("Start").doClick();
			assertFalse(controller.performUpdate());
			start("5", "1");
			assertEquals(5, boids().size());
			runToEnd();
		});
	}

	/** @return the saved "Overal report.csv" as header and rows, each a map from column to value */
	private List<java.util.Map<String, Double>> csvRows() throws Exception {
		List<String> lines = Files.readAllLines(new File(reportFolder, "Overal report.csv").toPath());
		// The header must match expectedColumns exactly. Each later line becomes a column-to-value
		// map, and parseDouble reads a "NaN" cell as NaN.
		List<String> header = List.of(lines.get(0).split(","));
		assertEquals(expectedColumns(), header);
		List<java.util.Map<String, Double>> rows = new ArrayList<java.util.Map<String, Double>>();
		for (String line : lines.subList(1, lines.size())) {
			String[] values = line.split(",");
			java.util.Map<String, Double> row = new java.util.HashMap<String, Double>();
			for (int i = 0; i < header.size(); i++) {
				row.put(header.get(i), Double.parseDouble(values[i]));
			}
			rows.add(row);
		}
		return rows;
	}

	/**
	 * For each family there is an overall column, then 20 windows of 30 time units: k = 0 gives
	 * "0-30", k = 1 gives "31-60" and k = 19 gives "571-600". One "Final speed mean" column closes
	 * the list, 64 columns in all.
	 */
	private static List<String> expectedColumns() {
		List<String> columns = new ArrayList<String>();
		for (String family : List.of("Col mean", "Rot std mean", "Speed std mean")) {
			columns.add(family);
			for (int k = 0; k < 20; k++) {
				columns.add(family + " " + (k == 0 ? 0 : 30 * k + 1) + "-" + 30 * (k + 1));
			}
		}
		columns.add("Final speed mean");
		return columns;
	}

	/**
	 * Each chart is saved as "<name> - run <n>.png".
	 */
	private static final List<String> CHARTS = List.of("Percentage of collisions", "Standard deviation of heading",
			"Standard deviation of speed", "Boid angle change", "Boid speed change");

	@Test
	void runEndSavesTheChartsAndTheMeansRow() throws Throwable {
		edt(() -> {
			start("20", "600");
			runToEnd();
			for (String chart : CHARTS) {
				BufferedImage image = ImageIO.read(new File(reportFolder, chart + " - run 0.png"));
				// 1000 x 500 is the size the chart images are saved at.
				assertEquals(1000, image.getWidth());
				assertEquals(500, image.getHeight());
			}
			List<java.util.Map<String, Double>> rows = csvRows();
			assertEquals(1, rows.size());
			java.util.Map<String, Double> row = rows.get(0);
			// Times run 0..599: the first window holds 31 points, the last 29, the others 30.
			for (String family : List.of("Col mean", "Rot std mean", "Speed std mean")) {
				double sum = 0;
				for (int k = 0; k < 20; k++) {
					// Window k sits at the family's index + 1 + k. Multiplying each window mean by
					// its point count and dividing by all 600 points must give back the family
					// mean.
					sum += row.get(expectedColumns().get(expectedColumns().indexOf(family) + 1 + k)) * (k == 0 ? 31 : k == 19 ? 29 : 30);
				}
				assertEquals(row.get(family), sum / 600, 1e-9);
			}
			assertTrue(row.get("Col mean") >= 0 && row.get("Col mean") <= 1);
			// The final speed mean is the average velocity length of the boids when the run ends.
			assertEquals(boids().stream().mapToDouble(b -> b.getVelocity().getMagnitude()).average().getAsDouble(), row.get("Final speed mean"), 1e-9);
		});
	}

	@Test
	void windowsIncludeBothBoundsAndEachRunMeansItsOwnData() throws Throwable {
		edt(() -> {
			CRParameters.getSingleton().numOfRuns = 2;
			// One boid never collides, so every recorded collision value is 0 but the added ones.
			start("1", "40");
			// The same report object is kept, so values added to it between updates count in run
			// 0.
			CRTimeSeriesReport collisions = (CRTimeSeriesReport) controller.getReportController().getReport("Percentage of collisions");
			update(300);
			collisions.addValue(11, 0);
			update(10);
			collisions.addValue(11, 0);
			runToEnd();
			List<java.util.Map<String, Double>> rows = csvRows();
			assertEquals(2, rows.size());
			// Each added value contributes 1 to its window. Run 0 has 2 over all 40 points, 1 over
			// the 31 points of window 0-30 and 1 over the 9 points (31 to 39) of window 31-60.
			// Window 61-90 holds no points, so its mean is NaN. Run 1 gets no added values, so its
			// means are 0.
			assertEquals(2.0 / 40, rows.get(0).get("Col mean"), 1e-12);
			assertEquals(1.0 / 31, rows.get(0).get("Col mean 0-30"), 1e-12);
			assertEquals(1.0 / 9, rows.get(0).get("Col mean 31-60"), 1e-12);
			assertTrue(rows.get(0).get("Col mean 61-90").isNaN());
			assertEquals(0, rows.get(1).get("Col mean"));
			assertEquals(0, rows.get(1).get("Col mean 0-30"));
			for (String chart : CHARTS) {
				assertTrue(new File(reportFolder, chart + " - run 1.png").isFile());
			}
		});
	}
}
