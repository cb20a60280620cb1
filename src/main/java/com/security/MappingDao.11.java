package com.security;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.util.MappingManagerUtil;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Wraps mapping calls in JSON, or in XML when format is "xml" in any case. Any other format, null
 * included, yields JSON. Failures are caught here, so the caller always gets a string.
 */
public class MappingDao {

	private static final Logger logger = LogManager.getLogger(MappingDao.class.getName());

	/**
	 * Must be set before any call. Until then every method fails inside its try block and takes
	 * its error path.
	 */
	public MappingManagerUtil mappingManagerUtil;

	/**
	 * Shared by every instance because they are static.
	 */
	private static final Map<String, String> cache = new HashMap<>();
	private static final Map<String, String> labelCache = new HashMap<>();

	public final String fetchSubjectMappings(int id, boolean includeFields, boolean includeSpecifications,
			String format) {
		String output;
		JSONObject outputOb = new JSONObject();
		try {
			ArrayList<Mapping> res = mappingManagerUtil.getMappingsInSubject(id, includeFields, includeSpecifications);
			// An empty result counts as an error, so the caller gets Output "Invalid SubjectId"
			// instead of an empty array.
			if (res.isEmpty())
				throw new Exception("Invalid SubjectId");
			ObjectMapper om = new ObjectMapper();
			output = om.writeValueAsString(res);
			// Parsing the Jackson text back into a JSONArray nests the list as structure under
			// Output, not as one escaped string.
			outputOb.put("Output", new JSONArray(output));
		} catch (Exception e) {
			logger.error("Exception Occured in method getMappingsInSubject : {}", e.getMessage());
			ApplicationUtil.putInJSONObject(outputOb, "Output", e.getMessage());
		}
		// List results are wrapped in a single <root> element. Single-object results further down
		// are converted without this wrapper.
		if ("xml".equalsIgnoreCase(format)) {
			String xmlString = XmlConverter.jsonToXml(outputOb.toString());
			output = "<root>" + xmlString + "</root>";
			return output;
		} else
			return outputOb.toString();

	}

	/**
	 * Unlike the subject and by-name variants, an empty project result is returned as an empty
	 * Output array, not as an error.
	 */
	public final String fetchProjectMappings(int id, boolean includeFields, boolean includeSpecifications,
			String format) {
		String output;
		JSONObject outputOb = new JSONObject();
		try {
			ArrayList<Mapping> res = mappingManagerUtil.getMappingsInProject(id, includeFields, includeSpecifications);
			ObjectMapper om = new ObjectMapper();
			output = om.writeValueAsString(res);
			outputOb.put("Output", new JSONArray(output));
		} catch (Exception e) {
			logger.error("Exception Occured in method getMappingsInProject : {}", e.getMessage());
			ApplicationUtil.putInJSONObject(outputOb, "Output", e.getMessage());
		}
		if ("xml".equalsIgnoreCase(format)) {
			String xmlString = XmlConverter.jsonToXml(outputOb.toString());
			output = "<root>" + xmlString + "</root>";
			return output;
		} else
			return outputOb.toString();
	}

	public final String fetchProjectMappingsByName(String projectName, boolean includeFields,
			boolean includeSpecifications, String format) {
		String output;
		JSONObject outputOb = new JSONObject();
		try {
			ArrayList<Mapping> res = mappingManagerUtil.getMappingsInProject(projectName, includeFields,
					includeSpecifications);
			// An empty result is reported as "Invalid ProjectName", just as fetchSubjectMappings
			// does.
			if (res.isEmpty())
				throw new Exception("Invalid ProjectName");
			ObjectMapper om = new ObjectMapper();
			output = om.writeValueAsString(res);
			outputOb.put("Output", new JSONArray(output));
		} catch (Exception e) {
			logger.error("Exception Occured in method getMappingsInProject : {}", e.getMessage());
			ApplicationUtil.putInJSONObject(outputOb, "Output", e.getMessage());
		}
		if ("xml".equalsIgnoreCase(format)) {
			String xmlString = XmlConverter.jsonToXml(outputOb.toString());
			output = "<root>" + xmlString + "</root>";
			return output;
		} else
			return outputOb.toString();
	}

