/*
 * Spring MVC handlers for migration (release) objects and for promoting mappings between
 * environments. Most handlers read request parameters, call MigrationObjectService or mapping
 * helpers, put results into request attributes and return a view name. Create, update, edit and
 * delete move values between MigrationObjectForm and MigrationObject with commons BeanUtils.
 * Promotion spans several requests that share HTTP session state: validatePromote stores
 * errorPromoteList, mapIdsList and mapEnvironmentsList. The error grid, the two spreadsheet
 * downloads and promoteAll read those attributes, so validatePromote must run first. promoteAll
 * clears all three after a successful run.
 */
package com.cs.cmm.projects.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.forms.MappingManagerForm;
import com.cs.cmm.admin.systables.form.Environment;
import com.cs.cmm.common.vo.MigrationObject;
import com.cs.cmm.common.vo.MigrationObjectForm;
import com.brivonix.codesetmanager.util.CodesetHelper;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.security.ApplicationCacheRefresher;
import com.security.AssignmentRecord;
import com.security.BaseSecureController;
import com.security.CodeMappingUsageChecker;
import com.security.KeyValueManager;
import com.security.MappingService;
import com.security.MigrationObjectService;
import com.security.ReportingDashboardData;
import com.security.StringSanitizer;
import com.security.TagService2;
import com.security.TestCaseService;

import jakarta.servlet.http.HttpSession;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import lombok.SneakyThrows;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

/**
 * The only field declared here is the logger. State shared between promotion requests lives in
 * session attributes, and each handler builds its own service object per call.
 */
@Controller
public class MigrationObjectAction extends BaseSecureController {

	private static Logger logger = LogManager.getLogger(MigrationObjectAction.class.getName());
	
	@SneakyThrows
	@PostMapping("/create.erwin")
	public String create(MigrationObjectForm migrationObjectForm, @RequestParam(name="upload", required=false) MultipartFile uploadFile) {
		RequestStatus status = null;
		MigrationObject mig = null;
		String mapTypeStr = null;
		// only checks that PROJECTID is numeric
		Integer.parseInt(request.getParameter("PROJECTID"));
		int releaseId = Integer.parseInt(request.getParameter("RELEASEID"));
		mapTypeStr = request.getParameter("mapType");
		mig = new MigrationObject();
		// Commons BeanUtils takes the destination first, so this copies the bound form into the
		// new object. The view and edit handlers below use the reverse order.
		BeanUtils.copyProperties(mig, migrationObjectForm);
		String mapIds = mig.getMigrationObjectNames();
		// The initial status id is forced to 1 whatever the form sent. This requires
		// getMigrationStatus to return a non-null status object.
		mig.getMigrationStatus().setMigrationStatusId(1);
		// The upload part is optional. With no file, the name and bytes stay as copied from the
		// form.
		if(uploadFile!=null){
        	   mig.setMigrationObjectFileName(uploadFile.getOriginalFilename());
        	   mig.setMigrationObjectFile(uploadFile.getBytes());
		}
		MigrationObjectService migrationObjectService = new MigrationObjectService();
		// When the form carried migration object names, the overload that also takes those names
		// and the mapType parameter is used. Otherwise the object is created on its own.
		if(mapIds != null)
		   status = migrationObjectService.createMigrationObject(mig,releaseId,mapIds,mapTypeStr,ApplicationUtil.getUserObject(request).getUserId());
		else
		   status = migrationObjectService.createMigrationObject(mig, releaseId, ApplicationUtil.getUserObject(request).getUserId());
		// A failed RequestStatus is handed to the error page under SESSION_ERROR_OBJECT instead of
		// showing the success message.
		if(!status.isRequestSuccess()) {
			request.setAttribute("SESSION_ERROR_OBJECT", status);
			return "/pages/util/dberror";
		}
		// The result is a message key for the success page to resolve, not display text.
		request.setAttribute("result", "com.ads.rm.stb.alert.migrtionobjsuccescreated");
		return "/sucesspage";
	}
	
	/**
	 * This method updates the selected migration object details.
	 */
	
	@SneakyThrows
	@PostMapping("/update.erwin")
	public String update(MigrationObjectForm migrationObjectForm, @RequestParam(name="upload", required=false) MultipartFile uploadFile) {
		// Updates an existing migration object from the form plus an optional new upload. For Data
		// Item objects it also prepares the attributes the promotion screens need.
		RequestStatus status = null;
		MigrationObject mig = null;
		// The target environment id is read from the form before the copy. It is used for the
		// lookup below and echoed back as promoteToEnvId.
		String migToEnvId = migrationObjectForm.getMigrationObjectMigrationToId();
		mig = new MigrationObject();
		BeanUtils.copyProperties(mig, migrationObjectForm);
		if(uploadFile != null){
			mig.setMigrationObjectFileName(uploadFile.getOriginalFilename());
			mig.setMigrationObjectFile(uploadFile.getBytes());
		}
		MigrationObjectService migrationObjectService = new MigrationObjectService();
		status = migrationObjectService.updateMigrationObject(mig, ApplicationUtil.getUserObject(request).getUserId());
		if(!status.isRequestSuccess()) {
			request.setAttribute("SESSION_ERROR_OBJECT", status);
			return "/pages/util/dberror";
		}
		else {
			// Only objects of type "Data Item" get promotion attributes. Every other type goes
			// straight to the success page.
			if("Data Item".equals(migrationObjectForm.getMigrationObjectType())) {
				// The returned map is read only for the target environment's name and type, under
				// the keys migObjMigrationToEnvName and migObjMigrationToEnvType.
				Map promoteOptionsMap = MigrationObjectService.getMigrationTargetEnv(migToEnvId);
				String promoteToEnvName = (String)promoteOptionsMap.get("migObjMigrationToEnvName"); 
				String promoteToEnvType = (String)promoteOptionsMap.get("migObjMigrationToEnvType");
				request.setAttribute("promotionFlag", Boolean.TRUE);
				request.setAttribute("promoteToEnvName",promoteToEnvName);
				request.setAttribute("promoteToEnvId",migToEnvId);
				request.setAttribute("promoteToEnvType",promoteToEnvType);
				request.setAttribute("migObjectId",mig.getMigrationObjectId());
				request.setAttribute("MigrationObjectForm", migrationObjectForm);
				// With promoteFlag set, the user goes on to the single-promotion page. Otherwise
				// execution falls through to the success page with the promotion attributes still
				// set on the request.
				if(migrationObjectForm.isPromoteFlag()) {
					return "/pages/projects/singlePromotion";
				}
			} 
			
		}
		request.setAttribute("result", "com.ads.rm.stb.alert.migrtionobjsuccesupdated");
		return "/sucesspage";
	}
	
	/**
	 * Prepares the blank entry page for a new migration object and echoes the tree, release,
	 * project and subject parameters back as attributes.
	 */
	@GetMapping("/emptyMigration.erwin")
	public String empty() {
		String treeName = request.getParameter("treeName");
		String releaseId = request.getParameter("RELEASEID");
		String objType = request.getParameter("objTypeId");
		String projectId = request.getParameter("PROJECTID");
		String dataItemsubId = request.getParameter("SUBJECT_ID");
		String objArray = null;
		// Without RELEASEID no lookup runs: migobjnames is null and the object type attributes are
		// never set. With RELEASEID present but not numeric, Integer.parseInt throws.
		if( releaseId != null ) {
			int releaseIdInt = Integer.parseInt(releaseId);
			MigrationObjectService migrationObjectService = new MigrationObjectService();
			objArray = migrationObjectService.getReleaseObjectNames(releaseIdInt);
			// The type name comes from the request and is resolved to its numeric id. Both are
			// exposed so the entry page can preselect the type.
			if( objType != null) {
				int objectTypeId = migrationObjectService.getObjectTypeId(objType);
				request.setAttribute("migobjtypename", objType);
				request.setAttribute("migobjtypeid", objectTypeId);
			}
		}
		request.setAttribute("flag", request.getParameter("flag"));
		request.setAttribute("treeType", request.getParameter("treeType"));
		request.setAttribute("treeName", treeName);
		request.setAttribute("releaseId", releaseId);
		request.setAttribute("migobjnames", objArray);
		request.setAttribute("dataItemProjectId", projectId);
		request.setAttribute("dataItemSubjId", dataItemsubId);
		request.setAttribute("dataItemProjectId", projectId);
		return "/pages/projects/migrationobjectentry";
	}
	
