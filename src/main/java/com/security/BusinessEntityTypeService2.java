package com.security;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The business entity type service as the business entity type screen calls it: the listing,
 * a type's icon, and the icon of a metadata tree node. The work is BusinessEntityTypeService's.
 */
public class BusinessEntityTypeService2 extends BusinessEntityTypeService {

	private static final Logger logger = LogManager.getLogger(BusinessEntityTypeService2.class.getName());

	public BusinessEntityTypeService2() {
		super();
	}

	public BusinessEntityTypeService2(UserDetails userDetails) {
		super(userDetails);
	}

	/** The business entity types matching the filter (all when null). */
	public static JSONArray listing(JSONObject filter) {
		return listBusinessEntityTypes(filter);
	}

	/** The stored icon of the business entity type with this id (the listing's image links give the id). */
	public static byte[] getIcon(String businessEntityTypeId) {
		return getBusinessEntityTypeById(businessEntityTypeId).getBusinessEntityTypeIcon();
	}

	/**
	 * The icon of a metadata tree node: the icon of its business entity type when one is named and
	 * has an icon, otherwise the image file at imagePath under the application folder; null when
	 * neither gives one.
	 */
	public final byte[] getMetadataIcon(String imagePath, String businessEntityType, String objectTypeId) {
		// The type's own icon takes precedence over the image file.
		if (StringUtils.isNotBlank(businessEntityType)) {
			byte[] icon = getBusinessEntityTypeIcon(businessEntityType);
			if (icon != null) {
				return icon;
			}
		}
		if (StringUtils.isBlank(imagePath)) {
			return null;
		}
		// Backslashes become slashes and leading slashes are dropped, so the path resolves under
		// APP_PATH instead of being taken as absolute. For example, "\icons\a.png" becomes
		// "icons/a.png". normalize gives null when ".." climbs above the start, as in "../a.png".
		String relative = FilenameUtils.normalize(imagePath.replace('\\', '/').replaceFirst("^/+", ""));
		if (relative == null) {
			return null;
		}
		Path file = Paths.get(ApplicationUtil.APP_PATH, relative);
		try {
			// Directories and missing files give null rather than an exception.
			return Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
		} catch (IOException e) {
			// A read failure is treated like having no icon.
			logger.error("Could not read the icon {} of object type {} : {}", imagePath, objectTypeId, e.getMessage());
			return null;
		}
	}
}
