/*
 * Handles the HTTP conversation with the lab server for one configuration. It fetches reports
 * directly, through a server queue, as a preview or as lab PDFs, then decrypts the returned
 * envelope and unpacks the ZIP into report files and sidecar JSON. It also uploads keys,
 * passwords, reports, follow-up requests and validations, and runs data updates followed by a
 * certificate expiry check. Public entry points set the instance flags and the berichteAbholen
 * list before calling fuehreAbrufDurch, which branches on them. Retrieval, key, password and
 * upload requests go through sendeAnforderung, which buffers the body and hands status, headers
 * and data to an Ausgabehandler callback.
 */
package de.braroria.ilabclient.javafx.datenuebertragung;

import static de.braroria.ilabcommon.tools.CommonHelpers.beginntMit;
import static de.braroria.ilabcommon.tools.CommonHelpers.defaultwertWennNullOderLeer;
import static de.braroria.ilabcommon.tools.CommonHelpers.istNullOderFalse;
import static de.braroria.ilabcommon.tools.CommonHelpers.istNullOderLeer;
import static de.braroria.ilabcommon.tools.CommonHelpers.istNullOderWhitespace;
import static de.braroria.ilabcommon.tools.CommonHelpers.kopiereObjekt;
import static de.braroria.ilabcommon.tools.clientschnittstelle.ClientschnittstelleKonstanten.HEADER_CLIENT_BUILD;
import static de.braroria.ilabcommon.tools.clientschnittstelle.ClientschnittstelleKonstanten.HEADER_CLIENT_NAME;
import static de.braroria.ilabcommon.tools.clientschnittstelle.ClientschnittstelleKonstanten.HEADER_CLIENT_VERSION;
import static de.braroria.ilabcommon.tools.clientschnittstelle.ClientschnittstelleKonstanten.HEADER_LOCATION;
import static de.braroria.ilabcommon.tools.clientschnittstelle.ClientschnittstelleKonstanten.QUERYPARAMETER_BERICHT_ID;
import static de.braroria.ilabcommon.tools.clientschnittstelle.ClientschnittstelleKonstanten.SCHNITTSTELLE_ABRUFE;
import static de.braroria.ilabcommon.tools.clientschnittstelle.ClientschnittstelleKonstanten.SCHNITTSTELLE_ABRUFE_ID_SUBRESSOURCE_STATUS;
import static de.braroria.ilabcommon.tools.clientschnittstelle.ClientschnittstelleKonstanten.SCHNITTSTELLE_ABRUFE_VORSCHAU;
import static de.braroria.ilabcommon.tools.clientschnittstelle.ClientschnittstelleKonstanten.SCHNITTSTELLE_DATENUPDATES_DATEN;
import static de.braroria.ilabcommon.tools.clientschnittstelle.ClientschnittstelleKonstanten.SCHNITTSTELLE_DATENUPDATES_PRUEFEN;
import static de.braroria.ilabcommon.tools.clientschnittstelle.ClientschnittstelleKonstanten.SCHNITTSTELLE_DATENUPDATES_SUBRESSOURCE_STATUS;
import static de.braroria.ilabcommon.tools.clientschnittstelle.ClientschnittstelleKonstanten.SCHNITTSTELLE_DATENUPDATES_VORGABEN;
import static de.braroria.ilabcommon.tools.clientschnittstelle.ClientschnittstelleKonstanten.SCHNITTSTELLE_DATENUPDATES_ZERTIFIKAT;
import static de.braroria.ilabcommon.tools.clientschnittstelle.ClientschnittstelleKonstanten.SCHNITTSTELLE_LABORPDF;
import static de.braroria.ilabcommon.tools.clientschnittstelle.ClientschnittstelleKonstanten.SCHNITTSTELLE_NACHFORDERUNGEN;
import static de.braroria.ilabcommon.tools.clientschnittstelle.ClientschnittstelleKonstanten.SCHNITTSTELLE_NACHFORDERUNGEN_INFO;
import static de.braroria.ilabcommon.tools.clientschnittstelle.ClientschnittstelleKonstanten.SCHNITTSTELLE_PASSWORT;
import static de.braroria.ilabcommon.tools.clientschnittstelle.ClientschnittstelleKonstanten.SCHNITTSTELLE_SCHLUESSEL;
import static de.braroria.ilabcommon.tools.clientschnittstelle.ClientschnittstelleKonstanten.SCHNITTSTELLE_SCHLUESSELPARAMETER;
import static de.braroria.ilabcommon.tools.clientschnittstelle.ClientschnittstelleKonstanten.SCHNITTSTELLE_UPLOAD;
import static de.braroria.ilabcommon.tools.clientschnittstelle.ClientschnittstelleKonstanten.SCHNITTSTELLE_UPLOAD_FELD_DATEI;
import static de.braroria.ilabcommon.tools.clientschnittstelle.ClientschnittstelleKonstanten.SCHNITTSTELLE_VALIDIERUNG;
import static de.braroria.ilabcommon.tools.clientschnittstelle.ClientschnittstelleKonstanten.UPDATE_LAB_ID_ALLGEMEIN;
import static de.braroria.ilabcommon.tools.clientschnittstelle.ClientschnittstelleKonstanten.VERSCHLUESSELUNGSMETHODE_ECIES;
import static de.braroria.ilabcommon.tools.clientschnittstelle.ClientschnittstelleKonstanten.VERSCHLUESSELUNGSMETHODE_KEINE_VERSCHLUESSELUNG;
import static de.braroria.ilabcommon.tools.clientschnittstelle.ClientschnittstelleKonstanten.VERSCHLUESSELUNGSMETHODE_XKM;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import de.braroria.ilabclient.common.tools.JsonHelper;
import de.braroria.ilabclient.common.tools.Manifestdaten;
import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.IlabClient;
import de.braroria.ilabclient.javafx.IlabClientAusnahme;
import de.braroria.ilabclient.javafx.datenstrukturen.Befund;
import de.braroria.ilabclient.javafx.datenstrukturen.Dateibeschreibung;
import de.braroria.ilabclient.javafx.datenstrukturen.DatenupdateVersion;
import de.braroria.ilabclient.javafx.datenstrukturen.Fehler;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nMeldung;
import de.braroria.ilabclient.javafx.datenstrukturen.Nachforderung;
import de.braroria.ilabclient.javafx.datenstrukturen.Suchparameter;
import de.braroria.ilabclient.javafx.datenstrukturen.anwendungsstatus.Anwendungsstatus;
import de.braroria.ilabclient.javafx.datenstrukturen.anwendungsstatus.AnwendungsstatusSchluessel;
import de.braroria.ilabclient.javafx.datenstrukturen.anwendungsstatus.DatenupdatesucheJson;
import de.braroria.ilabclient.javafx.datenstrukturen.anwendungsstatus.ZertifikatgueltigkeitEintragJson;
import de.braroria.ilabclient.javafx.datenstrukturen.anwendungsstatus.ZertifikatgueltigkeitJson;
import de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen.Datenbankausnahme;
import de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen.DatenupdateSchnittstelleAusnahme;
import de.braroria.ilabclient.javafx.datenstrukturen.auswahlliste.Dateibehandlung;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ConfigEinstellungenAnmeldungEinsenderschluessel;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ConfigEinstellungenAnmeldungZertifikat;
import de.braroria.ilabclient.javafx.datenuebertragung.ausnahmen.BereitstellungAusnahme;
import de.braroria.ilabclient.javafx.datenuebertragung.ausnahmen.DatenuebertragungAusnahme;
import de.braroria.ilabclient.javafx.datenuebertragung.ausnahmen.DueFehlerAusnahme;
import de.braroria.ilabclient.javafx.datenuebertragung.ausnahmen.XkmAusnahme;
import de.braroria.ilabclient.javafx.datenuebertragung.ausnahmen.ZugangAbgelehntAusnahme;
import de.braroria.ilabclient.javafx.datenuebertragung.httpclient.HttpClientAusnahme;
import de.braroria.ilabclient.javafx.datenuebertragung.httpclient.TeltetixHttpClient;
import de.braroria.ilabclient.javafx.datenuebertragung.httpclient.TeltetixHttpClient.Aufrufdaten;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.ZertifikatTools;
import de.braroria.ilabclient.javafx.tools.befunddarstellung.IlabClientLayoutverwaltung;
import de.braroria.ilabclient.javafx.tools.helpers.Helpers;
import de.braroria.ilabcommon.befunddarstellung.BefunddarstellungFactory;
import de.braroria.ilabcommon.befunddarstellung.layoutverwaltung.Layoutverwaltung;
import de.braroria.ilabcommon.befunddarstellung.layoutverwaltung.LayoutverwaltungDaten;
import de.braroria.ilabcommon.teltetix_encrypt.BraraVikAusnahme;
import de.braroria.ilabcommon.teltetix_encrypt.BraraVikHelpers;
import de.braroria.ilabcommon.tools.HybridOutputStream;
import de.braroria.ilabcommon.tools.LoeschenNachSchliessenInputStream;
import de.braroria.ilabcommon.tools.clientschnittstelle.BegleitdateiJson;
import de.braroria.ilabcommon.tools.clientschnittstelle.XkmSchluesselTool;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.ClientzertifikatUpdateJson;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.DatenupdateFuerBereich;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.DatenupdatePruefenAntwortJson;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.DatenupdatePruefenDaten;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.DatenupdatePruefenJson;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.DatenupdateStatusRueckmeldungCode;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.DatenupdateStatusRueckmeldungJson;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.DatenupdateTyp;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.UpdateVersionHelper;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten.UpdateAnfrageJson;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten.UpdateAnfrageUnterbereich;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten.UpdateDatenKonstanten;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.vorgaben.VorgabenUpdateJson;
import de.braroria.ilabcommon.tools.clientschnittstelle.nachforderung.ClientschnittstelleNachforderungInfo;
import de.braroria.ilabcommon.tools.clientschnittstelle.validierung.ClientschnittstelleValidierungRueckmeldung;
import de.braroria.ilabcommon.tools.models.Rfc7807Problem;
import de.braroria.ilabcommon.tools.models.SchluesselparameterJson;
import de.braroria.ilabcommon.tools.models.VersandwegAbrufStatusJson;

import braravik.ECC;
import braravik.ECCKey;
import braravik.BraraVikException;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.sql.Connection;
import java.sql.SQLException;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.ws.rs.core.Response;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Uses the inherited fields config, lab, serverUrl, httpClient, aufrufdatenBuilder,
 * datenuebertragung, abrufprotokollierung, bereitstellung and quittungsstatus. The mode flags and
 * maps below are not reset between calls except where an entry point sets them explicitly. A flag
 * set by one entry point therefore stays in effect for later calls on the same instance.
 */
public class IlabServerSchnittstelle extends ServerschnittstelleBasis implements Serverschnittstelle {

	private static final Logger LOG = LogManager.getLogger();
	/**
	 * Window in days before the certificate's notAfter within which pruefeZertifikatRestlaufzeit
	 * sends an expiry warning. A certificate expiring in 20 days is warned about; one expiring in
	 * 40 days is not.
	 */
	private static final int ZERTIFIKAT_ABLAUFWARNUNG_PRUEFEN_TAGE = 30;
	/**
	 * Age in days after which a stored warning entry is pruned. An entry reported 8 days ago is
	 * removed at the end of a run. If the certificate still expires within the warning window, the
	 * next run finds no entry and warns again.
	 */
	private static final int ZERTIFIKAT_ABLAUFWARNUNG_BEREINIGEN_TAGE = 7;
	
	/**
	 * Group size passed to Helpers.trenneAufNachGroesse in rufeLaborPdfAbFuerExport. Each
	 * resulting group of report IDs becomes one separate fuehreAbrufDurch call.
	 */
	private static final int LABORPDFS_PRO_ABRUF_MAXIMAL = 100;

	/**
	 * Callback that sendeAnforderung invokes after an HTTP call returned without exception, with
	 * the response buffered in Rueckgabedaten. Implementations decide by status code what to do
	 * and may themselves issue further requests through sendeAnforderung, as the retrieval and
	 * queue handlers do.
	 */
	private interface Ausgabehandler {
		void werteAusgabeAus(Rueckgabedaten rueckgabedaten, TeltetixHttpClient.Aufrufdaten aufrufdaten) throws DatenuebertragungAusnahme;
	}

	/**
	 * One HTTP response as assembled by sendeAnforderung. The header map is a TreeMap with
	 * CASE_INSENSITIVE_ORDER, so lookups such as the Location header in ermittleLocation match
	 * whatever capitalisation the server sends.
	 */
	private static final class Rueckgabedaten {
		private int httpStatus;
		private final Map<String, String> header = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		private String contentType;
		/**
		 * Body buffer owned by the try-with-resources in sendeAnforderung. It is closed as soon as
		 * werteAusgabeAus returns, so handlers must read it completely before returning.
		 */
		private HybridOutputStream outputStream;

		public int getHttpStatus() {
			return httpStatus;
		}

		public void setHttpStatus(int httpStatus) {
			this.httpStatus = httpStatus;
		}

		public String getContentType() {
			return contentType;
		}

		public void setContentType(String contentType) {
			this.contentType = contentType;
		}

		public HybridOutputStream getOutputStream() {
			return outputStream;
		}

		public void setOutputStream(HybridOutputStream outputStream) {
			this.outputStream = outputStream;
		}

		public Map<String, String> getHeader() {
			return header;
		}

	}

	/**
	 * Whether a status receipt is sent after a retrieval. rufeBerichteAb sets it to true;
	 * re-retrieval, preview and lab PDF export set it to false.
	 */
	private boolean quittungSenden = false;
	/**
	 * Makes fuehreAbrufDurch use the preview endpoint. It is checked before laborPdfAbholen, so it
	 * wins if both are set.
	 */
	private boolean vorschauabruf = false;
	/**
	 * Set by sendeAnforderung once an HTTP call has returned. The retrieval handler clears it
	 * first, so the receipt in its finally block is sent only if some follow-up request (queue
	 * poll or download) actually completed.
	 */
	private boolean datenUebertragen = false;
	/**
	 * Switches fuehreAbrufDurch to the lab PDF endpoint. It also makes verarbeiteBefundabrufStream
	 * neither import nor export report files; instead it collects PDF bytes per report ID from the
	 * sidecar files.
	 */
	private boolean laborPdfAbholen = false;
	/**
	 * Only meaningful with laborPdfAbholen. When set, received PDFs are exported via
	 * Helpers.exportiereBefundAlsLaborPdf using berichtIdBefund, instead of being handed to
	 * datenuebertragung via berichtIdBefundGuid.
	 */
	private boolean laborPdfExportieren = false;

