// Stands in for the framework's list node: rows per client and context, each row a context of its own.
package com.calbetra.model;

import com.calbetra.context.ClientContext;
import com.calbetra.context.ModelContext;
import com.calbetra.updates.PendingUpdates;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListNode {

	private final String id;
	private final Map<List<Object>, List<ModelContext>> rows = new HashMap<>();

	public ListNode(String id) {
		this.id = id;
	}

	protected List<ModelContext> rows(ClientContext clientContext, ModelContext modelContext) {
		return rows.computeIfAbsent(Arrays.asList(clientContext, modelContext), k -> new ArrayList<>());
	}

	public int size(ClientContext clientContext, ModelContext modelContext) {
		return rows(clientContext, modelContext).size();
	}

	public void insertRow(ClientContext clientContext, ModelContext modelContext, int index,
			PendingUpdates pendingUpdates) {
		rows(clientContext, modelContext).add(index, new ModelContext());
		pendingUpdates.add(id);
	}

	public void deleteRow(ClientContext clientContext, ModelContext modelContext, int index,
			PendingUpdates pendingUpdates) {
		rows(clientContext, modelContext).remove(index);
		pendingUpdates.add(id);
	}

	public List<ModelContext> getEntryContexts(ClientContext clientContext, ModelContext modelContext) {
		return new ArrayList<>(rows(clientContext, modelContext));
	}

	public ModelContext getEntryContext(ClientContext clientContext, ModelContext modelContext, int index) {
		return rows(clientContext, modelContext).get(index);
	}
}
