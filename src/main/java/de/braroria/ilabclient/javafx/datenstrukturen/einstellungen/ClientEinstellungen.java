package de.braroria.ilabclient.javafx.datenstrukturen.einstellungen;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabclient.common.datenstrukturen.JsonDatenklasseClientIntern;
import de.braroria.ilabclient.javafx.customization.CustomizationHelper;
import de.braroria.ilabclient.javafx.datenstrukturen.BefundeZeitfilter;
import de.braroria.ilabcommon.models.annotationen.JsonRoot;
import de.braroria.ilabcommon.tools.CommonHelpers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Instances are read with a no-argument constructor, so every field initializer below is the value
 * a key falls back to when it is absent from the stored JSON. An explicit JSON null still
 * overwrites it with null. Getters returning wrapper types can therefore return null, except the
 * ones routed through CommonHelpers.defaultwertWennNull.
 */
@JsonRoot
public class ClientEinstellungen extends JsonDatenklasseClientIntern implements Serializable
{
	/**
	 * Changing this value makes instances serialized with Java serialization under the old value
	 * unreadable.
	 */
	private static final long	serialVersionUID							= 1L;

	/**
	 * This default reaches httpsSSLEnabledProtocols only through the field initializer. It is not
	 * reapplied when stored JSON sets the field to null.
	 */
	private static final int	DEFAULT_HTTPS_SSL_ENABLED_PROTOCOLS			= 4032;

	/**
	 * This is shared by the field initializer and getHttpsSSLProvider. Both must stay on the same
	 * constant, so a missing key and a null value give the same provider.
	 */
	private static final int	DEFAULT_HTTPS_SSL_PROVIDER					= 0;
	/**
	 * This is shared by the field initializer and isHttpsUseInternalSecurityAPI, so a missing key
	 * and a null value behave the same.
	 */
	private static final boolean DEFAULT_HTTPS_USE_INTERNAL_SECURITY_API	= false;
	/**
	 * This is shared by the field initializer and isPdfAAktiv. getPdfAAktiv does not use it and
	 * still returns a stored null.
	 */
	private static final boolean DEFAULT_PDF_A_AKTIV						= true;

	/**
	 * Standardwert für Parameter {@link #backupPath}
	 */
	public static final String BACKUP_PATH_DEFAULT							= "Backup";

	/**
	 * Konstruktor
	 */
	public ClientEinstellungen()
	{
		// Standardmäßig alle Webseiten-Vorgaben als Standardwebseiten anlegen
		websites.addAll(CustomizationHelper.getCustomization().getWebseitenVorgabe());
	}

	/**
	 * Erzeugt ein {@link ClientEinstellungen} -Objekt anhand des übergebenen Codes im JSON -Format
	 *
	 * @param json
	 *            Der JSON -Code
	 * @return <code>ClientEinstellungen</code> -Objekt
	 */
	public static ClientEinstellungen vonJson(String json)
	{
		// The parsing itself is inherited. The result carries the field defaults for every key the
		// JSON omits, and the constructor's preset websites unless the JSON contains a websites
		// key.
		return vonJson(json, ClientEinstellungen.class);
	}

	/**
	 * This and the following keys are the persisted JSON names. Renaming a key makes existing
	 * stored settings fall back to the default for that field.
	 */
	@SerializedName(value = "ausblendenBefundeSeit")
	private Boolean						ausblendenBefundeSeit					= false;

	@SerializedName(value = "ausblendenAuftrag")
	private Boolean						ausblendenAuftrag						= false;

	@SerializedName(value = "ausblendenEinsender")
	private Boolean						ausblendenEinsender						= false;

	@SerializedName(value = "ausblendenNurEndbefunde")
	private Boolean						ausblendenNurEndbefunde					= false;

	@SerializedName(value = "ausblendenNurNeueBefunde")
	private Boolean						ausblendenNurNeueBefunde				= false;

	@SerializedName(value = "ausblendenNurEigeneBefunde")
	private Boolean						ausblendenNurEigeneBefunde				= false;

	@SerializedName(value = "voreinstellungNurEndbefunde")
	private Boolean						voreinstellungNurEndbefunde				= false;

	@SerializedName(value = "voreinstellungNurNeueBefunde")
	private Boolean						voreinstellungNurNeueBefunde			= false;

	@SerializedName(value = "voreinstellungNurEigeneBefunde")
	private Boolean						voreinstellungNurEigeneBefunde			= false;

	/**
	 * The default is -1, not 0, so callers can tell "no preset" apart from a zero-day range.
	 */
	@SerializedName(value = "voreinstellungAnzahlTage")
	private Integer						voreinstellungAnzahlTage				= -1;

	@SerializedName(value = "ausblendenBefundart")
	private Boolean						ausblendenBefundart						= false;

	@SerializedName(value = "voreinstellungBefundart")
	private String						voreinstellungBefundart					= "AL";

	@SerializedName(value = "proxyVorgabe")
	private Boolean						proxyVorgabe							= false;

	@SerializedName(value = "proxyServer")
	private String						proxyServer								= "";

	/**
	 * A port of 80 applies whenever the key is missing, even if proxyServer is empty.
	 */
	@SerializedName(value = "proxyPort")
	private Integer						proxyPort								= 80;

	@SerializedName(value = "proxyUser")
	private String						proxyUser								= "";

	/**
	 * This is stored as a plain String field and written into the JSON together with the other
	 * settings.
	 */
	@SerializedName(value = "proxyPassword")
	private String						proxyPassword							= "";

	@SerializedName(value = "kennwortObligatorisch")
	private Boolean						kennwortObligatorisch					= false;

	@SerializedName(value = "kennwortKomplex")
	private Boolean						kennwortKomplex							= false;

	@SerializedName(value = "proxyAuthScheme")
	private Integer						proxyAuthScheme							= 0;

	@SerializedName(value = "proxySSL")
	private Integer						proxySSL								= 0;

	@SerializedName(value = "httpsAuthScheme")
	private Integer						httpsAuthScheme							= 3;

	@SerializedName(value = "firewallHost")
	private String						firewallHost							= "";

	@SerializedName(value = "firewallPort")
	private Integer						firewallPort							= 80;

	@SerializedName(value = "firewallAutoDetect")
	private Boolean						firewallAutoDetect						= false;

	@SerializedName(value = "firewallType")
	private Integer						firewallType							= 0;

	@SerializedName(value = "firewallUser")
	private String						firewallUser							= "";

	/**
	 * This is stored as a plain String field and written into the JSON together with the other
	 * settings.
	 */
	@SerializedName(value = "firewallPassword")
	private String						firewallPassword						= "";

	@SerializedName(value = "httpsUser")
	private String						httpsUser								= "";

	/**
	 * This is stored as a plain String field and written into the JSON together with the other
	 * settings.
	 */
	@SerializedName(value = "httpsPassword")
	private String						httpsPassword							= "";

	@SerializedName(value = "httpsSendeQuittung")
	private Boolean						httpsSendeQuittung						= false;

	@SerializedName(value = "protocol")
	private Boolean						protocol								= false;

	@SerializedName(value = "protocolTimestamp")
	private Boolean						protocolTimestamp						= false;

	@SerializedName(value = "protocolPath")
	private String						protocolPath							= "protocol";

	/**
	 * The default holds eleven indexed placeholders, 0 to 10, each with a width. Whatever formats
	 * it must supply that many values.
	 */
	@SerializedName(value = "protocolFormat1")
	private String						protocolFormat1							= "{0,-4}|{1,-20}|{2,-15}|{3,-13}|{4,-6}|{5,-12}|{6,-15}|{7,-5}|{8,-14}|{9,-13}|{10,-10}";

	@SerializedName(value = "protocolFormat2")
	private String						protocolFormat2							= "";

	@SerializedName(value = "extendedLog")
	private Boolean						extendedLog								= false;

	@SerializedName(value = "extendedDisplay")
	private Boolean						extendedDisplay							= false;

	@SerializedName(value = "firewallVorgabe")
	private Boolean						firewallVorgabe							= false;

	@SerializedName(value = "httpsAuthenticationVorgabe")
	private Boolean						httpsAuthenticationVorgabe				= false;

	@SerializedName(value = "httpsAuthorization")
	private String						httpsAuthorization						= "";

	@SerializedName(value = "httpsAllowHTTPCompression")
	private Boolean						httpsAllowHTTPCompression				= false;

	@SerializedName(value = "httpsContentType")
	private String						httpsContentType						= "application/x-www-form-urlencoded";

	@SerializedName(value = "httpsFollowRedirects")
	private Integer						httpsFollowRedirects					= 0;

	@SerializedName(value = "httpsLocalHost")
	private String						httpsLocalHost							= "";

	@SerializedName(value = "httpsLocalPort")
	private Integer						httpsLocalPort							= 0;

	@SerializedName(value = "httpsTcpNoDelay")
	private Boolean						httpsTcpNoDelay							= false;

	/**
	 * This is only read and written as a whole Integer here. Its meaning is left to the code that
	 * consumes it.
	 */
	@SerializedName(value = "httpsSSLEnabledProtocols")
	private Integer						httpsSSLEnabledProtocols				= DEFAULT_HTTPS_SSL_ENABLED_PROTOCOLS;

	/**
	 * Nicht mehr verwendet
	 */
	@Deprecated
	@SerializedName(value = "httpsSSLProvider")
	private String						httpsSSLProvider						= "*";

	/**
	 * This is the integer field that getHttpsSSLProvider and setHttpsSSLProvider use. The
	 * deprecated String field above has no accessor here, but it is still serialized under its
	 * key.
	 */
	@SerializedName(value = "httpsSSLProviderInt")
	private Integer						httpsSSLProviderInt						= DEFAULT_HTTPS_SSL_PROVIDER;

	@SerializedName(value = "httpsAbsoluteTimeout")
	private Boolean						httpsAbsoluteTimeout					= false;

	/**
	 * Nicht mehr verwendet
	 */
	@Deprecated
	@SerializedName(value = "httpsUseManagedSecurityAPI")
	private Boolean						httpsUseManagedSecurityAPI				= false;

	/**
	 * The setter takes a primitive boolean, so only JSON can leave this null. The getter maps null
	 * back to the default.
	 */
	@SerializedName(value = "httpsUseInternalSecurityAPI")
	private Boolean						httpsUseInternalSecurityAPI				= DEFAULT_HTTPS_USE_INTERNAL_SECURITY_API;

	@SerializedName(value = "endBatchName")
	private String						endBatchName							= "";

	@SerializedName(value = "endBatchPath")
	private String						endBatchPath							= "";

	@SerializedName(value = "endBatchTimeout")
	private Integer						endBatchTimeout							= 60;

	@SerializedName(value = "endBatchArguments")
	private String						endBatchArguments						= "";

	@SerializedName(value = "fensterStartmodus")
	private Integer						fensterStartmodus						= 0;

	/**
	 * The defaults for startHeight and startWidth are negative. Code reading them must accept
	 * values below zero, so both values cannot be treated as plain pixel sizes.
	 */
	@SerializedName(value = "startHeight")
	private Integer						startHeight								= -600;

	@SerializedName(value = "startWidth")
	private Integer						startWidth								= -900;

	@SerializedName(value = "intervall")
	private Integer						intervall								= 30;

	/**
	 * The default is -1, set apart from a zero delay.
	 */
	@SerializedName(value = "httpsStartDelay")
	private Integer						httpsStartDelay							= -1;

	@SerializedName(value = "countdown")
	private Integer						countdown								= 15;

	@SerializedName(value = "pdfSize")
	private Integer						pdfSize									= 1;

	@SerializedName(value = "pdfWait")
	private Integer						pdfWait									= 20;

	@SerializedName(value = "pdfTopMost")
	private Boolean						pdfTopMost								= true;

	@SerializedName(value = "acrobat")
	private Boolean						acrobat									= true;

	@SerializedName(value = "use8405")
	private Boolean						use8405									= false;

	@SerializedName(value = "showSuchenButton")
	private Boolean						showSuchenButton						= true;

	@SerializedName(value = "showStartPanel")
	private Boolean						showStartPanel							= true;

	@SerializedName(value = "showInfoPanel")
	private Boolean						showInfoPanel							= true;

	@SerializedName(value = "showSuchenPanel")
	private Boolean						showSuchenPanel							= true;

	@SerializedName(value = "showProtokollButton")
	private Boolean						showProtokollButton						= false;

	@SerializedName(value = "showMenu")
	private Boolean						showMenu								= false;

	@SerializedName(value = "showBeendenButton")
	private Boolean						showBeendenButton						= true;

	@SerializedName(value = "showAbholenButton")
	private Boolean						showAbholenButton						= true;

	@SerializedName(value = "showKonfigurationButton")
	private Boolean						showKonfigurationButton					= false;

	@SerializedName(value = "showToolbar")
	private Boolean						showToolbar								= true;

	@SerializedName(value = "showAnmeldenButton")
	private Boolean						showAnmeldenButton						= false;

	@SerializedName(value = "protocolName")
	private String						protocolName							= "protocol";

	@SerializedName(value = "protocolUseConfigName")
	private Boolean						protocolUseConfigName					= false;

	@SerializedName(value = "pdfArgs")
	private String						pdfArgs									= "";

	@SerializedName(value = "proxyNoAuto")
	private Boolean						proxyNoAuto								= false;

	@SerializedName(value = "frageBeenden")
	private Boolean						frageBeenden							= false;

	@SerializedName(value = "sucheMitEnter")
	private Boolean						sucheMitEnter							= true;

	@SerializedName(value = "useHighlight")
	private Boolean						useHighlight							= false;

	@SerializedName(value = "httpsErweiterteEinstellungenVerwenden")
	private Boolean						httpsErweiterteEinstellungenVerwenden	= false;

	@SerializedName(value = "httpsGUIAvailable")
	private Boolean						httpsGUIAvailable						= true;

	@SerializedName(value = "httpsTimeout")
	private Integer						httpsTimeout							= 60;

	@SerializedName(value = "useInfo")
	private Boolean						useInfo									= false;

	@SerializedName(value = "akzentBackColor")
	private String						akzentBackColor							= "White";

