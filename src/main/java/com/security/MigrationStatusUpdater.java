/*
 * Records a status update for a data-migration export job as an audit history entry, but only when
 * the caller's communication token matches the job's stored token after decryption. The JSON
 * payload supplies the job id, the token, the database time zone and a status object, which is
 * mapped into a HistoryForm, stamped with the job's ids and converted to the database time zone
 * before saving.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.zalnorex.mm.util.CryptoLibrary;
import com.cs.cmm.util.dao.HistoryForm;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class MigrationStatusUpdater{
	
	private static final Logger logger = LogManager.getLogger(MigrationStatusUpdater.class.getName());
	
	public MigrationStatusUpdater(MigrationJobContext migrationContext) {
		
	}
	
	

	/**
	 * Parses the payload, loads the job by id as an administrator, and saves one history row only
	 * on a token match; a mismatch returns a failed status with a message instead.
	 */
	public final RequestStatus updateMigrationStatus(String jsonObject) {
		RequestStatus result = new RequestStatus();
		HistoryForm historyForm = null;
		try {
			ObjectMapper mapper = new ObjectMapper();
			// Expected keys are exportJobId, communicationToken, dbTimeZone and status; a missing
			// key yields null and fails later in the steps below.
			final Map params = mapper.readValue(jsonObject, new TypeReference<HashMap>(){});
			UserDetails userDetails = UserDetailsBuilder.buildUserDetails("Administrator");
			AppDataMigratorDao appdao = new AppDataMigratorDao(userDetails);
			String exportJobId = (String) params.get("exportJobId");
			String communicationToken = (String) params.get("communicationToken");
			String dbTimeZone = (String) params.get("dbTimeZone");
			historyForm = mapper.convertValue(params.get("status"),new TypeReference<HistoryForm>() {});
			JSONObject details= appdao.getJobDetailsById(exportJobId);
			String token = new CryptoLibrary().decrypt(details.getString("COMMUNICATION_TOKEN"));
			// A null communicationToken in the payload compares unequal and takes the mismatch
			// branch.
			if(token.equals(communicationToken)){
				// exportJobId must be a decimal integer string, since it was read as text but is
				// stored as an int object id.
				historyForm.setObjectId(Integer.parseInt(exportJobId));
				historyForm.setHistoryTypeId(DatabaseUtil.g);
				historyForm.setObjectTypeId(Integer.parseInt(AMMObjectTypes.APP_DATA_MIGRATOR_JOBS_ID));		
				String historyTimeStamp = historyForm.getFormattedHistoryDate();
				// The formatted history date is read as epoch milliseconds, so "60000" means one
				// minute after the epoch; non-numeric text throws here.
				Date historyDate = new Date(Long.parseLong(historyTimeStamp));
				historyForm.setHistoryTimestamp(DateFormatUtil.converToDBTimeZone(historyDate, dbTimeZone));
				AuditHistoryDao.saveHistory(Arrays.asList(historyForm), null, false, true);
				result.setRequestSuccess(true);
				result.setUserObject(historyForm);
			}else{
				result.setRequestSuccess(false);
				result.setStatusMessage("Communication token mismatch");
			}
			
		} catch (Exception e) {
			// Any failure (bad JSON, unknown job, unparsable id or date) is logged and the result
			// is returned without success or message set by this method.
			logger.error("Exception in updateIDRStatus", e);
		} 
		
		return result;
	}
	
	

}
