/*
 * Holds a single static timestamp that is fixed when the class is first initialized, and the class
 * defines no methods that read or change it.
 */
package com.brivonix.systemmanager.dataloading;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtil;
import com.security.SqlQueryLoader;
import com.security.WorkflowNodeService;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MetaDataLoader {

	/**
	 * Set once at class initialization, so every read gives that same moment rather than the
	 * current time. The final modifier only stops reassignment, because a Timestamp's value can
	 * still be changed through its own setters.
	 */
	private static final Timestamp timeStamp = new Timestamp(new java.util.Date().getTime());
	

}
