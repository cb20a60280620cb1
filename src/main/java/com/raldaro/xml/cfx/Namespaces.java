package com.raldaro.xml.cfx;

import com.raldaro.xml.NamespacesBase;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The namespace prefixes of the connector framework elements, declared on the root element when one of them is
 * written as a document of its own. Every prefix the package writes is declared; where two elements
 * of the package bind one prefix to different URIs, the root element's own URI is declared.
 */
public class Namespaces extends NamespacesBase {

    private static final Namespaces INSTANCE = new Namespaces();

    private final Map<String, String> namespaces;

    /**
     * Maps an element class to {prefix, URI} where that class binds one of the shared prefixes
     * itself.
     */
    private final Map<Class<?>, String[]> ownNamespaces = new HashMap<>();

    private Namespaces() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("cat", "https://xml.vendor.example/erwin/di/xml/cfx/cats");
        map.put("com", "https://xml.vendor.example/erwin/di/xml/cfx/common");
        map.put("dial", "https://models.example/di/xml/cfx/dialogs");
        map.put("work", "https://vendor.example/di/xml/cfx/workflows");
        map.put("scri", "https://www.vendor.example/modeler/di/xml/cfx/scripts");
        namespaces = Collections.unmodifiableMap(map);

        // Index 0 holds the prefix and index 1 the URI that this root writes for it.
        ownNamespaces.put(ExecutableProperties.class, new String[] {"com", "https://models.example/di/xml/cfx/common"});
        ownNamespaces.put(ScheduledJob.class, new String[] {"com", "https://models.example/di/xml/cfx/common"});
        ownNamespaces.put(ScheduledJobs.class, new String[] {"com", "https://www.vendor.example/modeler/di/xml/cfx/common"});
        ownNamespaces.put(DialogOptions.class, new String[] {"dial", "https://vendor.example/di/xml/cfx/dialogs"});
        ownNamespaces.put(DialogOption.class, new String[] {"dial", "https://vendor.example/di/xml/cfx/dialogs"});
        ownNamespaces.put(Dialog.class, new String[] {"dial", "https://vendor.example/di/xml/cfx/dialogs"});
        ownNamespaces.put(Workflows.class, new String[] {"work", "https://www.vendor.example/modeler/di/xml/cfx/workflows"});
    }

    public static Namespaces getInstance() {
        return INSTANCE;
    }

    @Override
    public Map<String, String> getNamespaceMap(Class<?> c) {
        String[] own = ownNamespaces.get(c);
        // With no entry, or an entry equal to the shared binding, the shared unmodifiable map is
        // returned without a copy.
        if (own == null || own[1].equals(namespaces.get(own[0]))) {
            return namespaces;
        }
        // Copies the map so the shared one stays as it is. put replaces the prefix's URI in place,
        // keeping its position. For Dialog, "dial" gets the root's own URI and the other four
        // entries are unchanged.
        Map<String, String> map = new LinkedHashMap<>(namespaces);
        map.put(own[0], own[1]);
        return map;
    }
}
