package com.quarazo.jgrapht.beans;

import java.util.LinkedHashSet;
import java.util.Set;

import org.jgrapht.graph.DefaultEdge;

/**
 * An edge of the lineage graph: one mapping specification row from a source column to a target
 * column, with the business entity types of both ends. The graph the row is added to sets its
 * source and target vertices. Where a simple graph merges several rows between one pair of
 * vertices, the merged edge collects their sequence ids.
 */
public class LineageMappingSpecificationRow extends DefaultEdge {

	/**
	 * DefaultEdge is serializable, so this id stays fixed as long as the field layout does.
	 */
	private static final long serialVersionUID = 1L;

	private int projectId;
	private int mappingId;
	public int mappingSequenceId;
	private boolean transformationExists;
	public String sourceEnvBusEntityType;
	public String targetEnvBusEntityType;
	public String sourceTableBusEntityType;
	public String targetTableBusEntityType;
	/**
	 * Insertion-ordered, so merged ids come out in merge order with the edge's own id first. A
	 * repeated id is kept once.
	 */
	private final Set<Integer> mapSeqIds = new LinkedHashSet<>();

	/** The row's values in a new edge that no graph holds yet. */
	public LineageMappingSpecificationRow copy() {
		// Source and target are not copied. They stay unset until a graph adds the copy.
		LineageMappingSpecificationRow copy = new LineageMappingSpecificationRow();
		copy.projectId = this.projectId;
		copy.mappingId = this.mappingId;
		copy.mappingSequenceId = this.mappingSequenceId;
		copy.transformationExists = this.transformationExists;
		copy.sourceEnvBusEntityType = this.sourceEnvBusEntityType;
		copy.targetEnvBusEntityType = this.targetEnvBusEntityType;
		copy.sourceTableBusEntityType = this.sourceTableBusEntityType;
		copy.targetTableBusEntityType = this.targetTableBusEntityType;
		// The copy gets its own set, so a merge into one edge doesn't show in the other.
		copy.mapSeqIds.addAll(this.mapSeqIds);
		return copy;
	}

	/** The source vertex in the graph that holds this edge. */
	public Integer getSourceVertex() {
		// Vertices must be Integer; any other vertex type throws ClassCastException here. The
		// result is null before a graph adds the edge.
		return (Integer) getSource();
	}

	/** The target vertex in the graph that holds this edge. */
	public Integer getTargetVertex() {
		return (Integer) getTarget();
	}

	public Integer getIntegerSourceVertex() {
		return getSourceVertex();
	}

	public Integer getIntegerTargetVertex() {
		return getTargetVertex();
	}

	/**
	 * Records that another row is merged into this edge. The first merge also records the edge's
	 * own sequence id, so a non-empty set holds every merged row.
	 */
	public void addMappingSequenceId(int mappingSequenceId) {
		// Set mappingSequenceId before the first merge, because it is captured only here. E.g.
		// edge id 5, merging 7 then 9, gives [5, 7, 9].
		if (this.mapSeqIds.isEmpty()) {
			this.mapSeqIds.add(this.mappingSequenceId);
		}
		this.mapSeqIds.add(mappingSequenceId);
	}

	/** Sequence ids of the rows merged into this edge; empty when it stands for one row. */
	public Set<Integer> getMapSeqIds() {
		// The live set, not a copy: a caller that changes it changes the edge.
		return this.mapSeqIds;
	}

	public int getProjectId() {
		return this.projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public int getMappingId() {
		return this.mappingId;
	}

	public void setMappingId(int mappingId) {
		this.mappingId = mappingId;
	}

	public int getMappingSequenceId() {
		return this.mappingSequenceId;
	}

	public void setMappingSequenceId(int mappingSequenceId) {
		this.mappingSequenceId = mappingSequenceId;
	}

	public boolean isTransformationExists() {
		return this.transformationExists;
	}

	public void setTransformationExists(boolean transformationExists) {
		this.transformationExists = transformationExists;
	}

	public String getSourceEnvBusEntityType() {
		return this.sourceEnvBusEntityType;
	}

	public void setSourceEnvBusEntityType(String sourceEnvBusEntityType) {
		this.sourceEnvBusEntityType = sourceEnvBusEntityType;
	}

	public String getTargetEnvBusEntityType() {
		return this.targetEnvBusEntityType;
	}

	public void setTargetEnvBusEntityType(String targetEnvBusEntityType) {
		this.targetEnvBusEntityType = targetEnvBusEntityType;
	}

	public String getSourceTableBusEntityType() {
		return this.sourceTableBusEntityType;
	}

	public void setSourceTableBusEntityType(String sourceTableBusEntityType) {
		this.sourceTableBusEntityType = sourceTableBusEntityType;
	}

	public String getTargetTableBusEntityType() {
		return this.targetTableBusEntityType;
	}

	public void setTargetTableBusEntityType(String targetTableBusEntityType) {
		this.targetTableBusEntityType = targetTableBusEntityType;
	}

	@Override
	public String toString() {
		// Before a graph holds the edge, source and target print as null.
		return "(" + getSource() + " : " + getTarget() + " #" + this.mappingSequenceId + ")";
	}
}
