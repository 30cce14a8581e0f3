/*
 * Top-level JSON settings for the file-system watchers: a shared wait time in milliseconds and one
 * settings block for each of seven watcher kinds. Every field is a public reference with no
 * default, so a block missing from the JSON stays null and readers must check before use.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.einstellungen;

import com.google.gson.annotations.SerializedName;

public class EinstellungenDateisystemBeobachter
{
	/**
	 * Long rather than long, so an absent value is null, not zero milliseconds.
	 */
	@SerializedName(value = "waitBeforeTransferMillis")
	public Long waitBeforeTransferMillis;

	@SerializedName(value = "watcherGusboxMail")
	public EinstellungenDateisystemBeobachterGusboxMail watcherGusboxMail;

	@SerializedName(value = "watcherTemporaryImport")
	public EinstellungenDateisystemBeobachterImportTemporaer watcherTemporaryImport;

	@SerializedName(value = "watcherILabUpload")
	public EinstellungenDateisystemBeobachterILabUpload watcherILabUpload;

	@SerializedName(value = "watcherEMail")
	public EinstellungenDateisystemBeobachterEMail watcherEMail;

	@SerializedName(value = "watcherLabOrder")
	public EinstellungenDateisystemBeobachterLaborauftrag watcherLabOrder;

	@SerializedName(value = "watcherLabOrderCreate")
	public EinstellungenDateisystemBeobachterLaborauftragErstellen watcherLabOrderCreate;

	@SerializedName(value = "watcherLabOrderExport")
	public EinstellungenDateisystemBeobachterLaborauftragExport watcherLabOrderExport;
}
