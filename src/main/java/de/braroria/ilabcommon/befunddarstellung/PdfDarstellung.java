/*
 * Renders a lab report as PDF bytes or as a PDF file. fuehreKonvertierungDurch first fills the
 * placeholders of the bundled fop.xconf template. If asked to, it then looks for a PDF already
 * embedded in the LDT data (LDT3 attachment objects or LDT2 info fields) and uses it unchanged.
 * Otherwise it takes the formatting-object bytes from transformiereXml and runs them through
 * Apache FOP, with a resource resolver that fetches external resources through the inherited
 * URIResolver. The result is then either returned or, for file-system output, written to
 * getPfadDateiname; the static ermittleEingebettetePdf(String) offers the embedded-PDF lookup on
 * its own.
 */
package de.braroria.ilabcommon.befunddarstellung;

import de.braroria.ilabcommon.befunddarstellung.ausnahme.BefunddarstellungAusnahme;
import de.braroria.ilabcommon.tools.CommonHelpers;
import de.braroria.ilabcommon.tools.RessourceHelper;
import de.braroria.ilabcommon.tools.ldt1014.Ldt1014Datenpaket;
import de.braroria.ilabcommon.tools.ldt1014.Ldt1014Satz;
import de.braroria.ilabcommon.tools.ldt30.LdtAbschnitt;
import de.braroria.ilabcommon.tools.ldt30.LdtDatenpaket;
import de.braroria.ilabcommon.tools.ldt30.LdtObjekt;
import de.braroria.ilabcommon.tools.ldt30.LdtSatz;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.URIResolver;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.io.IOUtils;
import org.apache.fop.apps.FOUserAgent;
import org.apache.fop.apps.Fop;
import org.apache.fop.apps.FopFactory;
import org.apache.fop.apps.FopFactoryBuilder;
import org.apache.fop.apps.MimeConstants;
import org.apache.fop.configuration.Configuration;
import org.apache.fop.configuration.ConfigurationException;
import org.apache.fop.configuration.DefaultConfigurationBuilder;
import org.apache.fop.events.EventFormatter;
import org.apache.fop.events.model.EventSeverity;
import org.apache.xalan.processor.TransformerFactoryImpl;
import org.apache.xmlgraphics.io.Resource;
import org.apache.xmlgraphics.io.ResourceResolver;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

/**
 * Implementiert die Erzeugung einer Befunddarstellung im PDF-Format.
 */
public class PdfDarstellung extends Befunddarstellung {


	private static final Logger LOG = LoggerFactory.getLogger(PdfDarstellung.class);

	/**
	 * Evaluates to ILABINFOPDF=; LDT2 info fields that start with it carry a Base64 PDF after the
	 * equals sign.
	 */
	private static final String ILABINFO_LDT2_PDF_PREFIX = String.format("ILABINFO%s=", "PDF");

	/**
	 * Each placeholder in the template is replaced by an XML fragment, or by an empty string when
	 * the option is off.
	 */
	private static final String MUSTER_FONTS_PFAD = "%FONTS_PFAD%"; // Pfad auf Verzeichnis mit Schriftarten
	private static final String MUSTER_PDF_A_MODE = "%PDF_A_MODE%"; // PDF/A-Modus
	private static final String MUSTER_PDF_VERSION = "%PDF_VERSION%"; // PDF-Version
	private static final String MUSTER_ACCESSIBILITY = "%ACCESSIBILITY%"; // Barrierefreiheit


