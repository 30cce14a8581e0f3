/*
 * Adapts the TelteTix HTTP component to the program's HttpClient interface. initialisiere builds
 * one configured HTTP instance and registers a listener whose callbacks write the status code,
 * received headers, realm, content length, content type and error body into fields of this client.
 * Each call method first resets those fields, then builds the outgoing header block, hands body
 * and download stream to the component, runs the blocking request and finally judges the status
 * code that the listener recorded. Aufrufdaten turns a body object into bytes plus a content type,
 * and AufrufdatenBuilder adds the server version from a lab definition. initialisiere must run
 * before any call, and the getters report only the most recent call.
 */
package de.braroria.ilabclient.javafx.datenuebertragung.httpclient;

import com.google.gson.GsonBuilder;

import de.braroria.ilabclient.common.datenstrukturen.Betriebssystem;
import de.braroria.ilabclient.common.tools.BetriebssystemHelper;
import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.datenstrukturen.Labordefinition;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ClientEinstellungen;
import de.braroria.ilabclient.javafx.datenuebertragung.IlabServerVersion;
import de.braroria.ilabclient.javafx.datenuebertragung.ausnahmen.DatenuebertragungLaufzeitausnahme;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabcommon.tools.CommonHelpers;
import de.braroria.ilabcommon.tools.HybridOutputStream;

import teltetix.CertMgr;
import teltetix.Certificate;
import teltetix.Firewall;
import teltetix.HTTP;
import teltetix.HTTPConnectedEvent;
import teltetix.HTTPConnectionStatusEvent;
import teltetix.HTTPDisconnectedEvent;
import teltetix.HTTPEndTransferEvent;
import teltetix.HTTPErrorEvent;
import teltetix.HTTPEventListener;
import teltetix.HTTPHeaderEvent;
import teltetix.HTTPLogEvent;
import teltetix.HTTPRedirectEvent;
import teltetix.HTTPSSLServerAuthenticationEvent;
import teltetix.HTTPSSLStatusEvent;
import teltetix.HTTPSetCookieEvent;
import teltetix.HTTPStartTransferEvent;
import teltetix.HTTPStatusEvent;
import teltetix.HTTPTransferEvent;
import teltetix.TelteTixException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TooManyListenersException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.GZIPOutputStream;

import javax.annotation.Nullable;

import org.apache.http.HttpEntity;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Client zum Aufbau von HTTP-Aufrufen als Adapter auf die von uns benutzte
 * TelteTix-Implementierung.
 * 
 */
public class TeltetixHttpClient extends HttpClientBase implements HttpClient {

	private static final Logger LOG = LogManager.getLogger();

	/**
	 * Created in initialisiere; every call method and getFehlerdaten dereference it, so they need
	 * initialisiere to have run first.
	 */
	private HTTP http;

	/**
	 * Rebuilt on every setzeHeader call. Insertion order is the order in which header lines are
	 * sent, and a caller key that is exactly "Content-Type" keeps its position but takes the
	 * explicit value.
	 */
	private final Map<String, String> headerSenden = new LinkedHashMap<>();
	/**
	 * Filled by verarbeiteHeaderEmpfangen from header events and cleared in setzeStatusZurueck, so
	 * it holds only the headers of the last call, with repeated names already joined.
	 */
	private final Map<String, String> headerEmpfangen = new LinkedHashMap<>();

	private HttpClientFortschrittListener fortschrittListener = null;
	/**
	 * Total from the Content-Length header. It stays 0 when that header is missing or unparsable,
	 * and it is passed as the total to the progress listener.
	 */
	private long bytesGesamt = 0;
	private String authenticateRealm = null;
	/**
	 * Written by the status callback during the blocking request. It is 0 until a status arrives,
	 * which formatiereTelteTixException uses to decide whether a status is appended.
	 */
	private int statusCode = 0;
	/**
	 * Collects response body chunks that arrive in receive direction while the status is not 200.
	 */
	private final ByteArrayOutputStream fehlerdaten = new ByteArrayOutputStream();
	/**
	 * Once the transfer callback has collected error bytes, getFehlerdaten returns those instead
	 * of the component's transferred data.
	 */
	private boolean fehlerdatenUeberEventEmpfangen = false;
	private String rueckgabeContentType = "";
	/**
	 * When true, connection and status events are no longer logged as warnings for a non-zero or
	 * unexpected status code; error events still warn.
	 */
	private boolean statusWarnungIgnorieren = false;
	/**
	 * Remembers the last named header so that a following event with an empty name can be appended
	 * to it as a continuation line.
	 */
	private String letzterHeaderKey = null;

	/**
	 * While true, a TelteTixException with code 201 is reported to HttpClientAusnahme with its
	 * last flag set.
	 */
	private static final boolean WORKAROUND_FEHLENDE_EXCEPTION_AKTIV = true;

	private static final boolean WORKAROUND_CHUNKED_TRANSFER_ENCODING_AKTIV = false;

	private static final boolean WORKAROUND_VORHERIGER_THREAD_NOCH_AKTIV = false;