	@SerializedName(value = "akzentForeColor")
	private String						akzentForeColor							= "DarkRed";

	@SerializedName(value = "httpsReduceMaxTransferRate")
	private Boolean						httpsReduceMaxTransferRate				= false;

	@SerializedName(value = "autostartActive")
	private Boolean						autostartActive							= false;

	@SerializedName(value = "autostartNotificationActive")
	private Boolean						autostartNotificationActive				= true;

	@SerializedName(value = "autostartPeriodically")
	private Boolean						autostartPeriodically					= false;

	@SerializedName(value = "autostartInterval")
	private Integer						autostartInterval						= 0;

	/**
	 * All seven per-day defaults share one fixed 20-character pattern. Stored values are kept as
	 * free text and are not checked against it here.
	 */
	@SerializedName(value = "autostartMo")
	private String						autostartMo								= "00:0000:0000:0000:00";

	@SerializedName(value = "autostartDi")
	private String						autostartDi								= "00:0000:0000:0000:00";

	@SerializedName(value = "autostartMi")
	private String						autostartMi								= "00:0000:0000:0000:00";

	@SerializedName(value = "autostartDo")
	private String						autostartDo								= "00:0000:0000:0000:00";

	@SerializedName(value = "autostartFr")
	private String						autostartFr								= "00:0000:0000:0000:00";

	@SerializedName(value = "autostartSa")
	private String						autostartSa								= "00:0000:0000:0000:00";

	@SerializedName(value = "autostartSo")
	private String						autostartSo								= "00:0000:0000:0000:00";

	@SerializedName(value = "deleteLogAfter")
	private Integer						deleteLogAfter							= 100;

	/**
	 * This is stored as a String, unlike the Integer deleteLogAfter. It must be parsed before any
	 * numeric comparison.
	 */
	@SerializedName(value = "deleteLogGreater")
	private String						deleteLogGreater						= "25";

	@SerializedName(value = "backup")
	private Boolean						backup									= true;

	/**
	 * It refers to the public constant, so other code can recognise the unchanged default by
	 * comparing against BACKUP_PATH_DEFAULT.
	 */
	@SerializedName(value = "backupPath")
	private String						backupPath								= BACKUP_PATH_DEFAULT;

	@SerializedName(value = "checkEnvironmentReadonly")
	private Boolean						checkEnvironmentReadonly				= false;

	@SerializedName(value = "autostart")
	private List<ClientEinstellungenAutostart>	autostart								= new ArrayList<>();

	/**
	 * The default is -1, set apart from index 0, the first entry.
	 */
	@SerializedName(value = "homepage")
	private Integer						homepage								= -1;

	/**
	 * The initializer must run before the constructor body, which appends the customization
	 * presets to this list. Java runs field initializers first, so the list is never null there.
	 */
	@SerializedName(value = "websites")
	private List<ClientEinstellungenWebsite>	websites								= new ArrayList<>();

	@SerializedName(value = "websitesMitClientOeffnen")
	private Boolean						websitesMitClientOeffnen				= false;

	/**
	 * The keys are Integer. Stored JSON object keys are strings and must convert to integers on
	 * reading.
	 */
	@SerializedName(value = "markierungen")
	private Map<Integer, ClientEinstellungenMarkierung>				markierungen							= new HashMap<>();

	@SerializedName(value = "countdownAktiv")
	private Boolean						countdownAktiv							= true;

	/**
	 * The bracketed tokens are placeholders that are resolved elsewhere. The date part of the name
	 * follows exportDatumsformat.
	 */
	@SerializedName(value = "exportDateiname")
	private String						exportDateiname							= "[surname]-[forename]-[dateofbirth]-[requestid]-[timestamp]";

	@SerializedName(value = "exportDatumsformat")
	private String						exportDatumsformat						= "yyyyMMdd";

	@SerializedName(value = "exportLaborPdfDateiname")
	private String						exportLaborPdfDateiname					= "[surname]-[forename]-[dateofbirth]-[requestid]-[timestamp]";

	@SerializedName(value = "exportLaborPdfDatumsformat")
	private String						exportLaborPdfDatumsformat				= "yyyyMMdd";

	@SerializedName(value = "ungeleseneBefundeHervorheben")
	private Boolean						ungeleseneBefundeHervorheben			= true;

	@SerializedName(value = "sucheAusblenden")
	private Boolean						sucheAusblenden							= false;

	@SerializedName(value = "ansicht")
	private ClientEinstellungenAnsicht					ansicht									= new ClientEinstellungenAnsicht();

	@SerializedName(value = "updatesAutomatischSuchen")
	private Boolean						updatesAutomatischSuchen				= true;

	/**
	 * This is the only String field here whose default is null rather than a value.
	 */
	@SerializedName(value = "updateConfigName")
	private String						updateConfigName						= null;

	/**
	 * The default is null, like updateConfigName.
	 */
	@SerializedName(value = "updateConfigBenutzer")
	private String						updateConfigBenutzer					= null;

	@SerializedName(value = "automatischerExportKeineVorlaeufigenBefunde")
	private Boolean						automatischerExportKeineVorlaeufigenBefunde		= true;

	@SerializedName(value = "automatischerExportNurAuffaelligeBefunde")
	private Boolean						automatischerExportNurAuffaelligeBefunde		= false;

	@SerializedName(value = "automatischerExportPfad")
	private String						automatischerExportPfad					= "Export";

	@SerializedName(value = "automatischerExportLaborPdfKeineVorlaeufigenBefunde")
	private Boolean						automatischerExportLaborPdfKeineVorlaeufigenBefunde		= true;

	@SerializedName(value = "automatischerExportLaborPdfNurAuffaelligeBefunde")
	private Boolean						automatischerExportLaborPdfNurAuffaelligeBefunde		= false;

	@SerializedName(value = "automatischerExportLaborPdfPfad")
	private String						automatischerExportLaborPdfPfad							= "Export";

	@SerializedName(value = "arbeitslisteGruppierenAktiv")
	private Boolean						arbeitslisteGruppierenAktiv				= false;

	@SerializedName(value = "arbeitslisteAutomatischDrucken")
	private Boolean						arbeitslisteAutomatischDrucken			= false;

	@SerializedName(value = "arbeitslisteGruppierenKriterium")
	private String						arbeitslisteGruppierenKriterium			= "einsender";

	@SerializedName(value = "automatischerVorschauabrufAktiv")
	private Boolean						automatischerVorschauabrufAktiv			= true;

	@SerializedName(value = "ansichtVoreinstellungNurAuffaelligeBefunde")
	private Boolean						ansichtVoreinstellungNurAuffaelligeBefunde	= false;

	@SerializedName(value = "ansichtVoreinstellungNurNeuesteVersion")
	private Boolean						ansichtVoreinstellungNurNeuesteVersion	= true;

	/**
	 * This default is computed from BefundeZeitfilter whenever an instance is created. It follows
	 * whatever identifier that class returns for ALLE.
	 */
	@SerializedName(value = "ansichtVoreinstellungBefundeSeit")
	private String						ansichtVoreinstellungBefundeSeit		= BefundeZeitfilter.getBezeichner(BefundeZeitfilter.Typ.ALLE);

	@SerializedName(value = "ansichtVoreinstellungBerichtart")
	private String						ansichtVoreinstellungBerichtart			= "AL";

	@SerializedName(value = "ansichtVoreinstellungBefundart")
	private String						ansichtVoreinstellungBefundart			= "";

	@SerializedName(value = "ansichtVoreinstellungEndbefundeUndNachforderungenImmerZeigen")
	private Boolean						ansichtVoreinstellungEndbefundeUndNachforderungenImmerZeigen		= true;

	@SerializedName(value = "ansichtVoreinstellungNurBerichteAusAusgewaehlterAbrufkonfigurationZeigen")
	private Boolean						ansichtVoreinstellungNurBerichteAusAusgewaehlterAbrufkonfigurationZeigen		= false;

	@SerializedName(value = "standarddruckerFestlegen")
	private Boolean						standarddruckerFestlegen				= false;

	@SerializedName(value = "standarddrucker")
	private String						standarddrucker							= "";

	@SerializedName(value = "druckenMonochrom")
	private Boolean						druckenMonochrom						= true;

	@SerializedName(value = "schriftgroesseFuerDruckAktiv")
	private Boolean						schriftgroesseFuerDruckAktiv			= false;

	@SerializedName(value = "schriftgroesseFuerDruck")
	private Integer						schriftgroesseFuerDruck					= 8;

	@SerializedName(value = "schriftgroesseFuerExportAktiv")
	private Boolean						schriftgroesseFuerExportAktiv			= false;

	@SerializedName(value = "schriftgroesseFuerExport")
	private Integer						schriftgroesseFuerExport				= 8;

	@SerializedName(value = "exportMonochrom")
	private Boolean						exportMonochrom							= false;

	@SerializedName(value = "pdfAAktiv")
	private Boolean						pdfAAktiv								= DEFAULT_PDF_A_AKTIV;

	@SerializedName(value = "arbeitsliste")
	private ClientEinstellungenArbeitsliste								arbeitsliste							= new ClientEinstellungenArbeitsliste();

	@SerializedName(value = "praxisinformationen")
	private List<ClientEinstellungenPraxisinformationen>		praxisinformationen						= new ArrayList<>();

	/**
	 * Getter für Parameter {@link #ausblendenBefundeSeit}
	 *
	 * @return Parameter {@link #ausblendenBefundeSeit}
	 */
	public Boolean getAusblendenBefundeSeit()
	{
		return ausblendenBefundeSeit;
	}

	/**
	 * Setter für Parameter {@link #ausblendenBefundeSeit}
	 *
	 * @param ausblendenBefundeSeit
	 *            Parameter {@link #ausblendenBefundeSeit}
	 */
	public void setAusblendenBefundeSeit(Boolean ausblendenBefundeSeit)
	{
		this.ausblendenBefundeSeit = ausblendenBefundeSeit;
	}

	/**
	 * Getter für Parameter {@link #ausblendenAuftrag}
	 *
	 * @return Parameter {@link #ausblendenAuftrag}
	 */
	public Boolean getAusblendenAuftrag()
	{
		return ausblendenAuftrag;
	}

	/**
	 * Setter für Parameter {@link #ausblendenAuftrag}
	 *
	 * @param ausblendenAuftrag
	 *            Parameter {@link #ausblendenAuftrag}
	 */
	public void setAusblendenAuftrag(Boolean ausblendenAuftrag)
	{
		this.ausblendenAuftrag = ausblendenAuftrag;
	}

	/**
	 * Getter für Parameter {@link #ausblendenEinsender}
	 *
	 * @return Parameter {@link #ausblendenEinsender}
	 */
	public Boolean getAusblendenEinsender()
	{
		return ausblendenEinsender;
	}

	/**
	 * Setter für Parameter {@link #ausblendenEinsender}
	 *
	 * @param ausblendenEinsender
	 *            Parameter {@link #ausblendenEinsender}
	 */
	public void setAusblendenEinsender(Boolean ausblendenEinsender)
	{
		this.ausblendenEinsender = ausblendenEinsender;
	}

	/**
	 * Getter für Parameter {@link #ausblendenNurEndbefunde}
	 *
	 * @return Parameter {@link #ausblendenNurEndbefunde}
	 */
	public Boolean getAusblendenNurEndbefunde()
	{
		return ausblendenNurEndbefunde;
	}

	/**
	 * Setter für Parameter {@link #ausblendenNurEndbefunde}
	 *
	 * @param ausblendenNurEndbefunde
	 *            Parameter {@link #ausblendenNurEndbefunde}
	 */
	public void setAusblendenNurEndbefunde(Boolean ausblendenNurEndbefunde)
	{
		this.ausblendenNurEndbefunde = ausblendenNurEndbefunde;
	}

	/**
	 * Getter für Parameter {@link #ausblendenNurNeueBefunde}
	 *
	 * @return Parameter {@link #ausblendenNurNeueBefunde}
	 */
	public Boolean getAusblendenNurNeueBefunde()
	{
		return ausblendenNurNeueBefunde;
	}

	/**
	 * Setter für Parameter {@link #ausblendenNurNeueBefunde}
	 *
	 * @param ausblendenNurNeueBefunde
	 *            Parameter {@link #ausblendenNurNeueBefunde}
	 */
	public void setAusblendenNurNeueBefunde(Boolean ausblendenNurNeueBefunde)
	{
		this.ausblendenNurNeueBefunde = ausblendenNurNeueBefunde;
	}

	/**
	 * Getter für Parameter {@link #ausblendenNurEigeneBefunde}
	 *
	 * @return Parameter {@link #ausblendenNurEigeneBefunde}
	 */
	public Boolean getAusblendenNurEigeneBefunde()
	{
		return ausblendenNurEigeneBefunde;
	}

	/**
	 * Setter für Parameter {@link #ausblendenNurEigeneBefunde}
	 *
	 * @param ausblendenNurEigeneBefunde
	 *            Parameter {@link #ausblendenNurEigeneBefunde}
	 */
	public void setAusblendenNurEigeneBefunde(Boolean ausblendenNurEigeneBefunde)
	{
		this.ausblendenNurEigeneBefunde = ausblendenNurEigeneBefunde;
	}

	/**
	 * Getter für Parameter {@link #voreinstellungNurEndbefunde}
	 *
	 * @return Parameter {@link #voreinstellungNurEndbefunde}
	 */
	public Boolean getVoreinstellungNurEndbefunde()
	{
		return voreinstellungNurEndbefunde;
	}

	/**
	 * Setter für Parameter {@link #voreinstellungNurEndbefunde}
	 *
	 * @param voreinstellungNurEndbefunde
	 *            Parameter {@link #voreinstellungNurEndbefunde}
	 */
	public void setVoreinstellungNurEndbefunde(Boolean voreinstellungNurEndbefunde)
	{
		this.voreinstellungNurEndbefunde = voreinstellungNurEndbefunde;
	}

	/**
	 * Getter für Parameter {@link #voreinstellungNurNeueBefunde}
	 *
	 * @return Parameter {@link #voreinstellungNurNeueBefunde}
	 */
	public Boolean getVoreinstellungNurNeueBefunde()
	{
		return voreinstellungNurNeueBefunde;
	}

