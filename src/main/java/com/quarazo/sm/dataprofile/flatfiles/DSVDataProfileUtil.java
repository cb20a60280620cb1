/*
 * Profiles a delimited flat file with Spark SQL. doDataProfile restores the environment's model
 * file from a stored blob, opens a Spark session, turns the file into a dataset through
 * buidDataSet and registers it as a temp view under baseCSVDataset before calling analyze.
 * doAttributeAnalysis and doPatternAssessment query that view by name, so they need spark and the
 * view to be set up first. previewData builds the same dataset under its own view and returns up
 * to 100 rows as nested lists. buidDataSet splits records by the configured row delimiter,
 * collects them to the driver and, when header names match table columns, selects them through
 * CASTs to the model datatypes.
 */
package com.quarazo.sm.dataprofile.flatfiles;

import com.ads.api.beans.sm.SMEnvironment;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBTable;
import com.ads.spark.util.SparkContext;
import com.brivonix.systemmanager.vo.ColumnDataProfile;
import com.brivonix.systemmanager.vo.DataProfileJobRequest;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.DataProfileJob;

import java.io.File;
import java.sql.Blob;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.lib.input.TextInputFormat;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.spark.api.java.JavaPairRDD;
import org.apache.spark.api.java.JavaRDD;
import org.apache.spark.api.java.JavaSparkContext;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Encoders;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.SparkSession;
import org.apache.spark.sql.functions;
import org.apache.spark.sql.types.DataTypes;
import org.apache.spark.sql.types.StructField;
import org.apache.spark.sql.types.StructType;

public class DSVDataProfileUtil extends DataProfileJob {
	private static final Logger LOGGER = LogManager.getLogger(DSVDataProfileUtil.class);

	/**
	 * Overwritten by each buidDataSet call and read by the caller right after, so it is instance
	 * state shared between profiling and preview.
	 */
	private Dataset<Row> csvDataset = null;
	private SparkSession spark = null;
	/**
	 * Fixed when the instance is built, with a millisecond suffix; every profiling query on this
	 * instance uses this view name, and doDataProfile drops it in its finally block.
	 */
	private String baseCSVDataset = "BASE_CSV_DATA_SET" + "_" + System.currentTimeMillis();

	@SuppressWarnings("rawtypes")
	@Override
	public Map buildAssessmentQueries(DBTable dbTable) {
		// No assessment query map is built for flat files, so callers get null.
		return null;
	}

