package com.quarazo.autherization;

/**
 * One path expression of a path authorization rule, as PermissionConfig.pathExpressions holds
 * them. Its callers read no member of it yet; the part that evaluates the expressions adds them.
 */
public class PathPermissionExpression {
}
