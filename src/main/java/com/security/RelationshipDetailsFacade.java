/*
 * Wraps RelationshipDetailsDao calls for relationship detail entries and pairs each write or
 * delete with audit history and data value rescoring. Adds write an audit entry only after the DAO
 * reports success. That entry is attributed to the UserDetails given to the constructor, unless
 * the form's own audit data is used. Deletes first collect the affected assets from
 * DataValueScoreService, then remove link rows before detail rows, and only then rescore those
 * assets and drop the audit history. The lookup and list methods each build a fresh DAO and return
 * its result unchanged.
 */
package com.security;

import com.ads.api.beans.bgm.Relationship;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants.RelationshipType;
import com.cs.cmm.util.dao.HistoryForm;
import com.quarazo.businessglossary.form.RelationshipDetailsForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.datavaluescore.DataValueScoreService;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RelationshipDetailsFacade {

	private static final Logger logger = LogManager.getLogger(RelationshipDetailsFacade.class.getName());

	/**
	 * Read by the instance add methods to attribute audit entries and left null by the no-argument
	 * constructor. In that case addRelationshipDetails throws NullPointerException on success,
	 * while addAllRelationshipDetails only logs the exception.
	 */
	public UserDetails userDetails = null;
	
	public RelationshipDetailsFacade() {
	}

	public RelationshipDetailsFacade( UserDetails userDetails ) {
		this.userDetails = userDetails;
	}
	
	public final RequestStatus addRelationshipDetails( RelationshipDetailsForm form ) {
		
		RequestStatus requestStatus = null;
		
		RelationshipDetailsDao relationshipDetailsDao = new RelationshipDetailsDao();
		requestStatus = relationshipDetailsDao.addRelationshipDetails( form );
		if( requestStatus.isRequestSuccess() ) {
			// The status's user object is unboxed to int and recorded as the new entry's id. The
			// description is the form's text with every "null" substring removed, so "a=null;b=2"
			// becomes "a=;b=2".
			AuditHistoryDao.addAuditHistory( DatabaseUtil.a, form.toString().replaceAll( "null", "" ), 
					(int)requestStatus.getUserObject(), 
					Integer.parseInt(AMMObjectTypes.RELATIONSHIP_DETAILS_ID), userDetails.getUserId() );
		}
		
		return requestStatus;
	}	
	
	public static RequestStatus saveRelationshipDetails(RelationshipDetailsForm form) {
		// Only runs the DAO's existence check for the form and returns its status; nothing is
		// stored by this call.
		return new RelationshipDetailsDao().isRelationshipDetailsExists( form );
	}
	
	public static List<RelationshipDetailsForm> getRelationshipDetails( int rmId ) {
		
		RelationshipDetailsDao relationshipDetailsDao = new RelationshipDetailsDao();
		return relationshipDetailsDao.getRelationshipDetailsByRmId( rmId, null, false );
	}
	
	public static RequestStatus deleteRelationshipDetails( int id ) {
		RequestStatus status = null;
		RelationshipDetailsDao relationshipDetailsDao = new RelationshipDetailsDao();
		// Collected before anything is deleted, while this entry still exists, so its assets can
		// be rescored afterwards.
		Map bgmAssetMap = DataValueScoreService.getBGMAssetsByRelationshipDetails( Arrays.asList( id ) );
		// The -1 fills the master id slot, mirroring removeRelationshipDetails, which passes -1
		// for the detail id and the master id second.
		status = relationshipDetailsDao.deleteRelationshipIds( id, -1, null, false );
		if(status.isRequestSuccess()) {
			// The returned status is this delete's, while the rescoring and audit removal below
			// run whichever way it ends.
			status = relationshipDetailsDao.deleteRelationshipDetails( id );
			DataValueScoreService.computeAndUpdateDataValueScoresByObjectType( bgmAssetMap, null, false );
			AuditHistoryDao.deleteAuditHistory( id + "", Integer.parseInt( AMMObjectTypes.RELATIONSHIP_DETAILS_ID ) );	
		}
		return status;
	}
	
	
	/**
	 * Every detail under one master is removed inside the caller's connection. Each step runs only
	 * if the one before succeeded, and the final status is the audit deletion's.
	 */
	public static RequestStatus removeRelationshipDetails( int rmId, Connection connection, boolean useAuditHistory ) {
		
		RequestStatus status = null;		
		RelationshipDetailsDao relationshipDetailsDao = new RelationshipDetailsDao();
		
		status = new RequestStatus();
		
		List<RelationshipDetailsForm> fromList = relationshipDetailsDao.getRelationshipDetailsByRmId( rmId, connection, true );
		// A master with no details counts as success without touching the database further.
		if( !fromList.isEmpty() ) {
			List<Integer> detailsIdList = fromList.stream().map( RelationshipDetailsForm::getId ).distinct().collect( Collectors.toList() );
			Map bgmAssetMap = DataValueScoreService.getBGMAssetsByRelationshipDetails( detailsIdList );
			
			status = relationshipDetailsDao.deleteRelationshipIds( -1, rmId, connection, true );
			if( status.isRequestSuccess() ) {
				status = relationshipDetailsDao.deleteRelationshipDetailsByRmId( rmId, connection, true );
				if( status.isRequestSuccess() ) {
					DataValueScoreService.computeAndUpdateDataValueScoresByObjectType( bgmAssetMap, connection, true );
					
					// The ids go as the list's text form, so ids 3 and 7 become "[3, 7]".
					status = AuditHistoryDao.deleteAuditHistoryWithConnection( detailsIdList.toString(), Integer.parseInt(AMMObjectTypes.RELATIONSHIP_DETAILS_ID), connection, true );
				}
			}
		}else
			status.setRequestSuccess( true );
		
		return status;
	}
	
	public static RequestStatus purgeRelationshipDetails( int rmDetId ) {
		// Returns the DAO's validation status for the entry; no rows are removed here.
		return new RelationshipDetailsDao().validateRelationshipDetailsObject( rmDetId );
	}
	
	public static Relationship findRelationship( int srcObjId, int tgtObjId, String title, RelationshipType relType) {
		return new RelationshipDetailsDao().getRelationship( srcObjId, tgtObjId, title, relType );
	}
	
	public static Relationship findRelationshipByKey( int srcObjId, int tgtObjId, String title) {
		return new RelationshipDetailsDao().getRelationshipByTypeIdsAndTitle( srcObjId, tgtObjId, title );
	}
	
	public static List<Relationship> listRelationships(int srcTypeId, int tgtTypeId) {
		return new RelationshipDetailsDao().getRelationshipsBySrcTgtObjTypeId( srcTypeId, tgtTypeId );
	}
	
	public static List<Relationship> listRelationshipsByName(int srcTypeId, String title) {
		return new RelationshipDetailsDao().getRelationshipsBySrcObjTypeIdAndTitle( srcTypeId, title );
	}
	
	public static List<Relationship> listRelationshipsByNameAndType(int srcTypeId, String title, RelationshipType relType) {
		return new RelationshipDetailsDao().getRelationshipsBySrcObjTypeIdTitleAndType( srcTypeId, title, relType );
	}
	
	public static List<Relationship> listRelationshipsForObject(int objTypeId) {
		return new RelationshipDetailsDao().getRelationshipsBySourceObjectTypeId( objTypeId );
	}
	
	public static List<Relationship> listRelationshipsByTypeAndName(RelationshipType relType, String title) {
		return new RelationshipDetailsDao().getRelationshipsByTypeAndTitle( relType, title);
	}

	public static List<Relationship> listRelationshipsByType(RelationshipType relType) {
		return new RelationshipDetailsDao().getAllRelationshipsByType( relType);
	}
	
	public static List<Relationship> listAllRelationships() {
		return new RelationshipDetailsDao().getAllRelationshipDetails();
	}
	
	/**
	 * The whole list is inserted in one DAO batch and, on success, one audit entry per form is
	 * saved in a single list call. A failure while building or saving those entries is logged, and
	 * the batch status is still returned.
	 */
	public final RequestStatus addAllRelationshipDetails( List<RelationshipDetailsForm> relationshipDetailsFormList, boolean useAuditHistory ) {
		RequestStatus requestStatus = null;
		RelationshipDetailsDao relationshipDetailsDao = new RelationshipDetailsDao();
		requestStatus = relationshipDetailsDao.addRelationshipDetailsBatch( relationshipDetailsFormList );

		try {
			if( requestStatus.isRequestSuccess() ) {
				List<HistoryForm> historyList = new ArrayList<>( relationshipDetailsFormList.size() );
				for( RelationshipDetailsForm form : relationshipDetailsFormList ) {
					HistoryForm history = new HistoryForm();
					history.setHistoryTypeId( DatabaseUtil.a );
					history.setHistoryDescription( form.toString().replaceAll( "null", "" ) );
					history.setObjectId( form.getId() );
					history.setObjectTypeId( Integer.parseInt(AMMObjectTypes.RELATIONSHIP_DETAILS_ID) );
					// With useAuditHistory, the user and time come from the form's own audit data,
					// and a missing created date gives a null timestamp. Otherwise the current
					// user is recorded and no timestamp is set here.
					if( useAuditHistory ) {
						history.setUserId( form.getAuditHistory().getCreatedBy() );
						history.setHistoryTimestamp( form.getAuditHistory().getCreatedDate(true) == null ? null : new java.sql.Timestamp( form.getAuditHistory().getCreatedDate(true).getTime() ) );
					}else
						history.setUserId( userDetails.getUserId() );
					historyList.add( history );
				}
				AuditHistoryDao.addAuditHistoryList( historyList, null, false, useAuditHistory );
			}
		}catch(Exception e) {
			logger.error("Exception in addRelationshipDetails", e);
		}
		
		return requestStatus;
	}
}
