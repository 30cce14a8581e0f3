package de.braroria.ilabclient.javafx.datenuebertragung.httpclient;

import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.helpers.Helpers;
import de.braroria.ilabcommon.tools.CommonHelpers;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Klasse mit allgemeinen Funktionen für HTTP-Clients
 */
public class HttpClientBase {

  private static final Logger LOG = LogManager.getLogger();

  /**
   * Ermittle Proxy (sofern vorhanden) für mögliche URL, welche hinter angegebener URL liegen könnte.
   *
   * @param serverUrl Server-URL, z.B. https://server.example
   * @return Liste an einzurichtenden Proxys. Es ist nur einer verfügbar, wenn empfohlen wird, keinen
   * Proxy zu verwenden.
   */
  protected List<Proxy> ermittleProxies(final String serverUrl) {
    List<Proxy> proxies = null;
    try {
      String urlOhnePfad = Helpers.trenneUrl(serverUrl)[0];

      if (!urlOhnePfad.isEmpty()) {
        // Throws NullPointerException if the default selector was set to null; callers check that
        // first.
        proxies = ProxySelector.getDefault().select(new URI(urlOhnePfad));
      }
    } catch (URISyntaxException e) {
      // Log als Fehler anzeigen, aber ignorieren
      LOG.error(e);
    }

    if (Features.isDebug()) {
      if (null != proxies) {
        // Debug logging only; it does not change the returned list.
        for (Proxy proxy : proxies) {
          LOG.info("Proxy-Typ: " + proxy.type());
          final InetSocketAddress addr = (InetSocketAddress) proxy.address();
          if (addr == null) {
            LOG.info("kein Proxy");
          } else {
            LOG.info("Proxy: " + addr.getHostName() + ":" + addr.getPort());
          }
        }
      }
    }

    // Stelle sicher, dass null nicht zurückgegeben wird
    return CommonHelpers.leerWennNull(proxies);
  }
}
