/*
 * Computes summary numbers for each simulation run once the run ends, and writes them into an
 * overall CSV report. For each of three time-series reports (collisions, heading standard
 * deviation and speed standard deviation), onRunEnd asks for one mean with a null range. It then
 * asks for twenty more means over consecutive 30-wide windows running from 0 up to 600. Each mean
 * is stored under a measure name whose suffix spells out the same window bounds. That makes 63
 * addValue calls per run. Only after all of them does the base class's own onRunEnd run.
 */
package net.selnomex.boids.report;

import net.selnomex.creeper.CRController;
import net.selnomex.creeper.report.CRCsvReport;
import net.selnomex.creeper.report.CRReportController;
import net.selnomex.creeper.report.CRTimeSeriesReport;

import org.jfree.data.Range;

/**
 * Adds no state of its own. Reports are reached through the inherited getReport lookup and the
 * inherited controller field. The name constants below are the only link between the reports and
 * the columns written to the overall CSV.
 */
public class ReportController extends CRReportController {

	//Names of reports
	public static final String REPORT_COLLISIONS = "Percentage of collisions";
	/**
	 * The three time-series report names onRunEnd reads from are REPORT_COLLISIONS, this one, and
	 * REPORT_SPEED_SD. Each is passed to getReport and the result is cast to CRTimeSeriesReport.
	 * If a report under one of these names has another type, onRunEnd fails with
	 * ClassCastException.
	 */
	public static final String REPORT_HEADING_SD = "Standard deviation of heading";
	public static final String REPORT_SPEED_SD = "Standard deviation of speed";
	public static final String REPORT_ANGLE_CHANGE = "Boid angle change";
	public static final String REPORT_SPEED_CHANGE = "Boid speed change";
	/**
	 * Name of the report that collects every measure below. onRunEnd fetches it through
	 * controller.getReportController() and casts it to CRCsvReport before each addValue call.
	 */
	public static final String REPORT_OVERAL = "Overal report";
	
