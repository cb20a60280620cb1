/*
 * Publishes a SOAP service named KeyValueService whose every operation hands its inputs to a
 * freshly built com.security.KeyValueService and returns that object's String result unchanged.
 * Each web method reads Username and Password from SOAP headers and the rest from the request
 * body. It wraps the injected WebServiceContext in a new delegate and calls one delegate method
 * with the arguments in declared order. The only state here is the injected context field, so the
 * operations need no particular call order at this layer. Operations form add, get, update and
 * delete families, each scoped to one object, a list of object ids, or a map keyed by object type
 * ids.
 */
package com.ads.services.webservice;

import jakarta.annotation.Resource;
import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebService;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.ws.WebServiceContext;

@WebService(serviceName = "KeyValueService")
public class KeyValueService {
	
	
    @Resource
	private WebServiceContext wsctx;
	
	
    /**
     * Forwards one key and one value for the object named by objectTypeId and objectId to
     * addKeyValue2. The required flag on each body parameter makes that element mandatory in the
     * generated schema. The Username and Password headers carry no such flag, so their absence is
     * not rejected by the schema here.
     */
    @Deprecated(since = "8.2", forRemoval = true)
    @WebMethod(operationName = "addKeyValue")
    public String addKeyValue(@WebParam(header = true, name = "Username") String userName,
    		                  @WebParam(header = true, name = "Password") String password,
    		                  @XmlElement(required = true) @WebParam(name = "outputFormat") final String outputFormat,
    		                  @XmlElement(required = true) @WebParam(name = "key") final String key,
    		                  @XmlElement(required = true) @WebParam(name = "value") final String value,                  
    		                  @XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId,
    		                  @XmlElement(required = true) @WebParam(name = "objectId") String objectId) {
 		
    	// this.wsctx is the same injected field the other methods read as plain wsctx. The seven
    	// strings are passed positionally, so swapping two of them would still compile and
    	// silently change what the delegate receives.
    	return  new com.security.KeyValueService(this.wsctx).addKeyValue2(userName, password, outputFormat, key, value, objectTypeId, objectId);
    	 
    }
    
    /**
     * Takes a key-value map string, named as JSON, for a single object and forwards it to
     * addKeyValues. It is marked for removal like the other add operations above
     * addKeyValueObject.
     */
    @Deprecated(since = "8.2", forRemoval = true)
    @WebMethod(operationName = "addKeyValuesForObjectId")
    public String addKeyValuesForObjectId(@WebParam(header = true, name = "Username") String userName,
    		                  @WebParam(header = true, name = "Password") String password,
    		                  @XmlElement(required = true) @WebParam(name = "outputFormat") final String outputFormat,
    		                  @XmlElement(required = true) @WebParam(name = "keyvalueMapJson") final String keyvalueMapJson,    		                  
    		                  @XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId,
    		                  @XmlElement(required = true) @WebParam(name = "objectId") String objectId) {
		    	// The map string precedes objectTypeId and objectId here, matching the parameter
		    	// order declared above; the delegate signature must keep that order.
		    	return  new com.security.KeyValueService(wsctx).addKeyValues(userName, password, outputFormat, keyvalueMapJson, objectTypeId, objectId);
    }
    
	    /**
	     * Sends one key and value together with a list of object ids under a single objectTypeId.
	     * The delegate is addKeyValuesAs2, not one of the addKeyValueMapAs2 overloads used by the
	     * map-based operations below.
	     */
	    @Deprecated(since = "14.0", forRemoval = true)
	    @WebMethod(operationName = "addKeyValueForObjectIds")
	    public String addKeyValueForObjectIds(@WebParam(header = true, name = "Username") String userName,
	    		                  @WebParam(header = true, name = "Password") String password,
	    		                  @XmlElement(required = true) @WebParam(name = "outputFormat") final String outputFormat,
	    		                  @XmlElement(required = true) @WebParam(name = "key") final String key,
	    		                  @XmlElement(required = true) @WebParam(name = "value") final String value,	    		                  
	    		                  @XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId,
	    		                  @XmlElement(required = true) @WebParam(name = "objectIdListJson") String objectIdListJson) {
	    	 // The last argument is the object id list string; objectTypeId stays a separate
	    	 // scalar and applies to every id in that list.
	    	 return  new com.security.KeyValueService(wsctx).addKeyValuesAs2(userName, password, outputFormat, key, value,  objectTypeId, objectIdListJson);
	    }
    
