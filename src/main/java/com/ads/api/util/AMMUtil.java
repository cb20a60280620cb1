/*
 * Collects facts about the running application into an ExtendedProperty of name-value pairs and
 * renders it as XML or JSON. Each public method makes a fresh property set, runs one private
 * filler (or all six for getAllInfo), and passes the result to format. Nothing is cached: each
 * call reads current values, so memory, uptime and the licence fields can differ between calls.
 * The constructors only pass the token on to BaseUtil.
 */
package com.ads.api.util;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.util.helper.ExtendedProperty;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.Authorizer;

import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Facts about the running application for the web services: the application, the machine, the
 * Java virtual machine and runtime, and the licence state, each as name-value pairs in the
 * requested output format ("json" or "xml"). The user name and password arguments are those the
 * caller signed in with; they are not part of the output.
 */
public class AMMUtil extends BaseUtil {

	public AMMUtil(String accessToken) {
		super(accessToken);
	}

	public AMMUtil(String tokenType, String accessToken) {
		super(tokenType, accessToken);
	}

	/**
	 * XML is produced only when getOutputFormat yields XML. Any other result of that lookup gives
	 * JSON.
	 */
	private static String format(ExtendedProperty properties, String outputFormat) {
		return APIConstants.OutputFormat.getOutputFormat(outputFormat) == APIConstants.OutputFormat.XML
				? ExtendedProperty.toXml(properties) : ExtendedProperty.toJson(properties);
	}

	private static void application(ExtendedProperty p) {
		p.addProperty("ApplicationVersion", ApplicationConstants.APPLICATION_VERSION_FULL);
		p.addProperty("RestApiVersion", ApplicationConstants.APPLICATION_REST_API_VERSION);
	}

	private static void system(ExtendedProperty p) {
		// System.getProperty gives null for a missing key, and that null goes to addProperty
		// unchanged.
		p.addProperty("OSName", System.getProperty("os.name"));
		p.addProperty("OSVersion", System.getProperty("os.version"));
		p.addProperty("OSArchitecture", System.getProperty("os.arch"));
		// The processor count is read anew on each call and turned into decimal text.
		p.addProperty("AvailableProcessors", String.valueOf(Runtime.getRuntime().availableProcessors()));
	}

	private static void virtualMachine(ExtendedProperty p) {
		RuntimeMXBean runtime = ManagementFactory.getRuntimeMXBean();
		p.addProperty("VMName", runtime.getVmName());
		p.addProperty("VMVendor", runtime.getVmVendor());
		p.addProperty("VMVersion", runtime.getVmVersion());
		// Uptime is milliseconds since the virtual machine started, so 90000 means a minute and a
		// half.
		p.addProperty("UptimeMillis", String.valueOf(runtime.getUptime()));
	}

	private static void jvm(ExtendedProperty p) {
		Runtime runtime = Runtime.getRuntime();
		// The three sizes are bytes as decimal text, and maxMemory gives Long.MAX_VALUE when there
		// is no limit. Used memory is total minus free: with a total of 536870912 and 209715200
		// free, 327155712 bytes are in use.
		p.addProperty("MaxMemoryBytes", String.valueOf(runtime.maxMemory()));
		p.addProperty("TotalMemoryBytes", String.valueOf(runtime.totalMemory()));
		p.addProperty("FreeMemoryBytes", String.valueOf(runtime.freeMemory()));
		// The start-up arguments are joined with single spaces, so an empty list gives empty text.
		// An argument that holds a space can't be told apart from two arguments after the join.
		p.addProperty("InputArguments", String.join(" ", ManagementFactory.getRuntimeMXBean().getInputArguments()));
	}

	private static void jre(ExtendedProperty p) {
		p.addProperty("JavaVersion", System.getProperty("java.version"));
		p.addProperty("JavaVendor", System.getProperty("java.vendor"));
		p.addProperty("JavaHome", System.getProperty("java.home"));
	}

	private static void license(ExtendedProperty p) {
		// String.valueOf turns a null company name into the text "null", and the boolean into
		// "true" or "false".
		p.addProperty("CompanyName", String.valueOf(Authorizer.getCompanyName()));
		p.addProperty("Evaluation", String.valueOf(Authorizer.canEvaluate()));
		Calendar end = Authorizer.getEvaluationEndDate();
		// A null end date is given as empty text. Otherwise the date is printed as year-month-day
		// in the default time zone of a new formatter, which is made on each call so no formatter
		// is shared.
		p.addProperty("EvaluationEndDate", end == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(end.getTime()));
		// The static error field is read at the time of the call, so the value shows the last
		// error recorded before this request.
		p.addProperty("LastAuthenticationError", String.valueOf(Authorizer.LAST_AUTHENTICATION_ERROR));
	}

	/**
	 * The fillers run in a fixed order: application, system, virtual machine, memory and
	 * arguments, Java runtime, then licence. Each section is added once.
	 */
	public String getAllInfo(String userName, String password, String outputFormat) {
		ExtendedProperty p = new ExtendedProperty();
		application(p);
		system(p);
		virtualMachine(p);
		jvm(p);
		jre(p);
		license(p);
		return format(p, outputFormat);
	}

	/**
	 * The single-section methods each build their own set, so one call's output holds only that
	 * section's names.
	 */
	public String getApplicationInfo(String userName, String password, String outputFormat) {
		ExtendedProperty p = new ExtendedProperty();
		application(p);
		return format(p, outputFormat);
	}

	public String getSystemInfo(String userName, String password, String outputFormat) {
		ExtendedProperty p = new ExtendedProperty();
		system(p);
		return format(p, outputFormat);
	}

	public String getVirtualMachineInfo(String userName, String password, String outputFormat) {
		ExtendedProperty p = new ExtendedProperty();
		virtualMachine(p);
		return format(p, outputFormat);
	}

	public String getVirtualMachineJVMInfo(String userName, String password, String outputFormat) {
		ExtendedProperty p = new ExtendedProperty();
		jvm(p);
		return format(p, outputFormat);
	}

	public String getVirtualMachineJREInfo(String userName, String password, String outputFormat) {
		ExtendedProperty p = new ExtendedProperty();
		jre(p);
		return format(p, outputFormat);
	}

	public String getLicenseInfo(String userName, String password, String outputFormat) {
		ExtendedProperty p = new ExtendedProperty();
		license(p);
		return format(p, outputFormat);
	}
}
