package com.raldaro.xml;

import java.util.Map;

/**
 * The namespace prefixes (prefix to URI) a package of XML elements declares on a root element.
 */
public abstract class NamespacesBase {

    /**
     * @param c the element class being written
     * @return the prefixes to declare, or null for none
     */
    public abstract Map<String, String> getNamespaceMap(Class<?> c);
}
