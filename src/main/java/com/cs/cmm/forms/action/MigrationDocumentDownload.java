/*
 * Streams a stored migration document to the client as an attachment. The MIGRATIONDOCUMENTID
 * parameter selects a row through a named query from SqlQueryLoader, and the row's blob is written
 * to the response stream. The attachment name comes from the stored file name. The method returns
 * "../responsePage" through @ResponseBody on both the success and the failure path.
 */
package com.cs.cmm.forms.action;

import com.quarazo.util.TextUtil;
import com.brivonix.util.ADSConnectionPool;
import com.security.BaseSecureController;
import com.security.SqlQueryLoader;

import java.io.OutputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/migrationdocumentdownload")
public class MigrationDocumentDownload extends BaseSecureController {
	private static final Logger logger = LogManager
			.getLogger(MigrationDocumentDownload.class);

	@GetMapping("/downloadMigrationDocument.erwin")
	@ResponseBody
	public String downloadMigrationDocument() {
		int migrationDocumentId = Integer.parseInt(request
				.getParameter("MIGRATIONDOCUMENTID"));
		OutputStream os = null;
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Blob blob = null;
		try {
			con = ADSConnectionPool.getConnection();
			// The named query is bound with the id as its only parameter; only the first row is
			// used, and when there is no row nothing is written.
			stmt = SqlQueryLoader.prepareStatement(con, "com.cs.cmm.forms.dao.migrationdocumentdao.downloadmgrdoc");
			stmt.setInt(1, migrationDocumentId);
			rs = stmt.executeQuery();
			if (rs.next()) {
				// A row with no stored file name is sent under the fixed name Empty File;
				// otherwise the stored name is split into base name and extension for TextUtil.
				if(rs.getString("MIGRATIONDOCUMENTFILENAME") == null){         
			        response.setContentType("application/octet-stream");
					response.setHeader("Content-disposition","attachment;filename=Empty File");
					os = response.getOutputStream();
					blob = rs.getBlob("MIGRATIONDOCUMENTCONTENT");
					// JDBC Blob positions start at 1, so this reads the whole content into one
					// array before writing it.
					byte[] buffer = blob.getBytes(1, (int) blob.length());
			        os.write(buffer);
					os.flush();
					os.close();
				}else{
					response.setContentType("application/octet-stream");
			        String docName = rs.getString("MIGRATIONDOCUMENTFILENAME");
			        TextUtil.setFileNameToResponse(response, FilenameUtils.getBaseName(docName), FilenameUtils.getExtension(docName));
			        os = response.getOutputStream();
			        blob = rs.getBlob("MIGRATIONDOCUMENTCONTENT");
			        byte[] buffer = blob.getBytes(1, (int) blob.length());
			        os.write(buffer);
		     
			        os.flush();
			        os.close();
			   }
			}
		} catch (Exception e) {
			// Failures inside the try are logged and return the same string as success; the id
			// parse sits outside the try, so its exception propagates.
			logger.error(
					"Exception Occured in execute method of MigrationDocumentDownload",
					e);
			return "../responsePage";
		} finally {
			// This runs on both paths, so the result set, statement and pooled connection are
			// released even after a write error.
			ADSConnectionPool.release(rs, stmt, con);
		}
		return "../responsePage";
	}
}