	/**
	 * On success formatExtendedProperty decides the shape. On failure the result is always JSON,
	 * even when format is "xml".
	 */
	public final String fetchMappingId(int projId, String mapName, String nodeType, String format) {
		String output;
		JSONObject outputOb = new JSONObject();
		try {
			Node.NodeType nt = Node.NodeType.getNodeType(nodeType);
			// String concatenation turns the returned id into text for formatExtendedProperty.
			output = "" + mappingManagerUtil.getMappingId(projId, mapName, nt);
			output = formatExtendedProperty("MapId ", output, format);
		} catch (Exception e) {
			logger.error("Exception Occured in method getMappingId : {}", e.getMessage());
			ApplicationUtil.putInJSONObject(outputOb, "Output", e.getMessage());
			output = outputOb.toString();
		}
		return output;
	}

	public final String fetchMapping(int projId, String mapName, String nodeType, String format) {
		String output;
		JSONObject outputOb = new JSONObject();
		try {
			Node.NodeType nt = Node.NodeType.getNodeType(nodeType);
			Mapping res = mappingManagerUtil.getMapping(projId, nt, mapName);
			ObjectMapper om = new ObjectMapper();
			output = om.writeValueAsString(res);
			// A single mapping is parsed as a JSONObject, so XML output for it has no <root>
			// wrapper.
			outputOb.put("Output", new JSONObject(output));
		} catch (Exception e) {
			logger.error("Exception Occured in method getMapping : {}", e.getMessage());
			ApplicationUtil.putInJSONObject(outputOb, "Output", e.getMessage());
		}
		if ("xml".equalsIgnoreCase(format)) {
			output = XmlConverter.jsonToXml(outputOb.toString());
			return output;
		} else
			return outputOb.toString();
	}

	public final String fetchMappingDocuments(int mapId, String format) {
		String output;
		JSONObject outputOb = new JSONObject();
		try {
			// This call returns a raw ArrayList, so serialisation relies on whatever element type
			// comes back.
			ArrayList res = mappingManagerUtil.getMappingDocuments(mapId);
			ObjectMapper om = new ObjectMapper();
			output = om.writeValueAsString(res);
			outputOb.put("Output", new JSONArray(output));
		} catch (Exception e) {
			logger.error("Exception Occured in method getMappingDocuments : {}", e.getMessage());
			ApplicationUtil.putInJSONObject(outputOb, "Output", e.getMessage());
		}
		if ("xml".equalsIgnoreCase(format)) {
			String xmlString = XmlConverter.jsonToXml(outputOb.toString());
			output = "<root>" + xmlString + "</root>";
			return output;
		} else
			return outputOb.toString();
	}

	/**
	 * Takes the same path as fetchMappingId. Only a failure forces JSON output.
	 */
	public final String fetchMappingIdByName(String projectName, String mapName, String format) {
		String output;
		JSONObject outputOb = new JSONObject();
		try {
			output = "" + mappingManagerUtil.getMappingId(projectName, mapName);
			output = formatExtendedProperty("MapId ", output, format);
		} catch (Exception e) {
			logger.error("Exception Occured in method getMappingId : {}", e.getMessage());
			ApplicationUtil.putInJSONObject(outputOb, "Output", e.getMessage());
			output = outputOb.toString();
		}
		return output;
	}

	public final String fetchMappings(int projId, String nodeType, String format) {
		String output;
		JSONObject outputOb = new JSONObject();
		try {
			Node.NodeType nt = Node.NodeType.getNodeType(nodeType);
			ArrayList<Mapping> res = mappingManagerUtil.getMappings(projId, nt);
			ObjectMapper om = new ObjectMapper();
			output = om.writeValueAsString(res);
			outputOb.put("Output", new JSONArray(output));

		} catch (Exception e) {
			logger.error("Exception Occured in method getMappings : {}", e.getMessage());
			ApplicationUtil.putInJSONObject(outputOb, "Output", e.getMessage());
		}
		if ("xml".equalsIgnoreCase(format)) {
			String xmlString = XmlConverter.jsonToXml(outputOb.toString());
			output = "<root>" + xmlString + "</root>";
			return output;
		} else
			return outputOb.toString();
	}

