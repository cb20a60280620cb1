package com.ads.services.webservice.rest.helper;

import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.DataMigratorJobService;
import com.security.UserContext;

import jakarta.servlet.http.HttpServletRequest;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * The work behind MiscellaneousResource: the status reports that a replicated instance sends
 * back about an instance data replication (IDR) job.
 */
public class MiscellaneousResourceHelper {

	private static final Logger LOGGER = LogManager.getLogger(MiscellaneousResourceHelper.class.getName());

	private final HttpServletRequest request;

	public MiscellaneousResourceHelper(HttpServletRequest request) {
		this.request = request;
	}

	/**
	 * Stores the reported status of an IDR job (a JSON object with the job's "jobId" and its new
	 * state, as the app data migrator jobs take it). The caller must be signed in (a token from
	 * /api/authentication/login); otherwise the answer is 401 with the failed status.
	 */
	public ResponseEntity updateIDRStatus(String idrStatus) {
		// Checks the request's token under this resource's name; the failed status itself becomes
		// the body of the 401.
		RequestStatus utilObject = ApplicationUtil.getUtilObject(this.request, "MiscellaneousResource");
		if (!utilObject.isRequestSuccess() || utilObject.getUserObject() == null) {
			return ResponseEntity.status(HttpStatus.UNAUTHORIZED).body(utilObject);
		}
		RequestStatus status;
		try {
			UserContext userContext = (UserContext) utilObject.getUserObject();
			DataMigratorJobService jobService = new DataMigratorJobService(userContext.getUserDetails());
			// A body that is not a JSON object throws here and is answered 400 with the exception
			// message. A failed status from updateJobStatus is still answered 200, with its
			// success flag false.
			status = jobService.updateJobStatus(new JSONObject(idrStatus));
		} catch (Exception e) {
			LOGGER.error("Exception occurred in updateIDRStatus", e);
			status = new RequestStatus();
			status.setRequestSuccess(false);
			status.setStatusMessage(e.getMessage());
			return ResponseEntity.badRequest().body(status);
		}
		return ResponseEntity.ok().body(status);
	}
}