	/**
	 * {@inheritDoc}
	 */
	@Override
	public byte[] fuehreKonvertierungDurch() throws BefunddarstellungAusnahme {
		// Konfiguration einlesen
		String tmpFontsPfad = getTmpFontsPfad();
		String eintragFontsPfad = "";
		// A null or blank path leaves the placeholder empty, so no font directory entry is added;
		// the path is XML-escaped because it is pasted into the configuration text.
		if (!CommonHelpers.istNullOderLeer(tmpFontsPfad)) {
			eintragFontsPfad = "<directory recursive=\"true\">" + CommonHelpers.escapeXml(tmpFontsPfad.trim()) + "</directory>";

			Path tmpFontsPfadPath = Paths.get(tmpFontsPfad);
			// A missing directory is created; a failure is only logged, and the directory entry
			// stays in the configuration.
			if (!Files.isDirectory(tmpFontsPfadPath)) {
				try {
					Files.createDirectories(tmpFontsPfadPath);
				}
				catch(IOException ausnahme) {
					LOG.warn("Fehler beim Erstellen des temporären Verzeichnis für Schriftarten: " + tmpFontsPfad, ausnahme);
				}
			}
		}

		String eintragPdfAMode = "";
		String eintragPdfVersion = "";
		String eintragAccessibility = "";
		// The three PDF/A settings are always set together; without PDF/A all three placeholders
		// become empty.
		if (isPdfA()) {
			eintragPdfAMode = "<pdf-a-mode>PDF/A-2a</pdf-a-mode>";
			eintragPdfVersion = "<version>1.7</version>"; // PDF/A-2 ist auf PDF 1.7 basierend
			eintragAccessibility = "<accessibility>true</accessibility>"; // Barrierefreiheit ist für PDF/A-2a verpflichtend
		}

		String config;
		try {
			byte[] ressourceBytes = RessourceHelper.ladeRessource(PdfDarstellung.class, "resources/fop.xconf");
			config = new String(ressourceBytes, StandardCharsets.UTF_8)
					.replace(MUSTER_FONTS_PFAD, eintragFontsPfad)
					.replace(MUSTER_PDF_A_MODE, eintragPdfAMode)
					.replace(MUSTER_PDF_VERSION, eintragPdfVersion)
					.replace(MUSTER_ACCESSIBILITY, eintragAccessibility);
		}
		catch(URISyntaxException | IOException ausnahme) {
			// A missing or unreadable template aborts the conversion before any PDF work starts.
			throw new BefunddarstellungAusnahme("Fehler beim Einlesen der Konfigurationsdatei", ausnahme);
		}

		byte[] ausgabeBytes = null;

		// Preferring and requiring an embedded PDF both start the lookup; they differ only when
		// nothing is found, as handled below.
		if (isEingebettetePdfBevorzugen() || isNurEingebettetePdfVerwenden()) {
			String ldt = getLdt();
			if (!CommonHelpers.istNullOderLeer(ldt)) {
				// Any version string starting with LDT3 goes to the LDT3 parser; everything else
				// is treated as LDT2 and split into lines first.
				if (CommonHelpers.ermittleLDTVersion(ldt).startsWith("LDT3")) {
					// The parsed packet is kept in ldt3DatenpaketAusPdfSuche, or in
					// ldt2DatenpaketAusPdfSuche for LDT2, as well as being searched.
					ldt3DatenpaketAusPdfSuche = erstelleLdt3Datenpaket(ldt);
					byte[] eingebettetePdfBytes = ermittleEingebettetePdf(ldt3DatenpaketAusPdfSuche).orElse(null);
					// An empty decoded array counts as not found, so rendering goes ahead.
					if (!CommonHelpers.istNullOderLeer(eingebettetePdfBytes)) {
						ausgabeBytes = eingebettetePdfBytes;
					}
				}
				else {
					ldt2DatenpaketAusPdfSuche = erstelleLdt2Datenpaket(trenneLdtZeilen(ldt), getFelderUeberschreiben());
					byte[] eingebettetePdfBytes = ermittleEingebettetePdf(ldt2DatenpaketAusPdfSuche).orElse(null);
					if (!CommonHelpers.istNullOderLeer(eingebettetePdfBytes)) {
						ausgabeBytes = eingebettetePdfBytes;
					}
				}
			}
		}

		if (null == ausgabeBytes) {
			// In embedded-only mode with no embedded PDF, the result is an empty array and no file
			// is written, even for file-system output.
			if (isNurEingebettetePdfVerwenden()) {
				return new byte[0];
			}

			byte[] xmlfoBytes = transformiereXml(true);

			// Konfiguration erstellen
			try (
					InputStream konfigurationStream = new ByteArrayInputStream(config.getBytes(StandardCharsets.UTF_8))
			) {
				try (
						ByteArrayOutputStream ausgabeStream = new ByteArrayOutputStream()
				) {
					// Serves every external resource FOP loads by delegating to the inherited
					// URIResolver.
					ResourceResolver resourceResolver = new ResourceResolver() {

						@Override
						public Resource getResource(URI uri) throws IOException {
							URIResolver uriResolver = getUriResolver();
							try {
								String href = uri.toString();

								// Marks the request as binary unless an ausgabeformat parameter is
								// already present. The marker goes before the query, else before
								// the fragment, else at the end: bild.png?x=1 becomes
								// bild.png;ausgabeformat=binaer?x=1, and bild.png#s becomes
								// bild.png;ausgabeformat=binaer#s.
								if (!href.contains(";ausgabeformat=")) {
									int indexQuery = href.indexOf('?');
									int indexFragment = href.indexOf('#');
									int pos = href.length();
									if (indexQuery > -1) {
										pos = indexQuery;
									}
									else if (indexFragment > -1) {
										pos = indexFragment;
									}

									StringBuilder buffer = new StringBuilder(href);
									buffer.insert(pos, ";ausgabeformat=binaer");

									href = buffer.toString();
								}

								Source source = uriResolver.resolve(href, "");
								if (source instanceof StreamSource) {
									StreamSource streamSource = (StreamSource) source;
									InputStream is = streamSource.getInputStream();
									// A byte stream is passed on as is; only when there is none is
									// character content read and re-encoded as UTF-8.
									if (null != is) {
										return new Resource(is);
									}

									try (Reader reader = streamSource.getReader()) {
										if (null != reader) {
											ByteArrayOutputStream baos = new ByteArrayOutputStream();
											IOUtils.copy(reader, baos, StandardCharsets.UTF_8);
											return new Resource(new ByteArrayInputStream(baos.toByteArray()));
										}
									}
								}
							}
							catch(TransformerException ausnahme) {
								throw new IOException(ausnahme);
							}

							// Leeren Stream zurückgeben, wenn Ressource nicht gefunden oder
							// nicht unterstützt wurde
							return new Resource(new ByteArrayInputStream(new byte[0]));
						}

						@Override
						public OutputStream getOutputStream(URI uri) throws IOException {
							return null;
						}
					};
					// Relative references in the formatting objects are resolved against the
					// current working directory.
					FopFactoryBuilder builder = new FopFactoryBuilder(new File(".").toURI(), resourceResolver);

					DefaultConfigurationBuilder cfgBuilder = new DefaultConfigurationBuilder();
					// Parses the filled-in template; malformed XML ends up as a
					// BefunddarstellungAusnahme through the catch below.
					Configuration cfg = cfgBuilder.build(konfigurationStream);
					builder.setConfiguration(cfg);

					FopFactory fopFactory = builder.build();
					FOUserAgent foUserAgent = fopFactory.newFOUserAgent();
					// Custom event logging is installed only for client use, and the flags are
					// read once so the listener uses fixed values for this run.
					if (isFuerIlabClient()) {
						final boolean develop = isDevelop();
						final boolean debug = isDebug();
						final boolean keinLogging = !develop && !debug;
						final Set<String> warnungenGezeigt = new HashSet<>();

						foUserAgent.getEventBroadcaster().addEventListener(ereignis -> {
							// With neither develop nor debug set, every event is dropped; past
							// this check one of them is set, so errors and fatal events are always
							// logged.
							if (keinLogging) {
								return;
							}

							EventSeverity severity = ereignis.getSeverity();
							String msg = EventFormatter.format(ereignis);
							if (EventSeverity.INFO.equals(severity)) {
								if (develop) {
									LOG.info(msg);
								}
							}
							else if (EventSeverity.WARN.equals(severity)) {
								// Warnungen werden nur in der Entwicklung oder im Debug-Modus
								// und jeweils nur einmal gezeigt
								if (develop || debug) {
									// The set lives for one conversion, so a given warning text is
									// logged only once per document.
									if (!warnungenGezeigt.contains(msg)) {
										warnungenGezeigt.add(msg);
										LOG.warn(msg);
									}
								}
							}
							else if (EventSeverity.ERROR.equals(severity)) {
								if (develop || debug) {
									LOG.error(msg);
								}
							}
							else if (EventSeverity.FATAL.equals(severity)) {
								if (develop || debug) {
									LOG.error(msg);
								}
							}
							else {
								// Any other severity is logged as an error, again only in develop
								// or debug mode.
								LOG.error("unbekannter Schweregrad (" + severity + "): " + msg);
							}
						});
					}

					Fop fop = fopFactory.newFop(MimeConstants.MIME_PDF, foUserAgent, ausgabeStream);
					// A transformer without a stylesheet copies its input unchanged, so the
					// formatting-object bytes reach FOP as SAX events and FOP writes the PDF into
					// ausgabeStream.
					TransformerFactory factory = new TransformerFactoryImpl();
					Transformer transformer = factory.newTransformer();

					Source quelle = new StreamSource(new ByteArrayInputStream(xmlfoBytes));
					Result ziel = new SAXResult(fop.getDefaultHandler());

					transformer.transform(quelle, ziel);

					ausgabeBytes = ausgabeStream.toByteArray();
				}
			}
			catch(ConfigurationException | SAXException | TransformerException | IOException fehler) {
				throw new BefunddarstellungAusnahme(fehler);
			}
		}

		// File output writes the bytes, embedded or rendered, and records the file; on a write
		// error the still empty list is stored before the exception is thrown.
		if (BefunddarstellungFactory.Ausgabeart.DATEISYSTEM == getAusgabeart()) {
			File ausgabedatei = new File(this.getPfadDateiname());
			List<File> geschriebeneDateien = new ArrayList<>();
			try {
				Files.write(ausgabedatei.toPath(), ausgabeBytes);
				geschriebeneDateien.add(ausgabedatei);
			}
			catch(IOException fehler) {
				setGeschriebeneDateien(geschriebeneDateien);
				throw new BefunddarstellungAusnahme(fehler);
			}

			setGeschriebeneDateien(geschriebeneDateien);
			// The caller then receives a one-byte array instead of the document.
			ausgabeBytes = new byte[1];
		}

		return ausgabeBytes;
	}