	/**
	 * The mapping arrives as JSON text and is bound to Mapping. Text that does not bind leaves
	 * Output unset.
	 */
	public final String updateMapping(String mapData, String format) {
		String output;
		JSONObject outputOb = new JSONObject();
		try {
			ObjectMapper om = new ObjectMapper();
			Mapping map = om.readValue(mapData, Mapping.class);
			output = om.writeValueAsString(mappingManagerUtil.updateMapping(map));
			outputOb.put("Output", new JSONObject(output));
		} catch (Exception e) {
			// This error path only logs. The caller receives an object with no Output key: "{}" as
			// JSON, or the XML converted from it. The other write methods below behave the same
			// way.
			logger.error("Exception Occured in method updateMapping : {}", e.getMessage());
		}
		if ("xml".equalsIgnoreCase(format)) {
			output = XmlConverter.jsonToXml(outputOb.toString());
			return output;
		} else
			return outputOb.toString();
	}

	public final String deleteMapping(int mapId, String format) {
		String output;
		JSONObject outputOb = new JSONObject();
		try {
			RequestStatus output1 = mappingManagerUtil.deleteMapping(mapId);
			ObjectMapper om = new ObjectMapper();
			output = om.writeValueAsString(output1);
			outputOb.put("Output", new JSONObject(output));
		} catch (Exception e) {
			logger.error("Exception Occured in method deleteMapping : {}", e.getMessage());
		}
		if ("xml".equalsIgnoreCase(format)) {
			output = XmlConverter.jsonToXml(outputOb.toString());
			return output;
		} else
			return outputOb.toString();
	}

	/**
	 * spreadsheetRowList must be a JSON array of MappingSpecificationRow objects. It is bound as
	 * one typed list before anything is added.
	 */
	public final String addMappingSpecifications(int mappingId, String spreadsheetRowList, String format) {
		String output;
		JSONObject outputOb = new JSONObject();
		try {
			ObjectMapper om = new ObjectMapper();
			ArrayList<MappingSpecificationRow> list = om.readValue(spreadsheetRowList,
					om.getTypeFactory().constructCollectionType(ArrayList.class, MappingSpecificationRow.class));

			output = om.writeValueAsString(mappingManagerUtil.addMappingSpecifications(mappingId, list));
			outputOb.put("Output", new JSONObject(output));
		} catch (Exception e) {
			logger.error("Exception Occured in method addMappingSpecification : {}", e.getMessage());
		}
		if ("xml".equalsIgnoreCase(format)) {
			output = XmlConverter.jsonToXml(outputOb.toString());
			return output;
		} else
			return outputOb.toString();

	}

	/**
	 * spreadsheetRow must be a single JSON object, not an array. It is bound to one
	 * MappingSpecificationRow.
	 */
	public final String addMappingSpecification(int mappingId, String spreadsheetRow, String format) {
		String output;
		JSONObject outputOb = new JSONObject();
		try {
			ObjectMapper om = new ObjectMapper();
			MappingSpecificationRow row = om.readValue(spreadsheetRow, MappingSpecificationRow.class);
			output = om.writeValueAsString(mappingManagerUtil.addMappingSpecification(mappingId, row));
			outputOb.put("Output", new JSONObject(output));
		} catch (Exception e) {
			logger.error("Exception Occured in method addMappingSpecificationRow : {}", e.getMessage());
		}
		if ("xml".equalsIgnoreCase(format)) {
			output = XmlConverter.jsonToXml(outputOb.toString());
			return output;
		} else
			return outputOb.toString();
	}

	public final String fetchMappingSpecifications(int attributeId, String format) {
		String output;
		JSONObject outputOb = new JSONObject();
		try {
			ArrayList<MappingSpecificationRow> res = mappingManagerUtil.getMappingSpecifications(attributeId);
			ObjectMapper om = new ObjectMapper();
			output = om.writeValueAsString(res);
			outputOb.put("Output", new JSONArray(output));
		} catch (Exception e) {
			logger.error("Exception Occured in method getMappingSpecifications : {}", e.getMessage());
			ApplicationUtil.putInJSONObject(outputOb, "Output", e.getMessage());
		}
		if ("xml".equalsIgnoreCase(format)) {
			String xmlString = XmlConverter.jsonToXml(outputOb.toString());
			output = "<root>" + xmlString + "</root>";
			return output;
		} else
			return outputOb.toString();
	}

	/**
	 * Takes the mapping id and removes the specifications by it. deleteMappingSpecification below
	 * takes a single specification id instead.
	 */
	public final String deleteMappingSpecifications(int mapId, String format) {
		String output;
		JSONObject outputOb = new JSONObject();
		try {

			RequestStatus output1 = mappingManagerUtil.deleteMappingSpecifications(mapId);
			ObjectMapper om = new ObjectMapper();
			output = om.writeValueAsString(output1);
			outputOb.put("Output", new JSONObject(output));
		} catch (Exception e) {
			logger.error("Exception Occured in method deleteMappingSpecification : {}", e.getMessage());
		}
		if ("xml".equalsIgnoreCase(format)) {
			output = XmlConverter.jsonToXml(outputOb.toString());
			return output;
		} else
			return outputOb.toString();
	}

