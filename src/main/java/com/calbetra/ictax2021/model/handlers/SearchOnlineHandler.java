package com.calbetra.ictax2021.model.handlers;

import com.calbetra.logging.Log;
import com.calbetra.runtime.RequestException;
import com.calbetra.runtime.ChangeRequest;
import com.calbetra.runtime.RequestContext;
import com.calbetra.model.TableNode;
import com.calbetra.model.ModelException;
import com.calbetra.model.action.Action;

/**
 * Change handler that clears the search table and its related nodes.
 */
public class SearchOnlineHandler extends AbstractChangeHandler {

	/**
	 * Clears the search table, then sets the search key and value nodes to null, all under the
	 * same scope, key and event; always returns null.
	 */
	public Action clearTable(com.calbetra.model.ValueNode f, ChangeRequest request, com.calbetra.event.ChangeEvent event) {
		try {
			com.calbetra.model.NodeModel cos = f.getModel();
            TableNode nexusTable = 
                  (TableNode) cos.getNode(this.getSecurityModel().getSearchTableNodeId());
            RequestContext context = request.getContext();
            // If this throws, the key and value nodes are left unchanged.
            nexusTable.clearAll(context.getScope(), context.getKey(), event);
            this.setNodeValue(cos, context, this.getSecurityModel().getSearchKeyNodeId(), null, event);
            this.setNodeValue(cos, context, this.getSecurityModel().getSearchValueNodeId(), null, event);
			
		} catch (ModelException ex) {
			Log.getDefaultLogger().error(this.getClass().getName() + ".invoke", ex);
		} catch (RequestException ex) {
			Log.getDefaultLogger().error(this.getClass().getName() + ".invoke", ex);
		} catch (ClassCastException ex) {
			Log.getConfigurationLogger().error(this.getClass().getName() + 
					".invoke: " + this.getSecurityModel().getSearchTableNodeId() + " is not a table", ex);
		}
		return null;
	}

}
