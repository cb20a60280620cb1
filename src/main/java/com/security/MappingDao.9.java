package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.mm.Project;
import com.ads.api.beans.mm.Subject;
import com.ads.api.util.MappingManagerUtil;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

// This file is one part of the MappingDao class. This part holds the operations that delete
// projects, and create, update, and delete subjects. Members from other parts that this code uses:
//   public static ArrayList<Integer> loadAllMappingIds(int projectId)
//   private static List<Subject> getSubjectsByProjId(int projectId)
//   private RequestStatus deleteMappingInfo(int mappingId)
//   private static boolean isProjectIdExists(int projectId)
//   public final Project getProject(int projectId)
//   private static ArrayList<Integer> loadMappingIdsBySubjectId(int subjectId)
//   private static boolean isSubjectIdExists(int subjectId)
//   public final Subject getSubjectById(int subjectId)
public class MappingDao {
	/**
	 * Must be set before use: every method here reads the current user through it, and
	 * deleteProject does so via deleteSubject.
	 */
	public MappingManagerUtil mappingManagerUtil;

	private static final Map<String, String> cache = new HashMap<>();
	private static final Map<String, String> labelCache = new HashMap<>();

// end of deleteProject method

// end of updateProject method

// end of addSubject method

// end of deleteSubject method

// end of updateSubject method
	

// end of updateSubjects method

}
