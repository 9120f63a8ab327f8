// Stands in for the framework's node model.
package com.calbetra.model;

public interface NodeModel {

	Object getNode(String id) throws ModelException;
}
