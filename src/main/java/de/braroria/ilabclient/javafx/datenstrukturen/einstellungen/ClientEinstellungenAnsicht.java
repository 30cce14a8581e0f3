/*
 * Stores view settings as JSON: per-column entries and a split value, both with defaults that hold
 * until they are overwritten.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.einstellungen;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClientEinstellungenAnsicht implements Serializable {

	private static final long serialVersionUID = 6278566956759438800L;

	/**
	 * Starts as an empty list, not null, so callers can iterate without a check unless setSpalten
	 * is given null.
	 */
	@SerializedName("spalten")
	private List<ClientEinstellungenAnsichtSpalte> spalten = new ArrayList<>();

	/**
	 * Defaults to 0.5; the setter stores any double without a range check.
	 */
	@SerializedName("aufteilungBefundlisteBefund")
	private double aufteilungBefundlisteBefund = 0.5d;

	public List<ClientEinstellungenAnsichtSpalte> getSpalten() {
		return spalten;
	}

	public void setSpalten(List<ClientEinstellungenAnsichtSpalte> spalten) {
		this.spalten = spalten;
	}

	public double getAufteilungBefundlisteBefund() {
		return aufteilungBefundlisteBefund;
	}

	public void setAufteilungBefundlisteBefund(double aufteilungBefundlisteBefund) {
		this.aufteilungBefundlisteBefund = aufteilungBefundlisteBefund;
	}

}