    /**
     * Pairs a key-value map string with one objectTypeId and a list of object ids. It calls the
     * six-argument addKeyValueMapAs2 overload, whose argument count separates it from the
     * five-argument one used by addKeyValuesForObjectTypeIdsMap.
     */
    @Deprecated(since = "14.0", forRemoval = true)
    @WebMethod(operationName = "addKeyValuesForObjectIds")
    public String addKeyValuesForObjectIds(@WebParam(header = true, name = "Username") String userName,
    		                  @WebParam(header = true, name = "Password") String password,
    		                  @XmlElement(required = true) @WebParam(name = "outputFormat") final String outputFormat,
    		                  @XmlElement(required = true) @WebParam(name = "keyvalueMapJson") final String keyvalueMapJson,
    		                  @XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId,
    		                  @XmlElement(required = true) @WebParam(name = "objectIdListJson") String objectIdListJson) {
    	 		  // Java picks the overload by argument count. Here six strings (userName,
    	 		  // password, outputFormat, map, objectTypeId, id list) select the overload that
    	 		  // takes the type id and id list separately.
    	 		  return  new com.security.KeyValueService(wsctx).addKeyValueMapAs2(userName, password, outputFormat, keyvalueMapJson, objectTypeId, objectIdListJson);
    	 		 
    }
    
    /**
     * Takes the key-value map together with one string that maps object type ids to lists of
     * object ids. No separate objectTypeId is passed. It reaches the same delegate method name as
     * addKeyValuesForObjectIds, but through the five-argument overload.
     */
    @Deprecated(since = "14.0", forRemoval = true)
    @WebMethod(operationName = "addKeyValuesForObjectTypeIdsMap")
    public String addKeyValuesForObjectTypeIdsMap(@WebParam(header = true, name = "Username") String userName,
    		                                      @WebParam(header = true, name = "Password") String password,
    		                                      @XmlElement(required = true) @WebParam(name = "outputFormat") final String outputFormat,
    		                                      @XmlElement(required = true) @WebParam(name = "keyValueMapJson") final String keyValueMapJson,	    		                  
    		                                      @XmlElement(required = true) @WebParam(name = "ObjectTypeIdsListOfObjectIdsJson") String ObjectTypeIdsListOfObjectIdsJson) {
    	 		// Five strings here select the map-of-types overload. Adding or dropping an
    	 		// argument would quietly bind to the other overload if the counts then matched.
    	 		return  new com.security.KeyValueService(wsctx).addKeyValueMapAs2(userName, password, outputFormat, keyValueMapJson, ObjectTypeIdsListOfObjectIdsJson);
 							
    }
    
    /**
     * Publishes its body elements as "Key" and "Value" with capitals, unlike the lower-case "key"
     * and "value" of addKeyValue. XML element names are case-sensitive, so clients must send
     * exactly these names for this operation.
     */
    @Deprecated(since = "14.0", forRemoval = true)
    @WebMethod(operationName = "addKeyValueForObjectTypeIdsMap")
    public String addKeyValueForObjectTypeIdsMap(@WebParam(header = true, name = "Username") String userName,
    		                  @WebParam(header = true, name = "Password") String password,
    		                  @XmlElement(required = true) @WebParam(name = "outputFormat") final String outputFormat,
    		                  @XmlElement(required = true) @WebParam(name = "Key") final String Key,
    		                  @XmlElement(required = true) @WebParam(name = "Value") final String Value,
    		                  @XmlElement(required = true) @WebParam(name = "ObjectTypeIdsListOfObjectIdsJson") String ObjectTypeIdsListOfObjectIdsJson) {
	    // Calls addKeyValueAs2, a different delegate method from addKeyValuesAs2 used by
	    // addKeyValueForObjectIds, even though both send one key and value.
	    return  new com.security.KeyValueService(wsctx).addKeyValueAs2(userName, password, outputFormat, Key, Value, ObjectTypeIdsListOfObjectIdsJson);
 							
   }
    
