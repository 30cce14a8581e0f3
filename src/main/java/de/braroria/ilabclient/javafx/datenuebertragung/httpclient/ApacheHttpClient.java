/*
 * Sends GET, POST and PUT requests through Apache HttpClient, optionally over a proxy chosen from
 * the client settings. initialisiere must run before any call. It picks the proxy either from the
 * system ProxySelector (first entry for the server URL) or from the manually set host and port. It
 * stores the proxy and optional credentials in fields and then builds the underlying client from
 * them. rufeAuf builds a request for the call data and attaches the stored proxy through a request
 * config. It then merges headers and content type, sets a body on POST and PUT, and either streams
 * the response into a given OutputStream or executes the request directly. Any failure during
 * sending is rethrown as HttpClientAusnahme, and the connection is released in every case.
 */
package de.braroria.ilabclient.javafx.datenuebertragung.httpclient;

import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ClientEinstellungen;
import de.braroria.ilabcommon.tools.CommonHelpers;
import de.braroria.ilabcommon.tools.HybridOutputStream;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Einfacher HTTP-Client basierend auf den Libraries von Apache
 */
public class ApacheHttpClient extends HttpClientBase implements HttpClient {

  private static final Logger LOG = LogManager.getLogger();

  /**
   * Stays null until initialisiere builds it.
   */
  private CloseableHttpClient httpClient;

  /**
   * Set by setzeProxy and read by erstelleRequestConfig for each request; null means requests go
   * out without a proxy.
   */
  private HttpHost proxy = null;
  private CredentialsProvider proxyCredentialsProvider = null;

  /**
   * Field reused by every call and cleared at its start; calls on one instance share it, so
   * running them at the same time would mix their headers.
   */
  private final Map<String, String> headerSenden = new LinkedHashMap<String, String>();

  /**
   * Cleared at the start of each call to rufeAuf.
   */
  private final Map<String, String> headerEmpfangen = new LinkedHashMap<String, String>();

  /**
   * Container-Klasse zum Übergeben der Proxy-Einstellungen.
   */
  private final class ProxyEinstellungen {

    /**
     * Filled by initialisiere; proxyUser and proxyPassword may stay null when no credentials
     * apply.
     */
    private String host;
    private int port;
    private String proxyUser;
    private String proxyPassword;
  }

  @Override
  public void initialisiere(ClientEinstellungen client, final String labId, final String serverUrl,
      final Clientzertifikat clientzertifikat)
      throws HttpClientAusnahme {

    // Three cases. If proxy use is off, the JVM-wide default ProxySelector is set to null and no
    // proxy is set here. If it is on and automatic search is allowed, the system selector decides.
    // If getProxyNoAuto() is true, the configured host and port are used.
    if (client.getProxyVorgabe()) {
      if (!client.getProxyNoAuto()) {

        // ermittleProxies calls ProxySelector.getDefault().select, so a null default selector has
        // to be checked here.
        if (ProxySelector.getDefault() != null) {
          List<Proxy> proxies = ermittleProxies(serverUrl);
          if (!proxies.isEmpty()) {
            // Erster Eintrag ist Standard-Proxy
            Proxy p = proxies.get(0);

            // A DIRECT entry, such as Proxy.NO_PROXY, has a null address, so the first entry being
            // direct means no proxy is set.
            final InetSocketAddress addr = (InetSocketAddress) p.address();

            if (addr != null) {
              LOG.info("Verwende folgenden Proxy: " + addr.getHostName() + ":"
                  + addr.getPort());
              ProxyEinstellungen proxyEinstellungen = new ProxyEinstellungen();

              proxyEinstellungen.host = addr.getHostName();
              proxyEinstellungen.port = addr.getPort();

              String proxyUser = Datastore.getInstance().ermittleProxyUser();
              String proxyPassword = Datastore.getInstance().ermittleProxyPassword();

              // Credentials are taken only if both user and password are non-empty. For example, a
              // user with an empty password leaves both fields null, and no credentials provider
              // is created.
              if (!CommonHelpers.istNullOderLeer(proxyUser)
                  && !CommonHelpers.istNullOderLeer(proxyPassword)) {
                proxyEinstellungen.proxyUser = proxyUser;
                proxyEinstellungen.proxyPassword = proxyPassword;
              }

              setzeProxy(proxyEinstellungen);
            }
          }
        }
      } else {
        // Deaktiviere Proxy-Suche
        ProxySelector.setDefault(null);

        // Unlike the automatic branch, user and password are copied without checks; setzeProxy
        // then creates credentials only if the user is non-empty.
        ProxyEinstellungen proxyEinstellungen = new ProxyEinstellungen();
        proxyEinstellungen.host = client.getProxyServer();
        proxyEinstellungen.port = client.getProxyPort();
        proxyEinstellungen.proxyUser = Datastore.getInstance().ermittleProxyUser();
        proxyEinstellungen.proxyPassword = Datastore.getInstance().ermittleProxyPassword();

        setzeProxy(proxyEinstellungen);
      }
    } else {
      // Deaktiviere Proxy-Suche
      ProxySelector.setDefault(null);
    }

    HttpClientBuilder httpClientBuilder = HttpClients.custom();

    // The credentials provider is attached only when setzeProxy created one, that is, when a proxy
    // user was given.
    if (null != proxyCredentialsProvider) {
      httpClientBuilder.setDefaultCredentialsProvider(proxyCredentialsProvider);
    }

    httpClient = httpClientBuilder.build();
  }

