/*
 * Computes per-asset maturity flags as JSON objects and writes them back in batches, and reads the
 * certification master configuration per object type. computeAndUpdateCertificationLevels drives
 * the main path: computeCertificationLevels builds direct flags (MODEL, CATALOG, GOVERN, SHOP,
 * SCORE, CURATE), fills child flags through the Datasets and Data Products nodes, then adds
 * OBSERVE flags from lineage; updateAssetCertificationLevel then stores them, and the BGM assets
 * associated with the Datasets and Data Products ids get their child flags recomputed and stored.
 * A connection is passed down with an externalConnection flag, and a method releases only a
 * connection it borrowed from the pool itself. Asset ids go to the database as comma-joined
 * chunks; errors are logged, not thrown, so callers get whatever was built before a failure.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.google.common.collect.Lists;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.raldaro.asset.certification.AssetMaturityCertificationConfiguration;
import com.raldaro.datavaluescore.DataValueScoreService;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import oracle.jdbc.OracleTypes;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;
import org.springframework.stereotype.Repository;

/**
 * Holds no per-call state; the only fields are the static database-type flag and the chunk size
 * derived from it.
 */
@Repository
public class AssetMaturityLevelRepository
{
	private static final Logger logger = LogManager.getLogger(AssetMaturityLevelRepository.class);
	/**
	 * Read once when the class loads, it chooses every batch query path below: on Oracle the query
	 * key is run as a call that returns its rows through a cursor out parameter, elsewhere the
	 * same key is run as a plain query.
	 */
	private static final boolean oracleDb = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE;
	/**
	 * Number of ids joined into one comma-separated parameter per query; for example 1,234 ids on
	 * Oracle go out as chunks of 500, 500 and 234.
	 */
	private final int partitionSize = oracleDb ? 500 : 1000;

	public AssetMaturityLevelRepository()
	{
		//Default Constructor
	}

	/**
	 * Input maps object type id to asset ids. The direct levels of every certifiable type are
	 * computed and stored first; then, when the input holds Datasets or Data Products ids, their
	 * associated BGM assets are reloaded, their child flags rebuilt and stored again.
	 */
	public final void computeAndUpdateCertificationLevels(Map<Integer, List<Integer>> certificationAssets, Connection connection, boolean externalConnection)
	{
		try
		{
			// A passed connection is used only when the caller marks it external and it is still
			// open; otherwise one is borrowed, and clearing the flag makes the outer finally
			// return it to the pool.
			if(!externalConnection || connection == null || connection.isClosed())
			{
				connection = ADSConnectionPool.getConnection();
				externalConnection = false;
			}

			Instant computeStartTime = Instant.now();

			// Passing true to the callees keeps them from releasing the connection this method
			// owns or was lent.
			Map<Integer, Map<Integer, JSONObject>> certificationLevels = computeCertificationLevels(certificationAssets, connection, true);
			updateAssetCertificationLevel(certificationLevels, connection, true);

			// The parent step starts on the same connection and marks it external, so the inner
			// finally leaves it open; only if it has closed by now is a separate one borrowed and
			// released there.
			Connection parentConnection = connection;
			boolean externalParentConnection = true;
			Map<Integer, List<Integer>> certificationLevelsForParents = new HashMap<>();

			try
			{
				// Only the Datasets and Data Products entries of the input drive the parent step;
				// lists of other types are not used here, and an empty or missing list adds
				// nothing.
				List<Integer> datasetAssets = certificationAssets.get(getDatasetsNodeId());
				if(Objects.nonNull(datasetAssets) && !datasetAssets.isEmpty())
				{
					certificationLevelsForParents.put(getDatasetsNodeId(), datasetAssets);
				}

				List<Integer> dataproductAssets = certificationAssets.get(getDataProductsNodeId());
				if(Objects.nonNull(dataproductAssets) && !dataproductAssets.isEmpty())
				{
					certificationLevelsForParents.put(getDataProductsNodeId(), dataproductAssets);
				}

				if(!certificationLevelsForParents.isEmpty())
				{
					if(parentConnection == null || parentConnection.isClosed())
					{
						parentConnection = ADSConnectionPool.getConnection();
						externalParentConnection = false;
					}

					// The associated BGM assets are loaded with their stored MATURITY_LEVEL JSON,
					// so parent flags start from the saved values rather than from an empty
					// object.
					Map<Integer, Map<Integer, JSONObject>> parentAssets = getMaturityLevels(DataValueScoreService.getAssociatedBGMAssets(certificationLevelsForParents), parentConnection, true);

					for(Map.Entry<Integer, Map<Integer, JSONObject>> parentAsset : parentAssets.entrySet())
					{
						// Parents whose stored CATALOG is 1 are left out and keep their child
						// flags. Example: {5:{CATALOG:1}, 7:{CATALOG:0}, 9:{}} gives the set {7,
						// 9}.
						Set<Integer> filteredAssets = parentAsset.getValue().entrySet().parallelStream()
								.filter(val -> !(val.getValue().has("CATALOG") && val.getValue().getInt("CATALOG") == 1))
								.map(Map.Entry::getKey)
								.collect(Collectors.toCollection(HashSet::new));

						// The four child flags are reset to 0 because
						// computeMaturityLevelsForIndirectImpact only writes a flag that is still
						// 0; without the reset a 1 saved earlier would survive even if the
						// association is gone.
						filteredAssets.parallelStream().forEach(id -> parentAsset.getValue().get(id).put("CATALOG_CHILD", 0).put("SCORE_CHILD", 0).put("MODEL_CHILD", 0).put("GOVERN_CHILD", 0));

						// Datasets run first and Data Products second, against the same set. Ids
						// that reach MODEL_CHILD, CATALOG_CHILD, SCORE_CHILD and GOVERN_CHILD all
						// equal to 1 are removed from the set in the first pass, so the second pass
						// only queries what is still incomplete.
						computeMaturityLevelsForIndirectImpact(filteredAssets, parentAsset.getValue(), parentAsset.getKey(), getDatasetsNodeId(), parentConnection, true);
						computeMaturityLevelsForIndirectImpact(filteredAssets, parentAsset.getValue(), parentAsset.getKey(), getDataProductsNodeId(), parentConnection, true);
					}

					// Every loaded parent is written back, including the ones skipped by the
					// filter, which are stored with their JSON unchanged.
					updateAssetCertificationLevel(parentAssets, parentConnection, true);
				}
			}
			catch(Exception e)
			{
				// A failure in the parent step is only logged; the direct levels stored by the
				// earlier update stay, and the outer connection is still handled by the outer
				// finally.
				logger.error("Exception Occured in computeMaturityLevelsForParent", e);
			}
			finally
			{
				if(!externalParentConnection)
				{
					ADSConnectionPool.release(parentConnection);
				}
			}

			// Logs the whole input map, so a large input makes a long log line.
			logger.info("Computing Maturity Level for {} completed in {} ms", certificationAssets, Duration.between(computeStartTime, Instant.now()).toMillis());
		}
		catch(SQLException e)
		{
			// Only SQLException is caught at this level; the computing callees catch and log their
			// own failures.
			logger.error("Exception Occured in computeAndUpdateCertificationLevel", e);
		}
		finally
		{
			if(!externalConnection)
			{
				ADSConnectionPool.release(connection);
			}
		}
	}