    /**
     * Carries everything beyond the headers and outputFormat in the single KeyValue element. It
     * has no separate object type or id parameters, unlike the add operations above it.
     */
    @WebMethod(operationName = "addKeyValueObject")
    public String addKeyValueObject(@WebParam(header = true, name = "Username") String userName,
    		                        @WebParam(header = true, name = "Password") String password,
    		                        @XmlElement(required = true) @WebParam(name = "outputFormat") final String outputFormat,
    		                        @XmlElement(required = true) @WebParam(name = "KeyValue") String keyValuejson) {
    	          // The Java name keyValuejson is invisible to clients; they see the element
    	          // KeyValue fixed by the @WebParam name.
    	          return new com.security.KeyValueService(wsctx).addKeyValueAsFormat(userName, password, outputFormat, keyValuejson);
    }
    
    /**
     * Publishes "objectType" and a capitalised "ObjectId", not the "objectTypeId" and "objectId"
     * names the older operations use. A client switching between the two families must change
     * element names as well as the operation.
     */
    @WebMethod(operationName = "addKeyValueObjectByObjectId")
    public String addKeyValueObjectByObjectId(@WebParam(header = true, name = "Username") String userName,
    		                          @WebParam(header = true, name = "Password") String password,
    		                          @XmlElement(required = true) @WebParam(name = "outputFormat") final String outputFormat,
    		                          @XmlElement(required = true) @WebParam(name = "KeyValue") String keyValuejson,
    		                          @XmlElement(required = true) @WebParam(name = "objectType") String objectType,
    		                          @XmlElement(required = true) @WebParam(name = "ObjectId") String objectId) {
    		    	// Arguments follow the declared order: the KeyValue string, then objectType,
    		    	// then objectId. addKeyValueNode receives them in that sequence.
    		    	return  new com.security.KeyValueService(wsctx).addKeyValueNode(userName, password, outputFormat, keyValuejson, objectType, objectId);
    }
    
    /**
     * @param userName
     *            the name of the user.
     * @param password
     *            the password.
     * @param outputFormat
     *            the object response format.
     * @param keyValuejsonlist
     *            Keys' values.
     * @param objectType
     *            the object type.
     * @param objectId
     *            the ID of the object.
     * @return Operation response
     */
    @WebMethod(operationName = "addKeyValueObjects")
    public String addKeyValueObjects(@WebParam(header = true, name = "Username") String userName,
                                    @WebParam(header = true, name = "Password") String password,
                                    @XmlElement(required = true) @WebParam(name = "outputFormat") final String outputFormat,
                                    @XmlElement(required = true) @WebParam(name = "KeyValue") String keyValuejsonlist,
                                    @XmlElement(required = true) @WebParam(name = "objectType") String objectType,
                                    @XmlElement(required = true) @WebParam(name = "ObjectId") String objectId) {
            // Same argument shape and element names as addKeyValueObjectByObjectId, but it calls
            // the plural addKeyValuesNode. The KeyValue element here carries the list string
            // rather than a single entry.
            return  new com.security.KeyValueService(wsctx).addKeyValuesNode(userName, password, outputFormat, keyValuejsonlist, objectType, objectId);
    }

    @WebMethod(operationName = "addKeyValueObjectsMap")
    public String addKeyValueObjectsMap(@WebParam(header = true, name = "Username") String userName,
    		                    @WebParam(header = true, name = "Password") String password,
    		                    @XmlElement(required = true) @WebParam(name = "outputFormat") final String outputFormat,
    		                    @XmlElement(required = true) @WebParam(name = "nodeType") String objectType,
    		                    @XmlElement(required = true) @WebParam(name = "objectIdsListOfKeyValueJson") String objectIdsListOfKeyValuesJson) {
    	// objectType comes before the JSON string here, the reverse of the add operations above.
    	// The delegate addKeyValuesNodeAs expects that order, and a swap would still compile.
    	return  new com.security.KeyValueService(wsctx).addKeyValuesNodeAs(userName, password, outputFormat, objectType, objectIdsListOfKeyValuesJson); 
    }

    
    /**
     * Gets all key values of one object, through getKeyValues2 as getKeyValuesForObjectId does.
     */
    @WebMethod(operationName = "getAllKeyValuesForObjectId")
    public String getAllKeyValuesForObjectId(@WebParam(header = true, name = "Username") String userName,
    		                  @WebParam(header = true, name = "Password") String password,
    		                  @XmlElement(required = true) @WebParam(name = "outputFormat") final String outputFormat,  
    		                  @XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId,
    		                  @XmlElement(required = true) @WebParam(name = "objectId") String objectId) {
    	 // The call matches getKeyValuesForObjectId argument for argument, so the two operations
    	 // return the same string for the same request. Changing one call without the other would
    	 // make them diverge.
    	 return  new com.security.KeyValueService(wsctx).getKeyValues2(userName, password, outputFormat, objectTypeId, objectId);
    	 
    }
    
