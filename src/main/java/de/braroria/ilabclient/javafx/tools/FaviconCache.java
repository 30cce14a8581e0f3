package de.braroria.ilabclient.javafx.tools;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javafx.embed.swing.SwingFXUtils;
import javafx.scene.image.Image;

import javax.imageio.ImageIO;

import net.sf.image4j.codec.ico.ICODecoder;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Hilfsklasse zum Laden regulärer Favicons.
 *
 */
public class FaviconCache {

    private static final Logger LOG = LogManager.getLogger();

    /**
     * Once the cache reaches 100 entries, each new insert evicts one existing entry first.
     */
    private static final int CACHE_SIZE = 100;

    /**
     * Zwischengespeicherte Favicons, nach Favicon-URL.
     */
    private final Map<String, CacheEntry> faviconsMap;

    public FaviconCache() {
        // A plain HashMap has no synchronization, so concurrent callers have to coordinate access
        // themselves.
        faviconsMap = new HashMap<String, CacheEntry>();
    }

    /**
     * Singleton, eindeutige Instanz.
     *
     */
    private static final class LoadInstance {
        private static final FaviconCache INSTANCE = new FaviconCache();
    }

    /**
     * Liefert die Singleton-Instanz des {@link FaviconCache}.
     *
     * @return Singleton-Instanz des {@link FaviconCache}
     */
    public static FaviconCache getInstance() {
        return LoadInstance.INSTANCE;
    }

    /**
     * Fügt ein Favicon in den Cache ein.
     *
     * @param key Favicon-URL als Schlüssel
     * @param cacheEntry einzufügendes favicon
     */
    private void insert(final String key, final CacheEntry cacheEntry) {
        // This is a linear scan for the oldest entry, so eviction takes time proportional to
        // CACHE_SIZE.
        if (faviconsMap.size() >= CACHE_SIZE) {
            final Iterator<Map.Entry<String, CacheEntry>> hmIterator = faviconsMap.entrySet().iterator();
            String keyLRU = null;
            CacheEntry ceLRU = null;

            // Den am längsten nicht verwendeten Eintrag suchen, dieser wird verdrängt.
            for (; hmIterator.hasNext();) {
                final Map.Entry<String, CacheEntry> hmEntry = hmIterator.next();
                final CacheEntry ceValue = hmEntry.getValue();
                // The strict comparison keeps the first entry found when two timestamps are equal;
                // the first entry checked always becomes the candidate.
                if (ceLRU == null || ceLRU.getLRUMillis() > ceValue.getLRUMillis()) {
                    keyLRU = hmEntry.getKey();
                    ceLRU = ceValue;
                }
            }
            faviconsMap.remove(keyLRU);
        }
        faviconsMap.put(key, cacheEntry);
    }

    /**
     * Leert den Cache vollständig.
     */
    public void clear() {
        faviconsMap.clear();
    }

    /**
     * Liefert für den übergebenen Key ein Favicon, sofern dieses bereits verfügbar ist.
     *
     * @return Wert oder <code>null</code>, wenn kein Wert mit der entsprechenden Schlüsselkennung bekannt ist.
     */
    private CacheEntry fetch(final String key) {
        final CacheEntry ce = faviconsMap.get(key);
        if (ce != null) {
            // A hit refreshes the timestamp, and this timestamp is what eviction in insert
            // compares.
            ce.setLRUMillis(System.currentTimeMillis());
        }
        return ce;
    }

