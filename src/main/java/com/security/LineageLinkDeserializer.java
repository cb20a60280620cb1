package com.security;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.quarazo.jgrapht.beans.LineageMappingSpecificationRow;

/**
 * Reads a lineage edge back from the links.json that the graph export writes. Its source and
 * target are not read: they come from graph.dot when the edge is added to the graph again.
 */
public class LineageLinkDeserializer extends StdDeserializer<LineageMappingSpecificationRow> {

	private static final long serialVersionUID = 1L;

	public LineageLinkDeserializer() {
		super(LineageMappingSpecificationRow.class);
	}

	@Override
	public LineageMappingSpecificationRow deserialize(JsonParser parser, DeserializationContext context) throws IOException {
		// The whole edge is read as a tree, so field order in links.json does not matter and
		// unknown fields are ignored.
		JsonNode json = parser.getCodec().readTree(parser);
		LineageMappingSpecificationRow row = new LineageMappingSpecificationRow();
		// A missing or non-numeric field gives 0, false or "" instead of an error.
		row.setProjectId(json.path("projectId").asInt(0));
		row.setMappingId(json.path("mappingId").asInt(0));
		row.setMappingSequenceId(json.path("mappingSequenceId").asInt(0));
		row.setTransformationExists(json.path("transformationExists").asBoolean(false));
		row.setSourceEnvBusEntityType(json.path("sourceEnvBusEntityType").asText(""));
		row.setTargetEnvBusEntityType(json.path("targetEnvBusEntityType").asText(""));
		row.setSourceTableBusEntityType(json.path("sourceTableBusEntityType").asText(""));
		row.setTargetTableBusEntityType(json.path("targetTableBusEntityType").asText(""));
		// Without mapSeqIds nothing is added; the ids are appended to the list the new row holds.
		for (JsonNode mapSeqId : json.path("mapSeqIds")) {
			row.getMapSeqIds().add(mapSeqId.asInt());
		}
		return row;
	}
}
