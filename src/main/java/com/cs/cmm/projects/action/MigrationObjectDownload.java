/*
 * Streams a stored migration object file to the client as an attachment. The MIGRATIONOBJECTID
 * parameter selects one row through a named query from SqlQueryLoader. The headers depend on
 * whether a file name is stored, and a single write path then sends the blob. The pooled resources
 * are released in finally.
 */
package com.cs.cmm.projects.action;

import com.quarazo.util.TextUtil;
import com.brivonix.util.ADSConnectionPool;
import com.security.BaseSecureController;
import com.security.SqlQueryLoader;

import java.io.IOException;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;

@Controller
public class MigrationObjectDownload extends BaseSecureController {
	private static final Logger logger = LogManager
			.getLogger(MigrationObjectDownload.class);

	@GetMapping("/migrationDownload/downloadMigrationObject.erwin")
	public String downloadMigrationObject() {
		int migrationObjectId = Integer.parseInt(request
				.getParameter("MIGRATIONOBJECTID"));
		OutputStream os = null;
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Blob blob = null;
		try {
			con = ADSConnectionPool.getConnection();
			stmt = SqlQueryLoader.prepareStatement(con, "com.cs.cmm.projects.action.migrationobjectdownload.sltmgrobj");
			stmt.setInt(1, migrationObjectId);
			rs = stmt.executeQuery();
			if (rs.next()) {
				// The branches differ only in naming: a null stored name gives the fixed
				// attachment name Empty File, otherwise TextUtil gets the stored name's base name
				// and extension.
				if (rs.getString("MIGRATIONOBJECTFILENAME") == null) {
					response.setContentType("application/octet-stream");
					response.setHeader("Content-disposition",
							"attachment;filename=Empty File");

				} else {
					response.setContentType("application/octet-stream");
					String docName = rs.getString("MIGRATIONOBJECTFILENAME");
					TextUtil.setFileNameToResponse(response,
							FilenameUtils.getBaseName(docName),
							FilenameUtils.getExtension(docName));
				}
				// Both branches share this write path, and a null blob still sends the headers
				// with an empty body.
				os = response.getOutputStream();
				blob = rs.getBlob("MIGRATIONOBJECTFILE");
				if (blob != null) {
					byte[] buffer = blob.getBytes(1, (int) blob.length());
					os.write(buffer);
				}
				os.flush();
				os.close();
			}
		} catch (IOException | SQLException e) {
			logger.error(
					"Exception Occured in execute method of MigrationObjectDownload",
					e);
		} finally {
			ADSConnectionPool.release(rs, stmt, con);
		}
		// Null is returned on every path, whether or not the file was written.
		return null;
	}
}