	/**
	 * Evaluated once when the class loads. On macOS it forces GUIAvailable=false in initialisiere,
	 * whatever the extended settings say.
	 */
	public static final boolean WORKAROUND_GUI_AVAILABLE_AKTIV = Betriebssystem.MAC == BetriebssystemHelper.ermittleBetriebssystem();

	/**
	 * Hilfsklasse zum gefahrlosen Erstellen von Aufrufdaten anhand einer
	 * Labordefinition.
	 * 
	 * 
	 */
	public static class AufrufdatenBuilder {

		/**
		 * Kept exactly as the lab definition returns it; Aufrufdaten passes it through
		 * CommonHelpers.leerWennNull.
		 */
		private final String ilabserverVersion;

		/**
		 * Erstellt einen Builder für die angegebene Labordefinition.
		 * 
		 * @param lab die Labordefinition
		 */
		public AufrufdatenBuilder(Labordefinition lab) {
			// The lab must not be null, because its version is read right here.
			ilabserverVersion = lab.getIlabserverVersion();
		}

		/**
		 * Erstellt Aufrufdaten aus den übergebenen Daten und der im Konstruktor
		 * angegebenen Labordefinition.
		 * 
		 * @param methode I-Lab-spezifische Methode
		 * @param url    URL
		 * @param body   Body-Inhalt
		 * @param header Header-Felder
		 * @return Aufrufdaten für HTTP/HTTPS
		 */
		public Aufrufdaten build(Aufrufdaten.Methode methode, String url, Object body, Map<String, String> header) {
			return new Aufrufdaten(methode, url, body, header, ilabserverVersion);
		}

		/**
		 * Erstellt Aufrufdaten aus den übergebenen Daten und der im Konstruktor
		 * angegebenen Labordefinition.
		 * 
		 * @param methode           I-Lab-spezifische Methode
		 * @param url               URL
		 * @param body              Body-Inhalt
		 * @param header            Header-Felder
		 * @param bodyKomprimieren  Body mit gzip komprimieren, falls vom Server unterstützt
		 * @return Aufrufdaten für HTTP/HTTPS
		 */
		public Aufrufdaten build(Aufrufdaten.Methode methode, String url, Object body, Map<String, String> header,
				boolean bodyKomprimieren) {
			return new Aufrufdaten(methode, url, body, header, ilabserverVersion, bodyKomprimieren);
		}

		/**
		 * Erstellt Aufrufdaten aus den übergebenen Daten und der im Konstruktor
		 * angegebenen Labordefinition. Gegenüber
		 * {@link #build(de.braroria.ilabclient.javafx.datenuebertragung.httpclient.TeltetixHttpClient.Aufrufdaten.Methode, String, java.lang.Object, java.util.Map)
		 * build()} wird hier eine explizite Angabe des Ziel-Content-Types bei der
		 * Erzeugung der Aufrufdaten erzwungen.
		 * 
		 * @param methode            I-Lab-spezifische Methode
		 * @param url                URL
		 * @param body               Body-Inhalt
		 * @param header             Header-Felder
		 * @param contentType        Ziel-Content-Type
		 * @return Aufrufdaten für HTTP/HTTPS
		 */
		public Aufrufdaten build(Aufrufdaten.Methode methode, String url, Object body, Map<String, String> header,
				String contentType) {
			return new Aufrufdaten(methode, url, body, header, ilabserverVersion, contentType);
		}
	}

	/**
	 * Aufrufdaten für HTTP/HTTPS-Aufrufe.
	 * 
	 * 
	 */
	public static class Aufrufdaten {

		public enum Methode {
			POST, PUT, GET
		};

		private final Methode methode;
		private final String url;
		/**
		 * Body bytes as prepared in the constructor. Gzip compression happens later in rufeAuf and
		 * never changes this array.
		 */
		private final byte[] body;
		private final String contentType;
		/**
		 * The caller's entries are copied into this map, but getHeader returns the map itself, so
		 * callers can still add headers after construction.
		 */
		private final Map<String, String> header = new LinkedHashMap<>();
		private final String ilabserverVersion;
		/**
		 * Only a request, not a guarantee: rufeAuf compresses only when the server version
		 * supports gzip bodies.
		 */
		private final boolean bodyKomprimieren;

		public Methode getMethode() {
			return methode;
		}

		public String getUrl() {
			return url;
		}

		public byte[] getBody() {
			return body;
		}

		public String getContentType() {
			return contentType;
		}

		public Map<String, String> getHeader() {
			return header;
		}

		/**
		 * Erstellt Aufrufdaten für HTTP/HTTPS.
		 * 
		 * @param methode
		 * @param url
		 * @param body
		 * @param header
		 * @param ilabserverVersion
		 */
		public Aufrufdaten(Methode methode, String url, Object body, Map<String, String> header, String ilabserverVersion) {
			this(methode, url, body, header, ilabserverVersion, false, null);
		}