	/**
	 * Setter für Parameter {@link #voreinstellungNurNeueBefunde}
	 *
	 * @param voreinstellungNurNeueBefunde
	 *            Parameter {@link #voreinstellungNurNeueBefunde}
	 */
	public void setVoreinstellungNurNeueBefunde(Boolean voreinstellungNurNeueBefunde)
	{
		this.voreinstellungNurNeueBefunde = voreinstellungNurNeueBefunde;
	}

	/**
	 * Getter für Parameter {@link #voreinstellungNurEigeneBefunde}
	 *
	 * @return Parameter {@link #voreinstellungNurEigeneBefunde}
	 */
	public Boolean getVoreinstellungNurEigeneBefunde()
	{
		return voreinstellungNurEigeneBefunde;
	}

	/**
	 * Setter für Parameter {@link #voreinstellungNurEigeneBefunde}
	 *
	 * @param voreinstellungNurEigeneBefunde
	 *            Parameter {@link #voreinstellungNurEigeneBefunde}
	 */
	public void setVoreinstellungNurEigeneBefunde(Boolean voreinstellungNurEigeneBefunde)
	{
		this.voreinstellungNurEigeneBefunde = voreinstellungNurEigeneBefunde;
	}

	/**
	 * Getter für Parameter {@link #voreinstellungAnzahlTage}
	 *
	 * @return Parameter {@link #voreinstellungAnzahlTage}
	 */
	public Integer getVoreinstellungAnzahlTage()
	{
		return voreinstellungAnzahlTage;
	}

	/**
	 * Setter für Parameter {@link #voreinstellungAnzahlTage}
	 *
	 * @param voreinstellungAnzahlTage
	 *            Parameter {@link #voreinstellungAnzahlTage}
	 */
	public void setVoreinstellungAnzahlTage(Integer voreinstellungAnzahlTage)
	{
		this.voreinstellungAnzahlTage = voreinstellungAnzahlTage;
	}

	/**
	 * Getter für Parameter {@link #ausblendenBefundart}
	 *
	 * @return Parameter {@link #ausblendenBefundart}
	 */
	public Boolean getAusblendenBefundart()
	{
		return ausblendenBefundart;
	}

	/**
	 * Setter für Parameter {@link #ausblendenBefundart}
	 *
	 * @param ausblendenBefundart
	 *            Parameter {@link #ausblendenBefundart}
	 */
	public void setAusblendenBefundart(Boolean ausblendenBefundart)
	{
		this.ausblendenBefundart = ausblendenBefundart;
	}

	/**
	 * Getter für Parameter {@link #voreinstellungBefundart}
	 *
	 * @return Parameter {@link #voreinstellungBefundart}
	 */
	public String getVoreinstellungBefundart()
	{
		return voreinstellungBefundart;
	}

	/**
	 * Setter für Parameter {@link #voreinstellungBefundart}
	 *
	 * @param voreinstellungBefundart
	 *            Parameter {@link #voreinstellungBefundart}
	 */
	public void setVoreinstellungBefundart(String voreinstellungBefundart)
	{
		this.voreinstellungBefundart = voreinstellungBefundart;
	}

	/**
	 * Getter für Parameter {@link #proxyVorgabe}
	 *
	 * @return Parameter {@link #proxyVorgabe}
	 */
	public Boolean getProxyVorgabe()
	{
		return proxyVorgabe;
	}

	/**
	 * Setter für Parameter {@link #proxyVorgabe}
	 *
	 * @param proxyVorgabe
	 *            Parameter {@link #proxyVorgabe}
	 */
	public void setProxyVorgabe(Boolean proxyVorgabe)
	{
		this.proxyVorgabe = proxyVorgabe;
	}

	/**
	 * Getter für Parameter {@link #proxyServer}
	 *
	 * @return Parameter {@link #proxyServer}
	 */
	public String getProxyServer()
	{
		return proxyServer;
	}

	/**
	 * Setter für Parameter {@link #proxyServer}
	 *
	 * @param proxyServer
	 *            Parameter {@link #proxyServer}
	 */
	public void setProxyServer(String proxyServer)
	{
		this.proxyServer = proxyServer;
	}

	/**
	 * Getter für Parameter {@link #proxyPort}
	 *
	 * @return Parameter {@link #proxyPort}
	 */
	public Integer getProxyPort()
	{
		return proxyPort;
	}

	/**
	 * Setter für Parameter {@link #proxyPort}
	 *
	 * @param proxyPort
	 *            Parameter {@link #proxyPort}
	 */
	public void setProxyPort(Integer proxyPort)
	{
		this.proxyPort = proxyPort;
	}

	/**
	 * Getter für Parameter {@link #proxyUser}
	 *
	 * @return Parameter {@link #proxyUser}
	 */
	public String getProxyUser()
	{
		return proxyUser;
	}

	/**
	 * Setter für Parameter {@link #proxyUser}
	 *
	 * @param proxyUser
	 *            Parameter {@link #proxyUser}
	 */
	public void setProxyUser(String proxyUser)
	{
		this.proxyUser = proxyUser;
	}

	/**
	 * Getter für Parameter {@link #proxyPassword}
	 *
	 * @return Parameter {@link #proxyPassword}
	 */
	public String getProxyPassword()
	{
		return proxyPassword;
	}

	/**
	 * Setter für Parameter {@link #proxyPassword}
	 *
	 * @param proxyPassword
	 *            Parameter {@link #proxyPassword}
	 */
	public void setProxyPassword(String proxyPassword)
	{
		this.proxyPassword = proxyPassword;
	}

	/**
	 * Getter für Parameter {@link #kennwortObligatorisch}
	 *
	 * @return Parameter {@link #kennwortObligatorisch}
	 */
	public Boolean getKennwortObligatorisch()
	{
		return kennwortObligatorisch;
	}

	/**
	 * Setter für Parameter {@link #kennwortObligatorisch}
	 *
	 * @param kennwortObligatorisch
	 *            Parameter {@link #kennwortObligatorisch}
	 */
	public void setKennwortObligatorisch(Boolean kennwortObligatorisch)
	{
		this.kennwortObligatorisch = kennwortObligatorisch;
	}

	/**
	 * Getter für Parameter {@link #kennwortKomplex}
	 *
	 * @return Parameter {@link #kennwortKomplex}
	 */
	public Boolean getKennwortKomplex()
	{
		return kennwortKomplex;
	}

	/**
	 * Setter für Parameter {@link #kennwortKomplex}
	 *
	 * @param kennwortKomplex
	 *            Parameter {@link #kennwortKomplex}
	 */
	public void setKennwortKomplex(Boolean kennwortKomplex)
	{
		this.kennwortKomplex = kennwortKomplex;
	}

	/**
	 * Getter für Parameter {@link #proxyAuthScheme}
	 *
	 * @return Parameter {@link #proxyAuthScheme}
	 */
	public Integer getProxyAuthScheme()
	{
		return proxyAuthScheme;
	}

	/**
	 * Setter für Parameter {@link #proxyAuthScheme}
	 *
	 * @param proxyAuthScheme
	 *            Parameter {@link #proxyAuthScheme}
	 */
	public void setProxyAuthScheme(Integer proxyAuthScheme)
	{
		this.proxyAuthScheme = proxyAuthScheme;
	}

	/**
	 * Getter für Parameter {@link #proxySSL}
	 *
	 * @return Parameter {@link #proxySSL}
	 */
	public Integer getProxySSL()
	{
		return proxySSL;
	}

	/**
	 * Setter für Parameter {@link #proxySSL}
	 *
	 * @param proxySSL
	 *            Parameter {@link #proxySSL}
	 */
	public void setProxySSL(Integer proxySSL)
	{
		this.proxySSL = proxySSL;
	}

	/**
	 * Getter für Parameter {@link #httpsAuthScheme}
	 *
	 * @return Parameter {@link #httpsAuthScheme}
	 */
	public Integer getHttpsAuthScheme()
	{
		return httpsAuthScheme;
	}

	/**
	 * Setter für Parameter {@link #httpsAuthScheme}
	 *
	 * @param httpsAuthScheme
	 *            Parameter {@link #httpsAuthScheme}
	 */
	public void setHttpsAuthScheme(Integer httpsAuthScheme)
	{
		this.httpsAuthScheme = httpsAuthScheme;
	}

	/**
	 * Getter für Parameter {@link #firewallHost}
	 *
	 * @return Parameter {@link #firewallHost}
	 */
	public String getFirewallHost()
	{
		return firewallHost;
	}

	/**
	 * Setter für Parameter {@link #firewallHost}
	 *
	 * @param firewallHost
	 *            Parameter {@link #firewallHost}
	 */
	public void setFirewallHost(String firewallHost)
	{
		this.firewallHost = firewallHost;
	}

	/**
	 * Getter für Parameter {@link #firewallPort}
	 *
	 * @return Parameter {@link #firewallPort}
	 */
	public Integer getFirewallPort()
	{
		return firewallPort;
	}

	/**
	 * Setter für Parameter {@link #firewallPort}
	 *
	 * @param firewallPort
	 *            Parameter {@link #firewallPort}
	 */
	public void setFirewallPort(Integer firewallPort)
	{
		this.firewallPort = firewallPort;
	}

	/**
	 * Getter für Parameter {@link #firewallAutoDetect}
	 *
	 * @return Parameter {@link #firewallAutoDetect}
	 */
	public Boolean getFirewallAutoDetect()
	{
		return firewallAutoDetect;
	}

	/**
	 * Setter für Parameter {@link #firewallAutoDetect}
	 *
	 * @param firewallAutoDetect
	 *            Parameter {@link #firewallAutoDetect}
	 */
	public void setFirewallAutoDetect(Boolean firewallAutoDetect)
	{
		this.firewallAutoDetect = firewallAutoDetect;
	}

	/**
	 * Getter für Parameter {@link #firewallType}
	 *
	 * @return Parameter {@link #firewallType}
	 */
	public Integer getFirewallType()
	{
		return firewallType;
	}

	/**
	 * Setter für Parameter {@link #firewallType}
	 *
	 * @param firewallType
	 *            Parameter {@link #firewallType}
	 */
	public void setFirewallType(Integer firewallType)
	{
		this.firewallType = firewallType;
	}

	/**
	 * Getter für Parameter {@link #firewallUser}
	 *
	 * @return Parameter {@link #firewallUser}
	 */
	public String getFirewallUser()
	{
		return firewallUser;
	}

	/**
	 * Setter für Parameter {@link #firewallUser}
	 *
	 * @param firewallUser
	 *            Parameter {@link #firewallUser}
	 */
	public void setFirewallUser(String firewallUser)
	{
		this.firewallUser = firewallUser;
	}

	/**
	 * Getter für Parameter {@link #firewallPassword}
	 *
	 * @return Parameter {@link #firewallPassword}
	 */
	public String getFirewallPassword()
	{
		return firewallPassword;
	}

	/**
	 * Setter für Parameter {@link #firewallPassword}
	 *
	 * @param firewallPassword
	 *            Parameter {@link #firewallPassword}
	 */
	public void setFirewallPassword(String firewallPassword)
	{
		this.firewallPassword = firewallPassword;
	}

	/**
	 * Getter für Parameter {@link #httpsUser}
	 *
	 * @return Parameter {@link #httpsUser}
	 */
	public String getHttpsUser()
	{
		return httpsUser;
	}

	/**
	 * Setter für Parameter {@link #httpsUser}
	 *
	 * @param httpsUser
	 *            Parameter {@link #httpsUser}
	 */
	public void setHttpsUser(String httpsUser)
	{
		this.httpsUser = httpsUser;
	}

	/**
	 * Getter für Parameter {@link #httpsPassword}
	 *
	 * @return Parameter {@link #httpsPassword}
	 */
	public String getHttpsPassword()
	{
		return httpsPassword;
	}

	/**
	 * Setter für Parameter {@link #httpsPassword}
	 *
	 * @param httpsPassword
	 *            Parameter {@link #httpsPassword}
	 */
	public void setHttpsPassword(String httpsPassword)
	{
		this.httpsPassword = httpsPassword;
	}

	/**
	 * Getter für Parameter {@link #httpsSendeQuittung}
	 *
	 * @return Parameter {@link #httpsSendeQuittung}
	 */
	public Boolean getHttpsSendeQuittung()
	{
		return httpsSendeQuittung;
	}

	/**
	 * Setter für Parameter {@link #httpsSendeQuittung}
	 *
	 * @param httpsSendeQuittung
	 *            Parameter {@link #httpsSendeQuittung}
	 */
	public void setHttpsSendeQuittung(Boolean httpsSendeQuittung)
	{
		this.httpsSendeQuittung = httpsSendeQuittung;
	}

	/**
	 * Getter für Parameter {@link #protocol}
	 *
	 * @return Parameter {@link #protocol}
	 */
	public Boolean getProtocol()
	{
		return protocol;
	}

	/**
	 * Setter für Parameter {@link #protocol}
	 *
	 * @param protocol
	 *            Parameter {@link #protocol}
	 */
	public void setProtocol(Boolean protocol)
	{
		this.protocol = protocol;
	}

	/**
	 * Getter für Parameter {@link #protocolTimestamp}
	 *
	 * @return Parameter {@link #protocolTimestamp}
	 */
	public Boolean getProtocolTimestamp()
	{
		return protocolTimestamp;
	}

	/**
	 * Setter für Parameter {@link #protocolTimestamp}
	 *
	 * @param protocolTimestamp
	 *            Parameter {@link #protocolTimestamp}
	 */
	public void setProtocolTimestamp(Boolean protocolTimestamp)
	{
		this.protocolTimestamp = protocolTimestamp;
	}

	/**
	 * Getter für Parameter {@link #protocolPath}
	 *
	 * @return Parameter {@link #protocolPath}
	 */
	public String getProtocolPath()
	{
		return protocolPath;
	}

	/**
	 * Setter für Parameter {@link #protocolPath}
	 *
	 * @param protocolPath
	 *            Parameter {@link #protocolPath}
	 */
	public void setProtocolPath(String protocolPath)
	{
		this.protocolPath = protocolPath;
	}

