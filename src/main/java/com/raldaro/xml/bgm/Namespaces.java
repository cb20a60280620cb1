package com.raldaro.xml.bgm;

import com.raldaro.xml.NamespacesBase;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The namespace prefixes of the bgm elements, declared on the root element when one of them is
 * written as a document of its own.
 */
public class Namespaces extends NamespacesBase {

    private static final Namespaces INSTANCE = new Namespaces();

    private final Map<String, String> namespaces;

    private Namespaces() {
        // LinkedHashMap keeps the prefixes declared in this order.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("assettype", "https://www.vendor.example/di/xml/bgm/assettypes");
        map.put("cusobj", "https://www.vendor.example/di/xml/bgm/customobjects");
        map.put("cat", "https://www.vendor.example/di/xml/bgm/catalogs");
        // The map is unmodifiable because the one shared instance is handed to every caller.
        namespaces = Collections.unmodifiableMap(map);
    }

    public static Namespaces getInstance() {
        return INSTANCE;
    }

    @Override
    public Map<String, String> getNamespaceMap(Class<?> c) {
        return namespaces;
    }
}
