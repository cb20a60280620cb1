package com.security;

import com.ads.api.beans.common.APIConstants;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ApplicationSettingsVO;

public interface SecurityService {
	/**
	 * Returns the requested application config
	 */
	public ApplicationSettingsVO getApplicationSettings2(String key);

	/**
	 * Returns user or null if no user record found
	 */
	public UserVo getUserById(String userId);

	/**
	 * Returns true only on success; otherwise the failure is thrown.
	 */
	public boolean updateUserLoginStatus(String userId, int status,
			APIConstants.UserAccountStatus userAccountStatus);

}
