package com.raldaro.xml.sm;

import com.raldaro.xml.NamespacesBase;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The namespace prefixes of the system manager (and of the common elements they carry) elements, declared on the root element when one of them is
 * written as a document of its own. Every prefix the package writes is declared; where two elements
 * of the package bind one prefix to different URIs, the root element's own URI is declared.
 */
public class Namespaces extends NamespacesBase {

    /**
     * The single shared instance; the constructor is private, so callers obtain it through
     * getInstance.
     */
    private static final Namespaces INSTANCE = new Namespaces();

    private final Map<String, String> namespaces;

    /**
     * Classes whose root element binds a shared prefix to a URI of its own; each entry is {prefix,
     * URI}.
     */
    private final Map<Class<?>, String[]> ownNamespaces = new HashMap<>();

    private Namespaces() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("sys", "https://schemas.example/xml/sm/systems");
        map.put("env", "https://www.vendor.example/di/xml/sm/environments");
        map.put("tab", "https://schemas.example/xml/sm/tables");
        map.put("col", "https://schemas.example/di/xml/sm/columns");
        map.put("index", "https://www.vendor.example/dm/di/xml/sm/indexes");
        map.put("indexcol", "https://www.vendor.example/dm/di/xml/sm/indexcolumns");
        map.put("eprop", "https://schemas.example/di/xml/sm/extendedproperties");
        map.put("validvalue", "https://schemas.example/xml/sm/validvalues");
        map.put("associated", "https://www.vendor.example/modeler/di/xml/sm/associations");
        map.put("relm", "https://www.raldaro.com/erwin/di/xml/common/relationshipmasters");
        map.put("reld", "https://www.vendor.example/di/xml/common/realtionshipdetails");
        map.put("prop", "https://www.vendor.example/modeler/di/xml/common/properties");
        // Read-only and in insertion order, so declarations come out in the order listed and no
        // caller can alter the shared map.
        namespaces = Collections.unmodifiableMap(map);

        ownNamespaces.put(Environments.class, new String[] {"env", "https://schemas.example/di/xml/sm/environments"});
        ownNamespaces.put(com.raldaro.xml.common.RelationshipMaster.class, new String[] {"relm", "https://www.vendor.example/di/xml/common/relationshipmasters"});
    }

    public static Namespaces getInstance() {
        return INSTANCE;
    }

    @Override
    public Map<String, String> getNamespaceMap(Class<?> c) {
        String[] own = ownNamespaces.get(c);
        // Unlisted classes, and listed ones whose URI already matches the shared entry, share the
        // one map without copying.
        if (own == null || own[1].equals(namespaces.get(own[0]))) {
            return namespaces;
        }
        // A copy, so the override never leaks into the shared map; put on an existing key keeps
        // that prefix in its original position.
        Map<String, String> map = new LinkedHashMap<>(namespaces);
        map.put(own[0], own[1]);
        return map;
    }
}
