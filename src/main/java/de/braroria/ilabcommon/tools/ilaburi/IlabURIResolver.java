/*
 * Resolves hrefs during an XSL transformation by parsing each one as an IlabURI and passing it to
 * a registered IlabURIHandler. The handler is looked up first by the exact path without
 * parameters, then by wildcard keys from the longest path prefix down, and finally the global
 * wildcard handler is used. Each failure (parse error, no handler, handler exception) is either
 * logged and answered with an empty "<leer/>" document when fehlerIgnorieren is set, or logged,
 * recorded in fehlermeldungen and rethrown as TransformerException. The flag and the message list
 * are instance state, so they carry over between resolve calls.
 */
package de.braroria.ilabcommon.tools.ilaburi;

import de.braroria.ilabcommon.tools.CommonHelpers;

import java.io.StringReader;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * URI-Resolver für moderne ILAB-URIs.
 * @see IlabURI
 */
 public class IlabURIResolver implements URIResolver {

	private final static Logger LOGGER = LoggerFactory.getLogger(IlabURIResolver.class);

	/**
	 * Keys are paths without parameters, URL-encoded in the same way getPfadRawOhneParameter
	 * builds them, e.g. "Suche/Freitextsuche".
	 */
	private final Map<String, IlabURIHandler> handler = new HashMap<>();
	private final Map<String, IlabURIHandler> wildcardHandler = new HashMap<>();
	private IlabURIHandler globalerWildcardHandler = null;
	private boolean fehlerIgnorieren = false;
	private static final String QUERYPARAMETER_FEHLER_IGNORIEREN = "fehler-ignorieren";
	private final List<String> fehlermeldungen = new ArrayList<>();

	@Override
	public Source resolve(String href, String base) throws TransformerException {
		IlabURI ilabURI;
		try {
			ilabURI = new IlabURI(href);
		} catch (MalformedURLException e) {
			if (fehlerIgnorieren) {
				LOGGER.warn("Fehler beim Parsen der URI (ignoriert): " + href, e);
				return erstelleLeereSource();
			}
			String meldung = "Fehler beim Parsen der URI: " + href;
			LOGGER.error(meldung, e);
			fuegeFehlermeldungHinzu(meldung, e);
			throw new TransformerException(meldung, e);
		}

		// A "fehler-ignorieren" query parameter changes the flag for this call and every later
		// one; with several such parameters the last "true" or "false" wins, and other values
		// leave it unchanged. A URI that fails to parse is handled with the flag as it was before.
		for (IlabURI.Queryelement q : ilabURI.getQuery()) {
			if (QUERYPARAMETER_FEHLER_IGNORIEREN.equalsIgnoreCase(q.getName())) {
				if ("true".equalsIgnoreCase(q.getWert())) {
					fehlerIgnorieren = true;
				} else if ("false".equalsIgnoreCase(q.getWert())) {
					fehlerIgnorieren = false;
				}
			}
		}

		String pfadRawOhneParameter = ilabURI.getPfadRawOhneParameter();
		IlabURIHandler handler = this.handler.get(ilabURI.getPfadRawOhneParameter());
		if (null == handler) {
			// wir suchen den Handler für den übergebenen Pfad
			// im Wildcardhandler rückwärts, z.B. sei der Pfad
			// "Suche/Freitextsuche"
			// dann suchen wir erst nach "Suche/Freitextsuche/*"
			// und dann nach "Suche/*"
			while (null == handler && !pfadRawOhneParameter.isEmpty()) {
				handler = wildcardHandler.get(pfadRawOhneParameter + "/*");
				int letzterSlash = pfadRawOhneParameter.lastIndexOf('/');
				if (letzterSlash >= 0) {
					pfadRawOhneParameter = pfadRawOhneParameter.substring(0, letzterSlash);
				} else {
					pfadRawOhneParameter = "";
				}
			}
			if (null == handler) {
				handler = globalerWildcardHandler;
			}
			if (null == handler) {
				if (fehlerIgnorieren) {
					LOGGER.warn("kein Handler gefunden für URI (ignoriert): " + href);
					return erstelleLeereSource();
				}
				String meldung = "kein Handler gefunden für URI: " + href;
				LOGGER.error(meldung);
				fuegeFehlermeldungHinzu(meldung);
				throw new TransformerException(meldung);
			}
		}

		try {
			return handler.verarbeiteURI(ilabURI);
		} catch (Exception e) {
			if (fehlerIgnorieren) {
				LOGGER.warn("Fehler beim Verarbeiten der URI (ignoriert): " + href, e);
				return erstelleLeereSource();
			}
			String meldung = "Fehler beim Verarbeiten der URI: " + href;
			LOGGER.error(meldung, e);
			fuegeFehlermeldungHinzu(meldung, e);
			throw new TransformerException(meldung, e);
		}
	}

	/**
	 * Gives the transformation a minimal well-formed document, so it can continue after an ignored
	 * error.
	 */
	private Source erstelleLeereSource() {
		return new StreamSource(new StringReader("<leer/>"));
	}

	/**
	 * Handler zu einem Pfad hinzufügen.
	 * @param pfad Der Pfad endet immer ohne "/" (z.B. "Suche/Freitextsuche" oder "Suche"). Ohne Parameter (URL-encodiert)!
	 * Wenn danach nur noch ein "*" kommt (z.B. "Suche/Freitextsuche/*" oder "Suche/*"), dann erfolgt die Zuordnung
	 * wildcardmässig. Die Suche erfolgt dann rückwärts für den übergebenen Pfad.
	 * @param handler
	 */
	public void fuegeHandlerHinzu(String pfad, IlabURIHandler handler) {
		// Any key ending in "*" goes into the wildcard map, whatever comes before the "*".
		if (pfad.endsWith("*")) {
			this.wildcardHandler.put(pfad, handler);
		} else {
			this.handler.put(pfad, handler);
		}
	}

	/**
	 * Handler für alle Pfade, für die weder ein Handler noch ein Wildcard-Handler hinzugefügt wurde.
	 * @param handler
	 */
	public void fuegeWildcardHandlerHinzu(IlabURIHandler handler) {
		this.globalerWildcardHandler = handler;
	}

	public void setFehlerIgnorieren(boolean fehlerIgnorieren) {
		this.fehlerIgnorieren = fehlerIgnorieren;
	}

	private void fuegeFehlermeldungHinzu(String meldung) {
		fuegeFehlermeldungHinzu(meldung, null);
	}

	/**
	 * The cause is appended only when a message is present; the result is added only when it is
	 * not empty.
	 */
	private void fuegeFehlermeldungHinzu(String meldung, Throwable e) {
		StringBuilder meldungBuilder = new StringBuilder();
		if (null != meldung) {
			meldungBuilder.append(meldung);
		}
		if (null != e && meldungBuilder.length() > 0) {
			meldungBuilder.append(" -> Ursache: ").append(CommonHelpers.schneideItechPackagenameAb(e.toString()));
		}
		String meldungHinzufuegen = meldungBuilder.toString();
		if (!meldungHinzufuegen.isEmpty()) {
			fehlermeldungen.add(meldungHinzufuegen);
		}
	}

	/**
	 * Returns the live list, which keeps growing over all calls of this instance.
	 */
	public List<String> getFehlermeldungen() {
		return fehlermeldungen;
	}
}
