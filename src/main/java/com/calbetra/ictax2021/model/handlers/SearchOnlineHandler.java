/*
 * Clears the search state for the request's scope and key under one change event: the search table
 * is emptied first, then the search key and value nodes are set to null.
 */
package com.calbetra.ictax2021.model.handlers;

import com.calbetra.event.ChangeEvent;
import com.calbetra.logging.Log;
import com.calbetra.runtime.RequestException;
import com.calbetra.runtime.ChangeRequest;
import com.calbetra.runtime.RequestContext;
import com.calbetra.model.NodeModel;
import com.calbetra.model.TableNode;
import com.calbetra.model.ValueNode;
import com.calbetra.model.ModelException;
import com.calbetra.model.action.Action;

/**
 * Change handler that clears the search table and its related nodes.
 */
public class SearchOnlineHandler extends AbstractChangeHandler {

	public Action clearTable(ValueNode valueNode, ChangeRequest request, ChangeEvent event) {
		try {
			NodeModel nodeModel = valueNode.getModel();
            // If the configured node is not a TableNode, the cast fails and is reported to the
            // configuration logger.
            TableNode searchTable = 
                  (TableNode) nodeModel.getNode(this.getSecurityModel().getSearchTableNodeId());
            RequestContext context = request.getContext();
            searchTable.clearAll(context.getScope(), context.getKey(), event);
            // setNodeValue logs its own failures, so one reset failing does not stop the other.
            this.setNodeValue(nodeModel, context, this.getSecurityModel().getSearchKeyNodeId(), null, event);
            this.setNodeValue(nodeModel, context, this.getSecurityModel().getSearchValueNodeId(), null, event);
			
		} catch (ModelException ex) {
			Log.getDefaultLogger().error(this.getClass().getName() + ".invoke", ex);
		} catch (RequestException ex) {
			Log.getDefaultLogger().error(this.getClass().getName() + ".invoke", ex);
		} catch (ClassCastException ex) {
			Log.getConfigurationLogger().error(this.getClass().getName() + 
					".invoke: " + this.getSecurityModel().getSearchTableNodeId() + " is not a table", ex);
		}
		// Returns null whether or not clearing succeeded, so no follow-up action is produced.
		return null;
	}

}