    /**
     * Passes one key name plus objectTypeId and objectId to the six-argument getKeyIdsAs2.
     * getKeyIdsForObjectId and getAllKeyIdsForObjectTypeIdsMap reach the five- and four-argument
     * overloads of that same name.
     */
    @WebMethod(operationName = "getKeyIdsByName")
    public String getKeyIdsByName(@WebParam(header = true, name = "Username") String userName,
    		                      @WebParam(header = true, name = "Password") String password,
    		                      @XmlElement(required = true) @WebParam(name = "outputFormat") final String outputFormat,
    		                     @XmlElement(required = true) @WebParam(name = "key") String key,
			    	  @XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId,
			    	  @XmlElement(required = true) @WebParam(name = "objectId") String objectId) {
    	// Six strings select the overload that includes the key. For example, dropping key leaves
    	// userName, password, outputFormat, objectTypeId and objectId, which is exactly the call
    	// getKeyIdsForObjectId makes.
    	return  new com.security.KeyValueService(wsctx).getKeyIdsAs2(userName, password, outputFormat, key, objectTypeId, objectId);			
    
     }
    
    /**
     * Uses one key and one objectTypeId across a list of object ids. It forwards them to
     * getKeyIdsByObjectIds2 with the list string last.
     */
    @WebMethod(operationName = "getKeyIdsForObjectIds")
    public String getKeyIdsForObjectIds(@WebParam(header = true, name = "Username") String userName,
    		                      @WebParam(header = true, name = "Password") String password,
    		                     @XmlElement(required = true) @WebParam(name = "outputFormat") final String outputFormat,
			             @XmlElement(required = true) @WebParam(name = "key") String key,
			    	  @XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId,
			    	  @XmlElement(required = true) @WebParam(name = "listobjectIdJson") String listobjectIdJson) {
    	return new com.security.KeyValueService(wsctx).getKeyIdsByObjectIds2(userName, password, outputFormat, key, objectTypeId, listobjectIdJson);			
     }
    
    /**
     * Reads by objectTypeId and objectId through getKeyValues2, the same call
     * getAllKeyValuesForObjectId makes.
     */
    @WebMethod(operationName = "getKeyValuesForObjectId")
    public String getKeyValuesForObjectId(@WebParam(header = true, name = "Username") String userName,
    		                      @WebParam(header = true, name = "Password") String password,
    		                     @XmlElement(required = true) @WebParam(name = "outputFormat") final String outputFormat,
			    	  @XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId,
			    	  @XmlElement(required = true) @WebParam(name = "objectId") String objectId) {
    	return  new com.security.KeyValueService(wsctx).getKeyValues2(userName, password, outputFormat, objectTypeId, objectId);			
   
    	}
    
    /**
     * Takes only one string, which maps object type ids to lists of object ids, and forwards it to
     * getKeyValuesAs2. No scalar type id or object id is involved.
     */
    @WebMethod(operationName = "getAllKeyValuesForObjectTypeIdsMap")
    public String getAllKeyValuesForObjectTypeIdsMap(@WebParam(header = true, name = "Username") String userName,
    		                                 @WebParam(header = true, name = "Password") String password,
    		                                @XmlElement(required = true) @WebParam(name = "outputFormat") final String outputFormat,
			    	                 @XmlElement(required = true) @WebParam(name = "ObjectTypeIdsMapWithObjectIdsListJson") String ObjectTypeIdsMapWithObjectIdsListJson ) {
						return new com.security.KeyValueService(wsctx).getKeyValuesAs2(userName, password, outputFormat, ObjectTypeIdsMapWithObjectIdsListJson);			

    	  }

