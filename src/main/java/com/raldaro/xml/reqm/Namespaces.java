package com.raldaro.xml.reqm;

import com.raldaro.xml.NamespacesBase;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The namespace prefixes of the requirements manager elements, declared on the root element when one of them is
 * written as a document of its own. Every prefix the package writes is declared; where two elements
 * of the package bind one prefix to different URIs, the root element's own URI is declared.
 */
public class Namespaces extends NamespacesBase {

    private static final Namespaces INSTANCE = new Namespaces();

    private final Map<String, String> namespaces;

    private final Map<Class<?>, String[]> ownNamespaces = new HashMap<>();

    private Namespaces() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("spec", "https://modeling.example/di/xml/reqm/specifications");
        map.put("art", "https://modeling.example/di/xml/reqm/artifacts");
        map.put("prop", "https://www.vendor.example/modeler/di/xml/common/properties");
        // Read-only and in declaration order, so callers cannot change the shared map handed out.
        namespaces = Collections.unmodifiableMap(map);

        // Written as the root, these two bind "art" to this URI in place of the shared "art" URI.
        ownNamespaces.put(ArtifactTemplate.class, new String[] {"art", "https://www.vendor.example/suite/di/xml/reqm/artifacts"});
        ownNamespaces.put(ArtifactTemplates.class, new String[] {"art", "https://www.vendor.example/suite/di/xml/reqm/artifacts"});
    }

    public static Namespaces getInstance() {
        return INSTANCE;
    }

    @Override
    public Map<String, String> getNamespaceMap(Class<?> c) {
        String[] own = ownNamespaces.get(c);
        // own[0] is the prefix and own[1] the URI. When the URI equals the shared entry, the
        // shared map is returned as is.
        if (own == null || own[1].equals(namespaces.get(own[0]))) {
            return namespaces;
        }
        // The copy leaves the shared map untouched; the "art" entry keeps its position with the
        // new URI.
        Map<String, String> map = new LinkedHashMap<>(namespaces);
        map.put(own[0], own[1]);
        return map;
    }
}