	/**
	 * Ermittelt ein in den LDT-Daten eingebettetes PDF-Dokument.
	 * @param ldt LDT-Daten
	 * @return PDF-Dokument
	 */
	public static Optional<byte[]> ermittleEingebettetePdf(String ldt) {
		// Null or empty input yields an empty Optional.
		if (CommonHelpers.istNullOderLeer(ldt)) {
			return Optional.empty();
		}

		if (CommonHelpers.ermittleLDTVersion(ldt).startsWith("LDT3")) {
			LdtDatenpaket ldtDatenpaket = erstelleLdt3Datenpaket(ldt);
			return ermittleEingebettetePdf(ldtDatenpaket);
		}

		// No field overrides are applied here, unlike the instance path, which passes
		// getFelderUeberschreiben.
		Ldt1014Datenpaket ldtDatenpaket = erstelleLdt2Datenpaket(trenneLdtZeilen(ldt), null);
		return ermittleEingebettetePdf(ldtDatenpaket);
	}

	/**
	 * Only the first record of type 8205 is examined: attachments directly on it are tried first,
	 * then those in its first 8135 object. The loop ends after that record whether or not a PDF
	 * was found.
	 */
	private static Optional<byte[]> ermittleEingebettetePdf(LdtDatenpaket ldtDatenpaket) {
		if (null == ldtDatenpaket) {
			return Optional.empty();
		}

		for (LdtSatz satz : ldtDatenpaket.getLdtSaetze()) {
			if (!"8205".equals(satz.getSatzart())) {
				continue;
			}

			Optional<byte[]> pdfBytes = ermittleEingebettetePdfAusAnhang(satz);
			if (pdfBytes.isPresent()) {
				return pdfBytes;
			}

			LdtObjekt oLaborergebnisbericht = satz.holeErstesObjekt("8135");
			if (null != oLaborergebnisbericht) {
				pdfBytes = ermittleEingebettetePdfAusAnhang(oLaborergebnisbericht);
				if (pdfBytes.isPresent()) {
					return pdfBytes;
				}
			}

			break;
		}

		return Optional.empty();
	}

