package com.brivonix.systemmanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.security.BaseSecureController;
import com.security.InputSanitizer;
import com.security.SensitiveDataIndicatorUpdater;
import java.util.LinkedHashMap;
import org.apache.commons.text.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
public class MetaDataServlet extends BaseSecureController {

    @RequestMapping(value = "/metadataservlet/loadColumnProperties.erwin", method = { RequestMethod.GET, RequestMethod.POST })
    public String loadColumnProperties() {
        String columnId = request.getParameter("columnId");
        String techPro = request.getParameter("techPro");
        String dbTypeName = request.getParameter("dbTypeName");
        String xsdXPval = request.getParameter("xsdXPval");
        // The XPath value is sanitized only when it was sent. It is echoed back only for the
        // database types listed further down.
        if (xsdXPval != null) {
            xsdXPval = InputSanitizer.sanitize(xsdXPval);
        }
        request.getParameter("type");
        String forMetadataCombo = request.getParameter("ForMetataDataCombo");
        String propType = request.getParameter("propType");
        String tabName = "";
        String sdiText;
        // The session must hold a userDetails attribute, because its settings are read without a
        // null check. They decide which user-defined fields appear in the business JSON.
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        ApplicationSettingsVO appSettingsVo =  userDetails.getAppSettingsVo();
        // Backslashes are doubled only when no columnId is sent. In that case the JSON parser
        // turns each pair back into one literal backslash instead of reading it as an escape. For
        // example, a raw a\b becomes a\\b here and parses back to a\b. With a columnId the
        // sanitized text is parsed as it is.
        if (columnId != null) {
			techPro = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(techPro));
        } else {
			techPro = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(techPro)).replace("\\", "\\\\");
        }
        // The JSON is parsed with org.json, so a malformed techPro payload throws a JSONException
        // and the request fails here. Every key read below with get() must be present, or get()
        // throws as well. SCE_ID, SDI_CLASSIFICATION_ID and SDI_CLASSIFICATION are the only keys
        // checked before they are read.
        JSONObject jsonObject = new JSONObject(techPro);
        // "-1000" is the marker for an absent value and is turned into an empty string. A JSON
        // null reaches this code as the text "null", because JSONObject.NULL prints that way.
        // Fields that check only for "-1000", such as the table name, would show "null" literally.
        tabName = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("TAB_NAME").toString());
        if ("-1000".equalsIgnoreCase(tabName)) {
            tabName = "";
        }
        String attName = "";
        attName = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("ATT_NAME").toString());
        if ("-1000".equalsIgnoreCase(attName)) {
            attName = "";
        }
        String dataType = "";
        dataType = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("DATA_TYPE").toString());
        if ("-1000".equalsIgnoreCase(dataType)) {
            dataType = "";
        }
        String colDataDomain = "";
        colDataDomain = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("COL_DATA_DOMAIN").toString());
        // This field and the other free-text fields clear both the "-1000" marker and a JSON null.
        // That way neither marker is shown to the user.
        if ("-1000".equalsIgnoreCase(colDataDomain) || "null".equalsIgnoreCase(colDataDomain)) {
            colDataDomain = "";
        }
        String length = "";
        length = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("LENGTH").toString());
        if ("-1000".equalsIgnoreCase(length)) {
            length = "";
        }
        String precision = "";
        precision = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("PRESCISION").toString());
        if ("-1000".equalsIgnoreCase(precision)) {
            precision = "";
        }
        String dbDefaultValue = "";
        dbDefaultValue = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("DB_DEFAULT_VALUE").toString());
        if ("-1000".equalsIgnoreCase(dbDefaultValue) || "null".equalsIgnoreCase(dbDefaultValue)) {
            dbDefaultValue = "";
        }
        String ETLDefaultValue = "";
        ETLDefaultValue = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("ETL_DEFAULT_VALUE").toString());
        if ("-1000".equalsIgnoreCase(ETLDefaultValue) || "null".equalsIgnoreCase(ETLDefaultValue)) {
            ETLDefaultValue = "";
        }
        String identityFlag = "";
        identityFlag = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("IDENTITY_FLAG").toString());
        // For flag fields, both the "-1000" marker and "N" become "0". Any other value, such as
        // "Y", passes through unchanged. So the flags below hold "0" or whatever the payload sent,
        // and never an empty string.
        if ("-1000".equalsIgnoreCase(identityFlag)) {
            identityFlag = "0";
        }
        if ("N".equalsIgnoreCase(identityFlag)) {
            identityFlag = "0";
        }
        String sysName = "";
        sysName = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("SYSTEM_NAME").toString());
        if ("-1000".equalsIgnoreCase(sysName)) {
            sysName = "";
        }
        String envName = "";
        envName = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("ENV_NAME").toString());
        if ("-1000".equalsIgnoreCase(envName)) {
            envName = "";
        }
        String colDef = "";
        colDef = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("COL_DEF").toString());
        if ("-1000".equalsIgnoreCase(colDef) || "null".equalsIgnoreCase(colDef)) {
            colDef = "";
        }
        String colComments = "";
        colComments = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("COL_COMMENTS").toString());
        if ("-1000".equalsIgnoreCase(colComments) || "null".equalsIgnoreCase(colComments)) {
            colComments = "";
        }
        String createdTime = "";
        // The audit fields are passed through without any marker check. A JSON null therefore
        // appears as the text "null".
        createdTime = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("CREATED_TIME").toString());

        String modifiedBy = "";
        modifiedBy = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("MODIFIED_BY").toString());

        String modifiedTime = "";
        modifiedTime = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("MODIFIED_TIME").toString());

        String createdBy = "";
        createdBy = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("CREATEDBY").toString());

        String nullableFlag = "";
        nullableFlag = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("COL_NULLABLE_FLAG").toString());
        if ("-1000".equalsIgnoreCase(nullableFlag)) {
            nullableFlag = "0";
        }
        if ("N".equalsIgnoreCase(nullableFlag)) {
            nullableFlag = "0";
        }
        String minValue = "";
        minValue = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("MIN_VALUE").toString());
        if ("-1000".equalsIgnoreCase(minValue) || "null".equalsIgnoreCase(minValue)) {
            minValue = "";
        }
        String maxValue = "";
        maxValue = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("MAX_VALUE").toString());
        if ("-1000".equalsIgnoreCase(maxValue) || "null".equalsIgnoreCase(maxValue)) {
            maxValue = "";
        }
        String percentNullValue = "";
        percentNullValue = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("PERCENT_NULL_VALUE").toString());
        if ("-1000".equalsIgnoreCase(percentNullValue) || "null".equalsIgnoreCase(percentNullValue)) {
            percentNullValue = "";
        }
        String colScale = "";
        colScale = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("COL_SCALE").toString());
        if ("-1000".equalsIgnoreCase(colScale) || "null".equalsIgnoreCase(colScale)) {
            colScale = "";
        }
        String primaryKeyFlag = "";
        primaryKeyFlag = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("PRIMARY_KEY_FLAG").toString());
        if ("-1000".equalsIgnoreCase(primaryKeyFlag)) {
            primaryKeyFlag = "0";
        }
        if ("N".equalsIgnoreCase(primaryKeyFlag)) {
            primaryKeyFlag = "0";
        }
        String naturalKeyFlag = "";
        naturalKeyFlag = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("NATURAL_KEY_FLAG").toString());
        if ("-1000".equalsIgnoreCase(naturalKeyFlag)) {
            naturalKeyFlag = "0";
        }
        if ("N".equalsIgnoreCase(naturalKeyFlag)) {
            naturalKeyFlag = "0";
        }
        String foreignKeyFlag = "";
        foreignKeyFlag = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("FOREIGN_KEYF_LAG").toString());
        if ("-1000".equalsIgnoreCase(foreignKeyFlag)) {
            foreignKeyFlag = "0";
        }
        if ("N".equalsIgnoreCase(foreignKeyFlag)) {
            foreignKeyFlag = "0";
        }
        String fkTableName = "";
        fkTableName = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("FK_TABLE_NAME").toString());
        if ("-1000".equalsIgnoreCase(fkTableName) || "null".equalsIgnoreCase(fkTableName)) {
            fkTableName = "";
        }
        String fkcolName = "";
        fkcolName = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("FK_COLUMN_NAME").toString());
        if ("-1000".equalsIgnoreCase(fkcolName) || "null".equalsIgnoreCase(fkcolName)) {
            fkcolName = "";
        }
        String logicalName = "";
        logicalName = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("LOGICAL_COLUMN_NAME").toString());
        if ("-1000".equalsIgnoreCase(logicalName) || "null".equalsIgnoreCase(logicalName)) {
            logicalName = "";
        }
        String physicalName = "";
        physicalName = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("PHYSICAL_COLUMN_NAME").toString());
        if ("-1000".equalsIgnoreCase(physicalName) || "null".equalsIgnoreCase(physicalName)) {
            physicalName = "";
        }
        String sdiFlag = "";
        sdiFlag = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("DI_FLAG").toString());
        // Unlike the plain flags, the SDI flag also maps "Y" to "1". This gives the values "0",
        // "1", or the raw value when it is neither.
        if ("-1000".equalsIgnoreCase(sdiFlag)) {
            sdiFlag = "0";
        } else if ("N".equalsIgnoreCase(sdiFlag)) {
            sdiFlag = "0";
        } else if ("Y".equalsIgnoreCase(sdiFlag)) {
            sdiFlag = "1";
        }

        // SDI_DECRIPTION is only a fallback. If SDI_CLASSIFICATION is present and not null, it
        // replaces sdiText below.
        sdiText = "";
        sdiText = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("SDI_DECRIPTION").toString());
        if ("-1000".equalsIgnoreCase(sdiText) || "null".equalsIgnoreCase(sdiText)) {
            sdiText = "";
        }
        // This stays null when the key is missing or JSON null, because isNull() is true in both
        // cases. It becomes empty only for the "-1000" or "null" text markers.
        String sdiClassificationId = null;
        if (!jsonObject.isNull("SDI_CLASSIFICATION_ID")) {
            sdiClassificationId = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("SDI_CLASSIFICATION_ID").toString());
            if ("-1000".equalsIgnoreCase(sdiClassificationId) || "null".equalsIgnoreCase(sdiClassificationId)) {
            	sdiClassificationId = "";
            }
        }
        // When this key holds a value, it overrides the description read above. Reordering these
        // two blocks would change which text wins.
        if (!jsonObject.isNull("SDI_CLASSIFICATION")) {
            sdiText = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("SDI_CLASSIFICATION").toString());
            if ("-1000".equalsIgnoreCase(sdiText) || "null".equalsIgnoreCase(sdiText)) {
                sdiText = "";
            }
        }
        String udf1 = "";
        udf1 = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("USERDEF1").toString());
        if ("-1000".equalsIgnoreCase(udf1) || "null".equalsIgnoreCase(udf1)) {
            udf1 = "";
        }
        String udf2 = "";
        udf2 = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("USERDEF2").toString());
        if ("-1000".equalsIgnoreCase(udf2) || "null".equalsIgnoreCase(udf2)) {
            udf2 = "";
        }
        String udf3 = "";
        udf3 = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("USERDEF3").toString());
        if ("-1000".equalsIgnoreCase(udf3) || "null".equalsIgnoreCase(udf3)) {
            udf3 = "";
        }
        String udf4 = "";
        udf4 = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("USERDEF4").toString());
        if ("-1000".equalsIgnoreCase(udf4) || "null".equalsIgnoreCase(udf4)) {
            udf4 = "";
        }
        String udf5 = "";
        udf5 = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("USERDEF5").toString());
        if ("-1000".equalsIgnoreCase(udf5) || "null".equalsIgnoreCase(udf5)) {
            udf5 = "";
        }
        // Like the SDI flag, this maps "Y" to "1". The business JSON compares it with "1" for that
        // reason, not with "Y".
        String usedInGapAnalysis = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("USED_IN_GAP_ANALYSIS").toString());
        if ("-1000".equalsIgnoreCase(usedInGapAnalysis)) {
            usedInGapAnalysis = "0";
        } else if ("N".equalsIgnoreCase(usedInGapAnalysis)) {
            usedInGapAnalysis = "0";
        } else if ("Y".equalsIgnoreCase(usedInGapAnalysis)) {
            usedInGapAnalysis = "1";
        }

        String udf6 = "";
        udf6 = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("USERDEF6").toString());
        if ("-1000".equalsIgnoreCase(udf6) || "null".equalsIgnoreCase(udf6)) {
            udf6 = "";
        }
        String udf7 = "";
        udf7 = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("USERDEF7").toString());
        if ("-1000".equalsIgnoreCase(udf7) || "null".equalsIgnoreCase(udf7)) {
            udf7 = "";
        }
        String udf8 = "";
        udf8 = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("USERDEF8").toString());
        if ("-1000".equalsIgnoreCase(udf8) || "null".equalsIgnoreCase(udf8)) {
            udf8 = "";
        }
        String udf9 = "";
        udf9 = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("USERDEF9").toString());
        if ("-1000".equalsIgnoreCase(udf9) || "null".equalsIgnoreCase(udf9)) {
            udf9 = "";
        }
        String udf10 = "";
        udf10 = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("USERDEF10").toString());
        if ("-1000".equalsIgnoreCase(udf10) || "null".equalsIgnoreCase(udf10)) {
            udf10 = "";
        }
        String columnClass = "";
        columnClass = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("COLUMN_CLASS").toString());
        if ("-1000".equalsIgnoreCase(columnClass) || "null".equalsIgnoreCase(columnClass)) {
            columnClass = "";
        }
        String columnAlias = "";
        columnAlias = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("COLUMN_ALIAS").toString());
        if ("-1000".equalsIgnoreCase(columnAlias) || "null".equalsIgnoreCase(columnAlias)) {
            columnAlias = "";
        }
        String sceId = "";
        // SCE_ID is optional, so has() guards it and the id stays empty when the key is absent.
        if (jsonObject.has("SCE_ID")) {
            sceId = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("SCE_ID").toString());
            if ("-1000".equalsIgnoreCase(sceId) || "null".equalsIgnoreCase(sceId)) {
                sceId = "";
            }
        }
        // Y/N is mapped to 1/0 here, so the Boolean in the business JSON tests for "1".
        String businessKeyFlag = "";
        businessKeyFlag = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("BUSINESS_KEY_FLAG").toString());
        if ("-1000".equalsIgnoreCase(businessKeyFlag)) {
            businessKeyFlag = "0";
        } else if ("N".equalsIgnoreCase(businessKeyFlag)) {
            businessKeyFlag = "0";
        } else if ("Y".equalsIgnoreCase(businessKeyFlag)) {
            businessKeyFlag = "1";
        }
        
        // The request attribute is rewritten only when it was set earlier in the request. Line
        // breaks become spaces, parentheses are backslash-escaped, and angle brackets become HTML
        // entities.
        String business = (String) request.getAttribute("business");
        if (business != null) {
        	business = business.replaceAll("[\n\r]", " ");
        	business = business.replace("(", "\\(");
        	business = business.replace(")", "\\)");
        	business = business.replace(">", "&gt;");
        	business = business.replace("<", "&lt;");
        }
    	
    	String fileStartingPosition = "";
    	fileStartingPosition = ApplicationUtil.replaceJSONSpeclChars(jsonObject.get("FILE_STARTING_POSITION").toString());
        if ("-1000".equalsIgnoreCase(fileStartingPosition) || "null".equalsIgnoreCase(fileStartingPosition)) {
        	fileStartingPosition = "";
        }
        
        // LinkedHashMap keeps insertion order, so the properties are listed in the order they are
        // put below. The keys are localized labels, so two labels that translate to the same text
        // would overwrite each other.
        LinkedHashMap<String, String> propHm = new LinkedHashMap<>();
        LinkedHashMap<String, String> busPropHm = new LinkedHashMap<>();
        // propType chooses the branch: "technical", "business", or anything else. It is compared
        // case-insensitively, and a null propType falls through to the last branch.
        if ("technical".equalsIgnoreCase(propType)) {
            propHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsysname"), sysName);
            // Only the environment, table and column names are HTML-unescaped for the map view.
            // The other values go in as they are.
            propHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdatarepenvname"),StringEscapeUtils.unescapeHtml4(envName));
            propHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdatareptabname"), StringEscapeUtils.unescapeHtml4(tabName));
            propHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapimpactanacolname"), StringEscapeUtils.unescapeHtml4(attName));
            propHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.coldatatype"), dataType);
            propHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.coldatadomain"), colDataDomain);
            propHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.collength"), length);
            propHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.colprecision"), precision);
            propHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.colscale"), colScale);
            propHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.coldbdefaultvalue"), dbDefaultValue);
            propHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.colidentityflagyrn"), identityFlag);
            propHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.colnullableflagyrn"), nullableFlag);
            propHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.percentnullvalue"), percentNullValue);
            propHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.naturalkeyflagyrn"), naturalKeyFlag);
            propHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.minvalue"), minValue);
            propHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.maxvalue"), maxValue);
            propHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabmodifyby"), modifiedBy);
            propHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabmodifytime"), modifiedTime);
            propHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabcreateby"), createdBy);
            propHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabcreatetime"), createdTime);
            propHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.primarykeyflagyrn"), primaryKeyFlag);
            propHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.coletldefaultvalue"), ETLDefaultValue);
            propHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.foreignkeyflag"), foreignKeyFlag);
            propHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.fktablename"), fkTableName);
            propHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.fkcolumnname"), fkcolName);
            // The XPath row is added only for these database types. The same list is repeated for
            // the JSON response below, so a change must be made in both places.
            if (dbTypeName != null && ("XSD".equalsIgnoreCase(dbTypeName) || "JSON".equalsIgnoreCase(dbTypeName) || "Hortonworks".equalsIgnoreCase(dbTypeName) || "Cloudera".equalsIgnoreCase(dbTypeName)  || "Mapr".equalsIgnoreCase(dbTypeName) || "XMI".equalsIgnoreCase(dbTypeName) || "BigQuery".equalsIgnoreCase(dbTypeName) || "Databricks".equalsIgnoreCase(dbTypeName))) {
            	propHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabxpath"), xsdXPval);
            }
            propHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.filestartingposition"), fileStartingPosition);
            // Both attributes are set before the branch on forMetadataCombo, so the JSON response
            // and the grid view see the same request state.
            request.setAttribute("propHm", propHm);
            request.setAttribute("sceId", sceId);

            // technical properties as JSON for the grid
            if (forMetadataCombo != null) {
                // The response is split into two columns of technical properties plus an audit
                // section. Each entry carries type, label, value, name and a readonly flag.
                JSONObject jsonResponseObj = new JSONObject();
                JSONArray columnTechPropsArray1 = new JSONArray();
                JSONArray columnTechPropsArray2 = new JSONArray();
                JSONArray auditDetailsArray = new JSONArray();

                columnTechPropsArray1.put(new JSONObject()
                        .put("type", "Text-Box")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.mapdbtabsysname"))
                        .put("value", sysName)
                        .put("name", "systemName")
                        .put("readonly", true));

                columnTechPropsArray1.put(new JSONObject()
                        .put("type", "Text-Box")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.mapdatareptabname"))
                        .put("value", tabName)
                        .put("name", "tabName")
                        .put("readonly", true));

                columnTechPropsArray1.put(new JSONObject()
                        .put("type", "Text-Box")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.coldatatype"))
                        .put("value", dataType)
                        .put("name", "dataType")
                        .put("readonly", true));

                columnTechPropsArray1.put(new JSONObject()
                        .put("type", "Text-Box")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.colprecision"))
                        .put("value", precision)
                        .put("name", "prescion")
                        .put("readonly", true));

                columnTechPropsArray1.put(new JSONObject()
                        .put("type", "Text-Box")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.coldbdefaultvalue"))
                        .put("value", dbDefaultValue)
                        .put("name", "DBDefaultValue")
                        .put("readonly", true));

                // These Boolean entries are true only when the flag text is exactly "Y". Any other
                // text, including "0", gives false.
                columnTechPropsArray1.put(new JSONObject()
                        .put("type", "Boolean")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.colnullableflagyrn"))
                        .put("value", nullableFlag.equals("Y") ? true : false)
                        .put("name", "colNullableFlag")
                        .put("readonly", true));

                // Used-in-gap-analysis is compared with "1" because it was mapped from Y to 1
                // above.
                columnTechPropsArray1.put(new JSONObject()
                        .put("type", "Boolean")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.usedgapanalysisflag"))
                        .put("value", usedInGapAnalysis.equals("1") ? true : false)
                        .put("name", "usedGapAnalysis")
                        .put("readonly", true));
                    
                columnTechPropsArray1.put(new JSONObject()
                        .put("type", "Boolean")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.naturalkeyflagyrn"))
                        .put("value", naturalKeyFlag.equals("Y") ? true : false)
                        .put("name", "naturalKeyFlag")
                        .put("readonly", true));
                    
                columnTechPropsArray1.put(new JSONObject()
                        .put("type", "Text-Box")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.percentnullvalue"))
                        .put("value", percentNullValue)
                        .put("name", "percentNullValue")
                        .put("readonly", true));
                    
                columnTechPropsArray1.put(new JSONObject()
                        .put("type", "Text-Box")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.maxvalue"))
                        .put("value", maxValue)
                        .put("name", "maxValue")
                        .put("readonly", true));
                    
                columnTechPropsArray1.put(new JSONObject()
                        .put("type", "Text-Box")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.minvalue"))
                        .put("value", minValue)
                        .put("name", "minValue")
                        .put("readonly", true));
                        
                columnTechPropsArray1.put(new JSONObject()
						.put("type", "Text-Box")
						.put("label",
								LanguageUtil.getLangProperty(session, "com.ads.mm.stb.filestartingposition"))
						.put("value", fileStartingPosition).put("name", "fileStartingPosition")
						.put("readonly", true));
            
                columnTechPropsArray2.put(new JSONObject()
                        .put("type", "Text-Box")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.mapdatarepenvname"))
                        .put("value", envName)
                        .put("name", "envName")
                        .put("readonly", true));

                columnTechPropsArray2.put(new JSONObject()
                        .put("type", "Text-Box")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.mapimpactanacolname"))
                        .put("value", attName)
                        .put("name", "attName")
                        .put("readonly", true));

                columnTechPropsArray2.put(new JSONObject()
                        .put("type", "Text-Box")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.coldatadomain"))
                        .put("value", colDataDomain)
                        .put("name", "colDataDomain")
                        .put("readonly", true));

                columnTechPropsArray2.put(new JSONObject()
                        .put("type", "Text-Box")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.collength"))
                        .put("value", length)
                        .put("name", "length")
                        .put("readonly", true));

                columnTechPropsArray2.put(new JSONObject()
                        .put("type", "Text-Box")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.colscale"))
                        .put("value", colScale)
                        .put("name", "colScale")
                        .put("readonly", true));

                columnTechPropsArray2.put(new JSONObject()
                        .put("type", "Boolean")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.colidentityflagyrn"))
                        .put("value", identityFlag.equals("Y") ? true : false)
                        .put("name", "identityflag")
                        .put("readonly", true));

                columnTechPropsArray2.put(new JSONObject()
                        .put("type", "Boolean")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.primarykeyflagyrn"))
                        .put("value", primaryKeyFlag.equals("Y") ? true : false)
                        .put("name", "primaryKeyFlag")
                        .put("readonly", true));

                columnTechPropsArray2.put(new JSONObject()
                        .put("type", "Boolean")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.foreignkeyflag"))
                        .put("value", foreignKeyFlag.equals("Y") ? true : false)
                        .put("name", "foreignKeyFlag")
                        .put("readonly", true));

                // Several foreign key table names arrive in one string separated by newlines, and
                // each becomes a chip whose id is its position. For example, "A\nB" gives options
                // with ids 0 and 1 and a value of [0, 1], so every chip is selected. An empty
                // string gives no chips, not one empty chip.
                String[] fk_name = fkTableName.length() > 0 ? fkTableName.split("\n") : new String[0];
                JSONArray fkTableNameOptionsArray = new JSONArray();
                JSONArray fkTableValueArray = new JSONArray();
                for (int i = 0; i < fk_name.length; i++) {
                    fkTableNameOptionsArray.put(new JSONObject()
                            .put("id", i)
                            .put("name", fk_name[i])
                            .put("tooltip", fk_name[i])
                            .put("chipcolor", ""));
                    fkTableValueArray.put(i);
                }

                // The column names are split the same way by newline and indexed from 0. The
                // number of chips depends on the length test shown here.
                String[] fkColumnNameValues = fkTableName.length() > 0 ? fkcolName.split("\n") : new String[0];
                JSONArray fkColNameOptionsArray = new JSONArray();
                JSONArray fkColValueArray = new JSONArray();
                for (int i = 0; i < fkColumnNameValues.length; i++) {
                    fkColNameOptionsArray.put(new JSONObject()
                            .put("id", i)
                            .put("name", fkColumnNameValues[i])
                            .put("tooltip", fkColumnNameValues[i])
                            .put("chipcolor", ""));
                    fkColValueArray.put(i);
                }
                // The chip-list value is the array of option ids, not names, so the ids must match
                // the options built above.
                columnTechPropsArray2.put(new JSONObject()
                        .put("type", "chip-list")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.fktablename"))
                        .put("options", fkTableNameOptionsArray)
                        .put("value", fkTableValueArray)
                        .put("name", "fk_table_name")
                        .put("readonly", true));
                columnTechPropsArray2.put(new JSONObject()
                        .put("type", "chip-list")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.fkcolumnname"))
                        .put("options", fkColNameOptionsArray)
                        .put("value", fkColValueArray)
                        .put("name", "fk_column_name")
                        .put("readonly", true));
                columnTechPropsArray2.put(new JSONObject()
                        .put("type", "Text-Box")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.coletldefaultvalue"))
                        .put("value", ETLDefaultValue)
                        .put("name", "ETLDefaultValue")
                        .put("readonly", true));
                // This is the same database-type list as the map view. An XPath text box is added
                // only for those types.
                if (dbTypeName != null && ("XSD".equalsIgnoreCase(dbTypeName) || "JSON".equalsIgnoreCase(dbTypeName) || "Hortonworks".equalsIgnoreCase(dbTypeName) || "Cloudera".equalsIgnoreCase(dbTypeName) || "Mapr".equalsIgnoreCase(dbTypeName) || "XMI".equalsIgnoreCase(dbTypeName) || "BigQuery".equalsIgnoreCase(dbTypeName) || "Databricks".equalsIgnoreCase(dbTypeName))) {
                    columnTechPropsArray2.put(new JSONObject()
                            .put("type", "Text-Box")
                            .put("label", LanguageUtil
                                    .getLangProperty(session, "com.ads.mm.stb.mapdbtabxpath"))
                            .put("value", xsdXPval)
                            .put("name", "xpath")
                            .put("readonly", true));
                }
                auditDetailsArray.put(new JSONObject()
                        .put("type", "Text-Box")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.mapdbtabcreateby"))
                        .put("value", createdBy)
                        .put("name", "createdBy")
                        .put("readonly", true));
                auditDetailsArray.put(new JSONObject()
                        .put("type", "Text-Box")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.mapdbtabcreatetime"))
                        .put("value", createdTime)
                        .put("name", "createdTime")
                        .put("readonly", true));
                auditDetailsArray.put(new JSONObject()
                        .put("type", "Text-Box")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.mapdbtabmodifyby"))
                        .put("value", modifiedBy)
                        .put("name", "modifiedBy")
                        .put("readonly", true));
                auditDetailsArray.put(new JSONObject()
                        .put("type", "Text-Box")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.mapdbtabmodifytime"))
                        .put("value", modifiedTime)
                        .put("name", "modifiedTime")
                        .put("readonly", true));
                jsonResponseObj.put("columnTechPropsArray1", columnTechPropsArray1);
                jsonResponseObj.put("columnTechPropsArray2", columnTechPropsArray2);
                jsonResponseObj.put("auditDetailsArray", auditDetailsArray);
                // The JSON text is handed to the response page through the responseText attribute,
                // not written to the response directly.
                request.setAttribute("responseText", jsonResponseObj.toString());
                return "../responsePage";
            } else {
                return "../techPropertiesGrid";
            }
        } else if ("business".equalsIgnoreCase(propType)) {
            // These two labels are exposed on their own so the page can find the SDI
            // classification and physical column entries in busPropHm by key.
            request.setAttribute("sdiClassKey", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsdiclass"));
            request.setAttribute("physicalColumnKey", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabphysicalcolname"));
            busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbcoldefcomment"), colDef);
            busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbcolcomments"), colComments);
            busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtablogicalcolname"), logicalName);
            busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsdiflag"), sdiFlag);

            // The SDI options are built only when the payload carries a classification.
            // Integer.valueOf throws NumberFormatException when columnId is missing or not
            // numeric, so this path needs a numeric columnId.
            if (!jsonObject.isNull("SDI_CLASSIFICATION")) {
            	// The third argument is false here and true in the JSON branch. The two calls can
            	// therefore return different option sets for the same column.
            	JSONObject sdiClassJson = new SensitiveDataIndicatorUpdater().buildSdiOptions(Integer.valueOf(columnId), Integer.valueOf(AMMObjectTypes.SM_COLUMN_ID), false);
            	busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsdiclass"), sdiClassJson.toString());
            	request.setAttribute("sdiClassId", sdiClassificationId);
            	// The classification description replaces the SDI description text read from the
            	// payload. getString throws JSONException if the built object has no
            	// "description".
            	String sdiClassDescription = (sdiClassJson != null) ? sdiClassJson.getString("description") : "";
            	busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsdidesc"), sdiClassDescription);
            }
            busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsusedingapanlys"), usedInGapAnalysis);
            busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabscolumnclass"), columnClass);
            busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabscolumnalias"), columnAlias);
            busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabsbusinesskeyflag"), businessKeyFlag);
            busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.colsflexfdsud1"), udf1);
            busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.colsflexfdsud2"), udf2);
            busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.colsflexfdsud3"), udf3);
            busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.colsflexfdsud4"), udf4);
            busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.colsflexfdsud5"), udf5);
            busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.colsflexfdsud6"), udf6);
            busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.colsflexfdsud7"), udf7);
            busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.colsflexfdsud8"), udf8);
            busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.colsflexfdsud9"), udf9);
            busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.colsflexfdsud10"), udf10);
            busPropHm.put(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.mapdbtabphysicalcolname"), physicalName);
            request.setAttribute("busPropHm", busPropHm);
            // business properties as JSON for the grid
            if (forMetadataCombo != null) {
                JSONObject jsonResponseObj = new JSONObject();
                JSONArray businessPropsArray1 = new JSONArray();
                JSONArray businessPropsArray2 = new JSONArray();
                JSONArray userDefinedFieldsArray = new JSONArray();
                JSONObject sdiClassJson = new SensitiveDataIndicatorUpdater().buildSdiOptions(Integer.valueOf(columnId), Integer.valueOf(AMMObjectTypes.SM_COLUMN_ID), true);
                businessPropsArray1.put(new JSONObject()
                        .put("type", "Text-Box")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.mapdbcoldefcomment"))
                        .put("value", colDef)
                        .put("name", "comments")
                        .put("readonly", true));
                businessPropsArray1.put(new JSONObject()
                        .put("type", "Text-Box")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.mapdbtablogicalcolname"))
                        .put("value", logicalName)
                        .put("name", "logicalColumnName")
                        .put("readonly", true));
                // Options and value come straight from the built SDI object, so the chip ids are
                // whatever that object uses.
                businessPropsArray1.put(new JSONObject()
                		.put("type", "chip-list")
                		.put("label", LanguageUtil
                              .getLangProperty(session, "com.ads.mm.stb.mapdbtabsdiclass"))
                		.put("options", sdiClassJson.get("options"))
                		.put("value", sdiClassJson.get("value"))
                		.put("name", "sdiclassname")
                		.put("readonly", true));
                businessPropsArray1.put(new JSONObject()
                        .put("type", "Text-Box")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.mapdbtabscolumnclass"))
                        .put("value", columnClass)
                        .put("name", "columnClass")
                        .put("readonly", true));
                businessPropsArray2.put(new JSONObject()
                        .put("type", "Text-Box")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.mapdbcolcomments"))
                        .put("value", colComments)
                        .put("name", "colComments")
                        .put("readonly", true));
                businessPropsArray2.put(new JSONObject()
                        .put("type", "Text-Box")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.mapdbtabphysicalcolname"))
                        .put("value", physicalName)
                        .put("name", "physicalColumnName")
                        .put("readonly", true));
                businessPropsArray2.put(new JSONObject()
                        .put("type", "Text-Box")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.mapdbtabsdidesc"))
                        .put("value", sdiClassJson.get("description"))
                        .put("name", "sdiDescription")
                        .put("readonly", true));
                businessPropsArray2.put(new JSONObject()
                        .put("type", "Text-Box")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.mapdbtabscolumnalias"))
                        .put("value", columnAlias)
                        .put("name", "columnAlias")
                        .put("readonly", true));
                // The business key is true only for "1", which is what "Y" was mapped to above.
                businessPropsArray2.put(new JSONObject()
                        .put("type", "Boolean")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.mapdbtabsbusinesskeyflag"))
                        .put("value", businessKeyFlag.equals("1") ? true : false)
                        .put("name", "businessKeyFlag")
                        .put("readonly", true));
                // Each user-defined field is included only when the matching column flex-field
                // setting is on. Disabled fields are left out entirely, not sent empty.
                if (appSettingsVo.isColFlexFieldUD1()) {
                    userDefinedFieldsArray.put(new JSONObject()
                        .put("type", "rich-editor")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.colsflexfdsud1"))
                        .put("value", udf1)
                        .put("name", "userDef1")
                        .put("readonly", true));
                }
                if (appSettingsVo.isColFlexFieldUD2()) {
                    userDefinedFieldsArray.put(new JSONObject()
                        .put("type", "rich-editor")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.colsflexfdsud2"))
                        .put("value", udf2)
                        .put("name", "userDef2")
                        .put("readonly", true));
                }
                if (appSettingsVo.isColFlexFieldUD3()) {
                    userDefinedFieldsArray.put(new JSONObject()
                        .put("type", "rich-editor")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.colsflexfdsud3"))
                        .put("value", udf3)
                        .put("name", "userDef3")
                        .put("readonly", true));
                }
                if (appSettingsVo.isColFlexFieldUD4()) {
                    userDefinedFieldsArray.put(new JSONObject()
                        .put("type", "rich-editor")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.colsflexfdsud4"))
                        .put("value", udf4)
                        .put("name", "userDef4")
                        .put("readonly", true));
                }
                if (appSettingsVo.isColFlexFieldUD5()) {
                    userDefinedFieldsArray.put(new JSONObject()
                        .put("type", "rich-editor")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.colsflexfdsud5"))
                        .put("value", udf5)
                        .put("name", "userDef5")
                        .put("readonly", true));
                }
                if (appSettingsVo.isColFlexFieldUD6()) {
                    userDefinedFieldsArray.put(new JSONObject()
                        .put("type", "rich-editor")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.colsflexfdsud6"))
                        .put("value", udf6)
                        .put("name", "userDef6")
                        .put("readonly", true));
                }
                if (appSettingsVo.isColFlexFieldUD7()) {
                    userDefinedFieldsArray.put(new JSONObject()
                        .put("type", "rich-editor")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.colsflexfdsud7"))
                        .put("value", udf7)
                        .put("name", "userDef7")
                        .put("readonly", true));
                }
                if (appSettingsVo.isColFlexFieldUD8()) {
                    userDefinedFieldsArray.put(new JSONObject()
                        .put("type", "rich-editor")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.colsflexfdsud8"))
                        .put("value", udf8)
                        .put("name", "userDef8")
                        .put("readonly", true));
                }
                if (appSettingsVo.isColFlexFieldUD9()) {
                    userDefinedFieldsArray.put(new JSONObject()
                        .put("type", "rich-editor")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.colsflexfdsud9"))
                        .put("value", udf9)
                        .put("name", "userDef9")
                        .put("readonly", true));
                }
                if (appSettingsVo.isColFlexFieldUD10()) {
                    userDefinedFieldsArray.put(new JSONObject()
                        .put("type", "rich-editor")
                        .put("label", LanguageUtil
                                .getLangProperty(session, "com.ads.mm.stb.colsflexfdsud10"))
                        .put("value", udf10)
                        .put("name", "userDef10")
                        .put("readonly", true));
                }
                jsonResponseObj.put("businessPropsArray1", businessPropsArray1);
                jsonResponseObj.put("businessPropsArray2", businessPropsArray2);
                jsonResponseObj.put("userDefinedFieldsArray", userDefinedFieldsArray);
                request.setAttribute("responseText", jsonResponseObj.toString());
                return "../responsePage";
            } else {
                return "../busPropertiesGrid";
            }
        }
         else {
            return "../responsePage";
        }
    }
}
