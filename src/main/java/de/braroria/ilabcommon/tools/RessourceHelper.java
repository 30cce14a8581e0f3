package de.braroria.ilabcommon.tools;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Lädt Ressourcen, die neben einer Klasse im Klassenpfad liegen (auch aus einem JAR).
 */
public final class RessourceHelper {

	private RessourceHelper() {
	}

	/**
	 * Lädt die Ressource relativ zum Package der übergebenen Klasse (oder absolut mit führendem "/").
	 *
	 * @param klasse Klasse, deren Package der Ausgangspunkt ist
	 * @param name   Name der Ressource, z.B. "resources/fop.xconf"
	 * @return Inhalt der Ressource
	 * @throws IOException wenn die Ressource fehlt oder nicht gelesen werden kann
	 */
	public static byte[] ladeRessource(Class<?> klasse, String name) throws URISyntaxException, IOException {
		// A name without a leading "/" is resolved against the package of klasse; getResource
		// yields null when nothing is found.
		URL url = klasse.getResource(name);
		// Reports the missing resource as an IOException naming resource and class, instead of a
		// later NullPointerException.
		if (null == url) {
			throw new IOException("Ressource nicht gefunden: " + name + " (bei " + klasse.getName() + ")");
		}
		// try-with-resources closes the stream even when readAllBytes fails.
		try (InputStream is = url.openStream()) {
			return is.readAllBytes();
		}
	}
}