	//Names of measures
	public static final String MEASURE_COLLISIONS_MEAN = "Col mean";
	/**
	 * The number at the end of each name is the window index k, and its text mirrors the Range
	 * built for it in onRunEnd. Window 0 spans 0 to 30. Window k for k from 1 to 19 spans 30k+1 to
	 * 30(k+1): k=1 gives 31-60 and k=19 gives 571-600. Changing a window's bounds in onRunEnd
	 * without renaming its constant leaves the CSV label describing the wrong interval.
	 */
	public static final String MEASURE_COLLISIONS_MEAN_0 = "Col mean 0-30";
	public static final String MEASURE_COLLISIONS_MEAN_1 = "Col mean 31-60";
	public static final String MEASURE_COLLISIONS_MEAN_2 = "Col mean 61-90";
	public static final String MEASURE_COLLISIONS_MEAN_3 = "Col mean 91-120";
	public static final String MEASURE_COLLISIONS_MEAN_4 = "Col mean 121-150";
	public static final String MEASURE_COLLISIONS_MEAN_5 = "Col mean 151-180";
	public static final String MEASURE_COLLISIONS_MEAN_6 = "Col mean 181-210";
	public static final String MEASURE_COLLISIONS_MEAN_7 = "Col mean 211-240";
	public static final String MEASURE_COLLISIONS_MEAN_8 = "Col mean 241-270";
	public static final String MEASURE_COLLISIONS_MEAN_9 = "Col mean 271-300";
	public static final String MEASURE_COLLISIONS_MEAN_10 = "Col mean 301-330";
	public static final String MEASURE_COLLISIONS_MEAN_11 = "Col mean 331-360";
	public static final String MEASURE_COLLISIONS_MEAN_12 = "Col mean 361-390";
	public static final String MEASURE_COLLISIONS_MEAN_13 = "Col mean 391-420";
	public static final String MEASURE_COLLISIONS_MEAN_14 = "Col mean 421-450";
	public static final String MEASURE_COLLISIONS_MEAN_15 = "Col mean 451-480";
	public static final String MEASURE_COLLISIONS_MEAN_16 = "Col mean 481-510";
	public static final String MEASURE_COLLISIONS_MEAN_17 = "Col mean 511-540";
	public static final String MEASURE_COLLISIONS_MEAN_18 = "Col mean 541-570";
	public static final String MEASURE_COLLISIONS_MEAN_19 = "Col mean 571-600";	
	/**
	 * Paired in onRunEnd with REPORT_HEADING_SD, not with any report named after rotation. The
	 * un-suffixed name takes the null-range mean, and the suffixed names follow the same window
	 * pattern as the collision measures.
	 */
	public static final String MEASURE_STD_MEAN = "Rot std mean";
	/**
	 * Suffix k again matches the Range bounds used in onRunEnd. For example, suffix 8 is written
	 * from the Range from 241 to 270.
	 */
	public static final String MEASURE_STD_MEAN_0 = "Rot std mean 0-30";
	public static final String MEASURE_STD_MEAN_1 = "Rot std mean 31-60";
	public static final String MEASURE_STD_MEAN_2 = "Rot std mean 61-90";
	public static final String MEASURE_STD_MEAN_3 = "Rot std mean 91-120";
	public static final String MEASURE_STD_MEAN_4 = "Rot std mean 121-150";
	public static final String MEASURE_STD_MEAN_5 = "Rot std mean 151-180";
	public static final String MEASURE_STD_MEAN_6 = "Rot std mean 181-210";
	public static final String MEASURE_STD_MEAN_7 = "Rot std mean 211-240";
	public static final String MEASURE_STD_MEAN_8 = "Rot std mean 241-270";
	public static final String MEASURE_STD_MEAN_9 = "Rot std mean 271-300";
	public static final String MEASURE_STD_MEAN_10 = "Rot std mean 301-330";
	public static final String MEASURE_STD_MEAN_11 = "Rot std mean 331-360";
	public static final String MEASURE_STD_MEAN_12 = "Rot std mean 361-390";
	public static final String MEASURE_STD_MEAN_13 = "Rot std mean 391-420";
	public static final String MEASURE_STD_MEAN_14 = "Rot std mean 421-450";
	public static final String MEASURE_STD_MEAN_15 = "Rot std mean 451-480";
	public static final String MEASURE_STD_MEAN_16 = "Rot std mean 481-510";
	public static final String MEASURE_STD_MEAN_17 = "Rot std mean 511-540";
	public static final String MEASURE_STD_MEAN_18 = "Rot std mean 541-570";
	public static final String MEASURE_STD_MEAN_19 = "Rot std mean 571-600";
	/**
	 * Paired in onRunEnd with REPORT_SPEED_SD. The structure is identical to the collision and
	 * heading groups: one null-range value plus twenty windowed values.
	 */
	public static final String MEASURE_SPEED_STD_MEAN = "Speed std mean";
	/**
	 * Window 0 is the only one starting at 0 rather than at 30k+1, so its label reads 0-30.
	 */
	public static final String MEASURE_SPEED_STD_MEAN_0 = "Speed std mean 0-30";
	public static final String MEASURE_SPEED_STD_MEAN_1 = "Speed std mean 31-60";
	public static final String MEASURE_SPEED_STD_MEAN_2 = "Speed std mean 61-90";
	public static final String MEASURE_SPEED_STD_MEAN_3 = "Speed std mean 91-120";
	public static final String MEASURE_SPEED_STD_MEAN_4 = "Speed std mean 121-150";
	public static final String MEASURE_SPEED_STD_MEAN_5 = "Speed std mean 151-180";
	public static final String MEASURE_SPEED_STD_MEAN_6 = "Speed std mean 181-210";
	public static final String MEASURE_SPEED_STD_MEAN_7 = "Speed std mean 211-240";
	public static final String MEASURE_SPEED_STD_MEAN_8 = "Speed std mean 241-270";
	public static final String MEASURE_SPEED_STD_MEAN_9 = "Speed std mean 271-300";
	public static final String MEASURE_SPEED_STD_MEAN_10 = "Speed std mean 301-330";
	public static final String MEASURE_SPEED_STD_MEAN_11 = "Speed std mean 331-360";
	public static final String MEASURE_SPEED_STD_MEAN_12 = "Speed std mean 361-390";
	public static final String MEASURE_SPEED_STD_MEAN_13 = "Speed std mean 391-420";
	public static final String MEASURE_SPEED_STD_MEAN_14 = "Speed std mean 421-450";
	public static final String MEASURE_SPEED_STD_MEAN_15 = "Speed std mean 451-480";
	public static final String MEASURE_SPEED_STD_MEAN_16 = "Speed std mean 481-510";
	public static final String MEASURE_SPEED_STD_MEAN_17 = "Speed std mean 511-540";
	public static final String MEASURE_SPEED_STD_MEAN_18 = "Speed std mean 541-570";
	public static final String MEASURE_SPEED_STD_MEAN_19 = "Speed std mean 571-600";
	public static final String MEASURE_FINAL_SPEED_MEAN = "Final speed mean";
	
	
	/**
	 * Keeps nothing locally and hands the controller straight to CRReportController. Later code
	 * reads it back through the inherited controller field.
	 */
	public ReportController(CRController controller_) {
		super(controller_);
	}
	