    /**
     * Liefert das Favicon einer Webseite. Genutzt wird das im Dokument per link-Element mit rel="shortcut icon" angegebene
     * Favicon; ist keines angegeben, wird "/favicon.ico" auf dem Host der URL verwendet.
     *
     * @return Favicon-Darstellung des erzeugenden Webauftritts
     */
    public Image fetchFaviconFromDocumentOrURL(final Document htmlDocument, final String url) {
        String faviconUrl = null;

        if (htmlDocument != null) {
            final NodeList nl = htmlDocument.getElementsByTagName("link");
            for (int i = 0; i < nl.getLength(); i++) {
                final Node n = nl.item(i);

                final NamedNodeMap nnm = n.getAttributes();
                if (nnm != null) {
                    final Node nRel = nnm.getNamedItem("rel");
                    if (nRel != null) {
                        final String relValue = nRel.getNodeValue();
                        // Only the exact rel value "shortcut icon" is matched, ignoring case; a
                        // plain rel="icon" does not count here.
                        if (relValue != null && "shortcut icon".equalsIgnoreCase(relValue)) {
                            final Node nHref = nnm.getNamedItem("href");
                            if (nHref != null) {
                                faviconUrl = nHref.getNodeValue();

                                // Relative URL in absolute URL ändern
                                try {
                                    // A protocol-relative href such as "//cdn/x.ico" is not
                                    // matched by these two prefixes and goes through the relative
                                    // branch.
                                    if (!faviconUrl.toLowerCase(Locale.ROOT).startsWith("http://")
                                            && !faviconUrl.toLowerCase(Locale.ROOT).startsWith("https://")) {
                                        final URL urlWebsite = new URL(url);
                                        final StringBuilder faviconUrlBuilder = new StringBuilder();
                                        faviconUrlBuilder.append(urlWebsite.getProtocol()).append("://")
                                                .append(urlWebsite.getHost());
                                        // getPort returns -1 when the URL has no explicit port;
                                        // only a port that was given is added back.
                                        if (urlWebsite.getPort() != -1) {
                                            faviconUrlBuilder.append(':').append(urlWebsite.getPort());
                                        }

                                        if (faviconUrl.startsWith("/")) {
                                            faviconUrlBuilder.append(faviconUrl);
                                        }
                                        else {
                                            // Relativen Pfad an absoluten Pfad anhängen
                                            final String path = urlWebsite.getPath();
                                            faviconUrlBuilder.append(path, 0, path.lastIndexOf('/') + 1);
                                            if (path.isEmpty()) {
                                                faviconUrlBuilder.append('/');
                                            }
                                            faviconUrlBuilder.append(faviconUrl);
                                        }

                                        faviconUrl = faviconUrlBuilder.toString();
                                    }
                                } catch (final MalformedURLException e) {
                                    if (Features.isDebug()) {
                                        LOG.warn(e, e);
                                    }
                                    else {
                                        LOG.warn(e);
                                    }
                                }
                            }
                            // Only the first matching link element is used, even if its href is
                            // missing or unusable.
                            break;
                        }
                    }
                }
            }
        }
        if (faviconUrl == null) {
            // Favicon durch "$protokoll://$host[:$port]/favicon.ico" ermitteln
            if (url != null && !url.isEmpty()) {
                try {
                    final URL urlWebsite = new URL(url);
                    // getAuthority already contains any port, so no separate port handling is
                    // needed here.
                    faviconUrl = urlWebsite.getProtocol() + "://" + urlWebsite.getAuthority() + "/favicon.ico";
                } catch (final MalformedURLException e) {
                    if (Features.isDebug()) {
                        LOG.warn(e, e);
                    }
                    else {
                        LOG.warn(e);
                    }
                }
            }
        }

        // faviconUrl can still be null here, for example with no document and an empty url;
        // fetchFavicon then passes null to new URL.
        return fetchFavicon(faviconUrl);
    }

    /**
     * Liefert das Favicon zur angegebenen URL, aus dem Cache oder neu geladen. Kann es nicht geladen werden, wird
     * {@code null} geliefert.
     *
     * @param faviconURL URL des Favicons, als Schlüssel im Cache dienend
     * @return Favicon oder {@code null}
     */
    private Image fetchFavicon(final String faviconURL) {
        final CacheEntry ce = fetch(faviconURL);
        if (ce != null) {
            return ce.getFavicon();
        }

        Image imgFavicon = null;
        try {
            final URL url = new URL(faviconURL);

            // Konvertiere die Favicon-Daten in ein Image-Objekt
            if (!faviconURL.toLowerCase(Locale.ROOT).contains(".ico")) {
                try (final InputStream in = url.openStream()) {
                    // ImageIO.read returns null for formats it cannot read, in which case the
                    // favicon stays null.
                    final BufferedImage img = ImageIO.read(in);
                    if (img != null) {
                        imgFavicon = SwingFXUtils.toFXImage(img, null);
                    }
                } catch (final IOException e) {
                    if (Features.isDebug()) {
                        LOG.warn(e, e);
                    }
                    else {
                        LOG.warn(e);
                    }
                }
            }
            else {
                try (final InputStream in = url.openStream()) {
                    final List<BufferedImage> imgs = ICODecoder.read(in);
                    if (!imgs.isEmpty()) {
                        // Only the first image stored in the ICO file is used.
                        imgFavicon = SwingFXUtils.toFXImage(imgs.get(0), null);
                    }
                }
            }
            // Results that decoded to null are still cached, so a failed decode is not retried
            // until the entry is evicted. An IOException before this point skips caching, and the
            // next call tries again.
            insert(faviconURL, new CacheEntry(imgFavicon));
        } catch (final IOException e) {
            if (Features.isDebug()) {
                LOG.warn(e, e);
            }
            else {
                LOG.warn(e);
            }
        }
        return imgFavicon;
    }

    /**
     * Eintrag im Favicon-Cache.
     *
     */
    private class CacheEntry {

        private long lruMillis;

        private final Image faviconImage;

        /**
         * Erzeugt einen Cache-Eintrag mit dem aktuellen Zeitpunkt als letzter Verwendung.
         *
         * @param imgFavicon Favicon
         */
        public CacheEntry(final Image imgFavicon) {
            this.faviconImage = imgFavicon;
            this.lruMillis = System.currentTimeMillis();
        }

        /**
         * Liefert die Millisekunden, wann dieser Eintrag zuletzt verwendet wurde.
         *
         * @return Millisekunden, wann dieser Eintrag zuletzt verwendet wurde
         */
        public long getLRUMillis() {
            return lruMillis;
        }

        /**
         * Setzt die Millisekunden, wann dieser Eintrag zuletzt verwendet wurde.
         *
         * @param lLRUMillis Millisekunden, wann dieser Eintrag zuletzt verwendet wurde
         */
        public void setLRUMillis(final long lLRUMillis) {
            lruMillis = lLRUMillis;
        }

        /**
         * Liefert das zugehörige Favicon.
         *
         * @return Icon oder {@code null}, wenn das Icon nicht geladen werden konnte
         */
        public Image getFavicon() {
            return faviconImage;
        }
    }
}
