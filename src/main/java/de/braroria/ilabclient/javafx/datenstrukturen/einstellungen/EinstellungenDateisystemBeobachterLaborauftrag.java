/*
 * Lab order watcher settings: a global TransferSettings plus per-folder ones. Each names a user, a
 * configuration and an export file, and carries export and test-merge switches and a list of
 * header fields. HeaderField holds a field name, a value and an overwrite flag.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.einstellungen;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EinstellungenDateisystemBeobachterLaborauftrag
{
	/**
	 * Static nested class, so Gson can create it without an instance of the outer class;
	 * TransferSettings is static too.
	 */
	public static class HeaderField
	{
		@SerializedName(value = "field")
		public String field;

		@SerializedName(value = "value")
		public String value;

		@SerializedName(value = "overwrite")
		public Boolean overwrite;
	}

	/**
	 * Unlike HeaderField and TransferSettings this is an inner class, so each instance belongs to
	 * an instance of the outer class.
	 */
	public class WatchFolderSettingsLaborauftrag extends EinstellungenDateisystemBeobachterWatchFolderSettingsBasis
	{
		@SerializedName(value = "transferSettings")
		public EinstellungenDateisystemBeobachterLaborauftrag.TransferSettings transferSettings;
	}

	public static class TransferSettings
	{
		@SerializedName(value = "username")
		public String username;

		@SerializedName(value = "configname")
		public String configname;

		@SerializedName(value = "exportFilename")
		public String exportFilename;

		/**
		 * The explicit null initializers equal the default. Absent JSON keys stay null, so readers
		 * can tell "unset" from false.
		 */
		@SerializedName(value = "exportActive")
		public Boolean exportActive = null;

		/**
		 * The four mergeTests fields form one group: an active flag plus ident, description and
		 * separator strings. Each may be null on its own.
		 */
		@SerializedName(value = "mergeTestsActive")
		public Boolean mergeTestsActive = null;

		@SerializedName(value = "mergeTestsIdent")
		public String mergeTestsIdent = null;

		@SerializedName(value = "mergeTestsDescription")
		public String mergeTestsDescription = null;

		@SerializedName(value = "mergeTestsSeparator")
		public String mergeTestsSeparator = null;

		@SerializedName(value = "headerFields")
		public List<EinstellungenDateisystemBeobachterLaborauftrag.HeaderField> headerFields = null;
	}

	@SerializedName(value = "transferSettingsGlobal")
	public EinstellungenDateisystemBeobachterLaborauftrag.TransferSettings transferSettingsGlobal;

	@SerializedName(value = "watchFolders")
	public List<EinstellungenDateisystemBeobachterLaborauftrag.WatchFolderSettingsLaborauftrag> watchFolders;
}