		/**
		 * Erstellt Aufrufdaten für HTTP/HTTPS. Gegenüber
		 * {@link #Aufrufdaten(de.braroria.ilabclient.javafx.datenuebertragung.httpclient.TeltetixHttpClient.Aufrufdaten.Methode, String, java.lang.Object, java.util.Map, String)}
		 * wird hier eine explizite Angabe des Ziel-Content-Types bei der Erzeugung der
		 * Aufrufdaten erzwungen.
		 * 
		 * @param methode
		 * @param url
		 * @param body
		 * @param header
		 * @param ilabserverVersion
		 * @param contentType
		 */
		public Aufrufdaten(Methode methode, String url, Object body, Map<String, String> header, String ilabserverVersion,
				String contentType) {
			this(methode, url, body, header, ilabserverVersion, false, contentType);
		}

		/**
		 * Erstellt Aufrufdaten für HTTP/HTTPS.
		 * 
		 * @param methode
		 * @param url
		 * @param body
		 * @param header
		 * @param ilabserverVersion
		 * @param bodyKomprimieren
		 */
		public Aufrufdaten(Methode methode, String url, Object body, Map<String, String> header, String ilabserverVersion,
				boolean bodyKomprimieren) {
			this(methode, url, body, header, ilabserverVersion, bodyKomprimieren, null);
		}

		/**
		 * Erstellt Aufrufdaten für HTTP/HTTPS.
		 * 
		 * @param methode
		 * @param url
		 * @param body
		 * @param header
		 * @param ilabserverVersion
		 * @param bodyKomprimieren
		 * @param contentType
		 */
		public Aufrufdaten(Methode methode, String url, Object body, Map<String, String> header, String ilabserverVersion,
				boolean bodyKomprimieren, @Nullable String contentType) {
			this.methode = methode;
			this.url = url;
			if (null != header) {
				this.header.putAll(header);
			}

			String contentTypeErmittelt;
			// The body type decides both the bytes and the default content type. A String "äb"
			// becomes 3 UTF-8 bytes as text/plain, a byte[] is used unchanged as octet-stream, an
			// HttpEntity is buffered completely, any other object is serialised to JSON by Gson,
			// and null gives neither a body nor a content type.
			if (body instanceof String) {
				contentTypeErmittelt = "text/plain; charset=utf-8";
				this.body = ((String) body).getBytes(StandardCharsets.UTF_8);
			} else if (body instanceof byte[]) {
				contentTypeErmittelt = "application/octet-stream";
				this.body = (byte[]) body;
			} else if (body instanceof HttpEntity) {

				HttpEntity entity = (HttpEntity) body;

				// An entity without its own content type yields null, so no Content-Type header is
				// sent unless one is passed explicitly.
				if (null == entity.getContentType()) {
					contentTypeErmittelt = null;
				} else {
					contentTypeErmittelt = entity.getContentType().getValue();
				}

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				try {
					// Writing into memory keeps the whole entity as a byte array, and an
					// IOException is rethrown as an unchecked exception.
					entity.writeTo(baos);
				} catch (IOException e) {
					throw new DatenuebertragungLaufzeitausnahme("Fehler beim Schreiben des Entity als Byte-Array", e);
				}
				this.body = baos.toByteArray();
			} else if (null != body) {
				contentTypeErmittelt = "application/json; charset=utf-8";
				// Example: a map with the key a and the value 1 becomes the JSON text {"a":1},
				// encoded as UTF-8.
				this.body = new GsonBuilder().create().toJson(body).getBytes(StandardCharsets.UTF_8);
			} else {
				contentTypeErmittelt = null;
				this.body = null;
			}

			// An explicit content type always wins, even over the one derived from a String or
			// JSON body.
			this.contentType = null == contentType ? contentTypeErmittelt : contentType;

			this.ilabserverVersion = CommonHelpers.leerWennNull(ilabserverVersion);
			this.bodyKomprimieren = bodyKomprimieren;
		}
	}