	@Override
	public RequestStatus doDataProfile(Connection repositoryConnection, DataProfileJobRequest dqProfileJobRequest, SMEnvironment smEnvironment, DBTable dbTable) {
		// Starts as a failure, so a missing blob, an unrestored file or a null dataset returns
		// this false status unchanged.
		RequestStatus requestStatus = new RequestStatus(false);
		File file = null;
		try {
			String modelFileExtension = null;
			Blob smModelContent = getModelFile(dqProfileJobRequest.getEnvironmentId());
			if (smModelContent != null) {
				modelFileExtension = FilenameUtils.getExtension(smEnvironment.getModelFileName());
				// The extension of the environment's model file name is handed to restoreFile
				// together with the blob content.
				file = restoreFile(smModelContent, modelFileExtension);
				if (file != null) {
					spark = SparkContext.getSparkSession("DSV_DATA_SET_JOB",
							ApplicationUtil.getSparkProperties());				
					buidDataSet(smEnvironment, file, dbTable);
					if (csvDataset != null) {	
						// The view must exist before analyze runs, because the per-column methods
						// query it by name.
						csvDataset.createOrReplaceTempView(baseCSVDataset);
						requestStatus = analyze(dqProfileJobRequest, null, smEnvironment, dbTable);
					}
				}
			}
		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Unable to execute the Data Profile Job due to : " + e.getMessage());
			if (dbTable != null) {
				// On any failure, every column of the table is marked FAILED, excluded from
				// profiling, cleared of dates and given the error text, then all are saved in one
				// update call.
				List<DBColumn> columnList = new ArrayList<>();
				dbTable.getColumnMap().values().forEach(c -> {
					c.setDataProfileJobState("FAILED");
					c.setIncludeInDataProfile("N");
					c.setDataProfileStartDate(null);
					c.setDataProfileEndDate(null);
					c.setDataProfileJobFailReason("Unable to execute the Data Profile Job due to : " + e.getMessage());
					columnList.add(c);
				});
				updateDataProfileJobDetails(columnList, dqProfileJobRequest.getUserId());
			}
			LOGGER.error("Error while data profile pattern assessment :" + e.getMessage(), e);
		} finally {
			// The file delete and the view drop run on success and failure alike.
			if ((file != null) && !file.delete())
				LOGGER.debug("Failed to delete file");
			if (spark != null)
				spark.catalog().dropTempView(baseCSVDataset);
		}
		return requestStatus;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public List previewData(SMEnvironment smEnvironment, String query) {
		// Result shape: element 0 is the column-name list, element 1 a same-length type list, then
		// one value list per row.
		List dataList = new ArrayList();
		File file = null;
		String hiveViewName = null;

		try {
			Blob smModelContent = getModelFile(smEnvironment.getEnvironmentId());
			if (smModelContent != null) {
				String modelFileExtension = FilenameUtils.getExtension(smEnvironment.getModelFileName());				
				file = restoreFile(smModelContent, modelFileExtension);
				if (file != null) {
					// Unique per call by millisecond timestamp, so it does not collide with
					// baseCSVDataset.
					hiveViewName = "COLUMNS_DATA" + System.currentTimeMillis();
					spark = SparkContext.getSparkSession("DSV_DATA_SET_PREVIEW_DATA_JOB",
							ApplicationUtil.getSparkProperties());
					buidDataSet(smEnvironment, file, null);
					// An error in buidDataSet is thrown and ends in the catch below, and the list
					// is returned as built so far.
					csvDataset.createOrReplaceTempView(hiveViewName);
					Dataset<Row> filterQueryResult = spark.sql("SELECT * FROM " + hiveViewName + " LIMIT 100");

					// Header names are unescaped Java-style, e.g. a literal backslash-t in a name
					// becomes a tab.
					List<String> columnNames = Arrays.asList(filterQueryResult.schema().fieldNames()).stream()
							.map(StringEscapeUtils::unescapeJava).collect(Collectors.toList());
					List<String> datatypes = new ArrayList<>(columnNames.size());
					// Every column is reported as varchar whatever its content.
					for (int i = 0; i < columnNames.size(); i++)
						datatypes.add("varchar");
					dataList.add(columnNames);
					dataList.add(datatypes);

					List<Row> dataRows = filterQueryResult.collectAsList();
					for (Row row : dataRows) {
						List<Object> data = new ArrayList<>(columnNames.size());
						// Values are copied by position, so their order matches columnNames.
						for (int i = 0; i < columnNames.size(); i++)
							data.add(row.get(i));
						dataList.add(data);
					}
				}
			}
		} catch (Exception e) {
			LOGGER.error("Error while preview data " + e.getMessage(), e);
		} finally {
			if ((file != null) && !file.delete())
				LOGGER.debug("Failed to delete file");
			// The drop runs only when a view name was assigned, i.e. a file was restored.
			if (hiveViewName != null && spark != null)
				spark.catalog().dropTempView(hiveViewName);
		}
		return dataList;
	}

	
	@SuppressWarnings({ "resource" })
	private void buidDataSet(SMEnvironment smEnvironment, File file, DBTable dbTable) {
		try {			
			Configuration conf = new Configuration();
			// A stored two-character backslash-n is turned into a real newline; any other stored
			// delimiter is passed to Hadoop as it is.
			if ("\\n".equals(smEnvironment.getRowDelimiter())){
				conf.set("textinputformat.record.delimiter","\n");
			}else{
				conf.set("textinputformat.record.delimiter", smEnvironment.getRowDelimiter());
			}
			JavaSparkContext sc = new JavaSparkContext(spark.sparkContext());
			// TextInputFormat cuts the file at the record delimiter; the offset keys are dropped
			// and only the record texts are kept.
			JavaPairRDD<LongWritable, Text> records = sc.newAPIHadoopFile(file.getAbsolutePath(), TextInputFormat.class, LongWritable.class, Text.class, conf);
			JavaRDD<String> javaRDD = records.values().map(f -> f.toString());
			// Collects every record to the driver; the copy is mutable because the header line may
			// be replaced below.
			List<String> lines = new ArrayList<String>(javaRDD.collect());
			String headerFields = null;
			// Without a table the map is empty, so no column matches and no casts are built.
			Map<String, DBColumn> stcmColumnsMap = dbTable != null ? dbTable.getColumnMap() : new HashMap<>();
			String castcolumns = null;
			if(!lines.isEmpty())
			{
				StringBuilder colBuilder = new StringBuilder();
				if ("\\n".equals(smEnvironment.getRowDelimiter())){
					// Header line is rebuilt from the chomped column names
					StringBuilder headerBuilder = new StringBuilder();
			        // The field delimiter is matched literally, with a stored "\\t" taken as a
			        // tab.
			        String[] fieldList = lines.get(0).split(Pattern.quote(smEnvironment.getFieldDelimiter().replace("\\t", "\t")));
					for (String field: fieldList) {
						// chomp removes one trailing line ending, e.g. "name\r" becomes "name", so
						// CRLF headers still match model column names.
						String column = StringUtils.chomp(field);		
			            headerBuilder.append(column).append(smEnvironment.getFieldDelimiter().replace("\\t", "\t"));
			            DBColumn modelColumn = stcmColumnsMap.get(column);
						// In this branch Date columns are left out, and the value goes through the
						// SQL function getString; e.g. column age of type int gives
						// CAST(getString(`age`) as int) `age`,
						if(!Objects.isNull(modelColumn) && !"Date".equalsIgnoreCase(modelColumn.getDatatype())) {
							colBuilder.append("CAST(getString(`").append(column);
							colBuilder.append("`) as ").append(modelColumn.getDatatype()).append(") ");
			            	colBuilder.append("`").append(column).append("`,");
						}
					}
			        // Removes the last character, which is the trailing delimiter when the
			        // delimiter is one character long.
			        headerFields = headerBuilder.substring(0, headerBuilder.length()-1);	        
				}else{
			        // Here the header line is kept as read, Date columns are cast too, and no
			        // getString call is used, e.g. CAST(`age` as int) `age`,
			        String[] fieldList = lines.get(0).split(Pattern.quote(smEnvironment.getFieldDelimiter().replace("\\t", "\t")));
			        for (String field : fieldList) {
			        	String column = StringUtils.chomp(field);
			        	DBColumn modelColumn = stcmColumnsMap.get(column);
			        	if(!Objects.isNull(modelColumn)) {
							colBuilder.append("CAST(`").append(column);
							colBuilder.append("` as ").append(modelColumn.getDatatype()).append(") ");
			            	colBuilder.append("`").append(column).append("`,");
						}					
					}
				}
		        // The trailing comma is cut; null means no header name matched a table column,
		        // which selects the plain read below.
		        castcolumns = colBuilder.length() > 0 ? colBuilder.substring(0, colBuilder.length()-1) : null;
		        if ( headerFields != null) {
		        	// The rebuilt header replaces the original first line, so Spark reads chomped
		        	// column names.
		        	lines.remove(0);
		        	lines.add(0,headerFields);
		        }
			}
			// Only matched columns appear in the SELECT, so header columns unknown to the table
			// are left out of the cast dataset.
			if(dbTable != null && castcolumns != null) {
				// header makes the first line the column names, and multiLine lets quoted fields
				// span records.
				csvDataset = spark.read().option("delimiter", smEnvironment.getFieldDelimiter()).option("multiLine", "true").option("header", "true").csv(spark.createDataset(lines, Encoders.STRING()));
				String tempTableName = "DSV_DATASET_CREATION_"+ System.currentTimeMillis();
				// createTempView fails if the name exists; the millisecond suffix keeps it
				// distinct from the other views here.
				csvDataset.createTempView(tempTableName);
				String selectQuery = "SELECT "+ castcolumns +" FROM " + tempTableName;				
				csvDataset = spark.sql(selectQuery);
				spark.catalog().dropTempView(tempTableName);
			}else {
				csvDataset = spark.read().option("delimiter", smEnvironment.getFieldDelimiter()).option("multiLine", "true").option("header", "true").csv(spark.createDataset(lines, Encoders.STRING()));
			}
		} catch (Exception e) {
			LOGGER.error("Error while creating the CSV Dataset" + e.getMessage(), e);			
			// Rethrown so the catch blocks of doDataProfile and previewData handle the failure.
			throw new IllegalStateException(e.getMessage(), e);
		} 
	}

	@Override
	public ColumnDataProfile doAttributeAnalysis(DataProfileJobRequest dataProfilerofileJobRequest, Connection repositoryConnection, SMEnvironment smEnvironment, DBTable dbTable, DBColumn dbColumn) {
		ColumnDataProfile columnDataProfile = new ColumnDataProfile();

		String[] escapeCharacters = getEscapeCharacters();
		// Starts from the stored row count; it is replaced by a real count below only when that
		// stored count is 0.
		columnDataProfile.setTotalRows(dbColumn.getRowCount());
		String viewName = "COLUMN_GROUPED_DS" + System.currentTimeMillis();
		// Column names are wrapped in backticks, e.g. order id becomes `order id`, so spaces and
		// keywords are accepted by Spark SQL.
		String delimitedColumnName = escapeCharacters[0] + dbColumn.getColumnName() + escapeCharacters[1];
		if (dataProfilerofileJobRequest.isNullValues()) {
			String query = "SELECT count(1) from " + baseCSVDataset + " where isNull("+delimitedColumnName+") = "+true;
			Dataset<Row> nullDatset = spark.sql(query);
			Row nullRow = nullDatset.head();
			long nullCount = nullRow.getLong(0);
			columnDataProfile.setNullValues(nullCount);
		}
		Dataset<Row> filterQueryResult = spark.sql("SELECT " + delimitedColumnName + " FROM " + baseCSVDataset);			
		if (dataProfilerofileJobRequest.isTotalValues() && dbColumn.getRowCount() == 0) {
			columnDataProfile.setTotalRows(filterQueryResult.count());
		}
		if (dataProfilerofileJobRequest.isDistinctValues()) {
    		// distinct() keeps one row for all nulls, so a column holding a, a, null counts 2.
    		long distinctCount = filterQueryResult.distinct().count();
			columnDataProfile.setUniqueValues(distinctCount);
		}
		if (dataProfilerofileJobRequest.isMaxValue() || dataProfilerofileJobRequest.isMinValue()){
			// One aggregation serves both limits: index 0 holds the max, index 1 the min.
			Row statRow = filterQueryResult.agg(functions.max(delimitedColumnName), functions.min(delimitedColumnName)).head();
			// A value is set when characterData is false and the datatype is outside
			// stringDataTypes, or when characterData is true; a string-typed column with
			// characterData false gets no max or min.
			if (dataProfilerofileJobRequest.isMaxValue() && !characterData && !stringDataTypes.contains(dbColumn.getDatatype().toUpperCase())) {
				columnDataProfile.setMaxValue(StringEscapeUtils.unescapeJava(String.valueOf(statRow.get(0))));
			} else if (dataProfilerofileJobRequest.isMaxValue() && characterData) {
				columnDataProfile.setMaxValue(StringEscapeUtils.unescapeJava(String.valueOf(statRow.get(0))));
			}
			if (dataProfilerofileJobRequest.isMinValue() && !characterData && !stringDataTypes.contains(dbColumn.getDatatype().toUpperCase())) {
				columnDataProfile.setMinValue(StringEscapeUtils.unescapeJava(String.valueOf(statRow.get(1))));
			} else if (dataProfilerofileJobRequest.isMinValue() && characterData) {
				columnDataProfile.setMinValue(StringEscapeUtils.unescapeJava(String.valueOf(statRow.get(1))));
			}
		}

		Dataset<Row> groupedRows = spark.sql("SELECT " + delimitedColumnName + " FROM " + baseCSVDataset);
		// Yields one row per value with its occurrence count in a column named count.
		groupedRows = groupedRows.groupBy(delimitedColumnName).count();
		groupedRows.createOrReplaceTempView(viewName);
		if (dataProfilerofileJobRequest.isRepeatedValues()) {
			Dataset<Row> repeatedValuesRowSet = spark
					.sql("SELECT COUNT(COUNT) REPEATED_COUNT FROM " + viewName + " WHERE COUNT > 1");
			Row repeatedValueRow = repeatedValuesRowSet.head();
			long count = repeatedValueRow.getLong(0);
			columnDataProfile.setRepeatedValues(count);
		}
		if (dataProfilerofileJobRequest.isMostFrequentValue()) {
			Dataset<Row> mostFrequentValuesRowSet = spark.sql("SELECT " + delimitedColumnName + " FROM " + viewName
					+ " WHERE COUNT = " + "(SELECT MAX(COUNT) FROM " + viewName + ")");
			// With ties, head returns one of the tied values, and which one is not fixed.
			Row mostFrequentValueRow = mostFrequentValuesRowSet.head();
			// A null value becomes the text "null" through String.valueOf.
			columnDataProfile.setMostFrequentValue(StringEscapeUtils.unescapeJava(String.valueOf(mostFrequentValueRow.get(0))));
		}
		if (dataProfilerofileJobRequest.isLeastFrequentValue()) {
			Dataset<Row> leastFrequentValuesRowSet = spark.sql("SELECT " + delimitedColumnName + " FROM " + viewName
					+ " WHERE COUNT = " + "(SELECT MIN(COUNT) FROM " + viewName + ")");
			Row leastFrequentValueRow = leastFrequentValuesRowSet.head();
			columnDataProfile.setLeastFrequentValue(StringEscapeUtils.unescapeJava(String.valueOf(leastFrequentValueRow.get(0))));
		}
		// Only this per-call view is dropped; baseCSVDataset stays for the next column.
		spark.catalog().dropTempView(viewName);
		return columnDataProfile;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public RequestStatus doPatternAssessment(DataProfileJobRequest dataProfilerofileJobRequest, Connection repositoryConnection, SMEnvironment smEnvironment, DBTable dbTable, DBColumn dbColumn) {
		String[] escapeCharacters = getEscapeCharacters();
		String delimitedColumnName = escapeCharacters[0] + dbColumn.getColumnName() + escapeCharacters[1];
		String patternIdentificationViewName = "COLUMN_PATTERNS_GROUPPED_DS" + System.currentTimeMillis();
		List patternMatchers = new ArrayList<>();
		RequestStatus requestStatus = new RequestStatus(true);
		// Each value is cast to string and passed through the SQL function pattern, then rows are
		// counted per resulting pattern.
		Dataset<Row> filteredDS = spark.sql("SELECT pattern(CAST(" + delimitedColumnName + " AS STRING)) as PATTERN from "+baseCSVDataset);
		filteredDS = filteredDS.groupBy("PATTERN").count();
		filteredDS.createOrReplaceTempView(patternIdentificationViewName);
		// mostFrequentPatternCount limits the rows taken, ordered by count descending; ties at the
		// cut-off are picked without a fixed order.
		if (mostFrequentPatternCount > 0 && dataProfilerofileJobRequest.isMostFequentPatterns()) {
			Dataset<Row> mostPatternMetaListSearch = spark
					.sql("SELECT PATTERN,COUNT from " + patternIdentificationViewName)
					.orderBy(functions.desc("COUNT")).limit(mostFrequentPatternCount);
			patternMatchers.addAll(getPatterns(mostPatternMetaListSearch, dbColumn.getSTCMId(), 1));
		}
		// Same query in ascending order, so the list holds the most frequent entries first, then
		// the least frequent ones.
		if (leastFrequentPatternCount > 0 && dataProfilerofileJobRequest.isLeastFequentPatterns()) {
			Dataset<Row> leastPatternMetaListSearch = spark
					.sql("SELECT PATTERN,COUNT from " + patternIdentificationViewName)
					.orderBy(functions.asc("COUNT")).limit(leastFrequentPatternCount);
			patternMatchers.addAll(getPatterns(leastPatternMetaListSearch, dbColumn.getSTCMId(), 2));
		}
		spark.catalog().dropTempView(patternIdentificationViewName);
		// The status is always true here; results travel in the user object.
		requestStatus.setUserObject(patternMatchers);
		return requestStatus;
	}
	
	private StructType getSchema(DBTable dbTable) {
		List<StructField> structFields = new ArrayList<>();
		// Field order follows the iteration order of the table's column map values.
		dbTable.getColumnMap().values().stream().forEach(column -> {
			String dataType = column.getDatatype();
			structFields.add(getField(column.getColumnName(), dataType));
		});
		return new StructType(
				structFields.toArray(new StructField[structFields.size()]));
	}

	
	private StructField getField(String columnName, String dataType) {
		StructField field = null;
		// Any other type name, e.g. VARCHAR, falls to StringType; every field is created nullable.
		switch (dataType.toUpperCase()) {
		case "INTEGER":
			field = DataTypes.createStructField(columnName, DataTypes.IntegerType, true);
			break;
		case "LONG":
			field = DataTypes.createStructField(columnName, DataTypes.LongType, true);
			break;
		case "FLOAT":
			field = DataTypes.createStructField(columnName, DataTypes.FloatType, true);
			break;
		case "DOUBLE":
			field = DataTypes.createStructField(columnName, DataTypes.DoubleType, true);
			break;
		case "DATE":
			field = DataTypes.createStructField(columnName, DataTypes.DateType, true);
			break;
		case "BOOLEAN":
			field = DataTypes.createStructField(columnName, DataTypes.BooleanType, true);
			break;
		default:
			field = DataTypes.createStructField(columnName, DataTypes.StringType, true);
		}
		return field;
	}
	
	@Override
	public String[] getEscapeCharacters() {
		// Backticks quote identifiers in Spark SQL; both methods above build column references
		// from these.
		return new String[] { "`", "`" };
	}

}
