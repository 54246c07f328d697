// Stand-in for the simulation framework's class of this name, written from its callers (see README).
package net.selnomex.creeper.report;

import java.awt.Dimension;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

/**
 * One row of named values per run, appended to <title>.csv.
 */
public class CRCsvReport extends CRReport {

	private final String[] columnNames;
	private final Map<String, Double> row = new HashMap<String, Double>();

	public CRCsvReport(String title_, String[] columnNames_, Dimension size_) {
		super(title_, size_);
		columnNames = columnNames_;
	}

	/** Sets that column of the current run's row. */
	public void addValue(String columnName_, double value_) {
		row.put(columnName_, value_);
	}

	/** Appends the row, after a header of the column names when the file is new. */
	@Override
	void save(File folder_, int runNumber_) throws IOException {
		File file = new File(folder_, title + ".csv");
		boolean isNew = !file.exists();
		try (Writer writer = new FileWriter(file, true)) {
			if (isNew) {
				writer.write(String.join(",", columnNames) + "\n");
			}
			StringBuilder line = new StringBuilder();
			for (int i = 0; i < columnNames.length; i++) {
				Double value = row.get(columnNames[i]);
				line.append(i > 0 ? "," : "").append(value == null ? "" : value.toString());
			}
			writer.write(line + "\n");
		}
	}

	@Override
	void clear() {
		row.clear();
	}
}