	@Override
	public void initialisiere(ClientEinstellungen client, String labId, String serverUrl, Clientzertifikat clientzertifikat)
			throws HttpClientAusnahme {
		// Each call replaces the HTTP instance, so settings and the listener from an earlier
		// initialisation are not carried over.
		http = new HTTP();
		try {
			// hartcodierter Key fuer den iLabClient
			http.setRuntimeLicense("YOUR_TELTETIX_RUNTIME_LICENSE");

			// Only a starting value; setzeHeader empties the component's content type on every
			// call and sends Content-Type as an ordinary header instead.
			http.setContentType("application/x-www-form-urlencoded");
			// TransferredDataLimit == 0: keine Größenbegrenzung bei den Serverantworten
			http.setTransferredDataLimit(0);

			// A certificate is loaded only when bytes are present; it is read as a PFX blob that
			// is opened with the stored password.
			if (null != clientzertifikat && !CommonHelpers.istNullOderLeer(clientzertifikat.getBytes())) {
				try {
					Certificate cert = new Certificate(CertMgr.cstPFXBlob, clientzertifikat.getBytes(), clientzertifikat.getKennwort(),
							"*");
					http.setSSLCert(cert);
				} catch (TelteTixException e) {
					throw new ZertifikatSetzenAusnahme("Fehler beim Setzen des Zertifikats", e);
				}
			}

			// Proxy
			if (client.getProxyVorgabe()) {
				if (!client.getProxyNoAuto()) {
					if (ProxySelector.getDefault() != null) {
						// Only the first proxy returned for the server URL is used.
						List<Proxy> proxies = ermittleProxies(serverUrl);
						if (!proxies.isEmpty()) {
							Proxy p = proxies.get(0);
							InetSocketAddress addr = (InetSocketAddress) p.address();
							// A direct connection has no address, so in that case no proxy is set.
							if (addr != null) {
								LOG.info("Verwende folgenden Proxy: " + addr.getHostName() + ":" + addr.getPort());
								teltetix.Proxy proxy = new teltetix.Proxy();
								proxy.setServer(addr.getHostName());
								proxy.setPort(addr.getPort());
								String proxyUser = Datastore.getInstance().ermittleProxyUser();
								String proxyPassword = Datastore.getInstance().ermittleProxyPassword();
								// Credentials are passed only when both user and password are
								// non-empty; the manual branch passes them unchecked.
								if (proxyUser != null && !proxyUser.isEmpty() && proxyPassword != null
										&& !proxyPassword.isEmpty()) {
									proxy.setUser(proxyUser);
									proxy.setPassword(proxyPassword);
								}
								http.setProxy(proxy);
							}
						}
					}
				} else {
					ProxySelector.setDefault(null);
					teltetix.Proxy proxy = new teltetix.Proxy();
					proxy.setAuthScheme(client.getProxyAuthScheme());
					proxy.setServer(client.getProxyServer());
					proxy.setPort(client.getProxyPort());
					proxy.setSSL(client.getProxySSL());
					proxy.setUser(Datastore.getInstance().ermittleProxyUser());
					proxy.setPassword(Datastore.getInstance().ermittleProxyPassword());
					http.setProxy(proxy);
				}
			} else {
				ProxySelector.setDefault(null);
			}

			// HTTPS Authentication
			if (client.getHttpsAuthenticationVorgabe()) {
				http.setAuthScheme(client.getHttpsAuthScheme());
				http.setUser(client.getHttpsUser());
				http.setPassword(client.getHttpsPassword());
				http.setAuthorization(client.getHttpsAuthorization());
			} else {
				http.setAuthScheme(HTTP.authNone);
			}

			// Firewall
			if (client.getFirewallVorgabe()) {
				// Auto-detect only logs a message, and then no firewall is configured at all.
				if (client.getFirewallAutoDetect()) {
					LOG.info("Firewall-Autodetect wird nicht unterstützt, bitte die Einstellungen manuell konfigurieren.");
				} else {
					Firewall firewall = new Firewall();
					firewall.setFirewallType(client.getFirewallType());
					firewall.setHost(client.getFirewallHost());
					firewall.setPort(client.getFirewallPort());
					firewall.setUser(Datastore.getInstance().ermittleFirewallUser());
					firewall.setPassword(Datastore.getInstance().ermittleFirewallPassword());
					http.setFirewall(firewall);
				}
			}

			// Erweiterte Einstellungen
			Boolean guiAvailable = null;
			if (client.getHttpsErweiterteEinstellungenVerwenden()) {
				http.setSSLProvider(client.getHttpsSSLProvider());
				if (client.isHttpsUseInternalSecurityAPI()) { // UseInternalSecurityAPI
					http.config("UseInternalSecurityAPI=true");
				}
				if (client.getHttpsAbsoluteTimeout()) { // AbsoluteTimeout
					http.config("AbsoluteTimeout=true");
				}
				// The timeout and all the config lines below apply only when the extended settings
				// are enabled.
				http.setTimeout(client.getHttpsTimeout());
				http.setAllowHTTPCompression(client.getHttpsAllowHTTPCompression());
				guiAvailable = client.getHttpsGUIAvailable().booleanValue();
				if (client.getHttpsContentType() != null && client.getHttpsContentType().length() > 0) {
					http.setContentType(client.getHttpsContentType());
				}
				if (client.getHttpsReduceMaxTransferRate()) {
					http.config("MaxTransferRate=128");
				}
				if (client.getHttpsTcpNoDelay()) { // TcpNoDelay
					http.config("TcpNoDelay=true");
				}
				if (null != client.getHttpsFollowRedirects()) {
					http.setFollowRedirects(client.getHttpsFollowRedirects());
				}
				if (null != client.getHttpsSSLEnabledProtocols()) {
					// The protocol list from the settings is passed on verbatim inside the config
					// string.
					http.config("SSLEnabledProtocols=" + client.getHttpsSSLEnabledProtocols());
				}
				if (client.getHttpsLocalHost() != null && client.getHttpsLocalHost().length() > 0) {
					http.config("LocalHost=" + client.getHttpsLocalHost().trim());
					// The local port is set only together with a non-empty local host and only
					// when it is greater than 0.
					if (client.getHttpsLocalPort() > 0) {
						http.config("LocalPort=" + client.getHttpsLocalPort());
					}
				}
			}

			if (WORKAROUND_GUI_AVAILABLE_AKTIV) {
				// TODO Muss das mit den anderen Einstellungen für GUIAvailable abgeglichen
				// werden?
				guiAvailable = false;
			}

			// Konfigurationen, die nur abgewählt werden müssen
			if (Boolean.FALSE.equals(guiAvailable)) { // GUIAvailable
				http.config("GUIAvailable=false");
			}
		} catch (TelteTixException e) {
			// Every TelteTixException during configuration becomes one HttpClientAusnahme; a
			// certificate error has already been wrapped separately above.
			throw new HttpClientAusnahme("Fehler beim Initialisieren der Übertragung", e);
		}

		try {
			// Callbacks write into the fields of this client, and those fields are what the call
			// methods read after the blocking request returns.
			http.addHTTPEventListener(new HTTPEventListener() {

				// Time of the last transfer log. Resetting it to 0 in other events makes the next
				// transfer event log at once.
				private long lastMessageMillis = 0L;
				// True while a transfer runs in receive direction (direction 0 means send);
				// transfer() uses it to collect only response bytes.
				private boolean empfang = false;

				@Override
				public void connected(HTTPConnectedEvent e) {
					// Warns for any non-zero status unless status warnings are switched off.
					logEvent(String.format("Connected: StatusCode=%s, Description=%s", e.statusCode, e.description),
							0 != e.statusCode && !statusWarnungIgnorieren);
				}

				@Override
				public void connectionStatus(HTTPConnectionStatusEvent e) {
					logEvent(String.format("ConnectionStatus: Event=%s, StatusCode=%s, Description=%s", e.connectionEvent,
							e.statusCode, e.description), 0 != e.statusCode && !statusWarnungIgnorieren);
				}

				@Override
				public void disconnected(HTTPDisconnectedEvent e) {
					logEvent(String.format("Disconnected: StatusCode=%s, Description=%s", e.statusCode, e.description),
							0 != e.statusCode && !statusWarnungIgnorieren);
				}

				@Override
				public void endTransfer(HTTPEndTransferEvent e) {
					lastMessageMillis = 0L;
					logEvent(String.format("EndTransfer: Direction=%s", e.direction == 0 ? "send" : "receive"));
				}

				@Override
				public void error(HTTPErrorEvent e) {
					lastMessageMillis = 0L;
					logEvent(String.format("Error: ErrorCode=%s, Description=%s", e.errorCode, e.description), true);
				}

				@Override
				public void header(HTTPHeaderEvent e) {
					// Header state is updated before logging, so the realm, length and type are
					// available by the time the body arrives.
					verarbeiteHeaderEmpfangen(e.field, e.value);
					lastMessageMillis = 0L;
					logEvent(String.format("Header: %s: %s", e.field, e.value));
				}

				@Override
				public void redirect(HTTPRedirectEvent e) {
					logEvent(String.format("Redirect: Location=%s", e.location));
				}

				@Override
				public void setCookie(HTTPSetCookieEvent e) {
					logEvent(String.format("SetCookie: Name=%s, Value=%s", e.name, e.value));
				}

				@Override
				public void SSLServerAuthentication(HTTPSSLServerAuthenticationEvent e) {
					lastMessageMillis = 0L;
					boolean ignorieren = false;
					// With the feature switch set, every server certificate is accepted without
					// asking.
					if (Features.isKeineZertifikatsueberpruefung()) {
						ignorieren = true;
					}
					if (!e.accept && !ignorieren) {
						// Only a certificate the component rejected is checked again, by asking
						// Datastore about this lab and the certificate issuer.
						e.accept = Datastore.getInstance().ueberpruefeZertifikatHerausgeber(labId, e.certIssuer);
					}
					String zusatztext = "";
					if (Features.isDebug()) {
						zusatztext = String.format(", CertSubject='%s', Status='%s')", e.certSubject, e.status);
					}
					String meldung = String.format("SSLServerAuthentication: CertIssuer='%s'%s, Accept=%s%s", e.certIssuer,
							zusatztext, e.accept, ignorieren ? " (ignoriert)" : "");
					// Forced only after the message has been built, so the log still shows the
					// original decision followed by " (ignoriert)".
					if (ignorieren) {
						e.accept = true;
					}
					// A rejected certificate is logged as a warning, otherwise at info level.
					logEventInfoWarnung(meldung, !e.accept);

					// TODO wenn e.accept == false, Exception generieren (e.g.
					// HttpClientAusnahme)?
				}

				@Override
				public void SSLStatus(HTTPSSLStatusEvent e) {
					logEvent(String.format("SSLStatus: Message=%s", e.message));
				}

				@Override
				public void startTransfer(HTTPStartTransferEvent e) {
					empfang = e.direction != 0;
					logEvent(String.format("StartTransfer: Direction=%s", e.direction == 0 ? "send" : "receive"));
				}

				@Override
				public void status(HTTPStatusEvent e) {
					// The call methods compare this value after the request; for example a 404
					// makes rufeAuf throw.
					statusCode = e.statusCode;
					lastMessageMillis = 0L;
					logEvent(String.format("Status (StatusCode=%s, Description=%s)", e.statusCode, e.description),
							200 != e.statusCode && 201 != e.statusCode && 204 != e.statusCode && !statusWarnungIgnorieren);
				}

				@Override
				public void log(HTTPLogEvent e) {
					logEvent(String.format("Log (Level=%s, Type=%s): %s", e.logLevel, e.logType, e.message));
				}

				@Override
				public void transfer(HTTPTransferEvent e) {
					// Any status other than 200, including 201 and 204, makes received chunks go
					// into fehlerdaten.
					if (200 != statusCode && empfang) {
						// bei Fehlerstatus die empfangenen Daten als Fehlerdaten sammeln
						fehlerdatenUeberEventEmpfangen = true;
						try {
							fehlerdaten.write(e.text);
						} catch (IOException ex) {
							LOG.error(e);
						}
					}

					long currentTimeMillis = System.currentTimeMillis();
					// Logging and progress are throttled to at most one per 500 ms. Events at
					// 1000, 1200 and 1600 ms after a reset log at 1000 and 1600 only.
					if (currentTimeMillis > lastMessageMillis + 500L) {
						lastMessageMillis = currentTimeMillis;
						logEvent(String.format("Transfer: BytesTransferred=%d, Direction=%s", e.bytesTransferred,
								e.direction == 0 ? "send" : "receive"));
						// Progress is reported only for receive direction, and the total may be 0
						// when no Content-Length was seen.
						if (null != fortschrittListener && e.direction == 1) {
							fortschrittListener.meldeFortschritt(e.bytesTransferred, bytesGesamt);
						}
					}
				}
			});
		} catch (TooManyListenersException e) {
			throw new HttpClientAusnahme("Fehler beim Initialisieren der Übertragung (TooManyListeners)", e);
		}
	}

