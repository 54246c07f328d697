package net.selnomex.robotForaging.model;

import net.selnomex.creeper.model.CRBaseDynamicModel;
import net.selnomex.creeper.model.CRBaseSituatedModel;
import net.selnomex.creeper.report.CRReportController;
import net.selnomex.creeper.report.CRTimeSeriesReport;
import net.selnomex.creeper.view.CRRenderer;
import net.selnomex.creeper.vo.CRVector3d;

/**
 * Extends CRBaseDynamicModel even though we don't move it -
 * we want to update statistics using update() method.
 */
public class Base extends CRBaseDynamicModel {
	
	public double totalResource;
	private double totalRecruitedResource;

	public Base(CRVector3d position_) {
		super(	10000, 
				position_, 
				new CRVector3d(100,100,0), 
				0, 
				CRBaseSituatedModel.SHAPE.CIRCLE,
				CRRenderer.CR_GREEN_CIRCLE);
		
		totalResource = 0;
		totalRecruitedResource = 0;
	}
	
	@Override
	public void update() {
		super.update();
		
		// The report is looked up by name on every update, so the name must match the one the
		// report was registered under.
		CRReportController reportController = world.getController().getReportController();
		Parameters parameters = Parameters.getParametersSingleton();
		CRTimeSeriesReport report = (CRTimeSeriesReport) reportController.getReport(Settings.REPORT_RESOURCE_COLLECTED);
		// Values are fractions of the total available. For example, 25 collected of 100 gives
		// 0.25. A total of 0 gives NaN or Infinity.
		report.addValue(totalResource/parameters.totalResourceAvailable, Settings.VAR_TOTAL_RESOURCE);
		report.addValue(totalRecruitedResource/parameters.totalResourceAvailable, Settings.VAR_RECRUITED_RESOURCE);
	}
	
	/**
	 * Add resource collected by robot.
	 * @param amount_ amount of resource
	 * @param resourceRecruiterId_ id of robot who recruited the resource
	 */
	public void addResource(double amount_, double resourceRecruiterId_) {
		totalResource += amount_;
		// A negative recruiter id means the resource was not recruited. Only ids of 0 or above
		// count, so the recruited total never exceeds totalResource.
		if (resourceRecruiterId_ >= 0) {
			totalRecruitedResource += amount_;
		}
	}
}
