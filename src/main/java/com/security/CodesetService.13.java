package com.security;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.ImportHelper;
import com.ads.api.beans.csm.CSMEnvironment;
import com.ads.api.beans.csm.CodeValue;
import com.ads.api.beans.csm.Codeset;
import com.ads.api.util.CodesetManagerUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import lombok.SneakyThrows;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Facade whose "...As" methods parse a JSON request, run one codeset or environment operation and
 * return the result under an "Output" key, as JSON or converted to XML. These methods catch and
 * log their own errors and do not rethrow the ones they catch.
 */
public class CodesetService
{
	private static final Logger			logger					= LogManager.getLogger(CodesetService.class);
	public CodesetManagerUtil			codesetManagerUtil;
	private ObjectMapper				objectMapper;
	private SimpleDateFormat			dateFormat;

	public final String retireCodesetsAs(String codesetIds, String outputFormat)
	{
		JSONObject jsonResponse = new JSONObject();
		try
		{
			// The input must be a JSON array of integers, e.g. "[3,7]". Anything else fails
			// parsing and is reported through the catch below.
			List<Integer> csIds = objectMapper.readValue(codesetIds, new TypeReference<List<Integer>>() {});
			RequestStatus requestStatus = retireCodesets(csIds);
			String jsonStatus = objectMapper.writeValueAsString(requestStatus);
			// The status is serialized and then re-parsed so "Output" nests as a JSON object
			// rather than as a quoted string.
			jsonResponse.put("Output", new JSONObject(jsonStatus));
		}
		catch (org.json.JSONException | IOException e)
		{
			// On failure "Output" holds the exception message string instead of an object, so
			// callers must accept both shapes under the same key. Only JSON and IO exceptions are
			// caught here; any other runtime exception propagates to the caller.
			logger.error("Exception Occured at method retireCodesetsAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		// Only a case-insensitive "xml" triggers conversion; any other value, including null,
		// returns JSON. Calling equalsIgnoreCase on the literal keeps a null outputFormat from
		// throwing. The error envelope is converted too, so XML callers get errors in XML.
		return "xml".equalsIgnoreCase(outputFormat) ? CatTemplateService.jsonToXml(jsonResponse.toString()) : jsonResponse.toString();
	}

	public final String versionCodesetAs(String codeset, String outputFormat)
	{
		JSONObject jsonResponse = new JSONObject();
		try
		{
			Codeset codesetBean = objectMapper.readValue(codeset, Codeset.class);
			RequestStatus requestStatus = versionCodeset2(codesetBean);
			String jsonStatus = objectMapper.writeValueAsString(requestStatus);
			jsonResponse.put("Output", new JSONObject(jsonStatus));
		}
		catch (org.json.JSONException | IOException e)
		{
			logger.error("Exception Occured at method versionCodesetAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		return "xml".equalsIgnoreCase(outputFormat) ? CatTemplateService.jsonToXml(jsonResponse.toString()) : jsonResponse.toString();
	}

	public final String versionCodesetsAs(String codesets, String outputFormat)
	{
		JSONObject jsonResponse = new JSONObject();
		try
		{
			// The collection type is built explicitly because a plain List.class would deserialize
			// the elements as maps, not Codeset beans.
			List<Codeset> codesetBeanList = objectMapper.readValue(codesets, objectMapper.getTypeFactory().constructCollectionType(ArrayList.class, Codeset.class));
			RequestStatus requestStatus = versionCodesets(codesetBeanList);
			String jsonStatus = objectMapper.writeValueAsString(requestStatus);
			jsonResponse.put("Output", new JSONObject(jsonStatus));
		}
		catch (org.json.JSONException | IOException e)
		{
			logger.error("Exception Occured at method versionCodesetsAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		return "xml".equalsIgnoreCase(outputFormat) ? CatTemplateService.jsonToXml(jsonResponse.toString()) : jsonResponse.toString();
	}

	public final String cloneCodesetAs(int codesetId, boolean publish, int version, String outputFormat)
	{
		JSONObject jsonResponse = new JSONObject();
		try
		{
			RequestStatus requestStatus = cloneCodeset2(codesetId, publish, version);
			String jsonStatus = objectMapper.writeValueAsString(requestStatus);
			jsonResponse.put("Output", new JSONObject(jsonStatus));
		}
		catch (org.json.JSONException | IOException e)
		{
			logger.error("Exception Occured at method cloneCodesetAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		return "xml".equalsIgnoreCase(outputFormat) ? CatTemplateService.jsonToXml(jsonResponse.toString()) : jsonResponse.toString();
	}

	public final String addEnvironmentAs(String environment, String outputFormat)
	{
		JSONObject jsonResponse = new JSONObject();
		try
		{
			CSMEnvironment envBean = objectMapper.readValue(environment, CSMEnvironment.class);
			RequestStatus requestStatus = addEnvironment(envBean);
			String jsonStatus = objectMapper.writeValueAsString(requestStatus);
			jsonResponse.put("Output", new JSONObject(jsonStatus));
		}
		catch (org.json.JSONException | IOException e)
		{
			logger.error("Exception Occured at method addEnvironmentAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		return "xml".equalsIgnoreCase(outputFormat) ? CatTemplateService.jsonToXml(jsonResponse.toString()) : jsonResponse.toString();
	}

	public final String addEnvironmentsAs(String environments, String outputFormat)
	{
		JSONObject jsonResponse = new JSONObject();
		try
		{
			List<CSMEnvironment> envBeanList = objectMapper.readValue(environments, objectMapper.getTypeFactory().constructCollectionType(ArrayList.class, CSMEnvironment.class));
			RequestStatus requestStatus = addEnvironments(envBeanList);
			String jsonStatus = objectMapper.writeValueAsString(requestStatus);
			jsonResponse.put("Output", new JSONObject(jsonStatus));
		}
		catch (org.json.JSONException | IOException e)
		{
			logger.error("Exception Occured at method addEnvironmentsAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		return "xml".equalsIgnoreCase(outputFormat) ? CatTemplateService.jsonToXml(jsonResponse.toString()) : jsonResponse.toString();
	}

	public final String updateEnvironmentAs(String csmEnvironment, String outputFormat)
	{
		JSONObject jsonResponse = new JSONObject();
		try
		{
			CSMEnvironment csmEnvironmentBean = objectMapper.readValue(csmEnvironment, CSMEnvironment.class);
			RequestStatus requestStatus = updateEnvironment3(csmEnvironmentBean);
			String jsonStatus = objectMapper.writeValueAsString(requestStatus);
			jsonResponse.put("Output", new JSONObject(jsonStatus));
		}
		catch (org.json.JSONException | IOException e)
		{
			logger.error("Exception Occured at method updateEnvironmentAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		return "xml".equalsIgnoreCase(outputFormat) ? CatTemplateService.jsonToXml(jsonResponse.toString()) : jsonResponse.toString();
	}

	public final String getEnvironmentIdAs(String envName, String outputFormat)
	{
		// Unlike the other methods, success returns the formatted value directly. Only the error
		// path falls through to the plain JSON string below, so errors ignore outputFormat here.
		String jsonStatus;
		JSONObject jsonResponse = new JSONObject();
		try
		{
			int envId = getEnvironmentIdByName(envName);
			String urlParam = "Environment Id";
			// The id is concatenated with an empty string to pass the int as text, e.g. 42 becomes
			// "42".
			return MappingDao.formatValue(urlParam, envId + "", outputFormat);
		}
		catch (Exception e)
		{
			logger.error("Exception Occured at method getEnvironmentIdAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		jsonStatus = jsonResponse.toString();
		return jsonStatus;
	}

	public final String getEnvironmentNameAs(int envId, String outputFormat)
	{
		String jsonStatus;
		JSONObject jsonResponse = new JSONObject();
		try
		{
			String envName = getEnvironmentName(envId);
			String urlParam = "Environment Name";
			// Concatenating with an empty string turns a null name into the text "null" rather
			// than failing.
			return MappingDao.formatValue(urlParam, envName + "", outputFormat);
		}
		catch (Exception e)
		{
			logger.error("Exception Occured at method getEnvironmentNameAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		jsonStatus = jsonResponse.toString();
		return jsonStatus;
	}

	public final String getEnvironmentAs(int envId, String outputFormat)
	{
		JSONObject jsonResponse = new JSONObject();
		try
		{
			CSMEnvironment environment = getEnvironment(envId);
			String jsonStatus = objectMapper.writeValueAsString(environment);
			jsonResponse.put("Output", new JSONObject(jsonStatus));
		}
		catch (Exception e)
		{
			logger.error("Exception Occured at method getEnvironmentAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		return "xml".equalsIgnoreCase(outputFormat) ? CatTemplateService.jsonToXml(jsonResponse.toString()) : jsonResponse.toString();
	}

	public final String getEnvironmentsAs(String outputFormat)
	{
		JSONObject jsonResponse = new JSONObject();
		try
		{
			List<CSMEnvironment> environmentBeans = getEnvironments();
			String jsonStatus = objectMapper.writeValueAsString(environmentBeans);
			// A list serializes to a JSON array, so it is wrapped in JSONArray; JSONObject would
			// reject it.
			jsonResponse.put("Output", new JSONArray(jsonStatus));
		}
		catch (Exception e)
		{
			logger.error("Exception Occured at method getEnvironmentsAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		return "xml".equalsIgnoreCase(outputFormat) ? CatTemplateService.jsonToXml(jsonResponse.toString()) : jsonResponse.toString();
	}

	public final String deleteEnvironmentAs(int envId, String outputFormat)
	{
		JSONObject jsonResponse = new JSONObject();
		try
		{
			RequestStatus requestStatus = deleteEnvironment2(envId);
			String jsonStatus = objectMapper.writeValueAsString(requestStatus);
			jsonResponse.put("Output", new JSONObject(jsonStatus));
		}
		catch (org.json.JSONException | IOException e)
		{
			logger.error("Exception Occured at method deleteEnvironmentAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		return "xml".equalsIgnoreCase(outputFormat) ? CatTemplateService.jsonToXml(jsonResponse.toString()) : jsonResponse.toString();
	}

	public final String deleteEnvironmentAs(String envName, String outputFormat)
	{
		JSONObject jsonResponse = new JSONObject();
		try
		{
			RequestStatus requestStatus = deleteEnvironmentByName(envName);
			String jsonStatus = objectMapper.writeValueAsString(requestStatus);
			jsonResponse.put("Output", new JSONObject(jsonStatus));
		}
		catch (org.json.JSONException | IOException e)
		{
			logger.error("Exception Occured at method deleteEnvironmentAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		return "xml".equalsIgnoreCase(outputFormat) ? CatTemplateService.jsonToXml(jsonResponse.toString()) : jsonResponse.toString();
	}

	public final String deleteEnvironmentsAs(String environments, String outputFormat)
	{
		JSONObject jsonResponse = new JSONObject();
		try
		{
			List<Integer> envIdList = objectMapper.readValue(environments, new TypeReference<List<Integer>>() {});
			RequestStatus requestStatus = deleteEnvironments(envIdList);
			String jsonStatus = objectMapper.writeValueAsString(requestStatus);
			jsonResponse.put("Output", new JSONObject(jsonStatus));
		}
		catch (org.json.JSONException | IOException e)
		{
			logger.error("Exception Occured at method deleteEnvironmentsAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		return "xml".equalsIgnoreCase(outputFormat) ? CatTemplateService.jsonToXml(jsonResponse.toString()) : jsonResponse.toString();
	}

	public final String addCodeValuesWithExtendedPropertiesAs(String codeValues, boolean returnFull, String outputFormat)
	{
		JSONObject jsonResponse = new JSONObject();
		try
		{
			List<CodeValue> codeValueBeanList = objectMapper.readValue(codeValues, objectMapper.getTypeFactory().constructCollectionType(ArrayList.class, CodeValue.class));
			RequestStatus requestStatus = addCodeValues(codeValueBeanList, returnFull);
			String jsonStatus = objectMapper.writeValueAsString(requestStatus);
			jsonResponse.put("Output", new JSONObject(jsonStatus));
		}
		catch (org.json.JSONException | IOException e)
		{
			logger.error("Exception Occured at method addCodeValuesWithExtendedPropertiesAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		return "xml".equalsIgnoreCase(outputFormat) ? CatTemplateService.jsonToXml(jsonResponse.toString()) : jsonResponse.toString();
	}

	public final String getCodeValuesAs(int codesetId, String envName, String outputFormat)
	{
		JSONObject jsonResponse = new JSONObject();
		try
		{
			// Version 0 is passed for the overload that takes no version.
			List<CodeValue> codeValueBean = getCodesetCodeValues(codesetId, envName, 0);
			String jsonStatus = objectMapper.writeValueAsString(codeValueBean);
			jsonResponse.put("Output", new JSONArray(jsonStatus));
		}
		catch (Exception e)
		{
			logger.error("Exception Occured at method getCodeValuesAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		return "xml".equalsIgnoreCase(outputFormat) ? CatTemplateService.jsonToXml(jsonResponse.toString()) : jsonResponse.toString();
	}

	public final String getCodeValuesAs(int codesetId, String outputFormat)
	{
		JSONObject jsonResponse = new JSONObject();
		try
		{
			List<CodeValue> codeValueBean = getCodeValues(codesetId, 0);
			String jsonStatus = objectMapper.writeValueAsString(codeValueBean);
			jsonResponse.put("Output", new JSONArray(jsonStatus));
		}
		catch (Exception e)
		{
			logger.error("Exception Occured at method getCodeValuesAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		return "xml".equalsIgnoreCase(outputFormat) ? CatTemplateService.jsonToXml(jsonResponse.toString()) : jsonResponse.toString();
	}

	public final String deleteCodeValueAs(int codeValueId, String deleteMode, String outputFormat)
	{
		JSONObject jsonResponse = new JSONObject();
		try
		{
			// The deleteMode text is mapped to the enum before the call. How unknown or null text
			// maps depends on getDeleteMode.
			RequestStatus requestStatus = deleteCodeValue(codeValueId, APIConstants.DeleteMode.getDeleteMode(deleteMode));
			String jsonStatus = objectMapper.writeValueAsString(requestStatus);
			jsonResponse.put("Output", new JSONObject(jsonStatus));
		}
		catch (org.json.JSONException | IOException e)
		{
			logger.error("Exception Occured at method deleteCodeValueAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		return "xml".equalsIgnoreCase(outputFormat) ? CatTemplateService.jsonToXml(jsonResponse.toString()) : jsonResponse.toString();
	}

	public final String deleteCodeValuesAs(String codeValues, String deleteMode, String outputFormat)
	{
		JSONObject jsonResponse = new JSONObject();
		try
		{
			List<Integer> codevaluesList = objectMapper.readValue(codeValues, new TypeReference<List<Integer>>() {});
			RequestStatus requestStatus = deleteCodeValues2(codevaluesList, APIConstants.DeleteMode.getDeleteMode(deleteMode));
			String jsonStatus = objectMapper.writeValueAsString(requestStatus);
			jsonResponse.put("Output", new JSONObject(jsonStatus));
		}
		catch (org.json.JSONException | IOException e)
		{
			logger.error("Exception Occured at method deleteCodeValuesAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		return "xml".equalsIgnoreCase(outputFormat) ? CatTemplateService.jsonToXml(jsonResponse.toString()) : jsonResponse.toString();
	}

	public final String deleteCodeValuesAs(int codesetId, String deleteMode, String outputFormat)
	{
		JSONObject jsonResponse = new JSONObject();
		try
		{
			RequestStatus requestStatus = deleteAllCodeValues(codesetId, APIConstants.DeleteMode.getDeleteMode(deleteMode));
			String jsonStatus = objectMapper.writeValueAsString(requestStatus);
			jsonResponse.put("Output", new JSONObject(jsonStatus));
		}
		catch (Exception e)
		{
			logger.error("Exception Occured at method deleteCodeValuesAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		return "xml".equalsIgnoreCase(outputFormat) ? CatTemplateService.jsonToXml(jsonResponse.toString()) : jsonResponse.toString();
	}

	public final String importCodesetsAs(int categoryId, String importCodsetDetails, String outputFormat)
	{
		JSONObject jsonResponse = new JSONObject();
		try
		{
			ImportHelper importHelper = objectMapper.readValue(importCodsetDetails, ImportHelper.class);
			RequestStatus requestStatus = importCodeSets(categoryId, importHelper);
			String jsonStatus = objectMapper.writeValueAsString(requestStatus);
			jsonResponse.put("Output", new JSONObject(jsonStatus));
		}
		catch (org.json.JSONException | IOException e)
		{
			logger.error("Exception Occured at method importCodesetsAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		return "xml".equalsIgnoreCase(outputFormat) ? CatTemplateService.jsonToXml(jsonResponse.toString()) : jsonResponse.toString();
	}

	public final String importCodeValuesAs(int codesetId, String importCodeValues, String outputFormat)
	{
		JSONObject jsonResponse = new JSONObject();
		try
		{
			ImportHelper importHelperBean = objectMapper.readValue(importCodeValues, ImportHelper.class);
			RequestStatus requestStatus = importCodeValues(codesetId, importHelperBean);
			String jsonStatus = objectMapper.writeValueAsString(requestStatus);
			jsonResponse.put("Output", new JSONObject(jsonStatus));
		}
		catch (org.json.JSONException | IOException e)
		{
			logger.error("Exception Occured at method importCodeValuesAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		return "xml".equalsIgnoreCase(outputFormat) ? CatTemplateService.jsonToXml(jsonResponse.toString()) : jsonResponse.toString();
	}

	public final String exportCodeValuesAs(int codesetId, String outputFormat)
	{
		JSONObject jsonResponse = new JSONObject();
		try
		{
			RequestStatus requestStatus = exportCodeValues(codesetId);
			String jsonStatus = objectMapper.writeValueAsString(requestStatus);
			jsonResponse.put("Output", new JSONObject(jsonStatus));
		}
		catch (org.json.JSONException | IOException e)
		{
			logger.error("Exception Occured at method exportCodeValuesAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		return "xml".equalsIgnoreCase(outputFormat) ? CatTemplateService.jsonToXml(jsonResponse.toString()) : jsonResponse.toString();
	}

	public final String exportCodesetsAs(int categoryId, boolean includeSubCategory, String outputFormat)
	{
		JSONObject jsonResponse = new JSONObject();
		try
		{
			RequestStatus requestStatus;
			// When includeSubCategory is true, the export covers subcategories as well; otherwise
			// only the given category is exported.
			if (includeSubCategory)
			{
				requestStatus = exportCategorySubcategoryCodesets(categoryId);
			}
			else
			{
				requestStatus = exportCategoryCodesets(categoryId);
			}
			String jsonStatus = objectMapper.writeValueAsString(requestStatus);
			jsonResponse.put("Output", new JSONObject(jsonStatus));
		}
		catch (org.json.JSONException | IOException e)
		{
			logger.error("Exception Occured at method exportCodesetsAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		return "xml".equalsIgnoreCase(outputFormat) ? CatTemplateService.jsonToXml(jsonResponse.toString()) : jsonResponse.toString();
	}

	public final String exportAllAs(String outputFormat)
	{
		JSONObject jsonResponse = new JSONObject();
		try
		{
			RequestStatus requestStatus = exportAllCodesets();
			String jsonStatus = objectMapper.writeValueAsString(requestStatus);
			jsonResponse.put("Output", new JSONObject(jsonStatus));
		}
		catch (org.json.JSONException | IOException e)
		{
			logger.error("Exception Occured at method exportAllAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		return "xml".equalsIgnoreCase(outputFormat) ? CatTemplateService.jsonToXml(jsonResponse.toString()) : jsonResponse.toString();
	}

	public final String getLogicallyDeletedCodeValuesAs(int codesetId, String outputFormat)
	{
		JSONObject jsonResponse = new JSONObject();
		try
		{
			List<CodeValue> codeValueBean = getLogicalDeletedCodeValues(codesetId);
			String jsonStatus = objectMapper.writeValueAsString(codeValueBean);
			jsonResponse.put("Output", new JSONArray(jsonStatus));
		}
		catch (Exception e)
		{
			logger.error("Exception Occured at method getLogicallyDeletedCodeValuesAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		return "xml".equalsIgnoreCase(outputFormat) ? CatTemplateService.jsonToXml(jsonResponse.toString()) : jsonResponse.toString();
	}

	public final String addCodeValueAs(String codevalue, String outputFormat)
	{
		JSONObject jsonResponse = new JSONObject();
		try
		{
			CodeValue codeValueBean = objectMapper.readValue(codevalue, CodeValue.class);
			RequestStatus requestStatus = addCodeValue2(codeValueBean, true);
			String jsonStatus = objectMapper.writeValueAsString(requestStatus);
			jsonResponse.put("Output", new JSONObject(jsonStatus));
		}
		catch (org.json.JSONException | IOException e)
		{
			logger.error("Exception Occured at method addCodeValueAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		return "xml".equalsIgnoreCase(outputFormat) ? CatTemplateService.jsonToXml(jsonResponse.toString()) : jsonResponse.toString();
	}

	public final String restoreCodeValuesAs(String codeValues, String outputFormat)
	{
		JSONObject jsonResponse = new JSONObject();
		try
		{
			List<Integer> codeValueIdList = objectMapper.readValue(codeValues, new TypeReference<List<Integer>>() {});
			RequestStatus requestStatus = restoreCodeValues(codeValueIdList);
			String jsonStatus = objectMapper.writeValueAsString(requestStatus);
			jsonResponse.put("Output", new JSONObject(jsonStatus));
		}
		catch (org.json.JSONException | IOException e)
		{
			logger.error("Exception Occured at method restoreCodeValuesAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		return "xml".equalsIgnoreCase(outputFormat) ? CatTemplateService.jsonToXml(jsonResponse.toString()) : jsonResponse.toString();
	}

	public final String getCodeValuesAs(int codesetId, String envName, int version, String outputFormat)
	{
		JSONObject jsonResponse = new JSONObject();
		try
		{
			List<CodeValue> codeValueBean = getCodesetCodeValues(codesetId, envName, version);
			String jsonStatus = objectMapper.writeValueAsString(codeValueBean);
			jsonResponse.put("Output", new JSONArray(jsonStatus));
		}
		catch (Exception e)
		{
			logger.error("Exception Occured at method getCodeValuesAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		return "xml".equalsIgnoreCase(outputFormat) ? CatTemplateService.jsonToXml(jsonResponse.toString()) : jsonResponse.toString();
	}

	public final String getCodeValuesAs(int codesetId, int version, String outputFormat)
	{
		JSONObject jsonResponse = new JSONObject();
		try
		{
			List<CodeValue> codeValueBean = getCodeValues(codesetId, version);
			String jsonStatus = objectMapper.writeValueAsString(codeValueBean);
			jsonResponse.put("Output", new JSONArray(jsonStatus));
		}
		catch (Exception e)
		{
			logger.error("Exception Occured at method getCodeValuesAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		return "xml".equalsIgnoreCase(outputFormat) ? CatTemplateService.jsonToXml(jsonResponse.toString()) : jsonResponse.toString();
	}

	// Loads all retired codesets together with their audit history.
	@SneakyThrows
	private static List<Codeset> fetchRetiredCodesets()
	{
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		List<Codeset> csList = new ArrayList<>();
		try
		{
			conn = ADSConnectionPool.getConnection();
			pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.codesetmanager.dao.codesetdao.getallretirecodesets");
			// Fetches up to 1000 rows per round trip. This is a hint to the driver and does not
			// change the result.
			pst.setFetchSize(1000);
			rs = pst.executeQuery();
			while (rs.next())
			{
				Codeset codesetBean = new Codeset();
				// The ids are read as strings and parsed. A NULL or non-numeric value throws
				// NumberFormatException, which the SQLException catch does not handle; the finally
				// block still releases the resources.
				codesetBean.setId(Integer.parseInt(rs.getString("CODESET_ID")));
				codesetBean.setCategoryId(Integer.parseInt(rs.getString("CATEGORY_ID")));
				codesetBean.setName(rs.getString("CODESET_NAME"));
				codesetBean.setDescription(rs.getString("CODESET_DESC"));
				// The status text is mapped to the enum through getStatus.
				codesetBean.setStatus(APIConstants.Status.getStatus(rs.getString("CODESET_STATUS")));
				// getFloat returns 0 for SQL NULL, so a missing version reads as 0.0.
				codesetBean.setVersion(rs.getFloat("CODESET_VERSION"));
				codesetBean.setVersionLabel(rs.getString("CODESET_VERSION_LABEL"));
				codesetBean.setChangedDescription(rs.getString("CODESET_CHANGED_DESC"));
				codesetBean.setPublished(ApplicationUtil.parseBoolean(rs.getString("CODESET_PUBLISH_FLAG")));
				// Only "y", in any case, means locked; NULL or any other value means unlocked.
				codesetBean.setLocked("y".equalsIgnoreCase(rs.getString("CODESET_LOCK_STATUS")));
				// Audit fields are copied from the same row, so each codeset carries its own
				// history object.
				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				codesetBean.setAuditHistory(auditHistory);
				csList.add(codesetBean);
			}
		}
		catch (SQLException e)
		{
			// Logs the full stack trace before wrapping the error, because the rethrown exception
			// keeps only the message.
			logger.error(ApplicationUtil.escapeJava("Exception Occured during in Method getRetireCodesets"), e);
			// The cause is reduced to its message text, so callers of the wrapped exception see no
			// original stack trace.
			throw new DaoException("Exception Occured in getRetireCodesets" + e.getMessage());
		}
		finally
		{
			// Runs on success and on every exception, so the result set, statement and connection
			// are returned even when parsing fails mid-loop.
			ADSConnectionPool.release(rs, pst, conn);
		}
		// Returns an empty list, not null, when no rows match.
		return csList;
	}

	public final String getAllRetiredCodesetsAs(String outputFormat)
	{
		JSONObject jsonResponse = new JSONObject();
		try
		{
			// The list is serialized as a JSON array. An empty result yields "Output": [].
			List<Codeset> retiredCodeset = getAccessibleCodesets();
			String jsonStatus = objectMapper.writeValueAsString(retiredCodeset);
			jsonResponse.put("Output", new JSONArray(jsonStatus));
		}
		catch (Exception e)
		{
			logger.error("Exception Occured at method getAllRetiredCodesetsAs :{}", e.getMessage());
			ApplicationUtil.putInJSONObject(jsonResponse, "Output", e.getMessage());
		}
		return "xml".equalsIgnoreCase(outputFormat) ? CatTemplateService.jsonToXml(jsonResponse.toString()) : jsonResponse.toString();
	}
}
