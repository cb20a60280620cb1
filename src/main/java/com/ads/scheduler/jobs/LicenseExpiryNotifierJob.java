/*
 * Sends license expiry reminder emails and manages a daily snooze countdown held in the job's
 * parameter map. While snoozeDays is not "-1", a daily run decrements it, and it turns into "-1"
 * at zero so later runs send nothing. Recipients are the admin-role users plus any configured
 * reminder addresses. The body carries the evaluation end date and the days left. A run flagged
 * scheduleSnooze switches the job to daily mode with the configured snooze length and reschedules
 * it. Every run, including those after reminders stop, ends by updating the discover-assets
 * repository for the license.
 */
package com.ads.scheduler.jobs;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.email.EmailContext;
import com.ads.api.util.EmailUtil;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.mappingmanager.util.MappingManager;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.DatabaseUtil;
import com.security.DocumentIndexer;
import com.security.SubjectMappingService;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.PersistJobDataAfterExecution;

@PersistJobDataAfterExecution
@DisallowConcurrentExecution
public class LicenseExpiryNotifierJob implements Job{
	private static final Logger logger = LogManager.getLogger(LicenseExpiryNotifierJob.class);
	
	@Override
	public void execute(final JobExecutionContext jec) {
		
		final Map<String,String> jobConfigParms= (Map<String, String>) jec.getJobDetail().getJobDataMap().get("jobConfigParmsMap");
		
		String expiryDate = "";
		
		try {
			// "-1" skips all reminder work; only the repository update after this block still
			// runs.
			if(!"-1".equals(jobConfigParms.get("snoozeDays"))) {
			if("everyDay".equalsIgnoreCase(jobConfigParms.get("period"))) {
				// For example "3" becomes "2", while "1" becomes 0 and then -1, which ends the
				// reminders on the next run; availableAlarms mirrors the same value.
				int snoozeDays = ApplicationUtil.parseInt(jobConfigParms.get("snoozeDays"));
				--snoozeDays;
				if(snoozeDays == 0) {
					snoozeDays = -1;    // -1 stops further reminders
				}
				jobConfigParms.put("snoozeDays", String.valueOf(snoozeDays));
				jobConfigParms.put("availableAlarms", String.valueOf(snoozeDays));
			}
			
			SubjectMappingService smService = new SubjectMappingService();
			Map<String,String> licensePrefMap = smService.getLicenseExpiryPreferences();
			
			// Recipients: admin role users plus the configured reminder addresses
			
			List<String> toEmails = SubjectMappingService.getAdminRoleUserEmails();
			
			// Extra addresses are added only when the email-to preference is "1", taken from the
			// comma-separated ids preference; otherwise the list is empty.
			final List<String> licenseEmails = "1".equals(licensePrefMap.get("ADS_MM_LICENSE_RENEWAL_REMINDER_EMAIL_TO"))
            		? Arrays.asList(licensePrefMap.get("ADS_MM_LICENSE_RENEWAL_REMINDER_EMAIL_IDS").split(",")) 
            				: new ArrayList<>() ;
            				
            toEmails.addAll(licenseEmails);
			
      		int evalDays = 0;
      		
      		// When the day count is zero, expiryDate stays "" and the body shows an empty date
      		// with 0 days.
      		evalDays = ApplicationUtil.getDaysBetweenCalendars(Calendar.getInstance(), Authorizer.getEvaluationEndDate());
      		if(evalDays != 0) {
      		Calendar expiryCalendar = Authorizer.getEvaluationEndDate();
      		Date evalExpDate=expiryCalendar.getTime();
				SimpleDateFormat formatter = new SimpleDateFormat(
						DateFormatUtil.getDateFormatWithoutTime(DateFormatUtil.FormatType.JAVA));
				expiryDate = formatter.format(evalExpDate);
      		}
      	
    final String emailBody = "Hello,</br> You are receiving this email as you are listed as an Administrator for the  Acme Metadata Platform  application. </br></br> <b>This is to remind you that your current license is about to expire on <font color='red'>@expiryDate@</font> i.e. in <font color='red'>@expiryDays@ days</font>.</b></br> Please contact your Acme account manager to get your license renewed prior to the expiration and continue the usage of the application </br></br> <I><font color =red>Note</font>: This is an auto generated email notification and this mailbox is not monitored. Please do not reply to this email.</I>"
	    		.replaceAll("@expiryDate@",expiryDate).replaceAll("@expiryDays@", String.valueOf(evalDays));
	    
	    
	    // Mail goes out only when there is at least one recipient and the send preference is
	    // "true" or "1". It is sent on its own thread, so errors inside that thread are not caught
	    // by the handler below.
	    if(Objects.nonNull(toEmails) && toEmails.size() > 0 && ("true".equals(licensePrefMap.get("ADS_MM_LICENSE_RENEWAL_REMINDER_SEND")) || "1".equals(licensePrefMap.get("ADS_MM_LICENSE_RENEWAL_REMINDER_SEND")))){

        	final Runnable sendEmail  = () -> {
        		EmailContext emailDetails = new EmailContext();
        		emailDetails.setSubject("License Expiration Reminder");
        		emailDetails.setEmailContent(emailBody);
        		toEmails.forEach(emailDetails::addToEmail);
        		EmailUtil.send(emailDetails);
        		
        	};
    		Thread emailThread = new Thread(sendEmail);
    		
    		emailThread.start();	
	    
        }
      		// This switch happens once, because scheduleSnooze is cleared. The snooze preference
      		// becomes both duration and snoozeDays, period becomes everyDay, and the job is
      		// rescheduled with the updated map.
      		if("true".equals( jobConfigParms.get("scheduleSnooze") ) ) {
      			final String duration = DatabaseUtil.getAppPreferences("ADS_MM_LICENSE_RENEWAL_REMINDER_SNOOZE");
      			jobConfigParms.put("duration", duration);
      			jobConfigParms.put("period", "everyDay");
      			jobConfigParms.put("scheduleSnooze", "false");
      			jobConfigParms.put("snoozeDays", duration);
      			jobConfigParms.put("jobGroupName", ApplicationUtil.ammJobGroupDecider(AMMObjectTypes.AMM_LICENSE_ID));
      			final MappingManager mm = new MappingManager();
      			mm.reScheduleLicenseExpiryNotifierJob(jobConfigParms, null);
      		}
			}
      		new DocumentIndexer(null).updateDiscoverAssetsRepoByLicense();
		} catch (RuntimeException e) {
			logger.error("Exception Occured while executing notifyOnLicenseExpiry method "+e.getMessage(),e);
		}
		
	}

}
