/*
 * Same layout as the e-mail watcher settings. Here the transfer settings carry a gusboxIP string
 * and a safemail flag instead of server and login data. Each watch folder has its own transfer
 * settings and settingsfileRequired flag, and the folder list may be null.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.einstellungen;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EinstellungenDateisystemBeobachterGusboxMail extends EinstellungenDateisystemBeobachterMailBasis<EinstellungenDateisystemBeobachterGusboxMail.TransferSettings>
{

	public class TransferSettings extends EinstellungenDateisystemBeobachterMailBasis.TransferSettings
	{

		@SerializedName(value = "gusboxIP")
		public String gusboxIP;

		@SerializedName(value = "safemail")
		public Boolean safemail;
	}

	public class WatchFolderSettings extends EinstellungenDateisystemBeobachterWatchFolderSettingsBasis
	{

		@SerializedName(value = "transferSettings")
		public EinstellungenDateisystemBeobachterGusboxMail.TransferSettings transferSettings;

		@SerializedName(value = "settingsfileRequired")
		public Boolean settingsfileRequired;
	}

	@SerializedName(value = "watchFolders")
	public List<EinstellungenDateisystemBeobachterGusboxMail.WatchFolderSettings> watchFolders;

}