	private void logEvent(String meldung) {
		logEvent(meldung, false);
	}

	/**
	 * Warnings are always logged; all other messages only when develop and debug are both active.
	 */
	private void logEvent(String meldung, boolean warnung) {
		if (warnung) {
			LOG.warn("Event " + meldung);
		} else if (Features.isDevelop() && Features.isDebug()) {
			LOG.debug("Event " + meldung);
		}
	}

	private void logEventInfoWarnung(String meldung, boolean warnung) {
		if (warnung) {
			LOG.warn("Event " + meldung);
		} else {
			LOG.info("Event " + meldung);
		}
	}

	/**
	 * Workaround für das TelteTix-Verhalten, dass mehrere Header-Felder gleichen
	 * Namens jeweils mit eigenem Event übergeben werden.
	 * 
	 * @param key
	 * @param value
	 */
	private void verarbeiteHeaderEmpfangen(String key, String value) {
		// Repeated names are joined with commas, and a line without a name is added to the
		// previous header with a space. For example "Accept: a" followed by "Accept: b" gives
		// "a,b".
		if (null == value) {
			// ohne Wert gibt es nichts zu verarbeiten
			return;
		}
		String wertGesamt;

		if (CommonHelpers.istNullOderLeer(key)) {
			// If no header has been named yet, the key stays null, nothing is stored, and none of
			// the checks below match.
			key = letzterHeaderKey;
			// bei fehlendem Schlüssel wird angenommen, dass es sich um eine Fortsetzungszeile
			// handelt
			setzeOderErgaenzeHeaderfeld(" ", key, value);
		} else {
			letzterHeaderKey = key;
			if (CommonHelpers.istNullOderLeer(key)) {
				return;
			}
			if (headerEmpfangen.containsKey(key)) {
				setzeOderErgaenzeHeaderfeld(",", key, value);
			} else {
				setzeOderErgaenzeHeaderfeld("", key, value);
			}
		}
		wertGesamt = headerEmpfangen.get(key);

		// The realm is taken from the joined value. The greedy prefix selects the last " realm="
		// in it, so 'Basic realm="A",Digest realm="B"' yields B, while a value with no space
		// before realm does not match.
		if ("WWW-Authenticate".equalsIgnoreCase(key)) {
			Pattern pattern = Pattern.compile(".* realm=\"(.*?)\".*");
			Matcher matcher = pattern.matcher(wertGesamt);
			if (matcher.matches() && matcher.groupCount() > 0) {
				authenticateRealm = matcher.group(1);
			}
		} else if ("Content-Length".equalsIgnoreCase(key)) {
			try {
				// A repeated header joined into "10,10" cannot be parsed, and the total then falls
				// back to 0.
				bytesGesamt = Long.parseLong(wertGesamt);
			} catch (NumberFormatException e) {
				bytesGesamt = 0;
			}
		} else if ("Content-Type".equalsIgnoreCase(key)) {
			rueckgabeContentType = wertGesamt;
		}
	}

