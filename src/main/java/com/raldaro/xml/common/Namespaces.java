package com.raldaro.xml.common;

import com.raldaro.xml.NamespacesBase;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The namespace prefixes of the common elements, declared on the root element when one of them is
 * written as a document of its own.
 */
public class Namespaces extends NamespacesBase {

    private static final Namespaces INSTANCE = new Namespaces();

    private final Map<String, String> namespaces;

    private Namespaces() {
        // LinkedHashMap keeps insertion order, so the prefixes are declared on the root element in
        // this order.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("associated", "https://www.vendor.example/modeler/di/xml/sm/associations");
        map.put("relm", "https://www.raldaro.com/erwin/di/xml/common/relationshipmasters");
        map.put("reld", "https://www.vendor.example/di/xml/common/realtionshipdetails");
        map.put("prop", "https://www.vendor.example/modeler/di/xml/common/properties");
        // Wrapped unmodifiable, because the one shared instance hands the same map to every
        // caller.
        namespaces = Collections.unmodifiableMap(map);
    }

    public static Namespaces getInstance() {
        return INSTANCE;
    }

    @Override
    public Map<String, String> getNamespaceMap(Class<?> c) {
        // The same map is returned whatever class is asked for.
        return namespaces;
    }
}
