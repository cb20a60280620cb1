package com.security;

import static com.security.RolePermissionRulesTest.column;
import static com.security.RolePermissionRulesTest.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;
import com.raldaro.spring.WebAppTestSupport;

import java.sql.Connection;

import org.junit.jupiter.api.Test;

/** The documents of DocumentService2 / DocumentDao. */
class DocumentService2Test {

	/** Told not to use the caller's connection, the delete runs and commits on its own one. */
	@Test
	void anEnvironmentsDocumentsAreDeletedOnTheirOwnConnectionWhenTheCallersIsNotToBeUsed() throws Exception {
		WebAppTestSupport.signedIn();
		sql("INSERT INTO OBJECT_DOCUMENTS (OBJECT_ID, OBJECT_TYPE_ID, OBJECT_DOC_NAME, CREATED_BY) VALUES (990591, ?, 'DS2 notes', 'Administrator')",
				Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
		final Connection callers = ADSConnectionPool.getConnection();
		try {
			callers.setAutoCommit(false);
			final RequestStatus status = DocumentService2.deleteDocumentsByObject(990591, AMMObjectTypes.SM_ENVIRONMENT_ID, callers, false);
			assertTrue(status.isRequestSuccess(), status.getStatusMessage());
			// the caller's own work is rolled back; the delete was not part of it
			callers.rollback();
			callers.setAutoCommit(true);
		} finally {
			ADSConnectionPool.release(callers);
		}
		assertEquals("0", column("SELECT COUNT(*) FROM OBJECT_DOCUMENTS WHERE OBJECT_ID = 990591"));
	}
}
