/*
 * Serves the map publishing screens: building publish trees, checking whether one map can be
 * published, publishing one or many maps, unpublishing, and changing the effective date of
 * published maps. Most endpoints put a result into the responseText attribute and forward to the
 * shared responsePage view. That text starts with true or false, followed by extra fields
 * separated by backticks. publishMapTree instead writes its project list as a JSON response body.
 * The signed-in user is taken from the session attribute userDetails and passed into MappingHelper
 * where the work needs it.
 */
package com.brivonix.mappingmanager.servlets;

import com.ads.forms.MappingManagerForm;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.util.MappingManager;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.security.AuditTrail;
import com.security.BaseSecureController;

import java.io.IOException;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller

public class MappingPublishAction extends  BaseSecureController
{
  /**
   * Written to only when the audit record in publishMapping throws.
   */
  private static Logger	logger = LogManager.getLogger(MappingPublishAction.class.getName());

  @PostMapping("/mappingpublish/publishMapTree.erwin")
  @ResponseBody
  public String publishMapTree() throws IOException 
  {
    String projId = request.getParameter("projId");
    String subId = request.getParameter("subId");
    List projectVoList = null;
    UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
    ApplicationSettingsVO applicationVO = userDetails.getAppSettingsVo();
    MappingHelper mappingHelper = new MappingHelper(userDetails);
    
    projectVoList = mappingHelper.fetchPublishTreeProjects(applicationVO);

    // A null list fails the request with a RuntimeException, while an empty list is still returned
    // and serializes to [].
    if (projectVoList == null)
      throw new RuntimeException("Invalid projectVoList");
    
    request.setAttribute("projId", projId);
    request.setAttribute("subId", subId);
    
    request.setAttribute("projectVoList", projectVoList);
    
    // Because of @ResponseBody the returned JSON text is the response body, not a view name; a new
    // ObjectMapper is created on every call.
    ObjectMapper OBJECT_MAPPER = new ObjectMapper();
    return OBJECT_MAPPER.writeValueAsString(projectVoList);
  }
  
  @PostMapping("/mappingpublish/isValidMapForPublish.erwin")
  public String isValidMapForPublish(@RequestParam(name = "projectId")String projectId, @RequestParam(name = "mapId")String mapId)
  {
    MappingHelper mappingHelper = new MappingHelper();

    String lockStatus = MappingHelper.getLockStatus(projectId, mapId);
    String mapIdCount = MappingHelper.getMapIdCount(mapId);
    
    List mappingList;
    
    String responseStr="";
    // Checked in order: a lock status of Y or D returns false`<status>, e.g. false`Y, and
    // otherwise a mapIdCount of Y returns false`<status>`Y. The remaining cases depend on
    // isMappingValid: when it returns true the answer is false`empty, and when it returns false,
    // checkMapState chooses between false`invalid and the mapping-list check below.
    if ("Y".equalsIgnoreCase(lockStatus) || "D".equalsIgnoreCase(lockStatus))
      responseStr = "false`" + lockStatus;
    else if ("Y".equalsIgnoreCase(mapIdCount))
      responseStr = "false`" + lockStatus + "`" + mapIdCount;
    else if (!MappingHelper.isMappingValid(mapId))
      if (MappingHelper.checkMapState(mapId))
      {
        mappingList = MappingHelper.getMappingList2(mapId);
        
        // Only a null or empty list yields true; a non-empty list is embedded through its
        // toString, between the lock status and mapIdCount.
        if (mappingList == null || mappingList.isEmpty())
          responseStr = "true";
        else
          responseStr = "false`" + lockStatus + "`" + mappingList + "`" + mapIdCount;
      }
      else
        responseStr = "false`invalid";
    else
        responseStr = "false`empty";
      
    request.setAttribute("responseText", responseStr);
    
    return "../responsePage";
  }
  
  @PostMapping("/mappingpublish/unPublishMap.erwin")
  public String unPublishMap(@RequestParam(name = "projectId")String projectId, @RequestParam(name = "mapId")String mapId)
  {
    MappingHelper mappingHelper = new MappingHelper();
    UserDetails userDetails = ((UserDetails) session.getAttribute("userDetails"));

    // The boolean result is stored as an object and rendered as the text true or false.
    boolean isUnPublished = MappingHelper.validateMapping(projectId, mapId, userDetails.getUserId());

    request.setAttribute("responseText", isUnPublished);
    
    return "../responsePage";
  }
  
  @GetMapping("/publishAllMaps.erwin")
  public String publishAllMaps() 
  {
    return "publishMappings";
  }
  
  @GetMapping("/mappingpublish/loadPublishProjectsTree.erwin")
  public String loadPublishProjectsTree(@RequestParam(name = "userdata")String userdata) 
  {
    List projectsList = null;
    String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
    String mappingType = request.getParameter("mappingType");

    // userdata is a required parameter, so Spring rejects requests without it. root loads the
    // published projects for the user and PROJECT builds the mapping tree XML for one project,
    // both compared case-insensitively. Any other value renders the view with neither attribute
    // set.
    if (userdata != null && "root".equalsIgnoreCase(userdata))
    {
      MappingManager manager = new MappingManager();
      projectsList = manager.getPublishedProjectsTree(userId);

      request.setAttribute("projectsList", projectsList);
    }
    else if (userdata != null && "PROJECT".equalsIgnoreCase(userdata))
    {
      String projectId = request.getParameter("projectId");
      // The project id comes from a separate request parameter and the application settings from
      // the session user.
      String mappingConfigTreeXMLStr=new MappingHelper().buildMappingTreeXml(projectId, ((UserDetails) session.getAttribute("userDetails")).getAppSettingsVo(), mappingType,true,true);

      request.setAttribute("mappingConfigTreeXMLStr", mappingConfigTreeXMLStr);

      request.setAttribute("userdata", userdata);
    }

    return "../loadMappingsTreeXML";
  }  
  
