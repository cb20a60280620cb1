package com.brivonix.mappingmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.MappingManagerForm;
import com.ads.xpath.db.XDBColumn;
import com.ads.xpath.db.XDBTable;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.MappingsCopyVo;
import com.brivonix.mappingmanager.vo.MappingsDeleteVo;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.SmartTokenizer;
import com.security.AuditTrail;
import com.security.MappingService;
import com.security.SubjectMappingService;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanComparator;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MappingHelper {
    public static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());
    private static final String[] mappingColumnNames = {"PROJECT_NAME", "SUBJECT_HIERARCHY", "MAP_NAME", "LOCK_STATUS", "LOCKED_BY",
            "LOCKED_DATE", "WORKFLOW_STATUS", "MAPPING_STATE", "MAPPING_DESCRIPTION"};
    public String projectId;

    public UserDetails userDetails;

    public static String tableToXml(XDBTable xdbTable) {
        Map columnValues = xdbTable.getData();
        StringBuilder sb = new StringBuilder();
        for (int row = 0, max = xdbTable.getRowCount(); row < max; row++) {
            sb.append("<row id='").append(row).append("'>");
            for (XDBColumn column : xdbTable.getColumns()) {
                ArrayList values = (ArrayList) columnValues.get(column.getName());
                String value = (String) values.get(row);
                sb.append("<cell> ").append(value).append("</cell>");
            }
            sb.append("</row>");
        }
        return sb.toString();
    }
    /*Application Logic for doMaps Pasting*/

    /**
     * This method is used for perform business logic before  map pasting.
     */
    public final List<MappingsCopyVo> getCopyMapsList(String mapNodeId, String selectMapsTree, String sendMailOnCopy) {
        HashMap<String, String> hashMap = null;
        HashMap<String, String> hashMap1 = null;
        String projectIDDst = "";
        List<MappingsCopyVo> mappingsCopyVoList = new ArrayList<MappingsCopyVo>();
        MappingsCopyVo mappingsCopyVo;

        String[] tokDest = selectMapsTree.split(":");
        projectIDDst = tokDest[1];
        try {
            MappingSpecDao mappingSpecDao = new MappingSpecDao();
            String[] mapNodeArr = mapNodeId.split(",");
            hashMap = new HashMap<String, String>();
            hashMap1 = new HashMap<String, String>();
            String proj_sub_map_hierahy_id;
            if (StringUtils.isNotBlank(proj_sub_map_hierahy_id = buildMappingIdList(selectMapsTree))) {
                // entries have the form mapName~mapId
                String[] mapNodes = proj_sub_map_hierahy_id.split(",");
                for (String mapEntry : mapNodes) {
                    String[] delim = mapEntry.split("~");
                    hashMap1.put(delim[0].toLowerCase(), delim[1]);
                }
            }

            for (String copiedNode : mapNodeArr) {
                mappingsCopyVo = new MappingsCopyVo();
                String[] nodeParts = copiedNode.split(":");
                String projectIDSrc = nodeParts[1];
                String subID = nodeParts[2];

                String mapIdSrc = nodeParts[3];
                String hierarchy;
                if (!"-1".equalsIgnoreCase(subID)) {
                    if (!hashMap.containsKey(projectIDSrc + ":" + subID)) {
                        hierarchy = mappingSpecDao.getParentPathForSubject(Integer.parseInt(subID), Integer.parseInt(projectIDSrc)).toString();
                        hashMap.put(projectIDSrc + ":" + subID, hierarchy);
                    } else {
                        hierarchy = (String) hashMap.get(projectIDSrc + ":" + subID);
                    }
                } else if (!hashMap.containsKey(projectIDSrc)) {
                    hierarchy = getSpecContent(projectIDSrc);
                    hashMap.put(projectIDSrc, hierarchy);
                } else {
                    hierarchy = (String) hashMap.get(projectIDSrc);
                }
                String mapName = getMappingString(mapIdSrc, projectIDSrc);
                String moveCopyDescc;
                String srcMapExisted;
                if (hashMap1.containsKey(mapName.toLowerCase())) {
                    String mapSelected = (String) hashMap1.get(mapName.toLowerCase());

                    String lockState = getLockOwner(projectIDDst, mapSelected, null);
                    String linkState = getMapIdCount(mapSelected);

                    boolean isPublished = verifyMapping(projectIDDst, mapSelected);
                    if (!"N".equalsIgnoreCase(lockState)) {
                        moveCopyDescc = "Target Map is currently locked";
                    } else {
                        if (isPublished) {
                            moveCopyDescc = "Target map is published";

                        } else {
                            if ("N".equalsIgnoreCase(linkState)) {
                                moveCopyDescc = "Already exists in the current project";

                            } else {
                                moveCopyDescc = "Mapping is linked to a Release";

                            }
                        }
                    }
                    srcMapExisted = "true";
                } else {

                    moveCopyDescc = "Map is not existed in target";
                    srcMapExisted = "false";

                }
                mappingsCopyVo.setMapCopyDesc(moveCopyDescc);
                mappingsCopyVo.setSrcMapExisted(srcMapExisted);

                mappingsCopyVo.setMapName(mapName);
                mappingsCopyVo.setProjectHirchy(hierarchy);
                mappingsCopyVo.setSendMailOnCopy(sendMailOnCopy);
                mappingsCopyVo.setNewMapRB("false");
                mappingsCopyVo.setNewVersionRB("false");
                mappingsCopyVo.setNewVersionRB("false");
                mappingsCopyVo.setSrcNodeId(copiedNode);
                mappingsCopyVoList.add(mappingsCopyVo);
            }
            Collections.sort(mappingsCopyVoList, new BeanComparator("projectHirchy"));
        } catch (Exception ex) {
            logger.error("Exception occured in method : getCopyMapsList with copiedNodes: " + ApplicationUtil.replaceCLRFString(mapNodeId) + " targetNode: " + ApplicationUtil.replaceCLRFString(selectMapsTree) + ", sendEmailOnCopyMap: " + ApplicationUtil.replaceCLRFString(sendMailOnCopy), ex);
            return null;
        }
        return mappingsCopyVoList;
    }

    public final String buildMappingIdList(String targetNode) {
        StringBuilder proj_sub_map_hierahy_id = new StringBuilder();
        String[] targetNodeArr = targetNode.split(":");
        String targetProjectId = targetNodeArr[1];
        String targetSubjectId = targetNodeArr[2];
        List<MappingVo> list = null;
        if ("-1".equals(targetSubjectId)) {
            list = getMappingSpecs(targetProjectId, null, "" + !"-1".equals(targetSubjectId));
        } else {
            list = getMappingSpecs(targetProjectId, targetSubjectId, "" + !"-1".equals(targetSubjectId));
        }

        for (MappingVo mappingVo : list) {
            proj_sub_map_hierahy_id.append(mappingVo.getMappingName()).append('~').append(mappingVo.getMapId()).append(',');
        }
        return proj_sub_map_hierahy_id.toString();
    }

    /**
     * This method is used for calling  helper method for mapping pasting .
     */
    public final List<MappingsCopyVo> doMapsPastingHelper(String copyMapGridJSONData, String targetNode, String pasteOption, String sendMailOnMapCopy, UserDetails userDetails) {
        MappingHelper mhlp = new MappingHelper();

        List<MappingsCopyVo> copyMapsList = new ArrayList<MappingsCopyVo>();
        List<MappingsCopyVo> copyMapsFinalList = new ArrayList<MappingsCopyVo>();
        Map permissionSet = new HashMap();
        String projectId;

        SmartTokenizer st = new SmartTokenizer(targetNode, ":");
        st.nextToken();
        projectId = st.nextToken();
        String permission;
        if ("copySelected".equals(pasteOption)) {
            permission = "com.ads.mm.permission.mm.mappings.copy.copyselected";
        } else {
            permission = "com.ads.mm.permission.mm.mappings.copy.copyall";
        }
        try {
            //Parse the copy map grid data.
            JSONArray copyMapJSONArray = new JSONArray(copyMapGridJSONData);
            if (!ApplicationUtil.isRoleOrUserPermitted(projectId, AMMObjectTypes.MM_PROJECT_ID, permission, userDetails)) {
                for (int j = 0; j < copyMapJSONArray.length(); ++j) {
                    JSONObject copyMapJSONObject = copyMapJSONArray.getJSONObject(j);
                    copyMapsFinalList.add(buildCopyMapVo(copyMapJSONObject, true, userDetails));
                }
            } else {
                //retrieve jsonobject from jsonarray
                for (int j = 0; j < copyMapJSONArray.length(); ++j) {
                    JSONObject copyMapJSONObject = copyMapJSONArray.getJSONObject(j);
                    String id1 = String.valueOf(copyMapJSONObject.get("copyMapJSONId"));
                    //project id of the copied map
                    String[] id = id1.split(":");
                    String targetProject = id[1];
                    if (!permissionSet.containsKey(targetProject))
                        if (ApplicationUtil.isRoleOrUserPermitted(targetProject, AMMObjectTypes.MM_PROJECT_ID, permission, userDetails)) {
                            permissionSet.put(targetProject, Boolean.TRUE);
                        } else {
                            permissionSet.put(targetProject, Boolean.FALSE);
                        }
                    if ((Boolean) permissionSet.get(targetProject)) {
                        String copyMapJSONRBType = String.valueOf(copyMapJSONObject.get("copyMapJSONRBType"));
                        if (!checkActionPermission(copyMapJSONRBType, targetProject, projectId, userDetails)) {
                            copyMapsFinalList.add(buildCopyMapVo(copyMapJSONObject, true, userDetails));
                        } else {
                            MappingsCopyVo copyMapVo = new MappingsCopyVo();
                            copyMapVo.setSrcNodeId(String.valueOf(copyMapJSONObject.get("copyMapJSONId")));
                            copyMapVo.setMapName(String.valueOf(copyMapJSONObject.get("copyMapJSONMapName")));
                            copyMapVo.setProjectHirchy(String.valueOf(copyMapJSONObject.get("copyMapJSONProjectsHirchy")));
                            copyMapVo.setOperationType(String.valueOf(copyMapJSONObject.get("copyMapJSONRBType")));
                            copyMapVo.setOperationFormData(String.valueOf(copyMapJSONObject.get("copyMapJSONFormData")));
                            copyMapVo.setCopyMapEmailComments(String.valueOf(copyMapJSONObject.get("copyMapJSONMapComm")));
                            copyMapVo.setNewMapName(String.valueOf(copyMapJSONObject.get("copyMapJSONNewName")));
                            copyMapsList.add(copyMapVo);
                        }
                    } else {
                        copyMapsFinalList.add(buildCopyMapVo(copyMapJSONObject, true, userDetails));
                    }
                }
                //Call helper method to sending the all map node for further process with pasteOption
                List<MappingsCopyVo> pastedMapsList = mhlp.doMapsPasting(copyMapsList, targetNode, pasteOption, sendMailOnMapCopy, userDetails);
                pastedMapsList.addAll(copyMapsFinalList);
                // Added for Audit Trail
                AuditTrail.save(0, (UserDetails) null);
                copyMapsFinalList = pastedMapsList;
            }
        } catch (Exception ex) {
            logger.error("Exception occured in method : doMapsPastingHelper with targetNode: " + ApplicationUtil.replaceCLRFString(targetNode) + ", actionType: " + ApplicationUtil.replaceCLRFString(pasteOption) + ", sendEmailOnCopyMap: " + ApplicationUtil.replaceCLRFString(sendMailOnMapCopy), ex);
            return null;
        }
        return copyMapsFinalList;
    }

    private static Boolean checkActionPermission(String action, String sourceProject, String targetProject, UserDetails userDetails) {
        Boolean flag = Boolean.FALSE;
        if ("replaceMap".equalsIgnoreCase(action)) {
            if (ApplicationUtil.isRoleOrUserPermitted(sourceProject, AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mappings.delete.all", userDetails) &&
                    ApplicationUtil.isRoleOrUserPermitted(targetProject, AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mappings.add", userDetails)) {
                flag = Boolean.TRUE;
            }
        } else if ("renameMap".equalsIgnoreCase(action)) {
            if (ApplicationUtil.isRoleOrUserPermitted(targetProject, AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.maptabs.mapspec.edit", userDetails)) {
                flag = Boolean.TRUE;
            }
        } else if ("mapNewVersion".equalsIgnoreCase(action)) {
            if (ApplicationUtil.isRoleOrUserPermitted(targetProject, AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mappings.version", userDetails)) {
                flag = Boolean.TRUE;
            }
        } else if ("newMap".equalsIgnoreCase(action)) {
            if (ApplicationUtil.isRoleOrUserPermitted(targetProject, AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mappings.add", userDetails)) {
                flag = Boolean.TRUE;
            }
        }
        return flag;
    }

    private static MappingsCopyVo buildCopyMapVo(JSONObject object, boolean flag, UserDetails userDetails) {
        MappingsCopyVo copyMapVo = new MappingsCopyVo();
        String currentLang = userDetails == null ? "English_en_US" : userDetails.getLanguage();
        String resultMessage = LanguageUtil.getLangProperty(currentLang, "com.ads.mm.stb.alert.userpermissionmsg");
        try {
            String srcNodeId = String.valueOf(object.get(flag ? "copyMapJSONId" : "moveMapJSONId"));
            copyMapVo.setSrcNodeId(srcNodeId);
            copyMapVo.setMapName(String.valueOf(object.get(flag ? "copyMapJSONMapName" : "moveMapJSONMapName")));
            copyMapVo.setOperationType(String.valueOf(object.get(flag ? "copyMapJSONRBType" : "moveMapJSONRBType")));
            copyMapVo.setResultMessage(resultMessage);
            copyMapVo.setProjectHirchy(String.valueOf(object.get(flag ? "copyMapJSONProjectsHirchy" : "moveMapJSONProjectsHirchy")));
            copyMapVo.setResultStatus("false");
        } catch (JSONException e) {
            logger.error("Exception Occured", e);
        }
        return copyMapVo;
    }


    /**
     * This method is used for performing pasting logic dependeing on selection.
     */
    private List<MappingsCopyVo> doMapsPasting(List<MappingsCopyVo> copyMapsList, String selectedMapNode, String pasteOption, String sendMailOnMapCopy, UserDetails userDetails) {
        String pastedNode;
        String tempArr[];
        MappingsCopyVo copyMapVONew = null;
        String mapName = "";
        String mapNodeId = "";
        String mapOperationType = "";
        String formData = "";
        String mapEmailComments = "";
        String projectHierChy = "";
        String newMapName = "";
        List<MappingsCopyVo> finalcopyMapsList = new ArrayList<MappingsCopyVo>();
        MappingManagerForm frm = null;
        try {
            SubjectMappingService subjectMappingService = new SubjectMappingService();
            for (MappingsCopyVo copyMapVO : copyMapsList) {
                mapNodeId = copyMapVO.getSrcNodeId();
                mapName = copyMapVO.getMapName();
                mapOperationType = copyMapVO.getOperationType();
                formData = copyMapVO.getOperationFormData();
                mapEmailComments = copyMapVO.getCopyMapEmailComments();
                projectHierChy = copyMapVO.getProjectHirchy();
                copyMapVONew = new MappingsCopyVo();
                if ("replaceMap".equalsIgnoreCase(mapOperationType)) {
                    //Complete Replace operation is handled under this block
                    pastedNode = subjectMappingService.updateMappings(mapNodeId, selectedMapNode, "replace", pasteOption, userDetails);
                } else if ("mapNewVersion".equalsIgnoreCase(mapOperationType)) {
                    //Map New Version operation is handled under this block
                    frm = buildMappingManagerForm(formData, selectedMapNode, mapNodeId, mapName);
                    pastedNode = createMapVersion(frm, userDetails);
                    if (!ApplicationUtil.isNullOrEmpty(pastedNode)) {
                        // Added for Audit Trail
                        try {
                            AuditTrail.save(0, (UserDetails) null);
                        } catch (Exception tatApp) {
                            logger.error(tatApp.getMessage());
                        }
                    }
                } else if ("renameMap".equalsIgnoreCase(mapOperationType)) {
                    newMapName = copyMapVO.getNewMapName();
                    pastedNode = SubjectMappingService.pasteMappings(mapNodeId, selectedMapNode, newMapName, pasteOption, userDetails);
                } else {
                    //New map operation is handled under this block
                    pastedNode = SubjectMappingService.pasteMappings(mapNodeId, selectedMapNode, mapName, pasteOption, userDetails);
                }
                if (pastedNode != null && "true".equalsIgnoreCase(sendMailOnMapCopy)) {
                    //Call from method to perform Mail Sending Operation
                    String src_mapId = "";
                    tempArr = mapNodeId.split(":");
                    src_mapId = tempArr[3]; //contains source mapId
                    sendMappingNotification(pastedNode, src_mapId, "copy", mapEmailComments);
                }
                String mapNameHtml = StringEscapeUtils.escapeHtml4(mapName);
                if (pastedNode != null) {
                    copyMapVONew.setResultStatus("true");
                    if ("replaceMap".equalsIgnoreCase(mapOperationType)) {
                        copyMapVONew.setResultMessage("Mapping <b>" + mapNameHtml + "</b> is successfully replaced");
                    } else if ("mapNewVersion".equalsIgnoreCase(mapOperationType)) {
                        copyMapVONew.setResultMessage("Mapping <b>" + mapNameHtml + "</b> is successfully versioned to version <b>" + StringEscapeUtils.escapeHtml4(frm.getMapVersion()) + "</b>");
                    } else if ("renameMap".equalsIgnoreCase(mapOperationType)) {
                        copyMapVONew.setResultMessage("Mapping <b>" + mapNameHtml + "</b> is successfully renamed as <b>" + StringEscapeUtils.escapeHtml4(copyMapVO.getNewMapName()) + "</b>");
                    } else {
                        copyMapVONew.setResultMessage("<b>" + mapNameHtml + "</b> Is Successfully Copied");
                    }
                } else {
                    copyMapVONew.setResultStatus("false");
                    if ("replaceMap".equalsIgnoreCase(mapOperationType)) {
                        copyMapVONew.setResultMessage("Mapping <b>" + mapNameHtml + "</b> cannot be replaced");
                    } else if ("mapNewVersion".equalsIgnoreCase(mapOperationType)) {
                        copyMapVONew.setResultMessage("Versioning of Mapping <b>" + mapNameHtml + "</b> to version <b>" + StringEscapeUtils.escapeHtml4(frm.getMapVersion()) + "</b> failed");
                    } else if ("renameMap".equalsIgnoreCase(mapOperationType)) {
                        copyMapVONew.setResultMessage("Renaming Mapping <b>" + mapNameHtml + "</b> to <b>" + StringEscapeUtils.escapeHtml4(copyMapVO.getNewMapName()) + "</b> failed");
                    } else {
                        copyMapVONew.setResultMessage("Mapping <b>" + mapNameHtml + "</b> could not be copied");
                    }
                }
                copyMapVONew.setSrcNodeId(mapNodeId);
                copyMapVONew.setProjectHirchy(projectHierChy);
                copyMapVONew.setMapName(mapName);
                copyMapVONew.setOperationType(mapOperationType);
                finalcopyMapsList.add(copyMapVONew);
            }
        } catch (Exception ex) {
            logger.error("Exception occured in method : doMapsPasting with Target Node: " + ApplicationUtil.replaceCLRFString(selectedMapNode) + " Action Type: " + ApplicationUtil.replaceCLRFString(pasteOption), ex);
        }
        return finalcopyMapsList;
    }

    /**
     * This method is used to get mapping form data in JSON string and converting it to MappingManager Form.
     */
    private static MappingManagerForm buildMappingManagerForm(String Action, String targetNode, String srcNode, String mapName) {
        MappingManagerForm frm = new MappingManagerForm();
        new MappingService();
        String[] tempArr = targetNode.split(":");
        String targetProjectID = tempArr[1];
        String targetSubjectID = tempArr[2];
        tempArr = srcNode.split(":");
        String srcProjectID = tempArr[1];
        String srcSubjectID = tempArr[2];
        String src_mapId = tempArr[3];
        frm.setProjectId(srcProjectID);
        frm.setSubjectId(srcSubjectID);
        frm.setMapId(src_mapId);
        frm.setTargetProjId(targetProjectID);
        frm.setTargetSubId(targetSubjectID);
        JSONObject obj;

        try {
            obj = new JSONObject(Action);
            frm.setVersionLabel(String.valueOf(obj.get("cpVersionLabel")));
            frm.setChangeDesc(String.valueOf(obj.get("cpChangeDesc")));
            String verType = String.valueOf(obj.get("cpVerType"));
            if ("current".equalsIgnoreCase(verType)) {
                frm.setMapName(String.valueOf(obj.get("cpMapName")));
                frm.setMapVersion(String.valueOf(obj.get("cpMapVersion")));
                frm.setMapDesc(String.valueOf(obj.get("cpMapDesc1")));
                frm.setEmailComments(String.valueOf(obj.get("cpEmailComments")));
                frm.setTargetMapId(String.valueOf(obj.get("cpMapId")));
            } else if ("all".equalsIgnoreCase(verType)) {
                MappingVo ActiveMapObj = MappingService.getMappingByStatus(targetProjectID, targetSubjectID, mapName, "Active");
                double mapVerDble = Double.parseDouble(ActiveMapObj.getMappingVersion());
                mapVerDble = mapVerDble + 0.01;
                mapVerDble = Math.round(mapVerDble * Math.pow(100, 2)) / Math.pow(100, 2);
                frm.setMapName(mapName);
                frm.setMapVersion("" + mapVerDble);
                frm.setMapDesc(ActiveMapObj.getMappingDesc());
                frm.setTargetMapId(ActiveMapObj.getMapId());
            }
        } catch (Exception ex) {
            logger.error("Exception occured in method : getFormDataFrmJsonObj with Operation Form Data: " + ApplicationUtil.replaceCLRFString(Action), ex);
        }
        return frm;
    }
    /*********************************************************Delete Maps Functionality***************************************************/

    /**
     * This method is used to build DeleteMapList for the selected node
     */
    public final List<MappingsDeleteVo> getDeleteMapsList(String selectedMapNodes) {
        MappingSpecDao mappingSpecDao = new MappingSpecDao();
        String[] mapNodeArr;
        List mappingsDeleteVoList = new ArrayList<MappingsDeleteVo>();
        MappingsDeleteVo mappingsDeleteVO;
        HashMap<String, String> hashMap1 = null;
        String proj_Hierachy = "";
        try {
            hashMap1 = new HashMap<String, String>();
            mapNodeArr = selectedMapNodes.split(",");
            for (String selectedNode : mapNodeArr) {
                mappingsDeleteVO = new MappingsDeleteVo();
                String deleteDesc = "";
                boolean isMapIllegal = false;
                String[] nodeParts = selectedNode.split(":");
                String projectId = nodeParts[1];
                String subjectId = nodeParts[2];
                String MapId = nodeParts[3];
                String mapName = getMappingString(MapId, projectId);
                if (!"-1".equalsIgnoreCase(subjectId)) {
                    if (!hashMap1.containsKey(projectId + ":" + subjectId)) {
                        proj_Hierachy = mappingSpecDao.getParentPathForSubject(Integer.parseInt(subjectId), Integer.parseInt(projectId)).toString();//parent path calculation
                        hashMap1.put(projectId + ":" + subjectId, proj_Hierachy);
                    } else {
                        proj_Hierachy = (String) hashMap1.get(projectId + ":" + subjectId);
                    }

                } else if (!hashMap1.containsKey(projectId)) {
                    proj_Hierachy = getSpecContent(projectId);
                    hashMap1.put(projectId, proj_Hierachy);
                } else {
                    proj_Hierachy = (String) hashMap1.get(projectId);
                }
                String lockState = getLockOwner(projectId, MapId, null);

                String linkState = getMapIdCount(MapId);
                if (!"N".equalsIgnoreCase(lockState)) {
                    deleteDesc = "Map is currently locked";
                    isMapIllegal = true;

                } else if (!"N".equalsIgnoreCase(linkState)) {
                    deleteDesc = "Mapping is linked to a Release";
                    isMapIllegal = true;

                } else if (verifyMapping(projectId, MapId)) {
                    isMapIllegal = true;
                    deleteDesc = "Map is published";
                } else if (checkMapAccess(projectId, mapName, subjectId)) {
                    isMapIllegal = true;
                    deleteDesc = "Archived Maps are published";
                }
                if (isMapIllegal) {
                    mappingsDeleteVO.setIsMapIllegal("true");
                    mappingsDeleteVO.setMapDeleteDesc(deleteDesc);
                }
                mappingsDeleteVO.setMapName(mapName);
                mappingsDeleteVO.setNodeId(selectedNode);
                mappingsDeleteVO.setProjectHirchy(proj_Hierachy);
                mappingsDeleteVoList.add(mappingsDeleteVO);
            }
        } catch (NumberFormatException ex) {
            logger.error("Exception occured in method : getDeleteMapsList with Selected Nodes List: " + ApplicationUtil.replaceCLRFString(selectedMapNodes), ex);
            return null;
        }
        return mappingsDeleteVoList;
    }

    public final List<ProjectDetailsVo> getActiveMapTreeForDelete(ApplicationSettingsVO appVo) {
        List<ProjectDetailsVo> proDetailsList = null;
        try {
            MappingService mpService = new MappingService(userDetails);
            proDetailsList = mpService.getMapTree(appVo, "DELETEMAPTREE", null);
        } catch (Exception ex) {
            logger.error("Exception occured in method : getActiveMapTreeForDelete with ApplicationSettingsVO ", ex);
        }
        return proDetailsList;
    }

    public final List<MappingsDeleteVo> doMapsDeleteHelper(String deleteMapGridJSONData, String selectedMapNode) {
        List<MappingsDeleteVo> finalDeleteList = new ArrayList<MappingsDeleteVo>();
        try {
            //Parse the delete map grid data.
            JSONArray deleteMapJSONArray = new JSONArray(deleteMapGridJSONData);
            //retrieve jsonobject from jsonarray
            for (int j = 0; j < deleteMapJSONArray.length(); ++j) {
                MappingsDeleteVo deleteMapVo = new MappingsDeleteVo();
                JSONObject deleteMapJSONObject = deleteMapJSONArray.getJSONObject(j);
                deleteMapVo.setNodeId(String.valueOf(deleteMapJSONObject.get("deleteMapsJSONId")));
                deleteMapVo.setMapName(String.valueOf(deleteMapJSONObject.get("deleteMapsJSONMapName")));
                deleteMapVo.setProjectHirchy(String.valueOf(deleteMapJSONObject.get("deleteMapsJSONProjectsHirchy")));
                deleteMapVo.setOperationType(String.valueOf(deleteMapJSONObject.get("deleteMapJSONRBType")));
                deleteMapVo.setMapDeleteDesc(String.valueOf(deleteMapJSONObject.get("deleteMapJSONUserData")));
                finalDeleteList.add(deleteMapVo);
            }
            //Call from helper method
            finalDeleteList = deleteMappings(finalDeleteList, selectedMapNode);
        } catch (Exception ex) {
            logger.error("Exception occured in method : doMapsDeleteHelper with deleteMapGridJSONData: " + ApplicationUtil.replaceCLRFString(deleteMapGridJSONData), ex);
            return null;
        }
        return finalDeleteList;
    }
}
