/*
 * Base for change functions that read and write value nodes in the request's scope and key,
 * logging failures instead of throwing. Each instance owns one securities model that subclasses
 * use to look up node IDs.
 */
package com.calbetra.ictax2021.model.handlers;

import com.calbetra.event.ChangeEvent;
import com.calbetra.runtime.RequestContext;
import com.calbetra.ictax2021.DefaultSecuritiesModel;
import com.calbetra.logging.Log;
import com.calbetra.model.NodeModel;
import com.calbetra.model.ValueNode;
import com.calbetra.model.extension.IChangeFunction;
import com.calbetra.securities.model.SecuritiesModel;

import java.util.Map;

/**
 * Base class for change handlers.
 */
public abstract class AbstractChangeHandler implements IChangeFunction {

  private SecuritiesModel securityModel;
  
  public AbstractChangeHandler() {
    // Each handler instance builds its own DefaultSecuritiesModel, reached through
    // getSecurityModel.
    securityModel = new DefaultSecuritiesModel();
  }
  
	protected Object getNodeValue(NodeModel nodeModel, RequestContext context, String nodeID) {
		try {
			// Any failure, including a node that is not a ValueNode, is logged, so callers get
			// null and cannot tell it from a stored null.
			return ((ValueNode)nodeModel.getNode(nodeID)).getValue(context.getScope(), context.getKey());
		} catch (Exception ex) {
			Log.getDefaultLogger().error("Error getting value for " + nodeID + context, ex);
		}
		return null;
	}

	
	 protected void setNodeValue(NodeModel nodeModel, RequestContext context, String nodeID, Object value, ChangeEvent event) {
	  // Writes with source INTERNAL under the caller's event; failures are only logged, so callers
	  // never see an exception.
	  try {
	    ((ValueNode)nodeModel.getNode(nodeID)).updateValue(context.getScope(), context.getKey(), 
	        value, event, ValueNode.UpdateSource.INTERNAL);
     } catch (Exception ex) {
        Log.getDefaultLogger().error("Error setting value for " + nodeID + context, ex);
     }
   }

	 protected SecuritiesModel getSecurityModel() {
	   return securityModel;
	 }
	 
	 /**
	  * Ignores properties and accepts any set as valid.
	  */
	 public void configure(Map<String, String> properties) {}

	 public boolean isValid(Map<String, String> properties) { return true; }

}