	/**
	 * Report IDs for the next request. They are sent as the ids array of the POST body or joined
	 * with commas into the lab PDF query string. rufeBerichteAb(List) and rufeBerichteErneutAb
	 * append to it, while the lab PDF entry points clear it first.
	 */
	private final List<String> berichteAbholen = new ArrayList<>();
	/**
	 * Report ID to Befund for the PDF export. A LinkedHashMap keeps insertion order, so the list
	 * of missing reports follows the order in which the IDs were handed in.
	 */
	private final Map<String, Befund> berichtIdBefund = new LinkedHashMap<>();
	/**
	 * Report ID to Befund GUID for the lab PDF fetch. A null GUID is skipped both when contents
	 * are cleared beforehand and when received PDF bytes are stored.
	 */
	private final Map<String, String> berichtIdBefundGuid = new LinkedHashMap<>();
	private final Layoutverwaltung layoutverwaltung = IlabClientLayoutverwaltung.getInstance();

	/**
	 * Retrieves pending reports with a receipt. berichteAbholen is used as it stands; when it is
	 * empty, erstelleAbrufBody yields null and the POST goes out without a body.
	 */
	@Override
	public void rufeBerichteAb() throws DatenuebertragungAusnahme {
		this.quittungSenden = true;
		fuehreAbrufDurch();
	}

	/**
	 * Three paths. Preview and lab PDF are single GETs through holeAbrufAb. A normal retrieval
	 * first POSTs to create the retrieval on the server, then follows the response inside the
	 * handler. Example: with berichteAbholen = [a, b] and laborPdfAbholen set, the GET path is
	 * SCHNITTSTELLE_LABORPDF followed by ?ids=a,b.
	 */
	private void fuehreAbrufDurch() throws DatenuebertragungAusnahme {
		if (vorschauabruf) {
			holeAbrufAb(SCHNITTSTELLE_ABRUFE_VORSCHAU);
		} else if (laborPdfAbholen) {
			holeAbrufAb(SCHNITTSTELLE_LABORPDF + "?ids=" + String.join(",", berichteAbholen));
		} else {
			// The creation POST is answered either with 202, meaning the retrieval is queued and
			// its queue URL is in the location header, or with 201, meaning the retrieval is ready
			// at the location URL. Any other status aborts with the status code in the message.
			Aufrufdaten aufrufdaten = this.aufrufdatenBuilder.build(Aufrufdaten.Methode.POST,
					this.serverUrl + "/" + SCHNITTSTELLE_ABRUFE, erstelleAbrufBody(), erstelleHeaderFuerClientaktion());
			Ausgabehandler ausgabehandler = new Ausgabehandler() {
				@Override
				public void werteAusgabeAus(Rueckgabedaten rueckgabedaten, Aufrufdaten aufrufdaten)
						throws DatenuebertragungAusnahme {
					Exception ausnahme = null;
					String abrufUrl = null;
					try {
						// Cleared because the creation POST has already set it. The finally block
						// should only react to transfers made by the queue polling and download
						// below.
						datenUebertragen = false;

						if (Response.Status.ACCEPTED.getStatusCode() == rueckgabedaten.getHttpStatus()) {
							String queueUrl = ermittleLocation(rueckgabedaten);
							if (istNullOderLeer(queueUrl)) {
								throw new DatenuebertragungAusnahme("keine URL für Abruf-Queue erhalten");
							}
							datenuebertragung
									.sendeStatusnachricht(I18nKey.DATENUEBERTRAGUNG_STATUS_IN_WARTESCHLANGE);
							// Blocks, polling once per second, until the queue answers with a
							// redirect to the finished retrieval. The returned URL is then
							// downloaded like a 201 location.
							abrufUrl = warteAufAbrufInQueue(queueUrl);
							holeAbrufAb(abrufUrl);

							// Set only after holeAbrufAb returned normally. If anything threw, the
							// finally block derives the receipt status from the exception instead.
							IlabServerSchnittstelle.this.quittungsstatus = erstelleQuittungsstatusFuerOkUndWarnungen();
						} else if (Response.Status.CREATED.getStatusCode() == rueckgabedaten.getHttpStatus()) {
							abrufUrl = ermittleLocation(rueckgabedaten);
							holeAbrufAb(abrufUrl);
							IlabServerSchnittstelle.this.quittungsstatus = erstelleQuittungsstatusFuerOkUndWarnungen();
						} else {
							throw new DatenuebertragungAusnahme(
									"unerwarteter Statuscode bei Abruferstellung erhalten: "
											+ rueckgabedaten.getHttpStatus());
						}
					} catch (Exception e) {
						// Kept for the finally block so the receipt can carry the failure, while
						// the caller still receives the original exception through the rethrow.
						ausnahme = e;
						throw e;
					} finally {
						// A receipt needs a completed transfer. Example: an unexpected creation
						// status throws before any further request, so datenUebertragen stays
						// false and nothing is sent. If polling failed after some successful
						// polls, abrufUrl is still null and sendeQuittung returns early.
						if (quittungSenden && datenUebertragen) {
							if (null != ausnahme) {
								quittungsstatus = erstelleQuittungsstatusFuerAusnahme(ausnahme);
							}
							sendeQuittung(abrufUrl);
						}
					}
				}

				// PUTs the receipt status to the retrieval's status subresource, and only for a
				// known lab with GUID use switched on. The protocol entry is written in finally,
				// so a failed PUT is logged with the not-sent message before its exception
				// propagates.
				private void sendeQuittung(String abrufUrl) throws DatenuebertragungAusnahme {
					if (null == lab || istNullOderFalse(lab.isGuidVerwenden())) {
						return;
					}
					if (istNullOderLeer(abrufUrl)) {
						return;
					}
					// The receipt body carries the error code and message from quittungsstatus.
					// The same values are written to the retrieval protocol below.
					VersandwegAbrufStatusJson abrufstatusJson = new VersandwegAbrufStatusJson(
							quittungsstatus.getZlError(), quittungsstatus.getZlErrorMsg());
					Aufrufdaten aufrufdaten = aufrufdatenBuilder.build(Aufrufdaten.Methode.PUT,
							serverUrl + "/" + abrufUrl + "/" + SCHNITTSTELLE_ABRUFE_ID_SUBRESSOURCE_STATUS, abrufstatusJson,
							erstelleHeaderFuerClientaktion());

					I18nKey meldung = I18nKey.DATENUEBERTRAGUNG_INFORMATION_QUITTUNG_NICHT_GESENDET;
					try {
						datenuebertragung.sendeStatusnachricht(I18nKey.DATENUEBERTRAGUNG_STATUS_SENDE_QUITTUNG);
						sendeAnforderung(aufrufdaten, null);
						meldung = I18nKey.DATENUEBERTRAGUNG_INFORMATION_QUITTUNG_GESENDET;
					} finally {
						final String code = Integer.toString(abrufstatusJson.getCode());
						abrufprotokollierung.protokolliereAbrufmeldung(meldung, code,
								abrufstatusJson.getMeldung());
					}
				}

				// Mutable holder: the anonymous handler inside the loop can only capture
				// effectively final locals. It reports back through this object whether polling
				// continues and which URL to fetch.
				class QueueStatus {
					boolean inQueue = true;
					private String abrufUrl = "";

					public boolean isInQueue() {
						return inQueue;
					}

					public void setInQueue(boolean inQueue) {
						this.inQueue = inQueue;
					}

					public String getAbrufUrl() {
						return abrufUrl;
					}

					public void setAbrufUrl(String abrufUrl) {
						this.abrufUrl = abrufUrl;
					}

				}

				// Polls the queue URL with GET. 200 means still queued; 303 means ready, with the
				// retrieval URL taken from the location header; any other status throws. The loop
				// ends only on a 303 or an exception. Each poll goes through sendeAnforderung and
				// so also sets datenUebertragen.
				private String warteAufAbrufInQueue(String queueUrl) throws DatenuebertragungAusnahme {
					QueueStatus queueStatus = new QueueStatus();

					while (queueStatus.isInQueue()) {
						try {
							// The wait comes before every poll, including the first, so even an
							// immediately ready queue costs one second.
							Thread.sleep(1000L);
						} catch (InterruptedException e) {
							if (Features.isDebug()) {
								LOG.error(e, e);
							} else {
								LOG.error(e);
							}
						}

						Aufrufdaten aufrufdaten = aufrufdatenBuilder.build(Aufrufdaten.Methode.GET,
								serverUrl + "/" + queueUrl, null, erstelleHeaderFuerClientaktion());
						Ausgabehandler ausgabehandler = new Ausgabehandler() {
							@Override
							public void werteAusgabeAus(Rueckgabedaten rueckgabedaten, Aufrufdaten aufrufdaten)
									throws DatenuebertragungAusnahme {
								// A 200 keeps polling. Setting true again has no effect, since
								// inQueue starts as true.
								if (Response.Status.OK.getStatusCode() == rueckgabedaten.getHttpStatus()) {
									queueStatus.setInQueue(true);
								} else if (Response.Status.SEE_OTHER.getStatusCode() == rueckgabedaten.getHttpStatus()) {
									String abrufUrl = ermittleLocation(rueckgabedaten);
									queueStatus.setAbrufUrl(abrufUrl);
									queueStatus.setInQueue(false);
								} else {
									throw new DatenuebertragungAusnahme(
											"unbekannter Statuscode in Queue erhalten: " + rueckgabedaten.getHttpStatus());
								}
							}
						};
						sendeAnforderung(aufrufdaten, ausgabehandler);
					}

					return queueStatus.getAbrufUrl();
				}

			};

			// A positive repeat count from datenuebertragung selects the status message that
			// includes the attempt number; zero or less selects the plain send message.
			int wiederholung = datenuebertragung.getWiederholung();
			if (wiederholung > 0) {
				datenuebertragung.sendeStatusnachricht(
						I18nKey.DATENUEBERTRAGUNG_STATUS_SENDE_ANFORDERUNG_WIEDERHOLUNG, wiederholung);
			} else {
				datenuebertragung.sendeStatusnachricht(I18nKey.DATENUEBERTRAGUNG_STATUS_SENDE_ANFORDERUNG);
			}
			sendeAnforderung(aufrufdaten, ausgabehandler);
		}
	}

