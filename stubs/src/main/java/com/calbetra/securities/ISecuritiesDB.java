// Stands in for the framework's securities database.
package com.calbetra.securities;

import com.calbetra.securities.onlinedb.OnlineDBException;

public interface ISecuritiesDB {

	SearchResult search(SearchFilter filter) throws SecuritiesDBException, OnlineDBException;

	boolean isOnline();
}
