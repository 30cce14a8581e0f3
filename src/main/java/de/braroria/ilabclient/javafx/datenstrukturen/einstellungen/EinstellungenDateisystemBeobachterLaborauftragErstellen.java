/*
 * Settings for the lab order creation watcher. Global and per-folder TransferSettings give an
 * export directory, file name, style ident and print batch file, plus print button and print
 * dialog switches and a list of alternative settings. Each TransferSettingsAlternative pairs a
 * condition string with its own export, style and print values and an autoprint flag. All
 * reference fields start null.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.einstellungen;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EinstellungenDateisystemBeobachterLaborauftragErstellen
{

	/**
	 * Static nested class, so Gson can create it for the alternativeSettings list without an outer
	 * instance.
	 */
	public static class TransferSettingsAlternative
	{
		@SerializedName(value = "condition")
		public String condition;

		@SerializedName(value = "exportDirectory")
		public String exportDirectory;

		@SerializedName(value = "exportFilename")
		public String exportFilename;

		@SerializedName(value = "styleIdent")
		public String styleIdent;

		@SerializedName(value = "printBatchfile")
		public String printBatchfile;

		/**
		 * Boolean, so an alternative without the key reads as null rather than false.
		 */
		@SerializedName(value = "autoprint")
		public Boolean autoprint;
	}

	public static class TransferSettings
	{
		@SerializedName(value = "exportDirectory")
		public String exportDirectory;

		@SerializedName(value = "exportFilename")
		public String exportFilename;

		@SerializedName(value = "styleIdent")
		public String styleIdent;

		/**
		 * Primitive boolean with default false. Unlike the Boolean fields in these settings, a
		 * missing key reads as false, never null; showPrintDialog behaves the same way.
		 */
		@SerializedName(value = "showPrintButton")
		public boolean showPrintButton = false;

		@SerializedName(value = "showPrintDialog")
		public boolean showPrintDialog = false;

		@SerializedName(value = "printBatchfile")
		public String printBatchfile;

		/**
		 * May be null when the JSON has no alternativeSettings. The list order is kept as read
		 * from the JSON.
		 */
		@SerializedName(value = "alternativeSettings")
		public List<EinstellungenDateisystemBeobachterLaborauftragErstellen.TransferSettingsAlternative> alternativeSettings;

		/**
		 * Boolean, so it may be null when the key is absent.
		 */
		@SerializedName(value = "allow8220")
		public Boolean allow8220;
	}

	public class WatchFolderSettingsLaborauftragErstellen extends EinstellungenDateisystemBeobachterWatchFolderSettingsBasis
	{
		@SerializedName(value = "transferSettings")
		public EinstellungenDateisystemBeobachterLaborauftragErstellen.TransferSettings transferSettings;
	}

	@SerializedName(value = "transferSettingsGlobal")
	public EinstellungenDateisystemBeobachterLaborauftragErstellen.TransferSettings transferSettingsGlobal;

	@SerializedName(value = "watchFolders")
	public List<EinstellungenDateisystemBeobachterLaborauftragErstellen.WatchFolderSettingsLaborauftragErstellen> watchFolders;
}