	/**
	 * Loads the selected migration object into the form for viewing.
	 * @param migrationObjectForm
	 */

	@SneakyThrows
	public String view(MigrationObjectForm migrationObjectForm) {
		
		// MIGRATIONOBJECTID must be numeric. The loaded object is then copied into the form the
		// view renders.
		int migrationObjectId = Integer.parseInt(request.getParameter("MIGRATIONOBJECTID"));
		MigrationObjectService migrationObjectService = new MigrationObjectService();
		MigrationObject mig = migrationObjectService.getMigrationObject(migrationObjectId);
		BeanUtils.copyProperties(migrationObjectForm, mig);
		return "view";
	}
	
	/**
	 * Loads the selected migration object and its environment details for editing.
	 * @param migrationObjectForm
	 */

	@SneakyThrows
	@GetMapping("/editMigration.erwin")
	public String edit(MigrationObjectForm migrationObjectForm) {
		// Loads one migration object for editing. The extra attribute lookup runs against the
		// loaded object before its values are copied into the form.
		int migrationObjectId = Integer.parseInt(request.getParameter("MIGRATIONOBJECTID"));
		String migrationObjectCreationType = request.getParameter("migcreatetype");
		MigrationObjectService migrationObjectService = new MigrationObjectService();
		MigrationObject mig = migrationObjectService.getMigrationObject(migrationObjectId);
		Map migObjectAttributes = migrationObjectService.getMigrationObjectAttributes(mig);
		BeanUtils.copyProperties(migrationObjectForm, mig);
		// The source environment is not a property of the object itself. It comes from the
		// attribute map under migrationObjFromEnvId and migrationObjFromEnvName.
		request.setAttribute("migObjFromEnvId",migObjectAttributes.get("migrationObjFromEnvId"));
		request.setAttribute("migObjFromEnvName",migObjectAttributes.get("migrationObjFromEnvName"));
		request.setAttribute("migobjcreationtype", migrationObjectCreationType);
		request.setAttribute("migrationObjectType", mig.getMigrationObjectType());
		request.setAttribute("migObjToEnvId", mig.getMigrationObjectMigrationToId());
		request.setAttribute("migObjToEnvName", mig.getMigrationObjectMigrationTo());
		request.setAttribute("migrationObjectFileName", mig.getMigrationObjectFileName());
		request.setAttribute("MigrationObjectForm",migrationObjectForm);
		return "/pages/projects/migrationobjectedit";
	}
	
	
	/**
	 * Passes the selected migration object id to the validate view.
	 */
	
	public String validateview() {
		
		// Parsing makes sure the id is numeric before it is passed on as an Integer attribute.
		int migrationObjectId = Integer.parseInt(request.getParameter("MIGRATIONOBJECTID"));
		request.setAttribute("migrationObjectId", migrationObjectId);
		return "validateview";
	}
	
	
	/**
	 * Passes the selected migration object id to the confirm view.
	 */
	
	public String confirmview() {
		
		// Same numeric check as validateview, for the confirm screen.
		int migrationObjectId = Integer.parseInt(request.getParameter("MIGRATIONOBJECTID"));
		request.setAttribute("migrationObjectId", migrationObjectId);
		return "confirmview";
	}
	
	/**
	 * This method validate the MigrationObject 
	 */
	
	@SneakyThrows
	@PostMapping("/migrationobjectaction/migrationobjectvalidate.erwin")
	public String migrationobjectvalidate(MigrationObjectForm migrationObjectForm) {
		
		// Builds a MigrationObject from the posted form and asks the service to validate it as the
		// current user. A failed status shows the error page.
		RequestStatus status = null;
		MigrationObject mig = null;
		mig = new MigrationObject();
		BeanUtils.copyProperties(mig, migrationObjectForm);
		MigrationObjectService migrationObjectService = new MigrationObjectService();
		status = migrationObjectService.validateMigrationObject(mig,ApplicationUtil.getUserObject(request).getUserId());
		if(!status.isRequestSuccess()) {
			request.setAttribute("SESSION_ERROR_OBJECT", status);
			return "dberror";
		}
		request.setAttribute("result", "com.ads.rm.stb.alert.migrtionobjsuccesvalidated");
		return "/sucesspage";
	}
	
	/**
	 * This method confirms the MigrationObject 
	 */
	
	@SneakyThrows
	@PostMapping("/migrationobjectaction/migrationobjectconfirm.erwin")
	public String migrationobjectconfirm(MigrationObjectForm migrationObjectForm) {
		
		// Same flow as migrationobjectvalidate, calling confirmMigrationObject instead.
		RequestStatus status = null;
		MigrationObject mig = null;
		mig = new MigrationObject();
		BeanUtils.copyProperties(mig, migrationObjectForm);
		MigrationObjectService migrationObjectService = new MigrationObjectService();
		status = migrationObjectService.confirmMigrationObject(mig,ApplicationUtil.getUserObject(request).getUserId());
		if(!status.isRequestSuccess()) {
			request.setAttribute("SESSION_ERROR_OBJECT", status);
			return "dberror";
		}
		request.setAttribute("result", "com.ads.rm.stb.alert.migrtionobjsuccesconfirmed");
		return "/sucesspage";
	}
	
	/**
	 * Shows the email page for the selected migration objects.
	 */
	
	@RequestMapping("/sendemailview.erwin")
	public String sendemailview() {
		// The comma-separated id list is passed through unchanged for the email page to post back.
		request.setAttribute("MIGRATIONOBJECTIDS", request.getParameter("MIGRATIONOBJECTIDS"));
		return "/pages/projects/migrationobjectemail";
	}
	/**
	 * Collects the details of the selected migration objects for printing.
	 */
	
	public String print() {
		
		// MIGRATIONOBJECTIDS is a comma-separated list, for example "4,7". The loop loads object
		// 4, then object 7, into the list in that order. A token that is not a number throws
		// NumberFormatException.
		String migrationObjectIds = request.getParameter("MIGRATIONOBJECTIDS");
		MigrationObjectService migrationObjectService = new MigrationObjectService();
		List migrationObjects = new ArrayList();
		StringTokenizer st = new StringTokenizer(migrationObjectIds , ",");
		while(st.hasMoreTokens()) {
			migrationObjects.add(MigrationObjectService.getMigrationObject(Integer.parseInt(st.nextToken())));
		}
		request.setAttribute("MIGRATIONOBJECTDETAILS", migrationObjects);
		return "print";
	}
	
	/**
	 * Sends an email with the details of the migration object.
	 */
	