	/**
	 * Getter für Parameter {@link #protocolFormat1}
	 *
	 * @return Parameter {@link #protocolFormat1}
	 */
	public String getProtocolFormat1()
	{
		return protocolFormat1;
	}

	/**
	 * Setter für Parameter {@link #protocolFormat1}
	 *
	 * @param protocolFormat1
	 *            Parameter {@link #protocolFormat1}
	 */
	public void setProtocolFormat1(String protocolFormat1)
	{
		this.protocolFormat1 = protocolFormat1;
	}

	/**
	 * Getter für Parameter {@link #protocolFormat2}
	 *
	 * @return Parameter {@link #protocolFormat2}
	 */
	public String getProtocolFormat2()
	{
		return protocolFormat2;
	}

	/**
	 * Setter für Parameter {@link #protocolFormat2}
	 *
	 * @param protocolFormat2
	 *            Parameter {@link #protocolFormat2}
	 */
	public void setProtocolFormat2(String protocolFormat2)
	{
		this.protocolFormat2 = protocolFormat2;
	}

	/**
	 * Getter für Parameter {@link #extendedLog}
	 *
	 * @return Parameter {@link #extendedLog}
	 */
	public Boolean getExtendedLog()
	{
		return extendedLog;
	}

	/**
	 * Setter für Parameter {@link #extendedLog}
	 *
	 * @param extendedLog
	 *            Parameter {@link #extendedLog}
	 */
	public void setExtendedLog(Boolean extendedLog)
	{
		this.extendedLog = extendedLog;
	}

	/**
	 * Getter für Parameter {@link #extendedDisplay}
	 *
	 * @return Parameter {@link #extendedDisplay}
	 */
	public Boolean getExtendedDisplay()
	{
		return extendedDisplay;
	}

	/**
	 * Setter für Parameter {@link #extendedDisplay}
	 *
	 * @param extendedDisplay
	 *            Parameter {@link #extendedDisplay}
	 */
	public void setExtendedDisplay(Boolean extendedDisplay)
	{
		this.extendedDisplay = extendedDisplay;
	}

	/**
	 * Getter für Parameter {@link #firewallVorgabe}
	 *
	 * @return Parameter {@link #firewallVorgabe}
	 */
	public Boolean getFirewallVorgabe()
	{
		return firewallVorgabe;
	}

	/**
	 * Setter für Parameter {@link #firewallVorgabe}
	 *
	 * @param firewallVorgabe
	 *            Parameter {@link #firewallVorgabe}
	 */
	public void setFirewallVorgabe(Boolean firewallVorgabe)
	{
		this.firewallVorgabe = firewallVorgabe;
	}

	/**
	 * Getter für Parameter {@link #httpsAuthenticationVorgabe}
	 *
	 * @return Parameter {@link #httpsAuthenticationVorgabe}
	 */
	public Boolean getHttpsAuthenticationVorgabe()
	{
		return httpsAuthenticationVorgabe;
	}

	/**
	 * Setter für Parameter {@link #httpsAuthenticationVorgabe}
	 *
	 * @param httpsAuthenticationVorgabe
	 *            Parameter {@link #httpsAuthenticationVorgabe}
	 */
	public void setHttpsAuthenticationVorgabe(Boolean httpsAuthenticationVorgabe)
	{
		this.httpsAuthenticationVorgabe = httpsAuthenticationVorgabe;
	}

	/**
	 * Getter für Parameter {@link #httpsAuthorization}
	 *
	 * @return Parameter {@link #httpsAuthorization}
	 */
	public String getHttpsAuthorization()
	{
		return httpsAuthorization;
	}

	/**
	 * Setter für Parameter {@link #httpsAuthorization}
	 *
	 * @param httpsAuthorization
	 *            Parameter {@link #httpsAuthorization}
	 */
	public void setHttpsAuthorization(String httpsAuthorization)
	{
		this.httpsAuthorization = httpsAuthorization;
	}

	/**
	 * Getter für Parameter {@link #httpsAllowHTTPCompression}
	 *
	 * @return Parameter {@link #httpsAllowHTTPCompression}
	 */
	public Boolean getHttpsAllowHTTPCompression()
	{
		return httpsAllowHTTPCompression;
	}

	/**
	 * Setter für Parameter {@link #httpsAllowHTTPCompression}
	 *
	 * @param httpsAllowHTTPCompression
	 *            Parameter {@link #httpsAllowHTTPCompression}
	 */
	public void setHttpsAllowHTTPCompression(Boolean httpsAllowHTTPCompression)
	{
		this.httpsAllowHTTPCompression = httpsAllowHTTPCompression;
	}

	/**
	 * Getter für Parameter {@link #httpsContentType}
	 *
	 * @return Parameter {@link #httpsContentType}
	 */
	public String getHttpsContentType()
	{
		return httpsContentType;
	}

	/**
	 * Setter für Parameter {@link #httpsContentType}
	 *
	 * @param httpsContentType
	 *            Parameter {@link #httpsContentType}
	 */
	public void setHttpsContentType(String httpsContentType)
	{
		this.httpsContentType = httpsContentType;
	}

	/**
	 * Getter für Parameter {@link #httpsFollowRedirects}
	 *
	 * @return Parameter {@link #httpsFollowRedirects}
	 */
	public Integer getHttpsFollowRedirects()
	{
		return httpsFollowRedirects;
	}

	/**
	 * Setter für Parameter {@link #httpsFollowRedirects}
	 *
	 * @param httpsFollowRedirects
	 *            Parameter {@link #httpsFollowRedirects}
	 */
	public void setHttpsFollowRedirects(Integer httpsFollowRedirects)
	{
		this.httpsFollowRedirects = httpsFollowRedirects;
	}

	/**
	 * Getter für Parameter {@link #httpsLocalHost}
	 *
	 * @return Parameter {@link #httpsLocalHost}
	 */
	public String getHttpsLocalHost()
	{
		return httpsLocalHost;
	}

	/**
	 * Setter für Parameter {@link #httpsLocalHost}
	 *
	 * @param httpsLocalHost
	 *            Parameter {@link #httpsLocalHost}
	 */
	public void setHttpsLocalHost(String httpsLocalHost)
	{
		this.httpsLocalHost = httpsLocalHost;
	}

	/**
	 * Getter für Parameter {@link #httpsLocalPort}
	 *
	 * @return Parameter {@link #httpsLocalPort}
	 */
	public Integer getHttpsLocalPort()
	{
		return httpsLocalPort;
	}

	/**
	 * Setter für Parameter {@link #httpsLocalPort}
	 *
	 * @param httpsLocalPort
	 *            Parameter {@link #httpsLocalPort}
	 */
	public void setHttpsLocalPort(Integer httpsLocalPort)
	{
		this.httpsLocalPort = httpsLocalPort;
	}

	/**
	 * Getter für Parameter {@link #httpsTcpNoDelay}
	 *
	 * @return Parameter {@link #httpsTcpNoDelay}
	 */
	public Boolean getHttpsTcpNoDelay()
	{
		return httpsTcpNoDelay;
	}

	/**
	 * Setter für Parameter {@link #httpsTcpNoDelay}
	 *
	 * @param httpsTcpNoDelay
	 *            Parameter {@link #httpsTcpNoDelay}
	 */
	public void setHttpsTcpNoDelay(Boolean httpsTcpNoDelay)
	{
		this.httpsTcpNoDelay = httpsTcpNoDelay;
	}

	/**
	 * Getter für Parameter {@link #httpsSSLEnabledProtocols}
	 *
	 * @return Parameter {@link #httpsSSLEnabledProtocols}
	 */
	public Integer getHttpsSSLEnabledProtocols()
	{
		return httpsSSLEnabledProtocols;
	}

	/**
	 * Setter für Parameter {@link #httpsSSLEnabledProtocols}
	 *
	 * @param httpsSSLEnabledProtocols
	 *            Parameter {@link #httpsSSLEnabledProtocols}
	 */
	public void setHttpsSSLEnabledProtocols(Integer httpsSSLEnabledProtocols)
	{
		this.httpsSSLEnabledProtocols = httpsSSLEnabledProtocols;
	}

	/**
	 * Getter für Parameter {@link #httpsSSLProviderInt}
	 *
	 * @return Parameter {@link #httpsSSLProviderInt}
	 */
	public int getHttpsSSLProvider()
	{
		// A stored null, for example from JSON, yields DEFAULT_HTTPS_SSL_PROVIDER, so this getter
		// never returns null.
		return CommonHelpers.defaultwertWennNull(httpsSSLProviderInt, DEFAULT_HTTPS_SSL_PROVIDER);
	}

	/**
	 * Setter für Parameter {@link #httpsSSLProviderInt}
	 *
	 * @param httpsSSLProvider
	 *            Parameter {@link #httpsSSLProviderInt}
	 */
	public void setHttpsSSLProvider(int httpsSSLProvider)
	{
		// A primitive int is passed, so this setter can never store null.
		this.httpsSSLProviderInt = httpsSSLProvider;
	}

	/**
	 * Getter für Parameter {@link #httpsAbsoluteTimeout}
	 *
	 * @return Parameter {@link #httpsAbsoluteTimeout}
	 */
	public Boolean getHttpsAbsoluteTimeout()
	{
		return httpsAbsoluteTimeout;
	}

	/**
	 * Setter für Parameter {@link #httpsAbsoluteTimeout}
	 *
	 * @param httpsAbsoluteTimeout
	 *            Parameter {@link #httpsAbsoluteTimeout}
	 */
	public void setHttpsAbsoluteTimeout(Boolean httpsAbsoluteTimeout)
	{
		this.httpsAbsoluteTimeout = httpsAbsoluteTimeout;
	}

	/**
	 * Getter für Parameter {@link #httpsUseInternalSecurityAPI}
	 *
	 * @return Parameter {@link #httpsUseInternalSecurityAPI}
	 */
	public boolean isHttpsUseInternalSecurityAPI()
	{
		// This never returns null. A missing or null stored value gives
		// DEFAULT_HTTPS_USE_INTERNAL_SECURITY_API.
		return CommonHelpers.defaultwertWennNull(httpsUseInternalSecurityAPI, DEFAULT_HTTPS_USE_INTERNAL_SECURITY_API);
	}

	/**
	 * Setter für Parameter {@link #httpsUseInternalSecurityAPI}
	 *
	 * @param httpsUseInternalSecurityAPI
	 *            Parameter {@link #httpsUseInternalSecurityAPI}
	 */
	public void setHttpsUseInternalSecurityAPI(boolean httpsUseInternalSecurityAPI)
	{
		this.httpsUseInternalSecurityAPI = httpsUseInternalSecurityAPI;
	}

	/**
	 * Getter für Parameter {@link #endBatchName}
	 *
	 * @return Parameter {@link #endBatchName}
	 */
	public String getEndBatchName()
	{
		return endBatchName;
	}

	/**
	 * Setter für Parameter {@link #endBatchName}
	 *
	 * @param endBatchName
	 *            Parameter {@link #endBatchName}
	 */
	public void setEndBatchName(String endBatchName)
	{
		this.endBatchName = endBatchName;
	}

	/**
	 * Getter für Parameter {@link #endBatchPath}
	 *
	 * @return Parameter {@link #endBatchPath}
	 */
	public String getEndBatchPath()
	{
		return endBatchPath;
	}

	/**
	 * Setter für Parameter {@link #endBatchPath}
	 *
	 * @param endBatchPath
	 *            Parameter {@link #endBatchPath}
	 */
	public void setEndBatchPath(String endBatchPath)
	{
		this.endBatchPath = endBatchPath;
	}

	/**
	 * Getter für Parameter {@link #endBatchTimeout}
	 *
	 * @return Parameter {@link #endBatchTimeout}
	 */
	public Integer getEndBatchTimeout()
	{
		return endBatchTimeout;
	}

	/**
	 * Setter für Parameter {@link #endBatchTimeout}
	 *
	 * @param endBatchTimeout
	 *            Parameter {@link #endBatchTimeout}
	 */
	public void setEndBatchTimeout(Integer endBatchTimeout)
	{
		this.endBatchTimeout = endBatchTimeout;
	}

	/**
	 * Getter für Parameter {@link #endBatchArguments}
	 *
	 * @return Parameter {@link #endBatchArguments}
	 */
	public String getEndBatchArguments()
	{
		return endBatchArguments;
	}

	/**
	 * Setter für Parameter {@link #endBatchArguments}
	 *
	 * @param endBatchArguments
	 *            Parameter {@link #endBatchArguments}
	 */
	public void setEndBatchArguments(String endBatchArguments)
	{
		this.endBatchArguments = endBatchArguments;
	}

	/**
	 * Getter für Parameter {@link #fensterStartmodus}
	 *
	 * @return Parameter {@link #fensterStartmodus}
	 */
	public Integer getFensterStartmodus()
	{
		return fensterStartmodus;
	}

	/**
	 * Setter für Parameter {@link #fensterStartmodus}
	 *
	 * @param fensterStartmodus
	 *            Parameter {@link #fensterStartmodus}
	 */
	public void setFensterStartmodus(Integer fensterStartmodus)
	{
		this.fensterStartmodus = fensterStartmodus;
	}

	/**
	 * Getter für Parameter {@link #startHeight}
	 *
	 * @return Parameter {@link #startHeight}
	 */
	public Integer getStartHeight()
	{
		return startHeight;
	}

	/**
	 * Setter für Parameter {@link #startHeight}
	 *
	 * @param startHeight
	 *            Parameter {@link #startHeight}
	 */
	public void setStartHeight(Integer startHeight)
	{
		this.startHeight = startHeight;
	}

	/**
	 * Getter für Parameter {@link #startWidth}
	 *
	 * @return Parameter {@link #startWidth}
	 */
	public Integer getStartWidth()
	{
		return startWidth;
	}

	/**
	 * Setter für Parameter {@link #startWidth}
	 *
	 * @param startWidth
	 *            Parameter {@link #startWidth}
	 */
	public void setStartWidth(Integer startWidth)
	{
		this.startWidth = startWidth;
	}

	/**
	 * Getter für Parameter {@link #intervall}
	 *
	 * @return Parameter {@link #intervall}
	 */
	public Integer getIntervall()
	{
		return intervall;
	}

