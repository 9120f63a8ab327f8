// Stands in for the framework's view action.
package com.calbetra.model.adapter.response;

public interface IViewAction {
}