	@PostMapping("/sendemail.erwin")
	public String sendemail(MigrationObjectForm migrationObjectForm) {
		// Prepares and sends the migration object email. The object carries the values bound from
		// the form.
		RequestStatus status = null;
		MigrationObject migrationObject = new MigrationObject();
		try {  
			// Any exception from the copy is caught and ignored, so the request carries on with
			// whatever values were copied.
			BeanUtils.copyProperties(migrationObject, migrationObjectForm);
		}
		catch(Exception e) {}
		MigrationObjectService migrationObjectService = null;
		// The service receives the id both inside the object and as a string, for example "42".
		String migrationObjectId = "" + migrationObject.getMigrationObjectId();
		// The request's host, port and context path are copied onto the object before it goes to
		// the service.
		migrationObject.setServerName(request.getServerName());
		migrationObject.setServerPortNumber(request.getServerPort());
		migrationObject.setProjectContextPath(request.getContextPath());
		migrationObjectService = new MigrationObjectService();
		status = migrationObjectService.sendMigrationObjectEmail(migrationObject,migrationObjectId);
		if(!status.isRequestSuccess()) {
			request.setAttribute("SESSION_ERROR_OBJECT", status);
			return "dberror";
		}
		request.setAttribute("result", "com.ads.rm.stb.alert.migrtionobjsuccessentmail");
		return "/sucesspage";
	}
	
	/**
	 * This method shows the MigrationObject Details to delete it .
	 */
	
	@SneakyThrows
	public String deleteview(MigrationObjectForm migrationObjectForm) {
		
		// Loads the object into the form for a delete confirmation screen. The id must be numeric.
		int migrationObjectId = Integer.parseInt(request.getParameter("MIGRATIONOBJECTID"));
		MigrationObjectService migrationObjectService = new MigrationObjectService();
		MigrationObject mig = migrationObjectService.getMigrationObject(migrationObjectId);
		BeanUtils.copyProperties(migrationObjectForm, mig);
		return "deleteview";
	}
	
	/**
	 * This method delete the selected migration object details
	 */
	
	@PostMapping("/migrationobjectaction/delete.erwin")
	public String delete(MigrationObjectForm migrationObjectForm) {
		RequestStatus status = null;
		// The id comes from the bound form, not from a request parameter.
		int migrationObjectId = migrationObjectForm.getMigrationObjectId();
		MigrationObjectService migrationObjectService = new MigrationObjectService();
		// A "Y" (case-insensitive) from isPromotedToProd blocks deletion and returns an inline red
		// message. No delete call is made in that case.
		if("Y".equalsIgnoreCase(migrationObjectService.isPromotedToProd(migrationObjectId))) {
			request.setAttribute("result", "<font color='red'>Release Object Can not be deleted as it is promoted to PROD Environment </font>");
			return "noresponse";
		}
		else {
			status = migrationObjectService.deleteMigrationObject(migrationObjectId, ApplicationUtil.getUserObject(request).getUserId());
			if(!status.isRequestSuccess()) {
				request.setAttribute("SESSION_ERROR_OBJECT", status);
				return "../pages/util/dberror";
			}
		}
		request.setAttribute("result", "com.ads.rm.stb.alert.migrtionobjsuccesdeleted");
		return "../sucesspage";
	}
	
	/**
	 * Lists the migration objects of the selected release.
	 */
	
	@GetMapping("/migrationobjectaction/listing.erwin")
	public String listing() {
		// WHERE_CONDITION is passed unchanged to the service together with the release id.
		String releaseId = request.getParameter("RELEASEID");
		String objectListingWhereCondition = request.getParameter("WHERE_CONDITION");
		// The release id goes through ApplicationUtil.parseInt with 0 as its second argument,
		// unlike the Integer.parseInt calls elsewhere.
		int releaseIdNumber = ApplicationUtil.parseInt((Object)releaseId, 0);

		MigrationObjectService migrationObjectService = new MigrationObjectService();
		ArrayList migrationObjects = migrationObjectService.listMigrationObjects(releaseIdNumber,objectListingWhereCondition);
		request.setAttribute("MIGRATIONOBJECTS", migrationObjects);
		return "../pages/projects/projectlistinggrid";
	}
	
	
	/**
	 * Gets the names of the migration objects of the given release.
	 */
	
	@PostMapping("/migrationobjectaction/getMigrationObjectNames.erwin")
	public String getMigrationObjectNames(){
		String releaseId = request.getParameter("releaseId");
		String result = null;
		
		// With no releaseId parameter the result attribute is null. A non-numeric value throws
		// NumberFormatException.
		if(releaseId != null){
			MigrationObjectService migrationObjectService = new MigrationObjectService();
			result = migrationObjectService.getReleaseObjectNames(Integer.parseInt(releaseId));
		}
		
		request.setAttribute("result", result);
		return "../pages/projects/moveresulet";
	}
	
