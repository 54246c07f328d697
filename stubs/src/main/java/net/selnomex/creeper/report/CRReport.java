// Stand-in for the simulation framework's common report type, written from its callers (see README).
package net.selnomex.creeper.report;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;

/**
 * A report that collects values during a run and is saved at the run's end.
 */
public abstract class CRReport {

	protected final String title;
	protected final Dimension size;

	protected CRReport(String title_, Dimension size_) {
		title = title_;
		size = size_;
	}

	/** Saves the run's values into folder_. */
	abstract void save(File folder_, int runNumber_) throws IOException;

	/** Empties the report for the next run. */
	abstract void clear();
}
