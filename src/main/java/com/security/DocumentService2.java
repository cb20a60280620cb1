/*
 * Wraps DocumentDao calls that add, list, update and remove object documents, turning failures
 * into return values callers can check. Most methods build a fresh DocumentDao and delegate one
 * call. On an exception they log at debug level and return a false RequestStatus, an empty list,
 * null or zero. The delete methods run the database delete first, and only if it succeeds look up
 * stored paths and remove files resolved through ApplicationUtil. Identifier strings are parsed
 * with Integer.parseInt, so non-numeric ids take the failure branch.
 */
package com.security;

import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DocumentService2
{
	private static final Logger logger = LogManager.getLogger(
			DocumentService2.class);

	public static RequestStatus addDocument(final ObjectDocumentVO document)
	{

		final DocumentDao docDao = new DocumentDao();
		try
		{
			return docDao.addDocument(document);
		}
		catch (Exception e)
		{
			logger.debug(e.getMessage());
			// The failure status carries the exception message and a formatted stack trace.
			return new RequestStatus(false, e.getMessage(), ApplicationUtil.printStackTrace(e.getStackTrace()));
	
		}
	}
	
	public static List<ObjectDocumentVO> findDocuments(String objectTypeId, String objectId)
	{
		try {
			final DocumentDao docDao = new DocumentDao();
			// Only NumberFormatException is caught here, so other runtime exceptions from the DAO
			// propagate.
			return docDao.getDocuments(Integer.parseInt(objectTypeId), Integer.parseInt(objectId));
		} catch (NumberFormatException e) {
			logger.debug(e.getMessage());
			return new ArrayList<>();
		}
	}
	
	public final RequestStatus deleteDocuments(String ids)
	{
		final DocumentDao docDao = new DocumentDao();
		RequestStatus reqStatus = new RequestStatus();
		try
		{
			reqStatus = docDao.deleteDocumentsByIds(ids);
			if (reqStatus.isRequestSuccess())
			{
				// Each non-blank stored path is resolved to an absolute path and its file deleted.
				// A missing file or an I/O error is only logged, so the returned status still
				// reflects the database delete.
				List<String> docPaths = docDao.listDocumentPathsByIds(ids);
				if (docPaths != null)
				{
					docPaths.forEach(id -> {
						if(id != null && !"".equals(id)) {
							try
							{
								String absPath = ApplicationUtil.getDocumentAbsolutePath(id);
								Path path = Paths.get(absPath);
								boolean isFailed = !Files.deleteIfExists(path);
								if (isFailed)
								{
									logger.debug("Failed to delete file");
								}
							}
							catch (IOException e)
							{
								logger.debug(e.getMessage());
							}
						}
					});
				}
			} else {
				// A false status from the DAO is given this fixed message.
				reqStatus.setStatusMessage("Invalid document Ids");
			}
		}
		catch (Exception e)
		{
			logger.debug(e.getMessage());
		}
		return reqStatus;
	}
		
	public static String getDocumentPath(String objectTypeId, String objectId) {
		final DocumentDao docDao = new DocumentDao();
		try {
			// Returns null when either id is not numeric.
			return docDao.getDocumentPath(Integer.parseInt(objectTypeId), Integer.parseInt(objectId));
		} catch (NumberFormatException e) {
			logger.debug(e.getMessage());
		}
		return null;
	}
	
	public static ObjectDocumentVO getDocument(String documentId) {
		ObjectDocumentVO doc = null;
		try {
			final DocumentDao docDao = new DocumentDao();
			doc = docDao.getDocument(documentId);
		} catch (Exception e) {
			logger.debug(e.getMessage());
		}
		return doc;
	}
	
	public static RequestStatus updateDocument(final ObjectDocumentVO document)
	{

		final DocumentDao docDao = new DocumentDao();
		try
		{
			return docDao.updateDocument(document);
		}
		catch (Exception e)
		{
			logger.debug(e.getMessage());
			return new RequestStatus(false, e.getMessage(), ApplicationUtil.printStackTrace(e.getStackTrace()));
	
		}
	}

	public static RequestStatus addDocuments(List<ObjectDocumentVO> docs)
	{
		try {
			final DocumentDao docDao = new DocumentDao();
			return docDao.updateDocuments(docs);
		} catch (Exception e) {
			logger.debug(e.getMessage());
			return new RequestStatus(false, e.getMessage(), ApplicationUtil.printStackTrace(e.getStackTrace()));

		}
	}

	public static RequestStatus saveDocument(ObjectDocumentVO document) {
		final DocumentDao docDao = new DocumentDao();
		try {
			return docDao.updateDocumentPath(document);
		} catch (Exception e) {
			logger.debug(e.getMessage());
			return new RequestStatus(false, e.getMessage(), ApplicationUtil.printStackTrace(e.getStackTrace()));

		}
	}

	
	/**
	 * Returns the names the DAO holds for this object and document type, or an empty list if the
	 * DAO throws.
	 */
	private static List<String> findDocumentIds(String objectId, String documentTypeId) {
		final DocumentDao docDao = new DocumentDao();
		try {
			return docDao.getAllDocumentNames(objectId, documentTypeId);
		} catch (Exception e) {
			logger.debug(e.getMessage());
		}
		return new ArrayList<>();
	}
	
	/**
	 * The match ignores case: with existing names ["Report.pdf"], the name "report.PDF" gives
	 * false. A DAO failure yields an empty list, so the name is then reported unique.
	 */
	public final boolean isUnique(String name, String objectId, String documentTypeId) {
		List<String> pathList = findDocumentIds(objectId, documentTypeId);
		boolean result = true;
		if (pathList != null 
				&& pathList.stream().anyMatch(path->path.equalsIgnoreCase(name))) {
			result = false;
		}
		return result;
	}
	

	public final RequestStatus removeDocument(String objectId, int objectTypeId) {
		RequestStatus reqStatus = null;
		final DocumentDao docDao = new DocumentDao();
		try {
			reqStatus = docDao.deleteDocuments(objectId, objectTypeId);
			if (reqStatus.isRequestSuccess()) {
				List<String> docPaths = docDao.listDocumentPaths(objectId, objectTypeId);
				if (docPaths != null) {
					docPaths.forEach(id -> {
						if (id != null && !"".equals(id))
						{
							try {
								String absPath = ApplicationUtil.getDocumentAbsolutePath(id);
								// Deletes the parent directory of each stored file rather than the
								// file itself. Files.deleteIfExists throws
								// DirectoryNotEmptyException if that directory still holds
								// entries, and it is caught and logged below.
								Path path = Paths.get(absPath).getParent();
								boolean isFailed = !Files.deleteIfExists(path);
								if (isFailed) {
									logger.debug("Failed to delete file");
								}
							} catch (IOException e) {
								logger.debug(e.getMessage());
							}
						}
					});
				}
			}
		} catch (Exception e) {
			// reqStatus is null only if deleteDocuments itself threw. A fresh status then carries
			// the exception message.
			if (reqStatus == null) {
				reqStatus = new RequestStatus();
			}
			reqStatus.setStatusMessage(e.getMessage());
		}
		return reqStatus;
	}

	public static RequestStatus deleteDocumentsByObject(int menuId, String menu, Connection cnx, boolean useExisting)
	{
		RequestStatus requestStatus = new RequestStatus();
		final DocumentDao docDao = new DocumentDao();
		try
		{
			// Passes the caller's connection and flag straight through, so this wrapper neither
			// opens nor releases a connection.
			return docDao.deleteDocumentsByEnvId(menuId, menu, cnx, useExisting);
		}
		catch (Exception e)
		{
			logger.debug(e.getMessage());
			requestStatus.setStatusMessage(e.getMessage());
	
		}
		// Reached only when the DAO throws, with the default status carrying the exception
		// message.
		return requestStatus;
	}

	public static RequestStatus updateDocuments(List<ObjectDocumentVO> docs)
	{
	
		final DocumentDao documentDao = new DocumentDao();
		try
		{
			return documentDao.addDocuments(docs);
		}
		catch (Exception e)
		{
			logger.debug(e.getMessage());
			return new RequestStatus(false, e.getMessage(), ApplicationUtil.printStackTrace(e.getStackTrace()));
	
		}
	}

	public static List<ObjectDocumentVO> findDocumentsByIds(List<String> ids, String objectTypeId)
	{
		final DocumentDao documentDao = new DocumentDao();
		try
		{
			return documentDao.getDocumentsByObjectIds(ids, Integer.parseInt(objectTypeId));
		}
		catch (Exception e)
		{
			logger.debug(e.getMessage());
			return new ArrayList<>();
	
		}
	}
	
	public static List<ObjectDocumentVO> getDocumentsByIds(List<Integer> docIds)
	{
		final DocumentDao docDao = new DocumentDao();
		try
		{
			return docDao.getDocumentsByDocIds(docIds);
		}
		catch (Exception e)
		{
			logger.debug(e.getMessage());
			return new ArrayList<>();
	
		}
	}

	public static ObjectDocumentVO findDocumentByKey(int objectTypeId, int objectId, String name)
	{
		final DocumentDao docDao = new DocumentDao();
		try
		{
			return docDao.getDocumentByName(objectTypeId, objectId, name);
		}
		catch (Exception e)
		{
			logger.debug(e.getMessage());
			return null;
	
		}
	}

	public static RequestStatus verifyDocumentAccess(int objectId, String objectTypeId, int documentId, int userId) {
		final DocumentDao docDao = new DocumentDao();
		// There is no exception handling, so any failure from the DAO reaches the caller.
		return docDao.isObjectDocumentExist(objectId, objectTypeId, documentId, userId);
	}
	

	public static Map getDocumentMap(int objectId)
	{
		final DocumentDao docDao = new DocumentDao();
		return docDao.getObjectIdObjectTypeId(objectId);
	}
	
	public static int countDocuments(String objectTypeId, String objectId)
	{
		try {
			final DocumentDao docDao = new DocumentDao();
			return docDao.getDocumentsCount(Integer.parseInt(objectTypeId), Integer.parseInt(objectId));
		} catch (NumberFormatException e) {
			logger.debug(e.getMessage());
		}
		// Zero is returned both for non-numeric ids and whenever the DAO reports no documents.
		return 0;
	}

}
