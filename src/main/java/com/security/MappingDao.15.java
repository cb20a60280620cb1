package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.EventUtil;
import com.ads.api.util.MappingManagerUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.events.EventsManager;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import lombok.SneakyThrows;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/*
 * @MappingDao - Class for Mapping related Database operations
 * 
 */
public class MappingDao {

	/**
	 * This must be set before either delete method runs, since both dereference it for user
	 * details and messages.
	 */
	public MappingManagerUtil mappingManagerUtil;

	private static final Map<String, String> cache = new HashMap<String, String>();

	/**
	 * @param mappingSpecRows
	 * @return RequestStatus Deletes the mapping specification rows
	 *         given through their sequence ids Check permission for the same.
	 *
	 */

	/**
	 * @return HashMap keyed by map_seq_id, holding the specification lock flag
	 *         mapped to its map_id
	 *
	 */

}
