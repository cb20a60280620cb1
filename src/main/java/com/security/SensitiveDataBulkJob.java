/*
 * Runs one master sensitive data update in the background and then e-mails the user about the
 * outcome. The constructor only stores the request's inputs. run hands them to a
 * SensitiveDataIndicatorUpdater built for the user, then sends a success or an error message based
 * on the returned status.
 */
package com.security;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;
import com.quarazo.sdi.model.SensitiveDataIndicator;

import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A master sensitive data update run in the background: the update itself, then the e-mail to the
 * user that tells how it ended.
 */
public class SensitiveDataBulkJob implements Runnable {

	private static final Logger logger = LogManager.getLogger(SensitiveDataBulkJob.class);

	private final String jobName;
	private final Map<Integer, List<Integer>> mindMapIdsPerCategory;
	private final SensitiveDataIndicator sdiDataBean;
	private final Map<String, String> selectedObjectsInfo;
	private final Map<String, String> selectAllParams;
	private final UserDetails user;

	public SensitiveDataBulkJob(String jobName, Map<Integer, List<Integer>> mindMapIdsPerCategory,
			SensitiveDataIndicator sdiDataBean, Map<String, String> selectedObjectsInfo,
			Map<String, String> selectAllParams, UserDetails user) {
		this.jobName = jobName;
		this.mindMapIdsPerCategory = mindMapIdsPerCategory;
		this.sdiDataBean = sdiDataBean;
		this.selectedObjectsInfo = selectedObjectsInfo;
		this.selectAllParams = selectAllParams;
		this.user = user;
	}

	@Override
	public void run() {
		// Stays false unless the updater returns a successful status, so a failed status and a
		// thrown RuntimeException both lead to the error e-mail.
		boolean success = false;
		try {
			RequestStatus status = new SensitiveDataIndicatorUpdater(user).updateIndicator(mindMapIdsPerCategory,
					sdiDataBean, selectedObjectsInfo, selectAllParams);
			success = status.isRequestSuccess();
		} catch (RuntimeException e) {
			logger.error(jobName + " failed", e);
		}
		SensitiveDataIndicatorUpdater.sendCompletionEmail(user, success ? "Sensitive Data Indicator Updated Successfully"
				: "Error while updating Sensitive Data Indicator");
	}
}
