package net.selnomex.robotForaging.model;

/**
 * Some settings that we don't want to set as parameters
 */
public class Settings {

	//Reports
	public static String REPORT_RESOURCE_COLLECTED = "Resource collected";
	public static String REPORT_ROBOT = "Robot ";

	//Data series names
	public static String VAR_DEPO_QUALITY = "Depo quality"; //true depo quality
	/**
	 * These strings are series keys. Base passes VAR_TOTAL_RESOURCE and VAR_RECRUITED_RESOURCE to
	 * addValue, so changing a value renames the series it writes.
	 */
	public static String VAR_DEPO_EE = "Depo EE";
	public static String VAR_DEPO_ESTIM_EE = "Estim depo EE";
	public static String VAR_ODOM_ERROR = "Odometry error";
	public static String VAR_SEARCH_TIME = "tSearch";
	public static String VAR_SEARCH_TIME_PERCENT = "tSearch percent";
	public static String VAR_DISTANCE_FROM_BASE = "Dist from base";
	public static String VAR_DISTANCE_TRAVELLED = "Travelled";
	public static String VAR_RECRUITER_ID = "Recruiter ids";
	public static String VAR_TOTAL_RESOURCE = "Total";
	public static String VAR_RECRUITED_RESOURCE = "Recruitment";
	
	//GUI settings
	public boolean showAvoidRadius;
	public boolean showOdometryPosition;
	public boolean showEstimDepoPosition; 
	
	//Singleton
	private static Settings singletonReference;
	
	/**
	 * By default the odometry and estimated deposit positions are shown and the avoid radius is
	 * hidden.
	 */
	public Settings() {
		showAvoidRadius = false;
		showOdometryPosition = true;
		showEstimDepoPosition = true;	
	}
	
	/**
	 * Singleton-specific method
	 * @return the shared Settings instance
	 */
	public static Settings getSingleton() {
		// Created on first use. Every caller shares this one instance afterwards.
		if (singletonReference == null) {
			singletonReference = new Settings(); 
		}
		
		return singletonReference;
	}
}