	/**
	 * Called with the finished run's number, which this override does not read itself and only
	 * forwards to super. The body is three blocks in a fixed order: collisions, heading SD, speed
	 * SD. Within each block the null-range value comes first, then windows 0 through 19.
	 */
	@Override
	public void onRunEnd(int runNumber_) {
		// A null range is passed here, and the result goes under the measure name with no window
		// suffix. The same local variable mean is overwritten by each of the 63 reads. Each value
		// is stored in the CSV before the next read replaces it, so no earlier value is lost.
		double mean = ((CRTimeSeriesReport)getReport(REPORT_COLLISIONS)).getVariableMean(0, null);
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_COLLISIONS_MEAN, mean);
		
		// Window 0 uses the Range from 0 to 30. A JFree Range constructor rejects a lower bound
		// above the upper bound with IllegalArgumentException. Every pair in this method has lower
		// not above upper, so none throws.
		mean = ((CRTimeSeriesReport)getReport(REPORT_COLLISIONS)).getVariableMean(0, new Range(0, 30));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_COLLISIONS_MEAN_0, mean);
		// Window 1 follows the 30k+1 to 30(k+1) rule with k=1, giving lower 31 and upper 60. It is
		// written under MEASURE_COLLISIONS_MEAN_1, and the constant's text repeats those two
		// numbers.
		mean = ((CRTimeSeriesReport)getReport(REPORT_COLLISIONS)).getVariableMean(0, new Range(31, 60));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_COLLISIONS_MEAN_1, mean);
		mean = ((CRTimeSeriesReport)getReport(REPORT_COLLISIONS)).getVariableMean(0, new Range(61, 90));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_COLLISIONS_MEAN_2, mean);
		mean = ((CRTimeSeriesReport)getReport(REPORT_COLLISIONS)).getVariableMean(0, new Range(91, 120));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_COLLISIONS_MEAN_3, mean);
		// k=4 gives lower 30·4+1=121 and upper 30·5=150, matching the suffix 121-150 on
		// MEASURE_COLLISIONS_MEAN_4.
		mean = ((CRTimeSeriesReport)getReport(REPORT_COLLISIONS)).getVariableMean(0, new Range(121, 150));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_COLLISIONS_MEAN_4, mean);
		mean = ((CRTimeSeriesReport)getReport(REPORT_COLLISIONS)).getVariableMean(0, new Range(151, 180));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_COLLISIONS_MEAN_5, mean);
		mean = ((CRTimeSeriesReport)getReport(REPORT_COLLISIONS)).getVariableMean(0, new Range(181, 210));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_COLLISIONS_MEAN_6, mean);
		mean = ((CRTimeSeriesReport)getReport(REPORT_COLLISIONS)).getVariableMean(0, new Range(211, 240));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_COLLISIONS_MEAN_7, mean);
		mean = ((CRTimeSeriesReport)getReport(REPORT_COLLISIONS)).getVariableMean(0, new Range(241, 270));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_COLLISIONS_MEAN_8, mean);
		// Window 9 covers 271 to 300, ending at the midpoint of the 0 to 600 span the twenty
		// windows reach.
		mean = ((CRTimeSeriesReport)getReport(REPORT_COLLISIONS)).getVariableMean(0, new Range(271, 300));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_COLLISIONS_MEAN_9, mean);
		mean = ((CRTimeSeriesReport)getReport(REPORT_COLLISIONS)).getVariableMean(0, new Range(301, 330));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_COLLISIONS_MEAN_10, mean);
		mean = ((CRTimeSeriesReport)getReport(REPORT_COLLISIONS)).getVariableMean(0, new Range(331, 360));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_COLLISIONS_MEAN_11, mean);
		mean = ((CRTimeSeriesReport)getReport(REPORT_COLLISIONS)).getVariableMean(0, new Range(361, 390));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_COLLISIONS_MEAN_12, mean);
		mean = ((CRTimeSeriesReport)getReport(REPORT_COLLISIONS)).getVariableMean(0, new Range(391, 420));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_COLLISIONS_MEAN_13, mean);
		// k=14 gives 421 to 450. Each numbered constant must pair with the Range of the same
		// index, or a value lands in the wrong CSV column.
		mean = ((CRTimeSeriesReport)getReport(REPORT_COLLISIONS)).getVariableMean(0, new Range(421, 450));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_COLLISIONS_MEAN_14, mean);
		mean = ((CRTimeSeriesReport)getReport(REPORT_COLLISIONS)).getVariableMean(0, new Range(451, 480));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_COLLISIONS_MEAN_15, mean);
		mean = ((CRTimeSeriesReport)getReport(REPORT_COLLISIONS)).getVariableMean(0, new Range(481, 510));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_COLLISIONS_MEAN_16, mean);
		mean = ((CRTimeSeriesReport)getReport(REPORT_COLLISIONS)).getVariableMean(0, new Range(511, 540));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_COLLISIONS_MEAN_17, mean);
		mean = ((CRTimeSeriesReport)getReport(REPORT_COLLISIONS)).getVariableMean(0, new Range(541, 570));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_COLLISIONS_MEAN_18, mean);
		// The last collision window, k=19, ends at 600. No window in this method reaches beyond
		// that upper bound.
		mean = ((CRTimeSeriesReport)getReport(REPORT_COLLISIONS)).getVariableMean(0, new Range(571, 600));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_COLLISIONS_MEAN_19, mean);
		
		// The heading block repeats the collision block, with REPORT_HEADING_SD as the source and
		// the MEASURE_STD_MEAN names as targets. If getReport returned null for this name, the
		// method call after the cast would throw NullPointerException. The speed block and
		// super.onRunEnd would then not run.
		mean = ((CRTimeSeriesReport)getReport(REPORT_HEADING_SD)).getVariableMean(0, null);
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_STD_MEAN, mean);
		// Same window 0 bounds as in the collision block, so rows in the CSV can be compared
		// window by window across the three measures.
		mean = ((CRTimeSeriesReport)getReport(REPORT_HEADING_SD)).getVariableMean(0, new Range(0, 30));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_STD_MEAN_0, mean);
		mean = ((CRTimeSeriesReport)getReport(REPORT_HEADING_SD)).getVariableMean(0, new Range(31, 60));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_STD_MEAN_1, mean);
		mean = ((CRTimeSeriesReport)getReport(REPORT_HEADING_SD)).getVariableMean(0, new Range(61, 90));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_STD_MEAN_2, mean);
		mean = ((CRTimeSeriesReport)getReport(REPORT_HEADING_SD)).getVariableMean(0, new Range(91, 120));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_STD_MEAN_3, mean);
		mean = ((CRTimeSeriesReport)getReport(REPORT_HEADING_SD)).getVariableMean(0, new Range(121, 150));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_STD_MEAN_4, mean);
		mean = ((CRTimeSeriesReport)getReport(REPORT_HEADING_SD)).getVariableMean(0, new Range(151, 180));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_STD_MEAN_5, mean);
		mean = ((CRTimeSeriesReport)getReport(REPORT_HEADING_SD)).getVariableMean(0, new Range(181, 210));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_STD_MEAN_6, mean);
		mean = ((CRTimeSeriesReport)getReport(REPORT_HEADING_SD)).getVariableMean(0, new Range(211, 240));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_STD_MEAN_7, mean);
		mean = ((CRTimeSeriesReport)getReport(REPORT_HEADING_SD)).getVariableMean(0, new Range(241, 270));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_STD_MEAN_8, mean);
		// Window 9 again, 271 to 300, now applied to the heading series.
		mean = ((CRTimeSeriesReport)getReport(REPORT_HEADING_SD)).getVariableMean(0, new Range(271, 300));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_STD_MEAN_9, mean);
		mean = ((CRTimeSeriesReport)getReport(REPORT_HEADING_SD)).getVariableMean(0, new Range(301, 330));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_STD_MEAN_10, mean);
		mean = ((CRTimeSeriesReport)getReport(REPORT_HEADING_SD)).getVariableMean(0, new Range(331, 360));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_STD_MEAN_11, mean);
		mean = ((CRTimeSeriesReport)getReport(REPORT_HEADING_SD)).getVariableMean(0, new Range(361, 390));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_STD_MEAN_12, mean);
		mean = ((CRTimeSeriesReport)getReport(REPORT_HEADING_SD)).getVariableMean(0, new Range(391, 420));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_STD_MEAN_13, mean);
		mean = ((CRTimeSeriesReport)getReport(REPORT_HEADING_SD)).getVariableMean(0, new Range(421, 450));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_STD_MEAN_14, mean);
		mean = ((CRTimeSeriesReport)getReport(REPORT_HEADING_SD)).getVariableMean(0, new Range(451, 480));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_STD_MEAN_15, mean);
		mean = ((CRTimeSeriesReport)getReport(REPORT_HEADING_SD)).getVariableMean(0, new Range(481, 510));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_STD_MEAN_16, mean);
		mean = ((CRTimeSeriesReport)getReport(REPORT_HEADING_SD)).getVariableMean(0, new Range(511, 540));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_STD_MEAN_17, mean);
		mean = ((CRTimeSeriesReport)getReport(REPORT_HEADING_SD)).getVariableMean(0, new Range(541, 570));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_STD_MEAN_18, mean);
		// The final heading window, 571 to 600, goes under MEASURE_STD_MEAN_19 and closes the
		// heading block.
		mean = ((CRTimeSeriesReport)getReport(REPORT_HEADING_SD)).getVariableMean(0, new Range(571, 600));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_STD_MEAN_19, mean);
		
		// The speed block has the same order and the same bounds as the two blocks above, with
		// REPORT_SPEED_SD as the source. Adding a new window here only affects speed output. The
		// other two blocks carry their own copies of every Range.
		mean = ((CRTimeSeriesReport)getReport(REPORT_SPEED_SD)).getVariableMean(0, null);
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_SPEED_STD_MEAN, mean);
		// First speed window, 0 to 30, written under MEASURE_SPEED_STD_MEAN_0.
		mean = ((CRTimeSeriesReport)getReport(REPORT_SPEED_SD)).getVariableMean(0, new Range(0, 30));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_SPEED_STD_MEAN_0, mean);
		mean = ((CRTimeSeriesReport)getReport(REPORT_SPEED_SD)).getVariableMean(0, new Range(31, 60));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_SPEED_STD_MEAN_1, mean);
		mean = ((CRTimeSeriesReport)getReport(REPORT_SPEED_SD)).getVariableMean(0, new Range(61, 90));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_SPEED_STD_MEAN_2, mean);
		mean = ((CRTimeSeriesReport)getReport(REPORT_SPEED_SD)).getVariableMean(0, new Range(91, 120));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_SPEED_STD_MEAN_3, mean);
		mean = ((CRTimeSeriesReport)getReport(REPORT_SPEED_SD)).getVariableMean(0, new Range(121, 150));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_SPEED_STD_MEAN_4, mean);
		mean = ((CRTimeSeriesReport)getReport(REPORT_SPEED_SD)).getVariableMean(0, new Range(151, 180));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_SPEED_STD_MEAN_5, mean);
		mean = ((CRTimeSeriesReport)getReport(REPORT_SPEED_SD)).getVariableMean(0, new Range(181, 210));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_SPEED_STD_MEAN_6, mean);
		mean = ((CRTimeSeriesReport)getReport(REPORT_SPEED_SD)).getVariableMean(0, new Range(211, 240));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_SPEED_STD_MEAN_7, mean);
		mean = ((CRTimeSeriesReport)getReport(REPORT_SPEED_SD)).getVariableMean(0, new Range(241, 270));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_SPEED_STD_MEAN_8, mean);
		// k=9 again gives 271 to 300, the same bounds used for window 9 in the two earlier blocks.
		mean = ((CRTimeSeriesReport)getReport(REPORT_SPEED_SD)).getVariableMean(0, new Range(271, 300));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_SPEED_STD_MEAN_9, mean);
		mean = ((CRTimeSeriesReport)getReport(REPORT_SPEED_SD)).getVariableMean(0, new Range(301, 330));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_SPEED_STD_MEAN_10, mean);
		mean = ((CRTimeSeriesReport)getReport(REPORT_SPEED_SD)).getVariableMean(0, new Range(331, 360));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_SPEED_STD_MEAN_11, mean);
		mean = ((CRTimeSeriesReport)getReport(REPORT_SPEED_SD)).getVariableMean(0, new Range(361, 390));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_SPEED_STD_MEAN_12, mean);
		mean = ((CRTimeSeriesReport)getReport(REPORT_SPEED_SD)).getVariableMean(0, new Range(391, 420));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_SPEED_STD_MEAN_13, mean);
		mean = ((CRTimeSeriesReport)getReport(REPORT_SPEED_SD)).getVariableMean(0, new Range(421, 450));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_SPEED_STD_MEAN_14, mean);
		mean = ((CRTimeSeriesReport)getReport(REPORT_SPEED_SD)).getVariableMean(0, new Range(451, 480));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_SPEED_STD_MEAN_15, mean);
		mean = ((CRTimeSeriesReport)getReport(REPORT_SPEED_SD)).getVariableMean(0, new Range(481, 510));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_SPEED_STD_MEAN_16, mean);
		mean = ((CRTimeSeriesReport)getReport(REPORT_SPEED_SD)).getVariableMean(0, new Range(511, 540));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_SPEED_STD_MEAN_17, mean);
		mean = ((CRTimeSeriesReport)getReport(REPORT_SPEED_SD)).getVariableMean(0, new Range(541, 570));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_SPEED_STD_MEAN_18, mean);
		// Last of the 63 values written during this call, and the final speed window, 571 to 600.
		mean = ((CRTimeSeriesReport)getReport(REPORT_SPEED_SD)).getVariableMean(0, new Range(571, 600));
		((CRCsvReport)controller.getReportController().getReport(REPORT_OVERAL)).addValue(MEASURE_SPEED_STD_MEAN_19, mean);
		
		
		// The base class's run-end handling is invoked only after every addValue call above has
		// completed. Whatever it does at run end therefore sees the overall report with all 63
		// measures already added. Moving this call to the top of the method would reverse that
		// order.
		super.onRunEnd(runNumber_);
	}

}