	/**
	 * Returns the first 8110 attachment whose 9970 is 100, whose 6303 is PDF in any letter case,
	 * and whose first 8242 object has non-empty 6329 content. Those lines are joined without
	 * separators before decoding; the basic decoder throws IllegalArgumentException on characters
	 * outside the Base64 alphabet, and that exception is not caught here.
	 */
	private static Optional<byte[]> ermittleEingebettetePdfAusAnhang(LdtAbschnitt ldtAbschnitt) {
		for (LdtObjekt oAnhang : ldtAbschnitt.holeObjekte("8110")) {
			if (!"100".equals(oAnhang.holeErstenFeldinhalt("9970"))) {
				continue;
			}

			if (!"PDF".equalsIgnoreCase(oAnhang.holeErstenFeldinhalt("6303"))) {
				continue;
			}

			LdtObjekt oBase64KodierteAnlage = oAnhang.holeErstesObjekt("8242");
			if (null != oBase64KodierteAnlage) {
				final StringBuilder base64Builder = new StringBuilder();
				for (String base64Zeile : oBase64KodierteAnlage.holeFeldinhalt("6329")) {
					base64Builder.append(base64Zeile);
				}

				if (base64Builder.length() > 0) {
					return Optional.of(Base64.getDecoder().decode(base64Builder.toString()));
				}
			}
		}

		return Optional.empty();
	}

	/**
	 * Only the first record of type 8201, 8202, 8203 or 8204 is examined, and the first 9901
	 * content with the prefix and text after it wins. For example, ILABINFOPDF=abcd yields the
	 * decoded bytes of abcd.
	 */
	private static Optional<byte[]> ermittleEingebettetePdf(Ldt1014Datenpaket ldtDatenpaket) {
		if (null == ldtDatenpaket) {
			return Optional.empty();
		}

		for (Ldt1014Satz satz : ldtDatenpaket.getLdtSaetze()) {
			final String satzart = satz.getSatzart();
			if (!"8201".equals(satzart) && !"8202".equals(satzart) && !"8203".equals(satzart) && !"8204".equals(satzart)) {
				continue;
			}

			for (String inhalt : satz.getChildInhalte("9901")) {
				if (inhalt.startsWith(ILABINFO_LDT2_PDF_PREFIX)) {
					String pdfBase64 = inhalt.substring(ILABINFO_LDT2_PDF_PREFIX.length());
					if (pdfBase64.length() > 0) {
						return Optional.of(Base64.getDecoder().decode(pdfBase64));
					}
				}
			}

			break;
		}

		return Optional.empty();
	}


}
