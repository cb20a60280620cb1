package com.raldaro.xml;

import java.util.HashMap;
import java.util.Map;

/**
 * State of one Digester set-up: which element path prefixes already have their rules registered,
 * so that element types nesting each other are registered only once.
 */
public class XMLState {

    private final Map<String, Boolean> prefixLoopStates = new HashMap<>();

    public boolean getPrefixLoopState(String prefix) {
        // A prefix never set reads as false, so its rules are registered the first time it is
        // asked for.
        return prefixLoopStates.getOrDefault(prefix, Boolean.FALSE);
    }

    public void setPrefixLoopState(String prefix, boolean state) {
        prefixLoopStates.put(prefix, state);
    }
}