  /**
   * The scheme is fixed to "http". The credentials provider is reset first, so a provider from an
   * earlier call does not remain when the new settings have no user.
   */
  private void setzeProxy(ProxyEinstellungen proxyEinstellungen) {

    // TODO Proxy-Schema wählen
    proxy = new HttpHost(proxyEinstellungen.host, proxyEinstellungen.port, "http");

    proxyCredentialsProvider = null;

    if (!CommonHelpers.istNullOderLeer(proxyEinstellungen.proxyUser)) {
      proxyCredentialsProvider = new BasicCredentialsProvider();

      // Limits the credentials to the proxy's host and port, so they are used only to answer
      // challenges from that address.
      AuthScope authScope = new AuthScope(proxy.getHostName(), proxy.getPort());
      UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(
          proxyEinstellungen.proxyUser, proxyEinstellungen.proxyPassword);

      proxyCredentialsProvider.setCredentials(authScope, credentials);
    }

  }

  @Override
  public void setStatusWarnungIgnorieren(boolean statusWarnungIgnorieren) {
    // TODO Noch nicht implementiert
  }

  @Override
  public void rufePostAuf(String url, Map<String, String> header, String contentType, String postData,
      OutputStream os)
      throws HttpClientAusnahme {
    // TODO Noch nicht implementiert
  }

  /**
   * Passing a null stream makes the other overload execute without a response handler.
   */
  @Override
  public void rufeAuf(TeltetixHttpClient.Aufrufdaten aufrufdaten) throws HttpClientAusnahme {
    this.rufeAuf(aufrufdaten, null);
  }

  @Override
  public void rufeAuf(final TeltetixHttpClient.Aufrufdaten aufrufdaten, OutputStream os)
      throws HttpClientAusnahme {

    // Built outside the try block, so an IllegalArgumentException for an unsupported method
    // escapes unwrapped and the finally block is not reached.
    final HttpRequestBase request = erstelleRequest(aufrufdaten);

    try {

      setzeStatusZurueck();

      setzeHeader(request, aufrufdaten.getHeader(), aufrufdaten.getContentType());

      setzeBody(request, aufrufdaten.getBody());

      HttpResponse response;
      // With a stream, the handler copies the response body into it inside execute; Apache
      // HttpClient then consumes the entity before execute returns.
      if (null != os) {
        // Überführe Response in Zieldatei
        OutputStreamResponseHander responseHander = new OutputStreamResponseHander(os);

        response = httpClient.execute(request, responseHander);

      } else {
        // Ermittle Daten später
        response = httpClient.execute(request);
      }

      verarbeiteRueckgabe(response);

    } catch (Exception e) {
      // The status code is known only for an HttpResponseException; for other failures, such as an
      // IOException, it stays 0.
      int statusCode = 0;
      if (e instanceof HttpResponseException) {
        HttpResponseException hre = (HttpResponseException) e;
        statusCode = hre.getStatusCode();
      }

      boolean timeout = false;

      // The message is e.toString(), which holds the exception class name followed by its message.
      throw new HttpClientAusnahme(e.toString(), e, statusCode, timeout);
    } finally {
      // Returns the connection to the client whether the call succeeded or failed.
      request.releaseConnection();
    }
  }

  private void verarbeiteRueckgabe(HttpResponse response) {
    throw new UnsupportedOperationException("Auswertung der Rückgabe noch nicht implementiert");
  }

  /**
   * Response-Handler, der Ausgabedaten direkt in einen OutputStream überführt
   */
  private static class OutputStreamResponseHander implements ResponseHandler<HttpResponse> {