	/**
	 * Returns object type to (asset id to flags JSON). Only types that are BGM objects and have an
	 * entry in MaturityConfigRegistry.certificationConfigs are computed; other types are absent
	 * from the result. After an exception the map holds the types finished before it.
	 */
	private Map<Integer, Map<Integer, JSONObject>> computeCertificationLevels(Map<Integer, List<Integer>> certificationAssets, Connection connection, boolean externalConnection)
	{
		PreparedStatement statement = null;
		PreparedStatement customMetadataStatement = null;
		CallableStatement callableStatement = null;
		ResultSet resultSet = null;

		Map<Integer, Map<Integer, JSONObject>> associationsByType = new HashMap<>();

		try
		{
			// Here an open connection is reused whatever the flag says; only a missing or closed
			// one is replaced by a borrowed one that the finally releases.
			if(connection == null || connection.isClosed())
			{
				connection = ADSConnectionPool.getConnection();
				externalConnection = false;
			}

			for(Map.Entry<Integer, List<Integer>> obj : certificationAssets.entrySet())
			{
				int objectType = obj.getKey();

				// Collects ids whose direct flags are incomplete but that have Dataset or Data
				// Product associations; this set is handed to both indirect-impact passes, which
				// shrink it as assets become complete.
				Set<Integer> assetsToRecompute = new HashSet<>();

				if(ApplicationUtil.isBGMObject(objectType) && MaturityConfigRegistry.certificationConfigs.containsKey(objectType))
				{
					// A type found in the BGM_CUSTOM_NODES master uses the shared _BGM_CUSTOM
					// query, which also needs the type id as a second parameter; any other type
					// uses a key suffixed with its name from AMM_OBJECT_TYPES, for example a type
					// named X gives the key ending in _X.
					String customId = MastersBag.getName(MastersBag.MasterTypes.BGM_CUSTOM_NODES, String.valueOf(objectType));
					String customName = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, String.valueOf(objectType));

					String qKey = Objects.isNull(customId) ? String.join("", "com.raldaro.asset.maturitycertification.bgm.retrievepublishanddvs", "_", customName) : "com.raldaro.asset.maturitycertification.bgm.retrievepublishanddvs_BGM_CUSTOM";

					Map<Integer, JSONObject> maturityLevels = new HashMap<>();
					// The previous type's metadata statement is released before preparing this
					// one, which is then reused for every chunk of the current type.
					ADSConnectionPool.release(customMetadataStatement);
					customMetadataStatement = SqlQueryLoader.prepareStatement(connection, qKey);

					for(List<Integer> assetIds : Lists.partition(obj.getValue(), partitionSize))
					{
						// Both branches load the same query key with the same two parameters; a
						// fresh statement is prepared for every chunk after the previous one is
						// released.
						if(oracleDb)
						{
							ADSConnectionPool.release(callableStatement);
							callableStatement = SqlQueryLoader.prepareCall(connection, "com.raldaro.asset.maturitycertification.getassoicatedobjectscountforcertificationlevels");
							callableStatement.setString(1, StringUtils.join(assetIds, ","));
							callableStatement.setString(2, String.valueOf(objectType));
							// OracleTypes.CURSOR registers the out parameter as a driver-specific
							// cursor; the rows are then read from getObject(3) rather than from an
							// executeQuery result.
							callableStatement.registerOutParameter(3, OracleTypes.CURSOR); // Oracle cursor
							callableStatement.execute();
							resultSet = (ResultSet) callableStatement.getObject(3);
						}
						else
						{
							ADSConnectionPool.release(statement);
							statement = SqlQueryLoader.prepareStatement(connection, "com.raldaro.asset.maturitycertification.getassoicatedobjectscountforcertificationlevels");
							statement.setString(1, StringUtils.join(assetIds, ","));
							statement.setString(2, String.valueOf(objectType));
							resultSet = statement.executeQuery();
						}

						while(resultSet.next())
						{
							JSONObject levels = new JSONObject();

							// Each flag is 1 when its count is above zero; CATALOG needs any one
							// of three counts, for example ENVIRONMENT 0, TABLE 3, COLUMN 0 gives
							// CATALOG 1.
							levels.put("MODEL", resultSet.getInt("DM_ENVIRONMENT_ASSOCIATIONS") > 0 ? 1 : 0);
							levels.put("CATALOG", resultSet.getInt("ENVIRONMENT_ASSOCIATIONS") > 0 || resultSet.getInt("TABLE_ASSOCIATIONS") > 0 || resultSet.getInt("COLUMN_ASSOCIATIONS") > 0 ? 1 : 0);
							levels.put("GOVERN", resultSet.getInt("POLICY_RULE_ASSOCIATIONS") > 0 ? 1 : 0);

							// The raw Dataset and Data Product count is kept on the object only so
							// the second query below can test it; it is removed again before the
							// levels are stored.
							levels.put("DS_DP_ASSOCIATIONS", resultSet.getInt("DS_DP_ASSOCIATIONS"));

							maturityLevels.put(resultSet.getInt("OBJECT_ID"), levels);

							// An asset is queued for the indirect passes when any of MODEL,
							// CATALOG or GOVERN is 0 and it has at least one such association;
							// MODEL 1, CATALOG 0, GOVERN 1 with a count of 2 is queued, the same
							// with a count of 0 is not.
							if(levels.getInt("MODEL") == 0 || levels.getInt("CATALOG") == 0 || levels.getInt("GOVERN") == 0)
							{
								if(levels.getInt("DS_DP_ASSOCIATIONS") > 0)
								{
									assetsToRecompute.add(resultSet.getInt("OBJECT_ID"));
								}
							}
						}

						// The same metadata statement serves every chunk, so parameter 1 is
						// rebound each time; parameter 2 is bound only for the custom-object query
						// chosen above.
						customMetadataStatement.setString(1, StringUtils.join(assetIds, ","));

						if(ApplicationUtil.isBGMCustomObject(String.valueOf(objectType)))
						{
							customMetadataStatement.setInt(2, objectType);
						}
						resultSet = customMetadataStatement.executeQuery();

						while(resultSet.next())
						{
							// Reuses the flags built by the association query for the same id;
							// when that query returned no row for the id, a new object is used
							// instead.
							JSONObject levels = maturityLevels.getOrDefault(resultSet.getInt("ID"), new JSONObject());
							// PUBLISH must be exactly Y for SHOP to be 1; any other value gives 0.
							levels.put("SHOP", resultSet.getString("PUBLISH").equals("Y") ? 1 : 0);

							// SCORE starts at 0 and becomes 1 only when the stored score JSON has
							// LEVEL_SCORE_VALUE above 0, for example 0.4 gives 1 and 0 gives 0;
							// CURATE is written only when LEVEL_CURATED_VALUE is present, so it
							// may be absent from the object.
							levels.put("SCORE", 0);
							String scoreJson = resultSet.getString("DATA_VALUE_SCORE");
							if(scoreJson != null && !scoreJson.isEmpty())
							{
								JSONObject scoreObj = new JSONObject(scoreJson);
								if(scoreObj.has("LEVEL_SCORE_VALUE"))
								{
									levels.put("SCORE", scoreObj.getFloat("LEVEL_SCORE_VALUE") > 0 ? 1 : 0);
								}
								if(scoreObj.has("LEVEL_CURATED_VALUE"))
								{
									levels.put("CURATE", scoreObj.getFloat("LEVEL_CURATED_VALUE") > 0 ? 1 : 0);
								}
							}

							// optInt returns 0 when the count key is missing, so an id without
							// association data is never queued here.
							if(levels.getInt("SCORE") == 0)
							{
								if(levels.optInt("DS_DP_ASSOCIATIONS") > 0)
								{
									assetsToRecompute.add(resultSet.getInt("ID"));
								}
							}
							// Drops the helper count so it is not stored as part of the maturity
							// JSON.
							levels.remove("DS_DP_ASSOCIATIONS");
						}
					}

					// Both indirect passes share and shrink assetsToRecompute before lineage runs,
					// because lineage reads CATALOG_CHILD, which those passes set.
					computeMaturityLevelsForIndirectImpact(assetsToRecompute, maturityLevels, objectType, getDatasetsNodeId(), connection, true);
					computeMaturityLevelsForIndirectImpact(assetsToRecompute, maturityLevels, objectType, getDataProductsNodeId(), connection, true);
					// Lineage receives this method's current flag, so when the connection here was
					// borrowed the lineage step borrows and releases its own connection.
					computeMaturityLevelsFromLineage(maturityLevels, objectType, connection, externalConnection);
					associationsByType.put(objectType, maturityLevels);
				}
			}
		}
		catch(Exception e)
		{
			logger.error("Exception Occured in computeCertificationLevels", e);
		}
		finally
		{
			// Releases only the statements and result set prepared last; earlier ones were
			// released as each new one was prepared.
			ADSConnectionPool.release(resultSet, statement);
			ADSConnectionPool.release(callableStatement);
			ADSConnectionPool.release(customMetadataStatement);

			if(!externalConnection)
			{
				ADSConnectionPool.release(connection);
			}
		}