    /**
     * Omits the key that getKeyIdsByName takes. Its five strings therefore bind to the
     * five-argument getKeyIdsAs2 overload.
     */
    @WebMethod(operationName = "getKeyIdsForObjectId")
    public String getKeyIdsForObjectId(@WebParam(header = true, name = "Username") String userName,
    		                      @WebParam(header = true, name = "Password") String password,
    		                     @XmlElement(required = true) @WebParam(name = "outputFormat") final String outputFormat,
			             @XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId,
			    	  @XmlElement(required = true) @WebParam(name = "objectId") String objectId) {
    			return new com.security.KeyValueService(wsctx).getKeyIdsAs2(userName, password, outputFormat, objectTypeId, objectId);			
   
    	}
    
    /**
     * Takes a keys string and forwards it to getKeyIdList, not to getKeyIdsAs2. Its arguments sit
     * in the same positions as getKeyIdsByName, with keys in place of key.
     */
    @WebMethod(operationName = "getKeyIdsByNames")
    public String getKeyIdsByNames(@WebParam(header = true, name = "Username") String userName,
    		                      @WebParam(header = true, name = "Password") String password,
    		                     @XmlElement(required = true) @WebParam(name = "outputFormat") final String outputFormat,
			    	  @XmlElement(required = true) @WebParam(name = "keys") String keys,
			    	  @XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId,
			    	  @XmlElement(required = true) @WebParam(name = "objectId") String objectId) {
    	return new com.security.KeyValueService(wsctx).getKeyIdList(userName, password, outputFormat, keys, objectTypeId, objectId);			
     }
   
    /**
     * Takes one string mapping object type ids to object ids. It is published as
     * "ObjectTypeIdListObjectId", the same element name updateKeyValueByIdsForObjectTypeIdsMap
     * uses.
     */
    @WebMethod(operationName = "getAllKeyIdsForObjectTypeIdsMap")
    public String getAllKeyIdsForObjectTypeIdsMap(@WebParam(header = true, name = "Username") String userName,
                                                  @WebParam(header = true, name = "Password") String password,
                                                  @XmlElement(required = true) @WebParam(name = "outputFormat") final String outputFormat,
    		                                  @XmlElement(required = true) @WebParam(name = "ObjectTypeIdListObjectId") String ObjectTypeIdListObjectId) {
				  // Four strings select the getKeyIdsAs2 overload that takes only the combined
				  // map. It shares a method name with the five- and six-argument calls above.
				  return  new com.security.KeyValueService(wsctx).getKeyIdsAs2(userName, password, outputFormat, ObjectTypeIdListObjectId);		

    }  
    
    
    /**
     * Reads through getKeyValueAs using the "objectType" and "ObjectId" element names of the newer
     * object-style operations.
     */
    @WebMethod(operationName = "getKeyValueObject")
    public String getKeyValueObject(@WebParam(header = true, name = "Username") String userName,
    		                    @WebParam(header = true, name = "Password") String password,
    		                    @XmlElement(required = true) @WebParam(name = "outputFormat") final String outputFormat,
    		                    @XmlElement(required = true) @WebParam(name = "objectType") String objectType,
    		                    @XmlElement(required = true) @WebParam(name = "ObjectId") String objectId ) {
       return  new com.security.KeyValueService(wsctx).getKeyValueAs(userName, password, outputFormat, objectType, objectId);
       				
    }
    
