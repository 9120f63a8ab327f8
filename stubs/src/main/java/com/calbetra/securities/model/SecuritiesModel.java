// Stands in for the framework's securities model: the ids of the nodes that the securities search uses.
package com.calbetra.securities.model;

public interface SecuritiesModel {

	String getShareFilterNodeName();

	String getFundFilterNodeName();

	String getEnUSNodeName();

	String getEnCHNodeName();

	String getInstitutionFilterNodeName();

	String getLocalSearchNodeName();

	String getSearchEnabledNodeName();

	String getMarkedValorNodeName();

	String getSearchKeyNodeId();

	String getSearchValueNodeId();

	String getSearchTableNodeId();

	String getResultsListNodeName();

	String getTitleNodeName();

	String getValueNodeName();

	String getValorNumberNodeName();

	String getIsinNodeName();

	String getInstitutionNodeName();

	String getInstrumentIdentifierNodeName();

	String getInstrumentAppendixNodeName();

	String getInstitutionAppendixNodeName();

	String getDescriptionNodeName();

	String getLocationNodeName();

	String getCurrencyNodeName();

	String getNominalAmountNodeName();

	String getInterestNodeName();

	String getIssueDateNodeName();

	String getRedemptionDateNodeName();

	String getYearEndPriceNodeName();

	String getYearEndPriceUnitNodeName();

	String getFlaggedNodeName();

	String getInstitutionListNodeName();

	String getInstitutionRowIdentifierNodeName();

	String getInstitutionRowAppendixNodeName();

	String getInstitutionRowCityNodeName();

	String getInstitutionValorsNodeName();

	String getInstitutionValorNumberNodeName();

	String getInstitutionValorValueNodeName();
}
