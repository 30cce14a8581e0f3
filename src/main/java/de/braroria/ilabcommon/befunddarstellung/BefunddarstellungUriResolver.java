/*
 * Answers URI requests with javax.xml.transform Source objects through two handlers registered on
 * the base resolver. The "ressource" handler looks up an alias in the current style's nested
 * dependencies, either inline text or content loaded through the layout manager, and wraps the
 * bytes in the requested format. The "parameter" handler builds a small XML document from the
 * display's settings. Both handlers read the display object each time they run, so a style or
 * setting changed after construction is seen by later requests.
 */
package de.braroria.ilabcommon.befunddarstellung;

import de.braroria.ilabcommon.befunddarstellung.extras.Praxisinformationen;
import de.braroria.ilabcommon.befunddarstellung.layoutverwaltung.Layoutverwaltung;
import de.braroria.ilabcommon.befunddarstellung.layoutverwaltung.LayoutverwaltungAusnahme;
import de.braroria.ilabcommon.befunddarstellung.layoutverwaltung.LayoutverwaltungDaten;
import de.braroria.ilabcommon.befunddarstellung.style.Style;
import de.braroria.ilabcommon.tools.CommonHelpers;
import de.braroria.ilabcommon.tools.ilaburi.IlabURI;
import de.braroria.ilabcommon.tools.ilaburi.IlabURIResolver;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.stream.StreamSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BefunddarstellungUriResolver extends IlabURIResolver {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(BefunddarstellungUriResolver.class);

	private static final String URI_RESSOURCE = "ressource";
	private static final String URI_PARAMETER = "parameter";

	private static final String PARAMETER_ALIAS = "alias";
	private static final String PARAMETER_AUSGABEFORMAT = "ausgabeformat";

	private static final boolean WILDCARD_HANDLER_VERWENDEN = false;

	private static final String CRLF = "\r\n";

	/**
	 * BASE64 wraps encoded bytes in a base64 element, TEXT wraps escaped text in a text element,
	 * and TEXTZEILEN puts each line in a zeile element inside zeilen. RAW inserts the decoded text
	 * unescaped, so it must be well-formed XML. BINAER returns the bytes as a plain stream.
	 */
	private enum Format { BASE64, TEXT, TEXTZEILEN, RAW, BINAER }
	
	private final LayoutverwaltungDaten layoutverwaltungDaten;
	private final Layoutverwaltung layoutverwaltung;
	private final boolean stacktraceBeiFehlerLoggen;

	public BefunddarstellungUriResolver(Befunddarstellung befunddarstellung, LayoutverwaltungDaten layoutverwaltungDaten, Layoutverwaltung layoutverwaltung, boolean stacktraceBeiFehlerLoggen) {
		this.layoutverwaltungDaten = layoutverwaltungDaten;
		this.layoutverwaltung = layoutverwaltung;
		this.stacktraceBeiFehlerLoggen = stacktraceBeiFehlerLoggen;

		fuegeHandlerHinzu(URI_RESSOURCE, (uri) -> {
			IlabURI.Pfadelement pfadelementRessource = uri.findePfadelement(URI_RESSOURCE);
			String alias = pfadelementRessource.findeErstenWertFuerErstenParameter(PARAMETER_ALIAS);
			String formatString = pfadelementRessource.findeErstenWertFuerErstenParameter(PARAMETER_AUSGABEFORMAT);

			// A missing or unknown format value quietly falls back to RAW. The match ignores case,
			// so "textzeilen" selects TEXTZEILEN.
			Format format = Format.RAW;
			if(! CommonHelpers.istNullOderLeer(formatString)) {
				try {
					format = Format.valueOf(formatString.toUpperCase(Locale.ENGLISH));
				} catch(IllegalArgumentException e) {
				}
			}

			Style style = befunddarstellung.getStyle();
			byte[] bytes = null;
			if(null != style) {
				bytes = findeRessource(alias, style.getAbhaengigkeiten());
			}

			// A missing resource is only logged. The source is still built from null bytes: an
			// empty element for wrapping formats, empty text for RAW, and an empty stream for
			// BINAER.
			if(null == bytes) {
				// Entweder kein Layout gesetzt, oder das Layout hat keine Abhaengigkeit mit dem uebergebenen Alias
				String suffix = "";
				if(null != style) {
					suffix = " in Layout " + style.getStyleIdent();
				}
				LOGGER.warn("Ressource nicht gefunden f\u00fcr Alias " + alias + suffix);
			}
			return erstelleSourceAusInhaltBytes(bytes, format);
		});

		fuegeHandlerHinzu(URI_PARAMETER, (uri) -> {
			return erstelleParameterXml(befunddarstellung);
		});

		if(WILDCARD_HANDLER_VERWENDEN) {
			fuegeWildcardHandlerHinzu(this::erstelleWildcardSource);
		}
	}

	private Source erstelleParameterXml(Befunddarstellung befunddarstellung) {
		String xmlTagParameter = "parameter";
		String xmlTagMonochrom = "monochrom";
		String xmlTagSchriftgroesse = "schriftgroesse";

		String xmlTagPraxisinformationen = "praxisinformationen";
		String xmlTagAnschrift = "anschrift";
		String xmlTagOeffnungszeiten = "oeffnungszeiten";

		StringBuilder xmlBuilder = new StringBuilder();

		starteTag(xmlBuilder, xmlTagParameter);

		schreibeTagMitWert(xmlBuilder, xmlTagMonochrom, String.valueOf(befunddarstellung.isMonochrom()));
		schreibeTagMitWert(xmlBuilder, xmlTagSchriftgroesse, String.valueOf(befunddarstellung.getSchriftgroesse()));

		Praxisinformationen praxisinformationen = befunddarstellung.getPraxisinformationen();
		if(null != praxisinformationen) {
			starteTag(xmlBuilder, xmlTagPraxisinformationen);

			schreibeTagMitWert(xmlBuilder, xmlTagAnschrift, praxisinformationen.getAnschrift());
			schreibeTagMitWert(xmlBuilder, xmlTagOeffnungszeiten, praxisinformationen.getOeffnungszeiten());

			beendeTag(xmlBuilder, xmlTagPraxisinformationen);
		}

		beendeTag(xmlBuilder, xmlTagParameter);

		return new StreamSource(new StringReader(xmlBuilder.toString()));
	}

	private void schreibeTagMitWert(StringBuilder xmlBuilder, String tag, String wert) {
		xmlBuilder.append("<" + tag + ">" + CommonHelpers.escapeXml(wert) + "</" + tag + ">" + CRLF);
	}

	private void starteTag(StringBuilder xmlBuilder, String tag) {
		xmlBuilder.append("<" + tag + ">" + CRLF);
	}

	private void beendeTag(StringBuilder xmlBuilder, String tag) {
		xmlBuilder.append("</" + tag + ">" + CRLF);
	}

	/**
	 * Searches depth-first, in list order. A matching alias with non-empty inline text wins as
	 * UTF-8 bytes; otherwise its resource id, if set, is loaded through the layout manager. After
	 * an id lookup the search stops even if loading failed, which logs the error and returns null.
	 * A match with neither text nor id is skipped. Children are searched whether or not the alias
	 * matched, and the first non-null result ends the loop.
	 */
	private byte[] findeRessource(String alias, List<RessourceAbhaengigkeit> abhaengigkeiten) {
		byte[] ressourceBytes = null;
		if(null != abhaengigkeiten) {
			for(RessourceAbhaengigkeit abhaengigkeit : abhaengigkeiten) {
				if(alias.equals(abhaengigkeit.getAlias())) {
					if(! CommonHelpers.istNullOderLeer(abhaengigkeit.getInhaltText())) {
						ressourceBytes = abhaengigkeit.getInhaltText().getBytes(StandardCharsets.UTF_8);
						break;
					} else {
						UUID ressourceId = abhaengigkeit.getRessourceId();
						if(null != ressourceId) {
							try {
								ressourceBytes = layoutverwaltung.ermittleRessource(layoutverwaltungDaten, ressourceId.toString());
							} catch (LayoutverwaltungAusnahme e) {
								if(stacktraceBeiFehlerLoggen) {
									LOGGER.error(e.toString(), e);
								} else {
									LOGGER.error(e.toString());
								}
							}
							break;
						}
					}
				}

				if(! CommonHelpers.istNullOderLeer(abhaengigkeit.getAbhaengigkeiten())) {
					ressourceBytes = findeRessource(alias, abhaengigkeit.getAbhaengigkeiten());
					if(null != ressourceBytes) {
						break;
					}
				}
			}
		}

		return ressourceBytes;
	}

	private Source erstelleSourceAusInhaltBytes(byte[] bytes, Format format) {
		// Checked before any XML is built, because raw binary bytes cannot be embedded as text.
		if(Format.BINAER == format) {
			// Binaerdaten koennen nicht als XML-Daten eingebettet werden, daher erzeugen wir eine Stream-Source.
			return new StreamSource(new ByteArrayInputStream(null == bytes ? new byte[0] : bytes));
		}

		StringBuilder xmlBuilder = new StringBuilder();

		// Werden base64-Daten oder Text in XML eingebettet, brauchen wir ein kuenstliches Element,
		// damit das XML wohlgeformt ist.
		String xmlTag;
		switch(format) {
		case BASE64:
			xmlTag = "base64";
			break;
		case TEXT:
			xmlTag = "text";
			break;
		case TEXTZEILEN:
			xmlTag = "zeilen";
			break;
		default:
			xmlTag = "";
			break;
		}
		// Only RAW leaves the tag empty here, since BINAER has already returned.
		boolean inXmlEinbetten = ! xmlTag.isEmpty();
		String startTag = "";
		String endeTag = "";
		if(inXmlEinbetten) {
			startTag = "<" + xmlTag + ">";
			endeTag = "</" + xmlTag + ">";
		}
		xmlBuilder.append(startTag);
		if(null != bytes) {
			String daten;
			if(Format.BASE64 == format) {
				daten = Base64.getEncoder().encodeToString(bytes);
			} else {
				// Invalid XML characters are removed after UTF-8 decoding, before any escaping.
				daten = CommonHelpers.ersetzeUngueltigeZeichenFuerXml(new String(bytes, StandardCharsets.UTF_8), "");
			}
			if(inXmlEinbetten) {
				daten = CommonHelpers.escapeXml(daten);
				// Lines are split after escaping on LF or CRLF, so the two lines "a" and "b"
				// become <zeilen><zeile>a</zeile><zeile>b</zeile></zeilen>. String.split drops
				// trailing empty lines.
				if(Format.TEXTZEILEN == format) {
					StringBuilder datenBuilder = new StringBuilder();
					for(String zeile : daten.split("\r?\n")) {
						datenBuilder.append("<zeile>").append(zeile).append("</zeile>");
					}
					daten = datenBuilder.toString();
				}
			}
			xmlBuilder.append(daten);
		}
		xmlBuilder.append(endeTag);
		return new StreamSource(new StringReader(xmlBuilder.toString()));
	}

	// @formatter:off
/*
	####################################################################################################
	#
	# Hier nicht verwendet!
	#
	# Der Wildcard-Handler ermittelt beliebige Daten direkt ueber das Dateisystem.
	#
	####################################################################################################
 */
	// @formatter:on
	private Source erstelleWildcardSource(IlabURI uri) throws TransformerException {
		// The last path element is the file name. Its extension sets the default format: xsl, xslt
		// and xml give RAW, txt, css and js give TEXT, and anything else gives BASE64. An
		// ausgabeformat query value then overrides that default.
		String dateiname = uri.getPfad().get(uri.getPfad().size() - 1).getPfad();
		Format format = Format.BASE64;

		if(CommonHelpers.pruefeDateiendung(dateiname, "xsl", "xslt", "xml")) {
			format = Format.RAW;
		} else if(CommonHelpers.pruefeDateiendung(dateiname, "txt", "css", "js")) {
			format = Format.TEXT;
		}

		for(IlabURI.Queryelement q : uri.getQuery()) {
			String wert = q.getWert();
			switch(q.getName()) {
			case PARAMETER_AUSGABEFORMAT:
				try {
					format = Format.valueOf(wert.toUpperCase(Locale.ENGLISH));
				} catch(IllegalArgumentException e) {
				}
				break;
			default:
				// ignorieren
				break;
			}
		}

		List<String> pfadTeile = uri.getPfad().stream().map(p -> p.getPfad()).collect(Collectors.toList());
		String pfad = String.join("/", pfadTeile);

		byte[] bytes = null;
		try {
			// All path elements joined by "/" are resolved under the relative directory db/ilab,
			// which depends on the working directory. A read failure leaves bytes null, so an
			// empty result is built.
			bytes = Files.readAllBytes(Paths.get("db/ilab").resolve(Paths.get(pfad)));
		} catch(IOException e) {
			LOGGER.error("Ressource nicht gefunden: " + pfad + " (ignoriert)");
		}

		return erstelleSourceAusInhaltBytes(bytes, format);
	}

}