	/**
	 * Setter für Parameter {@link #intervall}
	 *
	 * @param intervall
	 *            Parameter {@link #intervall}
	 */
	public void setIntervall(Integer intervall)
	{
		this.intervall = intervall;
	}

	/**
	 * Getter für Parameter {@link #httpsStartDelay}
	 *
	 * @return Parameter {@link #httpsStartDelay}
	 */
	public Integer getHttpsStartDelay()
	{
		return httpsStartDelay;
	}

	/**
	 * Setter für Parameter {@link #httpsStartDelay}
	 *
	 * @param httpsStartDelay
	 *            Parameter {@link #httpsStartDelay}
	 */
	public void setHttpsStartDelay(Integer httpsStartDelay)
	{
		this.httpsStartDelay = httpsStartDelay;
	}

	/**
	 * Getter für Parameter {@link #countdown}
	 *
	 * @return Parameter {@link #countdown}
	 */
	public Integer getCountdown()
	{
		return countdown;
	}

	/**
	 * Setter für Parameter {@link #countdown}
	 *
	 * @param countdown
	 *            Parameter {@link #countdown}
	 */
	public void setCountdown(Integer countdown)
	{
		this.countdown = countdown;
	}

	/**
	 * Getter für Parameter {@link #pdfSize}
	 *
	 * @return Parameter {@link #pdfSize}
	 */
	public Integer getPDFSize()
	{
		return pdfSize;
	}

	/**
	 * Setter für Parameter {@link #pdfSize}
	 *
	 * @param pdfSize
	 *            Parameter {@link #pdfSize}
	 */
	public void setPDFSize(Integer pdfSize)
	{
		this.pdfSize = pdfSize;
	}

	/**
	 * Getter für Parameter {@link #pdfWait}
	 *
	 * @return Parameter {@link #pdfWait}
	 */
	public Integer getPDFWait()
	{
		return pdfWait;
	}

	/**
	 * Setter für Parameter {@link #pdfWait}
	 *
	 * @param pdfWait
	 *            Parameter {@link #pdfWait}
	 */
	public void setPDFWait(Integer pdfWait)
	{
		this.pdfWait = pdfWait;
	}

	/**
	 * Getter für Parameter {@link #pdfTopMost}
	 *
	 * @return Parameter {@link #pdfTopMost}
	 */
	public Boolean getPDFTopMost()
	{
		return pdfTopMost;
	}

	/**
	 * Setter für Parameter {@link #pdfTopMost}
	 *
	 * @param pdfTopMost
	 *            Parameter {@link #pdfTopMost}
	 */
	public void setPDFTopMost(Boolean pdfTopMost)
	{
		this.pdfTopMost = pdfTopMost;
	}

	/**
	 * Getter für Parameter {@link #acrobat}
	 *
	 * @return Parameter {@link #acrobat}
	 */
	public Boolean getAcrobat()
	{
		return acrobat;
	}

	/**
	 * Setter für Parameter {@link #acrobat}
	 *
	 * @param acrobat
	 *            Parameter {@link #acrobat}
	 */
	public void setAcrobat(Boolean acrobat)
	{
		this.acrobat = acrobat;
	}

	/**
	 * Getter für Parameter {@link #use8405}
	 *
	 * @return Parameter {@link #use8405}
	 */
	public Boolean getUse8405()
	{
		return use8405;
	}

	/**
	 * Setter für Parameter {@link #use8405}
	 *
	 * @param use8405
	 *            Parameter {@link #use8405}
	 */
	public void setUse8405(Boolean use8405)
	{
		this.use8405 = use8405;
	}

	/**
	 * Getter für Parameter {@link #showSuchenButton}
	 *
	 * @return Parameter {@link #showSuchenButton}
	 */
	public Boolean getShowSuchenButton()
	{
		return showSuchenButton;
	}

	/**
	 * Setter für Parameter {@link #showSuchenButton}
	 *
	 * @param showSuchenButton
	 *            Parameter {@link #showSuchenButton}
	 */
	public void setShowSuchenButton(Boolean showSuchenButton)
	{
		this.showSuchenButton = showSuchenButton;
	}

	/**
	 * Getter für Parameter {@link #showStartPanel}
	 *
	 * @return Parameter {@link #showStartPanel}
	 */
	public Boolean getShowStartPanel()
	{
		return showStartPanel;
	}

	/**
	 * Setter für Parameter {@link #showStartPanel}
	 *
	 * @param showStartPanel
	 *            Parameter {@link #showStartPanel}
	 */
	public void setShowStartPanel(Boolean showStartPanel)
	{
		this.showStartPanel = showStartPanel;
	}

	/**
	 * Getter für Parameter {@link #showInfoPanel}
	 *
	 * @return Parameter {@link #showInfoPanel}
	 */
	public Boolean getShowInfoPanel()
	{
		return showInfoPanel;
	}

	/**
	 * Setter für Parameter {@link #showInfoPanel}
	 *
	 * @param showInfoPanel
	 *            Parameter {@link #showInfoPanel}
	 */
	public void setShowInfoPanel(Boolean showInfoPanel)
	{
		this.showInfoPanel = showInfoPanel;
	}

	/**
	 * Getter für Parameter {@link #showSuchenPanel}
	 *
	 * @return Parameter {@link #showSuchenPanel}
	 */
	public Boolean getShowSuchenPanel()
	{
		return showSuchenPanel;
	}

	/**
	 * Setter für Parameter {@link #showSuchenPanel}
	 *
	 * @param showSuchenPanel
	 *            Parameter {@link #showSuchenPanel}
	 */
	public void setShowSuchenPanel(Boolean showSuchenPanel)
	{
		this.showSuchenPanel = showSuchenPanel;
	}

	/**
	 * Getter für Parameter {@link #showProtokollButton}
	 *
	 * @return Parameter {@link #showProtokollButton}
	 */
	public Boolean getShowProtokollButton()
	{
		return showProtokollButton;
	}

	/**
	 * Setter für Parameter {@link #showProtokollButton}
	 *
	 * @param showProtokollButton
	 *            Parameter {@link #showProtokollButton}
	 */
	public void setShowProtokollButton(Boolean showProtokollButton)
	{
		this.showProtokollButton = showProtokollButton;
	}

	/**
	 * Getter für Parameter {@link #showMenu}
	 *
	 * @return Parameter {@link #showMenu}
	 */
	public Boolean getShowMenu()
	{
		return showMenu;
	}

	/**
	 * Setter für Parameter {@link #showMenu}
	 *
	 * @param showMenu
	 *            Parameter {@link #showMenu}
	 */
	public void setShowMenu(Boolean showMenu)
	{
		this.showMenu = showMenu;
	}

	/**
	 * Getter für Parameter {@link #showBeendenButton}
	 *
	 * @return Parameter {@link #showBeendenButton}
	 */
	public Boolean getShowBeendenButton()
	{
		return showBeendenButton;
	}

	/**
	 * Setter für Parameter {@link #showBeendenButton}
	 *
	 * @param showBeendenButton
	 *            Parameter {@link #showBeendenButton}
	 */
	public void setShowBeendenButton(Boolean showBeendenButton)
	{
		this.showBeendenButton = showBeendenButton;
	}

	/**
	 * Getter für Parameter {@link #showAbholenButton}
	 *
	 * @return Parameter {@link #showAbholenButton}
	 */
	public Boolean getShowAbholenButton()
	{
		return showAbholenButton;
	}

	/**
	 * Setter für Parameter {@link #showAbholenButton}
	 *
	 * @param showAbholenButton
	 *            Parameter {@link #showAbholenButton}
	 */
	public void setShowAbholenButton(Boolean showAbholenButton)
	{
		this.showAbholenButton = showAbholenButton;
	}

	/**
	 * Getter für Parameter {@link #showKonfigurationButton}
	 *
	 * @return Parameter {@link #showKonfigurationButton}
	 */
	public Boolean getShowKonfigurationButton()
	{
		return showKonfigurationButton;
	}

	/**
	 * Setter für Parameter {@link #showKonfigurationButton}
	 *
	 * @param showKonfigurationButton
	 *            Parameter {@link #showKonfigurationButton}
	 */
	public void setShowKonfigurationButton(Boolean showKonfigurationButton)
	{
		this.showKonfigurationButton = showKonfigurationButton;
	}

	/**
	 * Getter für Parameter {@link #showToolbar}
	 *
	 * @return Parameter {@link #showToolbar}
	 */
	public Boolean getShowToolbar()
	{
		return showToolbar;
	}

	/**
	 * Setter für Parameter {@link #showToolbar}
	 *
	 * @param showToolbar
	 *            Parameter {@link #showToolbar}
	 */
	public void setShowToolbar(Boolean showToolbar)
	{
		this.showToolbar = showToolbar;
	}

	/**
	 * Getter für Parameter {@link #showAnmeldenButton}
	 *
	 * @return Parameter {@link #showAnmeldenButton}
	 */
	public Boolean getShowAnmeldenButton()
	{
		return showAnmeldenButton;
	}

	/**
	 * Setter für Parameter {@link #showAnmeldenButton}
	 *
	 * @param showAnmeldenButton
	 *            Parameter {@link #showAnmeldenButton}
	 */
	public void setShowAnmeldenButton(Boolean showAnmeldenButton)
	{
		this.showAnmeldenButton = showAnmeldenButton;
	}

	/**
	 * Getter für Parameter {@link #protocolName}
	 *
	 * @return Parameter {@link #protocolName}
	 */
	public String getProtocolName()
	{
		return protocolName;
	}

	/**
	 * Setter für Parameter {@link #protocolName}
	 *
	 * @param protocolName
	 *            Parameter {@link #protocolName}
	 */
	public void setProtocolName(String protocolName)
	{
		this.protocolName = protocolName;
	}

	/**
	 * Getter für Parameter {@link #protocolUseConfigName}
	 *
	 * @return Parameter {@link #protocolUseConfigName}
	 */
	public Boolean getProtocolUseConfigName()
	{
		return protocolUseConfigName;
	}

	/**
	 * Setter für Parameter {@link #protocolUseConfigName}
	 *
	 * @param protocolUseConfigName
	 *            Parameter {@link #protocolUseConfigName}
	 */
	public void setProtocolUseConfigName(Boolean protocolUseConfigName)
	{
		this.protocolUseConfigName = protocolUseConfigName;
	}

	/**
	 * Getter für Parameter {@link #pdfArgs}
	 *
	 * @return Parameter {@link #pdfArgs}
	 */
	public String getPDFArgs()
	{
		return pdfArgs;
	}

	/**
	 * Setter für Parameter {@link #pdfArgs}
	 *
	 * @param pDFArgs
	 *            Parameter {@link #pdfArgs}
	 */
	public void setPDFArgs(String pDFArgs)
	{
		pdfArgs = pDFArgs;
	}

	/**
	 * Getter für Parameter {@link #proxyNoAuto}
	 *
	 * @return Parameter {@link #proxyNoAuto}
	 */
	public Boolean getProxyNoAuto()
	{
		return proxyNoAuto;
	}

	/**
	 * Setter für Parameter {@link #proxyNoAuto}
	 *
	 * @param proxyNoAuto
	 *            Parameter {@link #proxyNoAuto}
	 */
	public void setProxyNoAuto(Boolean proxyNoAuto)
	{
		this.proxyNoAuto = proxyNoAuto;
	}

	/**
	 * Getter für Parameter {@link #frageBeenden}
	 *
	 * @return Parameter {@link #frageBeenden}
	 */
	public Boolean getFrageBeenden()
	{
		return frageBeenden;
	}

	/**
	 * Setter für Parameter {@link #frageBeenden}
	 *
	 * @param frageBeenden
	 *            Parameter {@link #frageBeenden}
	 */
	public void setFrageBeenden(Boolean frageBeenden)
	{
		this.frageBeenden = frageBeenden;
	}

	/**
	 * Getter für Parameter {@link #sucheMitEnter}
	 *
	 * @return Parameter {@link #sucheMitEnter}
	 */
	public Boolean getSucheMitEnter()
	{
		return sucheMitEnter;
	}

	/**
	 * Setter für Parameter {@link #sucheMitEnter}
	 *
	 * @param sucheMitEnter
	 *            Parameter {@link #sucheMitEnter}
	 */
	public void setSucheMitEnter(Boolean sucheMitEnter)
	{
		this.sucheMitEnter = sucheMitEnter;
	}

	/**
	 * Getter für Parameter {@link #useHighlight}
	 *
	 * @return Parameter {@link #useHighlight}
	 */
	public Boolean getUseHighlight()
	{
		return useHighlight;
	}

	/**
	 * Setter für Parameter {@link #useHighlight}
	 *
	 * @param useHighlight
	 *            Parameter {@link #useHighlight}
	 */
	public void setUseHighlight(Boolean useHighlight)
	{
		this.useHighlight = useHighlight;
	}

	/**
	 * Getter für Parameter {@link #httpsErweiterteEinstellungenVerwenden}
	 *
	 * @return Parameter {@link #httpsErweiterteEinstellungenVerwenden}
	 */
	public Boolean getHttpsErweiterteEinstellungenVerwenden()
	{
		return httpsErweiterteEinstellungenVerwenden;
	}

	/**
	 * Setter für Parameter {@link #httpsErweiterteEinstellungenVerwenden}
	 *
	 * @param httpsErweiterteEinstellungenVerwenden
	 *            Parameter {@link #httpsErweiterteEinstellungenVerwenden}
	 */
	public void setHttpsErweiterteEinstellungenVerwenden(Boolean httpsErweiterteEinstellungenVerwenden)
	{
		this.httpsErweiterteEinstellungenVerwenden = httpsErweiterteEinstellungenVerwenden;
	}

	/**
	 * Getter für Parameter {@link #httpsGUIAvailable}
	 *
	 * @return Parameter {@link #httpsGUIAvailable}
	 */
	public Boolean getHttpsGUIAvailable()
	{
		return httpsGUIAvailable;
	}

	/**
	 * Setter für Parameter {@link #httpsGUIAvailable}
	 *
	 * @param httpsGUIAvailable
	 *            Parameter {@link #httpsGUIAvailable}
	 */
	public void setHttpsGUIAvailable(Boolean httpsGUIAvailable)
	{
		this.httpsGUIAvailable = httpsGUIAvailable;
	}