    /**
     * The Java parameter objectIdsJson is published as "ObjectIdsList". The delegate
     * getKeyValuesAsNode receives objectType first and the id list second.
     */
    @WebMethod(operationName = "getKeyValueObjects")
    public String getKeyValueObjects(@WebParam(header = true, name = "Username") String userName,
    		                     @WebParam(header = true, name = "Password") String password,
    		                     @XmlElement(required = true) @WebParam(name = "outputFormat") final String outputFormat,
    		                     @XmlElement(required = true) @WebParam(name = "objectType") String objectType,
    		                     @XmlElement(required = true) @WebParam(name = "ObjectIdsList") String objectIdsJson ) {
    		return  new com.security.KeyValueService(wsctx).getKeyValuesAsNode(userName, password, outputFormat, objectType, objectIdsJson);		
    }

    
    /**
     * Passes a keyId, a new value and the object's type id and id to updateKeyValue2, in that
     * order.
     */
    @WebMethod(operationName = "updateKeyValueById")
    public String updateKeyValueById(@WebParam(header = true, name = "Username") String userName,
    		                    @WebParam(header = true, name = "Password") String password,
    		                    @XmlElement(required = true) @WebParam(name = "outputFormat") final String outputFormat,
                                @XmlElement(required = true) @WebParam(name = "keyId") String keyId,
				@XmlElement(required = true) @WebParam(name = "value") String value,
				@XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId,
				@XmlElement(required = true) @WebParam(name = "objectId") String objectId) {
    			return  new com.security.KeyValueService(wsctx).updateKeyValue2(userName, password, outputFormat, keyId, value, objectTypeId, objectId); 			

    }
    
    
    /**
     * Applies one keyId and value across a list of object ids under one objectTypeId. Its seven
     * strings bind to the seven-argument updateKeyValueAs2 overload.
     */
    @WebMethod(operationName = "updateKeyValueByIdForObjectIds")
    public String updateKeyValueByIdForObjectIds(@WebParam(header = true, name = "Username") String userName,
    		                                     @WebParam(header = true, name = "Password") String password,
    		                                     @XmlElement(required = true) @WebParam(name = "outputFormat") final String outputFormat,
                                                 @XmlElement(required = true) @WebParam(name = "keyId") String keyId,
			                             @XmlElement(required = true) @WebParam(name = "value") String value,
			                             @XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId,
			                             @XmlElement(required = true) @WebParam(name = "listobjectIdsJson") String listobjectIdsJson
			                             ) {
    			 // updateKeyValueByIdsForObjectId calls a six-argument updateKeyValueAs2, so the
    			 // argument count alone decides which of the two runs.
    			 return  new com.security.KeyValueService(wsctx).updateKeyValueAs2(userName, password, outputFormat, keyId, value, objectTypeId, listobjectIdsJson); 			

    }
    
    /**
     * Sends a map string of key ids to values for one object. The Java parameter keyIdValueMapJson
     * is published as "KeyIdValueMapJson".
     */
    @WebMethod(operationName = "updateKeyValueByIdsForObjectId")
    public String updateKeyValueByIdsForObjectId(@WebParam(header = true, name = "Username") String userName,
    		                                     @WebParam(header = true, name = "Password") String password,
    		                                     @XmlElement(required = true) @WebParam(name = "outputFormat") final String outputFormat,
                                                 @XmlElement(required = true) @WebParam(name = "KeyIdValueMapJson") String keyIdValueMapJson,
			                             @XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId,
			                             @XmlElement(required = true) @WebParam(name = "objectId") String objectId
			                             ) {
		    	// Six strings here (headers, format, map, objectTypeId, objectId) select the
		    	// shorter updateKeyValueAs2 overload, not the one used for a single keyId across
		    	// many objects.
		    	return  new com.security.KeyValueService(wsctx).updateKeyValueAs2(userName, password, outputFormat, keyIdValueMapJson, objectTypeId, objectId);
    }
    
    
    /**
     * Takes the same kinds of input as updateKeyValueByIdsForObjectId, except that its last
     * element is "objectIds", a set of ids rather than one.
     */
    @WebMethod(operationName = "updateKeyValueByIdsForObjectIds")
    public String updateKeyValueByIdsForObjectIds(@WebParam(header = true, name = "Username") String userName,
    		                                     @WebParam(header = true, name = "Password") String password,
    		                                     @XmlElement(required = true) @WebParam(name = "outputFormat") final String outputFormat,
                                                 @XmlElement(required = true) @WebParam(name = "KeyIdValueMapJson") String keyIdValueMapJson,
			                             @XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId,
			                             @XmlElement(required = true) @WebParam(name = "objectIds") String objectIds
			                             ) {
    			
		    	// Calls updateKeyValuesAs2, plural, not updateKeyValueAs2. Both take six strings,
		    	// so a one-letter change in the name would still compile and route to the other
		    	// method.
		    	return  new com.security.KeyValueService(wsctx).updateKeyValuesAs2(userName, password, outputFormat, keyIdValueMapJson, objectTypeId, objectIds);
    }
    
