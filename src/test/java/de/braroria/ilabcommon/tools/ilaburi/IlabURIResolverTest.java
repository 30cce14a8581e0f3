package de.braroria.ilabcommon.tools.ilaburi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.stream.StreamSource;

import org.junit.jupiter.api.Test;

/**
 * Handler-Auswahl des ILAB-URI-Resolvers.
 */
class IlabURIResolverTest {

	/**
	 * The stub ignores the URI and returns a StreamSource over its fixed text.
	 */
	private static IlabURIHandler liefere(String text) {
		return uri -> new StreamSource(new StringReader(text));
	}

	private static String lese(Source source) throws Exception {
		StringWriter w = new StringWriter();
		((StreamSource) source).getReader().transferTo(w);
		return w.toString();
	}

	@Test
	void waehltHandlerNachPfad() throws Exception {
		IlabURIResolver resolver = new IlabURIResolver();
		resolver.fuegeHandlerHinzu("ressource", liefere("<exakt/>"));
		resolver.fuegeHandlerHinzu("suche/*", liefere("<suche/>"));

		// Parameters after the semicolon do not affect matching, so the exact handler still
		// applies.
		assertEquals("<exakt/>", lese(resolver.resolve("ilab:ressource;alias=logo", "")));
		assertEquals("<suche/>", lese(resolver.resolve("ilab:suche/frei/text", "")));
		// With no matching handler, resolve throws TransformerException.
		assertThrows(TransformerException.class, () -> resolver.resolve("ilab:anderes/x", ""));

		// der Wildcard-Handler ohne Pfad greift erst, wenn sonst keiner passt
		resolver.fuegeWildcardHandlerHinzu(liefere("<alle/>"));
		assertEquals("<alle/>", lese(resolver.resolve("ilab:anderes/x", "")));
		assertEquals("<suche/>", lese(resolver.resolve("ilab:suche/frei", "")));
	}
}