	/**
	 * Getter für Parameter {@link #httpsTimeout}
	 *
	 * @return Parameter {@link #httpsTimeout}
	 */
	public Integer getHttpsTimeout()
	{
		return httpsTimeout;
	}

	/**
	 * Setter für Parameter {@link #httpsTimeout}
	 *
	 * @param httpsTimeout
	 *            Parameter {@link #httpsTimeout}
	 */
	public void setHttpsTimeout(Integer httpsTimeout)
	{
		this.httpsTimeout = httpsTimeout;
	}

	/**
	 * Getter für Parameter {@link #useInfo}
	 *
	 * @return Parameter {@link #useInfo}
	 */
	public Boolean getUseInfo()
	{
		return useInfo;
	}

	/**
	 * Setter für Parameter {@link #useInfo}
	 *
	 * @param useInfo
	 *            Parameter {@link #useInfo}
	 */
	public void setUseInfo(Boolean useInfo)
	{
		this.useInfo = useInfo;
	}

	/**
	 * Getter für Parameter {@link #akzentBackColor}
	 *
	 * @return Parameter {@link #akzentBackColor}
	 */
	public String getAkzentBackColor()
	{
		return akzentBackColor;
	}

	/**
	 * Setter für Parameter {@link #akzentBackColor}
	 *
	 * @param akzentBackColor
	 *            Parameter {@link #akzentBackColor}
	 */
	public void setAkzentBackColor(String akzentBackColor)
	{
		this.akzentBackColor = akzentBackColor;
	}

	/**
	 * Getter für Parameter {@link #akzentForeColor}
	 *
	 * @return Parameter {@link #akzentForeColor}
	 */
	public String getAkzentForeColor()
	{
		return akzentForeColor;
	}

	/**
	 * Setter für Parameter {@link #akzentForeColor}
	 *
	 * @param akzentForeColor
	 *            Parameter {@link #akzentForeColor}
	 */
	public void setAkzentForeColor(String akzentForeColor)
	{
		this.akzentForeColor = akzentForeColor;
	}

	/**
	 * Getter für Parameter {@link #httpsReduceMaxTransferRate}
	 *
	 * @return Parameter {@link #httpsReduceMaxTransferRate}
	 */
	public Boolean getHttpsReduceMaxTransferRate()
	{
		return httpsReduceMaxTransferRate;
	}

	/**
	 * Setter für Parameter {@link #httpsReduceMaxTransferRate}
	 *
	 * @param httpsReduceMaxTransferRate
	 *            Parameter {@link #httpsReduceMaxTransferRate}
	 */
	public void setHttpsReduceMaxTransferRate(Boolean httpsReduceMaxTransferRate)
	{
		this.httpsReduceMaxTransferRate = httpsReduceMaxTransferRate;
	}

	/**
	 * Getter für Parameter {@link #autostartActive}
	 *
	 * @return Parameter {@link #autostartActive}
	 */
	public Boolean getAutostartActive()
	{
		return autostartActive;
	}

	/**
	 * Setter für Parameter {@link #autostartActive}
	 *
	 * @param autostartActive
	 *            Parameter {@link #autostartActive}
	 */
	public void setAutostartActive(Boolean autostartActive)
	{
		this.autostartActive = autostartActive;
	}

	/**
	 * Getter für Parameter {@link #autostartNotificationActive}
	 *
	 * @return Parameter {@link #autostartNotificationActive}
	 */
	public Boolean getAutostartNotificationActive()
	{
		return autostartNotificationActive;
	}

	/**
	 * Setter für Parameter {@link #autostartNotificationActive}
	 *
	 * @param autostartNotificationActive
	 *            Parameter {@link #autostartNotificationActive}
	 */
	public void setAutostartNotificationActive(Boolean autostartNotificationActive)
	{
		this.autostartNotificationActive = autostartNotificationActive;
	}

	/**
	 * Getter für Parameter {@link #autostartPeriodically}
	 *
	 * @return Parameter {@link #autostartPeriodically}
	 */
	public Boolean getAutostartPeriodically()
	{
		return autostartPeriodically;
	}

	/**
	 * Setter für Parameter {@link #autostartPeriodically}
	 *
	 * @param autostartPeriodically
	 *            Parameter {@link #autostartPeriodically}
	 */
	public void setAutostartPeriodically(Boolean autostartPeriodically)
	{
		this.autostartPeriodically = autostartPeriodically;
	}

	/**
	 * Getter für Parameter {@link #autostartInterval}
	 *
	 * @return Parameter {@link #autostartInterval}
	 */
	public Integer getAutostartInterval()
	{
		return autostartInterval;
	}

	/**
	 * Setter für Parameter {@link #autostartInterval}
	 *
	 * @param autostartInterval
	 *            Parameter {@link #autostartInterval}
	 */
	public void setAutostartInterval(Integer autostartInterval)
	{
		this.autostartInterval = autostartInterval;
	}

	/**
	 * Getter für Parameter {@link #autostartMo}
	 *
	 * @return Parameter {@link #autostartMo}
	 */
	public String getAutostartMo()
	{
		return autostartMo;
	}

	/**
	 * Setter für Parameter {@link #autostartMo}
	 *
	 * @param autostartMo
	 *            Parameter {@link #autostartMo}
	 */
	public void setAutostartMo(String autostartMo)
	{
		this.autostartMo = autostartMo;
	}

	/**
	 * Getter für Parameter {@link #autostartDi}
	 *
	 * @return Parameter {@link #autostartDi}
	 */
	public String getAutostartDi()
	{
		return autostartDi;
	}

	/**
	 * Setter für Parameter {@link #autostartDi}
	 *
	 * @param autostartDi
	 *            Parameter {@link #autostartDi}
	 */
	public void setAutostartDi(String autostartDi)
	{
		this.autostartDi = autostartDi;
	}

	/**
	 * Getter für Parameter {@link #autostartMi}
	 *
	 * @return Parameter {@link #autostartMi}
	 */
	public String getAutostartMi()
	{
		return autostartMi;
	}

	/**
	 * Setter für Parameter {@link #autostartMi}
	 *
	 * @param autostartMi
	 *            Parameter {@link #autostartMi}
	 */
	public void setAutostartMi(String autostartMi)
	{
		this.autostartMi = autostartMi;
	}

	/**
	 * Getter für Parameter {@link #autostartDo}
	 *
	 * @return Parameter {@link #autostartDo}
	 */
	public String getAutostartDo()
	{
		return autostartDo;
	}

	/**
	 * Setter für Parameter {@link #autostartDo}
	 *
	 * @param autostartDo
	 *            Parameter {@link #autostartDo}
	 */
	public void setAutostartDo(String autostartDo)
	{
		this.autostartDo = autostartDo;
	}

	/**
	 * Getter für Parameter {@link #autostartFr}
	 *
	 * @return Parameter {@link #autostartFr}
	 */
	public String getAutostartFr()
	{
		return autostartFr;
	}

	/**
	 * Setter für Parameter {@link #autostartFr}
	 *
	 * @param autostartFr
	 *            Parameter {@link #autostartFr}
	 */
	public void setAutostartFr(String autostartFr)
	{
		this.autostartFr = autostartFr;
	}

	/**
	 * Getter für Parameter {@link #autostartSa}
	 *
	 * @return Parameter {@link #autostartSa}
	 */
	public String getAutostartSa()
	{
		return autostartSa;
	}

	/**
	 * Setter für Parameter {@link #autostartSa}
	 *
	 * @param autostartSa
	 *            Parameter {@link #autostartSa}
	 */
	public void setAutostartSa(String autostartSa)
	{
		this.autostartSa = autostartSa;
	}

	/**
	 * Getter für Parameter {@link #autostartSo}
	 *
	 * @return Parameter {@link #autostartSo}
	 */
	public String getAutostartSo()
	{
		return autostartSo;
	}

	/**
	 * Setter für Parameter {@link #autostartSo}
	 *
	 * @param autostartSo
	 *            Parameter {@link #autostartSo}
	 */
	public void setAutostartSo(String autostartSo)
	{
		this.autostartSo = autostartSo;
	}

	/**
	 * Getter für Parameter {@link #deleteLogAfter}
	 *
	 * @return Parameter {@link #deleteLogAfter}
	 */
	public Integer getDeleteLogAfter()
	{
		return deleteLogAfter;
	}

	/**
	 * Setter für Parameter {@link #deleteLogAfter}
	 *
	 * @param deleteLogAfter
	 *            Parameter {@link #deleteLogAfter}
	 */
	public void setDeleteLogAfter(Integer deleteLogAfter)
	{
		this.deleteLogAfter = deleteLogAfter;
	}

	/**
	 * Getter für Parameter {@link #deleteLogGreater}
	 *
	 * @return Parameter {@link #deleteLogGreater}
	 */
	public String getDeleteLogGreater()
	{
		return deleteLogGreater;
	}

	/**
	 * Setter für Parameter {@link #deleteLogGreater}
	 *
	 * @param deleteLogGreater
	 *            Parameter {@link #deleteLogGreater}
	 */
	public void setDeleteLogGreater(String deleteLogGreater)
	{
		this.deleteLogGreater = deleteLogGreater;
	}

	/**
	 * Getter für Parameter {@link #backup}
	 *
	 * @return Parameter {@link #backup}
	 */
	public Boolean getBackup()
	{
		return backup;
	}

	/**
	 * Setter für Parameter {@link #backup}
	 *
	 * @param backup
	 *            Parameter {@link #backup}
	 */
	public void setBackup(Boolean backup)
	{
		this.backup = backup;
	}

	/**
	 * Getter für Parameter {@link #backupPath}
	 *
	 * @return Parameter {@link #backupPath}
	 */
	public String getBackupPath()
	{
		return backupPath;
	}

	/**
	 * Setter für Parameter {@link #backupPath}
	 *
	 * @param backupPath
	 *            Parameter {@link #backupPath}
	 */
	public void setBackupPath(String backupPath)
	{
		this.backupPath = backupPath;
	}

	/**
	 * Getter für Parameter {@link #checkEnvironmentReadonly}
	 *
	 * @return Parameter {@link #checkEnvironmentReadonly}
	 */
	public Boolean getCheckEnvironmentReadonly()
	{
		return checkEnvironmentReadonly;
	}

	/**
	 * Setter für Parameter {@link #checkEnvironmentReadonly}
	 *
	 * @param checkEnvironmentReadonly
	 *            Parameter {@link #checkEnvironmentReadonly}
	 */
	public void setCheckEnvironmentReadonly(Boolean checkEnvironmentReadonly)
	{
		this.checkEnvironmentReadonly = checkEnvironmentReadonly;
	}

	/**
	 * Getter für Parameter {@link #autostart}
	 *
	 * @return Parameter {@link #autostart}
	 */
	public List<ClientEinstellungenAutostart> getAutostart()
	{
		// This returns the internal list itself, so changes made by callers alter these settings
		// directly.
		return autostart;
	}

	/**
	 * Setter für Parameter {@link #autostart}
	 *
	 * @param autostart
	 *            Parameter {@link #autostart}
	 */
	public void setAutostart(List<ClientEinstellungenAutostart> autostart)
	{
		// The list is stored as passed and is not copied. Passing null leaves the field null.
		this.autostart = autostart;
	}

	/**
	 * Getter für Parameter {@link #homepage}
	 *
	 * @return Parameter {@link #homepage}
	 */
	public Integer getHomepage()
	{
		return homepage;
	}

	/**
	 * Setter für Parameter {@link #homepage}
	 *
	 * @param homepage
	 *            Parameter {@link #homepage}
	 */
	public void setHomepage(Integer homepage)
	{
		this.homepage = homepage;
	}

	/**
	 * Getter für Parameter {@link #websites}
	 *
	 * @return Parameter {@link #websites}
	 */
	public List<ClientEinstellungenWebsite> getWebsites()
	{
		// This returns the internal list, which already holds the presets added by the
		// constructor.
		return websites;
	}

	/**
	 * Setter für Parameter {@link #websites}
	 *
	 * @param websites
	 *            Parameter {@link #websites}
	 */
	public void setWebsites(List<ClientEinstellungenWebsite> websites)
	{
		// The list passed replaces the constructor's presets completely. They are not merged.
		this.websites = websites;
	}

	/**
	 * Getter für Parameter {@link #websitesMitClientOeffnen}
	 *
	 * @return Parameter {@link #websitesMitClientOeffnen}
	 */
	public Boolean getWebsitesMitClientOeffnen()
	{
		return websitesMitClientOeffnen;
	}

	/**
	 * Setter für Parameter {@link #websitesMitClientOeffnen}
	 *
	 * @param websitesMitClientOeffnen
	 *            Parameter {@link #websitesMitClientOeffnen}
	 */
	public void setWebsitesMitClientOeffnen(Boolean websitesMitClientOeffnen)
	{
		this.websitesMitClientOeffnen = websitesMitClientOeffnen;
	}

	/**
	 * Getter für Parameter {@link #markierungen}
	 *
	 * @return Parameter {@link #markierungen}
	 */
	public Map<Integer, ClientEinstellungenMarkierung> getMarkierungen()
	{
		// This returns the internal map, so changes made by callers alter these settings directly.
		return markierungen;
	}

	/**
	 * Setter für Parameter {@link #markierungen}
	 *
	 * @param markierungen
	 *            Parameter {@link #markierungen}
	 */
	public void setMarkierungen(Map<Integer, ClientEinstellungenMarkierung> markierungen)
	{
		this.markierungen = markierungen;
	}

	/**
	 * Getter für Parameter {@link #countdownAktiv}
	 *
	 * @return Parameter {@link #countdownAktiv}
	 */
	public Boolean getCountdownAktiv()
	{
		return countdownAktiv;
	}

	/**
	 * Setter für Parameter {@link #countdownAktiv}
	 *
	 * @param countdownAktiv
	 *            Parameter {@link #countdownAktiv}
	 */
	public void setCountdownAktiv(Boolean countdownAktiv)
	{
		this.countdownAktiv = countdownAktiv;
	}

