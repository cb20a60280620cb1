/*
 * Runs three operations on several selected maps at once: copy, move and delete. Each is split
 * into HTTP endpoints that hand request data to named views. The window endpoints only copy
 * request parameters into request attributes. The grid endpoints ask a new MappingHelper for
 * per-map lists. The final endpoints pass the grid's JSON text to a helper that carries out the
 * operation and returns a status list. The request and session objects come from
 * BaseSecureController, and the signed-in user is read from the session attribute userDetails.
 */
package com.brivonix.mappingmanager.servlets;

import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.security.BaseSecureController;

import java.util.List;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;

@Controller

public class MappingMultiCopyDeleteAction extends BaseSecureController 
{
  @PostMapping("/loadSelMapsCopyWin.erwin")
  public String loadSelMapsCopyWin() 
    {
    // The copiedNode parameter is republished under the attribute name selectedNodes, while the
    // other five keep their parameter names; a missing parameter is stored as null.
    request.setAttribute("selectedNodes", request.getParameter("copiedNode"));
    request.setAttribute("targetNode", request.getParameter("targetNode"));
    request.setAttribute("sendEmailOnCopyMap", request.getParameter("sendEmailOnCopyMap"));
    request.setAttribute("actionType", request.getParameter("actionType"));
    request.setAttribute("addCommentsOnCopyMap", request.getParameter("addCommentsOnCopyMap"));
    request.setAttribute("userData", request.getParameter("userData"));
    return "/LoadSelMapsCopyWin";
    }

  @PostMapping("/mappingmulticopydelete/pasteAllSelectedMaps.erwin")
  public String pasteAllSelectedMaps() 
    {
    String copiedNode = request.getParameter("copiedNode");
    String targetNode = request.getParameter("targetNode");
    String sendEmailOnCopyMap = request.getParameter("sendEmailOnCopyMap");
    MappingHelper mappingHelper = new MappingHelper();

    // Both lists come from one helper instance: the copy list uses the copied nodes, the target
    // and the email flag, while projectMapsList depends on the target node only.
    request.setAttribute("copyMappingsVoList", mappingHelper.getCopyMapsList(copiedNode, targetNode, sendEmailOnCopyMap));
    request.setAttribute("projectMapsList", mappingHelper.buildMappingIdList(targetNode));
    request.setAttribute("actionType", request.getParameter("actionType"));
    request.setAttribute("addCommentsOnCopyMap", request.getParameter("addCommentsOnCopyMap"));
    
    return "/loadCopyMappingsGrid";
    }
  
  @PostMapping("/mappingmulticopydelete/pasteAllMaps.erwin")
  public String pasteAllMaps() 
    {
    String targetNode = request.getParameter("targetNode");
    String copyMapGridJSONData = request.getParameter("copyMapGridJSONData");
    String actionType = request.getParameter("actionType");
    String sendEmailOnCopyMap = request.getParameter("sendEmailOnCopyMap");
    // Expects a UserDetails stored under userDetails in the session; it is handed to the helper
    // together with the grid JSON, the target, the action type and the email flag.
    UserDetails userInfo = (UserDetails) session.getAttribute("userDetails");
    
    MappingHelper mapHelper = new MappingHelper();
    request.setAttribute("mapCopyStatusList", mapHelper.doMapsPastingHelper(copyMapGridJSONData, targetNode, actionType, sendEmailOnCopyMap, userInfo));
    
    return "../LoadMapsCopyStatusGrid";
    }

  @GetMapping("/loadProjActiveMapTreeDel.erwin")
  public String loadProjActiveMapTreeDel() 
  {
    UserDetails userInfo = (UserDetails) session.getAttribute("userDetails");
    // The user object is dereferenced here for its application settings, so this endpoint requires
    // a userDetails entry in the session.
    List projectVoList = new MappingHelper(userInfo).getActiveMapTreeForDelete(userInfo.getAppSettingsVo());
    request.setAttribute("projectVoList", projectVoList);
    return "./loadProjAactiveMapTreeDel";
  }
  