	/**
	 * Returns every environment as "id:name:type" entries joined by commas. For example, two
	 * environments give "3:QA:TEST,5:PRD:PROD".
	 */
	@PostMapping("/migrationobjectaction/getEnvironmentsToPromote.erwin")
	public String getEnvironmentsToPromote(){
		List envList = null;
		StringBuilder envBuffer = new StringBuilder();
		MigrationObjectService migrationObjectService = new MigrationObjectService();
		envList = migrationObjectService.getEnvironments();
		// Each entry is followed by a comma, and the last comma is removed after the loop.
		for(Iterator envIterator = envList.iterator();envIterator.hasNext();) {
			Environment env = (Environment)envIterator.next();
			String envName = env.getEnvironmentName();
			String envTypeKey = env.getEnvironmentType();
			envBuffer.append(env.getEnvironmentId()+":" +envName+":"+envTypeKey );
			envBuffer.append(',');
		}
		// When the list is empty, the buffer holds no comma, nothing is deleted and the result is
		// an empty string.
		if(envBuffer.toString().contains(","))
			envBuffer = envBuffer.deleteCharAt(envBuffer.lastIndexOf(","));
		
		request.setAttribute("result", envBuffer.toString());
		return "../pages/projects/moveresulet";
	}
	
	
	/**
	 * First step of promotion: checks the maps chosen in promoteMapsList against the target
	 * environment. It stores the findings in the session and replies with a status flag.
	 */
	@PostMapping("/migrationobjectaction/validatePromote.erwin")
	public String validatePromote(){
		 
		HttpSession session= request.getSession();
		String promoteToList=request.getParameter("promoteMapsList");
		request.getParameter("rmEnvName");
		// rmEnvId must be numeric. rmEnvName is read but never used.
		int rmEnvId = Integer.parseInt(request.getParameter("rmEnvId"));
		String rmEnvType = request.getParameter("rmEnvType");
		String errorFlag = "false";
		List mapEnvironmentLists = new ArrayList();
		MigrationObjectService  migrationObjectService = new MigrationObjectService();
		Map promotionValidationData;		
		// The returned map mixes two kinds of entries: per-map row lists, and the two
		// distinct-environment sets under the reserved keys checked below.
		promotionValidationData = MigrationObjectService.getPromotionValidationData(promoteToList,rmEnvId, rmEnvType);
		Iterator itr = promotionValidationData.entrySet().iterator();
		// every entry except the distinct environment sets holds the rows of one map
		while (itr.hasNext()) {
			Map.Entry pair = (Map.Entry)itr.next();

			Object key =pair.getKey();
			
			// Reserved keys are skipped, so mapEnvironmentLists ends up holding only the per-map
			// lists the environments report reads.
			if(!("distinctEnvSetSystemId".equals(key.toString())) && !("distinctEnvSet".equals(key.toString())))
			{
				mapEnvironmentLists.add(pair.getValue());

			}
		}
		
		// each key is "systemName`systemEnvName`systemId`systemEnvId"
		Set<String> distinctKeyStringSet = (Set<String>)promotionValidationData.get("distinctEnvSetSystemId");
		// The list is sized to the set. Each key becomes one Environment row for the failure grid.
		List<Environment> disEnvList = new ArrayList<Environment>(distinctKeyStringSet.size());
		Environment disEnv = null;
		for(String distinctKeyString : distinctKeyStringSet){
			if(distinctKeyString != null){
				disEnv = new Environment();
				// Each split indexes the same four backtick-separated fields. For example,
				// "SysA`DEV`4`9" gives system environment id 9, system id 4, environment name
				// "DEV" and system name "SysA".
				disEnv.setSysEnvId(Integer.parseInt(distinctKeyString.split("\\`")[3]));
				disEnv.setSysId(Integer.parseInt(distinctKeyString.split("\\`")[2]));
				disEnv.setSysEnvName(distinctKeyString.split("\\`")[1]);
				disEnv.setSysName(distinctKeyString.split("\\`")[0]);
				// A row counts as valid only when both ids are nonzero. With "SysA`DEV`0`9" the
				// system id is 0, so the row is flagged invalid.
				if((Integer.parseInt(distinctKeyString.split("\\`")[3]) !=0) && (Integer.parseInt(distinctKeyString.split("\\`")[2]) !=0)){
					disEnv.setValidSysEnvDetails(true);
				}else{
					disEnv.setValidSysEnvDetails(false);
				}
			}
			// A list entry is added for every key in the set.
			disEnvList.add(disEnv);
		}
		// Reply flags: "false" when at least one distinct environment was found, "true" when none
		// was. The lock check below can turn "true" into "mapSpecLockError".
		if(disEnvList.size()>0){
			errorFlag = "false";
		 }else{
			errorFlag ="true";
		 }
		// Each returned entry is a "mapId~..." string. The lock report download and promoteAll
		// read this list back from the session.
		List mapIdsList = migrationObjectService.getMapSpecLocks(promoteToList);
		if(mapIdsList.size() > 0){
			request.setAttribute("mapSpecLockErroReportFlag","true");
			// The lock error replaces the flag only when no distinct environment was found. With
			// environments present, the flag stays "false" and only mapSpecLockErroReportFlag
			// shows the locks.
			if(disEnvList.isEmpty()){
				errorFlag ="mapSpecLockError";
			}
		}else{
			request.setAttribute("mapSpecLockErroReportFlag","false");
		}
		// These three session attributes feed loadFailureEnvironmentsGrid, the two downloads and
		// promoteAll. promoteAll removes them after a successful promotion.
		session.setAttribute("errorPromoteList",disEnvList);
		session.setAttribute("mapIdsList",mapIdsList);
		session.setAttribute("mapEnvironmentsList",mapEnvironmentLists);
		request.setAttribute("responseText", errorFlag);
		return "../responsePage";
	}
	@GetMapping("/migrationobjectaction/loadFailureEnvironmentsGrid.erwin")
	public String loadFailureEnvironmentsGrid(){ 
		HttpSession session=request.getSession();
		MigrationObjectService migrationObjectService = new MigrationObjectService();
		// Reads the list stored by validatePromote. When validatePromote has not run in this
		// session, the attribute is null and is passed to the grid as null.
		List errorEnvList = (List)session.getAttribute("errorPromoteList");
		if(errorEnvList != null){
			if(errorEnvList.isEmpty()){ errorEnvList = new ArrayList(); }
		}
		// The system manager environments are loaded each time the grid is shown.
		List smList =migrationObjectService.getSmEnvironments();
		request.setAttribute("smEnvList", smList);
		request.setAttribute("errorPromoteList", errorEnvList);
		return "../pages/projects/promoteMapErrorReportGrid";
	}


	@SneakyThrows
	@GetMapping("/migrationobjectaction/downloadMapSpecLockErrorReport.erwin")
	@ResponseBody
	public String downloadMapSpecLockErrorReport(){
		// The lock list comes from the session attribute written by validatePromote.
		List mapIdsList = (List)session.getAttribute("mapIdsList");
		// The header asks the browser to save the response as an .xlsx file. The workbook is
		// written straight to the response stream, and the method returns null.
		response.setContentType("application/download");
		response.setHeader("Content-Disposition", "filename=MapSepcLockErrorReport.xlsx");
		int rowData=1;
		try{
			Workbook wb = new XSSFWorkbook();
			Sheet sheet = wb.createSheet("MapSpecLockErrorReport");
			// Row 0 is the bold "Map Name" header. Data rows start at index 1, which rowData
			// tracks.
			Row rows = sheet.createRow(0);
			Cell cell = rows.createCell(0);
			cell.setCellType(CellType.STRING);
			CellStyle style = wb.createCellStyle();
			Font font = wb.createFont();
			font.setBold(true);
			style.setFont(font);
			cell.setCellStyle(style);
			cell.setCellValue("Map Name");		
			if(mapIdsList != null){
				// each entry is "mapId~value~value...", the map id itself is not written
				for (Iterator mapIdIterator=mapIdsList.iterator(); mapIdIterator.hasNext();) {
					Row row = sheet.createRow(rowData++);
					String data = (String)mapIdIterator.next();
					String dataStr[]=data.split("~");
					// The loop starts at index 1 so the map id is left out. For example,
					// "17~Orders~v2" writes "Orders" to column 0 and "v2" to column 1.
					for(int i=0;i<dataStr.length-1;i++){
						Cell dataCell = row.createCell(i);
						dataCell.setCellType(CellType.STRING);
						dataCell.setCellValue(dataStr[i+1]);
					}
				}
			}
			wb.write(response.getOutputStream());
		}catch (Exception e) {
			logger.error("Exception at downloadMapSpecLockErrorReport Method ",e);
		}
		return null;
	}
	/**
	 * Builds the maps-against-environments spreadsheet from the mapEnvironmentsList session
	 * attribute, with one row per environment entry of each map.
	 */
	@SneakyThrows
	@GetMapping("/migrationobjectaction/downloadMapsAgainistSystemEnvsReport.erwin")
	@ResponseBody
	public String downloadMapsAgainistSystemEnvsReport(){
		HttpSession session=request.getSession();
		// That attribute holds the per-map lists collected by validatePromote. If it is absent,
		// the loop below throws, and the catch block logs the failure.
		List mapsSystemEnvList = (List)session.getAttribute("mapEnvironmentsList");
		response.setContentType("application/download");
		response.setHeader("Content-Disposition", "filename=Maps_Against_System_Environments_Report.xlsx");
		int rowData=1;
		try{
			Workbook wb = new XSSFWorkbook();
			Sheet sheet = wb.createSheet("MapsAgainstSystemEnvironments");
			// Header row 0 has three bold columns: map name, system name and system environment
			// name.
			Row rows = sheet.createRow(0);
			CellStyle style = wb.createCellStyle();
			Font font = wb.createFont();
			font.setBold(true);
			style.setFont(font);
			Cell cell = rows.createCell(0);
			cell.setCellType(CellType.STRING);
			cell.setCellValue("Map Name");
			cell.setCellStyle(style);				
			cell = rows.createCell(1);
			cell.setCellType(CellType.STRING);
			cell.setCellValue("System Name");
			cell.setCellStyle(style);				
			cell = rows.createCell(2);
			cell.setCellType(CellType.STRING);
			cell.setCellValue("System Environment Name");
			cell.setCellStyle(style);	
			// the first element of each list is the map name, the rest are "`"-separated environment rows
			for (Iterator rowsListIt=mapsSystemEnvList.iterator(); rowsListIt.hasNext();) {
				ArrayList mapList = (ArrayList)rowsListIt.next();
				// mapListLen is the index of the next environment entry. It starts at 1 because
				// index 0 holds the map name.
				int mapListLen = 1;
				Iterator itr = mapList.iterator();
				// The loop ends through the break when mapListLen reaches the list size; itr
				// itself is never advanced. For a list of three elements, rows are written for
				// indexes 1 and 2. A list with only a map name writes nothing.
				while (itr.hasNext()) {
					if(mapList.size() == mapListLen){break;}
					else{
						Row row = sheet.createRow(rowData++);
						String mapName = (String)mapList.get(0);
						Cell mapCell = row.createCell(0);
						mapCell.setCellType(CellType.STRING);
						mapCell.setCellValue(mapName);
						String data = (String)mapList.get(mapListLen++);
						String dataStr[]=data.split("`");
						// The last two fields of each entry are not written. For example,
						// "SysA`DEV`4`9" fills columns 1 and 2 with "SysA" and "DEV".
						for(int i=0;i<dataStr.length-2;i++){
							cell = row.createCell(i+1);
							cell.setCellType(CellType.STRING);
							cell.setCellValue(dataStr[i]);
						}
					}

				}
			}

			wb.write(response.getOutputStream());
		}catch (Exception e) {
			logger.error("Exception at downloadMapsAgainistSystemEnvsReport Method ",e);
		}
		return null;
	}
	
