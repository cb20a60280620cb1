/*
 * A container for a list of AssetType beans, read by Digester and written back by toXML.
 * populateDigester registers the object-create rule for prefix + "AssetTypes" and then the
 * AssetType rules beneath it. Parsed AssetType objects reach the list through addAssetType. No
 * addSetNext rule is registered for this element, so a parsed AssetTypes is not handed to any
 * parent object.
 */
package com.raldaro.xml.bgm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class AssetTypes extends XMLBase {

    private final static Logger LOGGER = Logger.getLogger(AssetTypes.class.getName());

    /**
     * The list starts empty and is never null unless setAssetTypes is given null, after which add
     * and toXML would throw NullPointerException.
     */
    private List<AssetType> assetTypes = new ArrayList<AssetType>();

    public static void populateDigester(XMLState xmlState, String prefix, Digester digester) {
        populateDigester(xmlState, false, prefix, digester);
    }

    public static void populateDigester(XMLState xmlState, boolean isRootElement, String prefix, Digester digester) {
        String prefix_ = prefix + "AssetTypes";
        if (xmlState.getPrefixLoopState(prefix_)) {
            return;
        }
        xmlState.setPrefixLoopState(prefix_, true);
        digester.addObjectCreate(prefix_, AssetTypes.class);
        digester.addSetProperties(prefix_);
        AssetType.populateDigester(xmlState, prefix_ + "/", digester);
    }

    public List<AssetType> getAssetTypes() {
        return assetTypes;
    }

    public void setAssetTypes(List<AssetType> catalogs) {
        // Stores the caller's list itself, so later changes through either reference are shared.
        assetTypes = catalogs;
    }

    public void addAssetType(AssetType e) {
        // This is the method the AssetType addSetNext rule calls; items keep their arrival order,
        // and toXML writes them in that order.
        assetTypes.add(e);
    }

    public AssetType addNewAssetType() {
        AssetType assetType = new AssetType();
        assetTypes.add(assetType);
        return assetType;
    }

    
    @Override
    public void toXML(boolean isRootElement, int indent, XMLStreamWriter xmlStreamWriter) {
        try {
            // An empty list still writes the opening and closing AssetTypes tags.
            writeNamespacedStartElement(indent++, xmlStreamWriter, "AssetTypes", "https://www.vendor.example/di/xml/bgm/assettypes", "assettype");
            if (isRootElement) {
                writeNamespaces(Namespaces.getInstance(), xmlStreamWriter);
            }
            for (AssetType assetType : assetTypes) {
                assetType.toXML(false, indent, xmlStreamWriter);
            }
            indent--;
            writeEndElement(indent, xmlStreamWriter);
        } catch (XMLStreamException ex) {
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }
}
