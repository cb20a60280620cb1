package com.security;

import com.ads.requirementsmanager.form.RQMSpecificationForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Requirements specifications (REQM_SPECIFICATIONS) for the user it was built for.
 */
public class RQMSpecificationService {

	private static final Logger logger = LogManager.getLogger(RQMSpecificationService.class);

	private final UserDetails userDetails;

	public RQMSpecificationService(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/** The specification with that id, or null when there is none (or the read fails). */
	public RQMSpecificationForm getSpecificationById(int specificationId) {
		RQMSpecificationForm form = null;
		Connection con = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pst = SqlQueryLoader.prepareStatement(con,
					"com.ads.requirementsmanager.dao.rqmspecificationdao.getspecificationbyid");
			pst.setInt(1, specificationId);
			rs = pst.executeQuery();
			if (rs.next()) {
				form = new RQMSpecificationForm();
				form.setSpecificationId(rs.getInt("SPECIFICATION_ID"));
				form.setSpecificationName(rs.getString("SPECIFICATION_NAME"));
				form.setSpecificationVersion(rs.getString("SPECIFICATION_VERSION"));
				form.setStatus(rs.getString("SPECIFICATION_STATUS"));
				form.setOwner(rs.getString("OWNER"));
				form.setProjectId(rs.getInt("PROJECT_ID"));
				form.setSubjectId(rs.getInt("SUBJECT_ID"));
				form.setSpecificationTemplateId(rs.getString("SPECIFICATION_TEMPLATE_ID"));
				form.setDescription(rs.getString("DESCRIPTION"));
			}
		} catch (SQLException e) {
			logger.error("Exception occured in Method : getSpecificationById ", e);
		} finally {
			ADSConnectionPool.release(rs, pst, con);
		}
		return form;
	}
}