  @GetMapping("/mappingpublish/getEffectiveDates.erwin")
  public String getEffectiveDates() 
  {
    UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
    MappingHelper mapHelper = new MappingHelper(userDetails);

    request.setAttribute("combolist", mapHelper.getComboItems());
    request.setAttribute("loadFlag", "EFFECTIVEDATES");
    
    return "/comboXML";
  }
  
  @GetMapping("/editpublishMapTree.erwin")
  public String editpublishMapTree() 
  {
    // The parameter is read under the exact name effecticedate, so callers must send that
    // spelling; a missing value is passed on as null.
    String effectiveDate = request.getParameter("effecticedate");    
    UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
    MappingHelper mapHelper = new MappingHelper(userDetails);
    
    List projectVoList = mapHelper.getEditPublishTree(userDetails.getAppSettingsVo(), effectiveDate);
    request.setAttribute("projectVoList", projectVoList);
    return "/editpublishedMappingsTree";
  }
  
  @PostMapping("/mappingpublish/editPublishedMapEffectiveDate.erwin")
  public String editPublishedMapEffectiveDate()
  {
    String mapIds = request.getParameter("mapIds");
    String publishInfo = request.getParameter("publishInfo");
    String previousEffectiveDate = request.getParameter("previousEffectiveDate");
    String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();

    MappingHelper mappingHelper = new MappingHelper();
    // The ids, publish info, previous date and session user id go to one static call, whose
    // boolean result becomes responseText.
    boolean isDateUpdated = MappingHelper.updateMapStatus(mapIds, publishInfo, previousEffectiveDate, userId);

    request.setAttribute("responseText", isDateUpdated);
    
    return "../responsePage";
  }
  
  @GetMapping("/mappingpublish/publishMap.erwin")
  public String publishMap(MappingManagerForm mappingManagerForm) 
  {
    String projectId = request.getParameter("project");
    // The subId request parameter wins when present; the form's subject id is used only when that
    // parameter is absent.
    String subjectId = request.getParameter("subId") == null ? mappingManagerForm.getSubjectId() : request.getParameter("subId");
    String mapId = request.getParameter("mapId");
    
    MappingHelper mappingHelper = new MappingHelper();
    
    // The form bound by Spring is replaced by the helper's returned form, which the view reads
    // under the attribute MappingManagerForm.
    mappingManagerForm = mappingHelper.populateActiveVersion(mappingManagerForm, projectId, subjectId, mapId);
    request.setAttribute("MappingManagerForm", mappingManagerForm);
    
    return "../publishMap";
  }
  
  @RequestMapping("/mappingpublish/publishMapping.erwin")
  public String publishMapping(MappingManagerForm mappingManagerForm) 
  {
    String responseText = "false";
    UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
    MappingHelper mappingHelper = new MappingHelper(userDetails);

    String createMapVersion = mappingHelper.createMapVersion(mappingManagerForm, userDetails);
    
    // An audit record is attempted only when a non-empty version string came back; any exception
    // it throws is logged and swallowed, so publishing continues either way.
    if (!ApplicationUtil.isNullOrEmpty(createMapVersion))
    {      
      try
      {
        AuditTrail.record(0, (UserDetails) null); 
      }
      catch (Exception e)
      {
        logger.error("Exception at publishMapping Method ", e);
      }
    }

    // Runs whether or not a version string was produced, and before the response text is chosen.
    mappingHelper.publishMappingForm(mappingManagerForm);
    // A non-empty version string gives true` followed by that string; an empty one leaves the
    // default false.
    if (!"".equals(createMapVersion))
      responseText = "true`" + createMapVersion;

    request.setAttribute("responseText", responseText);
    
    return "../responsePage";
  }
  
  /**
   * With no method restriction, this mapping accepts any HTTP method, as does publishMapping.
   */
  @RequestMapping("/mappingpublish/multiPublish.erwin")
  public  String  multiPublish(MappingManagerForm mappingManagerForm) 
  {
      UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
      MappingHelper mappingHelper = new MappingHelper(userDetails);
      request.getParameter("isMultiVersion");
      String checkedItems = request.getParameter("checkedItems");
      // The helper's JSONObject must carry the arrays nonAccessableMapIds and publishFailedMapIds;
      // org.json throws JSONException if either key is absent.
      JSONObject jsonObject = mappingHelper.publishMaps(mappingManagerForm, userDetails, checkedItems);
      String responseText = "true";
      
      // Either array being non-empty turns the answer into false`. For example, no inaccessible
      // maps but one failed id still gives false`; only two empty arrays keep true.
      if (jsonObject.getJSONArray("nonAccessableMapIds").length() > 0
              || jsonObject.getJSONArray("publishFailedMapIds").length() > 0)
      {
          StringBuilder builder = new StringBuilder();
          jsonObject.put("noPermissionMsg", "User does not have required permission.");
          builder.append("false`");
          responseText = builder.toString();
      }
      request.setAttribute("responseText", responseText);
      
      return   "../responsePage";
  }
}
