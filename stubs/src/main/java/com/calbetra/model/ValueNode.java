// Stands in for the framework's value node: one value per client and context.
package com.calbetra.model;

import com.calbetra.context.ClientContext;
import com.calbetra.context.ModelContext;
import com.calbetra.event.ChangeEvent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ValueNode {

	public enum UpdateSource {
		INTERNAL
	}

	private final NodeModel model;
	private final Map<List<Object>, Object> values = new HashMap<>();

	public ValueNode(NodeModel model) {
		this.model = model;
	}

	public NodeModel getModel() {
		return model;
	}

	public Object getValue(ClientContext scope, ModelContext key) {
		return values.get(Arrays.asList(scope, key));
	}

	public void updateValue(ClientContext scope, ModelContext key, Object value, ChangeEvent event,
			UpdateSource source) {
		values.put(Arrays.asList(scope, key), value);
	}
}