	private void setzeOderErgaenzeHeaderfeld(String separator, String key, String value) {
		if (CommonHelpers.istNullOderLeer(key)) {
			return;
		}
		// An existing value that is null or empty is replaced instead of extended, so no leading
		// separator appears.
		String wertVorhanden = headerEmpfangen.get(key);
		if (!CommonHelpers.istNullOderLeer(wertVorhanden)) {
			// Wert ohne umgebende Leerzeichen anhängen
			headerEmpfangen.put(key, wertVorhanden + separator + value.trim());
		} else {
			headerEmpfangen.put(key, value.trim());
		}
	}

	@Override
	public void setStatusWarnungIgnorieren(boolean statusWarnungIgnorieren) {
		this.statusWarnungIgnorieren = statusWarnungIgnorieren;
	}

	@Override
	public void rufePostAuf(String url, Map<String, String> header, String contentType, String postData, OutputStream os)
			throws HttpClientAusnahme {
		try {
			// The reset has to come first, because the listener fills those fields during the
			// request that follows.
			setzeStatusZurueck();
			setzeHeader(header, contentType, null);
			// The response body is written into the stream passed in.
			http.setDownloadStream(os);
			http.setPostData(postData);
			http.post(url);
			// Only 200 counts as success here, unlike rufeAuf, which also accepts 201, 202 and
			// 204.
			if (200 != statusCode) {
				throw new HttpClientAusnahme(formatiereHttpStatus(), statusCode);
			}
		} catch (TelteTixException e) {
			// The message contains the status if one arrived, for example "TelteTixException: msg
			// (HTTP-Status: 404)".
			throw new HttpClientAusnahme(formatiereTelteTixException(e), e, statusCode, WORKAROUND_FEHLENDE_EXCEPTION_AKTIV
					&& 201 == e.getCode());
		}
	}

