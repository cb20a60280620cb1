/*
 * Infers a datatype name for a text value. When the class loads, each non-comment line of a
 * properties file of the form name=class becomes a converter entry in a static ordered map.
 * parseDatatype then tries each converter's String constructor in file order and returns the name
 * of the first one that does not throw. Null input, an empty map, or a value that no converter
 * accepts all give "String".
 */
package com.ads.mm.db.util.helper.csv;

import com.quarazo.util.TextUtil;
import com.brivonix.util.ApplicationUtil;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DatatypeParser {

	private final static String propertiesPath =
			ApplicationUtil.APP_PATH +
			"/WEB-INF/configuration/properties/DTConversionMap.properties";
	private final static Logger LOG = LogManager.getLogger(DatatypeParser.class);
	/**
	 * Insertion order sets priority, so when several converters accept a value the earliest file
	 * line wins. A repeated name keeps its first position but takes the later class.
	 */
	private static LinkedHashMap<String, DatatypeConversion> conversions = new LinkedHashMap<String, DatatypeParser.DatatypeConversion>();
	private static String defaultDatatype = "String";

	static class DatatypeConversion{
		String datatypeName;
		Class converterClass;

		public DatatypeConversion(String line) throws ClassNotFoundException {
			// Only the text before the first '=' and the text between it and any second '=' are
			// used. A line with no class part, or a class that cannot be loaded, throws, and the
			// static block's catch then stops loading at that line.
			String[] split = line.split("=");
			this.datatypeName = split[0];
			this.converterClass = Class.forName(split[1]);
		}

	}

	static{
		try (InputStream input = Files.newInputStream(Paths.get(FilenameUtils.normalize(propertiesPath)));) {

			Properties prop = new Properties();
     		prop.load(input);

			List<String> dataFromFile = TextUtil.getDataFromFile(propertiesPath);

			for (String line : dataFromFile) {
				// "#" lines and blank lines are skipped.
				if (line.startsWith("#") || line.trim().isEmpty()) continue;
				DatatypeConversion  conv = new DatatypeConversion(line);
				conversions.put(conv.datatypeName, conv);
			}

        } catch (Exception e) {
        	LOG.debug("Exception Occured ", e);
        }
	}

	public static String parseDatatype(String aString){
		try{

			if (aString == null) return defaultDatatype;

			Set<Map.Entry<String, DatatypeConversion>> entrySet = conversions.entrySet();
			for (Map.Entry<String, DatatypeConversion> entry : entrySet) {
				String datatypeName = entry.getKey();

				boolean error = false;

				try {

					DatatypeConversion conv = conversions.get(datatypeName);
					// The created instance is discarded, since only whether construction throws
					// matters. An exception thrown by the converter itself arrives wrapped in
					// InvocationTargetException.
					conv.converterClass.getDeclaredConstructor(String.class).newInstance(aString);

				} catch (IllegalAccessException | IllegalArgumentException | InstantiationException | NoSuchMethodException | SecurityException | InvocationTargetException e) {
					LOG.debug("Exception Occured ", e);
					error = true;
				}

				if(!error) return datatypeName;
			}

		}catch (Exception e) {
			LOG.debug("Exception Occured ", e);
		}

		return defaultDatatype;
	}

}
