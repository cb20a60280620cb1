/*
 * Manages relationship masters, each kept alongside a system-defined reverse whose source and
 * target object types are swapped. Adding a user master inserts and audits it, inserts and audits
 * its reverse, then creates a default detail entry through RelationshipDetailsFacade. Updating
 * writes the master and its reverse together and can first drop the master's links. Rescoring of
 * the affected assets is deferred until the pooled connection is released. Deletes collect the
 * affected assets from DataValueScoreService before removing anything, and rescore and clear audit
 * history only after success.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.cs.cmm.util.dao.HistoryForm;
import com.quarazo.businessglossary.form.RelationshipDetailsForm;
import com.quarazo.businessglossary.form.RelationshipMasterForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.datavaluescore.DataValueScoreService;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RelationshipMasterFacade  {

	private static final Logger logger = LogManager.getLogger(RelationshipMasterFacade.class.getName());

	/**
	 * Add and update attribute their audit entries to this user unless the form's own audit data
	 * is used; the no-argument constructor leaves it null.
	 */
	public UserDetails userDetails = null;
	
	public RelationshipMasterFacade() {
	}

	public RelationshipMasterFacade( UserDetails userDetails ) {
		this.userDetails = userDetails;
	}
	
	public static List<KeyValue> getObjectTypes() {
		List<KeyValue> actionList = null;
		try {
			RelationshipMasterDao relationshipMasterDao = new RelationshipMasterDao();
			actionList = relationshipMasterDao.getObjectTypes();
		} catch (Exception ex) {
			// Only the exception message is logged and null is returned, so callers must handle a
			// null list.
			logger.error("Exception Occured in method getObjectTypes : {}", ex.getMessage());
		}
		return actionList;
	}
	
	public static List<RelationshipMasterForm> getRelationshipMasters( String objTypeName ) {
		
		RelationshipMasterDao relationshipMasterDao = new RelationshipMasterDao();
		
		return relationshipMasterDao.getRelationshipMasters( objTypeName, true );
	}
	
	public final RequestStatus addRelationshipMaster( RelationshipMasterForm form, boolean useAuditHistory ) {
		
		// Marks the master as user-defined, whereas its reverse and its default detail entry are
		// marked "S".
		form.setDefinedBy( "U" );
		
		RequestStatus requestStatus = null;
		RelationshipMasterDao relationshipMasterDao = new RelationshipMasterDao();
		requestStatus = relationshipMasterDao.addRelationshipMaster( form );
		if( requestStatus.isRequestSuccess() ) {
			HistoryForm history = new HistoryForm();
			history.setHistoryTypeId( DatabaseUtil.a );
			history.setHistoryDescription( form.toString().replaceAll( "null", "" ) );
			// The DAO's user object is taken as the new master's id; a value that is not an
			// Integer throws ClassCastException.
			history.setObjectId( (int)requestStatus.getUserObject() );
			history.setObjectTypeId( Integer.parseInt(AMMObjectTypes.RELATIONSHIP_MASTER_ID) );
			if( useAuditHistory ) {
				history.setUserId( form.getAuditHistory().getCreatedBy() );
				history.setHistoryTimestamp( form.getAuditHistory().getCreatedDate(true) == null ? null : new java.sql.Timestamp( form.getAuditHistory().getCreatedDate(true).getTime() ) );
			}else
				history.setUserId( userDetails.getUserId() );
			
			AuditHistoryDao.addAuditHistoryList( Arrays.asList( history ), null, false, useAuditHistory );
			
			// Its status is not checked. The returned status reflects only the forward master, and
			// the default detail entry is created whichever way this insert ends.
			addReverseRelationshipMaster( form, useAuditHistory );
			
			// every new master gets a system-defined default details entry
			RelationshipDetailsFacade relationshipDetailsFacade = new RelationshipDetailsFacade( userDetails );
			RelationshipDetailsForm relationshipDetailsForm =  new RelationshipDetailsForm();
			// Links the default entry through form.getId(), so the form must carry its id at this
			// point. The titles are single spaces, the description is empty and the link styling
			// is a fixed default.
			relationshipDetailsForm.setRmId( form.getId() );
			relationshipDetailsForm.setForwardTitle( " " );
			relationshipDetailsForm.setReverseTitle( " " );
			relationshipDetailsForm.setDescription( "" );
			relationshipDetailsForm.setDefinedBy( "S" );
			relationshipDetailsForm.setLinkColor( "#5C5D61" );
			relationshipDetailsForm.setLinkType( "M0 0 L1 0" );
			// addRelationshipDetails writes this entry's audit record as the same user, and its
			// status is not returned.
			relationshipDetailsFacade.addRelationshipDetails( relationshipDetailsForm );
		}
		
		return requestStatus;
	}
	
	/**
	 * Inserts the reverse built from the form and audits it under the reverse's new id. The
	 * description and the user and time still come from the forward form.
	 */
	private RequestStatus addReverseRelationshipMaster( RelationshipMasterForm form, boolean useAuditHistory ) {
		
		RelationshipMasterForm reverseRelationshipMasterForm = reverseRelationshipMaster( form );
		RequestStatus requestStatus = null;
		RelationshipMasterDao relationshipMasterDao = new RelationshipMasterDao();
		requestStatus = relationshipMasterDao.addRelationshipMaster( reverseRelationshipMasterForm );
		if( requestStatus.isRequestSuccess() ) {
			HistoryForm history = new HistoryForm();
			history.setHistoryTypeId( DatabaseUtil.a );
			history.setHistoryDescription( form.toString().replaceAll( "null", "" ) );
			history.setObjectId( (int)requestStatus.getUserObject() );
			history.setObjectTypeId( Integer.parseInt(AMMObjectTypes.RELATIONSHIP_MASTER_ID) );
			if( useAuditHistory ) {
				history.setUserId( form.getAuditHistory().getCreatedBy() );
				history.setHistoryTimestamp( form.getAuditHistory().getCreatedDate(true) == null ? null : new java.sql.Timestamp( form.getAuditHistory().getCreatedDate(true).getTime() ) );
			}else
				history.setUserId( userDetails.getUserId() );
			
			AuditHistoryDao.addAuditHistoryList( Arrays.asList( history ), null, false, useAuditHistory );
		}
		return requestStatus;
	}
	
	
	/**
	 * refreshScores is matched against "true" ignoring case, so null or any other text skips
	 * dropping links and rescoring.
	 */
	public final RequestStatus updateRelationshipMaster( RelationshipMasterForm form, String refreshScores ) {
		RequestStatus status = null;
		Map bgmAssetMap = new HashMap<>();
		Connection connection = null;
		try {
			// The pooled connection serves only the detail lookup and the link deletion; the
			// reverse lookup and the master update run without it.
			connection = ADSConnectionPool.getConnection();
			RelationshipMasterForm newForm = reverseRelationshipMaster( form );
			// The existing reverse's id is copied onto the rebuilt reverse so the update targets
			// that row. With no reverse found, the new form's id stays at its default.
			RelationshipMasterForm oldForm = new RelationshipMasterDao().getReverseRelationshipMaster( form.getId(), null, false );
			if( oldForm != null )
				newForm.setId( oldForm.getId() );
			RelationshipMasterDao relationshipMasterDao = new RelationshipMasterDao();
			List<RelationshipMasterForm> relationshipDetailsFormList = new ArrayList<>();
			relationshipDetailsFormList.add( form );
			relationshipDetailsFormList.add( newForm );
			if( "true".equalsIgnoreCase( refreshScores ) ) {
				RelationshipDetailsDao relationshipDetailsDao = new RelationshipDetailsDao();
				List<RelationshipDetailsForm> relationshipDetailsFormList1 = relationshipDetailsDao.getRelationshipDetailsByRmId( form.getId(), connection, true );
				// The assets are collected before the links are deleted, while those links still
				// exist.
				List<Integer> relDetailIds = relationshipDetailsFormList1.stream().map( RelationshipDetailsForm::getId ).distinct().collect( Collectors.toList() );
				bgmAssetMap = DataValueScoreService.getBGMAssetsByRelationshipDetails( relDetailIds );
				// Deletes every link row under this master, passing -1 for the detail id.
				relationshipDetailsDao.deleteRelationshipIds( -1, form.getId(), connection, true );
			}
			// The master and its rebuilt reverse are written in one call, and on success each gets
			// its own audit entry.
			status = relationshipMasterDao.updateRelationshipMasters( relationshipDetailsFormList );
			if( status.isRequestSuccess() ) {
				for( RelationshipMasterForm oldMaster : relationshipDetailsFormList ) {
					AuditHistoryDao.addAuditHistory( DatabaseUtil.b, oldMaster.toString().replaceAll( "null", "" ), 
							oldMaster.getId(), 
							Integer.parseInt(AMMObjectTypes.RELATIONSHIP_MASTER_ID), userDetails.getUserId() );
				}
			}
		}catch (Exception e) {
			logger.error("Exception Occured in method updateRelationshipMasters", e);
		}finally{
			// Rescoring runs in the background on a connection of its own, as this one is
			// released first. Rescoring runs only when the update succeeded; without a score
			// refresh, bgmAssetMap stays empty.
			ADSConnectionPool.release( connection );
			if( status != null && status.isRequestSuccess() ) {
				DataValueScoreService.computeAndUpdateDataValueScoresByObjectType( bgmAssetMap, null, false );
			}
		}
	
		// Null when an exception occurred before the update call returned.
		return status;
	}
	
	// builds the system-defined reverse of a master, with source and target object types swapped
	private static RelationshipMasterForm reverseRelationshipMaster(final RelationshipMasterForm oldForm) {
		// Only the description is carried over besides the swapped types, so "from type 5 to type
		// 9" becomes "from 9 to 5". The id, titles and other fields keep their defaults.
		RelationshipMasterForm newForm = new RelationshipMasterForm();
		newForm.setDescription( oldForm.getDescription() );
		newForm.setFromObjectTypeId( oldForm.getToObjectTypeId()  );
		newForm.setToObjectTypeId( oldForm.getFromObjectTypeId() );
		newForm.setDefinedBy( "S" );
		return newForm;
	}

	/**
	 * Returns the DAO's existence check for the form; nothing is deleted here.
	 */
	public static RequestStatus removeRelationshipMaster( RelationshipMasterForm form ) {
		RelationshipMasterDao relationshipMasterDao = new RelationshipMasterDao();
		return relationshipMasterDao.isRelationshipMasterExists( form );
	}
	
	public static RequestStatus purgeRelationshipMaster( RelationshipMasterForm form ) {
		RelationshipMasterDao relationshipMasterDao = new RelationshipMasterDao();
		return relationshipMasterDao.isRelationshipMasterExistsBy( form );
	}
	
	/**
	 * The purgeable flag is passed through unchanged, null included.
	 */
	public static RequestStatus findRelationshipMasters( String sourceType, String targetType, Boolean purgeable ) {
		RelationshipMasterDao relationshipMasterDao = new RelationshipMasterDao();
		return relationshipMasterDao.isRelationshipMasterExistsBySourceAndTarget(sourceType, targetType, purgeable );
	}
	
	public static RelationshipMasterForm getRelationshipMaster( int id ) {
		RelationshipMasterDao relationshipMasterDao = new RelationshipMasterDao();
		return relationshipMasterDao.getRelationshipMaster( id );
	}
	
	public static RelationshipMasterForm getRelationshipMasterWithDetails( int id ) {
		RelationshipMasterDao relationshipMasterDao = new RelationshipMasterDao();
		RelationshipMasterForm form = relationshipMasterDao.getRelationshipMaster( id );
		// A missing master yields null without any detail lookup.
		if( form != null ) {
			RelationshipDetailsFacade relationshipFacade = new RelationshipDetailsFacade( relationshipMasterDao.userDetails );
			List<RelationshipDetailsForm> detailList = relationshipFacade.getRelationshipDetails( id );
			form.setRelationshipDetails( detailList );
		}
		return form;
	}
	
	public static List<RelationshipMasterForm> listRelationshipMastersWithDetails( int id  ) {
		RelationshipMasterDao relationshipMasterDao = new RelationshipMasterDao();
		KeyValueManager keyValueManager = new KeyValueManager( relationshipMasterDao.userDetails );
		List<RelationshipMasterForm> formList = relationshipMasterDao.getRelationshipMasterByObjectTypeId( id );
		if( !formList.isEmpty() ) {
			for( RelationshipMasterForm form : formList ) {
				RelationshipDetailsFacade relationshipFacade = new RelationshipDetailsFacade( relationshipMasterDao.userDetails );
				List<RelationshipDetailsForm> detailList = relationshipFacade.getRelationshipDetails( form.getId() );
				form.setRelationshipDetails( detailList );
				
				// The query object names this master by its object type id and its own id, with
				// both parent fields set to -1.
				KeyValue configKeyValue = new KeyValue();
				configKeyValue.setParentObjectTypeId( "-1" );
				configKeyValue.setParentObjectId( "-1" );
				configKeyValue.setObjectTypeId( AMMObjectTypes.RELATIONSHIP_MASTER_ID );
				configKeyValue.setObjectId( form.getId() + "" );
				
				form.setKeyValues( keyValueManager.getKeyValueConfigByObjectType( configKeyValue ) );
			}
		}
		return formList;
	}

	public static RequestStatus deleteRelationshipMasterById( int id ) {
		RequestStatus status = null;
		RelationshipMasterDao relationshipMasterDao = new RelationshipMasterDao();
		RelationshipDetailsDao relationshipDetailsDao = new RelationshipDetailsDao();
		List<RelationshipDetailsForm> fromList = relationshipDetailsDao.getRelationshipDetailsByRmId( id, null, false );
		List<Integer> detailsIdList = fromList.stream().map( RelationshipDetailsForm::getId ).distinct().collect( Collectors.toList() );
		// The assets are collected from the master's detail ids before the master is deleted.
		Map bgmAssetMap = DataValueScoreService.getBGMAssetsByRelationshipDetails( detailsIdList );
		
		status = relationshipMasterDao.deleteRelationShip( id );
		if( status.isRequestSuccess() ) {
			// Rescoring and audit removal run only after the delete succeeded; the returned status
			// is the delete's.
			DataValueScoreService.computeAndUpdateDataValueScoresByObjectType( bgmAssetMap, null, false );
			AuditHistoryDao.deleteAuditHistory( id + "", Integer.parseInt(AMMObjectTypes.RELATIONSHIP_MASTER_ID) );
		}
		return status;
	}
	
	public static RequestStatus removeRelationshipMasterWithConnection( int rmId, Connection connection ) {
		RequestStatus status = null;
		RelationshipMasterDao relationshipMasterDao = new RelationshipMasterDao();
		// Deletes within the caller's connection. The audit history is cleared in that same
		// connection only on success, and its status is returned.
		status = relationshipMasterDao.deleteRelationShipInConnection( rmId, connection );
		if(status.isRequestSuccess()) {
			status = AuditHistoryDao.deleteAuditHistoryWithConnection( rmId + "", Integer.parseInt(AMMObjectTypes.RELATIONSHIP_MASTER_ID), connection, true );
		}
		return status;
	}	
	
	public static RequestStatus getRelationshipMasterByName( String relName ) {
		// Returns the DAO's validation of the name, not a master form.
		return new RelationshipMasterDao().validateRelationshipObjectTypes( relName );
	}
}