  @PostMapping("/loadSelMapsDeleteWin.erwin")
  public String loadSelMapsDeleteWin() 
    {
    String deleteType = request.getParameter("deleteType");

    String selectedNodes = request.getParameter("selectedNodes");
    
    // Only a deleteType of all, in any letter case, filters the selection; any other value passes
    // selectedNodes through unchanged.
    if ("all".equalsIgnoreCase(deleteType))
      {
      // keep only the active map nodes of the selection
      String[]  nodesArray = selectedNodes.split(",");
      selectedNodes = "";
      
      // Each match is prepended, so the order is reversed and a trailing comma remains:
      // a_ActiveMap1,b,c_ActiveMap2 becomes c_ActiveMap2,a_ActiveMap1, and a selection with no
      // match becomes the empty string.
      for (String node : nodesArray)
        if (node.indexOf("ActiveMap") != -1)
          selectedNodes = node + "," + selectedNodes;
      }

    request.setAttribute("selectedNodes", selectedNodes);
    request.setAttribute("delCurrentVerFlag", request.getParameter("delCurrentVerFlag"));    
    request.setAttribute("delAllVerFlag", request.getParameter("delAllVerFlag"));
    
    return "/loadselmapsdeletewin";
    
    }
  
  @PostMapping("/mappingmulticopydelete/deleteAllSelectedMapsHelper.erwin")
  public String deleteAllSelectedMapsHelper() 
    {
    String selectedNodes = request.getParameter("selectedNodes");
    
    MappingHelper mappingHelper = new MappingHelper();

    request.setAttribute("mappingsDeleteVoList", mappingHelper.getDeleteMapsList(selectedNodes));
    
    return "../loaddeletemappingsgrid";
    }
  
  @PostMapping("/mappingmulticopydelete/deleteAllMaps.erwin")
  public String deleteAllMaps() 
    {
    String deleteMapGridJSONData = request.getParameter("deleteMapGridJSONData");
    
    // The same session object is read twice, once for its user id and once for the helper
    // constructor, so both reads expect userDetails to be present.
    String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
    
    UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        
    MappingHelper mapHelper = new MappingHelper(userDetails);
    
    request.setAttribute("mapDeleteStatusList", mapHelper.doMapsDeleteHelper(deleteMapGridJSONData, userId));
    
    return "../LoadMapsDeleteStatusGrid";
    }
  
  @PostMapping("/loadSelMapsMoveWin.erwin")
  public String loadSelMapsMoveWin() 
    {
    request.setAttribute("movingNodes", request.getParameter("movingNodes"));
    request.setAttribute("targetNode", request.getParameter("targetNode"));
    request.setAttribute("actionType", request.getParameter("actionType"));
    request.setAttribute("userData", request.getParameter("userData"));
    
    return "/LoadSelMapsMoveWin";
    }  
  
  @PostMapping("/mappingmulticopydelete/moveAllSelectedMaps.erwin")
  public String moveAllSelectedMaps() 
    {
    String movingNodes = request.getParameter("movingNodes");
    String targetNode = request.getParameter("targetNode");
    String userData = request.getParameter("userData");

    MappingHelper mappingHelper = new MappingHelper();

    // Unlike the copy grid, the move list also receives the userData parameter; projectMapsList is
    // again built from the target node alone.
    request.setAttribute("moveMappingsVoList", mappingHelper.getMoveMapsList(movingNodes, targetNode, userData));
    request.setAttribute("projectMapsList", mappingHelper.buildMappingIdList(targetNode));
    request.setAttribute("actionType", request.getParameter("actionType"));
      
    return "../LoadMoveMappingsGrid";
    } 
  
  @PostMapping("/mappingmulticopydelete/moveAllMaps.erwin")
  public String moveAllMaps() 
    {
    String targetNode = request.getParameter("targetNode");
    String moveMapGridJSONData = request.getParameter("moveMapGridJSONData");
    String actionType = request.getParameter("actionType");
    
    MappingHelper mapHelper = new MappingHelper();
        
    UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
    // The status list is stored under mapCopyStatusList and rendered by the same copy status view
    // that pasteAllMaps uses, so both flows share one result grid.
    request.setAttribute("mapCopyStatusList", mapHelper.doMapsMovingHelper(moveMapGridJSONData, targetNode, actionType, userDetails));
    
    return "../LoadMapsCopyStatusGrid";
    
    }
}
