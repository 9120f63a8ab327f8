// Stands in for the framework's table node: a list that can be cleared at once.
package com.calbetra.model;

import com.calbetra.context.ClientContext;
import com.calbetra.context.ModelContext;
import com.calbetra.event.ChangeEvent;

public class TableNode extends ListNode {

	public TableNode(String id) {
		super(id);
	}

	public void clearAll(ClientContext scope, ModelContext key, ChangeEvent event) {
		rows(scope, key).clear();
	}
}
