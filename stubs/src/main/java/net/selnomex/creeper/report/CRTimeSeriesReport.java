// Stand-in for the simulation framework's class of this name, written from its callers (see README).
package net.selnomex.creeper.report;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtils;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.Range;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

import net.selnomex.creeper.model.CRParameters;

/**
 * One series per variable over the time of the run, saved as a chart. Several values of one
 * variable within one time unit make one point, their mean.
 */
public class CRTimeSeriesReport extends CRReport {

	private final List<String> variableNames;
	/** Per variable: time -> {sum, count} of its values. */
	private final List<TreeMap<Integer, double[]>> points = new ArrayList<TreeMap<Integer, double[]>>();
	private String yAxisTitle = "";
	private Range yAxisDisplayRange;
	private boolean shouldDisplayLegend = true;

	public CRTimeSeriesReport(String title_, String[] variableNames_, Dimension size_) {
		super(title_, size_);
		variableNames = Arrays.asList(variableNames_);
		clear();
	}

	public void setYAxisTitle(String yAxisTitle_) {
		yAxisTitle = yAxisTitle_;
	}

	public void setYAxisDisplayRange(Range range_) {
		yAxisDisplayRange = range_;
	}

	public void setShouldDisplayLegend(boolean shouldDisplayLegend_) {
		shouldDisplayLegend = shouldDisplayLegend_;
	}

	/** Adds one value per variable, in the order of the variable names. */
	public void addValueSet(double[] values_) {
		for (int i = 0; i < values_.length; i++) {
			addValue(values_[i], i);
		}
	}

	/** Adds the value to the variable's point at the current time. */
	public void addValue(double value_, int variableIndex_) {
		int time = CRParameters.getSingleton().getController().getCurrentTime();
		double[] point = points.get(variableIndex_).computeIfAbsent(time, t -> new double[2]);
		point[0] += value_;
		point[1]++;
	}

	public void addValue(double value_, String variableName_) {
		addValue(value_, variableNames.indexOf(variableName_));
	}

	/**
	 * @param range_ the times to take, both bounds included; null for the whole series
	 * @return the mean of the variable's points in the range, NaN when there are none
	 */
	public double getVariableMean(int variableIndex_, Range range_) {
		double sum = 0;
		int count = 0;
		for (Map.Entry<Integer, double[]> point : points.get(variableIndex_).entrySet()) {
			if (range_ == null || range_.contains(point.getKey())) {
				sum += mean(point.getValue());
				count++;
			}
		}
		return sum / count;
	}

	/** @return the value of a point: the mean of the values added at its time */
	private static double mean(double[] point_) {
		return point_[0] / point_[1];
	}

	@Override
	void save(File folder_, int runNumber_) throws IOException {
		XYSeriesCollection dataset = new XYSeriesCollection();
		for (int i = 0; i < variableNames.size(); i++) {
			XYSeries series = new XYSeries(variableNames.get(i));
			for (Map.Entry<Integer, double[]> point : points.get(i).entrySet()) {
				series.add(point.getKey().doubleValue(), mean(point.getValue()));
			}
			dataset.addSeries(series);
		}
		JFreeChart chart = ChartFactory.createXYLineChart(title, "Time", yAxisTitle, dataset, PlotOrientation.VERTICAL, shouldDisplayLegend, false, false);
		if (yAxisDisplayRange != null) {
			chart.getXYPlot().getRangeAxis().setRange(yAxisDisplayRange);
		}
		ChartUtils.saveChartAsPNG(new File(folder_, title + " - run " + runNumber_ + ".png"), chart, size.width, size.height);
	}

	@Override
	void clear() {
		points.clear();
		for (int i = 0; i < variableNames.size(); i++) {
			points.add(new TreeMap<Integer, double[]>());
		}
	}
}
