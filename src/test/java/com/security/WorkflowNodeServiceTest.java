package com.security;

import static com.brivonix.systemmanager.util.SystemEnvironmentHelperTest.environment;
import static com.brivonix.systemmanager.util.SystemEnvironmentHelperTest.system;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.systemmanager.util.SystemEnvironmentHelperTest;
import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The sensitive data classifications a metadata load brings, as the loader hands them on. */
class WorkflowNodeServiceTest {

	@BeforeAll
	static void signIn() throws Exception {
		SystemEnvironmentHelperTest.signIn();
	}

	private static List<String> tied(final int envId) throws Exception {
		final List<String> names = new ArrayList<>();
		try (Connection c = ADSConnectionPool.getConnection(); Statement st = c.createStatement();
				ResultSet rs = st.executeQuery("SELECT S.SDI_CLASS_NAME, A.SDI_DESCRIPTION, E.SDI_FLAG FROM SDI_ASSOCIATIONS A JOIN SM_CLASSIFICATION_SDI S "
						+ "ON S.SDI_CLASS_ID = A.SDI_CLASS_ID JOIN SYS_CON_ENVIRONMENTS E ON E.SCE_ID = A.OBJECT_ID WHERE A.OBJECT_ID = " + envId
						+ " AND A.OBJECT_TYPE_ID = " + AMMObjectTypes.SM_ENVIRONMENT_ID + " ORDER BY 1")) {
			while (rs.next()) {
				names.add(rs.getString(1) + ":" + rs.getString(2) + ":" + rs.getString(3));
			}
		}
		return names;
	}

	@Test
	void loadedClassificationsAreTiedToTheirEnvironmentAndAFreshUploadReplacesThem() throws Exception {
		final int env = environment(system("SMW SDI System"), "SMW SDI System", "DEV");
		final WorkflowNodeService service = new WorkflowNodeService();
		service.saveSDIMetadata(Map.of("[\"SMW PII\",\"SMW PCI\"]", Map.of("SMW PII", "personal", "SMW PCI", "cards")), env, "Administrator", "SqlServer", true);
		assertEquals(List.of("SMW PCI:cards:Y", "SMW PII:personal:Y"), tied(env));

		service.saveSDIMetadata(Map.of("[\"SMW PHI\"]", Map.of("SMW PHI", "health")), env, "Administrator", "SqlServer", false);
		assertEquals(List.of("SMW PCI:cards:Y", "SMW PHI:health:Y", "SMW PII:personal:Y"), tied(env));

		service.saveSDIMetadata(Map.of("[\"SMW PHI\"]", Map.of("SMW PHI", "health records")), env, "Administrator", "SqlServer", true);
		assertEquals(List.of("SMW PHI:health records:Y"), tied(env));
	}
}