	public final String deleteMappingSpecification(int mapSpecId, String format) {
		String output;
		JSONObject outputOb = new JSONObject();
		try {
			RequestStatus output1 = mappingManagerUtil.deleteMappingSpecification(mapSpecId);
			ObjectMapper om = new ObjectMapper();
			output = om.writeValueAsString(output1);
			outputOb.put("Output", new JSONObject(output));
		} catch (Exception e) {
			logger.error("Exception Occured in method deleteMappingSpecificationRow : {}", e.getMessage());
		}
		if ("xml".equalsIgnoreCase(format)) {
			output = XmlConverter.jsonToXml(outputOb.toString());
			return output;
		} else
			return outputOb.toString();

	}

	public final String baselineProject(int id, String configuration, String reqState, String format) {
		String output;
		JSONObject outputOb = new JSONObject();
		try {
			RequestStatus output1 = mappingManagerUtil.baselineProject(id, configuration, reqState);
			ObjectMapper om = new ObjectMapper();
			output = om.writeValueAsString(output1);
			outputOb.put("Output", new JSONObject(output));
		} catch (Exception e) {
			logger.error("Exception Occured in method baselineProject : {}", e.getMessage());
		}
		if ("xml".equalsIgnoreCase(format)) {
			output = XmlConverter.jsonToXml(outputOb.toString());
			return output;
		} else
			return outputOb.toString();

	}

	public final String versionMapping(String mapData, String format) {
		String output;
		JSONObject outputOb = new JSONObject();
		try {
			ObjectMapper om = new ObjectMapper();
			Mapping map = om.readValue(mapData, Mapping.class);
			output = om.writeValueAsString(mappingManagerUtil.versionMapping(map));
			outputOb.put("Output", new JSONObject(output));
		} catch (Exception e) {
			logger.error("Exception Occured in method versionMapping : {}", e.getMessage());
		}
		if ("xml".equalsIgnoreCase(format)) {
			output = XmlConverter.jsonToXml(outputOb.toString());
			return output;
		} else
			return outputOb.toString();
	}

	/**
	 * Returns false both when no row matches and when the query throws an SQLException, so the two
	 * cases look the same to the caller.
	 */
	private static boolean isProjectIdExists(int projectId) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		boolean status = false;

		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.ismapalrdyexist");
			ps.setInt(1, projectId);
			rs = ps.executeQuery();
			// Any single returned row makes status true. The row count and the column values are
			// ignored.
			while (rs.next()) {
				status = true;
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in isProjectIdExists : {}", e.getMessage());

		} finally {
			// Releasing in finally returns the connection on every path, including exceptions
			// other than SQLException, which propagate.
			ADSConnectionPool.release(rs, ps, conn);
		}
		return status;
	}

	/**
	 * Returns "mapName,projectId,subjectId,status,isPublished" for the given mapping id.
	 */
	private static String describeMappingById(int mappingId) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// These defaults come back when no row matches or the query fails. Example: ",0,-1,,". The
		// -1 subject id tells that case apart from a real id.
		String mapName = "";
		int projectId = 0;
		int sId = -1;
		String state = "";
		String isPublished = "";

		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getprojidmapnamesubidwthmapid");
			ps.setInt(1, mappingId);
			rs = ps.executeQuery();

			// With several rows the last one wins, because each row overwrites the previous
			// values.
			while (rs.next()) {
				// JDBC returns null for SQL NULL, and concatenation then renders it as the text
				// "null".
				mapName = rs.getString("MAP_NAME");
				projectId = rs.getInt("PROJECT_ID");
				sId = rs.getInt("SUBJECT_ID");
				state = rs.getString("STATUS");
				isPublished = rs.getString("ISPUBLISHED");
			}
		} catch (Exception e) {
			logger.error("Exception Occured in method getProjectidMapnameSubjecidwithMapId : {}", e.getMessage());

		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		// Fields are joined without escaping. Example: "Orders,12,3,A,Y". A map name that contains
		// a comma gives more than five comma-separated parts.
		return mapName + "," + projectId + "," + sId + "," + state + "," + isPublished;

	}

}