	/**
	 * Getter für Parameter {@link #exportDateiname}
	 *
	 * @return Parameter {@link #exportDateiname}
	 */
	public String getExportDateiname()
	{
		return exportDateiname;
	}

	/**
	 * Setter für Parameter {@link #exportDateiname}
	 *
	 * @param exportDateiname
	 *            Parameter {@link #exportDateiname}
	 */
	public void setExportDateiname(String exportDateiname)
	{
		this.exportDateiname = exportDateiname;
	}

	/**
	 * Getter für Parameter {@link #exportDatumsformat}
	 *
	 * @return Parameter {@link #exportDatumsformat}
	 */
	public String getExportDatumsformat()
	{
		return exportDatumsformat;
	}

	/**
	 * Setter für Parameter {@link #exportDatumsformat}
	 *
	 * @param exportDatumsformat
	 *            Parameter {@link #exportDatumsformat}
	 */
	public void setExportDatumsformat(String exportDatumsformat)
	{
		this.exportDatumsformat = exportDatumsformat;
	}

	/**
	 * Getter für Parameter {@link #exportLaborPdfDateiname}
	 *
	 * @return Parameter {@link #exportLaborPdfDateiname}
	 */
	public String getExportLaborPdfDateiname()
	{
		return exportLaborPdfDateiname;
	}

	/**
	 * Setter für Parameter {@link #exportLaborPdfDateiname}
	 *
	 * @param exportLaborPdfDateiname
	 *            Parameter {@link #exportLaborPdfDateiname}
	 */
	public void setExportLaborPdfDateiname(String exportLaborPdfDateiname)
	{
		this.exportLaborPdfDateiname = exportLaborPdfDateiname;
	}

	/**
	 * Getter für Parameter {@link #exportLaborPdfDatumsformat}
	 *
	 * @return Parameter {@link #exportLaborPdfDatumsformat}
	 */
	public String getExportLaborPdfDatumsformat()
	{
		return exportLaborPdfDatumsformat;
	}

	/**
	 * Setter für Parameter {@link #exportLaborPdfDatumsformat}
	 *
	 * @param exportLaborPdfDatumsformat
	 *            Parameter {@link #exportLaborPdfDatumsformat}
	 */
	public void setExportLaborPdfDatumsformat(String exportLaborPdfDatumsformat)
	{
		this.exportLaborPdfDatumsformat = exportLaborPdfDatumsformat;
	}

	/**
	 * Getter für Parameter {@link #ungeleseneBefundeHervorheben}
	 *
	 * @return Parameter {@link #ungeleseneBefundeHervorheben}
	 */
	public Boolean getUngeleseneBefundeHervorheben()
	{
		return ungeleseneBefundeHervorheben;
	}

	/**
	 * Setter für Parameter {@link #ungeleseneBefundeHervorheben}
	 *
	 * @param ungeleseneBefundeHervorheben
	 *            Parameter {@link #ungeleseneBefundeHervorheben}
	 */
	public void setUngeleseneBefundeHervorheben(Boolean ungeleseneBefundeHervorheben)
	{
		this.ungeleseneBefundeHervorheben = ungeleseneBefundeHervorheben;
	}

	/**
	 * Getter für Parameter {@link #ansicht}
	 *
	 * @return Parameter {@link #ansicht}
	 */
	public ClientEinstellungenAnsicht getAnsicht()
	{
		return ansicht;
	}

	/**
	 * Setter für Parameter {@link #ansicht}
	 *
	 * @param ansicht
	 *            Parameter {@link #ansicht}
	 */
	public void setAnsicht(ClientEinstellungenAnsicht ansicht)
	{
		this.ansicht = ansicht;
	}

	/**
	 * Getter für Parameter {@link #updatesAutomatischSuchen}
	 *
	 * @return Parameter {@link #updatesAutomatischSuchen}
	 */
	public Boolean getUpdatesAutomatischSuchen()
	{
		return updatesAutomatischSuchen;
	}

	/**
	 * Setter für Parameter {@link #updatesAutomatischSuchen}
	 *
	 * @param updatesAutomatischSuchen
	 *            Parameter {@link #updatesAutomatischSuchen}
	 */
	public void setUpdatesAutomatischSuchen(Boolean updatesAutomatischSuchen)
	{
		this.updatesAutomatischSuchen = updatesAutomatischSuchen;
	}

	/**
	 * Getter für Parameter {@link #updateConfigName}
	 *
	 * @return Parameter {@link #updateConfigName}
	 */
	public String getUpdateConfigName()
	{
		return updateConfigName;
	}

	/**
	 * Setter für Parameter {@link #updateConfigName}
	 *
	 * @param updateConfigName
	 *            Parameter {@link #updateConfigName}
	 */
	public void setUpdateConfigName(String updateConfigName)
	{
		this.updateConfigName = updateConfigName;
	}

	/**
	 * Getter für Parameter {@link #updateConfigBenutzer}
	 *
	 * @return Parameter {@link #updateConfigBenutzer}
	 */
	public String getUpdateConfigBenutzer()
	{
		return updateConfigBenutzer;
	}

	/**
	 * Setter für Parameter {@link #updateConfigBenutzer}
	 *
	 * @param updateConfigBenutzer
	 *            Parameter {@link #updateConfigBenutzer}
	 */
	public void setUpdateConfigBenutzer(String updateConfigBenutzer)
	{
		this.updateConfigBenutzer = updateConfigBenutzer;
	}

	/**
	 * Getter für Parameter {@link #automatischerExportKeineVorlaeufigenBefunde}
	 *
	 * @return Parameter {@link #automatischerExportKeineVorlaeufigenBefunde}
	 */
	public Boolean getAutomatischerExportKeineVorlaeufigenBefunde()
	{
		return automatischerExportKeineVorlaeufigenBefunde;
	}

	/**
	 * Setter für Parameter {@link #automatischerExportKeineVorlaeufigenBefunde}
	 *
	 * @param automatischerExportKeineVorlaeufigenBefunde
	 *            Parameter {@link #automatischerExportKeineVorlaeufigenBefunde}
	 */
	public void setAutomatischerExportKeineVorlaeufigenBefunde(Boolean automatischerExportKeineVorlaeufigenBefunde)
	{
		this.automatischerExportKeineVorlaeufigenBefunde = automatischerExportKeineVorlaeufigenBefunde;
	}

	/**
	 * Getter für Parameter {@link #automatischerExportNurAuffaelligeBefunde}
	 *
	 * @return Parameter {@link #automatischerExportNurAuffaelligeBefunde}
	 */
	public Boolean getAutomatischerExportNurAuffaelligeBefunde()
	{
		return automatischerExportNurAuffaelligeBefunde;
	}

	/**
	 * Setter für Parameter {@link #automatischerExportNurAuffaelligeBefunde}
	 *
	 * @param automatischerExportNurAuffaelligeBefunde
	 *            Parameter {@link #automatischerExportNurAuffaelligeBefunde}
	 */
	public void setAutomatischerExportNurAuffaelligeBefunde(Boolean automatischerExportNurAuffaelligeBefunde)
	{
		this.automatischerExportNurAuffaelligeBefunde = automatischerExportNurAuffaelligeBefunde;
	}

	/**
	 * Getter für Parameter {@link #automatischerExportPfad}
	 *
	 * @return Parameter {@link #automatischerExportPfad}
	 */
	public String getAutomatischerExportPfad()
	{
		return automatischerExportPfad;
	}

	/**
	 * Setter für Parameter {@link #automatischerExportPfad}
	 *
	 * @param automatischerExportPfad
	 *            Parameter {@link #automatischerExportPfad}
	 */
	public void setAutomatischerExportPfad(String automatischerExportPfad)
	{
		this.automatischerExportPfad = automatischerExportPfad;
	}

	/**
	 * Getter für Parameter {@link #automatischerExportLaborPdfKeineVorlaeufigenBefunde}
	 *
	 * @return Parameter {@link #automatischerExportLaborPdfKeineVorlaeufigenBefunde}
	 */
	public Boolean getAutomatischerExportLaborPdfKeineVorlaeufigenBefunde()
	{
		return automatischerExportLaborPdfKeineVorlaeufigenBefunde;
	}

	/**
	 * Setter für Parameter {@link #automatischerExportLaborPdfKeineVorlaeufigenBefunde}
	 *
	 * @param automatischerExportLaborPdfKeineVorlaeufigenBefunde
	 *            Parameter {@link #automatischerExportLaborPdfKeineVorlaeufigenBefunde}
	 */
	public void setAutomatischerExportLaborPdfKeineVorlaeufigenBefunde(Boolean automatischerExportLaborPdfKeineVorlaeufigenBefunde)
	{
		this.automatischerExportLaborPdfKeineVorlaeufigenBefunde = automatischerExportLaborPdfKeineVorlaeufigenBefunde;
	}

	/**
	 * Getter für Parameter {@link #automatischerExportLaborPdfNurAuffaelligeBefunde}
	 *
	 * @return Parameter {@link #automatischerExportLaborPdfNurAuffaelligeBefunde}
	 */
	public Boolean getAutomatischerExportLaborPdfNurAuffaelligeBefunde()
	{
		return automatischerExportLaborPdfNurAuffaelligeBefunde;
	}

	/**
	 * Setter für Parameter {@link #automatischerExportLaborPdfNurAuffaelligeBefunde}
	 *
	 * @param automatischerExportLaborPdfNurAuffaelligeBefunde
	 *            Parameter {@link #automatischerExportLaborPdfNurAuffaelligeBefunde}
	 */
	public void setAutomatischerExportLaborPdfNurAuffaelligeBefunde(Boolean automatischerExportLaborPdfNurAuffaelligeBefunde)
	{
		this.automatischerExportLaborPdfNurAuffaelligeBefunde = automatischerExportLaborPdfNurAuffaelligeBefunde;
	}

	/**
	 * Getter für Parameter {@link #automatischerExportLaborPdfPfad}
	 *
	 * @return Parameter {@link #automatischerExportLaborPdfPfad}
	 */
	public String getAutomatischerExportLaborPdfPfad()
	{
		return automatischerExportLaborPdfPfad;
	}

	/**
	 * Setter für Parameter {@link #automatischerExportLaborPdfPfad}
	 *
	 * @param automatischerExportLaborPdfPfad
	 *            Parameter {@link #automatischerExportLaborPdfPfad}
	 */
	public void setAutomatischerExportLaborPdfPfad(String automatischerExportLaborPdfPfad)
	{
		this.automatischerExportLaborPdfPfad = automatischerExportLaborPdfPfad;
	}

	/**
	 * Getter für Parameter {@link #arbeitslisteGruppierenAktiv}
	 *
	 * @return Parameter {@link #arbeitslisteGruppierenAktiv}
	 */
	public Boolean getArbeitslisteGruppierenAktiv()
	{
		return arbeitslisteGruppierenAktiv;
	}

	/**
	 * Setter für Parameter {@link #arbeitslisteGruppierenAktiv}
	 *
	 * @param arbeitslisteGruppierenAktiv
	 *            Parameter {@link #arbeitslisteGruppierenAktiv}
	 */
	public void setArbeitslisteGruppierenAktiv(Boolean arbeitslisteGruppierenAktiv)
	{
		this.arbeitslisteGruppierenAktiv = arbeitslisteGruppierenAktiv;
	}

	/**
	 * Getter für Parameter {@link #arbeitslisteGruppierenKriterium}
	 *
	 * @return Parameter {@link #arbeitslisteGruppierenKriterium}
	 */
	public String getArbeitslisteGruppierenKriterium()
	{
		return arbeitslisteGruppierenKriterium;
	}

	/**
	 * Setter für Parameter {@link #arbeitslisteGruppierenKriterium}
	 *
	 * @param arbeitslisteGruppierenKriterium
	 *            Parameter {@link #arbeitslisteGruppierenKriterium}
	 */
	public void setArbeitslisteGruppierenKriterium(String arbeitslisteGruppierenKriterium)
	{
		this.arbeitslisteGruppierenKriterium = arbeitslisteGruppierenKriterium;
	}

	/**
	 * Getter für Parameter {@link #automatischerVorschauabrufAktiv}
	 *
	 * @return Parameter {@link #automatischerVorschauabrufAktiv}
	 */
	public Boolean getAutomatischerVorschauabrufAktiv()
	{
		return automatischerVorschauabrufAktiv;
	}

	/**
	 * Setter für Parameter {@link #automatischerVorschauabrufAktiv}
	 *
	 * @param automatischerVorschauabrufAktiv
	 *            Parameter {@link #automatischerVorschauabrufAktiv}
	 */
	public void setAutomatischerVorschauabrufAktiv(Boolean automatischerVorschauabrufAktiv)
	{
		this.automatischerVorschauabrufAktiv = automatischerVorschauabrufAktiv;
	}

	/**
	 * Getter für Parameter {@link #ansichtVoreinstellungNurAuffaelligeBefunde}
	 *
	 * @return Parameter {@link #ansichtVoreinstellungNurAuffaelligeBefunde}
	 */
	public Boolean getAnsichtVoreinstellungNurAuffaelligeBefunde()
	{
		return ansichtVoreinstellungNurAuffaelligeBefunde;
	}

	/**
	 * Setter für Parameter {@link #ansichtVoreinstellungNurAuffaelligeBefunde}
	 *
	 * @param ansichtVoreinstellungNurAuffaelligeBefunde
	 *            Parameter {@link #ansichtVoreinstellungNurAuffaelligeBefunde}
	 */
	public void setAnsichtVoreinstellungNurAuffaelligeBefunde(Boolean ansichtVoreinstellungNurAuffaelligeBefunde)
	{
		this.ansichtVoreinstellungNurAuffaelligeBefunde = ansichtVoreinstellungNurAuffaelligeBefunde;
	}

	/**
	 * Getter für Parameter {@link #ansichtVoreinstellungNurNeuesteVersion}
	 *
	 * @return Parameter {@link #ansichtVoreinstellungNurNeuesteVersion}
	 */
	public Boolean getAnsichtVoreinstellungNurNeuesteVersion()
	{
		return ansichtVoreinstellungNurNeuesteVersion;
	}

