package de.braroria.ilabcommon.tools.clientschnittstelle;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Umwandlungen von Schlüsseln des KBV-Kryptomoduls (XKM).
 */
public final class XkmSchluesselTool {

	private static final String PEM_BEGINN = "-----BEGIN";

	private XkmSchluesselTool() {
	}

	/**
	 * Wandelt einen öffentlichen Schlüssel aus einer XKM-".key"-Datei (PEM, Base64 zwischen BEGIN-/END-Zeile) in
	 * DER um. Bytes, die nicht im PEM-Format sind, werden als bereits DER-kodiert unverändert zurückgegeben.
	 *
	 * @param schluesselKey Inhalt der Schlüsseldatei
	 * @return Schlüssel in DER-Kodierung
	 */
	public static byte[] konvertiereOeffentlichenSchluesselKeyInDer(byte[] schluesselKey) {
		// US-ASCII decoding never throws; bytes above 0x7F become replacement characters, so
		// binary DER input can still be searched for the marker.
		String text = new String(schluesselKey, StandardCharsets.US_ASCII);
		int beginn = text.indexOf(PEM_BEGINN);
		// Without a BEGIN marker the input is taken as DER and the same array is returned.
		if (beginn < 0) {
			return schluesselKey;
		}
		StringBuilder base64 = new StringBuilder();
		// Accepts LF and CRLF line ends; text before the BEGIN line is ignored.
		for (String zeile : text.substring(beginn).split("\r?\n")) {
			zeile = zeile.trim();
			// Everything from the END line on is ignored.
			if (zeile.startsWith("-----END")) {
				break;
			}
			// Skips the BEGIN line and blank lines, which carry no Base64.
			if (!zeile.startsWith("-----") && !zeile.isEmpty()) {
				base64.append(zeile);
			}
		}
		// Invalid Base64 makes the decoder throw IllegalArgumentException.
		return Base64.getDecoder().decode(base64.toString());
	}
}