		return associationsByType;
	}

	/**
	 * Marks OBSERVE and OBSERVE_CHILD on the given map in place. Only assets with CATALOG or
	 * CATALOG_CHILD equal to 1 are checked; those with direct lineage get OBSERVE 1, and the rest
	 * are checked through the Datasets node and then the Data Products node.
	 */
	private void computeMaturityLevelsFromLineage(Map<Integer, JSONObject> maturityLevelsFromCatalog, int objectType, Connection connection, boolean externalConnection)
	{
		CallableStatement statement = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;

		try
		{
			if(!externalConnection || connection == null || connection.isClosed())
			{
				connection = ADSConnectionPool.getConnection();
				externalConnection = false;
			}

			// Example: {1:{CATALOG:1}, 2:{CATALOG:0, CATALOG_CHILD:1}, 3:{CATALOG:0}} gives {1,
			// 2}. The set doubles as the list of assets still lacking lineage.
			Set<Integer> assetsToRemove = maturityLevelsFromCatalog.entrySet().parallelStream()
					.filter(val -> (val.getValue().has("CATALOG") && val.getValue().getInt("CATALOG") == 1) || (val.getValue().has("CATALOG_CHILD") && val.getValue().getInt("CATALOG_CHILD") == 1))
					.map(Map.Entry::getKey)
					.collect(Collectors.toCollection(HashSet::new));

			// Chunks are taken from a copy, so removing ids from the set below does not change the
			// chunks being iterated.
			List<Integer> assetsToCompute = new ArrayList<>(assetsToRemove);

			for(List<Integer> assets : Lists.partition(assetsToCompute, partitionSize))
			{
				// Parameters are the id list, the object type and the three SM type ids; on Oracle
				// the rows come from the cursor in out parameter 6.
				if(oracleDb)
				{
					statement = SqlQueryLoader.prepareCall(connection, "com.raldaro.asset.maturitycertification.checklineageassocaitons");
					statement.setString(1, StringUtils.join(assets, ","));
					statement.setString(2, String.valueOf(objectType));
					statement.setString(3, AMMObjectTypes.SM_ENVIRONMENT_ID);
					statement.setString(4, AMMObjectTypes.SM_TABLE_ID);
					statement.setString(5, AMMObjectTypes.SM_COLUMN_ID);
					statement.registerOutParameter(6, OracleTypes.CURSOR); // Oracle cursor
					statement.execute();
					resultSet = (ResultSet) statement.getObject(6);
				}
				else
				{
					preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.raldaro.asset.maturitycertification.checklineageassocaitons");
					preparedStatement.setString(1, StringUtils.join(assets, ","));
					preparedStatement.setString(2, String.valueOf(objectType));
					preparedStatement.setString(3, AMMObjectTypes.SM_ENVIRONMENT_ID);
					preparedStatement.setString(4, AMMObjectTypes.SM_TABLE_ID);
					preparedStatement.setString(5, AMMObjectTypes.SM_COLUMN_ID);
					resultSet = preparedStatement.executeQuery();
				}

				while(resultSet.next())
				{
					// Rows for ids already marked, or never queued, are ignored.
					if(assetsToRemove.contains(resultSet.getInt("OBJECT_ID")))
					{
						if(resultSet.getInt("LINEAGE_EXISTS") > 0)
						{
							JSONObject levels = maturityLevelsFromCatalog.get(resultSet.getInt("OBJECT_ID"));
							levels.put("OBSERVE", 1);
							// Removal leaves only assets without direct lineage for the child
							// passes below.
							assetsToRemove.remove(resultSet.getInt("OBJECT_ID"));
						}
					}
				}
			}

			// Datasets run first; ids marked there are removed from the shared set, so the Data
			// Products pass queries only what is still unobserved.
			computeMaturityLevelsFromLineageChildren(assetsToRemove, maturityLevelsFromCatalog, objectType, getDatasetsNodeId(), connection, externalConnection);
			computeMaturityLevelsFromLineageChildren(assetsToRemove, maturityLevelsFromCatalog, objectType, getDataProductsNodeId(), connection, externalConnection);
		}
		catch(Exception e)
		{
			logger.error("Exception Occured in computeMaturityLevelsFromLineage", e);
		}
		finally
		{
			ADSConnectionPool.release(resultSet, preparedStatement);
			ADSConnectionPool.release(statement);
			if(!externalConnection)
			{
				ADSConnectionPool.release(connection);
			}
		}
	}

	/**
	 * Sets OBSERVE_CHILD on assets with lineage through the bridge object of dependentType, and
	 * removes those ids from the caller's set so a following pass skips them.
	 */
	private void computeMaturityLevelsFromLineageChildren(Set<Integer> assetsToCompute, Map<Integer, JSONObject> maturityLevelsFromCatalog, int objectType, int dependentType, Connection connection, boolean externalConnection)
	{
		PreparedStatement preparedStatement = null;
		CallableStatement statement = null;
		ResultSet resultSet = null;

		try
		{
			if(!externalConnection || connection == null || connection.isClosed())
			{
				connection = ADSConnectionPool.getConnection();
				externalConnection = false;
			}

			// Chunks come from a copy for the same reason as in the direct lineage check: ids are
			// removed from the set while its chunks are processed.
			List<Integer> validAssetsToCompute = new ArrayList<>(assetsToCompute);

			for(List<Integer> assets : Lists.partition(validAssetsToCompute, partitionSize))
			{
				if(oracleDb)
				{
					statement = SqlQueryLoader.prepareCall(connection, "com.raldaro.asset.maturitycertification.checklineageassocaitonsthrubridgeobject");
					statement.setString(1, StringUtils.join(assets, ","));
					statement.setString(2, String.valueOf(objectType));
					// dependentType selects the bridge node, Datasets or Data Products as passed
					// by the caller.
					statement.setString(3, String.valueOf(dependentType));
					statement.setString(4, AMMObjectTypes.SM_ENVIRONMENT_ID);
					statement.setString(5, AMMObjectTypes.SM_TABLE_ID);
					statement.setString(6, AMMObjectTypes.SM_COLUMN_ID);
					statement.registerOutParameter(7, OracleTypes.CURSOR); // Oracle cursor
					statement.execute();
					resultSet = (ResultSet) statement.getObject(7);
				}
				else
				{
					preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.raldaro.asset.maturitycertification.checklineageassocaitonsthrubridgeobject");
					preparedStatement.setString(1, StringUtils.join(assets, ","));
					preparedStatement.setString(2, String.valueOf(objectType));
					preparedStatement.setString(3, String.valueOf(dependentType));
					preparedStatement.setString(4, AMMObjectTypes.SM_ENVIRONMENT_ID);
					preparedStatement.setString(5, AMMObjectTypes.SM_TABLE_ID);
					preparedStatement.setString(6, AMMObjectTypes.SM_COLUMN_ID);
					resultSet = preparedStatement.executeQuery();
				}

				while(resultSet.next())
				{
					if(assetsToCompute.contains(resultSet.getInt("OBJECT_ID")))
					{
						if(resultSet.getInt("LINEAGE_EXISTS") > 0)
						{
							JSONObject levels = maturityLevelsFromCatalog.get(resultSet.getInt("OBJECT_ID"));
							levels.put("OBSERVE_CHILD", 1);
							assetsToCompute.remove(resultSet.getInt("OBJECT_ID"));
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			logger.error("Exception Occured in computeMaturityLevelsFromLineageChildren", e);
		}
		finally
		{
			ADSConnectionPool.release(resultSet, preparedStatement);
			ADSConnectionPool.release(statement);
			if(!externalConnection)
			{
				ADSConnectionPool.release(connection);
			}
		}
	}

	/**
	 * For each queued id, reads child metadata counts, policy and rule counts, data model counts
	 * and the score JSON through dependentType and sets the four child flags. A flag is written
	 * only while optInt reads it as 0 (missing counts as 0), so a 1 from an earlier pass is never
	 * cleared. Returns the same map it was given, and removes completed ids from the caller's set.
	 */
	private Map<Integer, JSONObject> computeMaturityLevelsForIndirectImpact(Set<Integer> assetsToRecompute, Map<Integer, JSONObject> maturityLevelsFromCatalog, int objectType, int dependentType, Connection connection, boolean externalConnection)
	{
		PreparedStatement preparedStatement = null;
		CallableStatement statement = null;
		ResultSet resultSet = null;

		try
		{
			List<Integer> assets = new ArrayList<>(assetsToRecompute);
			// The list copy above lets ids be removed from the set during iteration; an open
			// passed connection is reused regardless of the flag.
			if(connection == null || connection.isClosed())
			{
				connection = ADSConnectionPool.getConnection();
				externalConnection = false;
			}

			// Parameters are the ids, the object type, dependentType, the three SM type ids and
			// the policy and rule type ids; on Oracle the rows come from the cursor in out
			// parameter 9.
			for(List<Integer> assetIds : Lists.partition(assets, partitionSize))
			{
				if(oracleDb)
				{
					statement = SqlQueryLoader.prepareCall(connection, "com.raldaro.asset.maturitycertification.getmetadataassoccountanddvsscoreforbgmobjects");
					statement.setString(1, StringUtils.join(assetIds, ","));
					statement.setString(2, String.valueOf(objectType));
					statement.setString(3, String.valueOf(dependentType));
					statement.setString(4, AMMObjectTypes.SM_ENVIRONMENT_ID);
					statement.setString(5, AMMObjectTypes.SM_TABLE_ID);
					statement.setString(6, AMMObjectTypes.SM_COLUMN_ID);
					statement.setString(7, AMMObjectTypes.BGM_POLICY_ID);
					statement.setString(8, AMMObjectTypes.BGM_RULE_ID);
					statement.registerOutParameter(9, OracleTypes.CURSOR); // Oracle cursor
					statement.execute();
					resultSet = (ResultSet) statement.getObject(9);
				}
				else
				{
					preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.raldaro.asset.maturitycertification.getmetadataassoccountanddvsscoreforbgmobjects");
					preparedStatement.setString(1, StringUtils.join(assetIds, ","));
					preparedStatement.setString(2, String.valueOf(objectType));
					preparedStatement.setString(3, String.valueOf(dependentType));
					preparedStatement.setString(4, AMMObjectTypes.SM_ENVIRONMENT_ID);
					preparedStatement.setString(5, AMMObjectTypes.SM_TABLE_ID);
					preparedStatement.setString(6, AMMObjectTypes.SM_COLUMN_ID);
					preparedStatement.setString(7, AMMObjectTypes.BGM_POLICY_ID);
					preparedStatement.setString(8, AMMObjectTypes.BGM_RULE_ID);
					resultSet = preparedStatement.executeQuery();
				}

				while(resultSet.next())
				{
					// Ids not in the set, including those removed by an earlier pass, are skipped.
					if(assetsToRecompute.contains(resultSet.getInt("OBJECT_ID")))
					{
						JSONObject levels = maturityLevelsFromCatalog.get(resultSet.getInt("OBJECT_ID"));

						if(levels.optInt("CATALOG_CHILD") == 0)
						{
							// Example over two passes: Datasets returns METADATA_COUNT 0, so
							// CATALOG_CHILD is 0; Data Products returns 2, so it becomes 1 and
							// keeps that value.
							levels.put("CATALOG_CHILD", resultSet.getInt("METADATA_COUNT") > 0 ? 1 : 0);
						}

						if(levels.optInt("GOVERN_CHILD") == 0)
						{
							levels.put("GOVERN_CHILD", resultSet.getInt("POLICY_RULE_ASSOCIATIONS") > 0 ? 1 : 0);
						}

						if(levels.optInt("MODEL_CHILD") == 0)
						{
							levels.put("MODEL_CHILD", resultSet.getInt("DM_ENVIRONMENT_ASSOCIATIONS") > 0 ? 1 : 0);
						}

						// SCORE_CHILD is only ever set to 1 here, never written as 0, so it stays
						// absent unless a caller has reset it beforehand.
						if(levels.optInt("SCORE_CHILD") == 0)
						{
							String scoreJson = resultSet.getString("DATA_VALUE_SCORE");
							if(scoreJson != null && !scoreJson.isEmpty())
							{
								JSONObject scoreObj = new JSONObject(scoreJson);
								if(scoreObj.has("LEVEL_SCORE_VALUE"))
								{
									if(scoreObj.getFloat("LEVEL_SCORE_VALUE") > 0)
									{
										levels.put("SCORE_CHILD", 1);
									}
								}
							}
						}

						// An asset is dropped from the next pass only once all four child flags
						// are 1.
						if(levels.optInt("MODEL_CHILD") == 1 && levels.optInt("CATALOG_CHILD") == 1 && levels.optInt("SCORE_CHILD") == 1 && levels.optInt("GOVERN_CHILD") == 1)
						{
							assetsToRecompute.remove(resultSet.getInt("OBJECT_ID"));
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			logger.error("Exception Occured in computeMaturityLevelsForIndirectImpact", e);
		}
		finally
		{
			ADSConnectionPool.release(resultSet, preparedStatement);
			ADSConnectionPool.release(statement);
			if(!externalConnection)
			{
				ADSConnectionPool.release(connection);
			}
		}
		return maturityLevelsFromCatalog;
	}

	/**
	 * Loads the stored MATURITY_LEVEL JSON for each asset, keyed by object type and then asset id.
	 * Types failing the BGM and certification-config check get no entry in the result, even though
	 * their statement is prepared.
	 */
	private Map<Integer, Map<Integer, JSONObject>> getMaturityLevels(Map<Integer, List<Integer>> assetMap, Connection connection, boolean externalConnection)
	{
		Map<Integer, Map<Integer, JSONObject>> maturityMap = new HashMap<>();
		Map<Integer, JSONObject> associationsMap = new HashMap<>();

		PreparedStatement statement = null;
		ResultSet resultSet = null;

		try
		{
			if(connection == null || connection.isClosed())
			{
				connection = ADSConnectionPool.getConnection();
				externalConnection = false;
			}

			for(Map.Entry<Integer, List<Integer>> asset : assetMap.entrySet())
			{
				int objectType = asset.getKey();

				String customId = MastersBag.getName(MastersBag.MasterTypes.BGM_CUSTOM_NODES, String.valueOf(objectType));
				String customName = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, String.valueOf(objectType));

				associationsMap = maturityMap.getOrDefault(objectType, new HashMap<>());

				// Same key rule as the compute step, but for the retrievecertificationlevel
				// queries; only the id list is bound as a parameter.
				String qKey = Objects.isNull(customId) ? String.join("", "com.raldaro.asset.maturitycertification.bgm.retrievecertificationlevel", "_", customName) : "com.raldaro.asset.maturitycertification.bgm.retrievecertificationlevel_BGM_CUSTOM";
				// Releases the previous type's statement and result set before preparing the one
				// for this type.
				ADSConnectionPool.release(resultSet, statement);
				statement = SqlQueryLoader.prepareStatement(connection, qKey);

				if(ApplicationUtil.isBGMObject(objectType) && MaturityConfigRegistry.certificationConfigs.containsKey(objectType))
				{
					for(List<Integer> assets : Lists.partition(asset.getValue(), partitionSize))
					{
						JSONObject levels;

						statement.setString(1, StringUtils.join(assets, ","));
						resultSet = statement.executeQuery();

						while(resultSet.next())
						{
							String maturityLevelJson = resultSet.getString("MATURITY_LEVEL");
							// A null or empty column gives an empty object, so every returned id
							// has a JSON object to update.
							levels = maturityLevelJson != null && !maturityLevelJson.isEmpty() ? new JSONObject(maturityLevelJson) : new JSONObject();
							associationsMap.put(resultSet.getInt("ID"), levels);
						}
					}
					maturityMap.put(objectType, associationsMap);
				}
			}
		}
		catch(Exception e)
		{
			logger.error("Exception Occured in getMaturityLevels", e);
		}
		finally
		{
			ADSConnectionPool.release(resultSet, statement);
			if(!externalConnection)
			{
				ADSConnectionPool.release(connection);
			}
		}
		return maturityMap;
	}

	/**
	 * Loads the stored levels of the given assets, sets SHOP to 1 when published and 0 otherwise,
	 * and writes them back while leaving the other flags as stored. It always borrows its own
	 * connection and returns it in the finally block.
	 */
	public final void updateMaturityLevelOnWorkflowStatusChange(List<Integer> assertIds, int objectType, boolean isPublished)
	{
		Connection connection = null;
		try
		{
			connection = ADSConnectionPool.getConnection();
			Map<Integer, List<Integer>> assetMap = new HashMap<>();
			assetMap.put(objectType, assertIds);

			Map<Integer, Map<Integer, JSONObject>> maturityMap = getMaturityLevels(assetMap, connection, true);

			// Each parallel task updates a different JSONObject, for example isPublished false
			// sets SHOP 0 on every loaded asset; ids without a stored row are not in the map and
			// are not written.
			maturityMap.get(objectType).values().parallelStream().forEach(val -> val.put("SHOP", isPublished ? 1 : 0));

			updateAssetCertificationLevel(maturityMap, connection, true);
		}
		catch(Exception e)
		{
			logger.error("Exception Occured in updateMaturityLevelOnWorkflowStatusChange", e);
		}
		finally
		{
			ADSConnectionPool.release(connection);
		}
	}

	/**
	 * Writes each type's flags as one batch: parameter 1 is the JSON text, parameter 2 the asset
	 * id and, only for custom BGM types, parameter 3 the type id. An empty inner map executes an
	 * empty batch.
	 */
	private void updateAssetCertificationLevel(Map<Integer, Map<Integer, JSONObject>> associationMap, Connection connection, boolean externalConnection)
	{
		PreparedStatement statement = null;
		try
		{
			if(connection == null || connection.isClosed())
			{
				connection = ADSConnectionPool.getConnection();
				externalConnection = false;
			}

			for(Map.Entry<Integer, Map<Integer, JSONObject>> levels : associationMap.entrySet())
			{
				ADSConnectionPool.release(statement);
				// The update SQL depends on the type, so a new statement is prepared for each type
				// after the previous one is released.
				statement = connection.prepareStatement(getUpdateCertificationLevelProcedure(String.valueOf(levels.getKey())));
				for(Map.Entry<Integer, JSONObject> value : levels.getValue().entrySet())
				{
					statement.setString(1, value.getValue().toString());
					statement.setInt(2, value.getKey());
					if(ApplicationUtil.isBGMCustomObject(String.valueOf(levels.getKey())))
					{
						statement.setInt(3, levels.getKey());
					}
					statement.addBatch();
				}
				statement.executeBatch();
			}
		}
		catch(SQLException e)
		{
			logger.error("Exception Occured in updateAssetCertificationLevel", e);
		}
		finally
		{
			ADSConnectionPool.release(statement);
			if(!externalConnection)
			{
				ADSConnectionPool.release(connection);
			}
		}
	}

	/**
	 * Reads the MATURITY_MASTER JSON of one type into a configuration. When no row exists, the
	 * JSON is blank or a SQLException occurs, the result carries only the object type. The JSON
	 * must hold NAME, ENABLED, LEVEL_CLASSIFICATION with HIGH, MEDIUM and LOW each having KEY and
	 * VALUE, and LEVELS_CONFIGURATION with the seven level flags; a missing key raises the
	 * org.json runtime exception, which this SQLException catch does not handle.
	 */
	public static AssetMaturityCertificationConfiguration retrieveMasterConfiguration(String objectType, Connection connection, boolean externalConnection)
	{
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		AssetMaturityCertificationConfiguration configuration = new AssetMaturityCertificationConfiguration(objectType);
		try
		{
			if(!externalConnection || connection == null || connection.isClosed())
			{
				connection = ADSConnectionPool.getConnection();
				externalConnection = false;
			}

			statement = connection.prepareStatement(SqlQueryLoader.getQuery("com.raldaro.asset.maturitycertification.master.retrievemasterconfiguration"));
			statement.setString(1, objectType);

			resultSet = statement.executeQuery();
			// Only the first row is read.
			if(resultSet.next())
			{
				String masterConfig = resultSet.getString("MATURITY_MASTER");

				if(StringUtils.isNotBlank(masterConfig))
				{
					JSONObject masterObject = new JSONObject(resultSet.getString("MATURITY_MASTER"));
					configuration.setCertificationName(masterObject.getString("NAME"));
					// Flags here and below are true only when the stored int is exactly 1; 0 or
					// any other value gives false.
					configuration.setEnabled(masterObject.getInt("ENABLED") == 1);

					JSONObject levelClassification = masterObject.getJSONObject("LEVEL_CLASSIFICATION");
					JSONObject levelsConfiguration = masterObject.getJSONObject("LEVELS_CONFIGURATION");

					configuration.setHighScoreName(levelClassification.getJSONObject("HIGH").getString("KEY"));
					configuration.setMediumScoreName(levelClassification.getJSONObject("MEDIUM").getString("KEY"));
					configuration.setLowScoreName(levelClassification.getJSONObject("LOW").getString("KEY"));

					configuration.setHighScoreValue(levelClassification.getJSONObject("HIGH").getInt("VALUE"));
					configuration.setMediumScoreValue(levelClassification.getJSONObject("MEDIUM").getInt("VALUE"));
					configuration.setLowScoreValue(levelClassification.getJSONObject("LOW").getInt("VALUE"));

					configuration.setModelLevel(levelsConfiguration.getInt("MODEL") == 1);
					configuration.setCatalogLevel(levelsConfiguration.getInt("CATALOG") == 1);
					configuration.setCurateLevel(levelsConfiguration.getInt("CURATE") == 1);
					configuration.setGovernLevel(levelsConfiguration.getInt("GOVERN") == 1);
					configuration.setObserveLevel(levelsConfiguration.getInt("OBSERVE") == 1);
					configuration.setScoreLevel(levelsConfiguration.getInt("SCORE") == 1);
					configuration.setShopLevel(levelsConfiguration.getInt("SHOP") == 1);
				}
			}
		}
		catch(SQLException e)
		{
			logger.error("Exception Occured in retrieveMasterConfiguration", e);
		}
		finally
		{
			ADSConnectionPool.release(statement);
			if(!externalConnection)
			{
				ADSConnectionPool.release(resultSet, connection);
			}
		}
		return configuration;
	}

	/**
	 * Returns the parsed MATURITY_LEVEL of one asset, or null when there is no row, the column is
	 * empty, or an error is logged. The id fills the parameter that other callers fill with a
	 * comma-joined list.
	 */
	public static JSONObject retrieveMaturityLevel(String objectId, String objectType)
	{
		JSONObject maturityLevel = null;
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		try
		{
			connection = ADSConnectionPool.getConnection();

			String customId = MastersBag.getName(MastersBag.MasterTypes.BGM_CUSTOM_NODES, String.valueOf(objectType));
			String customName = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, String.valueOf(objectType));

			String qKey = Objects.isNull(customId) ? String.join("", "com.raldaro.asset.maturitycertification.bgm.retrievecertificationlevel", "_", customName) : "com.raldaro.asset.maturitycertification.bgm.retrievecertificationlevel_BGM_CUSTOM";
			statement = SqlQueryLoader.prepareStatement(connection, qKey);
			statement.setString(1, objectId);

			resultSet = statement.executeQuery();

			// When several rows come back, the last non-empty value wins.
			while(resultSet.next())
			{
				String level = resultSet.getString("MATURITY_LEVEL");
				if(level != null && !level.isEmpty())
				{
					maturityLevel = new JSONObject(level);
				}
			}
		}
		catch(Exception e)
		{
			logger.error("Exception Occured in updateMaturityLevelOnWorkflowStatus", e);
		}
		finally
		{
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return maturityLevel;
	}

	/**
	 * Loads every master configuration and keeps only those with ENABLED equal to 1, keyed by the
	 * numeric OBJECT_TYPE_ID. Any exception, including malformed JSON, ends the loop; the
	 * configurations read before it are still returned.
	 */
	public static Map<Integer, AssetMaturityCertificationConfiguration> loadCertificationEnabledAssetTypes(Connection connection, boolean externalConnection)
	{
		PreparedStatement statement = null;
		ResultSet resultSet = null;

		Map<Integer, AssetMaturityCertificationConfiguration> configuration = new HashMap<>();

		try
		{
			if(!externalConnection || connection == null || connection.isClosed())
			{
				connection = ADSConnectionPool.getConnection();
				externalConnection = false;
			}

			statement = connection.prepareStatement(SqlQueryLoader.getQuery("com.raldaro.asset.maturitycertification.master.loadallmasterconfigurations"));
			resultSet = statement.executeQuery();

			while(resultSet.next())
			{
				String masterConfig = resultSet.getString("MATURITY_MASTER");

				if(StringUtils.isNotBlank(masterConfig))
				{
					JSONObject masterObject = new JSONObject(resultSet.getString("MATURITY_MASTER"));
					if(masterObject.getInt("ENABLED") == 1)
					{
						AssetMaturityCertificationConfiguration certification = new AssetMaturityCertificationConfiguration(resultSet.getString("OBJECT_TYPE_ID"));
						certification.setEnabled(masterObject.getInt("ENABLED") == 1);

						JSONObject levelClassification = masterObject.getJSONObject("LEVEL_CLASSIFICATION");
						JSONObject levelsConfiguration = masterObject.getJSONObject("LEVELS_CONFIGURATION");

						certification.setHighScoreName(levelClassification.getJSONObject("HIGH").getString("KEY"));
						certification.setMediumScoreName(levelClassification.getJSONObject("MEDIUM").getString("KEY"));
						certification.setLowScoreName(levelClassification.getJSONObject("LOW").getString("KEY"));

						certification.setHighScoreValue(levelClassification.getJSONObject("HIGH").getInt("VALUE"));
						certification.setMediumScoreValue(levelClassification.getJSONObject("MEDIUM").getInt("VALUE"));
						certification.setLowScoreValue(levelClassification.getJSONObject("LOW").getInt("VALUE"));

						certification.setModelLevel(levelsConfiguration.getInt("MODEL") == 1);
						certification.setCatalogLevel(levelsConfiguration.getInt("CATALOG") == 1);
						certification.setCurateLevel(levelsConfiguration.getInt("CURATE") == 1);
						certification.setGovernLevel(levelsConfiguration.getInt("GOVERN") == 1);
						certification.setObserveLevel(levelsConfiguration.getInt("OBSERVE") == 1);
						certification.setScoreLevel(levelsConfiguration.getInt("SCORE") == 1);
						certification.setShopLevel(levelsConfiguration.getInt("SHOP") == 1);
						configuration.put(resultSet.getInt("OBJECT_TYPE_ID"), certification);
					}
				}
			}
		}
		catch(Exception e)
		{
			logger.error("Exception Occured in loadCertificationEnabledAssetTypes", e);
		}
		finally
		{
			ADSConnectionPool.release(statement);
			if(!externalConnection)
			{
				ADSConnectionPool.release(resultSet, connection);
			}
		}
		return configuration;
	}

	/**
	 * The type id is compared as a string with the term, policy and rule ids; every other type,
	 * including a null one, gets the custom-objects update, for which
	 * updateAssetCertificationLevel binds the type id as a third parameter only when it is a
	 * custom BGM type.
	 */
	private static String getUpdateCertificationLevelProcedure(String objectType)
	{
		if(AMMObjectTypes.BGM_TERM_ID.equals(objectType))
		{
			return SqlQueryLoader.getQuery("com.raldaro.asset.maturitycertification.bgm.businessterms.updatecertificationlevel");
		}
		else if(AMMObjectTypes.BGM_POLICY_ID.equals(objectType))
		{
			return SqlQueryLoader.getQuery("com.raldaro.asset.maturitycertification.bgm.businesspolicies.updatecertificationlevel");
		}
		else if(AMMObjectTypes.BGM_RULE_ID.equals(objectType))
		{
			return SqlQueryLoader.getQuery("com.raldaro.asset.maturitycertification.bgm.businessrules.updatecertificationlevel");
		}
		else
		{
			return SqlQueryLoader.getQuery("com.raldaro.asset.maturitycertification.bgm.customobjects.updatecertificationlevel");
		}
	}

	/**
	 * Looked up by name in the DMP_CUSTOM_NODES master on every call; the id serves both as a key
	 * of the input maps and as the dependentType of the child queries.
	 */
	private static int getDatasetsNodeId()
	{
		return ApplicationUtil.parseInt(MastersBag.getId(MastersBag.MasterTypes.DMP_CUSTOM_NODES, "Datasets"));
	}

	/**
	 * Same lookup as for Datasets, using the Data Products node name; it is the second node
	 * queried in every two-pass step.
	 */
	private static int getDataProductsNodeId()
	{
		return ApplicationUtil.parseInt(MastersBag.getId(MastersBag.MasterTypes.DMP_CUSTOM_NODES, "Data Products"));
	}
}
