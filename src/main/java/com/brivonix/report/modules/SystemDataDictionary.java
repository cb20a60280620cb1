/*
 * Produces the system data dictionary report. getOptionsPanel renders a system picker whose change
 * reloads the report with the chosen systemId, and getJasperPrint reads that systemId back to fill
 * the compiled report. Both branch on the master permission, covering all systems for master users
 * and only the user's own systems otherwise. The fill binds the system id, plus access values for
 * non-master users, into two named SQL queries and hands both result sets to the report as data
 * sources. The two private escapers encode system names for HTML and the refresh URL for a
 * JavaScript string literal.
 */
package com.brivonix.report.modules;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.report.helper.ReportModule;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.DBProperties;
import com.brivonix.util.LanguageUtil;
import com.security.SystemRepository;
import com.security.SystemRecord;
import com.security.ReportHelper;
import com.security.SqlQueryLoader;

import jakarta.servlet.ServletContext;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SystemDataDictionary extends ReportModule
{

    /**
     * Singleton registered with ReportModuleManager. The manager builds a fresh object through the
     * public constructor on each lookup, so the constructor alone must set every field a report
     * needs.
     */
    private static SystemDataDictionary instance = new SystemDataDictionary();
    private final static Logger logger = LogManager.getLogger(SystemDataDictionary.class);

    public static SystemDataDictionary getInstance()
    {
        return instance;
    }

    /**
     * reportName is the key ReportModuleManager matches on, and jasperFileName is resolved under
     * REPORT_DIR when filling.
     */
    public SystemDataDictionary()
    {
        reportName = "REPORTSYSTEMDATADICTIONARY";
        reportFriendlyName = "Report_System_Data_Dictionary";
        reportFileName = "System_Data_Dictionary_Report";
        jasperFileName = "PrintSystemCatalogDataDictionary.jasper";
    }

    /**
     * Returns a fragment rather than a page: a select of systems plus an inline script. If
     * anything in the try block throws, the error is logged and the markup built so far is
     * returned, which may leave the select unclosed.
     */
    @Override
    public String getOptionsPanel(HttpServletRequest request, String params)
    {
        HttpSession session = request.getSession(false);
        UserDetails thisUser = (UserDetails)session.getAttribute("userDetails");
        StringBuilder sb = new StringBuilder();
        String objectName = (String) request.getSession().getAttribute("objectName");
        String systemId = request.getParameter("systemId");

        SystemRepository sr = new SystemRepository();

        if(systemId == null)
        {
            // With the default "0", no option is marked selected unless a system really has id 0.
            systemId = "0";
        }
        try
        {
            
            sb.append("Select System: ");
            sb.append("<select id='systemId' name='systemId' style='max-width:400px' onChange='javascript:refreshReport(\"");
            // replaceAll strips every literal "systemId" text from the built URL, since the script
            // appends its own systemId. escapeJsString then fits the URL into the double-quoted
            // JavaScript string inside the single-quoted attribute.
            sb.append(escapeJsString(ReportModuleManager.buildReportURL((reportName + "_" + objectName), params).replaceAll("systemId", ""))).append("\");'>");

            
            List<SystemRecord> systems;
            if(AppSecurity.isPermitted("com.ads.master", thisUser))
            {
                systems = SystemRepository.getAllSystems();
            }
            else
            {
                systems = SystemRepository.getSystemsForUser(thisUser.getUserId());
            }
            
            String selected = "selected='true'";
            for (SystemRecord sys : systems)
            {
                // Ids are compared as strings, so a request value such as "07" matches no system.
                boolean isSelected = systemId.equals(Integer.toString(sys.id));
                if (isSelected)
                {
                    sb.append("<option value='").append(sys.id).append('\'').append(selected).append('>');
                }
                else
                {
                    sb.append("<option value='").append(sys.id).append("'>");
                }
                // String.valueOf turns a null name into the text "null", so escapeHtml always gets
                // a string.
                sb.append(escapeHtml(String.valueOf(sys.name)));
                sb.append("</option>");
            }

            sb.append("</select>");
            sb.append("<script>");
            sb.append("function refreshReport(location) {");
            sb.append("document.location = location + '&' + buildParams();");
            sb.append('}');
            sb.append("function buildParams() {");
            sb.append("var params = '';");
            sb.append("params = 'systemId=' + document.getElementById(\"systemId\").value;");
            // The nine-character random value is generated once per render and written into the
            // script, so every change on the same page sends the same value.
            sb.append("params = params + '&random=' + '").append(ApplicationUtil.generateRandomString(9)).append("';");
            sb.append("return params;");
            sb.append('}');
            sb.append("</script>");
        }
        catch (Exception e){
        	logger.error("Exception Occured", e);
        }

        return sb.toString();
    }

    @Override
    public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext servletContext, Connection con)
    {
        String systemId = request.getParameter("systemId");
        PreparedStatement summaryPrepareStmt = null;
        PreparedStatement detailsPrepareStmt = null;
        ResultSet summaryRS = null;
        ResultSet detailsRS = null;
        HttpSession session = request.getSession(false);
        UserDetails thisUser = (UserDetails)session.getAttribute("userDetails");

        // "0" is the picker's default. It becomes null so that both queries receive a SQL NULL
        // system id and SYSTEMID stays an empty list.
        if (systemId != null && "0".equals(systemId))
        {
            systemId = null;
        }

        try
        {
            // getRealPath maps the web path to the deployed file. The report must already be
            // compiled, because JRLoader only loads it.
            File jrFileName = new File(servletContext.getRealPath(ReportModuleManager.REPORT_DIR + jasperFileName));
            if (!jrFileName.exists())
            {
                throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + jasperFileName + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
            }

            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(jrFileName);

            ArrayList<String> systemIdList = new ArrayList<String>();

            // Users with the master permission see all systems and all details
			if (AppSecurity.isPermitted("com.ads.master", thisUser))
			{
				summaryPrepareStmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.sytemdatadictionary.summery");
				detailsPrepareStmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.sytemdatadictionary.details");
				summaryPrepareStmt.setString(1, systemId);
				detailsPrepareStmt.setString(1, systemId);
				// SQL Server queries take the system id twice
				if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER
						|| ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVERWINDOWS)
				{
					summaryPrepareStmt.setString(2, systemId);
					detailsPrepareStmt.setString(2, systemId);

				}

			}
            else
            {
                // Each counter advances before its bind so positions stay in step with the
                // placeholders. On SQL Server both statements get the system id at 1 and 2 and the
                // five access values at 3 to 7; on other databases the system id goes at 1 and the
                // access values at 2 to 6.
                int summeryIndex = 0;
    			int detailsIndex = 0;
    			
				// Other users only see systems granted to them directly or through a role
				summaryPrepareStmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.sytemdatadictionary.summerybyuser");
				detailsPrepareStmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.sytemdatadictionary.detailsbyuser");
				summeryIndex = summeryIndex +1;
                summaryPrepareStmt.setString(summeryIndex, systemId);
                detailsIndex = detailsIndex +1;
                detailsPrepareStmt.setString(detailsIndex, systemId);

				if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER
						|| ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVERWINDOWS)
				{
					summeryIndex = summeryIndex + 1;
					summaryPrepareStmt.setString(summeryIndex, systemId);
					detailsIndex = detailsIndex +1;
	                detailsPrepareStmt.setString(detailsIndex, systemId);

				}
				
				// Bind order is environment type, user type, user id, role type, user id, so the
				// user id follows both the user type and the role type.
				summeryIndex = summeryIndex + 1;
				summaryPrepareStmt.setString(summeryIndex, AMMObjectTypes.SM_ENVIRONMENT_ID);
				summeryIndex = summeryIndex + 1;
				summaryPrepareStmt.setString(summeryIndex, AMMObjectTypes.ADS_USER_ID);
				summeryIndex = summeryIndex + 1;
				summaryPrepareStmt.setString(summeryIndex, thisUser.getUserId());
				summeryIndex = summeryIndex + 1;
				summaryPrepareStmt.setString(summeryIndex, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				summeryIndex = summeryIndex + 1;
				summaryPrepareStmt.setString(summeryIndex, thisUser.getUserId());

				detailsIndex = detailsIndex +1;
				detailsPrepareStmt.setString(detailsIndex, AMMObjectTypes.SM_ENVIRONMENT_ID);
				detailsIndex = detailsIndex +1;
				detailsPrepareStmt.setString(detailsIndex, AMMObjectTypes.ADS_USER_ID);
				detailsIndex = detailsIndex +1;
				detailsPrepareStmt.setString(detailsIndex, thisUser.getUserId());
				detailsIndex = detailsIndex +1;
				detailsPrepareStmt.setString(detailsIndex, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				detailsIndex = detailsIndex +1;
				detailsPrepareStmt.setString(detailsIndex, thisUser.getUserId());

            }

            if (systemId != null)
            {
                systemIdList.add(systemId);
            }
            // Both queries run before filling. Their result sets stay open through fillReport and
            // are closed only in the finally block, after the report has read them.
            summaryRS = summaryPrepareStmt.executeQuery();
            detailsRS = detailsPrepareStmt.executeQuery();

            Map<String, Object> parameterMap = new HashMap<String, Object>();

            // Subreports are resolved next to the main report file, so the directory needs its
            // trailing slash.
            parameterMap.put("SUBREPORT_DIR", jrFileName.getParentFile() + "/");
            parameterMap.put("SYSTEMID", systemIdList);
            parameterMap.put("DATADICTIONARY_SUMMERY_RS", new JRResultSetDataSource(summaryRS));
            parameterMap.put("DATADICTIONARY_DTLS_RS", new JRResultSetDataSource(detailsRS));
            parameterMap.put("LICENSEDTO", Authorizer.getCompanyName());
            parameterMap.put("ANALYTIXFOOTER", "\u00c2\u00a9 2018 Example Software Ltd. All rights reserved");
            // Passes the Boolean from isIgnorePagination, which is TRUE unless a non-Excel type
            // was requested.
            parameterMap.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));

            System.out.println(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara") + parameterMap);

            // con is passed as well so the report can run its own queries. The connection is not
            // closed here and stays with the caller.
            return JasperFillManager.fillReport(jasperReport, parameterMap, con);
        }
        catch (Exception ex)
        {
            // Any failure, including a missing report file, ends in a null return and is logged
            // at error level.
            logger.error("Exception Occured ", ex);
        }
        finally
        {
            // Runs after success and failure alike. On an early failure, such as a missing report
            // file, the statements and result sets passed here are still null.
            ADSConnectionPool.release(summaryRS, summaryPrepareStmt);
            ADSConnectionPool.release(detailsRS, detailsPrepareStmt);
        }
        return null;
    }

	@Override
	public JasperPrint getJasperPrintReport(ReportHelper reportrecord,HttpServletRequest request, ServletContext servletContext, Connection con) {
		throw new UnsupportedOperationException("Not supported yet."); 
	}

    /**
     * Replaces the five HTML-special characters with entities, for example "A&B<C" becomes
     * "A&amp;B&lt;C". The value must not be null.
     */
    private static String escapeHtml(String value)
    {
        StringBuilder out = new StringBuilder();
        for (char c : value.toCharArray())
        {
            switch (c)
            {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    private static String escapeJsString(String value)
    {
        StringBuilder out = new StringBuilder();
        for (char c : value.toCharArray())
        {
            if (c < 0x20 || c == '\\' || c == '"' || c == '\'' || c == '<' || c == '>' || c == '&'
                    || c == '\u2028' || c == '\u2029')
            {
                out.append(String.format("\\u%04x", (int) c));
            }
            else
            {
                out.append(c);
            }
        }
        return out.toString();
    }

}
