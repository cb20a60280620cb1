/*
 * Profiles the columns of an XSD environment in memory: values() fetches the environment's data
 * file blob through QueryPreviewUtil on the given connection, and XmlTableLoader selects the
 * column's element values. doAttributeAnalysis counts those values for row, null, unique,
 * repeated, min, max and frequency statistics. doPatternAssessment counts the values' patterns.
 * Each analysis calls values() itself, so the document is read and parsed again for every column
 * and every analysis. Read failures surface as IllegalStateException.
 */
package com.security;

import com.ads.api.beans.sm.SMEnvironment;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBTable;
import com.brivonix.systemmanager.vo.ColumnDataProfile;
import com.brivonix.systemmanager.vo.ColumnDataProfilePattern;
import com.brivonix.systemmanager.vo.DataProfileJobRequest;
import com.brivonix.util.RequestStatus;

import java.sql.Blob;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Data profile of an XSD environment: its data is the XML document registered with it (the
 * environment's data file in the repository, as the query preview reads it), and a column's values
 * are those its element (its table's declaration path, then its name) holds in that document. No SQL runs, so the repository is the
 * "quick connection" the data file is read through.
 */
public class XsdAssessment extends DataProfileJob {

	private static final Logger LOGGER = LogManager.getLogger(XsdAssessment.class);

	/**
	 * No queries are built, because both analyses read the XML data themselves.
	 */
	@Override
	public Map buildAssessmentQueries(DBTable dbTable) {
		return null;
	}

	@Override
	public ColumnDataProfile doAttributeAnalysis(DataProfileJobRequest dqProfileJobRequest, Connection quickConnection, SMEnvironment environment,
			DBTable dbTable, DBColumn column) {
		ColumnDataProfile profile = new ColumnDataProfile(column.getSTCMId());
		List<String> values = values(quickConnection, environment, column);
		// A TreeMap keeps values in natural string order, so min and max compare as text: "10"
		// sorts before "9".
		Map<String, Long> counts = new TreeMap<>();
		long nulls = 0;
		for (String value : values) {
			// Blank or whitespace-only values count as nulls and never enter the counts, though
			// they still count toward the total.
			if (value == null || value.trim().isEmpty()) {
				nulls++;
			} else {
				counts.merge(value, 1L, Long::sum);
			}
		}
		profile.setTotalRows(values.size());
		profile.setNullValues(nulls);
		profile.setUniqueValues(counts.size());
		// Counts distinct values seen more than once, not the rows that repeat them.
		profile.setRepeatedValues(counts.values().stream().filter(count -> count > 1).count());
		if (!counts.isEmpty()) {
			profile.setMinValue(((TreeMap<String, Long>) counts).firstKey());
			profile.setMaxValue(((TreeMap<String, Long>) counts).lastKey());
			long most = counts.values().stream().mapToLong(Long::longValue).max().getAsLong();
			long least = counts.values().stream().mapToLong(Long::longValue).min().getAsLong();
			// Ties go to the first value in sorted order. Values ["b","a","b"," ",null] give total
			// 5, nulls 2, unique 2, repeated 1, min and least "a", max and most "b".
			profile.setMostFrequentValue(counts.entrySet().stream().filter(e -> e.getValue() == most).findFirst().get().getKey());
			profile.setLeastFrequentValue(counts.entrySet().stream().filter(e -> e.getValue() == least).findFirst().get().getKey());
		}
		return profile;
	}

	@Override
	public RequestStatus doPatternAssessment(DataProfileJobRequest dqProfileJobRequest, Connection quickConnection, SMEnvironment environment,
			DBTable dbTable, DBColumn column) {
		// Blank values are skipped. A LinkedHashMap keeps patterns in first-seen order for the
		// inherited getPatterns.
		Map<String, Long> patterns = new LinkedHashMap<>();
		for (String value : values(quickConnection, environment, column)) {
			if (value != null && !value.trim().isEmpty()) {
				patterns.merge(getPattern(value), 1L, Long::sum);
			}
		}
		List<ColumnDataProfilePattern> list = new ArrayList<>();
		if (dqProfileJobRequest.isMostFequentPatterns()) {
			// getPatterns gets 1 under the most-frequent flag and 2 under the least-frequent flag,
			// and both lists are added when both flags are set.
			list.addAll(getPatterns(patterns, column.getSTCMId(), 1));
		}
		if (dqProfileJobRequest.isLeastFequentPatterns()) {
			list.addAll(getPatterns(patterns, column.getSTCMId(), 2));
		}
		// The status always reports success, possibly with an empty list.
		RequestStatus status = new RequestStatus(true);
		status.setUserObject(list);
		return status;
	}

	/** The values of the column's element (under its table's path) in the environment's XML data. */
	private static List<String> values(Connection connection, SMEnvironment environment, DBColumn column) {
		try {
			// Blob positions start at 1, and the length is cast to int to read the whole file into
			// memory.
			Blob data = QueryPreviewUtil.getDataFileBlob(String.valueOf(environment.getSystemId()), environment.getSystemEnvironmentName(), connection);
			if (data == null) {
				throw new IllegalStateException("The environment " + environment.getSystemEnvironmentName() + " holds no XML data");
			}
			Map<String, List<String>> selected = XmlTableLoader.load(data.getBytes(1, (int) data.length()), xpath(column)).getData();
			// The loader builds a table of one column, so the first value list is that column's.
			// An empty data map gives an empty list.
			return selected.isEmpty() ? new ArrayList<>() : selected.values().iterator().next();
		} catch (SQLException e) {
			LOGGER.error("The XML data of {} could not be read: {}", environment.getSystemEnvironmentName(), e.getMessage());
			throw new IllegalStateException(e.getMessage(), e);
		} catch (Exception e) {
			LOGGER.error("The values of {} could not be read: {}", xpath(column), e.getMessage());
			throw new IllegalStateException("The values of " + xpath(column) + " could not be read: " + e.getMessage(), e);
		}
	}

	private static String xpath(DBColumn column) {
		String path = column.getDeclarationPath() == null ? "" : column.getDeclarationPath();
		// Path "/root/order" with column "id" gives "/root/order/id". A path already ending in
		// "/id" is kept, and a null path gives "/id".
		return path.endsWith("/" + column.getColumnName()) ? path : path + "/" + column.getColumnName();
	}
}
