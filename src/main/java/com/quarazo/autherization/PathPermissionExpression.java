package com.quarazo.autherization;

/**
 * One path expression of a path authorization rule, as PermissionConfig.pathExpressions holds
 * them. Its callers read no member of it.
 */
public class PathPermissionExpression {
}
