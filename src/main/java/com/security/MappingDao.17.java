/*
 * Holds a public, assignable MappingManagerUtil reference and a class-wide Log4j logger; the class
 * declares no methods or constructors of its own.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.util.MappingManagerUtil;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MappingDao {
/**
 * Public, non-final and not initialized, so it stays null until a caller assigns it, and each
 * MappingDao instance keeps its own reference.
 */
public MappingManagerUtil mappingManagerUtil;	

/**
 * Static and final, so all instances log through one logger named by the fully qualified class
 * name.
 */
private final static Logger logger = LogManager.getLogger(MappingDao.class.getName());

}
