// Stands in for the framework's model: the nodes of a schema, a properties resource of node id = value, list or table.
package com.calbetra.model;

import com.calbetra.context.ClientContext;
import com.calbetra.context.ModelContext;
import com.calbetra.updates.PendingUpdates;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class Model implements NodeModel {

	private final Map<String, Object> nodes = new HashMap<>();

	public Model(String schemaResource) throws IOException {
		Properties schema = new Properties();
		try (InputStream in = Model.class.getResourceAsStream(schemaResource)) {
			schema.load(in);
		}
		for (String id : schema.stringPropertyNames()) {
			nodes.put(id, switch (schema.getProperty(id)) {
				case "table" -> new TableNode(id);
				case "list" -> new ListNode(id);
				default -> new ValueNode(this);
			});
		}
	}

	public Object getNode(String id) throws ModelException {
		Object node = nodes.get(id);
		if (node == null) {
			throw new ModelException("unknownNode", id);
		}
		return node;
	}

	public Object getValue(ClientContext clientContext, ModelContext modelContext, String nodeId)
			throws ModelValueException {
		return valueNode(nodeId).getValue(clientContext, modelContext);
	}

	public void setValue(ClientContext clientContext, ModelContext modelContext, String nodeId, Object value,
			PendingUpdates pendingUpdates) throws ModelValueException {
		valueNode(nodeId).updateValue(clientContext, modelContext, value, null, ValueNode.UpdateSource.INTERNAL);
		pendingUpdates.add(nodeId);
	}

	private ValueNode valueNode(String nodeId) throws ModelValueException {
		if (nodes.get(nodeId) instanceof ValueNode node) {
			return node;
		}
		throw new ModelValueException("noValueNode", nodeId);
	}
}
