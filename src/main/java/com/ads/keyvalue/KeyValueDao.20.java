package com.ads.keyvalue;
import com.ads.api.beans.kv.ExtendedProperty;
import com.ads.api.beans.kv.KeyValue;
import com.brivonix.util.ApplicationUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.springframework.beans.BeanUtils;

public class KeyValueDao {

  private static final Logger logger =
      LogManager.getLogger(KeyValueDao.class);

  /**
   * Places one child record under the parent found in keyValueMap by the child's object id. A
   * "#DEPENDENCY_KEY" row is never added to the parent's children; it only fills the two
   * dependency maps. Other rows are attached only when the parent is consolidated and has a UI
   * type; otherwise nothing changes.
   */
  private void attachChildKeyValue(Map keyValueMap, final KeyValue keyValueConfig, Map dropDownValues, Map<Integer, List<KeyValue>> dependencies, List<KeyValue> kvAll, Map<Integer, List<HashMap<Integer, Integer>>> dependable, KeyValue kvChild) {
    KeyValue kvParent = (KeyValue) keyValueMap.get(Integer.valueOf(kvChild.getObjectId()));
    List<KeyValue> childs = kvParent.getKeyValues();
    if(childs == null) {
      childs  = new ArrayList<>();
    }
    if("#DEPENDENCY_KEY".equals(kvChild.getKey())) {
      int valueId = ApplicationUtil.parseInt(kvChild.getValue());
      int objectId = ApplicationUtil.parseInt(kvChild.getObjectId());
      List<KeyValue> dependablesLsit = dependencies.get(objectId);
      if(Objects.isNull(dependablesLsit)) {
        dependablesLsit = new ArrayList<KeyValue>();
        // The dependency row's value holds the target record id. Match by id first; if none
        // matches, take the first record whose parent id equals that value and which is flagged
        // both from-parent and from-child.
        KeyValue dependableKeyValue = kvAll.stream().filter(kv -> {
          if (kv.getId() == ApplicationUtil.parseInt(kvChild.getValue())) {
            return true;
          }
          return false;
        }).findFirst().orElse(null);
        if(Objects.isNull(dependableKeyValue)) {
          dependableKeyValue = kvAll.stream().filter(kv -> {
            if (kv.getParentId() == ApplicationUtil.parseInt(kvChild.getValue()) && kv.isFromParent() && kv.isFromChild()) {
              return true;
            }
            return false;
          }).findFirst().orElse(null);
        }
        if(!Objects.isNull(dependableKeyValue)) {
          // A copy with its own empty dependency list is stored, so the entry does not share that
          // list with the record in kvAll.
          KeyValue dependableKeyValue2 = new KeyValue();
          BeanUtils.copyProperties(dependableKeyValue, dependableKeyValue2);
          dependableKeyValue2.setDependencies(new ArrayList<>());
          dependablesLsit.add(dependableKeyValue2);
        }
        // Stored even when no target was found, so later rows for the same object id take the else
        // branch.
        dependencies.put(objectId,dependablesLsit);
      } else {
        KeyValue dependableKeyValue = kvAll.stream().filter(kv -> {
          if (kv.getId() == ApplicationUtil.parseInt(kvChild.getValue())) {
            return true;
          }
          return false;
        }).findFirst().orElse(null);
        if(!Objects.isNull(dependableKeyValue)) {
          KeyValue dependableKeyValue2 = new KeyValue();
          BeanUtils.copyProperties(dependableKeyValue, dependableKeyValue2);
          dependableKeyValue2.setDependencies(new ArrayList<>());

          dependablesLsit.add(dependableKeyValue2);
        }
      }
      // Reverse index keyed by target value id. Each row adds a single-entry map from object id to
      // parent id, and duplicates are kept. Example: rows with value 7 under objects 3 and 5 give
      // dependable[7] = [{3=parentId}, {5=parentId}].
      List<HashMap<Integer, Integer>> dependables = dependable.get(valueId);
      if(Objects.isNull(dependables)) {
        dependables = new ArrayList<HashMap<Integer, Integer>>();
        HashMap<Integer, Integer> dependable1 = new HashMap<>();
        dependable1.put(objectId, kvParent.getId());
        dependables.add(dependable1);
        dependable.put(valueId, dependables);
      } else {
        HashMap<Integer, Integer> dependable1 = new HashMap<>();
        dependable1.put(objectId, kvParent.getId());
        dependables.add(dependable1);
      }

    } else if (!"#DEPENDENCY_KEY".equals(kvChild.getKey()) && kvParent.isConsolidated() && !Objects.isNull(kvParent.getUIType()) && !keyValueConfig.isHtml()) {
      // Only one level is recorded: parent key "size" gives "/size".
      kvChild.setParentKey("/" + kvParent.getKey());
      childs.add(kvChild);
      // Radio, list and combobox children are also indexed by id; a later child with the same id
      // replaces the earlier one.
      if (kvChild.getUIType() == ExtendedProperty.UIType.RADIO || kvChild.getUIType() == ExtendedProperty.UIType.LIST || kvChild.getUIType() == ExtendedProperty.UIType.COMBOBOX) {
        dropDownValues.put(kvChild.getId(), kvChild);
      }

      // Written back because a null child list was replaced by a new one above.
      kvParent.setKeyValues(childs);
    } else if (!"#DEPENDENCY_KEY".equals(kvChild.getKey()) && kvParent.isConsolidated() && !Objects.isNull(kvParent.getUIType()) && keyValueConfig.isHtml()) {
      addHtmlChild(kvParent, kvChild);
      kvChild.setParentKey("/" + kvParent.getKey());
      childs.add(kvChild);
      if (kvChild.getUIType() == ExtendedProperty.UIType.RADIO || kvChild.getUIType() == ExtendedProperty.UIType.LIST || kvChild.getUIType() == ExtendedProperty.UIType.COMBOBOX) {
        dropDownValues.put(kvChild.getId(), kvChild);
      }

      kvParent.setKeyValues(childs);
    }
  }