	/**
	 * Setter für Parameter {@link #ansichtVoreinstellungNurNeuesteVersion}
	 *
	 * @param ansichtVoreinstellungNurNeuesteVersion
	 *            Parameter {@link #ansichtVoreinstellungNurNeuesteVersion}
	 */
	public void setAnsichtVoreinstellungNurNeuesteVersion(Boolean ansichtVoreinstellungNurNeuesteVersion)
	{
		this.ansichtVoreinstellungNurNeuesteVersion = ansichtVoreinstellungNurNeuesteVersion;
	}

	/**
	 * Getter für Parameter {@link #ansichtVoreinstellungBefundeSeit}
	 *
	 * @return Parameter {@link #ansichtVoreinstellungBefundeSeit}
	 */
	public String getAnsichtVoreinstellungBefundeSeit()
	{
		return ansichtVoreinstellungBefundeSeit;
	}

	/**
	 * Setter für Parameter {@link #ansichtVoreinstellungBefundeSeit}
	 *
	 * @param ansichtVoreinstellungBefundeSeit
	 *            Parameter {@link #ansichtVoreinstellungBefundeSeit}
	 */
	public void setAnsichtVoreinstellungBefundeSeit(String ansichtVoreinstellungBefundeSeit)
	{
		this.ansichtVoreinstellungBefundeSeit = ansichtVoreinstellungBefundeSeit;
	}

	/**
	 * Getter für Parameter {@link #ansichtVoreinstellungBerichtart}
	 *
	 * @return Parameter {@link #ansichtVoreinstellungBerichtart}
	 */
	public String getAnsichtVoreinstellungBerichtart()
	{
		return ansichtVoreinstellungBerichtart;
	}

	/**
	 * Setter für Parameter {@link #ansichtVoreinstellungBerichtart}
	 *
	 * @param ansichtVoreinstellungBerichtart
	 *            Parameter {@link #ansichtVoreinstellungBerichtart}
	 */
	public void setAnsichtVoreinstellungBerichtart(String ansichtVoreinstellungBerichtart)
	{
		this.ansichtVoreinstellungBerichtart = ansichtVoreinstellungBerichtart;
	}

	/**
	 * Getter für Parameter {@link #ansichtVoreinstellungBefundart}
	 *
	 * @return Parameter {@link #ansichtVoreinstellungBefundart}
	 */
	public String getAnsichtVoreinstellungBefundart()
	{
		return ansichtVoreinstellungBefundart;
	}

	/**
	 * Setter für Parameter {@link #ansichtVoreinstellungBefundart}
	 *
	 * @param ansichtVoreinstellungBefundart
	 *            Parameter {@link #ansichtVoreinstellungBefundart}
	 */
	public void setAnsichtVoreinstellungBefundart(String ansichtVoreinstellungBefundart)
	{
		this.ansichtVoreinstellungBefundart = ansichtVoreinstellungBefundart;
	}

	/**
	 * Getter für Parameter {@link #ansichtVoreinstellungEndbefundeUndNachforderungenImmerZeigen}
	 *
	 * @return Parameter {@link #ansichtVoreinstellungEndbefundeUndNachforderungenImmerZeigen}
	 */
	public Boolean getAnsichtVoreinstellungEndbefundeUndNachforderungenImmerZeigen()
	{
		return ansichtVoreinstellungEndbefundeUndNachforderungenImmerZeigen;
	}

	/**
	 * Setter für Parameter {@link #ansichtVoreinstellungEndbefundeUndNachforderungenImmerZeigen}
	 *
	 * @param ansichtVoreinstellungEndbefundeUndNachforderungenImmerZeigen
	 *            Parameter {@link #ansichtVoreinstellungEndbefundeUndNachforderungenImmerZeigen}
	 */
	public void setAnsichtVoreinstellungEndbefundeUndNachforderungenImmerZeigen(Boolean ansichtVoreinstellungEndbefundeUndNachforderungenImmerZeigen)
	{
		this.ansichtVoreinstellungEndbefundeUndNachforderungenImmerZeigen = ansichtVoreinstellungEndbefundeUndNachforderungenImmerZeigen;
	}

	/**
	 * Getter für Parameter {@link #ansichtVoreinstellungNurBerichteAusAusgewaehlterAbrufkonfigurationZeigen}
	 *
	 * @return Parameter {@link #ansichtVoreinstellungNurBerichteAusAusgewaehlterAbrufkonfigurationZeigen}
	 */
	public Boolean getAnsichtVoreinstellungNurBerichteAusAusgewaehlterAbrufkonfigurationZeigen()
	{
		return ansichtVoreinstellungNurBerichteAusAusgewaehlterAbrufkonfigurationZeigen;
	}

	/**
	 * Setter für Parameter {@link #ansichtVoreinstellungNurBerichteAusAusgewaehlterAbrufkonfigurationZeigen}
	 *
	 * @param nurBerichteAusAusgewaehlterAbrufkonfigurationZeigen
	 *            Parameter {@link #ansichtVoreinstellungNurBerichteAusAusgewaehlterAbrufkonfigurationZeigen}
	 */
	public void setAnsichtVoreinstellungNurBerichteAusAusgewaehlterAbrufkonfigurationZeigen(Boolean nurBerichteAusAusgewaehlterAbrufkonfigurationZeigen)
	{
		ansichtVoreinstellungNurBerichteAusAusgewaehlterAbrufkonfigurationZeigen = nurBerichteAusAusgewaehlterAbrufkonfigurationZeigen;
	}

	/**
	 * Getter für Parameter {@link #standarddruckerFestlegen}
	 *
	 * @return Parameter {@link #standarddruckerFestlegen}
	 */
	public Boolean getStandarddruckerFestlegen()
	{
		return standarddruckerFestlegen;
	}

	/**
	 * Setter für Parameter {@link #standarddruckerFestlegen}
	 *
	 * @param standarddruckerFestlegen
	 *            Parameter {@link #standarddruckerFestlegen}
	 */
	public void setStandarddruckerFestlegen(Boolean standarddruckerFestlegen)
	{
		this.standarddruckerFestlegen = standarddruckerFestlegen;
	}

	/**
	 * Getter für Parameter {@link #standarddrucker}
	 *
	 * @return Parameter {@link #standarddrucker}
	 */
	public String getStandarddrucker()
	{
		return standarddrucker;
	}

	/**
	 * Setter für Parameter {@link #standarddrucker}
	 *
	 * @param standarddrucker
	 *            Parameter {@link #standarddrucker}
	 */
	public void setStandarddrucker(String standarddrucker)
	{
		this.standarddrucker = standarddrucker;
	}

	/**
	 * Getter für Parameter {@link #arbeitsliste}
	 *
	 * @return Parameter {@link #arbeitsliste}
	 */
	public ClientEinstellungenArbeitsliste getArbeitsliste()
	{
		return arbeitsliste;
	}

	/**
	 * Setter für Parameter {@link #arbeitsliste}
	 *
	 * @param arbeitsliste
	 *            Parameter {@link #arbeitsliste}
	 */
	public void setArbeitsliste(ClientEinstellungenArbeitsliste arbeitsliste)
	{
		this.arbeitsliste = arbeitsliste;
	}

	/**
	 * Getter für Parameter {@link #praxisinformationen}
	 *
	 * @return Parameter {@link #praxisinformationen}
	 */
	public List<ClientEinstellungenPraxisinformationen> getPraxisinformationen()
	{
		return praxisinformationen;
	}

	/**
	 * Setter für Parameter {@link #praxisinformationen}
	 *
	 * @param praxisinformationen
	 *            Parameter {@link #praxisinformationen}
	 */
	public void setPraxisinformationen(List<ClientEinstellungenPraxisinformationen> praxisinformationen)
	{
		this.praxisinformationen = praxisinformationen;
	}

	/**
	 * Getter für Parameter {@link #arbeitslisteAutomatischDrucken}
	 *
	 * @return Parameter {@link #arbeitslisteAutomatischDrucken}
	 */
	public Boolean getArbeitslisteAutomatischDrucken()
	{
		return arbeitslisteAutomatischDrucken;
	}

	/**
	 * Setter für Parameter {@link #arbeitslisteAutomatischDrucken}
	 *
	 * @param arbeitslisteAutomatischDrucken
	 *            Parameter {@link #arbeitslisteAutomatischDrucken}
	 */
	public void setArbeitslisteAutomatischDrucken(Boolean arbeitslisteAutomatischDrucken)
	{
		this.arbeitslisteAutomatischDrucken = arbeitslisteAutomatischDrucken;
	}

	/**
	 * Getter für Parameter {@link #druckenMonochrom}
	 *
	 * @return Parameter {@link #druckenMonochrom}
	 */
	public Boolean getDruckenMonochrom()
	{
		return druckenMonochrom;
	}

	/**
	 * Setter für Parameter {@link #druckenMonochrom}
	 *
	 * @param druckenMonochrom
	 *            Parameter {@link #druckenMonochrom}
	 */
	public void setDruckenMonochrom(Boolean druckenMonochrom)
	{
		this.druckenMonochrom = druckenMonochrom;
	}

	/**
	 * Getter für Parameter {@link #schriftgroesseFuerDruckAktiv}
	 *
	 * @return Parameter {@link #schriftgroesseFuerDruckAktiv}
	 */
	public Boolean getSchriftgroesseFuerDruckAktiv()
	{
		return schriftgroesseFuerDruckAktiv;
	}

	/**
	 * Setter für Parameter {@link #schriftgroesseFuerDruckAktiv}
	 *
	 * @param schriftgroesseFuerDruckAktiv
	 *            Parameter {@link #schriftgroesseFuerDruckAktiv}
	 */
	public void setSchriftgroesseFuerDruckAktiv(Boolean schriftgroesseFuerDruckAktiv)
	{
		this.schriftgroesseFuerDruckAktiv = schriftgroesseFuerDruckAktiv;
	}

	/**
	 * Getter für Parameter {@link #schriftgroesseFuerDruck}
	 *
	 * @return Parameter {@link #schriftgroesseFuerDruck}
	 */
	public Integer getSchriftgroesseFuerDruck()
	{
		return schriftgroesseFuerDruck;
	}

	/**
	 * Setter für Parameter {@link #schriftgroesseFuerDruck}
	 *
	 * @param schriftgroesseFuerDruck
	 *            Parameter {@link #schriftgroesseFuerDruck}
	 */
	public void setSchriftgroesseFuerDruck(Integer schriftgroesseFuerDruck)
	{
		this.schriftgroesseFuerDruck = schriftgroesseFuerDruck;
	}

	/**
	 * Getter für Parameter {@link #schriftgroesseFuerExportAktiv}
	 *
	 * @return Parameter {@link #schriftgroesseFuerExportAktiv}
	 */
	public Boolean getSchriftgroesseFuerExportAktiv()
	{
		return schriftgroesseFuerExportAktiv;
	}

	/**
	 * Setter für Parameter {@link #schriftgroesseFuerExportAktiv}
	 *
	 * @param schriftgroesseFuerExportAktiv
	 *            Parameter {@link #schriftgroesseFuerExportAktiv}
	 */
	public void setSchriftgroesseFuerExportAktiv(Boolean schriftgroesseFuerExportAktiv)
	{
		this.schriftgroesseFuerExportAktiv = schriftgroesseFuerExportAktiv;
	}

	/**
	 * Getter für Parameter {@link #schriftgroesseFuerExport}
	 *
	 * @return Parameter {@link #schriftgroesseFuerExport}
	 */
	public Integer getSchriftgroesseFuerExport()
	{
		return schriftgroesseFuerExport;
	}

	/**
	 * Setter für Parameter {@link #schriftgroesseFuerExport}
	 *
	 * @param schriftgroesseFuerExport
	 *            Parameter {@link #schriftgroesseFuerExport}
	 */
	public void setSchriftgroesseFuerExport(Integer schriftgroesseFuerExport)
	{
		this.schriftgroesseFuerExport = schriftgroesseFuerExport;
	}

	/**
	 * Getter für Parameter {@link #exportMonochrom}
	 *
	 * @return Parameter {@link #exportMonochrom}
	 */
	public Boolean getExportMonochrom()
	{
		return exportMonochrom;
	}

	/**
	 * Setter für Parameter {@link #exportMonochrom}
	 *
	 * @param exportMonochrom
	 *            Parameter {@link #exportMonochrom}
	 */
	public void setExportMonochrom(Boolean exportMonochrom)
	{
		this.exportMonochrom = exportMonochrom;
	}

	/**
	 * Getter für Parameter {@link #pdfAAktiv}
	 *
	 * @return Parameter {@link #pdfAAktiv}
	 */
	public Boolean getPdfAAktiv()
	{
		// This can return null when the stored JSON holds null. Use isPdfAAktiv where a definite
		// value is needed.
		return pdfAAktiv;
	}

	/**
	 * Getter für Parameter {@link #pdfAAktiv}
	 *
	 * @return Parameter {@link #pdfAAktiv}
	 */
	public boolean isPdfAAktiv()
	{
		// This never returns null. A null stored value gives DEFAULT_PDF_A_AKTIV.
		return CommonHelpers.defaultwertWennNull(pdfAAktiv, DEFAULT_PDF_A_AKTIV);
	}

	/**
	 * Setter für Parameter {@link #pdfAAktiv}
	 *
	 * @param pdfAAktiv
	 *            Parameter {@link #pdfAAktiv}
	 */
	public void setPdfAAktiv(Boolean pdfAAktiv)
	{
		// Storing null here is allowed. isPdfAAktiv then reports the default, while getPdfAAktiv
		// returns null.
		this.pdfAAktiv = pdfAAktiv;
	}

	/**
	 * Getter für Parameter {@link #sucheAusblenden}
	 *
	 * @return Parameter {@link #sucheAusblenden}
	 */
	public Boolean getSucheAusblenden()
	{
		return sucheAusblenden;
	}

	/**
	 * Setter für Parameter {@link #sucheAusblenden}
	 *
	 * @param sucheAusblenden
	 *            Parameter {@link #sucheAusblenden}
	 */
	public void setSucheAusblenden(Boolean sucheAusblenden)
	{
		this.sucheAusblenden = sucheAusblenden;
	}
}