	/**
	 * Downloads a retrieval by relative URL and parses its envelope: optional zero bytes, then the
	 * five bytes "ILAB\0", then a four-byte encryption method, then the payload. After decryption
	 * the payload must be a ZIP. A 204 response counts as zero reports and its body is not read.
	 */
	private void holeAbrufAb(final String abrufUrl) throws DatenuebertragungAusnahme {
		// An empty URL, for example from ermittleLocation when no usable location header came
		// back, is rejected before any request is sent.
		if (istNullOderLeer(abrufUrl)) {
			throw new DatenuebertragungAusnahme("keine URL für Abruf erhalten");
		}
		Aufrufdaten aufrufdaten = this.aufrufdatenBuilder.build(Aufrufdaten.Methode.GET,
				this.serverUrl + "/" + abrufUrl, null, erstelleHeaderFuerClientaktion());
		Ausgabehandler ausgabehandler = new Ausgabehandler() {
			@Override
			public void werteAusgabeAus(Rueckgabedaten rueckgabedaten, Aufrufdaten aufrufdaten) throws DatenuebertragungAusnahme {
				if (Response.Status.NO_CONTENT.getStatusCode() == rueckgabedaten.getHttpStatus()) {
					abrufprotokollierung.erhoeheAnzahlBefunde(0);
					return;
				}

				// Reads the buffered body back as a stream. BereitstellungAusnahme and IOException
				// thrown anywhere below, including inside the ZIP processing, are mapped to
				// DueFehlerAusnahme by the catch blocks at the end.
				try (InputStream is = rueckgabedaten.getOutputStream().toInputStream()) {
					int byteGelesen;
					// führende Nullbytes überspringen
					while (0 == (byteGelesen = is.read()))
						;
					// Reaching end of stream while skipping zero bytes means the body was empty or
					// contained only zero bytes. That ends the retrieval with the no-data error.
					if (-1 == byteGelesen) {
						I18nMeldung meldung = new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_KEINE_DATEN);
						throw new DueFehlerAusnahme(
								abrufprotokollierung.erstelleFehler(Integer.valueOf(Fehler.FEHLER_1024_KEINE_DATEN), meldung, null, true));
					}
					final byte[] ilabBytes = "ILAB\0".getBytes(StandardCharsets.ISO_8859_1);
					byte[] ilabBytesGelesen = new byte[ilabBytes.length];
					// The first non-zero byte has already been consumed by the skip loop, so it
					// goes into slot 0 and only the remaining four marker bytes are read. A short
					// read or any differing byte rejects the header.
					ilabBytesGelesen[0] = (byte) byteGelesen;
					if ((ilabBytes.length - 1 != is.read(ilabBytesGelesen, 1, ilabBytes.length - 1))
							|| !Arrays.equals(ilabBytes, ilabBytesGelesen)) {
						I18nMeldung meldung = new I18nMeldung("Headerkennung falsch ausgelesen");
						throw new DueFehlerAusnahme(
								abrufprotokollierung.erstelleFehler(Integer.valueOf(Fehler.FEHLER_1005_DATENZEILE_FEHLERHAFT), meldung, null, true));
					}

					// Verschlüsselungsmethode
					byte[] verschluesselungsmethodeBytesEingelesen = new byte[4];
					// One read call must deliver all four bytes. Fewer bytes are treated as a
					// truncated header.
					if (verschluesselungsmethodeBytesEingelesen.length != is.read(verschluesselungsmethodeBytesEingelesen)) {
						I18nMeldung meldung = new I18nMeldung("Verschlüsselungsmethode nicht vollständig eingelesen");
						throw new DueFehlerAusnahme(
								abrufprotokollierung.erstelleFehler(Integer.valueOf(Fehler.FEHLER_1005_DATENZEILE_FEHLERHAFT), meldung, null, true));
					}
					// ByteBuffer reads big-endian by default. Example: bytes 00 00 01 02 give 258,
					// which is then matched against the method constants.
					int verschluesselungsmethodeEingelesen = ByteBuffer
							.wrap(verschluesselungsmethodeBytesEingelesen).getInt();

					// Inhalt je nach Verschlüsselungsmethode behandeln
					switch (verschluesselungsmethodeEingelesen) {
					case VERSCHLUESSELUNGSMETHODE_KEINE_VERSCHLUESSELUNG: {
						verarbeiteBefundabrufStream(is);
						break;
					}
					case VERSCHLUESSELUNGSMETHODE_XKM: {
						// XKM works on a file. The rest of the stream is copied to a temp file,
						// XkmFunktion.entschluessele is called on that path, and the same path is
						// then read as decrypted data. The code therefore relies on entschluessele
						// leaving its result at that path.
						Path datei = null;
						try {
							datenuebertragung.sendeStatusnachricht(I18nKey.DATENUEBERTRAGUNG_STATUS_ENTSCHLUESSELUNG_START);

							try {
								// Daten in temporärer Datei speichern
								final Path tempVerzeichnis = Datastore.ermittleTempverzeichnis();
								if (!Files.exists(tempVerzeichnis)) {
									Files.createDirectories(tempVerzeichnis);
								}
								datei = Files.createTempFile(tempVerzeichnis, "abruf_", ".bin");
								Files.copy(is, datei, StandardCopyOption.REPLACE_EXISTING);
							} catch (IOException e) {
								// Abbruch
								throw new DatenuebertragungAusnahme(Integer.valueOf(Fehler.FEHLER_1006_VERSCHLUESSELTE_DATEN_NICHT_SCHREIBBAR), new I18nMeldung(
										I18nKey.DATENUEBERTRAGUNG_FEHLER_VERSCHLUESSELTE_DATEN_NICHT_SCHREIBBAR), e);
							}
							XkmFunktion.entschluessele(config, datei);
						} catch (XkmAusnahme e) {
							// XkmFunktion translates the XKM exception into a transfer error code,
							// and the exception's own translated message is kept.
							int fehlercode = XkmFunktion.ermittleDatenuebertragungFehlercode(e);
							throw new DatenuebertragungAusnahme(Integer.valueOf(fehlercode), e.getI18nMeldung(), e);
						} finally {
							// Sent in finally, so the progress display also receives the end
							// message when decryption fails.
							datenuebertragung.sendeStatusnachricht(I18nKey.DATENUEBERTRAGUNG_STATUS_ENTSCHLUESSELUNG_ENDE);
						}

						// When the dump feature is on, the decrypted file is copied to TX<current
						// millis>.dmp, resolved against the working directory. A failed copy is
						// only recorded in the protocol, and the retrieval continues.
						if (Features.isDump()) {
							try {
								// Entschlüsselte Datei dumpen
								Files.copy(datei, Paths.get(String.format("TX%d.dmp", System.currentTimeMillis())),
										StandardCopyOption.COPY_ATTRIBUTES);
							} catch (IOException e) {
								// ignorieren ...
								abrufprotokollierung.fuegeFehlerHinzu(
										abrufprotokollierung.erstelleFehler(new I18nMeldung("Error writing to dump")));
							}
						}

						// The decrypted file is read through LoeschenNachSchliessenInputStream,
						// buffered, and closed by try-with-resources once the ZIP has been
						// processed.
						try (InputStream entschluesseltInputStream = new BufferedInputStream(
								new LoeschenNachSchliessenInputStream(datei));) {
							verarbeiteBefundabrufStream(entschluesseltInputStream);
						}
						break;
					}
					// The configured sender private key is used only if the configuration holds an
					// ECIES key with a non-empty encrypted JWK. Otherwise the built-in JWK text is
					// used, and the built-in JWK is also the fallback when the stored credential
					// decrypts to an empty string.
					case VERSCHLUESSELUNGSMETHODE_ECIES: {
						// Einsenderschlüssel zum Entschlüsseln wählen
						final ConfigEinstellungenAnmeldungEinsenderschluessel einsenderschluessel = config
								.getEinstellungen().getAnmeldung().getEinsenderschluessel();
						String jwkPrivat;
						if (null != einsenderschluessel
								&& SchluesselparameterJson.VERSCHLUESSELUNGSVERFAHREN_ECIES.equals(einsenderschluessel.getVerschluesselungsverfahren())
								&& !istNullOderLeer(einsenderschluessel.getJwkPrivatEncBase64())) {
							// The stored key is Base64 of an encrypted credential. Datastore
							// decrypts it using the configuration ID and the fixed label shown,
							// and the result is read as UTF-8 JWK JSON.
							jwkPrivat = new String(
									Datastore.entschluesseleCredential(
											Base64.getDecoder().decode(einsenderschluessel.getJwkPrivatEncBase64()),
											config.getId(), "EINSENDERSCHLUESSEL_PRIVAT"),
									StandardCharsets.UTF_8);
						} else {
							jwkPrivat = "{\"kty\":\"EC\",\"crv\":\"P-521\","
									+ "\"x\":\"AdeQtxBE5TAyB5WB7IXAzF8zpUPs-V7fnEmhbH64Jxg91MGWjUhuG3x3nghNww6lWYeiCXWAt86AM9770Hr--iCk\","
									+ "\"y\":\"APzSpup9liWiS3JdeXyOn3mQTxA0IyRO0gAxHZV0aFW63QHBCqoz71aY_MUFYUBDkKUPHRlEnifwp-T_A9MKUz8c\","
									+ "\"d\":\"PRIVATE_KEY_D_PLACEHOLDER\""
									+ "}";
						}
						if (istNullOderLeer(jwkPrivat)) {
							// Fallback auf eingebauten Schlüssel
							jwkPrivat = "{\"kty\":\"EC\",\"crv\":\"P-521\","
									+ "\"x\":\"AdeQtxBE5TAyB5WB7IXAzF8zpUPs-V7fnEmhbH64Jxg91MGWjUhuG3x3nghNww6lWYeiCXWAt86AM9770Hr--iCk\","
									+ "\"y\":\"APzSpup9liWiS3JdeXyOn3mQTxA0IyRO0gAxHZV0aFW63QHBCqoz71aY_MUFYUBDkKUPHRlEnifwp-T_A9MKUz8c\","
									+ "\"d\":\"PRIVATE_KEY_D_PLACEHOLDER\""
									+ "}";
						}
						ECCKey eccKey;
						try {
							// A JWK that BraraVikHelpers cannot parse maps to error 1032 with the
							// key-read message.
							eccKey = BraraVikHelpers.leseEccKey(jwkPrivat);
						} catch (BraraVikAusnahme e) {
							I18nMeldung i18nMeldung = new I18nMeldung(I18nKey.FEHLER_BEIM_LESEN_DES_EINSENDERSCHLUESSELS);
							throw new DatenuebertragungAusnahme(Integer.valueOf(Fehler.FEHLER_1032_ENTSCHLUESSELUNG_FEHLER_BEIM_LESEN_DES_EINSENDERSCHLUESSELS), i18nMeldung, e);
						}

						// Entschlüsselung durchführen
						ECC ecc;
						try {
							// Failure to set up the ECIES engine maps to error 1033, before any
							// data is read.
							ecc = BraraVikHelpers.erstelleEccFuerEcies();
						} catch (BraraVikAusnahme e) {
							I18nMeldung i18nMeldung = new I18nMeldung(I18nKey.FEHLER_BEIM_KONFIGURIEREN_DER_ENTSCHLUESSELUNG);
							throw new DatenuebertragungAusnahme(Integer.valueOf(Fehler.FEHLER_1033_ENTSCHLUESSELUNG_FEHLER_BEIM_KONFIGURIEREN_DER_ENTSCHLUESSELUNG), i18nMeldung, e);
						}

						datenuebertragung.sendeStatusnachricht(I18nKey.DATENUEBERTRAGUNG_STATUS_ENTSCHLUESSELUNG_START);
						// Daten in temporären Puffer entschlüsseln
						final Path tempVerzeichnis = Datastore.ermittleTempverzeichnis();
						// The decrypted output goes to a HybridOutputStream instead of a file. The
						// engine is configured not to close its output stream after processing, so
						// the buffer can still be read back with toInputStream after decrypt.
						try (HybridOutputStream.TempverzeichnisProvider tvp =
								new HybridOutputStream.TempverzeichnisProvider("abruf_", tempVerzeichnis.toString());
								HybridOutputStream hybridOutputStream = new HybridOutputStream(tvp, 4194304);) {
							try {
								// Temp-Verzeichnis sicherstellen
								if (!Files.exists(tempVerzeichnis)) {
									Files.createDirectories(tempVerzeichnis);
								}
								ecc.setInputStream(is);
								ecc.setOutputStream(hybridOutputStream);
								ecc.config("CloseOutputStreamAfterProcessing=False");
								ecc.setKey(eccKey);
								ecc.decrypt();
							} catch (BraraVikException e) {
								I18nMeldung i18nMeldung = new I18nMeldung(I18nKey.FEHLER_BEIM_ENTSCHLUESSELN);
								throw new DatenuebertragungAusnahme(Integer.valueOf(Fehler.FEHLER_1034_ENTSCHLUESSELUNG_FEHLER_BEIM_ENTSCHLUESSELN), i18nMeldung, e);
							} finally {
								datenuebertragung.sendeStatusnachricht(I18nKey.DATENUEBERTRAGUNG_STATUS_ENTSCHLUESSELUNG_ENDE);
							}

							if (Features.isDump()) {
								// Entschlüsselte Datei dumpen
								try (OutputStream os = Files.newOutputStream(
										Paths.get(String.format("TX%d.dmp", System.currentTimeMillis())));) {
									// Dump copy of the decrypted buffer to TX<millis>.dmp in the
									// working directory. It reads the buffer once more, which
									// leaves it available for the processing call below.
									IOUtils.copy(hybridOutputStream.toInputStream(), os);
								} catch (IOException e) {
									// ignorieren ...
									abrufprotokollierung.fuegeFehlerHinzu(
											abrufprotokollierung.erstelleFehler(new I18nMeldung("Error writing to dump")));
								}

							}

							verarbeiteBefundabrufStream(hybridOutputStream.toInputStream());
						}
						break;
					}
					default:
						I18nMeldung meldung = new I18nMeldung(
								"Verschlüsselungsmethode nicht unterstützt: " + verschluesselungsmethodeEingelesen);
						throw new DueFehlerAusnahme(
								abrufprotokollierung.erstelleFehler(Integer.valueOf(Fehler.FEHLER_1022_UNERWARTET), meldung, null, true));
					}
				} catch (BereitstellungAusnahme e) {
					// Missing parts of the export exception are filled in: the code defaults to
					// 1008, and the message defaults to the not-saved text naming bereitstellung's
					// current file.
					Integer fehlercode = e.getFehlercode();
					I18nMeldung meldung = e.getI18nMeldung();
					if (null == fehlercode) {
						fehlercode = Integer.valueOf(Fehler.FEHLER_1008_DATAFILE_NICHT_SCHREIBBAR);
					}
					if (null == meldung) {
						meldung = new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_DATEN_NICHT_GESPEICHERT,
								bereitstellung.getDateiAktuell());
					}
					throw new DueFehlerAusnahme(abrufprotokollierung.erstelleFehler(fehlercode, meldung, e,
							true));
				} catch (IOException e) {
					// I/O errors, including those rethrown from the import or backup step, map to
					// error 1003.
					I18nMeldung meldung = new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_EINAUSGABEFEHLER);
					throw new DueFehlerAusnahme(abrufprotokollierung.erstelleFehler(Integer.valueOf(Fehler.FEHLER_1003_TEMPFILE_NICHT_LESBAR),
							meldung, e, true));
				}
			}

			// Reads the payload as a ZIP. Root entries are report files, and entries under ilab/
			// are JSON sidecars keyed by report file name plus .json. A sidecar only applies if it
			// comes before its report in the ZIP, because the lookup happens when the report entry
			// is read. In lab PDF mode it also records which requested IDs arrived and warns about
			// the rest.
			private void verarbeiteBefundabrufStream(InputStream is) throws IOException, DatenuebertragungAusnahme {

				// Nur angeforderte PDF-Reports behandeln
				Set<String> berichtIdsErhalten = new LinkedHashSet<>(); // in der Erhaltenfolge
				Set<String> berichtIdsAngefordert = new LinkedHashSet<>(); // in der Anforderungsfolge
				if (laborPdfAbholen) {
					if (laborPdfExportieren) {
						// Im Exportfall keine Inhalte vorab zurücksetzen
						berichtIdsAngefordert = new LinkedHashSet<>(berichtIdBefund.keySet());
					} else {
						// Without export, the content for every requested GUID is first set to
						// null. A PDF that does not arrive leaves that null in place, and
						// entferneNullInhaltFuerBefundGuids removes it at the end.
						berichtIdsAngefordert = new LinkedHashSet<>(berichtIdBefundGuid.keySet());
						berichtIdBefundGuid.values().stream().filter(befundGuid -> null != befundGuid).forEach(
								befundGuid -> datenuebertragung.setzeInhaltFuerBefundGuid(befundGuid, null));
					}
				}

				LayoutverwaltungDaten layoutverwaltungDaten = layoutverwaltung.ermittleLayoutverwaltungDaten();

				// ZIP-Datei lesen
				Map<String, BegleitdateiJson> begleitdateien = new HashMap<>();
				// Lenient parsing accepts sidecar JSON that strict Gson would reject, such as
				// unquoted names.
				Gson gson = new GsonBuilder().setLenient().create();

				// Runs before the ZipInputStream is created, so a non-ZIP payload fails with a
				// decryption error instead of yielding no entries.
				pruefeZipHeader(is);

				try (ZipInputStream zis = new ZipInputStream(is)) {
					ZipEntry zipEntry;

					while (null != (zipEntry = zis.getNextEntry())) {
						if (zipEntry.isDirectory()) {
							continue;
						}

						// Befund
						if (!zipEntry.getName().contains("/")) {
							String dateinameServer = zipEntry.getName().trim();
							boolean importieren = true;
							// Export is on unless the file handling is NICHT_BEREITSTELLEN or the
							// function is BEFUNDE_VOR_ABRUF_ABHOLEN. Import starts out true and
							// can be switched off by the sidecar.
							boolean exportieren =
									Dateibehandlung.NICHT_BEREITSTELLEN != bereitstellung
											.getDateibehandlung() && DUEFunktion.BEFUNDE_VOR_ABRUF_ABHOLEN != datenuebertragung
													.getDueFunktion();

							// Removed from the map so each sidecar is used for at most one report.
							// Sidecars that never match a report are simply dropped at the end.
							BegleitdateiJson begleitdatei = begleitdateien.remove(dateinameServer + ".json");
							if (null != begleitdatei) {
								importieren = begleitdatei.isImportieren();
							}
							// Beim Holen von Labor-PDFs weder importieren noch exportieren
							if (laborPdfAbholen) {
								importieren = false;
								exportieren = false;
							}

							// Befundbehandlung
							try (HybridOutputStream hos = new HybridOutputStream(
									Datastore.ermittleTempverzeichnis(), "daten_", ".bin",
									4194304)) {
								IOUtils.copy(zis, hos);

								byte[] ersteBytes = null;
								try (InputStream his = hos.toInputStream();) {
									// Up to ANZAHL_BYTES_ANFANG leading bytes are passed along to
									// speichereDaten and verarbeiteDatei. One read may return
									// fewer bytes, and an empty entry leaves ersteBytes null.
									final byte[] buffer = new byte[ANZAHL_BYTES_ANFANG];
									int len = his.read(buffer, 0, buffer.length);
									if (len > 0) {
										ersteBytes = Arrays.copyOfRange(buffer, 0, len);
									}
								}

								boolean exportErfolgreich = false;

								// Runs for every report before export, so getDateiAktuell and
								// getDateibeschreibung below refer to this entry rather than the
								// previous one.
								bereitstellung.setDateinameServer(dateinameServer);
								bereitstellung.verarbeiteDateiname();
								Dateibeschreibung dateibeschreibungFuerPdf = bereitstellung
										.getDateibeschreibung();

								// In lab PDF mode exportieren has just been forced to false, so at
								// most one of the two branches inside consumes the stream.
								if (exportieren || laborPdfAbholen) {
									try (InputStream his = hos.toInputStream();) {
										if (exportieren) {
											bereitstellung.speichereDaten(his, ersteBytes);
											long bytesGeschrieben = bereitstellung.getBytesGeschrieben();
											exportErfolgreich = true;
											if (!importieren) {
												I18nMeldung meldung = new I18nMeldung(
														I18nKey.DATENUEBERTRAGUNG_INFORMATION_AUSGABEDATEI_ANZAHL_BYTES,
														bereitstellung.getDateiAktuell(), bytesGeschrieben);
												abrufprotokollierung.protokolliereAbrufmeldung(meldung);
												schreibeDebugmeldung(meldung.erstelleString());
											}
										}
										if (laborPdfAbholen) {
											byte[] laborPdfBytes = IOUtils.toByteArray(his);
											if (laborPdfExportieren) {
												// The sidecar's berichtId links a PDF to its
												// request. A PDF without a sidecar, without an ID or
												// with an unknown ID is not counted as received; in
												// export mode this is only logged.
												if (null != begleitdatei
														&& !istNullOderLeer(begleitdatei.getBerichtId())) {
													Befund befund = berichtIdBefund.get(begleitdatei.getBerichtId());
													if (null != befund) {
														berichtIdsErhalten.add(begleitdatei.getBerichtId());
														final String exportPfad = Bereitstellung
																.ermittleExportLaborPdfPfad(config);
														Helpers.exportiereBefundAlsLaborPdf(befund, exportPfad,
																BefunddarstellungFactory.Ausgabeformat.PDF, laborPdfBytes,
																layoutverwaltungDaten);
													} else {
														LOG.error(
																"Labor-PDF-Export: Befund nicht gefunden zu BerichtId "
																		+ begleitdatei.getBerichtId());
													}
												} else {
													LOG.error("Labor-PDF-Export: keine BerichtId in Begleitdatei");
												}
											} else {
												if (null != begleitdatei
														&& !istNullOderLeer(begleitdatei.getBerichtId())) {
													String befundGuid = berichtIdBefundGuid
															.get(begleitdatei.getBerichtId());
													if (null != befundGuid) {
														berichtIdsErhalten.add(begleitdatei.getBerichtId());
														datenuebertragung.setzeInhaltFuerBefundGuid(befundGuid,
																laborPdfBytes);
													}
												}
											}
										}
									}
								}

								// Counted for every root-level report entry, whether or not it was
								// exported or imported.
								abrufprotokollierung.erhoeheAnzahlDateien();

								String dateiname = bereitstellung.getDateiAktuell();
								// Import requires importieren, plus a successful export whenever
								// export was due. Since a failing speichereDaten throws out of
								// this method, with export on this amounts to importieren alone.
								// Example: importieren false never imports.
								boolean importDurchfuehren = importieren && (!exportieren || exportErfolgreich);
								Date eingangszeitpunkt = new Date();
								// Reports fetched before a retrieval are handed to verarbeiteDatei
								// as temporary.
								boolean temporaer = DUEFunktion.BEFUNDE_VOR_ABRUF_ABHOLEN == datenuebertragung
										.getDueFunktion();
								// Marks data for deletion at shutdown only for the user "~demo",
								// compared case-insensitively.
								boolean loeschenBeiBeenden = "~demo"
										.equalsIgnoreCase(config.getBenutzer());
								try {
									DateiverarbeitungErgebnis dateiverarbeitungErgebnis;
									try (InputStream his = hos.toInputStream()) {
										dateiverarbeitungErgebnis = verarbeiteDatei(his,
												ersteBytes, dateiname, importDurchfuehren, eingangszeitpunkt,
												temporaer, loeschenBeiBeenden, dateibeschreibungFuerPdf,
												begleitdatei, exportErfolgreich);
									}
									// The backup is written only for imported files, and it
									// receives the result of verarbeiteDatei.
									if (importDurchfuehren) {
										try (InputStream his2 = hos.toInputStream();) {
											schreibeDateiInBackup(his2, dateiname, dateiverarbeitungErgebnis);
										}
									}
								} catch (IOException e) {
									if (Features.isDebug()) {
										LOG.error("Fehler beim Import in DB oder Speichern des Backup", e);
									} else {
										LOG.error("Fehler beim Import in DB oder Speichern des Backup: " + e);
									}
									// Rethrown after logging; the outer catch in the handler turns
									// it into error 1003.
									throw e;
								}
							}
							continue;
						}

						// Begleitdatei im Ordner ilab/
						if (zipEntry.getName().startsWith("ilab/") && zipEntry.getName().length() > 5) {
							String dateiname = zipEntry.getName().substring(5).trim();
							if (!dateiname.contains("/")) {
								if (!dateiname.endsWith(".json")) {
									dateiname += ".json";
								}
								String json = new String(IOUtils.toByteArray(zis), StandardCharsets.UTF_8);
								// Gson returns null for empty text, so an empty sidecar is skipped
								// instead of stored.
								BegleitdateiJson begleitdatei = gson.fromJson(json, BegleitdateiJson.class);
								if (null != begleitdatei) {
									begleitdateien.put(dateiname, begleitdatei);
								}
							}
							continue;
						}

					}
				}

				if (laborPdfAbholen) {
					// The missing IDs are the requested IDs that no sidecar matched, kept in
					// request order.
					List<String> berichtIdsFehlend = berichtIdsAngefordert.stream()
							.filter(berichtId -> !berichtIdsErhalten.contains(berichtId))
							.collect(Collectors.toList());
					if (laborPdfExportieren) {
						List<String> fehlendeBerichte = new ArrayList<>();
						// In export mode each missing report is named by its Anforderungs-ID, else
						// by its lab order number, else as "BerichtId: <id>". All names are joined
						// with commas into one warning.
						for (String berichtId : berichtIdsFehlend) {
							String element = null;

							Befund befund = berichtIdBefund.get(berichtId);
							if (null != befund) {
								if (!istNullOderWhitespace(befund.getAnforderungsID())) {
									element = befund.getAnforderungsID();
								} else if (!istNullOderWhitespace(befund.getAuftragsnummerLabor())) {
									element = befund.getAuftragsnummerLabor();
								}
							}
							if (null == element) {
								element = "BerichtId: " + berichtId;
							}
							fehlendeBerichte.add(element);
						}
						if (!fehlendeBerichte.isEmpty()) {
							I18nMeldung meldung = new I18nMeldung(
									I18nKey.DATENUEBERTRAGUNG_WARNUNG_LABORPDF_NICHT_ERHALTEN_EXPORT_AUTOMATISCH,
									String.join(", ", fehlendeBerichte));
							Fehler warnung = abrufprotokollierung.erstelleFehler(meldung, false);
							warnung.setWarnung(true);
							// In export mode the warning is added and also written to the
							// protocol. The non-export branch below only adds it.
							abrufprotokollierung.fuegeFehlerHinzuUndProtokolliere(warnung);
						}
					} else {
						if (!berichtIdsFehlend.isEmpty()) {
							I18nMeldung meldung;
							// Without export only a count is given. Example: three missing PDFs
							// produce the several-missing message with 3, while exactly one
							// produces the single-PDF message.
							if (berichtIdsFehlend.size() > 1) {
								meldung = new I18nMeldung(
										I18nKey.DATENUEBERTRAGUNG_WARNUNG_LABORPDF_NICHT_ERHALTEN_MEHRERE,
										berichtIdsFehlend.size());
							} else {
								meldung = new I18nMeldung(
										I18nKey.DATENUEBERTRAGUNG_WARNUNG_LABORPDF_NICHT_ERHALTEN_EINZELN);
							}
							Fehler warnung = abrufprotokollierung.erstelleFehler(meldung, false);
							warnung.setWarnung(true);
							abrufprotokollierung.fuegeFehlerHinzu(warnung);
						}

						datenuebertragung.entferneNullInhaltFuerBefundGuids();
					}
				}
			}

			// Peeks at the first four bytes and compares them with the ZIP local file header
			// signature. mark and reset return the stream to the start, so the ZipInputStream
			// still reads from byte 0. The stream must support mark, otherwise reset throws
			// IOException. A mismatch is reported as decryption error 1034 with an invalid-data
			// note.
			private void pruefeZipHeader(InputStream is) throws IOException, DatenuebertragungAusnahme {
				// Zip-Header zur Verifizierung des Eingangs einer Zip-Datei
				final byte[] zipHeaderErwartet = { (byte) 0x50, (byte) 0x4b, (byte) 0x03, (byte) 0x04 };

				is.mark(zipHeaderErwartet.length);
				byte[] zipHeaderErhalten = new byte[zipHeaderErwartet.length];
				IOUtils.read(is, zipHeaderErhalten);
				is.reset();

				if (!Arrays.equals(zipHeaderErwartet, zipHeaderErhalten)) {
					I18nMeldung i18nMeldung = new I18nMeldung(I18nKey.FEHLER_BEIM_ENTSCHLUESSELN);
					i18nMeldung.setZusatzmeldung(
							new I18nMeldung(I18nKey.ZUSATZMELDUNG_UNGUELTIGE_DATEN_ERHALTEN));
					throw new DatenuebertragungAusnahme(Integer.valueOf(Fehler.FEHLER_1034_ENTSCHLUESSELUNG_FEHLER_BEIM_ENTSCHLUESSELN), i18nMeldung);
				}
			}
		};

		// Progress message before the GET. The download itself and all parsing happen in the
		// handler.
		datenuebertragung.sendeStatusnachricht(I18nKey.DATENUEBERTRAGUNG_STATUS_EMPFANGE_DATEN);
		sendeAnforderung(aufrufdaten, ausgabehandler);
	}

	/**
	 * Example: [a, b] yields {"ids":["a","b"]}. An empty list yields null, and the creation POST
	 * then goes out without a body.
	 */
	private Object erstelleAbrufBody() {
		Object body = null;
		if (!berichteAbholen.isEmpty()) {
			JsonObject nachrichtIdsJson = new JsonObject();
			JsonArray idsArray = new JsonArray();
			berichteAbholen.forEach(b -> idsArray.add(b));
			nachrichtIdsJson.add("ids", idsArray);
			body = nachrichtIdsJson;
		}

		return body;
	}

	/**
	 * Prefers the header named by HEADER_LOCATION. If that is empty, it takes the Location header
	 * and keeps the path from /abrufe/ on. The leading slash is dropped because callers prepend
	 * serverUrl and "/". Example: a Location path /api/client/abrufe/42 yields abrufe/42; without
	 * a match the result is the empty string.
	 */
	private String ermittleLocation(Rueckgabedaten rueckgabedaten) {
		String location = rueckgabedaten.getHeader().get(HEADER_LOCATION);
		if (istNullOderLeer(location)) {
			String locationAbsolut = rueckgabedaten.getHeader().get("Location");
			int indexStart = locationAbsolut.indexOf("/client/abrufe/");
			if (indexStart >= 0) {
				// Pfad ab "/abrufe/" übernehmen
				location = locationAbsolut.substring(indexStart + "/client".length());
			}
		}
		if (null == location) {
			location = "";
		}
		if (beginntMit('/', location)) {
			location = location.substring(1);
		}
		return location;
	}

	/**
	 * Appends to berichteAbholen rather than replacing it, so IDs already in the list are
	 * requested as well.
	 */
	@Override
	public void rufeBerichteAb(List<String> berichtIds) throws DatenuebertragungAusnahme {
		this.quittungSenden = true;
		this.berichteAbholen.addAll(berichtIds);
		fuehreAbrufDurch();
	}

	@Override
	public void rufeBerichteErneutAb(List<String> berichtIds) throws DatenuebertragungAusnahme {
		this.quittungSenden = false;
		this.berichteAbholen.addAll(berichtIds);
		fuehreAbrufDurch();
	}

	@Override
	public void rufeBerichteZurAnzeigeAb(List<String> berichtIds) throws DatenuebertragungAusnahme {
		throw new DatenuebertragungAusnahme(
				new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_AKTION_NICHT_UNTERSTUETZT));
	}

	/**
	 * Turns on preview mode with receipts off. fuehreAbrufDurch then GETs the preview endpoint
	 * directly, without a creation POST.
	 */
	@Override
	public void rufeBerichteFuerVorschauAb() throws DatenuebertragungAusnahme {
		this.quittungSenden = false;
		this.vorschauabruf = true;
		fuehreAbrufDurch();
	}

	/**
	 * Replaces both the GUID map and the ID list. IDs that are null or empty stay in the map but
	 * are not put into the query string.
	 */
	@Override
	public void rufeLaborPdfAb(Map<String, String> berichtIdBefundGuid) throws DatenuebertragungAusnahme {
		this.berichtIdBefundGuid.clear();
		this.berichtIdBefundGuid.putAll(berichtIdBefundGuid);

		this.berichteAbholen.clear();
		berichtIdBefundGuid.keySet().stream().filter(berichtId -> !istNullOderLeer(berichtId))
				.forEach(berichtId -> this.berichteAbholen.add(berichtId));
		laborPdfAbholen = true;
		fuehreAbrufDurch();
	}

	@Override
	public void rufeLaborPdfAbFuerExport(Map<String, Befund> berichtIdBefund) throws DatenuebertragungAusnahme {
		this.berichtIdBefund.clear();
		this.berichtIdBefund.putAll(berichtIdBefund);

		this.quittungSenden = false;
		this.vorschauabruf = false;
		this.laborPdfAbholen = true;
		this.laborPdfExportieren = true;

		Collection<List<String>> berichtIdsProAbruf = Helpers.trenneAufNachGroesse(berichtIdBefund.keySet(), LABORPDFS_PRO_ABRUF_MAXIMAL);
		for (List<String> berichtIds : berichtIdsProAbruf) {
			this.berichteAbholen.clear();
			this.berichteAbholen.addAll(berichtIds);
			fuehreAbrufDurch();
		}
	}

	/**
	 * Uploads the public sender key as the PUT body. For XKM the key is converted to DER first,
	 * but only when the lab's server version supports that format; otherwise the bytes are sent as
	 * given.
	 */
	@Override
	public void ladeEinsenderschluesselHoch(byte[] bytes, String verschluesselungsverfahren, boolean demoschluessel)
			throws DatenuebertragungAusnahme {
		// Guid entfernen, wenn keine Befunde vorhanden sind
		Datastore.getInstance().entferneGuidWennKeineBefundeVorhanden();

		// XKM erfordert DER Einsenderschlüssel
		byte[] bytesSenden = bytes;
		if (SchluesselparameterJson.VERSCHLUESSELUNGSVERFAHREN_XKM.equals(verschluesselungsverfahren)
				&& IlabServerVersion.unterstuetztSchluesselformatDer(null == lab ? null : lab.getIlabserverVersion())) {
			bytesSenden = XkmSchluesselTool.konvertiereOeffentlichenSchluesselKeyInDer(bytes);
		}

		Aufrufdaten aufrufdaten = aufrufdatenBuilder.build(Aufrufdaten.Methode.PUT,
				serverUrl + "/" + SCHNITTSTELLE_SCHLUESSEL, bytesSenden, erstelleHeaderFuerClientaktion());
		sendeAnforderung(aufrufdaten, null);
		datenuebertragung.setzeStatusmeldung(new I18nMeldung(
				I18nKey.DATENUEBERTRAGUNG_ANTWORT_SCHLUESSEL_UEBERTRAGEN, verschluesselungsverfahren));
	}

	@Override
	public void aenderePasswort(char[] neuesPasswort) throws DatenuebertragungAusnahme {
		// Sent without a handler, so success is simply the absence of an exception. The status
		// message follows only after that.
		Aufrufdaten aufrufdaten = aufrufdatenBuilder.build(Aufrufdaten.Methode.PUT,
				serverUrl + "/" + SCHNITTSTELLE_PASSWORT, new String(neuesPasswort), erstelleHeaderFuerClientaktion());
		sendeAnforderung(aufrufdaten, null);
		datenuebertragung
				.setzeStatusmeldung(new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_ANTWORT_KENNWORT_GEAENDERT));
	}

	@Override
	public void ladeBerichtHoch(byte[] bytes) throws DatenuebertragungAusnahme {
		// Builds a browser-compatible multipart form whose only part is the report bytes, under
		// the field name SCHNITTSTELLE_UPLOAD_FELD_DATEI.
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
		builder.addBinaryBody(SCHNITTSTELLE_UPLOAD_FELD_DATEI, bytes);
		HttpEntity entity = builder.build();

		Aufrufdaten aufrufdaten = aufrufdatenBuilder.build(Aufrufdaten.Methode.POST,
				serverUrl + "/" + SCHNITTSTELLE_UPLOAD, entity, erstelleHeaderFuerClientaktion());
		sendeAnforderung(aufrufdaten, null);
	}

	/**
	 * Calls httpClient directly, bypassing sendeAnforderung and its connection-reset retry. The
	 * info JSON is parsed and serialised again, and the bytes are stored as the only entry of the
	 * result map, under the given GUID.
	 */
	@Override
	public void fordereNachforderungInfoAn(String referenzId, String befundGuid) throws DatenuebertragungAusnahme {
		final ByteArrayOutputStream os = new ByteArrayOutputStream();

		try {
			final Aufrufdaten aufrufdaten = aufrufdatenBuilder.build(Aufrufdaten.Methode.GET,
					serverUrl + "/" + SCHNITTSTELLE_NACHFORDERUNGEN_INFO + "?" + QUERYPARAMETER_BERICHT_ID + "="
							+ URLEncoder.encode(referenzId, "UTF-8"),
					null, erstelleHeaderFuerClientaktion());

			httpClient.rufeAuf(aufrufdaten, os);
			
			String json = new String(os.toByteArray(), StandardCharsets.UTF_8);
			ClientschnittstelleNachforderungInfo nachforderungInfo = JsonHelper.konvertiereJsonZuObjekt(json,
					ClientschnittstelleNachforderungInfo.class);
			
			Map<String, byte[]> befundGuidInhaltBytes = new LinkedHashMap<>();

			befundGuidInhaltBytes.put(befundGuid,
					JsonHelper.konvertiereObjektZuJson(nachforderungInfo).getBytes(StandardCharsets.UTF_8));
			datenuebertragung.getDueErgebnis().setBefundGuidInhaltBytes(befundGuidInhaltBytes);

		} catch (HttpClientAusnahme e) {
			if (Features.isDebug()) {
				LOG.error(e, e);
			} else {
				LOG.error(e);
			}

			werfeDatenuebertragungAusnahme(e);
		} catch (JsonSyntaxException | UnsupportedEncodingException e) {
			if (Features.isDebug()) {
				LOG.error(e, e);
			} else {
				LOG.error(e);
			}
			throw new DatenuebertragungAusnahme(
					new I18nMeldung(I18nKey.NACHFORDERUNG_FEHLER_ABRUF_INFO), e);
		}

	}

	/**
	 * Posts the JSON bytes and logs to the protocol before and after. It then stores a local
	 * Nachforderung record with a random UUID; a database error there is only logged, so the
	 * upload still counts as transmitted.
	 */
	@Override
	public void ladeNachforderungHoch(String referenzId, String befundGuid, byte[] bytes)
			throws DatenuebertragungAusnahme {
		try {
			final Aufrufdaten aufrufdaten = aufrufdatenBuilder.build(Aufrufdaten.Methode.POST,
					serverUrl + "/" + SCHNITTSTELLE_NACHFORDERUNGEN, bytes, erstelleHeaderFuerClientaktion(),
					"application/json; charset=utf-8");

			String protokollInfo = datenuebertragung.getProtokollInfo();

			I18nMeldung meldungWirdUebermittelt = new I18nMeldung(
					I18nKey.NACHFORDERUNG_PROTOKOLL_WIRD_UEBERMITTELT);
			if (!istNullOderLeer(protokollInfo)) {
				meldungWirdUebermittelt.setZusatzmeldung(new I18nMeldung(protokollInfo));
			}
			abrufprotokollierung.protokolliereAbrufmeldung(meldungWirdUebermittelt);
			httpClient.rufeAuf(aufrufdaten);
			abrufprotokollierung
					.protokolliereAbrufmeldung(I18nKey.NACHFORDERUNG_PROTOKOLL_ERFOLGREICH_UEBERMITTELT);

			final Nachforderung nachforderung = new Nachforderung();

			nachforderung.setId(UUID.randomUUID().toString());
			nachforderung.setBefundId(befundGuid);
			nachforderung.setZeitstempel(Instant.now());
			if (null != bytes) {
				nachforderung.setInhaltJson(new String(bytes, StandardCharsets.UTF_8));
			}
			try {
				Datastore.getInstance().fuegeNachforderungEin(nachforderung);
			} catch (Datenbankausnahme e) {
				// ignorieren
				if (Features.isDebug()) {
					LOG.error(e, e);
				} else {
					LOG.error(e);
				}
			}

			datenuebertragung.getDueErgebnis()
					.setStatusmeldung(new I18nMeldung(I18nKey.NACHFORDERUNG_DATENUEBERTRAGUNG_UEBERMITTELT));

		} catch (HttpClientAusnahme e) {
			if (Features.isDebug()) {
				LOG.error(e, e);
			} else {
				LOG.error(e);
			}

			werfeDatenuebertragungAusnahme(e);
		}

	}

	/**
	 * The server's optional JSON answer may replace the default status message with its own
	 * meldung. An empty body keeps the default, and an unparsable one is ignored, logged only in
	 * develop mode.
	 */
	@Override
	public void sendeValidierung(byte[] bytes) throws DatenuebertragungAusnahme {
		try {
			final ByteArrayOutputStream os = new ByteArrayOutputStream();

			final Aufrufdaten aufrufdaten = aufrufdatenBuilder.build(Aufrufdaten.Methode.PUT,
					serverUrl + "/" + SCHNITTSTELLE_VALIDIERUNG, bytes, erstelleHeaderFuerClientaktion(),
					"application/json; charset=utf-8");

			String protokollInfo = datenuebertragung.getProtokollInfo();

			I18nMeldung meldungWirdUebermittelt = new I18nMeldung(
					I18nKey.VALIDIERUNG_PROTOKOLL_WIRD_UEBERMITTELT);
			if (!istNullOderLeer(protokollInfo)) {
				meldungWirdUebermittelt.setZusatzmeldung(new I18nMeldung(protokollInfo));
			}
			abrufprotokollierung.protokolliereAbrufmeldung(meldungWirdUebermittelt);
			httpClient.rufeAuf(aufrufdaten, os);

			I18nMeldung statusmeldung = new I18nMeldung(I18nKey.VALIDIERUNG_DATENUEBERTRAGUNG_UEBERMITTELT);
			final byte[] osBytes = os.toByteArray();
			if (osBytes.length > 0) {
				String json = new String(osBytes, StandardCharsets.UTF_8);
				try {
					ClientschnittstelleValidierungRueckmeldung rueckmeldung = JsonHelper.konvertiereJsonZuObjekt(json,
							ClientschnittstelleValidierungRueckmeldung.class);
					
				    if (null != rueckmeldung && !istNullOderLeer(rueckmeldung.getMeldung())) {
				        statusmeldung = new I18nMeldung(rueckmeldung.getMeldung());
				    }
				} catch (Exception e) {
					if (Features.isDevelop()) {
						LOG.warn(e, e);
					}
				}
			}
			abrufprotokollierung
					.protokolliereAbrufmeldung(I18nKey.VALIDIERUNG_PROTOKOLL_ERFOLGREICH_UEBERMITTELT);

			datenuebertragung.getDueErgebnis().setStatusmeldung(statusmeldung);

		} catch (HttpClientAusnahme e) {
			if (Features.isDebug()) {
				LOG.error(e, e);
			} else {
				LOG.error(e);
			}

			werfeDatenuebertragungAusnahme(e);
		}

	}

	/**
	 * Returns the server's key parameters parsed from JSON. Apart from the 404 case, HTTP errors
	 * go to werfeDatenuebertragungAusnahme, which throws on every path, and malformed JSON becomes
	 * the key parameter fetch error.
	 */
	@Override
	public SchluesselparameterJson fordereSchluesselparameterAn() throws DatenuebertragungAusnahme {
		try {
			final ByteArrayOutputStream os = new ByteArrayOutputStream();

			final Aufrufdaten aufrufdaten = aufrufdatenBuilder.build(Aufrufdaten.Methode.GET,
					serverUrl + "/" + SCHNITTSTELLE_SCHLUESSELPARAMETER, null, erstelleHeaderFuerClientaktion());

			httpClient.rufeAuf(aufrufdaten, os);

			String json = new String(os.toByteArray(), StandardCharsets.UTF_8);
			return JsonHelper.konvertiereJsonZuObjekt(json, SchluesselparameterJson.class);
		} catch (HttpClientAusnahme e) {
			// bei 404 auf XKM zurückfallen
			if (404 == e.getStatusCode()) {
				LOG.warn("Status 404 bei Abruf der Schlüsselparameter, Fallback auf XKM");
				final SchluesselparameterJson parameter = new SchluesselparameterJson();
				parameter.setVerschluesselungsverfahren(SchluesselparameterJson.VERSCHLUESSELUNGSVERFAHREN_XKM);
				return parameter;
			}

			if (Features.isDebug()) {
				LOG.error(e, e);
			} else {
				LOG.error(e);
			}

			werfeDatenuebertragungAusnahme(e);

			return null;
		} catch (JsonSyntaxException e) {
			if (Features.isDebug()) {
				LOG.error(e, e);
			} else {
				LOG.error(e);
			}
			throw new DatenuebertragungAusnahme(
					new I18nMeldung(I18nKey.SCHLUESSELPARAMETER_FEHLER_ABRUF), e);
		}
	}

	@Override
	public void sucheNachBerichten(Suchparameter suchparameter) throws DatenuebertragungAusnahme {
		throw new DatenuebertragungAusnahme(
				new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_AKTION_NICHT_UNTERSTUETZT));
	}

	/**
	 * Order matters. The search fills gesamtstatus and returns the offered updates, which are
	 * processed next. The expiry check runs last, so after a certificate update it already sees
	 * the new config.
	 */
	@Override
	public void fuehreDatenupdatesDurch(DatenupdateGesamtstatus gesamtstatus) throws DatenuebertragungAusnahme {
		DatenupdatePruefenAntwortJson datenupdatePruefenAntwort = sucheNachDatenupdates(gesamtstatus);
		verarbeiteDatenupdates(datenupdatePruefenAntwort, gesamtstatus);
		pruefeZertifikatRestlaufzeit();
	}

	/**
	 * Builds the check request from the certificate version, the Vorgaben version and the stored
	 * version of each area and sub-area pair. The pairs are layout and ILC data, each for
	 * UPDATE_LAB_ID_ALLGEMEIN plus the lab's update ID when one is set. Pairs absent from the
	 * database are sent without a version.
	 */
	private DatenupdatePruefenAntwortJson sucheNachDatenupdates(DatenupdateGesamtstatus gesamtstatus) throws DatenuebertragungAusnahme {
		datenuebertragung.sendeStatusnachricht(I18nKey.DATENUPDATES_FORTSCHRITT_SUCHE_KONFIGURATION, erstelleConfigLab());
		
		final DatenupdatePruefenJson anfrage = new DatenupdatePruefenJson();
		
		ConfigEinstellungenAnmeldungZertifikat zertifikat = config.getEinstellungen().getAnmeldung().getZertifikat();
		// A certificate version is sent only when a certificate with a password is stored.
		// Otherwise the request has no certificate version at all.
		if (null != zertifikat
				&& zertifikat.pruefeObHinterlegt()
				&& !istNullOderLeer(zertifikat.getKennwort())) {
			String zertifikatVersion = zertifikat.getUpdateversion();
			if (istNullOderLeer(zertifikatVersion)) {
				// An empty recorded version is replaced by the update version that
				// UpdateVersionHelper builds for the epoch instant.
				zertifikatVersion = UpdateVersionHelper.erstelleUpdateVersion(Instant.ofEpochSecond(0L));
			}
			anfrage.setZertifikatVersion(zertifikatVersion);
		}

		String vorgabenVersion = null;
		VorgabenUpdateJson vorgaben = config.getVorgaben();
		if (null != vorgaben) {
			vorgabenVersion = vorgaben.getUpdateversion();
		}
		if (istNullOderLeer(vorgabenVersion)) {
			// Without a stored Vorgaben version, the epoch instant in ISO-8601 text is sent, a
			// different format from the certificate fallback above.
			vorgabenVersion = Instant.ofEpochMilli(0L).toString();
		}
		anfrage.setVorgabenVersion(vorgabenVersion);

		String updateLabId = ermittleUpdateLabId();
		final Map<String, List<String>> bereichUnterbereicheMap = new LinkedHashMap<>();
		List<String> layoutUnterbereiche = new ArrayList<>();
		layoutUnterbereiche.add(UPDATE_LAB_ID_ALLGEMEIN);
		if (null != updateLabId) {
			layoutUnterbereiche.add(updateLabId);
		}
		List<String> ilcDatenUnterbereiche = new ArrayList<>();
		ilcDatenUnterbereiche.add(UPDATE_LAB_ID_ALLGEMEIN);
		if (null != updateLabId) {
			ilcDatenUnterbereiche.add(updateLabId);
		}
		bereichUnterbereicheMap.put(UpdateDatenKonstanten.BEREICH_LAYOUT, layoutUnterbereiche);
		bereichUnterbereicheMap.put(UpdateDatenKonstanten.BEREICH_ILC_DATEN, ilcDatenUnterbereiche);

		List<DatenupdateVersion> datenupdateVersionListe;
		try {
			datenupdateVersionListe = Datastore.getInstance().ermittleDatenupdateVersionen(bereichUnterbereicheMap);

			// Nicht in DB vorhandene Einträge ohne Version hinzufügen
			final Set<String> datenInDb = new LinkedHashSet<>();
			for (DatenupdateVersion datenupdateVersion : datenupdateVersionListe) {
				if (null != datenupdateVersion.getBereich() && null != datenupdateVersion.getUnterbereich()) {
					datenInDb.add(erstelleDatenupdateVersionKey(datenupdateVersion.getBereich(),
							datenupdateVersion.getUnterbereich()));
				}
			}
			for (Map.Entry<String, List<String>> bereichUnterbereiche : bereichUnterbereicheMap.entrySet()) {
				String bereich = bereichUnterbereiche.getKey();
				List<String> unterbereiche = bereichUnterbereiche.getValue();
				if (null != bereich && null != unterbereiche) {
					for (String unterbereich : unterbereiche) {
						String key = erstelleDatenupdateVersionKey(bereich, unterbereich);
						if (!datenInDb.contains(key)) {
							DatenupdateVersion datenupdateVersion = new DatenupdateVersion();
							datenupdateVersion.setBereich(bereich);
							datenupdateVersion.setUnterbereich(unterbereich);
							datenupdateVersionListe.add(datenupdateVersion);
						}
					}
				}
			}
		} catch (SQLException e) {
			// A database error is logged and the search continues with an empty list. The request
			// then carries no daten entries at all.
			LOG.warn("Fehler beim Auslesen der vorhandenen Versionen für Suche nach Datenupdates (ignoriert)", e);
			datenupdateVersionListe = new ArrayList<>();
		}

		List<DatenupdatePruefenDaten> anfrageDatenListe = new ArrayList<>();
		for (DatenupdateVersion datenupdateVersion : datenupdateVersionListe) {
			DatenupdatePruefenDaten anfrageDaten = new DatenupdatePruefenDaten();
			anfrageDaten.setBereich(datenupdateVersion.getBereich());
			anfrageDaten.setUnterbereich(datenupdateVersion.getUnterbereich());
			anfrageDaten.setVersion(datenupdateVersion.getVersion());
			anfrageDatenListe.add(anfrageDaten);
		}

		// daten stays unset rather than becoming an empty list when there is nothing to send.
		if (!anfrageDatenListe.isEmpty()) {
			anfrage.setDaten(anfrageDatenListe);
		}

		final Aufrufdaten aufrufdaten = aufrufdatenBuilder.build(Aufrufdaten.Methode.POST,
				serverUrl + "/" + SCHNITTSTELLE_DATENUPDATES_PRUEFEN, anfrage, erstelleHeaderFuerClientaktion());

		final ByteArrayOutputStream os = new ByteArrayOutputStream();
		try {
			httpClient.rufeAuf(aufrufdaten, os);

			String json = new String(os.toByteArray(), StandardCharsets.UTF_8);
			DatenupdatePruefenAntwortJson antwort = deserialisiereDatenupdatePruefenAntwort(json);
			List<DatenupdateTyp> updates = antwort.getUpdates();
			if (null != updates) {
				// Null entries are removed first. Any remaining type or any per-area update marks
				// UPDATE_VORHANDEN, unless the status is already FEHLER_BEI_SUCHE, which is kept.
				updates.removeAll(Collections.singleton(null));
				if (!updates.isEmpty() || !istNullOderLeer(antwort.getUpdatesFuerBereich())) {
					// Updates als vorhanden melden, sofern kein Suchfehler vorliegt
					if (DatenupdatesucheJson.Status.FEHLER_BEI_SUCHE != gesamtstatus.getStatusGesamt()) {
						gesamtstatus.setStatusGesamt(DatenupdatesucheJson.Status.UPDATE_VORHANDEN);
					}
				}
			}
			return antwort;
		} catch (HttpClientAusnahme | JsonSyntaxException e) {
			// Set before throwing. Later searches that share this status object will not overwrite
			// it with UPDATE_VORHANDEN.
			gesamtstatus.setStatusGesamt(DatenupdatesucheJson.Status.FEHLER_BEI_SUCHE);
			
			if (Features.isDebug()) {
				LOG.error(e, e);
			} else {
				LOG.error(e);
			}
			throw new DatenuebertragungAusnahme(new I18nMeldung(I18nKey.DATENUPDATES_FEHLER_SUCHE), e);
		}
	}

	/**
	 * The newline separator keeps pairs apart that plain concatenation would merge. Example: (a,
	 * bc) and (ab, c) give different keys.
	 */
	private String erstelleDatenupdateVersionKey(String bereich, String unterbereich) {
		return String.join("\n", bereich, unterbereich);
	}

	private String ermittleUpdateLabId() {
		// An empty update lab ID becomes null, so callers add the lab-specific sub-area only when
		// one is configured.
		String updateLabId = lab.getUpdateLabId();
		if (!istNullOderLeer(updateLabId)) {
			return updateLabId;
		}
		return null;
	}

	protected static DatenupdatePruefenAntwortJson deserialisiereDatenupdatePruefenAntwort(String json) throws JsonSyntaxException {
		return JsonHelper.konvertiereJsonZuObjekt(json, DatenupdatePruefenAntwortJson.class);
	}
	
	/**
	 * Runs the offered update types in server order. For every handled type it logs the outcome,
	 * stores a status through datenuebertragung, and reports it to the server's status
	 * subresource. Each iteration catches Exception, so a failure in one type does not stop the
	 * others.
	 */
	private void verarbeiteDatenupdates(DatenupdatePruefenAntwortJson datenupdatePruefenAntwort,
			DatenupdateGesamtstatus gesamtstatus) {
		List<DatenupdateTyp> updates = datenupdatePruefenAntwort.getUpdates();
		List<DatenupdateFuerBereich> updatesFuerBereich = datenupdatePruefenAntwort.getUpdatesFuerBereich();
		if (istNullOderLeer(updates) && istNullOderLeer(updatesFuerBereich)) {
			return;
		}
		datenuebertragung.sendeStatusnachricht(I18nKey.DATENUPDATES_FORTSCHRITT_VERARBEITUNG_KONFIGURATION,
				erstelleConfigLab());
		
		if (null != updates) {
			// Area names from the per-area updates, without empties or duplicates. It is filled
			// only while DATEN is being processed.
			final List<String> bereiche = new ArrayList<>();
			for (DatenupdateTyp updateTyp : updates) {
				// unbekannte Typen überspringen
				if (null == updateTyp) {
					continue;
				}

				// Types without an endpoint get no status at all, neither stored nor reported.
				String url = ermittleDatenupdateUrl(updateTyp);
				// falls URL nicht bekannt, überspringen
				if (istNullOderLeer(url)) {
					continue;
				}

				// Start values describe success; the catch blocks below overwrite code and
				// meldung.
				DatenupdateStatusRueckmeldungCode code = DatenupdateStatusRueckmeldungCode.I0000_OK;
				String meldung = null;
				DatenupdateStatus status = null;
				boolean ueberspringen = false;

				Exception ausnahme = null;
				try {
					switch (updateTyp) {
					case CLIENTZERTIFIKAT:
						status = aktualisiereClientzertifikat(url, gesamtstatus);
						break;
					case VORGABEN:
						status = aktualisiereVorgaben(url, gesamtstatus);
						break;
					case DATEN:
						// Without per-area updates DATEN does nothing. status stays null and the
						// finally block reports the default OK code.
						if (null != updatesFuerBereich) {
							for (DatenupdateFuerBereich updateFuerBereich : updatesFuerBereich) {
								String bereich = updateFuerBereich.getBereich();
								if (!istNullOderLeer(bereich) && !bereiche.contains(bereich)) {
									bereiche.add(bereich);
								}
							}
							status = aktualisiereDaten(url, updatesFuerBereich, gesamtstatus);
						}
						break;
					default:
						ueberspringen = true;
						break;
					}
				} catch (DatenupdateSchnittstelleAusnahme e) {
					ausnahme = e;
					code = e.getCode();
				} catch (HttpClientAusnahme e) {
					ausnahme = e;
					// HTTP errors are mapped by type: certificate to E1000, data to E1006,
					// anything else to E0000. The client's message is kept as meldung.
					if (DatenupdateTyp.CLIENTZERTIFIKAT == updateTyp) {
						code = DatenupdateStatusRueckmeldungCode.E1000_ZERTIFIKAT_FEHLER_BEIM_ABRUF;
					} else if (DatenupdateTyp.DATEN == updateTyp) {
						code = DatenupdateStatusRueckmeldungCode.E1006_DATEN_FEHLER_BEIM_ABRUF;
					} else {
						code = DatenupdateStatusRueckmeldungCode.E0000_FEHLER_ALLGEMEIN;
					}
					meldung = e.getMessage();
				} catch (Exception e) {
					ausnahme = e;
					code = DatenupdateStatusRueckmeldungCode.E0000_FEHLER_ALLGEMEIN;
					meldung = e.getMessage();
				} finally {
					if (!ueberspringen) {
						// intern protokollieren
						String codeMitMeldung = code.name();
						if (!istNullOderLeer(meldung)) {
							codeMitMeldung += " - " + meldung;
						}
						String rueckmeldungFuerLog = "Datenaktualisierung: " + codeMitMeldung;
						if (code.istInfo()) {
							LOG.info(rueckmeldungFuerLog);
						} else if (code.istWarnung()) {
							LOG.warn(rueckmeldungFuerLog);
						} else if (code.istFehler()) {
							if (null != ausnahme && Features.isDebug()) {
								LOG.error(rueckmeldungFuerLog, ausnahme);
							} else {
								LOG.error(rueckmeldungFuerLog);
							}

							// sichtbar im Abrufprotokoll
							I18nMeldung i18nMeldung = new I18nMeldung(codeMitMeldung);
							Fehler fehler;
							if (null != ausnahme) {
								// An IlabClientAusnahme contributes its translated message, and
								// any other exception its raw message. Without an exception the
								// code text built above is used.
								if (ausnahme instanceof IlabClientAusnahme) {
									i18nMeldung = ((IlabClientAusnahme) ausnahme).getI18nMeldung();
								} else {
									i18nMeldung = new I18nMeldung(ausnahme.getMessage());
								}

								fehler = abrufprotokollierung.erstelleFehler(i18nMeldung, ausnahme, false);
							} else {
								fehler = abrufprotokollierung.erstelleFehler(i18nMeldung);
							}
							abrufprotokollierung.fuegeFehlerHinzu(fehler);
						}

						if (null == status) {
							status = new DatenupdateStatus();
						}

						status.setBereiche(bereiche);
						// A status returned by the update method keeps its own code, and the
						// computed code only fills a missing one. Messages are appended with a
						// comma.
						if (null == status.getCode()) {
							status.setCode(code);
						}
						if (!istNullOderLeer(meldung)) {
							if (istNullOderLeer(status.getMeldung())) {
								status.setMeldung(meldung);
							} else {
								status.setMeldung(status.getMeldung() + ", " + meldung);
							}
						}
						
						// Stored locally before sending. A failed send is only logged, so the
						// local status is kept either way.
						datenuebertragung.speichereDatenupdateStatus(config, updateTyp, status);
						try {
							sendeDatenupdateStatusRueckmeldung(url + "/" + SCHNITTSTELLE_DATENUPDATES_SUBRESSOURCE_STATUS, status);
						} catch (HttpClientAusnahme e) {
							if (Features.isDebug()) {
								LOG.error(e, e);
							} else {
								LOG.error(e);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Maps the three known types to their endpoints and returns null for anything else, which
	 * makes verarbeiteDatenupdates skip that type.
	 */
	private String ermittleDatenupdateUrl(DatenupdateTyp updateTyp) {
		if (null == updateTyp) {
			return null;
		}

		switch (updateTyp) {
		case CLIENTZERTIFIKAT:
			return SCHNITTSTELLE_DATENUPDATES_ZERTIFIKAT;
		case VORGABEN:
			return SCHNITTSTELLE_DATENUPDATES_VORGABEN;
		case DATEN:
			return SCHNITTSTELLE_DATENUPDATES_DATEN;
		default:
			return null;
		}
	}

	/**
	 * Downloads the certificate JSON, then Base64-decodes, loads and validity-checks the
	 * certificate before anything is saved. Errors map to E1005 (none sent), E1004 (bad Base64 or
	 * format), E1003 (wrong password), E1002 (expired) and E1001 (not yet valid). Only then is a
	 * copy of config changed and saved. The field config is replaced by that copy for all later
	 * calls on this instance.
	 */
	private DatenupdateStatus aktualisiereClientzertifikat(String updateUrl, DatenupdateGesamtstatus gesamtstatus)
			throws DatenupdateSchnittstelleAusnahme, HttpClientAusnahme {
		Aufrufdaten aufrufdaten = aufrufdatenBuilder.build(Aufrufdaten.Methode.GET,
				serverUrl + "/" + updateUrl, null, erstelleHeaderFuerClientaktion());
		final ByteArrayOutputStream os = new ByteArrayOutputStream();

		httpClient.rufeAuf(aufrufdaten, os);

		String json = new String(os.toByteArray(), StandardCharsets.UTF_8);
		ClientzertifikatUpdateJson zertifikatupdate = JsonHelper.konvertiereJsonZuObjekt(json,
				ClientzertifikatUpdateJson.class);

		// Zertifikat dekodieren
		String zertifikatBase64 = zertifikatupdate.getZertifikatBase64();
		if (istNullOderLeer(zertifikatBase64)) {
			throw new DatenupdateSchnittstelleAusnahme(
					DatenupdateStatusRueckmeldungCode.E1005_ZERTIFIKAT_NICHT_UEBERMITTELT);
		}
		byte[] zertifikatBytes = null;
		try {
			zertifikatBytes = Base64.getDecoder().decode(zertifikatBase64);
		} catch (IllegalArgumentException e) {
			throw new DatenupdateSchnittstelleAusnahme(
					DatenupdateStatusRueckmeldungCode.E1004_ZERTIFIKAT_UNGUELTIGES_FORMAT, e);
		}

		// Zertifikat laden und prüfen
		final ConfigEinstellungenAnmeldungZertifikat aktuellesZertifikat = config.getEinstellungen().getAnmeldung()
				.getZertifikat();
		// Empty values from the server fall back to the current certificate's password, and
		// further down to its file name.
		String kennwort = defaultwertWennNullOderLeer(zertifikatupdate.getKennwort(),
				aktuellesZertifikat.getKennwort());
		try {
			final X509Certificate zertifikat = ZertifikatTools.ladeZertifikat(zertifikatBytes, kennwort);
			zertifikat.checkValidity();
		} catch (ZertifikatTools.ZertifikatAusnahme e) {
			if (e.isPasswortFalsch()) {
				throw new DatenupdateSchnittstelleAusnahme(
						DatenupdateStatusRueckmeldungCode.E1003_ZERTIFIKAT_FALSCHES_PASSWORT, e);
			}
			throw new DatenupdateSchnittstelleAusnahme(
					DatenupdateStatusRueckmeldungCode.E1004_ZERTIFIKAT_UNGUELTIGES_FORMAT, e);
		} catch (CertificateExpiredException e) {
			throw new DatenupdateSchnittstelleAusnahme(
					DatenupdateStatusRueckmeldungCode.E1002_ZERTIFIKAT_BEREITS_ABGELAUFEN, e);
		} catch (CertificateNotYetValidException e) {
			throw new DatenupdateSchnittstelleAusnahme(
					DatenupdateStatusRueckmeldungCode.E1001_ZERTIFIKAT_NOCH_NICHT_GUELTIG, e);
		}

		// Zertifikat speichern
		String dateiname = defaultwertWennNullOderLeer(zertifikatupdate.getDateiname(), aktuellesZertifikat.getDateiname());
		String updateversion = zertifikatupdate.getUpdateversion();
		
		// Changes are made on a copy from kopiereObjekt, so speichereConfig receives both the new
		// and the previous configuration.
		Config configGeaendert = (Config) kopiereObjekt(config);
		ConfigEinstellungenAnmeldungZertifikat zertifikatGeaendert = configGeaendert.getEinstellungen().getAnmeldung().getZertifikat();
		zertifikatGeaendert.setDateiname(dateiname);
		zertifikatGeaendert.setKennwort(kennwort);
		zertifikatGeaendert.setUpdateversion(updateversion);
		zertifikatGeaendert.setZertifikatBase64(zertifikatBase64);
		
		Datastore.getInstance().speichereConfig(configGeaendert, config);
		config = configGeaendert;

		gesamtstatus.setAbrufkonfigurationenGeaendert(true);
		return new DatenupdateStatus(updateversion);
	}

	/**
	 * Stores the downloaded Vorgaben JSON as text. The update version is read back through
	 * getVorgaben on the copy after setVorgabenJson, then the text is saved and config is replaced
	 * by the copy.
	 */
	private DatenupdateStatus aktualisiereVorgaben(String updateUrl, DatenupdateGesamtstatus gesamtstatus)
			throws DatenupdateSchnittstelleAusnahme, HttpClientAusnahme {
		Aufrufdaten aufrufdaten = aufrufdatenBuilder.build(Aufrufdaten.Methode.GET,
				serverUrl + "/" + updateUrl, null, erstelleHeaderFuerClientaktion());
		final ByteArrayOutputStream os = new ByteArrayOutputStream();

		httpClient.rufeAuf(aufrufdaten, os);

		String vorgabenJson = new String(os.toByteArray(), StandardCharsets.UTF_8);
		Config configGeaendert = (Config) kopiereObjekt(config);
		configGeaendert.setVorgabenJson(vorgabenJson);
		String updateversion = configGeaendert.getVorgaben().getUpdateversion();
		
		Datastore.getInstance().speichereConfigVorgaben(vorgabenJson, config);
		config = configGeaendert;
		
		gesamtstatus.setAbrufkonfigurationenGeaendert(true);
		return new DatenupdateStatus(updateversion);
	}

	/**
	 * First collects what the local database already holds for each requested area and sub-area,
	 * using one connection with autocommit off; any failure there is E1007. These holdings form
	 * the POST body. The response is buffered and handed to IlabClientDatenUpdateVerarbeitung,
	 * whose change flags go into gesamtstatus. Read errors of the response are E1008.
	 */
	private DatenupdateStatus aktualisiereDaten(String updateUrl,
			List<DatenupdateFuerBereich> updatesFuerBereich, DatenupdateGesamtstatus gesamtstatus)
			throws DatenupdateSchnittstelleAusnahme, HttpClientAusnahme {
		final Datastore datastore = Datastore.getInstance();
		// Anfrageobjekt erstellen
		final UpdateAnfrageJson anfrageJson = new UpdateAnfrageJson();
		try (Connection con = datastore.erstelleNeueIlabDbConnection();) {
			con.setAutoCommit(false);
			try {
				// vorhandene Daten je Bereich und Unterbereich ermitteln
				for (DatenupdateFuerBereich updateFuerBereich : updatesFuerBereich) {
					String bereich = updateFuerBereich.getBereich();
					// An empty or missing sub-area is sent as an empty string rather than null.
					String unterbereich = defaultwertWennNullOderLeer(updateFuerBereich.getUnterbereich(), "");
					UpdateAnfrageUnterbereich updateAnfrageUnterbereich = new UpdateAnfrageUnterbereich();
					updateAnfrageUnterbereich.setBereich(bereich);
					updateAnfrageUnterbereich.setUnterbereich(unterbereich);

					updateAnfrageUnterbereich.setDatenVorhanden(
							datastore.ermittleVorhandeneUpdateDaten(con, bereich, unterbereich));
					if (null == anfrageJson.getUnterbereiche()) {
						anfrageJson.setUnterbereiche(new ArrayList<>());
					}
					anfrageJson.getUnterbereiche().add(updateAnfrageUnterbereich);
				}
			} finally {
				con.setAutoCommit(true);
			}
		} catch (Exception e) {
			throw new DatenupdateSchnittstelleAusnahme(
					DatenupdateStatusRueckmeldungCode.E1007_DATEN_FEHLER_BEIM_ERMITTELN_VORHANDENER_DATEN, e);
		}

		Aufrufdaten aufrufdaten = aufrufdatenBuilder.build(Aufrufdaten.Methode.POST,
				serverUrl + "/" + updateUrl, anfrageJson, erstelleHeaderFuerClientaktion(), true);
		
		try (HybridOutputStream.TempverzeichnisProvider tvp = new HybridOutputStream.TempverzeichnisProvider("datenupdate_");
				HybridOutputStream hos = new HybridOutputStream(tvp, 4194304);) {
			// Anfrage
			httpClient.rufeAuf(aufrufdaten, hos);

			// Daten verarbeiten
			IlabClientDatenUpdateVerarbeitung updateVerarbeitung = new IlabClientDatenUpdateVerarbeitung(datastore);
			
			// Daten in Datei dumpen, falls Debug aktiviert
			if (Features.isDevelop() && Features.isDebug()) {
				// In develop plus debug mode, the raw response is also copied to this file in the
				// temp directory before processing.
				final String dateinameDebug = "debug_datenupdate.zip";
				try (InputStream is = hos.toInputStream();
						OutputStream os = Files.newOutputStream(Datastore.ermittleTempverzeichnis().resolve(dateinameDebug));) {
					IOUtils.copy(is, os);
				}
			}
			
			updateVerarbeitung.verarbeite(hos);

			gesamtstatus.setLayoutsGeaendert(updateVerarbeitung.isLayoutsGeandert());
			gesamtstatus.setIlcDatenGeaendert(updateVerarbeitung.isIlcDatenGeaendert());
			// An update without a version is reported with an empty string.
			return new DatenupdateStatus(updateVerarbeitung.getUpdateVersion().orElse(""));
		} catch (IOException e) {
			throw new DatenupdateSchnittstelleAusnahme(
					DatenupdateStatusRueckmeldungCode.E1008_DATEN_FEHLER_BEIM_EINLESEN, e);
		}
	}

	/**
	 * POSTs the areas, numeric code and message. status.getCode() must not be null here; both
	 * callers set a code before calling.
	 */
	private void sendeDatenupdateStatusRueckmeldung(String updateRueckmeldungUrl, DatenupdateStatus status) throws HttpClientAusnahme {
		DatenupdateStatusRueckmeldungJson body = new DatenupdateStatusRueckmeldungJson();
		body.setBereiche(status.getBereiche());
		body.setCode(status.getCode().getCode());
		body.setMeldung(status.getMeldung());
		
		erstelleHeaderFuerClientaktion();
		Aufrufdaten aufrufdaten = aufrufdatenBuilder.build(Aufrufdaten.Methode.POST,
				serverUrl + "/" + updateRueckmeldungUrl, body, erstelleHeaderFuerClientaktion());
		httpClient.rufeAuf(aufrufdaten);
	}

	/**
	 * Progress text in the form "config name / lab long name", with an empty part for any missing
	 * name.
	 */
	private String erstelleConfigLab() {
		return defaultwertWennNullOderLeer(config.ermittleName(), "") + " / "
				+ defaultwertWennNullOderLeer(lab.getNameLang(), "");
	}

	/**
	 * Loads the stored warning list. When the configured certificate expires within 30 days and
	 * this config has no entry for the same update version, it sends a warning to the server and
	 * records an entry. Entries older than 7 days are then pruned and the list is saved. Errors
	 * while loading the certificate or sending are logged and leave the list as it was; an
	 * unparsable stored list is treated as absent.
	 */
	private void pruefeZertifikatRestlaufzeit() {
		ConfigEinstellungenAnmeldungZertifikat zertifikat = config.getEinstellungen().getAnmeldung().getZertifikat();
		
		Anwendungsstatus anwendungsstatus = Datastore.getInstance().ladeAnwendungsstatus(AnwendungsstatusSchluessel.ZERTIFIKATGUELTIGKEIT);
		ZertifikatgueltigkeitJson zertifikatgueltigkeitJson = null;
		if (null != anwendungsstatus && !istNullOderLeer(anwendungsstatus.getWert())) {
			try {
				zertifikatgueltigkeitJson = ZertifikatgueltigkeitJson.vonJson(anwendungsstatus.getWert());
			} catch (JsonSyntaxException e) {
				// ignorieren (Fallback auf neue Daten)
				if (Features.isDebug()) {
					LOG.error(e, e);
				} else {
					LOG.error(e);
				}
			}
		}

		if (null != zertifikat
				&& zertifikat.pruefeObHinterlegt()
				&& !istNullOderLeer(zertifikat.getKennwort())) {
			ZertifikatgueltigkeitEintragJson eintragEntfernen = null;
			ZertifikatgueltigkeitEintragJson eintragHinzufuegen = null;
			
			try {
				byte[] zertifikatBytes = Base64.getDecoder().decode(zertifikat.getZertifikatBase64());
				X509Certificate zertifikatX509 = ZertifikatTools.ladeZertifikat(zertifikatBytes,
						zertifikat.getKennwort());
				Instant ablaufdatum = zertifikatX509.getNotAfter().toInstant();
				if (ablaufdatum.isBefore(Instant.now().plus(ZERTIFIKAT_ABLAUFWARNUNG_PRUEFEN_TAGE, ChronoUnit.DAYS))) {
					// Zertifikatwarnung
					if (null == zertifikatgueltigkeitJson) {
						zertifikatgueltigkeitJson = new ZertifikatgueltigkeitJson();
					}
					if (null == zertifikatgueltigkeitJson.getZertifikate()) {
						zertifikatgueltigkeitJson.setZertifikate(new ArrayList<>());
					}
					// nach vorhandenem Eintrag für diese Konfiguration suchen
					ZertifikatgueltigkeitEintragJson eintragGefunden = null;
					for (ZertifikatgueltigkeitEintragJson eintrag : zertifikatgueltigkeitJson.getZertifikate()) {
						// Entries are matched by user name and by config name, both sides passed
						// through Datastore.entferneErstesRufzeichen before comparing.
						if (config.getBenutzer().equals(eintrag.getBenutzer())
								&& Datastore.entferneErstesRufzeichen(config.getConfigname())
										.equals(Datastore.entferneErstesRufzeichen(eintrag.getConfigname()))) {
							eintragGefunden = eintrag;
							break;
						}
					}
					// A warning is sent when there is no entry, the certificate has no update
					// version, or the stored version differs. Example: after an update to version
					// v2, the entry for v1 is replaced and v2 is warned about again.
					if (null == eintragGefunden || null == zertifikat.getUpdateversion()
							|| !zertifikat.getUpdateversion().equals(eintragGefunden.getUpdateversion())) {
						DatenupdateStatus status = new DatenupdateStatus(zertifikat.getUpdateversion());
						status.setCode(DatenupdateStatusRueckmeldungCode.W1000_ZERTIFIKAT_ABLAUFWARNUNG);
						
						status.setMeldung(ermittleMeldungFuerZertifikatablaufwarnung(ablaufdatum));

						String url = ermittleDatenupdateUrl(DatenupdateTyp.CLIENTZERTIFIKAT);
						LOG.info("Clientzertifikat läuft bald ab: " + status.getMeldung());
						sendeDatenupdateStatusRueckmeldung(url + "/" + SCHNITTSTELLE_DATENUPDATES_SUBRESSOURCE_STATUS, status);
						
						eintragHinzufuegen = new ZertifikatgueltigkeitEintragJson();
						eintragHinzufuegen.setBenutzer(config.getBenutzer());
						eintragHinzufuegen.setConfigname(Datastore.entferneErstesRufzeichen(config.getConfigname()));
						eintragHinzufuegen.setUpdateversion(zertifikat.getUpdateversion());
						eintragHinzufuegen.setAblaufzeitpunkt(ablaufdatum.toEpochMilli());
						eintragHinzufuegen.setMeldezeitpunkt(Instant.now().toEpochMilli());
						
						// The old entry is only swapped out after the server call succeeded. If
						// sending throws, neither variable is set and the list stays unchanged.
						eintragEntfernen = eintragGefunden;
					}
				}
			} catch (Exception e) {
				// ignorieren
				if (Features.isDebug()) {
					LOG.error(e, e);
				} else {
					LOG.error(e);
				}
			}
			
			if (null != zertifikatgueltigkeitJson) {
				// alten Eintrag entfernen
				if (null != eintragEntfernen) {					
					zertifikatgueltigkeitJson.getZertifikate().remove(eintragEntfernen);
				}
				
				// neuen Eintrag speichern
				if (null != eintragHinzufuegen) {
					zertifikatgueltigkeitJson.getZertifikate().add(eintragHinzufuegen);
				}
			}
		}
		
		// alte Einträge bereinigen
		bereinigeAlteZertifikatGueltigkeitEintraege(zertifikatgueltigkeitJson);
		
		// Aktualisierte Informationen speichern
		if (null != zertifikatgueltigkeitJson) {
			Datastore.getInstance().speichereAnwendungsstatus(AnwendungsstatusSchluessel.ZERTIFIKATGUELTIGKEIT, zertifikatgueltigkeitJson.zuJson());
		}
	}

	private String ermittleMeldungFuerZertifikatablaufwarnung(Instant ablaufzeitpunkt) {
		return "ungültig ab: " + ablaufzeitpunkt.toString();
	}

	/**
	 * Removes entries with meldezeitpunkt 0 or older than 7 days. They are collected first and
	 * removed after the loop, since removing while iterating the same list would break the
	 * iteration.
	 */
	private void bereinigeAlteZertifikatGueltigkeitEintraege(ZertifikatgueltigkeitJson zertifikatgueltigkeitJson) {
		if (null != zertifikatgueltigkeitJson && null != zertifikatgueltigkeitJson.getZertifikate()) {
			List<ZertifikatgueltigkeitEintragJson> eintraegeEntfernen = new ArrayList<>();
			for (ZertifikatgueltigkeitEintragJson eintrag : zertifikatgueltigkeitJson.getZertifikate()) {
				if (0L == eintrag.getMeldezeitpunkt()
						|| Instant.ofEpochMilli(eintrag.getMeldezeitpunkt())
								.isBefore(Instant.now().minus(ZERTIFIKAT_ABLAUFWARNUNG_BEREINIGEN_TAGE, ChronoUnit.DAYS))) {
					eintraegeEntfernen.add(eintrag);
				}
			}
			zertifikatgueltigkeitJson.getZertifikate().removeAll(eintraegeEntfernen);
		}
	}

	/**
	 * Every request built in this class carries the client name, the version, the build timestamp
	 * and Accept-Language, plus the login headers added by erweitereHeaderUmLogin.
	 */
	private Map<String, String> erstelleHeaderFuerClientaktion() {
		final Map<String, String> header = new LinkedHashMap<>();

		header.put(HEADER_CLIENT_NAME, IlabClient.getClientName());
		// Dots are stripped from the version. Example: 3.2.1 is sent as 321.
		header.put(HEADER_CLIENT_VERSION, IlabClient.DUE_VERSION.replace(".", ""));
		header.put(HEADER_CLIENT_BUILD, Manifestdaten.getInstance().getTimestamp());

		String sprache = datenuebertragung.getSprache();
		// Without a configured language the header is "*", accepting any language.
		header.put("Accept-Language", istNullOderLeer(sprache) ? "*" : sprache);

		erweitereHeaderUmLogin(header);

		return header;
	}

	/**
	 * Sends one request and retries the whole call only for a connection reset, up to
	 * Features.getConnectionResetRetryCount() extra attempts. With a handler, the body is buffered
	 * and lives only until werteAusgabeAus returns; without one, the body is not read.
	 * DatenuebertragungAusnahme from the handler passes through unchanged, and other exceptions
	 * become error 1022.
	 */
	private void sendeAnforderung(Aufrufdaten aufrufdaten, Ausgabehandler ausgabehandler)
			throws DatenuebertragungAusnahme {
		boolean wiederholen = true;
		int wiederholungszaehler = 0;
		while (wiederholen) {
			wiederholen = false;

			if (Features.isDevelop()) {
				LOG.info("Serveraufruf: " + aufrufdaten.getMethode() + " " + aufrufdaten.getUrl());
				String headerText = String
						.join("\n",
								aufrufdaten.getHeader().entrySet().stream()
										.map(h -> h.getKey() + ": " + h.getValue()).collect(Collectors.toList()));
				LOG.info("zu sendende Header:\n" + headerText);
			}

			try {
				if (null != ausgabehandler) {
					Path tempVerzeichnis = Datastore.ermittleTempverzeichnis();
					try (HybridOutputStream.TempverzeichnisProvider tvp = new HybridOutputStream.TempverzeichnisProvider(
                            "abruf_", tempVerzeichnis.toString()); HybridOutputStream hybridOutputStream = new HybridOutputStream(
							tvp, 4194304);) {
						httpClient.rufeAuf(aufrufdaten, hybridOutputStream);
						// Set after the call returned and before the handler runs. The retrieval
						// handler relies on this to tell whether its follow-up requests reached
						// the server.
						datenUebertragen = true;
						Rueckgabedaten rueckgabedaten = new Rueckgabedaten();
						rueckgabedaten.setContentType(httpClient.getRueckgabeContentType());
						rueckgabedaten.setOutputStream(hybridOutputStream);
						rueckgabedaten.setHttpStatus(httpClient.getStatusCode());
						rueckgabedaten.getHeader().putAll(httpClient.getHeaderEmpfangen());
						ausgabehandler.werteAusgabeAus(rueckgabedaten, aufrufdaten);
					}
				} else {
					httpClient.rufeAuf(aufrufdaten);
					datenUebertragen = true;
				}
			} catch (HttpClientAusnahme e) {
				// Checked first, so timeouts are never retried and always become error 1023.
				if (e.isTimeout()) {
					throw new DatenuebertragungAusnahme(
							Integer.valueOf(Fehler.FEHLER_1023_TIMEOUT), new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_TIMEOUT), e);
				} else if (wiederholungszaehler < Features.getConnectionResetRetryCount()
						&& null != e.getMessage()
						&& e.getMessage().toLowerCase(Locale.ENGLISH).contains("connection reset")) {
					wiederholen = true;
					wiederholungszaehler++;
					LOG.info("Versuche erneuten Verbindungsaufbau (" + wiederholungszaehler + ")");
				} else {
					werfeDatenuebertragungAusnahme(e);
				}
			} catch (DatenuebertragungAusnahme e) {
				throw e;
			} catch (Exception e) {
				I18nMeldung meldung = new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_AUSNAHME);
				meldung.setZusatzmeldung(new I18nMeldung(e.getMessage()));
				throw new DatenuebertragungAusnahme(Integer.valueOf(Fehler.FEHLER_1022_UNERWARTET), meldung, e);
			}
		}
	}

	/**
	 * Throws on every path. Timeouts become error 1023. A problem-JSON body becomes error 1997
	 * with its title and detail, or ZugangAbgelehntAusnahme for the server's unauthorized type.
	 * Anything else becomes error 1021 with the client's message as additional text.
	 */
	private void werfeDatenuebertragungAusnahme(HttpClientAusnahme e) throws DatenuebertragungAusnahme {
		if (e.isTimeout()) {
			throw new DatenuebertragungAusnahme(
					Integer.valueOf(Fehler.FEHLER_1023_TIMEOUT), new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_TIMEOUT), e);
		} else {
			I18nMeldung zusatzmeldung = new I18nMeldung(e.getMessage());
			
			// JSON-Fehlerdaten ermitteln
			byte[] fehlerdaten = httpClient.getFehlerdaten();
			// The content type must match exactly. A value with parameters, such as a charset
			// suffix, falls through to the generic HTTPS error.
			if (!istNullOderLeer(fehlerdaten) && "application/problem+json".equals(httpClient.getRueckgabeContentType())) {
				try {
					Rfc7807Problem problemJson = (new GsonBuilder()).setLenient().create()
							.fromJson(new String(fehlerdaten, StandardCharsets.UTF_8), Rfc7807Problem.class);
					if (null != problemJson) {
						if ("tag:itech-gmbh.de,2018:ilabserver:errors:Unauthorized".equals(problemJson.getType())) {
							throw new ZugangAbgelehntAusnahme(
									new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_ANTWORT_ZUGANG_ABGELEHNT));
						}

						I18nMeldung meldung = new I18nMeldung(problemJson.getTitle());
						if (null != problemJson.getDetail()) {
							meldung.setZusatzmeldung(new I18nMeldung(problemJson.getDetail()));
						}
						throw new DatenuebertragungAusnahme(Integer.valueOf(Fehler.FEHLER_1997_SERVERFEHLER), meldung);
					}
					// Reached when the body parses to null, for example when it holds only
					// whitespace. The result is the generic evaluation-failure message.
					I18nMeldung meldung = new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_AUSWERTUNG_FEHLERMELDUNG);
					meldung.setZusatzmeldung(zusatzmeldung);
					throw new DatenuebertragungAusnahme(Integer.valueOf(Fehler.FEHLER_1997_SERVERFEHLER), meldung);
				} catch (JsonSyntaxException e1) {
					I18nMeldung meldung = new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_AUSWERTUNG_FEHLERMELDUNG);
					meldung.setZusatzmeldung(zusatzmeldung);
					throw new DatenuebertragungAusnahme(Integer.valueOf(Fehler.FEHLER_1997_SERVERFEHLER), meldung, e1);
				}
			}

			I18nMeldung meldung = new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_HTTPS);
			meldung.setZusatzmeldung(zusatzmeldung);
			throw new DatenuebertragungAusnahme(Integer.valueOf(Fehler.FEHLER_1021_HTTPS), meldung, e);
		}
	}

}
