package com.security;

/**
 * One row of a mapping's transformation grid (MappingService.loadTransformationGrid gives one per
 * row of the grid query; the loader reads no field into it).
 */
public class TransformationGridVo {
}