	@Override
	public void rufeAuf(Aufrufdaten aufrufdaten) throws HttpClientAusnahme {
		rufeAuf(aufrufdaten, null);
	}

	@Override
	public void rufeAuf(Aufrufdaten aufrufdaten, OutputStream os) throws HttpClientAusnahme {
		try {
			setzeStatusZurueck();
			String contentEncoding = null;
			// Gzip applies only when there is a body, compression was requested and the server
			// version can read gzip bodies; only then is Content-Encoding sent.
			byte[] body = aufrufdaten.body;
			if (null != aufrufdaten.body && aufrufdaten.bodyKomprimieren
					&& IlabServerVersion.unterstuetztGzipBodyLesen(aufrufdaten.ilabserverVersion)) {
				contentEncoding = "gzip";
				try {
					body = komprimiereMitGzip(aufrufdaten.body);
				} catch (IOException e) {
					throw new HttpClientAusnahme(e);
				}
			}
			setzeHeader(aufrufdaten.header, aufrufdaten.contentType, contentEncoding);

			// Every call sets this option again, because the HTTP instance keeps it between calls.
			if (os instanceof HybridOutputStream) {
				// HybridOutputStream nach der Übertragung nicht schließen
				http.config("CloseStreamAfterTransfer=false");
			} else {
				http.config("CloseStreamAfterTransfer=true");
			}

			http.setDownloadStream(os);
			http.setPostData(body);
			// Methods with no request body still receive the body through setPostData.
			switch (aufrufdaten.methode) {
			case POST:
				http.post(aufrufdaten.url);
				break;
			case PUT:
				http.put(aufrufdaten.url);
				break;
			case GET:
				http.get(aufrufdaten.url);
				break;
			default:
			}
			// 200, 201, 202 and 204 count as success; any other code is thrown with its status.
			if (200 != statusCode && 201 != statusCode && 202 != statusCode && 204 != statusCode) {
				throw new HttpClientAusnahme(formatiereHttpStatus(), statusCode);
			}
		} catch (TelteTixException e) {
			throw new HttpClientAusnahme(formatiereTelteTixException(e), e, statusCode, WORKAROUND_FEHLENDE_EXCEPTION_AKTIV
					&& 201 == e.getCode());
		}
	}