  /**
   * Stores the value reference id as "VALUE_OBJ_REF" and, only for a non-empty array, the combo
   * JSON as "combovalues". defaultOption is set only when the reference id parses above zero and
   * loadonStartup is not 1.
   */
  private void setComboValues(Map.Entry entry) {


    List<KeyValue> childs = ((KeyValue)entry.getValue()).getKeyValues();
    boolean defaultOption = false;
    ((KeyValue)entry.getValue()).getUserData().put("VALUE_OBJ_REF", ((KeyValue)entry.getValue()).getValueRefId());

    if(ApplicationUtil.parseInt(((KeyValue)entry.getValue()).getValueRefId()) > 0 &&((KeyValue)entry.getValue()).getLoadonStartup() != 1) {
      defaultOption = true;
    }
    JSONArray array = buildComboJson(((KeyValue)entry.getValue()), childs, defaultOption);
    if (array.length() > 0) ((KeyValue)entry.getValue()).addUserData("combovalues", array.toString());
  }

  /**
   * Applies only to radio, list or combobox records in HTML mode with no children and a non-empty
   * value. The added child takes the non-blank default value, else the record key, and the
   * record's own default is overwritten with it.
   */
  private void prepareRefValues(final KeyValue keyValueConfig, List<KeyValue> refValues, List<String> refIds, KeyValue keyValue) {
    if ((keyValue.getUIType() == ExtendedProperty.UIType.RADIO || keyValue.getUIType() == ExtendedProperty.UIType.LIST || keyValue.getUIType() == ExtendedProperty.UIType.COMBOBOX) && keyValue.getKeyValues().isEmpty() && !Objects.isNull(keyValue.getValue()) && !"".equals(keyValue.getValue()) && keyValueConfig.isHtml()) {
      KeyValue refValue = new KeyValue();
      String defaultKey = null;
      if(!Objects.isNull(keyValue.getDefaultValue()) && !keyValue.getDefaultValue().trim().isEmpty()) {
        defaultKey = keyValue.getDefaultValue();
      }
      String refKey = Objects.isNull(defaultKey) ? keyValue.getKey() : defaultKey;
      refValue.setKey(refKey);
      refValue.setValue(refKey);
      refValue.setDefaultValue(refKey);
      keyValue.setDefaultValue(refKey);
      // Referenced, not loaded on startup, no default and no ref formatting: the child is replaced
      // by an empty record.
      if(ApplicationUtil.parseInt(keyValue.getValueRefId()) > 0 && keyValue.getLoadonStartup() == 0 && Objects.isNull(defaultKey) && !keyValue.isFormatRefValues()) {
        refValue = new KeyValue();
      }
      if(keyValue.isFormatRefValues() && keyValue.getKeyValues().isEmpty()) {
        refValue = new KeyValue();
        addHtmlChild(keyValue, refValue);
      } else if(keyValue.isFormatRefValues()) {
        addHtmlChild(keyValue, refValue);
      }
      // Collected only when both the value reference id and refKey parse above zero; refIds gets
      // the parsed number, not the raw string.
      if (ApplicationUtil.parseInt(keyValue.getValueRefId()) > 0 && ApplicationUtil.parseInt(refKey) > 0) {
        refValues.add(refValue);
        collectKeyValueRefs(keyValue, refValues, refIds);
        refIds.add(String.valueOf(ApplicationUtil.parseInt(refKey)));
      }
      // Added whether or not it was collected.
      keyValue.addKeyValue(refValue);
    }
  }

  /**
   * Chains the parent's own parent key: "/a" + "/" + "b" gives "/a/b". No consolidation or UI-type
   * check applies here.
   */
  private void attachNestedKeyValue(Map keyValueMap, final KeyValue keyValueConfig, KeyValue kvChild) {
    KeyValue kvParent = (KeyValue) keyValueMap.get(Integer.valueOf(kvChild.getObjectId()));
    List<KeyValue> childs = kvParent.getKeyValues();
    if(childs == null) {
      childs  = new ArrayList<>();
    }
    addHtmlChild(kvParent, kvChild);
    kvChild.setParentKey(kvParent.getParentKey() + "/" + kvParent.getKey());
    childs.add(kvChild);
    kvParent.setKeyValues(childs);
  }

