// Stands in for the framework's search filter: what kinds and countries of securities a search selects.
package com.calbetra.securities;

import com.calbetra.context.ClientContext;
import com.calbetra.context.ModelContext;
import com.calbetra.model.Model;
import com.calbetra.securities.model.SecuritiesModel;

public class SearchFilter {

	boolean shareFilter;
	boolean fundFilter;
	boolean enBond;
	boolean enUS;
	boolean enCH;

	public void setShareFilter(boolean shareFilter) {
		this.shareFilter = shareFilter;
	}

	public void setFundFilter(boolean fundFilter) {
		this.fundFilter = fundFilter;
	}

	public void setEnBond(boolean enBond) {
		this.enBond = enBond;
	}

	public void setEnUS(boolean enUS) {
		this.enUS = enUS;
	}

	public void setEnCH(boolean enCH) {
		this.enCH = enCH;
	}

	public static final class Validator {

		/**
		 * A query is valid when it selects something: shares, funds, bonds, or what the caller names.
		 */
		public static boolean isValid(SearchFilter filter, Model model, ClientContext clientContext,
				ModelContext modelContext, SecuritiesModel securitiesModel, boolean selectsMore) {
			return filter.shareFilter || filter.fundFilter || filter.enBond || selectsMore;
		}
	}
}
