package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.keyvalue.KeyValueDao;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBTable;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.codesetmanager.util.CategoryHelper;
import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.codesetmanager.util.CodesetHelper;
import com.brivonix.codesetmanager.vo.CategoryVo;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;
import com.security.ConfigurationDao;
import com.security.ConfigurationService;
import com.security.SqlQueryLoader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SystemEnvironmentHelper {

	private static final Logger logger = LogManager.getLogger(SystemEnvironmentHelper.class);
	
	private UserDetails userDetails;
	
	/**
	 * Loads a batch of code values for one system environment and links them to the environment's
	 * columns. It first makes sure the category chain exists: a system category, under it an
	 * environment category, under that the value categories. Then it makes sure each codeset
	 * exists, adds or updates the code values, writes their key values, and records each column's
	 * codesets. When insertMode is false, stored code values of the matched codesets are deleted
	 * before re-adding. Any exception is only logged, and the status built up so far is returned.
	 */
	public RequestStatus handleCodeValues(List<CodeVo> codeVos, DBEnvironment dbEnvironment, String userId,
			Connection con, boolean useConnection, boolean handleKeyValues, boolean insertMode,
			boolean updateExistingMode, boolean bUpdateUpload, boolean freshUploadMode, boolean useAssetAudit) {
		
		RequestStatus requestResponse = new RequestStatus();

		PreparedStatement pstmt = null;
		PreparedStatement pstmtUpdate = null;
		PreparedStatement pstmtSub = null;

		try {

			CategoryHelper categoryHelper = new CategoryHelper(userDetails);
			List<CategoryVo> categories = categoryHelper.getAllCategories(false);
			// Collectors.toMap throws on two categories with the same name. The exception lands in
			// the catch below, so the method returns without creating anything further.
			Map<String, String> categoryIdByCatName = categories.stream()
					.collect(Collectors.toMap(CategoryVo::getCategoryName, CategoryVo::getCategoryId));
			List<CategoryVo> catAdded = new ArrayList<CategoryVo>();

			// check for the SystemName category if not present create it, if created then fetch it's categoryId
			String systemId = categoryIdByCatName.get(dbEnvironment.getSystem().getSystemName());
			boolean canAddCat = AppSecurity.isPermitted("com.ads.mm.permission.cm.entcds.cats.add", userDetails);

			if (systemId == null) {
				
				RequestStatus resp = new RequestStatus();

				if (!canAddCat) {
					resp.setRequestSuccess(false);
					resp.setStatusMessage("User doesn't had required Permission to create Category");
					return resp;
				}
				
				CategoryVo category = new CategoryVo();
				category.setCategoryName(dbEnvironment.getSystem().getSystemName());
				// The system category gets parent id "0", while the environment category below
				// gets the system category as parent.
				category.setParentCategoryId("0");
				category.setCreateBy(userId);

				resp = categoryHelper.addCategory(category);

				if (resp.isRequestSuccess()) {
					systemId = category.getCategoryId();
				} else {
					return resp;
				}
				
			}
			
			// check if the  category with the environment name is present or not in the system category
			// if not present create it, if created then fetch it's categoryId
			List<CategoryVo> subCategories = categoryHelper.getSubCategories(systemId, false);
			// The same map is reused at each level of the tree, so it holds only the children of
			// the current parent.
			categoryIdByCatName.clear();
			categoryIdByCatName.putAll(subCategories.stream()
					.collect(Collectors.toMap(CategoryVo::getCategoryName, CategoryVo::getCategoryId)));
			String envId = categoryIdByCatName.get(dbEnvironment.getEnvironmentName());
			
			boolean canAddSubCat = AppSecurity.isPermitted("com.ads.mm.permission.cm.entcds.cats.subcat", userDetails);
			
			if (envId == null) {
				RequestStatus resp = new RequestStatus();

				if (!canAddSubCat) {
					resp.setRequestSuccess(false);
					resp.setStatusMessage("User doesn't had required Permission to create SubCategory");
					return resp;
				}
				
				CategoryVo category = new CategoryVo();
				category.setCategoryName(dbEnvironment.getEnvironmentName());
				category.setParentCategoryId(systemId);
				category.setCreateBy(userId);

				resp = categoryHelper.addCategory(category);

				if (resp.isRequestSuccess()) {
					envId = category.getCategoryId();
				} else {
					return resp;
				}
				
			}
			
			// get all list of sub category tree of environment name
			// and replace it in the category map
			List<CategoryVo> catSubCat = categoryHelper.getSubCategories(envId, false);
			categoryIdByCatName.clear();
			categoryIdByCatName.putAll(catSubCat.stream()
					.collect(Collectors.toMap(CategoryVo::getCategoryName, CategoryVo::getCategoryId)));

			// set the categoryId for each codeVo object
			// (stored category and codeset names are HTML-escaped, so the lookup keys are escaped the same way)
			codeVos.stream().forEach(cv -> {
				if (cv.getCategoryName() != null) {
					// The stored names are escaped, so the key is escaped before lookup. For
					// example A&B becomes A&amp;amp;B, and "x" becomes &#34;x&#34;.
					cv.setCategoryId(categoryIdByCatName.get(cv.getCategoryName().replaceAll("&", "&amp;amp;")
							.replaceAll("\\\"", "\\&#34;")));
				}
			});

			// get the which code value doesn't have categoryId
			List<CodeVo> catIdNull = codeVos.stream().filter(cv -> {
				if (cv.getCategoryId() == null) {
					return true;
				} else {
					return false;
				}
			}).collect(Collectors.toList());
			
			// create uncreated category only with the codeset
			// categoryCodeset Map will help to get the codeset List for a category later
			HashMap<String, CategoryVo> catCodesetMap = new HashMap<String, CategoryVo>();

			// Missing value categories are created only when the user may add subcategories. A
			// category is queued only once it has at least one codeset name, because catVos is
			// filled inside the codeset branch.
			if (catIdNull != null && !catIdNull.isEmpty() && canAddSubCat) {
				List<CategoryVo> catVos = new ArrayList<CategoryVo>();

				for (CodeVo cv : catIdNull) {
					if (cv.getCategoryName() != null) {
						CategoryVo catToCheck = catCodesetMap.get(cv.getCategoryName());

						if (catToCheck == null) {
							catToCheck = new CategoryVo();
							catToCheck.setParentCategoryId(envId);
						}

						catToCheck.setCategoryName(cv.getCategoryName());

						if (cv.getCodesetName() != null) {
							List<CodesetVo> codesetVos = catToCheck.getCodesetList();

							if (codesetVos == null) {
								codesetVos = new ArrayList<CodesetVo>();
							}

							CodesetVo codesetVo = new CodesetVo();
							codesetVo.setCodesetName(cv.getCodesetName());
							codesetVo.setCreateBy(userId);
							codesetVos.add(codesetVo);

							catToCheck.setCodesetList(codesetVos);
							catCodesetMap.put(cv.getCategoryName(), catToCheck);

							if (!catVos.contains(catToCheck)) {
								catToCheck.setCreateBy(userId);
								catVos.add(catToCheck);
							}
						}
					}
				}

				categoryHelper.addCategories(catVos, con, useConnection);
				// The tree is fetched again so the new categories get their generated ids in the
				// map below.
				catSubCat = categoryHelper.getSubCategories(envId, false);
			}

			// get the list of categories with their respective id
			categoryIdByCatName.clear();
			categoryIdByCatName.putAll(catSubCat.stream()
					.collect(Collectors.toMap(CategoryVo::getCategoryName, CategoryVo::getCategoryId)));

			// catCodesetMap is keyed by the raw category name, while categoryIdByCatName is keyed
			// by the escaped name.
			codeVos.stream().forEach(cv -> {
				String categoryId = categoryIdByCatName.get(cv.getCategoryName().replaceAll("&", "&amp;amp;")
						.replaceAll("\\\"", "\\&#34;"));
				cv.setCategoryId(categoryId);

				CategoryVo cToCheck = catCodesetMap.get(cv.getCategoryName());

				if (cToCheck == null) {
					cToCheck = new CategoryVo();
					cToCheck.setCategoryName(cv.getCategoryName());
				}

				// codeset from codeVo get added in its respective category
				if (cv.getCodesetName() != null) {
					CodesetVo codesetVo = new CodesetVo();
					codesetVo.setCodesetName(cv.getCodesetName());

					List<CodesetVo> codesetVos = cToCheck.getCodesetList();

					if (codesetVos == null) {
						codesetVos = new ArrayList<CodesetVo>();
					}

					codesetVos.add(codesetVo);
					cToCheck.setCodesetList(codesetVos);
				}

				cToCheck.setCategoryId(categoryId);
				catCodesetMap.put(cv.getCategoryName(), cToCheck);
				if (!catAdded.contains(cToCheck)) {
					catAdded.add(cToCheck);
				}
			});

			CodesetHelper codesetHelper = new CodesetHelper();
			// Passes the category ids as the list text of values(), such as "[12, 15]".
			List<CodesetVo> allCodesets = codesetHelper.getCodeSets(categoryIdByCatName.values().toString(), false, con,
					useConnection);
			List<CodesetVo> codesetToAdd = new ArrayList<CodesetVo>();

			// The groupingBy result is a LinkedHashMap, which is a HashMap subclass, so the cast
			// holds.
			HashMap<String, List<CodesetVo>> codesetMapByCatId = (HashMap<String, List<CodesetVo>>) allCodesets.stream()
					.collect(Collectors.groupingBy(CodesetVo::getCategoryId, LinkedHashMap::new, Collectors.toList()));

			// Outside insert mode, codesets that already exist have their stored values cleared.
			// After that every codeId is blanked, so all incoming rows are matched afresh against
			// the reloaded data.
			if (!insertMode) {
				List<Integer> codeValueIds = new ArrayList<Integer>();

				codeVos.stream().forEach(c -> {
					if (c.getCategoryName() != null && c.getCodesetName() != null) {
						List<CodesetVo> codesetsVos = codesetMapByCatId
								.get(categoryIdByCatName.get(c.getCategoryName().replaceAll("&", "&amp;amp;")
										.replaceAll("\\\"", "\\&#34;")));

						if (codesetsVos == null) {
							codesetsVos = new ArrayList<CodesetVo>();
						}

						CodesetVo codesetVo = codesetsVos.stream()
								.filter(cs -> cs.getCodesetName().equals(c.getCodesetName().replaceAll("&", "&amp;amp;")
										.replaceAll("\\\"", "\\&#34;")))
								.findAny().orElse(null);

						if (codesetVo != null) {
							int id = Integer.parseInt(codesetVo.getCodesetId());

							if (!codeValueIds.contains(id)) {
								codeValueIds.add(id);
							}
						}
					}
				});

				boolean isCandidateCanDeleteCodeValue = AppSecurity.isAnyPermitted("com.ads.mm.permission.cm",
						userDetails);

				if (!codeValueIds.isEmpty() && isCandidateCanDeleteCodeValue) {					
					CodeHelper codeHelper = new CodeHelper();
					// The codeset ids collected above are passed here. This status is kept as the
					// result unless a later step replaces it.
					requestResponse = codeHelper.deleteCodeValues(codeValueIds);
					
					codeVos.stream().forEach(c -> {	
						c.setCodeId("");
					});
				}
				
			}

			codeVos.stream().forEach(c -> {
				if (c.getCategoryName() != null && c.getCodesetName() != null) {
					String categoryId = categoryIdByCatName.get(
							c.getCategoryName().replaceAll("&", "&amp;amp;").replaceAll("\\\"", "\\&#34;"));
					
					List<CodesetVo> codesetVos = codesetMapByCatId.get(categoryId);

					if (codesetVos == null) {
						codesetVos = new ArrayList<CodesetVo>();
					}

					CodesetVo codesetVoExisted = codesetVos.stream()
							.filter(cs -> cs.getCodesetName().equals(
									c.getCodesetName().replaceAll("&", "&amp;amp;").replaceAll("\\\"", "\\&#34;")))
							.findAny().orElse(null);

					if (codesetVoExisted != null) {
						c.setCodesetId(codesetVoExisted.getCodesetId());
					} else {	
						// Avoids queuing the same new codeset twice when several rows name it
						// under the same category.
						CodesetVo codesetVoNeedToAdd = codesetToAdd.stream().filter(cs -> {
							if (cs.getCategoryId().equals(categoryId)
									&& cs.getCodesetName().equals(c.getCodesetName().replaceAll("&", "&amp;amp;")
											.replaceAll("\\\"", "\\&#34;"))) {
								return true;
							}
							return false;
						}).findAny().orElse(null);

						if (codesetVoNeedToAdd == null) {							
							CodesetVo codesetVo = new CodesetVo();
							codesetVo.setCodesetName(c.getCodesetName());
							codesetVo.setCategoryId(categoryId);
							codesetVo.setCategoryName(c.getCategoryName());
							codesetVo.setCreateBy(userId);
							
							codesetToAdd.add(codesetVo);
						}
					}
				}
			});

			// This stays true when there is nothing to add or the user lacks permission. It
			// becomes false only when addCodeSets reports failure, and then no code values are
			// added or updated.
			boolean isCanSetAdded = true;
			boolean isCandidateCanAddCodeset = AppSecurity.isAnyPermitted("com.ads.mm.permission.cm", userDetails);

			if (!codesetToAdd.isEmpty() && isCandidateCanAddCodeset) {
				RequestStatus resp = codesetHelper.addCodeSets(codesetToAdd, con, useConnection);
				isCanSetAdded = resp.isRequestSuccess();
			}
			
			HashMap<String, CodeVo> codeVoMapById = new HashMap<String, CodeVo>();

			if (isCanSetAdded) {
				List<CodeVo> codeToAdd = new ArrayList<CodeVo>();
				List<CodeVo> codeToUpdate = new ArrayList<CodeVo>();
				// The detailed reload carries each codeset's code values, and those are needed to
				// match rows. putAll replaces lists per category id, so codesets added just now
				// become visible.
				List<CodesetVo> allCodesetsDetailed = codesetHelper.getCodeSets(categoryIdByCatName.values().toString(), true,
						con, useConnection);
				codesetMapByCatId.putAll((HashMap<String, List<CodesetVo>>) allCodesetsDetailed.stream().collect(
						Collectors.groupingBy(CodesetVo::getCategoryId, LinkedHashMap::new, Collectors.toList())));

				codeVos.stream().forEach(c -> {
					if (c.getCategoryName() != null && c.getCodesetName() != null) {
					List<CodesetVo> codesetVos = codesetMapByCatId
							.get(categoryIdByCatName.get(c.getCategoryName().replaceAll("&", "&amp;amp;")
									.replaceAll("\\\"", "\\&#34;")));
					
					CodesetVo codesetVo = codesetVos.stream()
							.filter(cs -> cs.getCodesetName().equals(
									c.getCodesetName().replaceAll("&", "&amp;amp;").replaceAll("\\\"", "\\&#34;")))
								.findAny().orElse(null);

					if (codesetVo != null) {
						// Rows under a codeset with status Retire, compared without regard to
						// case, are neither added nor updated.
						if (!"Retire".equalsIgnoreCase(codesetVo.getCodesetstatus())) {
							c.setCodesetId(codesetVo.getCodesetId());
							// The codeId is first set to the codesetId. It is replaced below when
							// a stored code matches.
							c.setCodeId(codesetVo.getCodesetId());

							// Nulls are set to "" on both sides so the four-field equals match
							// below cannot throw, and so a missing value matches an empty one.
							if (c.getSystemEnvName() == null) {
								c.setSystemEnvName("");
							}

							if (c.getSystemName() == null) {
							c.setSystemName("");
							}

							if (c.getCodeValue() == null) {
										c.setCodeValue("");
									}

									codesetVo.getCodeVos().stream().forEach(cv -> {
										if (cv.getCodeName() == null) {
											cv.setCodeName("");
										}

										if (cv.getCodeValue() == null) {
											cv.setCodeValue("");
										}

										if (cv.getSystemEnvName() == null) {
											cv.setSystemEnvName("");
										}

										if (cv.getSystemName() == null) {
											cv.setSystemName("");
										}
							});

									// A stored code is the same code only when name, value,
									// environment name and system name are all equal.
									CodeVo codeVoExisted = codesetVo.getCodeVos().stream().filter(cVo -> {
										if (cVo.getCodeName().equals(c.getCodeName())
												&& cVo.getCodeValue().equals(c.getCodeValue())
												&& cVo.getSystemEnvName().equals(c.getSystemEnvName())
												&& cVo.getSystemName().equals(c.getSystemName())) {
											return true;
										} else {
											return false;
										}
									}).findAny().orElse(null);

									if (codeVoExisted != null) {
										c.setCodeId(codeVoExisted.getCodeId());

										// Only the first incoming row that matches a stored code
										// is queued for update. Later matches still replace the
										// entry in codeVoMapById, so key values follow the last
										// one.
										if (codeVoMapById.get(codeVoExisted.getCodeId()) == null) {
											if (!codeToUpdate.contains(c)) {
												if (c.getStartDate() == null) {
													c.setStartDate("");
												}

												if (c.getEndDate() == null) {
													c.setEndDate("");
								}

								c.setLastModifiedBy(userId);
								codeToUpdate.add(c);
							}
						}
						codeVoMapById.put(codeVoExisted.getCodeId(), c);
					} else {
									// New rows are added as active and not deleted, with empty
									// start and end dates rather than null.
									c.setActiveFlag("Y");
									c.setDeleteFlag("N");
								c.setCreatedBy(userId);
								if (c.getStartDate() == null) {
									c.setStartDate("");
								}

								if (c.getEndDate() == null) {
									c.setEndDate("");
								}

									codeToAdd.add(c);
						}
					}
				}
					}
				});

				boolean isCandidateCanAddCodeValue = AppSecurity.isAnyPermitted("com.ads.mm.permission.cm",
						userDetails);
				boolean isCandidateCanUpdateCodeValue = AppSecurity.isAnyPermitted("com.ads.mm.permission.cm",
						userDetails);

				CodeHelper ch = new CodeHelper();
				if (!codeToAdd.isEmpty() && isCandidateCanAddCodeValue) {
					RequestStatus resp = ch.addCodeValues(codeToAdd, con, useConnection);

					if (!resp.isRequestSuccess()) {
						return resp;
					}
				}
				// Updates are also skipped in insert mode, even when matches were found.
				if (!codeToUpdate.isEmpty() && isCandidateCanUpdateCodeValue && !insertMode) {
					RequestStatus resp = ch.updateCodeValues(codeToUpdate, con, useConnection);

					if (!resp.isRequestSuccess()) {
						return resp;
					}
				}
			}

			// Loaded again after the adds, so rows that were just inserted resolve to their stored
			// codeId before the key values are written.
			List<CodesetVo> allCodesetsDetailed = codesetHelper.getCodeSets(categoryIdByCatName.values().toString(), true,
					con, useConnection);
			codesetMapByCatId.putAll((HashMap<String, List<CodesetVo>>) allCodesetsDetailed.stream()
					.collect(Collectors.groupingBy(CodesetVo::getCategoryId, LinkedHashMap::new, Collectors.toList())));

			// check for each codeVo for its codeName and, if present, set the codeId
			codeVos.stream().forEach(c -> {
				if (c.getCategoryName() != null && c.getCodesetName() != null) {
				String categoryId = categoryIdByCatName
						.get(c.getCategoryName().replaceAll("&", "&amp;amp;").replaceAll("\\\"", "\\&#34;"));

				if (categoryId != null) {
					List<CodesetVo> codesetVos = codesetMapByCatId.get(categoryId);

					if (codesetVos != null) {
						CodesetVo codesetVo = codesetVos.stream()
								.filter(cs -> cs.getCodesetName().equals(
										c.getCodesetName().replaceAll("&", "&amp;amp;").replaceAll("\\\"", "\\&#34;")))
								.findAny().orElse(null);

						if (codesetVo != null) {
							if (!"Retire".equalsIgnoreCase(codesetVo.getCodesetstatus())) {
								c.setCodesetId(codesetVo.getCodesetId());
								c.setCodeId(codesetVo.getCodesetId());

							if (c.getSystemEnvName() == null) {
								c.setSystemEnvName("");
							}

							if (c.getSystemName() == null) {
								c.setSystemName("");
							}

								if (c.getCodeValue() == null) {
									c.setCodeValue("");
								}

								codesetVo.getCodeVos().stream().forEach(cv -> {
									if (cv.getCodeName() == null) {
										cv.setCodeName("");
									}

									if (cv.getCodeValue() == null) {
										cv.setCodeValue("");
									}

									if (cv.getSystemEnvName() == null) {
										cv.setSystemEnvName("");
									}

									if (cv.getSystemName() == null) {
										cv.setSystemName("");
									}
								});

								CodeVo codeVoExisted = codesetVo.getCodeVos().stream().filter(cVo -> {
									if (cVo.getCodeName().equals(c.getCodeName())
											&& cVo.getCodeValue().equals(c.getCodeValue())
											&& cVo.getSystemEnvName().equals(c.getSystemEnvName())
											&& cVo.getSystemName().equals(c.getSystemName())) {
										return true;
									} else {
										return false;
									}
								}).findAny().orElse(null);

								if (codeVoExisted != null) {
									c.setCodeId(codeVoExisted.getCodeId());

								codeVoMapById.put(codeVoExisted.getCodeId(), c);
								}
							}
						}
					}
				}
				}
			});

			if (handleKeyValues) {
				KeyValueDao kvd = new KeyValueDao();
				// Fetches the stored key values of every matched code, passing the ids as the list
				// text of keySet().
				List<KeyValue> keyvalues = kvd.exportAllKeyvaluesByObjIds(codeVoMapById.keySet().toString(),
						AMMObjectTypes.CSM_CODE_VALUE_ID, con, useConnection);

				for (KeyValue keyValue : keyvalues) {
					CodeVo codeVo = codeVoMapById.get(keyValue.getObjectId());

					if (codeVo != null) {
						if (keyValue.getObjectTypeId().equals(AMMObjectTypes.CSM_CODE_VALUE_ID)) {

							List<KeyValue> existingKeyvalues = codeVo.getExtendedProperties();

							// The stored id is copied onto incoming properties whose key matches
							// without regard to case. A property with a null key keeps its id,
							// which routes it to insert when that id is 0.
							existingKeyvalues.stream().filter(k -> {
								if (k.getKey() != null && keyValue.getKey() != null && k.getKey().equalsIgnoreCase(keyValue.getKey())) {
									return true;
								}

								return false;
							}).forEach(kv -> {
								kv.setId(keyValue.getId());
							});
						}
					}
				}

				pstmt = SqlQueryLoader.prepareStatement(con, "com.ads.sm.proinsertallfiledskeyvalue");
				pstmtUpdate = SqlQueryLoader.prepareStatement(con, "com.ads.sm.proupdateallfiledssubkeyvalue");
				pstmtSub = SqlQueryLoader.prepareStatement(con, "com.ads.sm.proinsertallfiledssubkeyvalue");
				// c counts sub key value inserts queued on pstmtSub.
				int c = 0;
				int inserted = 0, updated = 0;

				for (CodeVo cv : codeVos) {
					for (KeyValue kv : cv.getExtendedProperties()) {		
						kv.setObjectId(cv.getCodeId());		
						kv.setObjectTypeId(AMMObjectTypes.CSM_CODE_VALUE_ID);
						// Id 0 marks a key value not yet stored. Stored ones are rewritten only in
						// updateExistingMode or bUpdateUpload, and are otherwise left as they are.
						if (kv.getId() == 0) {
							addKeyValueToBatch(kv, pstmt, "INSERT", userId, useAssetAudit);
							inserted++;
							// The sub key value helper can also queue on pstmt and pstmtUpdate, so
							// its counts are added to the totals that gate the executeBatch calls.
							HashMap<String, Integer> batchResults = addSubKeyValueToBatch(kv, pstmtSub, pstmt, null, "INSERT", userId, useAssetAudit);	
							c += batchResults.get("subKeyValueInsertCount");
							inserted += batchResults.get("keyValueInsertCount");
						} else if(updateExistingMode || bUpdateUpload) {
							addKeyValueToBatch(kv, pstmtUpdate, "UPDATE", userId, useAssetAudit);		
							updated++;
							HashMap<String, Integer> batchResults = addSubKeyValueToBatch(kv, pstmtSub, pstmt, pstmtUpdate, "UPDATE", userId, useAssetAudit);
							c += batchResults.get("subKeyValueInsertCount");
							updated += batchResults.get("keyValueUpdateCount");	
							inserted += batchResults.get("keyValueInsertCount");
						}
					}
				}			

				// Each batch runs only if something was queued on it. Updates run first, then key
				// value inserts, then sub key value inserts.
				if (updated > 0) {
					pstmtUpdate.executeBatch();
				}
				if (inserted > 0) {
					pstmt.executeBatch();
				}
				if (c > 0) {
					pstmtSub.executeBatch();
				}

			}

			HashMap<String, List<String>> columnCodesetIds = new HashMap<String, List<String>>();

			// Only tables, views and synonyms are scanned.
			DBTable.TableType[] tableTypes = new DBTable.TableType[] { DBTable.TableType.TABLE, DBTable.TableType.VIEW, DBTable.TableType.SYNONYM };
			RequestStatus responseCodeset = new RequestStatus();

			for (DBSchema schema : dbEnvironment.getSchemas().values()) {
				List<DBTable> tables = (List<DBTable>) schema.getTables(tableTypes);

				for (DBTable table : tables) {
					Map<String, DBColumn> cols = table.getColumnMap();
					for (DBColumn column : cols.values()) {
						// Only columns whose operation is UPDATE, VALIDATE, SKIP or INSERT
						// contribute codesets. Any other operation leaves the column untouched.
						switch (column.getDBOperation()) {
						case UPDATE:
						case VALIDATE:
						case SKIP:
						case INSERT:
							column.getValidValues().stream().forEach(validVal -> {
								// A valid value is linked only when it has both a codeId and a
								// codesetId. Otherwise its own process status is marked failed.
								if (validVal.getCodeId() != null && !"".equals(validVal.getCodeId()) && validVal.getCodesetId() != null && !"".equals(validVal.getCodesetId())) {
									// Keyed by the column id as a string, with each codeset id
									// listed once per column.
									List<String> codesetIds = columnCodesetIds.get("" + column.getSTCMId());

									if (codesetIds == null) {
										codesetIds = new ArrayList<String>();
									}

									if (!codesetIds.contains(validVal.getCodesetId())) {
										codesetIds.add(validVal.getCodesetId());
									}

									columnCodesetIds.put("" + column.getSTCMId(), codesetIds);
								} else {
									responseCodeset.setRequestSuccess(true);
									validVal.getProcessStatus().setRequestSuccess(false);
								}
							});
							break;
						}
					}
				}
			}

			ConfigurationService configurationService = new ConfigurationService();
			ConfigurationDao configDao = new ConfigurationDao();

			// save the codeset for each column extracted from validValues
			for (Map.Entry<String, List<String>> entry : columnCodesetIds.entrySet()) {
				String columnId = entry.getKey();
				List<String> codesetIds = entry.getValue();

				// In insert mode the column's existing codesets are merged in, so setCodests keeps
				// them alongside the new ones.
				if (insertMode) {
					List<String> existingCodeset = configDao.getCodesets(columnId, "SM_COLUMN");

					if (!existingCodeset.isEmpty()) {
						for (String codesetId : existingCodeset) {
							if (!codesetIds.contains(codesetId)) {
								codesetIds.add(codesetId);
							}
						}

						columnCodesetIds.put(columnId, codesetIds);
					}
				}

				// Each call replaces requestResponse, so only the last column's status survives
				// until the line below.
				requestResponse = configurationService.setCodests(columnId, "SM_COLUMN", codesetIds, con, useConnection);
			}

			// Success is set once every step above ran without throwing. Value-level failures are
			// reported only on each valid value's process status.
			requestResponse.setRequestSuccess(true);
		} catch (Exception ex) {
			// Only the message is logged. The caller gets the status reached before the failure,
			// and that status may show no success.
			logger.error("Exception Occured in method handleCodeValues : {}", ex.getMessage());
		} finally {
			// The statements are released whether or not an exception occurred. The connection
			// itself is left to the caller.
			ADSConnectionPool.release(pstmt);
			ADSConnectionPool.release(pstmtUpdate);
			ADSConnectionPool.release(pstmtSub);
		}

		return requestResponse;
	}	
}
