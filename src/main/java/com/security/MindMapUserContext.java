package com.security;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.DatabaseUtilDAO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The signed-in user of the mind map and lineage screens: their view settings (each key of the
 * JSON a user preference) and the mind map export.
 */
public class MindMapUserContext {

	public final UserDetails userDetails;

	public MindMapUserContext(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/** Stores each entry of the JSON as the user's preference of that name. */
	public void savePreferences(JSONObject preferences) {
		Iterator<String> keys = preferences.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// Values are stored as text: nested JSON as its JSON text, and JSONObject.NULL as
			// "null".
			DatabaseUtilDAO.insertORUpdateUserPreference(userDetails.getUserId(), key, String.valueOf(preferences.get(key)));
		}
	}

	/**
	 * Same as savePreferences: each key becomes one user preference.
	 */
	public void saveUserSettings(JSONObject settings) {
		savePreferences(settings);
	}

	/**
	 * One sheet with a row per node of the diagram: the header holds the node properties (in the
	 * order first met), each cell the node's value of that property.
	 */
	public Workbook createMindmapWorkbook(JSONArray diagram) {
		Workbook workbook = new XSSFWorkbook();
		Sheet sheet = workbook.createSheet("Mindmap");
		List<String> columns = new ArrayList<>();
		// The first pass collects the union of all keys, so every row gets the same columns.
		// Entries that are not JSON objects are skipped in both passes and leave no blank rows.
		for (int i = 0; i < diagram.length(); i++) {
			JSONObject node = diagram.optJSONObject(i);
			if (node != null) {
				for (String key : node.keySet()) {
					if (!columns.contains(key)) {
						columns.add(key);
					}
				}
			}
		}
		Row header = sheet.createRow(0);
		for (int c = 0; c < columns.size(); c++) {
			header.createCell(c).setCellValue(columns.get(c));
		}
		int r = 1;
		for (int i = 0; i < diagram.length(); i++) {
			JSONObject node = diagram.optJSONObject(i);
			if (node == null) {
				continue;
			}
			Row row = sheet.createRow(r++);
			for (int c = 0; c < columns.size(); c++) {
				Object value = node.opt(columns.get(c));
				// Both a missing property and JSON null become an empty cell.
				row.createCell(c).setCellValue(value == null || value == JSONObject.NULL ? "" : String.valueOf(value));
			}
		}
		return workbook;
	}
}
