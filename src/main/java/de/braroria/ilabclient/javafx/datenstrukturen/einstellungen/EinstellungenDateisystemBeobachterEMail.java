/*
 * Settings for the e-mail watcher, built on the generic mail base class with its own
 * TransferSettings as the type argument. TransferSettings extends the base transfer settings with
 * a mail server (host, port, TLS and SSL flags) and authentication (user name, password). Each
 * watch folder carries its own TransferSettings and a settingsfileRequired flag.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.einstellungen;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EinstellungenDateisystemBeobachterEMail extends EinstellungenDateisystemBeobachterMailBasis<EinstellungenDateisystemBeobachterEMail.TransferSettings>
{

	public class MailserverSettings
	{
		@SerializedName(value = "host")
		public String host;

		@SerializedName(value = "port")
		public Integer port;

		/**
		 * tlsEnable and sslEnable are separate Boolean fields, and each may be null; nothing here
		 * ties one to the other.
		 */
		@SerializedName(value = "tlsEnable")
		public Boolean tlsEnable;

		@SerializedName(value = "sslEnable")
		public Boolean sslEnable;
	}

	public class AuthenticationSettings
	{
		@SerializedName(value = "username")
		public String username;

		@SerializedName(value = "password")
		public String password;
	}

	public class TransferSettings extends EinstellungenDateisystemBeobachterMailBasis.TransferSettings
	{
		@SerializedName(value = "mailserver")
		public MailserverSettings mailserver;

		@SerializedName(value = "authentication")
		public AuthenticationSettings authentication;
	}

	public class WatchFolderSettings extends EinstellungenDateisystemBeobachterWatchFolderSettingsBasis
	{
		@SerializedName(value = "transferSettings")
		public EinstellungenDateisystemBeobachterEMail.TransferSettings transferSettings;

		/**
		 * Boolean, so a folder whose JSON omits the key reads as null rather than false.
		 */
		@SerializedName(value = "settingsfileRequired")
		public Boolean settingsfileRequired;
	}

	@SerializedName(value = "watchFolders")
	public List<EinstellungenDateisystemBeobachterEMail.WatchFolderSettings> watchFolders;
}
