/*
 * Drives the RobotForaging applet end to end on the event thread. init turns B-Swarm on, builds
 * the applet and sends reports to a fresh temporary folder; tests then fill the text fields, click
 * buttons and advance the world by calling performUpdate directly. pixels paints the renderer into
 * an image and finds one exact colour, which baseOnScreen and the overlay test use to find what is
 * drawn.
 */
package net.selnomex.robotForaging;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jfree.data.Range;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

import net.selnomex.creeper.CRController;
import net.selnomex.creeper.model.CRParameters;
import net.selnomex.creeper.report.CRTimeSeriesReport;
import net.selnomex.robotForaging.model.Deposit;
import net.selnomex.robotForaging.model.Parameters;
import net.selnomex.robotForaging.model.Settings;
import net.selnomex.robotForaging.model.World;

/**
 * Starts RobotForaging as the launcher does and drives its updates without the timer, on the
 * event thread so that the timer cannot update the world in between.
 */
public class RobotForagingTest {

	private RobotForaging applet;
	private CRController controller;

	@TempDir
	File reportFolder;

	/**
	 * Runs the body on the event thread and waits; a Throwable caught there is rethrown on the
	 * caller so the test fails.
	 */
	public static void edt(Executable body_) throws Throwable {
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
	 * Depth-first, parent before children, so field indexes follow the layout order.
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

	@BeforeEach
	void init() throws Throwable {
		// Set before the applet is built; opensWithTheForagingControls expects the box to start
		// selected.
		Parameters.getParametersSingleton().useBSwarm = true;
		edt(() -> {
			applet = new RobotForaging();
			applet.init();
			applet.start();
			controller = CRParameters.getSingleton().getController();
			CRParameters.getSingleton().reportFolderName = reportFolder.getPath();
			// pixels sizes its image from the renderer, so the renderer is given the 650 x 650
			// view size here.
			controller.getRenderer().setSize(650, 650);
		});
	}

	private AbstractButton button(String text_) {
		return find(applet, AbstractButton.class).stream().filter(b -> b.getText().equals(text_)).findFirst().get();
	}

	/** Deposits, quality groups, quality group variance, robots, trial duration. */
	private List<JTextField> fields() {
		return find(applet, JTextField.class);
	}

	/**
	 * Field 3, the robot count (50 by default), is left as it is.
	 */
	private void start(String deposits_, String qualityGroups_, String variance_, String trialDuration_) {
		fields().get(0).setText(deposits_);
		fields().get(1).setText(qualityGroups_);
		fields().get(2).setText(variance_);
		fields().get(4).setText(trialDuration_);
		button("Start").doClick();
	}

	private World world() {
		return (World) controller.getWorld();
	}

	private List<Deposit> deposits() {
		return world().getSituatedModels().stream().filter(m -> m instanceof Deposit).map(m -> (Deposit) m).collect(Collectors.toList());
	}

	private void runToEnd() {
		while (controller.performUpdate()) {
		}
	}

	/** @return the screen positions of the pixels of that colour in the view */
	private List<int[]> pixels(int rgb_) {
		// Matches the exact RGB value, with the alpha bits masked off, and returns screen
		// coordinates.
		BufferedImage image = new BufferedImage(controller.getRenderer().getWidth(), controller.getRenderer().getHeight(), BufferedImage.TYPE_INT_RGB);
		controller.getRenderer().paint(image.getGraphics());
		List<int[]> found = new ArrayList<int[]>();
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				if ((image.getRGB(x, y) & 0xffffff) == rgb_) {
					found.add(new int[] { x, y });
				}
			}
		}
		return found;
	}

	/** @return the mean screen position of the base's green pixels */
	private double[] baseOnScreen() {
		// Mean position of the pure green pixels; getAsDouble throws when none are on screen.
		List<int[]> green = pixels(0x00ff00);
		return new double[] { green.stream().mapToInt(p -> p[0]).average().getAsDouble(), green.stream().mapToInt(p -> p[1]).average().getAsDouble() };
	}

	@Test
	void opensWithTheForagingControls() throws Throwable {
		edt(() -> {
			assertEquals(List.of("100", "0", "0.01", "50", "1000"), fields().stream().map(JTextField::getText).collect(Collectors.toList()));
			for (String text : List.of("Use B-Swarm", "Center at base", "Show avoid radius", "Show odometry position", "Show estimated deposit position", "Left", "Right", "Up", "Down", "Start")) {
				// A button counts if it is showing or if its parent is visible.
				assertTrue(button(text).isShowing() || button(text).getParent().isVisible(), text);
			}
			assertTrue(button("Use B-Swarm").isSelected());
		});
	}

	@Test
	void startPlacesTheBaseAndTheDeposits() throws Throwable {
		edt(() -> {
			start("100", "0", "0.01", "2");
			// The world is 1300 square, so its centre is (650, 650).
			assertEquals(650, world().getBase().getPosition().x);
			assertEquals(650, world().getBase().getPosition().y);
			assertEquals(100, deposits().size());
			for (Deposit deposit : deposits()) {
				// 1000 units of resource over 100 deposits gives 10 each. The base gives no tool
				// tip at any deposit position.
				assertEquals(10, deposit.getQuantity());
				assertTrue(deposit.getResourceConcentration() >= 0 && deposit.getResourceConcentration() <= 1);
				assertTrue(world().getBase().getToolTipAt(deposit.getPosition().x, deposit.getPosition().y) == null);
				assertEquals(String.valueOf(deposit.getResourceConcentration()), deposit.getToolTipAt(deposit.getPosition().x, deposit.getPosition().y));
			}
			runToEnd();

			// With 3 groups and variance 0, a concentration is exactly (group + 0.5) / 3, which is
			// 1/6, 3/6 or 5/6; times 6 that is 1, 3 or 5.
			start("30", "3", "0", "2");
			assertEquals(30, deposits().size());
			for (Deposit deposit : deposits()) {
				assertEquals(1000.0 / 30, deposit.getQuantity(), 1e-9);
				double band = deposit.getResourceConcentration() * 6;
				assertTrue(Math.abs(band - 1) < 1e-9 || Math.abs(band - 3) < 1e-9 || Math.abs(band - 5) < 1e-9, "" + band);
			}
			runToEnd();
		});
	}

	@Test
	void viewCentresAtTheBaseAndMoves() throws Throwable {
		edt(() -> {
			start("10", "0", "0.01", "2");
			button("Center at base").doClick();
			// Once centred, the base is in the middle of the 650 view at (325, 325). Right moves
			// the base 100 pixels left on screen, and Up moves it 100 pixels down; the tolerance
			// is 1 pixel.
			assertArrayEquals(new double[] { 325, 325 }, baseOnScreen(), 1);
			button("Right").doClick();
			assertArrayEquals(new double[] { 225, 325 }, baseOnScreen(), 1);
			button("Up").doClick();
			assertArrayEquals(new double[] { 225, 425 }, baseOnScreen(), 1);
			runToEnd();
		});
	}

	@Test
	void wrongInputDoesNotStart() throws Throwable {
		edt(() -> {
			// Standard error is captured to read the message, and the finally block restores it
			// even if start throws.
			PrintStream err = System.err;
			ByteArrayOutputStream printed = new ByteArrayOutputStream();
			System.setErr(new PrintStream(printed, true));
			try {
				start("0", "0", "0.01", "2");
			} finally {
				System.setErr(err);
			}
			assertTrue(printed.toString().contains("Parameters :: number of targets not set or 0"));
			assertTrue(world().getSituatedModels().isEmpty());
			assertFalse(controller.performUpdate());

			// The NumberFormatException from "x" comes out of the click itself. No run starts, and
			// valid input works afterwards.
			assertThrows(NumberFormatException.class, () -> start("x", "0", "0.01", "2"));
			assertFalse(controller.performUpdate());
			start("5", "0", "0.01", "2");
			assertEquals(5, deposits().size());
			runToEnd();
		});
	}

	@Test
	void bSwarmBoxSetsTheParameterAndIsRedisplayed() throws Throwable {
		edt(() -> {
			// init selected the box, so this click clears the parameter. redisplayParameters must
			// then show the value set directly.
			button("Use B-Swarm").doClick();
			assertFalse(Parameters.getParametersSingleton().useBSwarm);
			Parameters.getParametersSingleton().useBSwarm = true;
			find(applet, net.selnomex.robotForaging.view.ControlPanel.class).get(0).redisplayParameters();
			assertTrue(button("Use B-Swarm").isSelected());
		});
	}

	@Test
	void robotsCarryResourceHomeAndRecruitOnlyWithBSwarm() throws Throwable {
		edt(() -> {
			for (boolean bSwarm : new boolean[] { true, false }) {
				// Clicks only when the box differs from the wanted mode.
				if (button("Use B-Swarm").isSelected() != bSwarm) {
					button("Use B-Swarm").doClick();
				}
				start("100", "0", "0.01", "300");
				// A duration of 300 gives 2999 successful updates; the next call returns false.
				for (int i = 1; i < 3000; i++) {
					assertTrue(controller.performUpdate());
				}
				CRTimeSeriesReport report = (CRTimeSeriesReport) controller.getReportController().getReport(Settings.REPORT_RESOURCE_COLLECTED);
				// Variable 0 is the total share collected and variable 1 the recruited share. At
				// time 299, recruits must have brought resource with B-Swarm, and without it the
				// recruited share stays 0 for the whole run.
				assertTrue(report.getVariableMean(0, new Range(299, 299)) > 0);
				if (bSwarm) {
					assertTrue(report.getVariableMean(1, new Range(299, 299)) > 0);
				} else {
					assertEquals(0, report.getVariableMean(1, null));
				}
				assertFalse(controller.performUpdate());
			}
		});
	}

	@Test
	void showBoxesShowAndHideDuringARun() throws Throwable {
		edt(() -> {
			start("100", "0", "0.01", "300");
			// The whole world in view.
			controller.getRenderer().setSize(1300, 1300);
			// The loop runs in blocks of 100 updates until some 0xff8000 pixels appear; it fails
			// if the run ends first.
			while (pixels(0xff8000).isEmpty()) {
				for (int i = 0; i < 100; i++) {
					assertTrue(controller.performUpdate());
				}
			}
			// The avoid radius starts hidden, so showing it must cover some white pixels. The
			// 0xff00ff and 0xff8000 pixels start shown and vanish when their boxes are unchecked.
			int white = pixels(0xffffff).size();
			button("Show avoid radius").doClick();
			assertTrue(pixels(0xffffff).size() < white);
			button("Show avoid radius").doClick();
			assertFalse(pixels(0xff00ff).isEmpty());
			button("Show odometry position").doClick();
			assertTrue(pixels(0xff00ff).isEmpty());
			button("Show estimated deposit position").doClick();
			assertTrue(pixels(0xff8000).isEmpty());
			// Settings is a shared singleton, and these clicks switch both overlays back on.
			button("Show odometry position").doClick();
			button("Show estimated deposit position").doClick();
			runToEnd();
		});
	}
}
