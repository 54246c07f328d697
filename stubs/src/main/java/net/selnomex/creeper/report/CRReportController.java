// Stand-in for the simulation framework's class of this name, written from its callers (see README).
package net.selnomex.creeper.report;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;

import net.selnomex.creeper.CRController;
import net.selnomex.creeper.model.CRParameters;

/**
 * Holds the reports by name and saves them at each run's end.
 */
public class CRReportController {

	protected CRController controller;

	private final Map<String, CRReport> reports = new LinkedHashMap<String, CRReport>();

	public CRReportController(CRController controller_) {
		controller = controller_;
	}

	public void addReport(String name_, CRReport report_) {
		reports.put(name_, report_);
	}

	public CRReport getReport(String name_) {
		return reports.get(name_);
	}

	/**
	 * Saves every report into the folder CRParameters.reportFolderName, then empties them for the
	 * next run.
	 */
	public void onRunEnd(int runNumber_) {
		File folder = new File(CRParameters.getSingleton().reportFolderName);
		folder.mkdirs();
		for (CRReport report : reports.values()) {
			try {
				report.save(folder, runNumber_);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			report.clear();
		}
	}
}
