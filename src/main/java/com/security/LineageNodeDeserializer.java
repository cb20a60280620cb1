package com.security;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.quarazo.jgrapht.beans.LineageNode;

/**
 * Reads a lineage node back from the nodes.json that the graph export writes with the node's
 * getters. Names left out of the file (empty ones are not written) read as "".
 */
public class LineageNodeDeserializer extends StdDeserializer<LineageNode> {

	private static final long serialVersionUID = 1L;

	public LineageNodeDeserializer() {
		super(LineageNode.class);
	}

	@Override
	public LineageNode deserialize(JsonParser parser, DeserializationContext context) throws IOException {
		JsonNode json = parser.getCodec().readTree(parser);
		// A missing or null name reads as "", never null, so the node always gets five strings.
		LineageNode node = new LineageNode(json.path("systemName").asText(""), json.path("environmentName").asText(""),
				json.path("entityUid").asText(""), json.path("columnName").asText(""), json.path("xpath").asText(""));
		// The table name is set only when present and not null; otherwise it stays as the
		// constructor left it.
		if (json.hasNonNull("tableName")) {
			node.setTableName(json.get("tableName").asText());
		}
		// A missing metadataNode reads as false.
		node.setMetadataNode(json.path("metadataNode").asBoolean(false));
		return node;
	}
}
