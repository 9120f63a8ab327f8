/*
 * Supplies, as constant strings, the node ids that the module's actions, handlers and tests use to
 * read and write the securities search model, so no caller has to spell an id itself.
 * AbstractICTAXAction creates one instance and asks it for ids such as the results list, the valor
 * number of a result row and the marked valor. The class holds no fields, so every instance
 * answers the same way.
 */
package com.calbetra.ictax2021;

import com.calbetra.securities.model.SecuritiesModel;

/**
 * The ids of the securities search nodes, as the model schema securities-model.properties names them. The search
 * table that SearchOnlineHandler clears is the results list that SearchAction fills.
 */
public class DefaultSecuritiesModel implements SecuritiesModel {

	/**
	 * The tests set this node, the fund filter or the institution filter to true to choose which
	 * kind of security a search returns.
	 */
	public String getShareFilterNodeName() { return "shareFilter"; }

	public String getFundFilterNodeName() { return "fundFilter"; }

	public String getEnUSNodeName() { return "enUS"; }

	public String getEnCHNodeName() { return "enCH"; }

	public String getInstitutionFilterNodeName() { return "institutionFilter"; }

	public String getLocalSearchNodeName() { return "localSearch"; }

	public String getSearchEnabledNodeName() { return "searchEnabled"; }

	/**
	 * Global value node that applyResults fills with the valor number of a lone result row, for
	 * example "1000002", and that the unmark action resets to null.
	 */
	public String getMarkedValorNodeName() { return "markedValor"; }

	/**
	 * Key and value of the search are given as ids, not names; the handler test sets them to
	 * "ISIN" and "CH" and expects clearing the table to set both to null.
	 */
	public String getSearchKeyNodeId() { return "searchKey"; }

	public String getSearchValueNodeId() { return "searchValue"; }

	/**
	 * Returns the same id as the results list, so changing one of the two without the other would
	 * make clearing act on a different list from the one the search fills.
	 */
	public String getSearchTableNodeId() { return "results"; }

	public String getResultsListNodeName() { return "results"; }

	public String getTitleNodeName() { return "title"; }

	public String getValueNodeName() { return "value"; }

	public String getValorNumberNodeName() { return "valorNumber"; }

	public String getIsinNodeName() { return "isin"; }

	public String getInstitutionNodeName() { return "institution"; }

	public String getInstrumentIdentifierNodeName() { return "instrumentIdentifier"; }

	public String getInstrumentAppendixNodeName() { return "instrumentAppendix"; }

	public String getInstitutionAppendixNodeName() { return "institutionAppendix"; }

	public String getDescriptionNodeName() { return "description"; }

	public String getLocationNodeName() { return "location"; }

	public String getCurrencyNodeName() { return "currency"; }

	public String getNominalAmountNodeName() { return "nominalAmount"; }

	public String getInterestNodeName() { return "interest"; }

	public String getIssueDateNodeName() { return "issueDate"; }

	public String getRedemptionDateNodeName() { return "redemptionDate"; }

	public String getYearEndPriceNodeName() { return "yearEndPrice"; }

	public String getYearEndPriceUnitNodeName() { return "yearEndPriceUnit"; }

	public String getFlaggedNodeName() { return "flagged"; }

	/**
	 * Each row of this list is itself the context of a nested institutionValors list, so valors
	 * are read with an institution row as context, not the global one.
	 */
	public String getInstitutionListNodeName() { return "institutions"; }

	public String getInstitutionRowIdentifierNodeName() { return "institutionRowIdentifier"; }

	public String getInstitutionRowAppendixNodeName() { return "institutionRowAppendix"; }

	public String getInstitutionRowCityNodeName() { return "institutionRowCity"; }

	public String getInstitutionValorsNodeName() { return "institutionValors"; }

	public String getInstitutionValorNumberNodeName() { return "institutionValorNumber"; }

	/**
	 * Unlike the value node of a result row, which the tests read as a BigDecimal, this holds
	 * formatted text: 1234.5 becomes "1,234.50" under Locale.US.
	 */
	public String getInstitutionValorValueNodeName() { return "institutionValorValue"; }
}
