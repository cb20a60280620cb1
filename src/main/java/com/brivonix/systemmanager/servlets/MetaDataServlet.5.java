package com.brivonix.systemmanager.servlets;

import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.SmartTokenizer;
import com.security.BaseSecureController;
import com.security.InputSanitizer;
import com.security.SystemEnvironmentDao;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class MetaDataServlet extends BaseSecureController {

    @PostMapping("/metadataservlet/saveColTechProperties.erwin")
    @ResponseBody
    public String saveColTechProperties() {
        UserDetails ud = (UserDetails) session.getAttribute("userDetails");
        String userId = ud.getUserId();

        String systemId = request.getParameter("systemId");
        String systemName = request.getParameter("systemName");
        String systemEnvName = request.getParameter("systemEnvName");
        String tableName = ApplicationUtil.escapeHtmlChars(InputSanitizer.sanitize(request.getParameter("tableName")));
        String columnName = ApplicationUtil.escapeHtmlChars(InputSanitizer.sanitize(request.getParameter("columnName")));
        String columnId = request.getParameter("columnId");

        String msg = "";

        SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
        MappingSpecDao spDao = new MappingSpecDao();
        SystemEnvironmentHelper seHelper = new SystemEnvironmentHelper();
        String str = InputSanitizer.sanitize(request.getParameter("fields"));
        str = ApplicationUtil.replaceHTMLEscapeCharacters(str);
        // column properties arrive as positional fields separated by '$'
        SmartTokenizer smt = new SmartTokenizer(str, "$");

        int i = 0;
        TableColumnVo tableColumnVo;
        String retService = "";

        tableColumnVo = new TableColumnVo();
        tableColumnVo.setSystemId(systemId);
        tableColumnVo.setSysEnvName(systemEnvName);
        tableColumnVo.setTableName(tableName);
        tableColumnVo.setColumnName(columnName);
        tableColumnVo.setStcmid(columnId);

        while (smt.hasMoreTokens()) {
            String token = smt.nextToken();

            switch (i) {
                case 0:
                    tableColumnVo.setColumnDataType(token);
                    break;
                case 1:
                    tableColumnVo.setColumnDataDomain(token);
                    break;
                case 2:
                    tableColumnVo.setColumnLength(token);
                    break;
                case 3:
                    tableColumnVo.setColumnPrecision(token);
                    break;
                case 4:
                    tableColumnVo.setColumnScale(token);
                    break;
                case 5:
                    tableColumnVo.setColumnDBDefaultValue(token);
                    break;
                case 6:
                    if ("1".equalsIgnoreCase(token)) {
                        tableColumnVo.setColumnIdentityFlag("Y");
                    } else {
                        tableColumnVo.setColumnIdentityFlag("N");
                    }

                    break;
                case 7:
                    if ("1".equalsIgnoreCase(token)) {
                        tableColumnVo.setIsNullable("Y");
                    } else {
                        tableColumnVo.setIsNullable("N");
                    }
                    break;
                case 8:
                    tableColumnVo.setPercentNullValue(token);
                    break;
                case 9:
                    if ("1".equalsIgnoreCase(token)) {
                        tableColumnVo.setNaturalKeyFlag("Y");
                    } else {
                        tableColumnVo.setNaturalKeyFlag("N");
                    }
                    break;
                case 10:
                    tableColumnVo.setMinValue(token);
                    break;
                case 11:
                    tableColumnVo.setMaxValue(token);
                    break;
                case 12:
                    // the sent value is ignored; the current user is recorded instead
                    tableColumnVo.setLastModifiedBy(userId);
                    break;
                case 13:
                    // ignored
                    break;
                case 14:
                    tableColumnVo.setCreatedBy(token);
                    break;
                case 15:
                    // ignored
                    break;
                case 16:
                    if ("1".equalsIgnoreCase(token)) {
                        tableColumnVo.setIsPrimaryKey("Y");
                    } else {
                        tableColumnVo.setIsPrimaryKey("N");
                    }
                    break;
                case 17:
                    tableColumnVo.setColumnETLDefaultValue(token);
                    break;
                case 18:
                    tableColumnVo.setIsForeignKey(token);
                    break;
                case 19:
                    tableColumnVo.setFk_table_Name(token);
                    break;
                case 20:
                    tableColumnVo.setFk_column_Name(token);
                    break;
                case 21:
                    tableColumnVo.setFileStartingPosition(token);
                    break;
                case 22:
                    tableColumnVo.setColumnDefination(token);
                    break;
                case 23:
                    tableColumnVo.setColumnComments(token);
                    break;
                case 24:
                    tableColumnVo.setLogicalColumnName(token);
                    break;

                case 25:
                    if ("1".equalsIgnoreCase(token)) {
                        tableColumnVo.setSdiFlag("Y");
                    } else {
                        tableColumnVo.setSdiFlag("N");
                    }
                    break;
                case 26:
                    tableColumnVo.setSdiClassificationId(ApplicationUtil.trimStr(""));
                    tableColumnVo.setSensitiveDataIndicatorList(token);
                    break;
                case 27:
                    tableColumnVo.setSdiDescription(token);
                    break;
                case 28:
                    if ("0".equalsIgnoreCase(token)) {
                        token = "N";
                    } else if ("1".equalsIgnoreCase(token)) {
                        token = "Y";
                    }
                    tableColumnVo.setUsedInGapAnalysis(token);
                    break;
                case 29:
                    tableColumnVo.setColumnClass(token);
                    break;
                case 30:
                    tableColumnVo.setColumnAlias(token);
                    break;
                case 31:
                    if ("0".equalsIgnoreCase(token)) {
                        token = "N";
                    } else if ("1".equalsIgnoreCase(token)) {
                        token = "Y";
                    }
                    tableColumnVo.setBusinessKeyFlag(token);
                    break;
                case 32:
                    tableColumnVo.setUserDef1(token);
                    break;
                case 33:
                    tableColumnVo.setUserDef2(token);
                    break;
                case 34:
                    tableColumnVo.setUserDef3(token);
                    break;
                case 35:
                    tableColumnVo.setUserDef4(token);
                    break;
                case 36:
                    tableColumnVo.setUserDef5(token);
                    break;
                case 37:
                    tableColumnVo.setUserDef6(token);
                    break;
                case 38:
                    tableColumnVo.setUserDef7(token);
                    break;
                case 39:
                    tableColumnVo.setUserDef8(token);
                    break;
                case 40:
                    tableColumnVo.setUserDef9(token);
                    break;
                case 41:
                    tableColumnVo.setUserDef10(token);
                    break;
                case 42:
                    tableColumnVo.setPhysicalColumnName(token);
                    break;
            }
            i++;
            if (i == 43) {
                break;
            }
        }
        boolean flag = false;

        flag = seHelper.saveColumnTechProps(tableColumnVo, columnName);

        spDao.autoUpdateSourceTarget("" + systemId, systemName, systemEnvName, tableName, columnName);

        retService += SystemEnvironmentDao.getAttributeValuesAsJsonObj(systemId, systemEnvName, tableName, columnName, columnId);

        if (flag) {
            msg += "Metadata successfully updated";
            return msg + "`" + retService;
        } else {
            return "Failed to update Metadata";
        }

    }

    @RequestMapping(value = "/metadataservlet/loadTablePropertiesData.erwin", method = {RequestMethod.GET, RequestMethod.POST})
    public String loadTablePropertiesData() {
        return loadTableProperties();
    }
}