	/**
	 * Records which environments a release object reached and which failed. Both lists are posted
	 * as JSON array text.
	 */
	@PostMapping("/migrationobjectaction/savePromotedEnvs.erwin")
	public String savePromotedEnvs(){
		String rmEnvId = request.getParameter("rmEnvId");
		String rmEnvType = request.getParameter("rmEnvType");
		RequestStatus status = null;
		// Both lists are sanitized and then parsed by JSONArray. Text that is not a JSON array
		// makes the constructor throw, and the request fails.
		String promotedEnvs = StringSanitizer.sanitize(request.getParameter("promotedEnvsList"));
		String failedEnvs = StringSanitizer.sanitize(request.getParameter("failedEnvsList"));
		JSONArray promotedEnvsArray = new JSONArray(promotedEnvs);
		JSONArray failedEnvsArray = new JSONArray(failedEnvs);
		String[] sucessEnvsList = ApplicationUtil.toStringArray(promotedEnvsArray);
		String[] failedEnvsList = ApplicationUtil.toStringArray(failedEnvsArray);
		// A missing environment type is sent to the service as an empty string instead of null.
		if(rmEnvType == null)
			rmEnvType = "";
		MigrationObjectService  migrationObjectService = new MigrationObjectService();
		status = migrationObjectService.savePromotedEnvironments(rmEnvId,sucessEnvsList,failedEnvsList,rmEnvType);
		// Only a status whose message is exactly "Success" counts as assigned. A null status or
		// any other message gives the failure text.
		if(status != null && "Success".equals(status.getStatusMessage())){
			request.setAttribute("result", "Promote Environments Successfully Assigned");

		}else{
			request.setAttribute("result", "Failed Environments are not existed in Metadata Manager");
		}
		return "../pages/projects/moveresulet";
	}

	
	/**
	 * Promotes each selected map to the chosen project, subject and environment. Depending on the
	 * target, it creates a new map copy or promotes in place, then copies tags, key values and
	 * test cases to any new map.
	 */
	@PostMapping("/migrationobjectaction/promoteAll.erwin")
	public String promoteAll(){
		UserDetails userDetails = null;
		List mapIdsList = new ArrayList();
		List lockedMapIds = new ArrayList();
		
		// With no session, userDetails stays null and userId becomes "" below. mapIdsList stays
		// the empty list created above.
		if(session!=null){
			userDetails=(UserDetails)session.getAttribute("userDetails");           //getting User Details
			mapIdsList=(List)session.getAttribute("mapIdsList");                    //getting maps locked by spec locks, these are skipped
		}
		MappingHelper mappingHelper = new MappingHelper(userDetails);
		MappingService mappingService = new MappingService(userDetails);
		MigrationObjectService  migrationObjectService = new MigrationObjectService();
		// Only the map id before the first "~" is kept. For example, "17~Orders" adds "17" to the
		// set of maps to skip.
		if(mapIdsList != null){
			for (Iterator mapIdIterator=mapIdsList.iterator(); mapIdIterator.hasNext();) {								
				String data = (String)mapIdIterator.next();
				String mapId[]=data.split("~");
				lockedMapIds.add(mapId[0]);
			}
		}
		String mapIdsToPublish = request.getParameter("mapIdsToPublish");        //MapIds to be Promoted to Next Environment & location
		String promoteInfo = request.getParameter("promoteInfo");                //Promote Information like Version label,Effective Date.... String 
		String promoteToProjectId = request.getParameter("promoteToProjectId");  //New Promote Location ProjectId
		String promoteToSubjectId = request.getParameter("promoteToSubjectId");  //New Promote Location SubjectId
		List mappingSpecsList = null;                                            //mappingsList for Specs;
		boolean status = false;                                                  //promote Status

		String userId = userDetails != null?userDetails.getUserId():"";
		// promoteInfo holds six backtick-separated fields: version label, publish notes, effective
		// date, "envId:envType", change description and environment name. Fewer than six fields
		// throws ArrayIndexOutOfBoundsException in the loop, which the general catch block
		// handles.
		String []promoteInfoSplit = promoteInfo.split("`");
		// Each comma-separated entry is
		// "projectId:subjectId:mapId:mapName:version:migObjId:fromEnvId". Indexes 0 to 6 are read
		// below.
		String []mapIds = mapIdsToPublish.split(",");           // array of  mapIdsToPublish split
		try{
			TestCaseService tcService = new TestCaseService();
			String specContent = null;
			// A subject of "-1" becomes null, so the spec list covers the whole target project.
			// This list is searched by name below to find an existing map with the same name.
			mappingSpecsList = MappingHelper.getMappingSpecs(promoteToProjectId,"-1".equalsIgnoreCase(promoteToSubjectId)?null:promoteToSubjectId, "false");    //mapping Spec List for specs
			for(String mapIdString:mapIds){
				String text = mapIdString;
				String[]promoteListMapSplit = text.split(":");       // splitting Selected Individual given by ":"
				int projectId = Integer.parseInt(promoteListMapSplit[0]);       
				int selectedMapId = Integer.parseInt(promoteListMapSplit[2]);
				// Spec content is loaded once, from the project of the first entry. It is used
				// later when test cases are copied.
				if(specContent == null)
					specContent = MappingHelper.getSpecContent(String.valueOf(projectId));
				// Maps reported as spec-locked by validatePromote are skipped entirely.
				if(lockedMapIds.contains(String.valueOf(selectedMapId))) continue;
				double promotedVersion = Double.parseDouble(promoteListMapSplit[4]);
				promotedVersion = promotedVersion + 0.01;
				// Math.pow(100,2) is 10000, so this rounds to four decimal places. For example,
				// version "1.05" becomes 1.06 after the 0.01 step, with any floating-point residue
				// rounded away.
				double roundedVersion =Math.round(promotedVersion*Math.pow(100,2))/Math.pow(100,2);
				promotedVersion = roundedVersion;
				
				String mappingVersionTo = String.valueOf(promotedVersion);
				String mappingName = promoteListMapSplit[3];
				String subjectId;
				if (promoteListMapSplit[1] == null && "".equalsIgnoreCase(promoteListMapSplit[1]) 
						&& "undefined".equalsIgnoreCase(promoteListMapSplit[1]))
					subjectId="0";
				else
					subjectId=promoteListMapSplit[1];
				MappingVo mappingVo = MappingHelper.getMappingVo(String.valueOf(selectedMapId));  //getting Selected map details
				mappingVo.setMapId(Integer.toString(selectedMapId));
				mappingVo.setMappingName(mappingName);
				mappingVo.setMappingVersion(mappingVersionTo);
				mappingVo.setVersionLabel(promoteInfoSplit[0]);
				mappingVo.setLastUpdatedBy(userId);
				mappingVo.setSubjId(subjectId);
				mappingVo.setPromoteStatus("Y");
				mappingVo.setPublishNotes(promoteInfoSplit[1]);
				mappingVo.setEffectiveDate(promoteInfoSplit[2]);
				// The environment id and the optional type come from the "envId:envType" field.
				// For example, "9:PROD" gives id "9" and type "PROD". A bare "9" leaves the type
				// null.
				mappingVo.setMigObjToEnvId(promoteInfoSplit[3].split(":")[0]); 
				String[] migObjToEnvIdArray = promoteInfoSplit[3].split(":");
				if(migObjToEnvIdArray.length >= 2) {
					mappingVo.setEnvironmentType(promoteInfoSplit[3].split(":")[1]);
				} else {
					mappingVo.setEnvironmentType(null);
				}		
				mappingVo.setMigObjId(promoteListMapSplit[5]);
				mappingVo.setMigObjFromEnvId(promoteListMapSplit[6]);
				mappingVo.setChangedDesc(promoteInfoSplit[4]);
				mappingVo.setEnvironmentName(promoteInfoSplit[5]);
				// maps going to PROD are only published when the RM_MAPPING_PROMOTION preference is on
				boolean publishForm = true;
				// PROD is compared without regard to case. The RM_MAPPING_PROMOTION preference
				// must be exactly "true" in any case, otherwise publishing is skipped.
				if("PROD".equalsIgnoreCase(mappingVo.getEnvironmentType()) && !"true".equalsIgnoreCase(DatabaseUtil.getAppPreferences("RM_MAPPING_PROMOTION"))){
					publishForm = false;
				}
				// Targets, change log, documents and assignments are read from the source map now,
				// so they can be attached to the new map if one is created.
				List uploadedMappigDocsList =  mappingHelper.getMapByName(mappingVo.getProjId(), mappingVo.getMapId(),false);
				List changeLogList = MappingHelper.getMapChangeLogList(mappingVo.getMapId(),userId);				    // retrieving change log for exist mapping
				List allMapDocs = MappingHelper.getAllMapDocs(mappingVo.getMapId());                                    //getting al mapdocs attached in that Mapping.
				List allMapAssignments = mappingHelper.getMapAssignments(mappingVo.getProjId(),mappingVo.getMapId());    //getting All MapAssignments For that map
				boolean readyToPromote =false;
				String newMapId = null;

				boolean isExisted = false;
				boolean mappingMoved = false;
				String oldmapId = "";
				double oldVersion = 1.0;
				// An empty subject is normalised to "-1" before it is compared with the target
				// subject.
				if(("".equals(subjectId) ) ){
					subjectId = "-1";
				}

				// A target project of "-1" means promote in place. Otherwise the map counts as
				// moved unless both the project id and the subject match. For example, project 5
				// and subject "12" against target 5 and "12" is not a move; target 7 is.
				if(!"-1".equals(promoteToProjectId)){
					if( (projectId == Integer.parseInt(promoteToProjectId) && subjectId.equals(promoteToSubjectId)))
					{
						mappingMoved = false;  
					}else{
						mappingMoved= true;
					}
				}else{
					mappingMoved = false;
				}

				if(mappingMoved)
				{
	
					// The first same-named map in the target location, compared without regard to
					// case, supplies the old id and version.
					for(Iterator mappingVoIt = mappingSpecsList.iterator(); mappingVoIt.hasNext();)
					{
						MappingVo mappingVoCheck = (MappingVo)mappingVoIt.next();
						if (mappingVoCheck.getMappingName().equalsIgnoreCase(mappingName)) {
							oldmapId = mappingVoCheck.getMapId();
							oldVersion = Double.parseDouble(mappingVoCheck.getMappingVersion());
							
							isExisted = true;
							break;
						}
					}
					// An existing same-named map at 2.3 gives the copy version 2.31 and has its
					// own version record updated. With no match, the copy starts at "1.0".
					if(isExisted){
						double newVersion = oldVersion + 0.01;
						newVersion = Math.round(newVersion*Math.pow(100,2))/Math.pow(100,2);
						mappingVo.setMappingVersion(""+newVersion);
						mappingService.updateMappingVersion(Integer.parseInt(promoteToProjectId),Integer.parseInt(oldmapId),promoteInfoSplit[4]);									
					}
					else{
						mappingVo.setMappingVersion("1.0");
					}
					double version = Double.parseDouble(mappingVo.getMappingVersion());
					mappingVo.setProjId(promoteToProjectId);
					// The map id is cleared and the project and subject are switched to the
					// target, so insertMap creates a new map there.
					mappingVo.setMapId(null);
					mappingVo.setSubjId((promoteToSubjectId == null)?"-1":promoteToSubjectId);
					RequestStatus insertStatus = mappingService.insertMap(mappingVo);
					newMapId=insertStatus.getId();
					readyToPromote = MappingHelper.insertMapTargetsWithDetails(uploadedMappigDocsList, mappingVo.getProjId(), newMapId, userDetails);
					mappingHelper.copyMapDocs(allMapDocs, Integer.parseInt(newMapId));
					if(allMapAssignments != null && allMapAssignments.size() > 0){
						for(Iterator assignmentIterator=allMapAssignments.iterator(); assignmentIterator.hasNext();) 
						{
							AssignmentRecord assignment = (AssignmentRecord)assignmentIterator.next();
							assignment.updatedBy = userId;
							assignment.mapId = Integer.parseInt(newMapId);
							assignment.projectId = Integer.parseInt(promoteToProjectId);

							MappingHelper.addMapAssignment(assignment);                           
						}
					}
					if(publishForm){
						MappingManagerForm mappingManagerForm = new MappingManagerForm();
						mappingManagerForm.setProjectId(promoteToProjectId);
						mappingManagerForm.setMapId(newMapId);
						// The published version is one more 0.01 step above the inserted map. For
						// example, 1.0 is inserted and 1.01 is published through createMapVersion,
						// whose return value replaces newMapId.
						version = version + 0.01;
						roundedVersion =Math.round(version*Math.pow(100,2))/Math.pow(100,2);
						version = roundedVersion;
						mappingManagerForm.setMapVersion(version +"");						
						mappingManagerForm.setMapName(mappingVo.getMappingName());
						

						if((mappingVo.getSubjId() != null) && !("".equals(mappingVo.getSubjId())))
							mappingManagerForm.setSubjectId(mappingVo.getSubjId());
						else
							mappingManagerForm.setSubjectId("-1");
						mappingManagerForm.setPublishNotes(promoteInfoSplit[1]);
						mappingManagerForm.setVersionLabel(promoteInfoSplit[0]);
						mappingManagerForm.setChangeDesc(promoteInfoSplit[4]);
						mappingManagerForm.setEffectiveDate(promoteInfoSplit[2]);
						newMapId = mappingHelper.createMapVersion(mappingManagerForm, userDetails);
					}
					// An empty id from createMapVersion is treated as no new map, so the tag,
					// key-value and test-case copy below is skipped.
					if("".equals(newMapId))
						newMapId = null;
				}
				else if(publishForm){
					for(Iterator mappingVoIt = mappingSpecsList.iterator(); mappingVoIt.hasNext();)
					{
						MappingVo mappingVoCheck = (MappingVo)mappingVoIt.next();
						if (mappingVoCheck.getMappingName().equalsIgnoreCase(mappingName)) {
							String existingMapId = mappingVoCheck.getMapId();
							double mappingVersion = Double.parseDouble(mappingVoCheck.getMappingVersion());
							mappingVersion = mappingVersion + 0.01;	
							roundedVersion =Math.round(mappingVersion*Math.pow(100,2))/Math.pow(100,2);
							mappingVersionTo = String.valueOf(roundedVersion);
							mappingVo.setMappingVersion(mappingVersionTo);
							mappingService.updateMappingVersion(Integer.parseInt(promoteToProjectId),Integer.parseInt(existingMapId),promoteInfoSplit[4]);
							mappingVo.setStatus("Active");
							break;	
						}
					}
					RequestStatus insertStatus = mappingService.insertMap(mappingVo);
					newMapId=insertStatus.getId();
					// The source map's change log entries are attached to the new map before the
					// targets and documents are copied.
					MappingHelper.setMapChangeLogList(changeLogList,newMapId,userId);                                               // adding entry into Map_Change_Log
					if( newMapId != null){
						readyToPromote = MappingHelper.insertMapTargetsWithDetails(uploadedMappigDocsList, mappingVo.getProjId(), newMapId, userDetails);
						mappingHelper.copyMapDocs(allMapDocs, Integer.parseInt(newMapId));
						if(allMapAssignments != null && allMapAssignments.size() > 0){
							for(Iterator assignmentIterator=allMapAssignments.iterator(); assignmentIterator.hasNext();) 
							{
								AssignmentRecord assignment = (AssignmentRecord)assignmentIterator.next();
								assignment.updatedBy = userId;
								assignment.mapId = Integer.parseInt(newMapId);
								assignment.projectId = Integer.parseInt(promoteToProjectId);

								MappingHelper.addMapAssignment(assignment);                           
							}
						}
					}
				}
				else {
					// Not moved and not publishable: nothing new is created. The selected map
					// itself is promoted below.
					readyToPromote = true;
				}
				// Tags, versioning key values and test cases are each copied in their own try
				// block. A failure in one is logged and does not stop the others or the promotion.
				if(newMapId != null){
					try{
						TagService2.associateTags(String.valueOf(selectedMapId), AMMObjectTypes.MM_MAPPING_ID, newMapId, AMMObjectTypes.MM_MAPPING_ID);
					}catch(Exception te){
						logger.error("Exception Occured while copying the tags to the new map" ,te);
					}
					try{
						KeyValue keyValue = new  KeyValue();
						keyValue.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);								
						KeyValueManager keyValueManager = new KeyValueManager(userDetails);
						keyValue.setObjectId(String.valueOf(selectedMapId));
						keyValue.setFromParent(false);
						keyValue.setFormatRefValues(false);
						List<KeyValue> versioningKeyValues = keyValueManager.getVersioningKeyValues(keyValue);
						// The key values are read from the source map, their ids are set to 0, and
						// they are then written against the new map.
						versioningKeyValues.stream().forEach(localKV -> {
							localKV.setId(0);
						});
						
						keyValue.setObjectId(newMapId);
						keyValue.setParentObjectId(newMapId);
						keyValue.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
						keyValueManager.insertOrUpdateKeyValueConfigLocal(keyValue, versioningKeyValues);
					}catch(Exception e){
						logger.error("Exception Occured during Method retrievemapkeyvalue " , e);		
					}
					try{
						tcService.addTestCaseDocument(String.valueOf(selectedMapId), newMapId, userId, specContent);
					} catch(Exception e){
						logger.error("Exception Occured during copying the Extendable testcases to the new map",e);	
					}
				}

				if(readyToPromote){
					// When no new map was created, the selected map's own id is promoted.
					mappingVo.setMapId((newMapId == null)? String.valueOf(selectedMapId):newMapId);
					// PROD targets update the production mapping and publish it. Other
					// environments go through promoteMapVo. status keeps the result of the most
					// recently promoted map.
					if("PROD".equalsIgnoreCase(mappingVo.getEnvironmentType())) {
						status = mappingService.updateProdMapping(mappingVo);
						MappingManagerForm mappingManagerForm = new MappingManagerForm();
						mappingManagerForm.setMapId(mappingVo.getMapId());
						mappingHelper.publishMappingForm(mappingManagerForm);
					}else{
						status=migrationObjectService.promoteMapVo(mappingVo);	
					}
					MappingSpecDao mappingSpecDao = new MappingSpecDao();
					// Both parent paths are looked up. The target location path is used unless the
					// target project is "-1". A null path falls back to the project's spec
					// content.
					StringBuilder specParentPath = mappingSpecDao.getParentPathForSubject(Integer.parseInt(subjectId),projectId);
					StringBuilder locationParentPath = mappingSpecDao.getParentPathForSubject(Integer.parseInt(promoteToSubjectId),Integer.parseInt(promoteToProjectId));
					if ("-1".equals(promoteToProjectId))
						mappingVo.setSubHeirName(specParentPath==null?MappingHelper.getSpecContent(""+projectId):specParentPath.toString());
					else {
						mappingVo.setSubHeirName(locationParentPath==null?MappingHelper.getSpecContent(""+promoteToProjectId):locationParentPath.toString());
					}

					MigrationObjectService.updateMappingSubHeir(selectedMapId,mappingVo, specParentPath==null?MappingHelper.getSpecContent(""+projectId):specParentPath.toString());

					// The selected map's status is updated only for an in-place, publishable
					// promotion.
					if(!mappingMoved && publishForm)
						mappingHelper.updateMappingStatus(Integer.parseInt(mappingVo.getProjId()),selectedMapId);

				}
			}
			// The application cache is refreshed once, after every entry has been processed.
			ApplicationCacheRefresher.refreshCache(0,null);
		}catch(DaoException daoe){
			logger.error("Exception at promoteAll Method ", daoe);
			request.setAttribute("result","Exception occured promotion failed");
		}catch(NumberFormatException nfe){
			logger.error("Exception at promoteAll Method ", nfe);
			request.setAttribute("result","Exception occured promotion failed");
		}catch(SQLException se){
			logger.error("Exception at promoteAll Method ", se);
			request.setAttribute("result","Exception occured promotion failed");
		}catch(Exception e){
			logger.error("Exception at promoteAll Method ", e);  
			request.setAttribute("result","Exception occured promotion failed");
		}
		// On success, the three session attributes from validatePromote are cleared, so a new
		// promotion must run validation again.
		if(status){
			request.setAttribute("result", "Successfully Promoted");
			session.removeAttribute("errorPromoteList");
			session.removeAttribute("mapEnvironmentsList");
			session.removeAttribute("mapIdsList");
		}else			
			request.setAttribute("result", "Promotion failed");