	private byte[] komprimiereMitGzip(byte[] body) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The stream has to be closed before the buffer is read, because closing writes the gzip
		// trailer.
		try (GZIPOutputStream gzos = new GZIPOutputStream(baos)) {
			gzos.write(body);
		}
		return baos.toByteArray();
	}

	@Override
	public void rufeGetAuf(String url, Map<String, String> header, OutputStream os) throws HttpClientAusnahme {
		try {
			setzeStatusZurueck();
			setzeHeader(header);
			http.setDownloadStream(os);
			// A null header map is accepted and sends no extra headers.
			http.get(url);
			if (200 != statusCode) {
				throw new HttpClientAusnahme(formatiereHttpStatus(), statusCode);
			}
		} catch (TelteTixException e) {
			throw new HttpClientAusnahme(formatiereTelteTixException(e), e, statusCode, WORKAROUND_FEHLENDE_EXCEPTION_AKTIV
					&& 201 == e.getCode());
		}
	}

	private String formatiereTelteTixException(TelteTixException e) {
		String meldung = "TelteTixException: " + e.getMessage();
		if (0 != statusCode) {
			meldung += " (" + formatiereHttpStatus() + ")";
		}
		return meldung;
	}

	private String formatiereHttpStatus() {
		return "HTTP-Status: " + statusCode;
	}

	@Override
	public void rufeGetAuf(String url, OutputStream os) throws HttpClientAusnahme {
		rufeGetAuf(url, null, os);
	}

	/**
	 * Clears all state of the previous response so that getters and status checks describe only
	 * the coming request.
	 */
	private void setzeStatusZurueck() {
		statusCode = 0;
		authenticateRealm = null;
		bytesGesamt = 0;
		fehlerdaten.reset();
		rueckgabeContentType = "";
		headerEmpfangen.clear();
		letzterHeaderKey = null;
	}

	private void setzeHeader(Map<String, String> header) throws TelteTixException {
		setzeHeader(header, null, null);
	}

	private void setzeHeader(Map<String, String> header, String contentType, String contentEncoding)
			throws TelteTixException {
		headerSenden.clear();
		// The content type is emptied so that Content-Type is sent only as an entry in the header
		// block built below.
		http.setContentType("");
		if (null != header) {
			headerSenden.putAll(header);
		}
		if (null != contentType) {
			headerSenden.put("Content-Type", contentType);
		}
		if (null != contentEncoding) {
			headerSenden.put("Content-Encoding", contentEncoding);
		}
		// With an empty map, setOtherHeaders is not called at all.
		if (!headerSenden.isEmpty()) {
			http.setOtherHeaders(erstelleHeaderFuerTeltetix(headerSenden));
		}
	}

	/**
	 * Joins the lines with CRLF and no trailing line break, for example "Accept:
	 * a\r\nContent-Type: b".
	 */
	private String erstelleHeaderFuerTeltetix(Map<String, String> header) {
		StringBuilder headerBuilder = new StringBuilder();
		for (Map.Entry<String, String> headerZeile : header.entrySet()) {
			if (headerBuilder.length() > 0) {
				headerBuilder.append("\r\n");
			}
			headerBuilder.append(headerZeile.getKey()).append(": ").append(headerZeile.getValue());
		}
		return headerBuilder.toString();
	}

	@Override
	public void setFortschrittListener(HttpClientFortschrittListener fortschrittListener) {
		this.fortschrittListener = fortschrittListener;
	}

	@Override
	public int getStatusCode() {
		return statusCode;
	}

	@Override
	public String getAuthenticateRealm() {
		return authenticateRealm;
	}

	@Override
	public byte[] getFehlerdaten() {
		// Returns the bytes collected by the transfer callback when there are any, otherwise the
		// data the component stored itself.
		if (fehlerdatenUeberEventEmpfangen) {
			return fehlerdaten.toByteArray();
		}
		return http.getTransferredData();
	}

	@Override
	public String getRueckgabeContentType() {
		return rueckgabeContentType;
	}

	@Override
	public Map<String, String> getHeaderEmpfangen() {
		// Returns the live map, which the next call will clear and fill again.
		return headerEmpfangen;
	}

	@Override
	public void brecheUebertragungAb() throws HttpClientAusnahme {
		try {
			// Interrupts the running transfer of the component; a blocked call method then returns
			// or throws on its own thread.
			http.interrupt();
		} catch (TelteTixException e) {
			throw new HttpClientAusnahme("Fehler beim Abbruch der Übertragung", e);
		}
	}

	/**
	 * Takes one snapshot of the threads whose names contain teltetix together with reader or
	 * writer; threads started later are not waited for.
	 */
	private void warteAufTeltetixThreads() {
		// wartet darauf, dass laufende TelteTix reader/writer-Threads beendet sind
		List<Thread> teltetixThreads = Thread.getAllStackTraces().keySet().stream().filter((t) -> {
			String name = t.getName();
			return null != name && name.contains("teltetix") && (name.contains("reader") || name.contains("writer"));
		}).collect(Collectors.toList());

		// The loop checks every 10 ms for up to 10 seconds, so it makes about 1000 checks before
		// giving up.
		int verzoegerungTimeoutSekunden = 10;
		int verzoegerungDurchlaufMs = 10;
		long startzeit = System.currentTimeMillis();
		while (pruefeObThreadAktiv(teltetixThreads)
				&& (System.currentTimeMillis() - startzeit) <= (verzoegerungTimeoutSekunden * 1000)) {
			if (Features.isDevelop() && Features.isDebug()) {
				LOG.warn("warte auf Beendigung von TelteTix-Threads...");
			}
			try {
				// An interrupt is only logged and the loop goes on; because sleep clears the
				// interrupt flag, the interrupt is lost.
				Thread.sleep(verzoegerungDurchlaufMs);
			} catch (InterruptedException e) {
				LOG.warn("Warten unterbrochen", e);
			}
		}
		// After the timeout it only logs a warning; the threads are not stopped.
		if (pruefeObThreadAktiv(teltetixThreads)) {
			LOG.warn(String.format(
					"Timeout (%d Sekunden) erreicht beim Warten auf Beendigung von TelteTix Threads (Warten abgebrochen)",
					verzoegerungTimeoutSekunden));
		}
	}

	private boolean pruefeObThreadAktiv(List<Thread> threads) {
		// True as long as at least one thread from the snapshot is still running.
		return threads.stream().anyMatch((t) -> t.isAlive());
	}

}