    /**
     * Combines a "KeyIdValue" string with the object-type-to-ids string. It forwards both to the
     * five-argument updateKeyValue, with the key id string first.
     */
    @WebMethod(operationName = "updateKeyValueByIdsForObjectTypeIdsMap")
    public String updateKeyValueByIdsForObjectTypeIdsMap(@WebParam(header = true, name = "Username") String userName,
    		                                 @WebParam(header = true, name = "Password") String password,
    		                                 @XmlElement(required = true) @WebParam(name = "outputFormat") final String outputFormat,
	           	             @XmlElement(required = true) @WebParam(name = "KeyIdValue") String keyIdValue,
			             @XmlElement(required = true) @WebParam(name = "ObjectTypeIdListObjectId") String ObjectTypeIdListObjectId
			             ) {
    			 return  new com.security.KeyValueService(wsctx).updateKeyValue(userName, password, outputFormat, keyIdValue, ObjectTypeIdListObjectId); 			

    }
    
    /**
     * Takes the whole update in the single "KeyValue" element, like addKeyValueObject on the add
     * side. It forwards to the delegate method of the same name, updateKeyValueObject.
     */
    @WebMethod(operationName = "updateKeyValueObject")
    public String updateKeyValueObject(@WebParam(header = true, name = "Username") String userName,
    		                        @WebParam(header = true, name = "Password") String password,
    		                        @XmlElement(required = true) @WebParam(name = "outputFormat") final String outputFormat,
    		                        @XmlElement(required = true) @WebParam(name = "KeyValue") String keyValuejson) {
    	return  new com.security.KeyValueService(wsctx).updateKeyValueObject(userName, password, outputFormat, keyValuejson); 			
   }
    
    
    
    /**
     * Takes a list string in the "KeyValue" element, the same element name the single-object form
     * uses. The plural operation name is all that tells them apart on the wire.
     */
    @WebMethod(operationName = "updateKeyValueObjects")
    public String updateKeyValueObjects(@WebParam(header = true, name = "Username") String userName,
    		                        @WebParam(header = true, name = "Password") String password,
    		                        @XmlElement(required = true) @WebParam(name = "outputFormat") final String outputFormat,
    		                        @XmlElement(required = true) @WebParam(name = "KeyValue") String keyValuejsonlist) {
    	 return  new com.security.KeyValueService(wsctx).updateKeyValueObjects(userName, password, outputFormat, keyValuejsonlist);
   }
    
    /**
     * Removes by one key name for one object, yet calls the delegate's plural deleteKeyValues. The
     * arguments are key, then objectTypeId, then objectId.
     */
    @WebMethod(operationName = "deleteKeyValueByName")
    public String deleteKeyValueByName(@WebParam(header = true, name = "Username") String userName,
    		                    @WebParam(header = true, name = "Password") String password,
    		                    @XmlElement(required = true) @WebParam(name = "outputFormat") final String outputFormat,
			    	            @XmlElement(required = true) @WebParam(name = "key") String key,
			    	            @XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId,
			    	            @XmlElement(required = true) @WebParam(name = "objectId") String objectId ) {
    			 return  new com.security.KeyValueService(wsctx).deleteKeyValues(userName, password, outputFormat, key, objectTypeId, objectId);
			
    }
    