  /**
   * Same as attachChildKeyValue with the HTML branches in the other order; their conditions
   * exclude each other, so the result is the same.
   */
  private void attachChildKeyValueSecond(Map keyValueMap,  KeyValue keyValueConfig,              final Map dropDownValues, Map<Integer, List<KeyValue>> dependencies,               List<KeyValue> kvAll, Map<Integer, List<HashMap<Integer, Integer>>> dependable, KeyValue kvChild) {
    KeyValue kvParent = (KeyValue) keyValueMap.get(Integer.valueOf(kvChild.getObjectId()));
    List<KeyValue> childs = kvParent.getKeyValues();
    if(childs == null) {
      childs  = new ArrayList<>();
    }
    if("#DEPENDENCY_KEY".equals(kvChild.getKey())) {
      int valueId = ApplicationUtil.parseInt(kvChild.getValue());
      int objectId = ApplicationUtil.parseInt(kvChild.getObjectId());
      List<KeyValue> dependablesLsit = dependencies.get(objectId);
      if(Objects.isNull(dependablesLsit)) {
        dependablesLsit = new ArrayList<KeyValue>();
        KeyValue dependableKeyValue = kvAll.stream().filter(kv -> {
          if (kv.getId() == ApplicationUtil.parseInt(kvChild.getValue())) {
            return true;
          }
          return false;
        }).findFirst().orElse(null);
        if(Objects.isNull(dependableKeyValue)) {
          dependableKeyValue = kvAll.stream().filter(kv -> {
            if (kv.getParentId() == ApplicationUtil.parseInt(kvChild.getValue()) && kv.isFromParent() && kv.isFromChild()) {
              return true;
            }
            return false;
          }).findFirst().orElse(null);
        }
        if(!Objects.isNull(dependableKeyValue)) {
          KeyValue dependableKeyValue2 = new KeyValue();
          BeanUtils.copyProperties(dependableKeyValue, dependableKeyValue2);
          dependableKeyValue2.setDependencies(new ArrayList<>());
          dependablesLsit.add(dependableKeyValue2);
        }
        dependencies.put(objectId,dependablesLsit);
      } else {
        KeyValue dependableKeyValue = kvAll.stream().filter(kv -> {
          if (kv.getId() == ApplicationUtil.parseInt(kvChild.getValue())) {
            return true;
          }
          return false;
        }).findFirst().orElse(null);
        if(!Objects.isNull(dependableKeyValue)) {
          KeyValue dependableKeyValue2 = new KeyValue();
          BeanUtils.copyProperties(dependableKeyValue, dependableKeyValue2);
          dependableKeyValue2.setDependencies(new ArrayList<>());

          dependablesLsit.add(dependableKeyValue2);
        }
      }
      List<HashMap<Integer, Integer>> dependables = dependable.get(valueId);
      if(Objects.isNull(dependables)) {
        dependables = new ArrayList<HashMap<Integer, Integer>>();
        HashMap<Integer, Integer> dependable1 = new HashMap<>();
        dependable1.put(objectId, kvParent.getId());
        dependables.add(dependable1);
        dependable.put(valueId, dependables);
      } else {
        HashMap<Integer, Integer> dependable1 = new HashMap<>();
        dependable1.put(objectId, kvParent.getId());
        dependables.add(dependable1);
      }

    } else if (!"#DEPENDENCY_KEY".equals(kvChild.getKey()) && kvParent.isConsolidated() && !Objects.isNull(kvParent.getUIType()) && keyValueConfig.isHtml()) {
      addHtmlChild(kvParent, kvChild);
      kvChild.setParentKey("/" + kvParent.getKey());
      childs.add(kvChild);
      if (kvChild.getUIType() == ExtendedProperty.UIType.RADIO || kvChild.getUIType() == ExtendedProperty.UIType.LIST || kvChild.getUIType() == ExtendedProperty.UIType.COMBOBOX) {
        dropDownValues.put(kvChild.getId(), kvChild);
      }

      kvParent.setKeyValues(childs);
    } else if (!"#DEPENDENCY_KEY".equals(kvChild.getKey()) && kvParent.isConsolidated() && !Objects.isNull(kvParent.getUIType()) && !keyValueConfig.isHtml()) {
      kvChild.setParentKey("/" + kvParent.getKey());
      childs.add(kvChild);
      if (kvChild.getUIType() == ExtendedProperty.UIType.RADIO || kvChild.getUIType() == ExtendedProperty.UIType.LIST || kvChild.getUIType() == ExtendedProperty.UIType.COMBOBOX) {
        dropDownValues.put(kvChild.getId(), kvChild);
      }

      kvParent.setKeyValues(childs);
    }
  }

  /**
   * Throws any Throwable without declaring it. The cast to T is unchecked and erased, so a checked
   * exception passes through callers that infer T as an unchecked type. The RuntimeException
   * return type only allows "throw rethrow$(e)"; the method never returns.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
