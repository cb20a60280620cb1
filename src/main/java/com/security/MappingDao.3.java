package com.security;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.util.MappingManagerUtil;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MappingDao {

	private static final Map<String, String> cache = new HashMap<>();

	/**
	 * getMapping object with additional details
	 *
	 * @param mappingId
	 * @param isIncludeAttributes
	 * @param isIncludeAttachments
	 * @param pageStart
	 * @param pageSize
	 * @return Mapping with additional details
	 */

}
