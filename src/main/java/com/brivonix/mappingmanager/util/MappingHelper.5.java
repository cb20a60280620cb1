/*
 * Declares a helper class that carries one shared log4j logger for all instances and one mutable
 * project identifier per instance, with no behaviour of its own.
 */
package com.brivonix.mappingmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.MappingManagerForm;
import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingUtil;
import com.quarazo.util.TextUtil;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.cat.form.CATForm;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.SaferFile;
import com.raldaro.xml.mm.Mapping;
import com.security.CodeAutomationTemplateDao;
import com.security.DocumentFiles;
import com.security.ProjectXmlParser;
import com.security.ScriptExecutor;
import com.security.XmlExportFlags;
import com.security.XmlExportInfo;
import com.security.XmlSectionWriter;
import jakarta.servlet.http.HttpSession;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipOutputStream;
import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * With no constructor declared, Java supplies a public no-argument one, so callers create
 * instances with new MappingHelper() and then set projectId themselves.
 */
public class MappingHelper {
	
	

	/**
	 * The logger is named by the fully qualified class name, so log4j configuration keyed on that
	 * name controls its level and output; being static final, every instance writes through this
	 * one logger.
	 */
	public static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());
	

	/**
	 * It is public, non-final and not initialised, so it stays null until a caller assigns it, and
	 * each instance keeps its own value.
	 */
	public String projectId;
	

}
