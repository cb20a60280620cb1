package com.security;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;
import com.quarazo.sdi.model.SensitiveDataIndicator;

import java.util.List;
import java.util.Map;

/**
 * Sets a sensitive data classification on the objects of one object type.
 */
public interface SdiObjectUpdater {

	/**
	 * @param objectTypeId the type of the objects updated
	 * @param objectIds the objects updated; null when they are named in selectedObjectsInfo
	 * @param sdi the classifications to set and how (added or replacing)
	 * @param selectedObjectsInfo what was selected in the UI ("objectIds": comma-separated ids)
	 * @param selectAllParams the "select all" options ("uncheckedIds": ids left out)
	 * @param user the user updating
	 * @return success, with the number of objects updated as status number
	 */
	RequestStatus update(int objectTypeId, List<Integer> objectIds, SensitiveDataIndicator sdi,
			Map<String, String> selectedObjectsInfo, Map<String, String> selectAllParams, UserDetails user);
}