    private final OutputStream outputStream;

    public OutputStreamResponseHander(OutputStream outputStream) {
      this.outputStream = outputStream;
    }

    @Override
    public HttpResponse handleResponse(HttpResponse response)
        throws ClientProtocolException, IOException {

      // Copies the entity content of the response into the stream given to the constructor.
      IOUtils.copy(response.getEntity().getContent(), outputStream);

      // HybridOutputStream wird hier nicht geschlossen
      if (!(outputStream instanceof HybridOutputStream)) {
        // Any other stream is closed here, so the caller cannot write to it after the call.
        outputStream.close();
      }

      return response;
    }

  }

  /**
   * Merges the caller's map with the content type. Example: header {Accept: a, Content-Type: x}
   * with contentType "y" sends Accept: a, then Content-Type: y. An existing key keeps its position
   * in the LinkedHashMap. The key match is case-sensitive, so a "content-type" entry would be sent
   * as well.
   */
  private void setzeHeader(HttpRequestBase request, Map<String, String> header, String contentType) {
    // Beide angegebenen Header vereinigen
    headerSenden.clear();
    if (null != header) {
      headerSenden.putAll(header);
    }
    if (null != contentType) {
      headerSenden.put("Content-Type", contentType);
    }

    setzeHeader(request, headerSenden);
  }

  /**
   * Only POST and PUT requests can hold an entity. A body given for GET is ignored, and a null
   * body leaves the request without an entity.
   */
  private void setzeBody(final HttpRequestBase request, byte[] body) {

    if (null != body && request instanceof HttpEntityEnclosingRequest) {
      HttpEntityEnclosingRequest entityEnclosingRequest = (HttpEntityEnclosingRequest) request;

      final HttpEntity entity = new ByteArrayEntity(body);
      entityEnclosingRequest.setEntity(entity);
    }
  }

  /**
   * addHeader appends and never replaces, so each map entry becomes its own request header.
   */
  private void setzeHeader(HttpRequestBase request, Map<String, String> headerSenden) {
    for (Map.Entry<String, String> entry : headerSenden.entrySet()) {
      request.addHeader(entry.getKey(), entry.getValue());
    }
  }

  private void setzeStatusZurueck() {
    headerEmpfangen.clear();
  }

  /**
   * Maps the call method to the matching Apache request class. Any method other than POST, PUT or
   * GET raises IllegalArgumentException. Each request gets a fresh config that carries the stored
   * proxy.
   */
  private HttpRequestBase erstelleRequest(TeltetixHttpClient.Aufrufdaten aufrufdaten) {
    HttpRequestBase request;

    switch (aufrufdaten.getMethode()) {

      case POST:
        request = new HttpPost(aufrufdaten.getUrl());
        break;

      case PUT:
        request = new HttpPut(aufrufdaten.getUrl());
        break;

      case GET:
        request = new HttpGet(aufrufdaten.getUrl());
        break;

      default:
        throw new IllegalArgumentException("Aufrufmethode nicht unterstützt: "
            + aufrufdaten.getMethode());
    }

    // Setze Request-Konfiguration
    RequestConfig config = erstelleRequestConfig();
    request.setConfig(config);

    return request;
  }

  /**
   * When no proxy is stored, this returns the default config, which sets no proxy.
   */
  private RequestConfig erstelleRequestConfig() {
    RequestConfig.Builder requestConfigBuilder = RequestConfig.custom();

    if (null != proxy) {
      requestConfigBuilder.setProxy(proxy);
    }

    return requestConfigBuilder.build();
  }

  @Override
  public void rufeGetAuf(String url, Map<String, String> header, OutputStream os) throws HttpClientAusnahme {
    // TODO Noch nicht implementiert
  }

  @Override
  public void rufeGetAuf(String url, OutputStream os) throws HttpClientAusnahme {
    // TODO Noch nicht implementiert
  }

  @Override
  public void setFortschrittListener(HttpClientFortschrittListener fortschrittListener) {

  }

  @Override
  public int getStatusCode() {
    return 0;
  }

  @Override
  public String getAuthenticateRealm() {
    return null;
  }

  @Override
  public byte[] getFehlerdaten() {
    return new byte[0];
  }

  @Override
  public String getRueckgabeContentType() {
    return null;
  }

  @Override
  public Map<String, String> getHeaderEmpfangen() {
    return new HashMap<String, String>();
  }

  @Override
  public void brecheUebertragungAb() throws HttpClientAusnahme {
    // TODO Noch nicht implementiert
  }
}
