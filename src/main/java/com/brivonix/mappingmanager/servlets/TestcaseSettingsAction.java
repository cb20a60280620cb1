/*
 * Handles creating, reading, updating and deleting test case type names under the
 * /TestcaseSettings path prefix. Each endpoint delegates to a static TestCaseService method. The
 * write operations turn the returned RequestStatus into success`description text in responseText
 * for the shared responsePage view. The load endpoints expose a VO or list to a view or return it
 * as JSON.
 */
package com.brivonix.mappingmanager.servlets;

import com.ads.forms.TestCasesForm;
import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;
import com.security.BaseSecureController;
import com.security.TestCaseService;

import java.util.List;

import org.json.JSONArray;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value="/TestcaseSettings")
public class TestcaseSettingsAction extends BaseSecureController
{
  @GetMapping("/loadTestcaseTypenameById.erwin")
  public  String  loadTestcaseTypenameById(@RequestParam(name = "viewType")String viewType,@RequestParam(name = "oldTestcaseTypename",required = false)String oldTestcaseTypename)
  {
    // An empty VO is the default for any viewType other than edit, compared case-insensitively. In
    // edit mode it is replaced by the lookup result for oldTestcaseTypename, which is optional and
    // may therefore be null.
    TestCasesVo testCasesVo = new TestCasesVo();
    TestCaseService  testcase=new TestCaseService();
    if("edit".equalsIgnoreCase(viewType)){
      testCasesVo = TestCaseService.loadTestCaseTypeNameById(oldTestcaseTypename);
      request.setAttribute("oldTestcaseTypename", oldTestcaseTypename);
    }
    request.setAttribute("testCasesVo", testCasesVo);
    request.setAttribute("viewType", viewType);
    
    return "/testmanager/LoadTestcaseTypenameForm";
  }
  
  @PostMapping("/addTestcaseTypename.erwin")
  public  String  addTestcaseTypename(TestCasesForm  testCasesForm)
  {
    String userName = ((UserDetails) session.getAttribute("userDetails")).getUserId();
    TestCasesVo testCasesVo  = new TestCasesVo();
    // Only the name and the published flag are copied from the bound form; createdBy is the
    // session user's id.
    testCasesVo.setTestTypeName(testCasesForm.getTestTypeName());
    testCasesVo.setIsPublished(testCasesForm.getIsPublished());
    TestCaseService  testcase=new TestCaseService();
    testCasesVo.setCreatedBy(userName);
    RequestStatus  requestStatus = TestCaseService.addTestCaseTypeName(testCasesVo);
    
    // The success flag and description are joined by a backtick, so a failed request gives false`
    // followed by the status description.
    String  responseText = requestStatus.isRequestSuccess() + "`" + requestStatus.getStatusDescription();
    
    request.setAttribute("responseText", responseText);
    
    return "../responsePage";
  }
 
  
   @PostMapping("/editTestcaseTypename.erwin")
   public  String   editTestcaseTypename(TestCasesForm   testCasesForm,   @RequestParam(name = "hiddenValue")String hiddenValue)
   {
      String  userName = ((UserDetails) session.getAttribute("userDetails")).getUserId();     
      TestCasesVo  testCasesVo = new TestCasesVo();
      testCasesVo.setTestTypeName(testCasesForm.getTestTypeName());
      testCasesVo.setIsPublished(testCasesForm.getIsPublished());
      TestCaseService  testcase=new TestCaseService();
      // createdBy is set from the session user on update as well, and hiddenValue is passed
      // unchanged as the service's second argument.
      testCasesVo.setCreatedBy(userName);
      RequestStatus  requestStatus = TestCaseService.updateTestCaseTypeName(testCasesVo, hiddenValue);
      
      String  responseText = requestStatus.isRequestSuccess() + "`" + requestStatus.getStatusDescription();
      request.setAttribute("responseText", responseText);
      
      return "../responsePage";
   }
  
  @PostMapping("/deleteTestCaseTypeNameById.erwin")
  public  String   deleteTestCaseTypeNameById(@RequestParam(name = "testCaseTypeId")String testCaseTypeId)
  {
    TestCaseService  testcase=new TestCaseService();
    // The id parameter is required by Spring, and the reply uses the same success`description
    // format as add and edit.
    RequestStatus  requestStatus = TestCaseService.deleteTestCaseTypeNameById(testCaseTypeId);
     String  responseText = requestStatus.isRequestSuccess() + "`" + requestStatus.getStatusDescription();
     request.setAttribute("responseText", responseText);
     
     return "../responsePage";
  }
  
  @GetMapping("/loadTestCaseTypeNameGrid.erwin")
  public   String   loadTestCaseTypeNameGrid()
  {
    TestCaseService  testcase=new TestCaseService();
    // The list is handed to the grid view as it is, under testcasetypenamesList.
    List   testcasetypenamesList = TestCaseService.loadTestCaseTypeNameGrid();
    
    request.setAttribute("testcasetypenamesList", testcasetypenamesList);
    
    return "/testmanager/LoadTestCaseTypeNameGrid";
  }
  
  @PostMapping("/getTestCaseTypeNames.erwin")
  @ResponseBody
  public   String  getTestCaseTypeNames()
  {
    TestCaseService  testcase=new TestCaseService();
    List  testcasetypenameList = TestCaseService.getTestCaseTypeNames();
    // org.json wraps each list element into the array, and @ResponseBody sends the resulting JSON
    // text as the body instead of resolving a view.
    JSONArray  jsonArray = new JSONArray(testcasetypenameList);
    
    return jsonArray.toString();
      
  }
}
