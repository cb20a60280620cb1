/*
 * Reads JSON-mapped files through the mapper of CatalogXmlWriter, using its AssetTypesFile and
 * CatalogFile shapes. readAssetTypes is static and needs no user. The four catalog readers all
 * share readCategories, which parses the file and then fills in missing audits from the instance's
 * userDetails. A file that cannot be read is logged and yields an empty list.
 */
package com.security;

import com.ads.api.beans.common.AuditHistory;
import com.ads.businessglossary.form.BGMCategoryForm;
import com.ads.businessglossary.form.CustomTypeForm;
import com.brivonix.resourcemanager.vo.UserDetails;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Reads back what CatalogXmlWriter wrote: the asset types of AssetTypes.xml, and the catalogs of a
 * catalog file with the terms, custom objects, rules or policies in each. Catalogs read by an instance
 * get the importing user as their creator when the file holds no audit of them.
 */
public class AssetTypeXmlReader {

	private static final Logger logger = LogManager.getLogger(AssetTypeXmlReader.class);

	private final UserDetails userDetails;
	/**
	 * Only reported in the debug log of each catalog read.
	 */
	private final boolean useAssetAudit;

	public AssetTypeXmlReader(UserDetails userDetails, boolean useAssetAudit) {
		this.userDetails = userDetails;
		this.useAssetAudit = useAssetAudit;
	}

	public static List<CustomTypeForm> readAssetTypes(String filePath) {
		try {
			CatalogXmlWriter.AssetTypesFile content = CatalogXmlWriter.mapper().readValue(new File(filePath),
					CatalogXmlWriter.AssetTypesFile.class);
			// A file without an asset type list yields an empty list rather than null.
			return content.assetTypes == null ? new ArrayList<>() : content.assetTypes;
		} catch (IOException e) {
			logger.error("Exception Occured in readAssetTypes method ", e);
			return new ArrayList<>();
		}
	}

	/**
	 * All four kinds share one file layout, so each reader delegates to readCategories.
	 */
	public List<BGMCategoryForm> readTermCategories(String filePath) {
		return readCategories(filePath);
	}

	public List<BGMCategoryForm> readCustomObjectCategories(String filePath) {
		return readCategories(filePath);
	}

	public List<BGMCategoryForm> readRuleCategories(String filePath) {
		return readCategories(filePath);
	}

	public List<BGMCategoryForm> readPolicyCategories(String filePath) {
		return readCategories(filePath);
	}

	private List<BGMCategoryForm> readCategories(String filePath) {
		// Stays empty when parsing fails, so the audit loop below does nothing.
		List<BGMCategoryForm> categories = new ArrayList<>();
		try {
			CatalogXmlWriter.CatalogFile content = CatalogXmlWriter.mapper().readValue(new File(filePath),
					CatalogXmlWriter.CatalogFile.class);
			if (content.categories != null) {
				categories = content.categories;
			}
		} catch (IOException e) {
			logger.error("Exception Occured in readCategories method ", e);
		}
		for (BGMCategoryForm category : categories) {
			// Only catalogs with no audit get one; without user details they keep a null audit. A
			// single Date is used, so the created and updated times match.
			if (category.getAuditHistory() == null && userDetails != null) {
				Date now = new Date();
				category.setAuditHistory(new AuditHistory(userDetails.getUserId(), now, userDetails.getUserId(), now));
			}
		}
		logger.debug("Read {} catalogs from {} (asset audit: {})", categories.size(), filePath, useAssetAudit);
		return categories;
	}
}
