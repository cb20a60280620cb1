package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.proposedassets.vo.ProposedAsset;

import org.apache.commons.lang3.StringUtils;

/**
 * Assets users propose (ProposedAssetDao): named uniquely among the proposals of their parent and
 * type, then approved or rejected; each change is kept in the audit history.
 */
public class ProposedAssetService {

	public final UserDetails userDetails;

	public ProposedAssetService(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/** Adds the proposal (status "Draft"); its name is required and unique. The user object is its id. */
	public RequestStatus saveProposedAsset(ProposedAsset proposedAsset) {
		// The check runs before the status is set, so a rejected proposal is left unchanged.
		RequestStatus status = check(proposedAsset);
		if (status == null) {
			proposedAsset.setStatus("Draft");
			status = new ProposedAssetDao(userDetails).saveProposedAsset(proposedAsset);
			audit(status, DatabaseUtil.CREATE_ACTION, proposedAsset);
		}
		return status;
	}

	/** Changes the proposal; its name stays required and unique. */
	public RequestStatus updateProposedAsset(ProposedAsset proposedAsset) {
		RequestStatus status = check(proposedAsset);
		if (status == null) {
			status = new ProposedAssetDao(userDetails).updateProposedAsset(proposedAsset);
			audit(status, DatabaseUtil.UPDATE_ACTION, proposedAsset);
		}
		return status;
	}

	/** Marks the proposal approved, by the user, now. */
	public RequestStatus approveProposedAsset(ProposedAsset proposedAsset) {
		// Approval skips the name check. The status is set on the object even when the update
		// fails.
		proposedAsset.setStatus("Approved");
		RequestStatus status = new ProposedAssetDao(userDetails).updateProposedAssetStatus(proposedAsset);
		audit(status, DatabaseUtil.UPDATE_ACTION, proposedAsset);
		return status;
	}

	/** Null when the proposal may be saved, else why not. */
	private RequestStatus check(ProposedAsset proposedAsset) {
		if (StringUtils.isBlank(proposedAsset.getName())) {
			return new RequestStatus(false, "Name is required");
		}
		if (ProposedAssetDao.isProposedAssetExist(proposedAsset)) {
			// The message shows the name trimmed.
			return new RequestStatus(false, proposedAsset.getName().trim() + " already exists");
		}
		return null;
	}

	private void audit(RequestStatus status, int action, ProposedAsset proposedAsset) {
		// Only successful changes reach the audit history.
		if (status.isRequestSuccess()) {
			// Every "null" in the text is removed, also inside longer words.
			AuditHistoryDao.logHistory(action, proposedAsset.toString().replaceAll("null", ""), proposedAsset.getId(),
					Integer.parseInt(AMMObjectTypes.PROPOSED_ASSETS_ID), userDetails.getUserId());
		}
	}
}