    /**
     * Accepts a list of key names for one object, published as "listkeysJson", and forwards it to
     * deleteKeyValueList.
     */
    @WebMethod(operationName = "deleteKeyValuesByNameForObjectId")
    public String deleteKeyValuesByNameForObjectId(@WebParam(header = true, name = "Username") String userName,
    		                    @WebParam(header = true, name = "Password") String password,
    		                    @XmlElement(required = true) @WebParam(name = "outputFormat") final String outputFormat,
			    	            @XmlElement(required = true) @WebParam(name = "listkeysJson") String listkeysJson,
			    	            @XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId,
			    	            @XmlElement(required = true) @WebParam(name = "objectId") String objectId ) {
			     return  new com.security.KeyValueService(wsctx).deleteKeyValueList(userName, password, outputFormat, listkeysJson, objectTypeId, objectId);
			
    }
    
    /**
     * Takes a single string published as "keyIdsMapJson" and no object identifiers. It forwards to
     * deleteKeyValuesAsNode2, a separate method from deleteKeyValuesAsNode.
     */
    @WebMethod(operationName = "deleteKeyValueByIds")
    public String deleteKeyValueByIds(@WebParam(header = true, name = "Username") String userName,
    		                    @WebParam(header = true, name = "Password") String password,
    		                    @XmlElement(required = true) @WebParam(name = "outputFormat") final String outputFormat,
			    	            @XmlElement(required = true) @WebParam(name = "keyIdsMapJson") String keyIdsMapJson ) {
			     return  new com.security.KeyValueService(wsctx).deleteKeyValuesAsNode2(userName, password, outputFormat, keyIdsMapJson);
			
    }
    
    /**
     * Removes for one objectTypeId and objectId through deleteKeyValuesAsNode. Its name differs
     * from the deleteKeyValueByIds delegate only by the trailing 2.
     */
    @WebMethod(operationName = "deleteAllKeyValuesForObjectId")
    public String deleteAllKeyValuesForObjectId(@WebParam(header = true, name = "Username") String userName,
                                                            @WebParam(header = true, name = "Password") String password,
                                                            @XmlElement(required = true) @WebParam(name = "outputFormat") final String outputFormat,
    		                                @XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId,
    		                                @XmlElement(required = true) @WebParam(name = "objectId") String objectId
    		                                ) {
            // Only the object's type id and id are passed here; no key or key id list limits the
            // call.
            return  new com.security.KeyValueService(wsctx).deleteKeyValuesAsNode(userName, password, outputFormat, objectTypeId, objectId);
    		
    }
    
    /**
     * Applies one objectTypeId to a list of object ids, passed in that order to
     * deleteKeyValueListAsNode.
     */
    @WebMethod(operationName = "deleteAllKeyValuesForObjectIds")
    public String deleteAllKeyValuesForObjectIds(@WebParam(header = true, name = "Username") String userName,
                                                            @WebParam(header = true, name = "Password") String password,
                                                            @XmlElement(required = true) @WebParam(name = "outputFormat") final String outputFormat,
    		                                @XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId,
    		                                @XmlElement(required = true) @WebParam(name = "listobjectIdsJson") String listobjectIdsJson
    		                                ) {
            		                        return  new com.security.KeyValueService(wsctx).deleteKeyValueListAsNode(userName, password, outputFormat, objectTypeId, listobjectIdsJson);		
    }
    
    /**
     * Takes one string mapping object type ids to lists of object ids. It is published with a
     * capital M as "MapOfObjectTypeIdsWithListOfObjectIdsJson", while the Java parameter starts
     * lower-case.
     */
    @WebMethod(operationName = "deleteAllKeyValuesForObjectTypeIdsMap")
    public String deleteAllKeyValuesForObjectTypeIdsMap(@WebParam(header = true, name = "Username") String userName,
                                                            @WebParam(header = true, name = "Password") String password,
                                                            @XmlElement(required = true) @WebParam(name = "outputFormat") final String outputFormat,
                                                            @XmlElement(required = true) @WebParam(name = "MapOfObjectTypeIdsWithListOfObjectIdsJson") String mapOfObjectTypeIdsWithListOfObjectIdsJson
                                                            ) {
            	// Forwards only that map string, after the headers and format, to
            	// deleteKeyValueMap. This is the widest delete scope in the class, with no single
            	// object or type id argument.
            	return  new com.security.KeyValueService(wsctx).deleteKeyValueMap(userName, password, outputFormat, mapOfObjectTypeIdsWithListOfObjectIdsJson);
            
    }
} //end of class
