/*
 * Turns configuration requests into ConfigurationDao calls and converts DAO failures into return
 * values instead of exceptions. The metadata tree setting is stored under one fixed configuration
 * type per user. Saving it parses a JSON object of up to three lists, deletes the user's existing
 * rows, then writes each present list under its own object type id. Codeset updates likewise
 * delete an object's current codesets before inserting the new list, and an empty list is handled
 * without an insert. Most methods catch and log exceptions and return a false status, null or an
 * empty list.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ConfigurationService
{
	private static final Logger logger = LogManager.getLogger(
			ConfigurationService.class);

	public ConfigurationService()
	{
	}

	/**
	 * Set the MM MetaData Propeties for MM MetadataTree.
	 * 
	 */
	public static RequestStatus setMmMetadataConfiguration(final String configData, final String user)
	{
		RequestStatus<String> requestStatus = new RequestStatus<String>(false);
		final String configurationType = "CONFIG_MM_TREE_METADATA";
		try
		{
			final ConfigurationDao cfgDao = new ConfigurationDao();
			final ObjectMapper mapper = new ObjectMapper();
			List<String> systems = null;
			List<String> environments = null;
			List<String> tables = null;
			// Expects an object whose values are string arrays, e.g.
			// {"CONFIG_MM_TREE_MD_SYSTEMS":["1","2"],"CONFIG_MM_TREE_MD_TABLES":["7"]}. A JSON
			// null input yields a null map, in which case nothing is deleted or saved but success
			// is still reported.
			final Map<String, List<String>> map = mapper.readValue(configData, LinkedHashMap.class);
			
			if (map != null)
			{
				systems = map.get("CONFIG_MM_TREE_MD_SYSTEMS");
				environments = map.get("CONFIG_MM_TREE_MD_ENVIRONMENTS");
				tables = map.get("CONFIG_MM_TREE_MD_TABLES");		
				
				// Existing rows are removed first, so the save is a full replacement. A key absent
				// from the JSON means that list ends up empty rather than unchanged.
				cfgDao.deleteConfiguration(configurationType, user);

				if(systems != null)
					cfgDao.saveAmmConfiguration(systems, AMMObjectTypes.SM_SYSTEM_ID, configurationType, user);

				if(environments != null)
					cfgDao.saveAmmConfiguration(environments, AMMObjectTypes.SM_ENVIRONMENT_ID, configurationType, user);

				if(tables != null)
					cfgDao.saveAmmConfiguration(tables,	AMMObjectTypes.SM_TABLE_ID, configurationType, user);

				
			}
			requestStatus.setRequestSuccess(true);
		}
		catch (Exception e)
		{
			logger.error("Exception Occured in setMMMetadataConfiguration method", e);
		}
		// On an exception the returned status stays false; errors are only logged.
		return requestStatus;
	}

	/**
	 * Gets the MM MetaData Properties data.
	 * 
	 */
	public static  List<SystemEnvironmentEntry> getMmMetadataConfiguration(final String user)
	{
		final String configurationType = "CONFIG_MM_TREE_METADATA";
		List<SystemEnvironmentEntry> systemEnvironments = null;
		try
		{
			final ConfigurationDao cfgDao = new ConfigurationDao();
			// Always queries with the SM_TABLE type id parsed to int. Returns null, not an empty
			// list, when the lookup fails.
			systemEnvironments = cfgDao.fetchMmMetadataConfiguration(Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), user, configurationType);
		}
		catch (Exception e)
		{
			logger.error("Exception Occured in getMMMetadataConfiguration method", e);
		}
		return systemEnvironments;
	}


	/**
	 * Deletes the MM MetaData Properties data.
	 * 
	 */
	public static RequestStatus deleteMmMetadataConfiguration( final String user)
	{
		RequestStatus<String> requestStatus = new RequestStatus<String>(false);
		try
		{
			final ConfigurationDao cfgDao = new ConfigurationDao();
			// The DAO's status replaces the default. If the DAO throws, the default false status
			// is returned.
			requestStatus = cfgDao.deleteConfiguration("CONFIG_MM_TREE_METADATA", user);
		}
		catch (Exception e)
		{
			logger.error("Exception Occured in deleteMMMetadataConfiguration method", e);
		}
		return requestStatus;
	}
	

	/**
	 * Set the Codeset Propeties for a Column
	 * 
	 */
	public static RequestStatus setCodests(final String objectId, final String objectType,final List<String> codesets, Connection cnx, boolean useOpenConnection)
	{
		RequestStatus<String> requestStatus = new RequestStatus<String>(false);
		try
		{
			final ConfigurationDao cfgDao = new ConfigurationDao();
			// The delete result is not checked. With useOpenConnection and a non-null cnx, the
			// delete and the save both run on the caller's connection.
			cfgDao.deleteCodesets(objectId, objectType, cnx , useOpenConnection);
			// An empty list means clear all. After the delete, success is reported without calling
			// saveCodesets, whose empty batch would leave the status false.
			if(!codesets.isEmpty()) {
				requestStatus = cfgDao.saveCodesets(objectId, objectType,codesets, cnx , useOpenConnection);
			}else {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Codeset(s) successfully saved.");
			}
		}
		catch (Exception e)
		{
			logger.error("Exception Occured in setCodestsConfiguration method", e);
		}
		return requestStatus;
	}
	
	/**
	 * Has no try block. Both DAO calls it makes log SQL errors and return instead of throwing, so
	 * only runtime exceptions, such as from a null codesets list, reach the caller.
	 */
	public static RequestStatus setCodesetsByObjectType(final String objectId,final String objectType,final List<String> codesets)
	{
		RequestStatus<String> requestStatus = new RequestStatus<String>(false);
	
			final ConfigurationDao cfgDao = new ConfigurationDao();			
			cfgDao.deleteCodesetsByObjectType(objectId,objectType);
			if(!codesets.isEmpty()) {
				requestStatus = cfgDao.saveCodesetsByObjectType(objectId,objectType, codesets);
			}else {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("com.ads.component.validvalues.codesetsaved");
			}
			
		return requestStatus;
	}
	
	/**
	 * Get the Codeset Value for a Column.
	 * 
	 * @return List of Codeset IDs.
	 * 
	 */
	public static List<String> getCodesetConfiguration(final String objectId, final String objectType)
	{
		List<String> codesets = new ArrayList<>();
		try
		{
			final ConfigurationDao cfgDao = new ConfigurationDao();
			// Only DaoException is caught, and the list stays empty on failure.
			codesets = cfgDao.getCodesets(objectId, objectType);
		}
		catch (DaoException e)
		{
			logger.error("Exception Occured in getCodesetConfiguration method", e);
		}
		return codesets;
	}

}
