package com.raldaro.xml.mm;

import com.raldaro.xml.NamespacesBase;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The namespace prefixes of the mapping manager elements, declared on the root element when one
 * of them is written as a document of its own.
 */
public class Namespaces extends NamespacesBase {

    private static final Namespaces INSTANCE = new Namespaces();

    private final Map<String, String> namespaces;

    private Namespaces() {
        // Insertion order is kept, so "map" is declared first on the root element.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("map", "https://www.raldaro.com/erwin/di/xml/mm/mapping");
        map.put("subject", "https://tooling.example/di/xml/mm/subject");
        map.put("project", "https://xml.vendor.example/di/xml/mm/project");
        // the extended properties of a project, subject, mapping or row are written in theirs
        map.put("eprop", "https://schemas.example/di/xml/sm/extendedproperties");
        // Unmodifiable, because the single instance is shared.
        namespaces = Collections.unmodifiableMap(map);
    }

    public static Namespaces getInstance() {
        return INSTANCE;
    }

    @Override
    public Map<String, String> getNamespaceMap(Class<?> c) {
        // The same map is returned for every class, so any element written as root declares all
        // four prefixes.
        return namespaces;
    }
}