		return "../pages/projects/moveresulet";
	}
	
	@GetMapping("/migrationobjectaction/getMigrationObjectForPromotion.erwin")
	public String getMigrationObjectForPromotion(){
		// The object is loaded by its raw string id for the promotion tree page.
		String migrationObjectId = request.getParameter("migrationObjectId");
		MigrationObjectService migService = new MigrationObjectService();
		MigrationObject migObjectDetails = MigrationObjectService.getMigrationObjectByParam(migrationObjectId);
		request.setAttribute("migObjectDetails",migObjectDetails);
		return "../pages/projects/migrationobjectpromotetree";
	}
	
	@GetMapping("/migrationobjectaction/getMMMappingsListForPromotion.erwin")
	public String getMMMappingsListForPromotion(){
		String releaseIdForPromote = request.getParameter("releaseId");
		request.getParameter("PROJECTID");
		// Requires userDetails in the session. Without it, the getAppSettingsVo call throws
		// NullPointerException.
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		userDetails.getAppSettingsVo();
		MigrationObjectService mos = new MigrationObjectService();
		List migObjVoList = MigrationObjectService.getMigObjectVoList(releaseIdForPromote);
		request.setAttribute("releaseId",releaseIdForPromote);
		request.setAttribute("migObjectVoList",migObjVoList);
		return "../pages/projects/ExportPromotionTree";
	}
	
	/**
	 * One handler serves the XML entry page for three modes: "new" shows a blank entry form for a
	 * release, "edit" loads the object plus environment details, and any other mode loads the
	 * object for viewing.
	 */
	@SneakyThrows
	@GetMapping("/loadMigrationObjectXML.erwin")
	public String loadMigrationObjectXML(MigrationObjectForm migrationObjectForm) {
		String formMode = request.getParameter("formMode");
		MigrationObjectService migObjService =  new MigrationObjectService();
		if("new".equalsIgnoreCase(formMode)) {
			// In "new" mode, releaseId must be numeric. The release date is read for that release
			// and passed to the entry page.
			int releaseId = Integer.parseInt(request.getParameter("releaseId"));
			String treeName = request.getParameter("treeName");
			String migObjTypeId = request.getParameter("migobjtypeid");
			String releaseDate = MigrationObjectService.getReleaseDate(releaseId);
			request.setAttribute("releaseDate", releaseDate);
			request.setAttribute("migobjtypeid", migObjTypeId);
			request.setAttribute("treeName", treeName);
			request.setAttribute("MigrationObjectForm",migrationObjectForm);
			return "/pages/projects/migrationobjectentryXML";
		} else {
			// Every mode other than "new" needs a numeric migrationObjectId.
			int migrationObjectId = Integer.parseInt(request.getParameter("migrationObjectId"));
			MigrationObject mig = MigrationObjectService.getMigrationObject(migrationObjectId);
			BeanUtils.copyProperties(migrationObjectForm, mig);
			// Only edit mode adds the environment, type and file attributes, as the edit handler
			// does. Other modes pass just formMode with the filled form.
			if("edit".equalsIgnoreCase(formMode)) {
				String migrationObjectCreationType = request.getParameter("migcreatetype");
				Map migObjectAttributes = MigrationObjectService.getMigrationObjectAttributes(mig);
				request.setAttribute("migObjFromEnvId",migObjectAttributes.get("migrationObjFromEnvId"));
				request.setAttribute("migObjFromEnvName",migObjectAttributes.get("migrationObjFromEnvName"));
				request.setAttribute("migobjcreationtype", migrationObjectCreationType);
				request.setAttribute("migrationObjectType", mig.getMigrationObjectType());
				request.setAttribute("migObjToEnvId", mig.getMigrationObjectMigrationToId());
				request.setAttribute("migObjToEnvName", mig.getMigrationObjectMigrationTo());
				request.setAttribute("migrationObjectFileName", mig.getMigrationObjectFileName());
				request.setAttribute("MigrationObjectForm",migrationObjectForm);
			}
			request.setAttribute("formMode", formMode);
			return "/pages/projects/migrationobjectXML";
		}
	}
	
	/**
	 * Returns codeset details as JSON text in responseText. The codeset object is also placed on
	 * the request.
	 */
	@PostMapping("/migrationobjectaction/getCodesetDetails.erwin")
	public String getCodesetDetails() {		
		String codesetId = request.getParameter("codesetId");
		CodesetHelper codesetHelper = new CodesetHelper();
		CodesetVo codesetVo = codesetHelper.getCodeset(codesetId);
		request.setAttribute("codeset", codesetVo);
		JSONObject jsObj = null;
		jsObj = new JSONObject();
		// JSONObject.append stores each value inside a JSONArray. The reply therefore looks like
		// {"codesetName":["X"],...}, with one-element arrays rather than plain values.
		jsObj.append("categoryName",codesetVo.getCategoryName());
		jsObj.append("codesetName",codesetVo.getCodesetName());
		jsObj.append("codesetVersion",codesetVo.getCodesetversion());
		jsObj.append("codesetDesc",codesetVo.getDescription());
		jsObj.append("createdBy",codesetVo.getCreateBy());
		jsObj.append("createdDate",codesetVo.getCreatedDate());
		jsObj.append("lastModifiedBy",codesetVo.getLastModifiedBy());
		jsObj.append("lastModifiedDate",codesetVo.getLastModifiedDate());
		request.setAttribute("responseText",jsObj.toString());
		return "../responsePage";
	}//END OF getCodesetDetails
	
	@GetMapping("/migrationobjectaction/getCodeMappingGridInfo.erwin")
	public String getCodeMappingGridInfo(){
		// The raw mapId parameter is passed to the usage checker, and its list goes to the grid
		// page.
		String mapId = request.getParameter("mapId");
		CodeMappingUsageChecker usageChecker = new CodeMappingUsageChecker();
		List mappingInfo = usageChecker.getMappingInfo(mapId);
		request.setAttribute("mapinfoList",mappingInfo);
		return "../pages/projects/codeMappingGridInfo";
	}
	/**
	 * Lists subjects as "subId:subName - (path)" entries joined by backticks. An empty projectName
	 * matches every subject that has a project name.
	 */
	@PostMapping("/migrationobjectaction/getSubjectsInProject.erwin")
	public String getSubjectsInProject(){
		ReportingDashboardData dashboardData = new ReportingDashboardData();		
		List subjects = dashboardData.getAllSubjects();
		String projectName = request.getParameter("projectName");
		StringBuilder subjectNames = new StringBuilder();
		SubjectVo subjectVo = null;
		for(Iterator subjectIt = subjects.iterator();subjectIt.hasNext();){
			subjectVo = (SubjectVo)subjectIt.next();
			 // Subjects with no project name are always skipped. A null projectName parameter
			 // matches none.
			 if(subjectVo.getProjName() != null && ((subjectVo.getProjName().equals(projectName)) || "".equals(projectName))){
				// replaceFirst treats the project name as a regular expression, so characters such
				// as "." or "(" in it act as pattern syntax. For example, project "Sales" with
				// path "Sales/Orders" gives "(/Orders)".
				subjectNames.append(subjectVo.getSubId()+":"+subjectVo.getSubName() + " - ("+subjectVo.getParentPath().replaceFirst(subjectVo.getProjName(), "")+")");
				subjectNames.append('`');
			}
		}
		// The trailing backtick is removed. An empty result stays an empty string.
		if(subjectNames.toString().contains("`"))
		subjectNames = subjectNames.deleteCharAt(subjectNames.lastIndexOf("`"));
		request.setAttribute("result", subjectNames.toString());
		return "../pages/projects/moveresulet";
	}
	
	@PostMapping("/migrationobjectaction/getProjectsToPromote.erwin")
	public String getProjectsToPromote(){
		// Requires userDetails in the session. Projects are listed for that user's id.
		UserDetails userDetails=(UserDetails)session.getAttribute("userDetails"); 
		SystemEnvironmentHelper systemHelper = new SystemEnvironmentHelper(userDetails);
		List projectsList = systemHelper.getallProjects(userDetails.getUserId());
		// A null project list ends the request with a RuntimeException. An empty list gives "[]".
		if(projectsList == null)
	         throw new RuntimeException("Invalid projectsList");
		ProjectDetailsVo project = null;
	    JSONArray projectJsArray = new JSONArray();
		Iterator projectIterator = projectsList.iterator();
		while(projectIterator.hasNext()){
			project = (ProjectDetailsVo)projectIterator.next();
			JSONObject projectJson = new JSONObject();
			// Each project becomes {"PROJID":..., "PROJNAME":...} in the array, which is returned
			// as text in the result attribute.
			projectJson.put("PROJID", project.getProjId());
			projectJson.put("PROJNAME",  project.getProjName());
			projectJsArray.put(projectJson);
		}
		request.setAttribute("result", projectJsArray.toString());
		return "../pages/projects/moveresulet";
	}


}
