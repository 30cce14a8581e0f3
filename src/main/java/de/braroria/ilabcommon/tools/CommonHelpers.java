package de.braroria.ilabcommon.tools;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.braroria.ilabcommon.tools.ldt1014.Ldt2Version;
import de.braroria.ilabcommon.tools.zeichensatz.CustomCharsetProvider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;
import java.nio.charset.spi.CharsetProvider;
import java.sql.Timestamp;
import java.text.ParseException;
import java.time.DateTimeException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.ServiceLoader;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.util.JAXBSource;
import javax.xml.namespace.QName;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CommonHelpers {

	private static final Logger LOGGER = LoggerFactory.getLogger(CommonHelpers.class);
	private static final Pattern PATTERN_MINDESTENS_EINE_ZIFFER = Pattern.compile(".*[0-9].*");
	private static final Pattern PATTERN_WHITESPACE = Pattern.compile("\\s*");
	private static final Pattern PATTERN_ILABXML_VERSION = Pattern.compile("<ilabxml.*\\s+version\\s*=\\s*\"(.*)\".*>");
	private static final Pattern PATTERN_ZIFFERN = Pattern.compile("\\d+");
	/**
	 * Alle Zeichen, die im XML 1.0 nicht erlaubt sind.
	 */
	private static final Pattern PATTERN_XML_UNGUELTIGE_ZEICHEN = Pattern.compile("[^" + "\t"
			+ "\r"
			+ "\n"
			+ " "
			+ "-" + "\ud7ff"
			+ "\ue000" + "-" + "\ufffd"
			+ "\ud800" + "\udc00" + "-" + "\udbff" + "\udfff"
			+ "]");
	public static final String UNICODE_ERSETZUNGSZEICHEN = "\ufffd";
	private static final char[] HEXZEICHEN_GROSS = "0123456789ABCDEF".toCharArray();
	private static final char[] HEXZEICHEN_KLEIN = "0123456789abcdef".toCharArray();

	private static final byte[] HEXZEICHEN_BYTES_GROSS = "0123456789ABCDEF".getBytes(StandardCharsets.UTF_8);
	private static final byte[] HEXZEICHEN_BYTES_KLEIN = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);

	private static final String CHARSET_DE7BIT = "DE7BIT";
	private static final String CHARSET_IBM437_PARAGRAPH = "IBM437-PARAGRAPH";
	private static final String CHARSET_ISO_8859_1 = "ISO-8859-1";
	private static final String CHARSET_ISO_8859_15 = "ISO-8859-15";

	private CommonHelpers() {}

	/**
	 * Erzeugt einen String für einen Hexdump zu {@code bytes} mit 16 Byte pro Zeile.
	 *
	 * @param bytes der anzuzeigende Inhalt
	 * @param charset Zeichensatz für die Vorschau; bei IBM437-Paragraph wird zusätzlich das Byte 0x15 angezeigt
	 * @return Hexdump als String
	 */
	public static String hexdump(byte[] bytes, Charset charset) {
		return hexdump(bytes, 16, charset);
	}

	/**
	 * Erzeugt einen String für einen Hexdump zu {@code bytes} Byte mit {@code spalten} Bytes pro Zeile.
	 * In einer Spaltenheader-Zeile am Anfang wird der Zeichensatz
	 * {@code charset} angezeigt; dieser ist auch in der Vorschau
	 * am Ende der Zeile gültig.
	 *
	 * @param bytes der anzuzeigende Inhalt
	 * @param spalten Anzahl Byte pro Zeile
	 * @param charset Zeichensatz für die Vorschau; bei IBM437-Paragraph wird zusätzlich das Byte 0x15 angezeigt
	 * @return Hexdump als String
	 */
	public static String hexdump(byte[] bytes, int spalten, Charset charset) {
		boolean ibm437paragraph = CHARSET_IBM437_PARAGRAPH.equals(charset.name());
		String hex = konvertiereZuHex(bytes, true);
		StringBuilder hexdump = new StringBuilder();
		StringBuilder vorschau = new StringBuilder();
		StringBuilder offsetHorizontal = new StringBuilder();
		for (int i = 0; i < spalten; i++) {
			String offsetHex = Integer.toHexString(i).toUpperCase(Locale.ENGLISH);
			offsetHex = String.format("%1$2s", offsetHex).replace(' ', '0');
			offsetHorizontal.append(offsetHex).append(' ');
		}
		hexdump.append(String.format("Offset      %s %s\n", offsetHorizontal.toString(), charset.name()));
		// The offset starts one row below zero so that the first increment at i = 0 gives row
		// offset 0.
		int offset = -1 * spalten;
		for (int i = 0; i < bytes.length; i++) {
			if (0 == i % spalten) {
				offset += spalten;
				// The preview of the previous row is written before the next row's offset. The
				// last row is written after the loop.
				if (vorschau.length() > 0) {
					hexdump.append(' ').append(vorschau.toString());
					vorschau.setLength(0);
				}
				String offsetHex = Integer.toHexString(offset).toUpperCase(Locale.ENGLISH);
				offsetHex = String.format("%1$8s", offsetHex).replace(' ', '0');
				hexdump.append("\n0x").append(offsetHex).append("  ");
			}
			byte b = bytes[i];
			// hex holds two characters per byte, so byte i is at characters 2*i and 2*i+1.
			String hexByte = hex.substring(2 * i, 2 * i + 2);
			hexdump.append(hexByte).append(' ');
			int byteInt = b & 0xFF;
			// The preview shows only printable bytes, 32..126 and 160..255, decoded one byte at a
			// time. Byte 0x15 is shown too for IBM437-PARAGRAPH, where it is printable. Other
			// bytes become '.'.
			if ((byteInt >= 32 && byteInt <= 126)
					|| (byteInt >= 160)
					// Bei Paragraph ist auch das Byte 0x15 anzuzeigen
					|| ((byteInt == 21) && ibm437paragraph)) {
				vorschau.append(new String(Arrays.copyOfRange(bytes, i, i + 1), charset));
			} else {
				vorschau.append('.');
			}
		}
		if (vorschau.length() > 0) {
			hexdump.append(' ').append(vorschau.toString());
		}
		hexdump.append('\n');
		return hexdump.toString();
	}

	/**
	 * Konvertiert Hex-kodierte Bytes zurück in ein byte-Array. Eine eventuell nötige, führende Null muss
	 * beim Hex-String selbst noch angegeben werden.
	 *
	 * @param hexString Byte als Hex-String, kombiniert aus High- und Low-Nibble
	 * @return Inhalt des Hex-Strings als byte[]
	 * @throws ParseException wenn {@code hexString} nicht im Hex-Format (0-9,A-F) vorliegt.
	 */
	public static byte[] konvertiereHexStringZuByteArray(String hexString)
			throws ParseException {
		int len = hexString.length();
		// With an odd length the last character is not read and len/2 bytes are produced. Example:
		// "ABC" gives one byte, 0xAB.
		byte[] data = new byte[len / 2];
		for (int i = 0; i < len - 1; i += 2) {
			int digit1 = Character.digit(hexString.charAt(i), 16);
			int digit2 = Character.digit(hexString.charAt(i + 1), 16);
			if (digit1 == -1) {
				throw new ParseException(hexString, i);
			}
			if (digit2 == -1) {
				throw new ParseException(hexString, i + 1);
			}
			// Example: "3F" gives (3 << 4) + 15 = 63.
			data[i / 2] = (byte) ((digit1 << 4) + digit2);
		}
		return data;
	}

	/**
	 * Konvertiert Hex-kodierte Bytes zurück in einen String mit dem angegebenen
	 * Zeichensatz. Eine eventuell nötige, führende Null muss
	 * beim Hex-String selbst noch angegeben werden.
	 *
	 * @param hexString Zeichen als Hex-String, kombiniert aus High- und Low-Nibble
	 * @param charset Zeichensatz, den der Inhalt des Hex-Strings besitzen soll
	 *
	 * @return String, gebildet aus Zeichen mit dem Inhalt des Hex-Strings
	 *
	 * @throws ParseException wenn {@code hexString} nicht im Hex-Format (0-9,A-F) vorliegt.
	 */
	public static String konvertiereHexZuString(String hexString, Charset charset)
			throws ParseException {
		return new String(konvertiereHexStringZuByteArray(hexString), charset);
	}

	/**
	 * Konvertiert einen String in seine hexadezimale Repräsentation unter Verwendung des
	 * angegebenen Zeichensatzes.
	 *
	 * @param eingabe der zu konvertierende String
	 * @param charset der Zeichensatz, unter dem der String konvertiert wird
	 * @param verwendeGrossbuchstaben true, wenn die Hex-Zeichen Großbuchstaben sein sollen, sonst Kleinbuchstaben
	 * @return die mit {@code charset} kodierten Bytes des Strings in hexadezimaler Repräsentation
	 */
	public static String konvertiereZuHex(String eingabe, Charset charset, boolean verwendeGrossbuchstaben) {
		return konvertiereZuHex(eingabe.getBytes(charset), verwendeGrossbuchstaben);
	}

	/**
	 * Konvertiert ein Byte-Array in seine hexadezimale Repräsentation.
	 *
	 * @param bytes die Bytes
	 * @param verwendeGrossbuchstaben true, wenn die Hex-Zeichen Großbuchstaben sein sollen, sonst Kleinbuchstaben
	 * @return die Bytes in hexadezimaler Repräsentation als numerische ASCII-Zeichen
	 */
	public static String konvertiereZuHex(byte[] bytes, boolean verwendeGrossbuchstaben) {
		char[] hexzeichen = verwendeGrossbuchstaben ? HEXZEICHEN_GROSS : HEXZEICHEN_KLEIN;
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// The shift sign-extends negative bytes, and the mask keeps only the high nibble.
			// Example: (byte) 0xF0 gives 'F', '0'.
			sb.append(hexzeichen[(b >> 4) & 0x0F]);
			sb.append(hexzeichen[b & 0x0F]);
		}
		return sb.toString();
	}

	public static String konvertiereZuHex(InputStream inputStream,
			boolean verwendeGrossbuchstaben) throws IOException {
		byte[] buffer = new byte[1024];
		int len;
		StringBuilder sb = new StringBuilder(2048);
		while (-1 != (len = inputStream.read(buffer))) {
			// read may fill only part of the buffer, so only len bytes are converted.
			sb.append(konvertiereZuHex(Arrays.copyOf(buffer, len), verwendeGrossbuchstaben));
		}
		return sb.toString();
	}

	/**
	 * Konvertiert alle Bytes in seine hexadezimale Repräsentation als
	 * numerische ASCII-Zeichen, d.h. pro Eingabe-Byte
	 * zwei Ausgabe-Bytes.
	 *
	 * @param bytes die Bytes
	 * @param verwendeGrossbuchstaben true, wenn die Hex-Zeichen Großbuchstaben sein sollen, sonst Kleinbuchstaben
	 * @return die Bytes in hexadezimaler Repräsentation als numerische ASCII-Zeichen
	 */
	public static byte[] konvertiereZuHexBytes(byte[] bytes, boolean verwendeGrossbuchstaben) {
		byte[] hexzeichen = verwendeGrossbuchstaben ? HEXZEICHEN_BYTES_GROSS : HEXZEICHEN_BYTES_KLEIN;
		ByteArrayOutputStream baos = new ByteArrayOutputStream(bytes.length * 2);
		for (byte b : bytes) {
			baos.write(hexzeichen[(b >> 4) & 0x0F]);
			baos.write(hexzeichen[b & 0x0F]);
		}
		return baos.toByteArray();
	}

	/**
	 * Konvertiert die ersten {@code len} Bytes in seine hexadezimale Repräsentation als
	 * numerische ASCII-Zeichen, d.h. pro Eingabe-Byte
	 * zwei Ausgabe-Bytes.
	 *
	 * @param bytes die Bytes
	 * @param len so viele Bytes werden gewandelt (aber es darf auch mehr im Array stehen)
	 * @param verwendeGrossbuchstaben true, wenn die Hex-Zeichen Großbuchstaben sein sollen, sonst Kleinbuchstaben
	 * @return die Bytes in hexadezimaler Repräsentation als numerische ASCII-Zeichen
	 */
	public static byte[] konvertiereZuHexBytes(byte[] bytes, int len, boolean verwendeGrossbuchstaben) {
		byte[] hexzeichen = verwendeGrossbuchstaben ? HEXZEICHEN_BYTES_GROSS : HEXZEICHEN_BYTES_KLEIN;
		ByteArrayOutputStream baos = new ByteArrayOutputStream(bytes.length * 2);
		int i = -1;
		for (byte b : bytes) {
			i++;
			// len limits the output. A len larger than the array converts all bytes, and 0 or less
			// gives an empty array.
			if (i >= len) {
				break;
			}
			baos.write(hexzeichen[(b >> 4) & 0x0F]);
			baos.write(hexzeichen[b & 0x0F]);
		}
		return baos.toByteArray();
	}

	public static String konvertiereZuHex(byte[] bytes, int bytesProZeile, String zeilenabschluss,
			boolean verwendeGrossbuchstaben) {
		char[] hexzeichen = verwendeGrossbuchstaben ? HEXZEICHEN_GROSS : HEXZEICHEN_KLEIN;
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			byte b = bytes[i];
			// The line end goes between rows, not after the last one. Example: 4 bytes at 2 per
			// line give "AABB" + end + "CCDD".
			if (i > 0 && i % bytesProZeile == 0) {
				sb.append(zeilenabschluss);
			}
			sb.append(hexzeichen[(b >> 4) & 0x0F]);
			sb.append(hexzeichen[b & 0x0F]);
		}
		return sb.toString();
	}

	/**
	 * Erzeugt eine tiefe Kopie des angegebenen Objekts. Dazu müssen alle darin enthaltenen Objekte
	 * {@link Serializable} implementieren.
	 *
	 * @param original zu kopierendes Objekt
	 *
	 * @return Kopie des {@code original}-Objekts oder {@code null} bei einem Fehler
	 * (im Fehlerfall wird dieser ins Log protokolliert)
	 */
	public static Object kopiereObjekt(Object original) {

		Object obj = null;
		try {
			// Objekt in ein Byte-Array serialisieren
			byte[] bytes = konvertiereObjektZuByteArray(original);
			if (null == bytes) {
				return null;
			}
			try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
				// Byte-Array als neues Objekt deserialisieren
				obj = in.readObject();
			} // Ressourcen werden automatisch freigegeben
		} catch (ClassNotFoundException | IOException e) {
			LOGGER.error(e.toString());
		}
		return obj;
	}

	/**
	 * Kopiert das angegebene Objekt durch temporäre Serialisierung mittels
	 * {@link JAXB}.
	 *
	 * @param original das zu kopierende Objekt
	 * @param <T> Datentyp des zu kopierenden Objekts
	 *
	 * @return Kopie des übergebenen Objekts bzw. {@code null}, wenn {@code original == null};
	 * bei Fehlern wird eine {@link RuntimeException} geworfen
	 */
	public static <T> T kopiereObjektMitJaxb(T original) {
		if (null == original) {
			return null;
		}
		try {
			@SuppressWarnings("unchecked")
			Class<T> clazz = (Class<T>) original.getClass();
			JAXBContext jaxbContext = JAXBContext.newInstance(clazz);
			// JAXB needs a root element. The class's simple name serves as a throwaway QName, so
			// the class itself needs no root annotation.
			JAXBSource source = new JAXBSource(jaxbContext, new JAXBElement<>(new QName(clazz.getSimpleName()), clazz, original));
			return jaxbContext.createUnmarshaller().unmarshal(source, clazz).getValue();
		} catch (JAXBException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Kopiert das angegebene Objekt durch temporäre Serialisierung mittels
	 * {@link Gson}.
	 *
	 * @param original das zu kopierende Objekt
	 * @param <T> Datentyp des zu kopierenden Objekts
	 *
	 * @return Kopie des übergebenen Objekts bzw. {@code null}, wenn {@code original == null}
	 */
	public static <T> T kopiereObjektMitGson(T original) {
		if (null == original) {
			return null;
		}
		Gson gson = new Gson();
		@SuppressWarnings("unchecked")
		Class<T> clazz = (Class<T>) original.getClass();
		// The runtime class is used, so subclass fields survive. Generic type arguments are lost;
		// use the TypeToken overload for that.
		return gson.fromJson(gson.toJson(original), clazz);
	}

	/**
	 * Kopiert das angegebene Objekt durch temporäre Serialisierung mittels
	 * {@link Gson}.
	 *
	 * @param original zu kopierendes Objekt
	 * @param <T> Datentyp des zu kopierenden Objekts
	 * @param typeToken benötigtes TypeToken
	 *
	 * @return Kopie des übergebenen Objekts bzw. {@code null}, wenn {@code original == null}
	 */
	public static <T> T kopiereObjektMitGson(T original, TypeToken<T> typeToken) {
		if (null == original) {
			return null;
		}
		Gson gson = new Gson();
		return gson.fromJson(gson.toJson(original), typeToken);
	}

	@SuppressWarnings("unchecked")
	/**
	 * Kopiert die angegebene Liste von Objekten durch temporäre Serialisierung mittels
	 * {@link Gson}.
	 *
	 * @param original zu kopierende Liste
	 * @param clazz Art der Objekte, die in der Liste enthalten sind
	 * @param <T> Datentyp der Objekte
	 *
	 * @return Kopie der übergebenen Liste bzw. {@code null}, wenn {@code original == null}
	 */
	public static <T> List<T> kopiereListeMitGson(List<T> original, Class<T> clazz) {
		if (null == original) {
			return null;
		}
		// A parameterized List type is built so that Gson rebuilds elements as clazz, not as
		// generic maps.
		Type type = TypeToken.getParameterized(List.class, clazz).getType();
		Gson gson = new Gson();
		return gson.fromJson(gson.toJson(original), type);
	}

	/**
	 * Konvertiert das angegebene Objekt in ein {@code byte[]}. Das Objekt muss
	 * hierfür {@link Serializable} implementieren.
	 *
	 * @param original Objekt
	 * @return Byte-Array für Objekt oder {@code null} bei einem Fehler
	 */
	public static byte[] konvertiereObjektZuByteArray(Object original) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// close() flushes and completes the stream before the bytes are read. Without it the
			// array can be incomplete.
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(original);
			oos.flush();
			oos.close();
			return bos.toByteArray();
		} catch (IOException e) {
			LOGGER.error(e.toString());
			return null;
		}
	}

	/**
	 * Erzeugt das Objekt, das in einem byte-Array mit {@link Serializable}
	 * gespeichert vorliegt.
	 *
	 * @param bytes byte-Array mit serialisierbarem Objekt
	 * @return das deserialisierte Objekt oder {@code null} bei einem Fehler
	 */
	public static Object konvertiereByteArrayZuObjekt(byte[] bytes) {
		try {
			try (ByteArrayInputStream in = new ByteArrayInputStream(bytes); ObjectInputStream is = new ObjectInputStream(in);) { return is.readObject(); }
		} catch (ClassNotFoundException | IOException e) {
			LOGGER.error(e.toString());
			return null;
		}
	}

	/**
	 * Sucht die Position des erstmaligen Vorkommens des einen byte-Arrays in einem
	 * anderen byte-Array.
	 *
	 * @param sucheIn byte-Array, in dem gesucht wird
	 * @param sucheNach byte-Array spezifiziert die Bytefolge, nach der gesucht wird
	 * @return der Index der gefundenen Position bzw. {@code -1}, wenn die gesuchte Folge nicht vorkommt
	 */
	public static int findeInBytes(byte[] sucheIn, byte[] sucheNach) {
		// An empty pattern matches at 0, even in empty data.
		if (sucheNach.length == 0) {
			return 0;
		}
		if (sucheIn.length == 0) {
			return -1;
		}
		boolean endeErreicht = false;
		// Start positions past indexInMax would leave too few bytes for a full match. A pattern
		// longer than the data makes this negative, so the loop does not run.
		int indexInMax = sucheIn.length - sucheNach.length;
		for (int indexIn = 0; indexIn <= indexInMax; indexIn++) {
			if (sucheIn[indexIn] == sucheNach[0]) {
				if (sucheNach.length == 1) {
					return indexIn;
				}
				for (int indexNach = 1; indexNach < sucheNach.length; indexNach++) {
					if (sucheIn[indexIn + indexNach] != sucheNach[indexNach]) {
						break;
					} else if (indexNach == sucheNach.length - 1) {
						// endeErreicht is set only when every byte after the first matched. An
						// early break leaves it false and the scan continues.
						endeErreicht = true;
					}
				}
				if (endeErreicht) {
					return indexIn;
				}
			}
		}
		return -1;
	}

	/**
	 * Ermittelt den Zeichensatz, der im LDT hinterlegt ist mittels {@link #CHARSET_ISO_8859_15}
	 * als Default.
	 *
	 * @param baLDT LDT-Daten als byte-Array
	 * @return Charset-Instanz, die zum LDT-Inhalt passt bzw. {@link #CHARSET_ISO_8859_15},
	 * wenn kein passender erkannt wurde
	 */
	public static Charset ermittleLDTCharset(byte[] baLDT) {

		// Code "4" is the default when field 9106 is missing or empty. Unknown codes also fall
		// back to ISO-8859-15 in ermittleCharsetNachLdt.
		return ermittleCharsetNachLdt(ermittleLDTCharsetCode(baLDT, "4"));
	}

	/**
	 * Sucht den Inhalt der ersten LDT-Zeile mit {@code feldkennung} in {@code ldtBytes} und liefert diesen
	 * ohne Zeilenende als byte-Array.
	 * <pre>
	 * Beispiel-Eingabe und
	 * korrespondierende Ausgabe für Feldkennung 9106:
	 * "XYZ\n00891064\n..." => "4"
	 * </pre>
	 *
	 * @param ldtBytes LDT-Daten als byte-Array
	 * @param feldkennung vierstellige Zahl als String, Inhalte mit dieser Feldkennung wird gesucht
	 * @return <ul>
	 * <li>Inhalt der gefundenen Zeile (0 Byte bei leerem Inhalt)</li>
	 * <li>{@code null}: {@code ldtBytes} ist {@code null} oder leer oder die Feldkennung wurde nicht gefunden</li>
	 * </ul>
	 * @throws IllegalArgumentException wenn {@code feldkennung} nicht vierstellig ist
	 */
	public static byte[] findeLdtInhaltInBytes(byte[] ldtBytes, String feldkennung) {
		if (feldkennung == null || feldkennung.length() != 4) {
			throw new IllegalArgumentException("falsches Format für Feldkennung: " + feldkennung);
		}
		if (null == ldtBytes || ldtBytes.length == 0) {
			return null;
		}
		int ldtIndexZeilenanfang = 0, ldtIndexInhaltAnfang = -1, ldtIndexInhaltEnde = -1;
		byte[] feldkennungBytes = feldkennung.getBytes(StandardCharsets.ISO_8859_1);
		byte[] bytesGefunden = null;
		// This walks byte by byte. A field ID matches only at offset 3 from the line start, after
		// the three-digit length. The content runs to the next CR or LF, and only the first
		// matching line is used.
		for (int ldtIndex = 0; ldtIndex < ldtBytes.length; ldtIndex++) {
			if (ldtBytes[ldtIndex] == (byte) 10) {
				if (ldtIndexInhaltAnfang != -1) {
					ldtIndexInhaltEnde = ldtIndex;
					break;
				}
				ldtIndexZeilenanfang = ldtIndex + 1;
			} else if (ldtBytes[ldtIndex] == (byte) 13) {
				if (ldtIndexInhaltAnfang != -1) {
					ldtIndexInhaltEnde = ldtIndex;
					break;
				}
			} else if (ldtIndex - ldtIndexZeilenanfang == 3
					&& ldtIndex + 3 < ldtBytes.length
					&& ldtBytes[ldtIndex] == feldkennungBytes[0]
					&& ldtBytes[ldtIndex + 1] == feldkennungBytes[1]
					&& ldtBytes[ldtIndex + 2] == feldkennungBytes[2]
					&& ldtBytes[ldtIndex + 3] == feldkennungBytes[3]) {
				ldtIndexInhaltAnfang = ldtIndex + 4;
			}
		}
		// The content start can lie exactly at the end of the data, for example when the last line
		// has no content and no line end. That case yields an empty array, not null.
		if (ldtIndexInhaltAnfang >= ldtBytes.length) {
			bytesGefunden = new byte[0];
		} else if (ldtIndexInhaltEnde != -1) {
			bytesGefunden = Arrays.copyOfRange(ldtBytes, ldtIndexInhaltAnfang, ldtIndexInhaltEnde);
		} else if (null == bytesGefunden && ldtIndexInhaltAnfang != -1) {
			bytesGefunden = Arrays.copyOfRange(ldtBytes, ldtIndexInhaltAnfang, ldtBytes.length);
		}
		return bytesGefunden;
	}

	/**
	 * Ermittelt den Zeichensatz, der im LDT hinterlegt ist.
	 *
	 * @param ldtBytes LDT-Daten als byte-Array
	 * @param defaultCode Code, der verwendet wird, wenn kein Zeichensatz ermittelt wurde
	 * @return erstes Zeichen des Inhalts der LDT-Feldkennung 9106 bzw. {@code defaultCode},
	 * wenn die Zeile fehlt oder leer ist
	 */
	public static String ermittleLDTCharsetCode(byte[] ldtBytes, String defaultCode) {
		byte[] charsetcodeBytes = findeLdtInhaltInBytes(ldtBytes, "9106");
		if (null == charsetcodeBytes || 0 == charsetcodeBytes.length) {
			return defaultCode;
		} else {
			// Only the first character of field 9106 is returned. The bytes are decoded with the
			// platform default charset.
			return new String(charsetcodeBytes).substring(0, 1);
		}
	}

	@Deprecated
	public static String ermittleLDTCharsetCodeAlt(byte[] ldtBytes, String defaultCode) {
		byte[] sucheBytes = "\n0109106".getBytes();
		int pos = findeInBytes(ldtBytes, sucheBytes);
		if (pos == -1) {
			return defaultCode;
		}
		int posZeichensatz = pos + sucheBytes.length;
		if (posZeichensatz >= ldtBytes.length) {
			return defaultCode;
		}
		byte[] b = new byte[] { ldtBytes[posZeichensatz] };
		return new String(b);
	}

	/**
	 * Ermittelt die LDT-Version im ersten Satz in einem LDT-byte-Array.
	 * Die Version kann verwendet werden, um im LDT selbst Feldinhalte korrekt zu bestimmen
	 * bzw. sogar zu erzeugen.
	 *
	 * @param ldtBytes byte-Array mit LDT-Daten
	 * @return Versionsstring oder Leerstring, wenn die Information fehlt oder nicht bestimmt werden kann
	 */
	public static String ermittleLDTVersion(byte[] ldtBytes) {
		String versionDefault = "";
		if (ldtBytes == null) {
			return versionDefault;
		}
		try {
			// Arrays.copyOf pads with zero bytes up to 256 when the input is shorter. Longer input
			// is cut to 256, so the version must appear in the first 256 bytes.
			String sLDT = new String(Arrays.copyOf(ldtBytes, 256), CHARSET_ISO_8859_15);
			return ermittleLDTVersion(sLDT);
		} catch (UnsupportedEncodingException e) {
			LOGGER.error(e.toString());
			return versionDefault;
		}
	}

	/**
	 * Ermittelt die LDT-Version im ersten Satz in einem LDT-String.
	 * Die Version kann verwendet werden, um im LDT selbst Feldinhalte korrekt zu bestimmen
	 * bzw. sogar zu erzeugen.
	 *
	 * @param ldt Inhalt des LDT als Eingabe
	 * @return Versionsstring oder Leerstring, wenn die Information fehlt oder nicht bestimmt werden kann
	 */
	public static String ermittleLDTVersion(String ldt) {
		String versionDefault = "";
		if (ldt == null || ldt.isEmpty()) {
			return versionDefault;
		}
		// Only the first 256 characters are searched. A line must be longer than 7 characters so
		// that the field ID at 3..6 and at least one content character exist. Fields 9212 and 0001
		// are both accepted, and the first match wins.
		int zeichenMax = Math.min(256, ldt.length());
		String[] ldtZeilenAnfang = ldt.substring(0, zeichenMax).split("\r?\n");
		for (String ldtZeile : ldtZeilenAnfang) {
			if (ldtZeile.length() > 7) {
				String feldkennung = ldtZeile.substring(3, 7);
				if ("9212".equals(feldkennung) || "0001".equals(feldkennung)) {
					return ldtZeile.substring(7);
				}
			}
		}
		return versionDefault;
	}

	/**
	 * Ermittelt die LDT-Version im ersten Satz in einem LDT-byte-Array, der
	 * allerdings die Version in FK 9211 besitzen muss (wie z.B. vor LDT 1.0.0.1).
	 *
	 * @param ldtBytes byte-Array mit LDT-Daten
	 * @return Versionsstring oder Leerstring, wenn die Information fehlt oder nicht bestimmt werden kann
	 */
	public static String ermittleLDTVersionVorLdt1001(byte[] ldtBytes) {
		String versionDefault = "";
		if (ldtBytes == null) {
			return versionDefault;
		}
		try {
			String ldt = new String(Arrays.copyOf(ldtBytes, 256), CHARSET_ISO_8859_15);
			return ermittleLDTVersionVorLdt1001(ldt);
		} catch (UnsupportedEncodingException e) {
			LOGGER.error(e.toString());
			return versionDefault;
		}
	}

	/**
	 * Ermittelt die LDT-Version im ersten Satz in einem LDT-String, der
	 * allerdings die Version in FK 9211 besitzen muss (wie z.B. vor LDT 1.0.0.1).
	 *
	 * @param ldt Inhalt des LDT als Eingabe
	 * @return Versionsstring oder Leerstring, wenn die Information fehlt oder nicht bestimmt werden kann
	 */
	public static String ermittleLDTVersionVorLdt1001(String ldt) {
		String versionDefault = "";
		if (ldt == null || ldt.isEmpty()) {
			return versionDefault;
		}
		int zeichenMax = Math.min(256, ldt.length());
		String[] ldtZeilenAnfang = ldt.substring(0, zeichenMax).split("\r?\n");
		for (String ldtZeile : ldtZeilenAnfang) {
			if (ldtZeile.length() > 7) {
				String feldkennung = ldtZeile.substring(3, 7);
				if ("9211".equals(feldkennung)) {
					return ldtZeile.substring(7);
				}
			}
		}
		return versionDefault;
	}

	/**
	 * Prüft anhand der Inhalte, dass es sich um eine LDT-Inhalt handelt:
	 * <ul>
	 * <li>die ersten drei Byte in der LDT-Datei sind Ziffern
	 * <li>die nächsten vier Byte sind gleich 8000 (Feldkennung)
	 * <li>die darauf folgenden 2 Byte sind gleich 00 (0x30 0x30) oder 82 (0x38 0x32)
	 * <li>die erste Zeile endet nach 11 Byte mit LF oder CR-LF
	 * </ul>
	 *
	 * @param daten byte-Array mit den zu prüfenden Daten
	 * @return
	 * <ul>
	 * <li>{@code true}, wenn die Prüfkriterien passen
	 * <li>{@code false}, wenn mindestens ein Kriterium nicht erfüllt ist
	 * </ul>
	 */
	public static boolean pruefeObLdt(byte[] daten) {
		// At least 12 bytes are needed so that daten[11] exists. The CR-LF branch also checks
		// length > 12 before reading daten[12].
		if (null == daten || daten.length < 12) {
			return false;
		}
		// Bytes 48..57 are the ASCII digits '0'..'9'. The field ID is checked as "8000" and the
		// record type as "00" or "82". The first line has 11 bytes before LF or CR-LF.
		return daten[0] >= (byte) 48 && daten[0] <= (byte) 57
				&& daten[1] >= (byte) 48 && daten[1] <= (byte) 57
				&& daten[2] >= (byte) 48 && daten[2] <= (byte) 57
				&& 56 == daten[3] && 48 == daten[4] && 48 == daten[5] && 48 == daten[6]
				&& ((48 == daten[7] && 48 == daten[8])
						|| (56 == daten[7] && 50 == daten[8]))
				&& (daten.length > 12 && 13 == daten[11] && 10 == daten[12]
						|| 10 == daten[11]);
	}

	/**
	 * Erkennt an speziellen Merkmalen am Anfang der Eingabe, ob es sich um LDT
	 * in Version 3 handelt: in den ersten 256 Byte beginnt eine Zeile mit
	 * Feldkennung <i>0001</i> und dem Inhalt <i>LDT3</i>.
	 *
	 * @param daten byte-Array mit zu testenden Inhalt
	 *
	 * @return LDT-Daten in Version 3 wurden erkannt
	 */
	public static boolean pruefeObLdt3(byte[] daten) {
		if (null == daten) {
			return false;
		}
		// Nur der Anfang der Daten (256 Byte) wird durchsucht
		for (int i = 0; i < daten.length - 10 && i < (256 - 10); i++) {
			if ((0 == i || (i > 0 && daten[i - 1] == 10)) // Anfang einer Zeile
					&& 48 == daten[i + 3] && 48 == daten[i + 4] && 48 == daten[i + 5] // nach der Zeilenlänge folgt Feldkennung 0001
					&& 49 == daten[i + 6] && 76 == daten[i + 7] && 68 == daten[i + 8] && 84 == daten[i + 9] && 51 == daten[i + 10] // Inhalt LDT3
			) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Ermittelt den Zeichensatz, der im LDT hinterlegt ist.
	 *
	 * @param ldt Inhalt des LDT als Eingabe
	 * @param defaultCode Code, der verwendet wird, wenn kein Zeichensatz ermittelt wurde
	 *
	 * @return ermittelter Zeichenkode oder {@code defaultCode}, wenn keiner ermittelt wurde
	 */
	public static String ermittleLDTCharsetCode(String ldt, String defaultCode) {
		String code = "";
		String zeile;

		// StringTokenizer skips empty lines. CR is removed so CR-LF and LF files behave the same.
		// A null ldt throws.
		StringTokenizer tokenizer = new StringTokenizer(ldt, "\n");
		while (tokenizer.hasMoreTokens()) {
			zeile = tokenizer.nextToken().replace("\r", "");
			if (zeile.length() < 8) {
				continue;
			}
			// The search stops at the first line with field 8000 and content starting with "820".
			// Field 9106 lines after that are ignored. Before it, the last 9106 line wins.
			if (zeile.substring(3).startsWith("8000820")) { // ab Satzart 820x wird nicht weiter gesucht
				break;
			}
			if ("9106".equals(zeile.substring(3, 7))) {
				code = zeile.substring(7, 8);
			}
		}
		// Only codes 1 to 4 are valid. Any other first character, or a missing line, gives
		// defaultCode.
		switch (code) {
		case "1":
		case "2":
		case "3":
		case "4":
			return code;
		default:
			return defaultCode;
		}
	}

	public static String ermittleLDTSatzartErsterSatz(byte[] ldtBytes) {
		// At least 11 bytes cover length, field ID and record type. If the first line is not field
		// 8000, the result is "".
		if (ldtBytes.length >= 11) {
			try {
				String ldtZeile = new String(Arrays.copyOf(ldtBytes, 11), CHARSET_ISO_8859_15);
				if (!"8000".equals(ldtZeile.substring(3, 7))) {
					return "";
				}
				return ldtZeile.substring(7, 11);
			} catch (UnsupportedEncodingException e) {
				LOGGER.error(e.toString());
			}
		}
		return "";
	}

	/**
	 * Ermittelt den {@code Charset}, der mit dem LDT-Zeichensatzcode für FK 9106
	 * verwendet werden soll (oder der ansonsten für den LDT verwendet wird).
	 *
	 * @param codeFK9106 Wert des Zeichensatzcodes für LDT-Feldkennung 9106
	 *
	 * @return Charset-Instanz, die zum LDT-Inhalt passt bzw. defaultmäßig {@link #CHARSET_ISO_8859_15},
	 * wenn kein passender erkannt wurde
	 */
	public static Charset ermittleCharsetNachLdt(String codeFK9106) {
		char zeichensatz;
		if (codeFK9106 == null || codeFK9106.isEmpty()) {
			zeichensatz = '0';
		} else {
			zeichensatz = codeFK9106.charAt(0);
		}
		// '0' (missing code) and every unknown code fall to the ISO-8859-15 default.
		switch (zeichensatz) {
		case '1':
			return ladeCharset(CHARSET_DE7BIT);
		case '2':
			return ladeCharset(CHARSET_IBM437_PARAGRAPH);
		case '3':
			return ladeCharset(CHARSET_ISO_8859_1);
		case '4':
			return ladeCharset(CHARSET_ISO_8859_15);
		default:
			return ladeCharset(CHARSET_ISO_8859_15);
		}
	}

	/**
	 * Lädt den angegebenen {@code Charset}. Neben den Zeichensätzen der JVM werden folgende
	 * Zeichensätze unterstützt:
	 * <ul>
	 * <li>{@code DE7BIT}
	 * <li>{@code IBM437-Paragraph}
	 * </ul>
	 *
	 * @param charsetName Name des zu ladenden {@code Charset}
	 * @return beim Laden erzeugte Charset-Instanz
	 */
	public static Charset ladeCharset(String charsetName) {
		Charset customCharset = null;
		try {
			// erst die "normale" Methode
			customCharset = Charset.forName(charsetName);
		} catch (Exception ex) { // Fehler der normalen Methode!
			// mittels Spis
			for (@SuppressWarnings("rawtypes")
			CharsetProvider charsetProvider : ServiceLoader
					.load(CustomCharsetProvider.class)) {
				customCharset = charsetProvider.charsetForName(charsetName);
				if (customCharset != null) {
					break;
				}
			}
			if (customCharset == null) {
				// ansonsten ohne Spis
				CustomCharsetProvider p = new CustomCharsetProvider();
				customCharset = p.charsetForName(charsetName);
			}
		}
		// If no source knows the name, this throws, so the method never returns null.
		if (customCharset == null) {
			throw new UnsupportedCharsetException("Unknown charset : " + charsetName);
		}
		return customCharset;
	}

	/**
	 * Ermittelt die LDT-Version in den übergebenen LDT-Zeilen. Dazu muss eine der
	 * folgenden Zeilen existieren:
	 * <ul>
	 * <li>mit Feldkennung 9211, wenn der Wert die Form {@code xx/yy} besitzt
	 * <li>mit Feldkennung 9212, wenn der Wert mit {@code LDT} beginnt
	 * <li>mit Feldkennung 8001 und dem Wert {@code 199404}
	 * </ul>
	 *
	 * @param ldtZeilen einzelne LDT-Zeilen, die auf Versionsbezeichnung untersucht
	 * werden
	 *
	 * @return <ul>
	 * <li>Ermittelte Version
	 * <li>{@link Ldt2Version#LDT2_VERSION_UNBEKANNT}, wenn keine Version ermittelt
	 * werden konnte
	 * </ul>
	 */
	public static Ldt2Version ermittleLdt2Version(String[] ldtZeilen) {
		for (int zeile = 0; zeile < ldtZeilen.length; zeile++) {
			// Lines of 8 characters or fewer are skipped, so each candidate has a field ID and at
			// least two content characters.
			if (ldtZeilen[zeile].length() <= 8) {
				continue;
			}
			String feldkennung = ldtZeilen[zeile].substring(3, 7);
			String inhalt = ldtZeilen[zeile].substring(7);
			// Feldkennung 9212 muss mit einem 'LDT' beginnen
			if (("9212".equals(feldkennung) && inhalt.startsWith("LDT"))
					|| ("9211".equals(feldkennung) && inhalt.length() == 5 && inhalt.charAt(2) == '/')
					|| ("8001".equals(feldkennung) && "199404".equals(inhalt))) {
				return Ldt2Version.fuerVersionskennung(inhalt);
			}
		}
		return Ldt2Version.LDT2_VERSION_UNBEKANNT;
	}

	/**
	 * Gibt {@code o} als String-Repräsentation zurück. Das Objekt wird serialisiert
	 * und jedes Byte als Zeichen ausgegeben; Bytes kleiner 32 werden als Punkt dargestellt.
	 *
	 * @param o zu dumpendes Objekt
	 *
	 * @return string-Repräsentation des Inhalts von {@code o}
	 *
	 * @throws IOException Serializierung wurde nicht korrekt durchgeführt
	 */
	public static String dumpObjekt(Object o) throws IOException {
		try (ByteArrayOutputStream bos = new ByteArrayOutputStream();
				ObjectOutput out = new ObjectOutputStream(bos)) {
			out.writeObject(o);
			byte ba[] = bos.toByteArray();
			StringBuilder sb = new StringBuilder();
			for (byte b : ba) {
				String s = ".";
				// Bytes are signed, so values 128..255 are negative and also shown as '.'. Each
				// printable byte is decoded alone with the platform default charset.
				if (b >= 32) {
					byte ba2[] = new byte[1];
					ba2[0] = b;
					s = new String(ba2);
				}
				sb.append(s);
			}
			return sb.toString();
		} // der Ausgabestream wird automatisch geschlossen
	}

	public static class StrasseHausnummer {
		private String strasse;
		private String hausnummer;

		public String getStrasse() {
			return strasse;
		}

		public void setStrasse(String strasse) {
			this.strasse = strasse;
		}

		public String getHausnummer() {
			return hausnummer;
		}

		public void setHausnummer(String hausnummer) {
			this.hausnummer = hausnummer;
		}
	}

	/**
	 * Trennt den in {@code strasseMitHausnummer} übergebenen String in die
	 * Bestandteile
	 * Straße und Hausnummer. Dazu muss er auf folgende Struktur untersucht werden:
	 * <ul>
	 * <li>enthält zumindest ein Leerzeichen
	 * <li>und
	 * <li>der Teil nach dem letzten Leerzeichen enthält mindestens eine Ziffer
	 * </ul>
	 *
	 * @param strasseMitHausnummer String mit Straße und Hausnummer
	 *
	 * @return übergebener String in Bestandteile Straße und eindeutig erkannte
	 * Hausnummer getrennt
	 */
	public static StrasseHausnummer splitteStrasseHausnummer(String strasseMitHausnummer) {
		if (null == strasseMitHausnummer) {
			return new StrasseHausnummer();
		}
		StrasseHausnummer strasseHausnummer = new StrasseHausnummer();
		String strasseHausnummerTrim = strasseMitHausnummer.trim();
		// lastIndexOf greater than 0 also excludes a leading space, though after trim there is
		// none.
		int trennzeichen = strasseHausnummerTrim.lastIndexOf(' ');
		String strasse = strasseHausnummerTrim;
		String hausnummer = null;
		if (trennzeichen > 0) {
			strasse = strasseHausnummerTrim.substring(0, trennzeichen);
			hausnummer = strasseHausnummerTrim.substring(trennzeichen + 1);

			if (!PATTERN_MINDESTENS_EINE_ZIFFER.matcher(hausnummer).matches()) {
				// letzter Teil enthält keine Ziffer -> keine Hausnummer,
				// die gesamte Eingabe gilt als Straße
				strasse = strasseMitHausnummer;
				hausnummer = null;
			}
		}
		if (null != strasse && !strasse.isEmpty()) {
			strasseHausnummer.setStrasse(strasse);
		}
		if (null != hausnummer && !hausnummer.isEmpty()) {
			strasseHausnummer.setHausnummer(hausnummer);
		}
		return strasseHausnummer;
	}

	/**
	 * Erzeugt eine LDT-Zeile aus den übergebenen Parametern.
	 *
	 * @param feldkennung vierstellige Feldkennung, z.B. {@code 3110}
	 * @param inhalt korrespondierender Inhalt, z.B. {@code 5}
	 *
	 * @return vollständige LDT-Zeile, z.B. <code>01031105</code>
	 */
	public static String erstelleLdtZeile(String feldkennung, String inhalt) {
		// The length prefix counts 3 length digits, 4 field-ID characters, the content and the
		// 2-byte line end: 9 + content. It is capped at 999 so it stays three digits. Example:
		// "3110", "5" gives "0103110" + "5".
		return String.format("%03d%4s%s", Math.min(999, 9 + inhalt.length()), feldkennung, inhalt);
	}

	/**
	 * Erzeugt eine LDT-Zeile aus den übergebenen Parametern und ergänzt diese um
	 * den Windows-Zeilenumbruch <code>CR-LF</code>.
	 *
	 * @param feldkennung vierstellige Feldkennung, z.B. 3110
	 * @param inhalt korrespondierender Inhalt, z.B. 5
	 *
	 * @return vollständige LDT-Zeile, z.B. <code>01031105\r\n</code>
	 */
	public static String erstelleLdtZeileMitZeilenumbruch(String feldkennung, String inhalt) {
		// The length includes the CR-LF appended here.
		return String.format("%03d%4s%s\r\n", Math.min(999, 9 + inhalt.length()), feldkennung, inhalt);
	}

	/**
	 * Prüft, ob die angegebene Eingabe {@code null} ist oder keine Zeichen enthält.
	 *
	 * @param s übergebener String
	 * @return
	 * <ul>
	 * <li>{@code true}, wenn keine Zeichen enthalten sind bzw. {@code null}
	 * <li>{@code false}, wenn mindestens ein Zeichen enthalten ist
	 * </ul>
	 */
	public static boolean istNullOderLeer(String s) {
		return null == s || s.isEmpty();
	}

	/**
	 * Prüft, ob die angegebene Liste {@code null} ist oder keine
	 * Elemente hat.
	 *
	 * @param l übergebene Liste
	 * @return
	 * <ul>
	 * <li>{@code true}, wenn kein Element enthalten ist oder {@code null} übergeben wird
	 * <li>{@code false}, wenn mindestens ein Element enthalten ist
	 * </ul>
	 */
	public static boolean istNullOderLeer(List<?> l) {
		return null == l || l.isEmpty();
	}

	/**
	 * Prüft, ob die angegebene Map {@code null} ist oder keinen
	 * Schlüssel-Wert-Eintrag hat.
	 *
	 * @param m übergebene Map
	 * @return
	 * <ul>
	 * <li>{@code true}, wenn kein Schlüssel-Wert-Paar enthalten ist oder {@code null} übergeben wird
	 * <li>{@code false}, wenn mindestens ein Schlüssel-Wert-Paar enthalten ist
	 * </ul>
	 */
	public static boolean istNullOderLeer(Map<?, ?> m) {
		return null == m || m.isEmpty();
	}

	/**
	 * Prüft, ob die angegebene Eingabe {@code null} ist oder keine Bytes enthält.
	 *
	 * @param b übergebenes byte-Array
	 * @return
	 * <ul>
	 * <li>{@code true}, wenn keine Bytes enthalten sind bzw. {@code null}
	 * <li>{@code false}, wenn mindestens ein Byte enthalten ist
	 * </ul>
	 */
	public static boolean istNullOderLeer(byte[] b) {
		return null == b || 0 == b.length;
	}

	/**
	 * Prüft, ob die angegebene Eingabe {@code null} ist oder keine Zeichen enthält.
	 *
	 * @param c übergebenes char-Array
	 * @return
	 * <ul>
	 * <li>{@code true}, wenn keine Zeichen enthalten sind bzw. {@code null}
	 * <li>{@code false}, wenn mindestens ein Zeichen enthalten ist
	 * </ul>
	 */
	public static boolean istNullOderLeer(char[] c) {
		return null == c || 0 == c.length;
	}

	/**
	 * Prüft, ob die angegebene Eingabe {@code null} ist oder keine Elemente enthält.
	 *
	 * @param obj übergebene Objekte als Array
	 * @return
	 * <ul>
	 * <li>{@code true}, wenn keine Elemente enthalten sind bzw. {@code null}
	 * <li>{@code false}, wenn mindestens ein Element enthalten ist
	 * </ul>
	 */
	public static boolean istNullOderLeer(Object... obj) {
		return null == obj || 0 == obj.length;
	}

	/**
	 * Prüft, ob die angegebene Eingabe {@code null} ist oder keine nicht-Whitespace-Zeichen enthält.
	 *
	 * @param s übergebener String
	 * @return
	 * <ul>
	 * <li>{@code true}, wenn keine nicht-Whitespace-Zeichen enthalten sind bzw. {@code null}
	 * <li>{@code false}, wenn mindestens ein nicht-Whitespace-Zeichen enthalten ist
	 * </ul>
	 */
	public static boolean istNullOderWhitespace(String s) {
		return null == s || PATTERN_WHITESPACE.matcher(s).matches();
	}

	/**
	 * Prüft, ob Inhalt <b>ausschließlich</b> Whitespace-Zeichen enthält.
	 *
	 * @param s übergebener String
	 * @return
	 * <ul>
	 * <li>{@code true}, wenn keine nicht-Whitespace-Zeichen enthalten sind
	 * <li>{@code false}, wenn mindestens ein nicht-Whitespace-Zeichen enthalten ist
	 * </ul>
	 */
	public static boolean istWhitespace(String s) {
		// A null s throws here, unlike istNullOderWhitespace.
		return PATTERN_WHITESPACE.matcher(s).matches();
	}

	/**
	 * Prüft, ob die angegebene Eingabe {@code null} ist oder keine nicht-Whitespace-Zeichen enthält.
	 *
	 * @param l übergebene Liste mit Strings
	 * @return
	 * <ul>
	 * <li>{@code true}, wenn keine nicht-Whitespace-Zeichen enthalten sind bzw. {@code null}
	 * <li>{@code false}, wenn mindestens ein nicht-Whitespace-Zeichen enthalten ist
	 * </ul>
	 */
	public static boolean istNullOderWhitespace(List<String> l) {
		if (null == l) {
			return true;
		}

		boolean istWhitespace = true;
		for (String s : l) {
			if (!istNullOderWhitespace(s)) {
				istWhitespace = false;
				break;
			}
		}
		return istWhitespace;
	}

	/**
	 * Prüft, ob die angegebene Eingabe {@code null} ist oder keine nicht-Whitespace-Zeichen enthält.
	 *
	 * @param s übergebene Strings
	 * @return
	 * <ul>
	 * <li>{@code true}, wenn keine nicht-Whitespace-Zeichen enthalten sind bzw. {@code null}
	 * <li>{@code false}, wenn mindestens ein nicht-Whitespace-Zeichen enthalten ist
	 * </ul>
	 */
	public static boolean istNullOderWhitespace(String... s) {
		// The array is wrapped in a list so that each element can be checked. An empty array
		// counts as whitespace.
		return null == s
				|| istNullOderWhitespace(new ArrayList<>(Arrays.asList(s)));
	}

	/**
	 * Prüft, ob der angegebene Wert {@code null} oder {@code false} ist.
	 *
	 * @param b übergebener Boolean-Wert
	 * @return
	 * <ul>
	 * <li>{@code true}, wenn {@code null} oder Wert {@code false}
	 * <li>{@code false}, wenn Wert {@code true}
	 * </ul>
	 */
	public static boolean istNullOderFalse(Boolean b) {
		return null == b || !b;
	}

	/**
	 * Prüft, ob der angegebene Wert {@code null} oder {@code true} ist.
	 *
	 * @param b übergebener Boolean-Wert
	 * @return
	 * <ul>
	 * <li>{@code true}, wenn {@code null} oder Wert {@code true}
	 * <li>{@code false}, wenn Wert {@code false}
	 * </ul>
	 */
	public static boolean istNullOderTrue(Boolean b) {
		return null == b || b;
	}

	/**
	 * Wenn übergebener String {@code null} ist, wird ein Leerstring geliefert, sonst
	 * der unveränderte String.
	 *
	 * @param s übergebener String
	 * @return
	 * <ul>
	 * <li>Leerstring, wenn {@code s} {@code null} ist
	 * <li>unveränderter String {@code s}, wenn {@code s} nicht {@code null} ist
	 * </ul>
	 */
	public static String leerWennNull(String s) {
		return null == s ? "" : s;
	}

	/**
	 * Wenn übergebene Liste {@code null} ist, wird eine leere Liste geliefert, sonst
	 * die unveränderte Liste.
	 *
	 * @param l übergebene Liste
	 * @return
	 * <ul>
	 * <li>leere Liste, wenn {@code l} {@code null} ist
	 * <li>unveränderte Liste {@code l}, wenn {@code l} nicht {@code null} ist
	 * </ul>
	 */
	public static <T> List<T> leerWennNull(List<T> l) {
		// The returned empty list is a new, changeable instance on each call.
		return null == l ? new ArrayList<>() : l;
	}

	/**
	 * Wenn übergebenes byte-Array {@code null} ist, wird ein leeres Array geliefert, sonst
	 * das unveränderte Array.
	 *
	 * @param b übergebenes byte-Array
	 * @return
	 * <ul>
	 * <li>leeres Array, wenn {@code b} {@code null} ist
	 * <li>unverändertes Array {@code b}, wenn {@code b} nicht {@code null} ist
	 * </ul>
	 */
	public static byte[] leerWennNull(byte[] b) {
		return null == b ? new byte[0] : b;
	}

	/**
	 * Wenn übergebener Boolean-Wert {@code null} ist, wird {@code false} geliefert, sonst
	 * der unveränderte Wert.
	 *
	 * @param b übergebener Boolean-Wert
	 * @return
	 * <ul>
	 * <li>{@code false}, wenn {@code b} {@code null} ist
	 * <li>unveränderter Wert {@code b}, wenn {@code b} nicht {@code null} ist
	 * </ul>
	 */
	public static boolean falseWennNull(Boolean b) {
		return null != b && b;
	}

	/**
	 * Wenn übergebener String {@code s} {@code null} oder leer ist,
	 * wird ein {@code defaultwert} geliefert, sonst
	 * der unveränderte String.
	 *
	 * @param s übergebener String
	 * @param defaultwert Default-Wert, der geliefert wird, wenn {@code s} {@code null}
	 * oder ein Leerstring ist
	 * @return
	 * <ul>
	 * <li>{@code defaultwert}, wenn {@code s} {@code null} oder leer ist
	 * <li>unveränderter String {@code s}, sonst
	 * </ul>
	 */
	public static String defaultwertWennNullOderLeer(String s, String defaultwert) {
		return istNullOderLeer(s)
				? defaultwert
				: s;
	}

	/**
	 * Wenn übergebener String {@code s} {@code null}, leer oder Whitespace ist,
	 * wird ein {@code defaultwert} geliefert, sonst
	 * der unveränderte String.
	 *
	 * @param s übergebener String
	 * @param defaultwert Default-Wert, der geliefert wird, wenn {@code s} {@code null}
	 * oder ein Leerstring/Whitespace ist
	 * @return
	 * <ul>
	 * <li>{@code defaultwert}, wenn {@code s} {@code null}, leer oder Whitespace ist
	 * <li>unveränderter String {@code s}, sonst
	 * </ul>
	 */
	public static String defaultwertWennNullOderWhitespace(String s, String defaultwert) {
		return istNullOderWhitespace(s)
				? defaultwert
				: s;
	}

	/**
	 * Wenn übergebener String {@code s} {@code null} ist, wird ein {@code defaultwert}
	 * geliefert, sonst
	 * der unveränderte String.
	 *
	 * @param s übergebener String
	 * @param defaultwert Default-Wert, der geliefert wird, wenn {@code s} {@code null}
	 * @return
	 * <ul>
	 * <li>{@code defaultwert}, wenn {@code s} {@code null} ist
	 * <li>unveränderter String {@code s}, wenn {@code s} nicht {@code null} ist
	 * </ul>
	 */
	public static String defaultwertWennNull(String s, String defaultwert) {
		return null != s ? s : defaultwert;
	}

	/**
	 * Wenn übergebener {@code wert} {@code null} ist, wird {@code defaultwert}
	 * geliefert, sonst
	 * der unveränderte {@code wert}.
	 *
	 * @param wert übergebener Integer-Wert
	 * @param defaultwert Default-Wert, der geliefert wird, wenn {@code wert} {@code null}
	 * @return
	 * <ul>
	 * <li>{@code defaultwert}, wenn {@code wert} {@code null} ist
	 * <li>unveränderter {@code wert}, wenn {@code wert} nicht {@code null} ist
	 * </ul>
	 */
	public static int defaultwertWennNull(Integer wert, int defaultwert) {
		return null != wert ? wert : defaultwert;
	}

	/**
	 * Wenn übergebener {@code wert} {@code null} ist, wird {@code defaultwert}
	 * geliefert, sonst
	 * der unveränderte {@code wert}.
	 *
	 * @param wert übergebener Boolean-Wert
	 * @param defaultwert Default-Wert, der geliefert wird, wenn {@code wert} {@code null}
	 * @return
	 * <ul>
	 * <li>{@code defaultwert}, wenn {@code wert} {@code null} ist
	 * <li>unveränderter {@code wert}, wenn {@code wert} nicht {@code null} ist
	 * </ul>
	 */
	public static boolean defaultwertWennNull(Boolean wert, boolean defaultwert) {
		return null != wert ? wert : defaultwert;
	}

	/**
	 * Wenn übergebener {@code wert} {@code null} ist, wird {@code defaultwert}
	 * geliefert, sonst
	 * der unveränderte {@code wert}.
	 *
	 * @param wert übergebener Wert
	 * @param defaultwert Default-Wert, der geliefert wird, wenn {@code wert} {@code null}
	 * @param <E> Datentyp mit zu überprüfendem Wert
	 * @return
	 * <ul>
	 * <li>{@code defaultwert}, wenn {@code wert} {@code null} ist
	 * <li>unveränderter {@code wert}, wenn {@code wert} nicht {@code null} ist
	 * </ul>
	 */
	public static <E extends Enum<E>> E defaultwertWennNull(E wert, E defaultwert) {
		return null != wert ? wert : defaultwert;
	}

	/**
	 * Wenn übergebener {@code wert} {@code null} ist, wird {@code defaultwert}
	 * geliefert, sonst
	 * der unveränderte {@code wert}.
	 *
	 * @param <K> Key-Datentyp der übergebenen Map
	 * @param <V> Value-Datentyp der übergebenen Map
	 *
	 * @param wert übergebener Wert
	 * @param defaultwert Default-Wert, der geliefert wird, wenn {@code wert} {@code null}
	 *
	 * @return
	 * <ul>
	 * <li>{@code defaultwert}, wenn {@code wert} {@code null} ist
	 * <li>unveränderter {@code wert}, wenn {@code wert} nicht {@code null} ist
	 * </ul>
	 */
	public static <K, V> Map<K, V> defaultwertWennNull(Map<K, V> wert, Map<K, V> defaultwert) {
		return null != wert ? wert : defaultwert;
	}

	/**
	 * Wenn übergebener {@code wert} {@code null} ist, wird {@code defaultwert}
	 * geliefert, sonst
	 * der unveränderte {@code wert}.
	 *
	 * @param <K> Datentyp der übergebenen Liste
	 *
	 * @param wert übergebener Wert
	 * @param defaultwert Default-Wert, der geliefert wird, wenn {@code wert} {@code null}
	 *
	 * @return
	 * <ul>
	 * <li>{@code defaultwert}, wenn {@code wert} {@code null} ist
	 * <li>unveränderter {@code wert}, wenn {@code wert} nicht {@code null} ist
	 * </ul>
	 */
	public static <K> List<K> defaultwertWennNull(List<K> wert, List<K> defaultwert) {
		return null != wert ? wert : defaultwert;
	}

	/**
	 * Prüft ob der übergebene String {@code null} oder ein Leerstring ist.
	 *
	 * @param s übergebener String
	 * @return
	 * <ul>
	 * <li>{@code null}, wenn {@code s} {@code null} oder ein Leerstring ist
	 * <li>unveränderter String {@code s}, wenn {@code s} nicht {@code null} und kein Leerstring ist
	 * </ul>
	 */
	public static String nullWennLeer(String s) {
		return istNullOderLeer(s)
				? null
				: s;
	}

	/**
	 * Prüft ob das übergebene byte-Array {@code null} oder leer ist.
	 *
	 * @param b übergebenes byte-Array
	 * @return
	 * <ul>
	 * <li>{@code null}, wenn {@code b} {@code null} oder leer ist
	 * <li>unverändertes Array {@code b}, wenn {@code b} nicht {@code null} und nicht leer ist
	 * </ul>
	 */
	public static byte[] nullWennLeer(byte[] b) {
		return istNullOderLeer(b)
				? null
				: b;
	}

	/**
	 * Prüft ob die übergebene Liste {@code null} oder leer ist.
	 *
	 * @param l übergebene Liste
	 * @return
	 * <ul>
	 * <li>{@code null}, wenn {@code l} {@code null} oder leer ist
	 * <li>unveränderte Liste {@code l}, wenn {@code l} nicht {@code null} und nicht leer ist
	 * </ul>
	 */
	public static <T> List<T> nullWennLeer(List<T> l) {
		return istNullOderLeer(l)
				? null
				: l;
	}

	/**
	 * Prüft ob der übergebene String {@code null}, leer oder Whitespace ist.
	 *
	 * @param s übergebener String
	 * @return
	 * <ul>
	 * <li>leer, wenn {@code s} {@code null}, ein Leerstring oder Whitespace ist
	 * <li>{@code s} als Optional, sonst
	 * </ul>
	 */
	public static Optional<String> wertWennNichtNullOderWhitespace(String s) {
		return istNullOderWhitespace(s)
				? Optional.empty()
				: Optional.of(s);
	}

	/**
	 * Wandelt die übergebene Liste mit Elementen in eine dazu identische Liste mit
	 * allen Elementen außer {@code null}-Werten um.
	 *
	 * @param eingabe die Eingabeliste, die möglicherweise {@code null}-Werte enthält
	 * @return eine neue Liste mit den von der Eingabeliste übernommenen Werten außer
	 * {@code null}-Werten
	 */
	public static <T> List<T> kopiereOhneNull(List<T> eingabe) {
		List<T> ausgabe = new ArrayList<>();
		// A null input list throws.
		for (T wert : eingabe) {
			if (null != wert) {
				ausgabe.add(wert);
			}
		}
		return ausgabe;
	}

	/**
	 * Liefert für den übergebenen LDT-Zeitstempel, der aus getrenntem Datum und
	 * der Uhrzeit besteht, anhand der angegebenen Zeitzone die LDT-Zeitzone
	 * (also z.B. UTC, UTC+1 oder UTC+5:30).
	 *
	 * @param datum 8-stelliger Inhalt des Zeitstempels (JJJJMMTT)
	 * @param uhrzeit 6- oder 9-stelliger Inhalt des Zeitstempels (HHMMSS bzw. HHMMSSmmm)
	 * @param zoneId Zeitzone des Zeitstempels
	 *
	 * @return in LDT zu schreibende Zeitzone, also z.B. UTC oder UTC+1
	 */
	public static String ermittleLdtZeitzoneAusLdtTimestamp(String datum, String uhrzeit, ZoneId zoneId) {
		return ermittleLdtZeitzoneAusZonedDateTime(ermittleZonedDateTimeAusLdtTimestamp(datum, uhrzeit, zoneId));
	}

	/**
	 * Liefert für die übergebene {@link ZonedDateTime} die LDT-Zeitzone (also
	 * z.B. UTC, UTC+1 oder UTC+5:30).
	 *
	 * @param zonedDateTime Zeitpunkt, für den die Zeitzone ermittelt wird
	 *
	 * @return in LDT zu schreibende Zeitzone, also z.B. UTC oder UTC+1
	 */
	public static String ermittleLdtZeitzoneAusZonedDateTime(ZonedDateTime zonedDateTime) {
		// The offset ID is "Z" for UTC and otherwise has the form "+HH:MM" or "+HH:MM:SS". Length
		// 1 therefore means plain "UTC". Example: "+05:30" gives "UTC+5:30", and "+01:00" gives
		// "UTC+1".
		ZoneOffset zoneOffset = zonedDateTime.getOffset();
		String zoneOffsetId = zoneOffset.getId();
		String ldtZeitzone = "UTC";
		if (zoneOffsetId.length() > 1) {
			ldtZeitzone = ldtZeitzone + zoneOffsetId.charAt(0);
			String stunde;
			if ('0' == zoneOffsetId.charAt(1)) {
				stunde = zoneOffsetId.substring(2, 3);
			} else {
				stunde = zoneOffsetId.substring(1, 3);
			}
			String minute = zoneOffsetId.substring(4, 6);
			// A zero hour is left out only when the minutes are also zero. Example: "-00:30" gives
			// "UTC-0:30".
			if (!("0".equals(stunde) && "00".equals(minute))) {
				ldtZeitzone = ldtZeitzone + stunde;
			}
			if (!("00".equals(minute))) {
				ldtZeitzone = ldtZeitzone + ':' + minute;
			}
		}
		return ldtZeitzone;
	}

	/**
	 * Liefert für die übergebenen Zeitstempelkomponenten den Zeitstempel in der angegebenen Zeitzone.
	 *
	 * @param datum ein 8-stelliger Inhalt mit JJJJMMTT
	 * @param zeit ein 6- oder 9-stelliger Inhalt mit HHMMSS bzw. HHMMSSmmm
	 * @param zoneId die Zeitzone, in der der übergebene Zeitstempel gespeichert ist
	 * @return der eingegebene Zeitstempel inkl. der übergebenen {@code zoneId}
	 */
	private static ZonedDateTime ermittleZonedDateTimeAusLdtTimestamp(String datum, String zeit, ZoneId zoneId) {
		// This has no length check. datum needs at least 8 characters and zeit at least 6,
		// otherwise substring throws. Invalid values throw DateTimeParseException; there is no
		// null fallback here.
		String datumFormatiert = datum.substring(0, 4) + "-" + datum.substring(4, 6) + "-" + datum.substring(6, 8);
		String zeitFormatiert = zeit.substring(0, 2) + ":" + zeit.substring(2, 4) + ":" + zeit.substring(4, 6);
		if (zeit.length() == 9) {
			String ms = zeit.substring(6, 9);
			zeitFormatiert = zeitFormatiert + '.' + ms;
		}
		LocalDate localDate = LocalDate.parse(datumFormatiert);
		LocalTime localTime = LocalTime.parse(zeitFormatiert);
		return localDate.atTime(localTime).atZone(zoneId);
	}

	/**
	 * Erzeugt ein Datum und Zeit anhand der übergebenen LDT-Zeitstempelkomponenten. Fehlt die Uhrzeit
	 * oder ist sie ungültig, wird {@code 00:00:00} verwendet.
	 *
	 * @param datum ein 8-stelliger oder {@code null} Inhalt mit JJJJMMTT
	 * @param uhrzeit ein 6- bis 9-stelliger oder {@code null} Inhalt mit HHMMSS
	 * @param zeitzoneZeitstempel die optionale LDT-Zeitzone, in der der übergebene Zeitstempel gespeichert ist
	 * @param zeitzoneZeitstempelDefault die Zeitzone, die verwendet wird, wenn {@code zeitzoneZeitstempel}
	 * fehlt oder ungültig ist
	 * @param zeitzoneAusgang Zeitzone, in die ein Zeitstempel mit gültiger {@code zeitzoneZeitstempel}
	 * umgerechnet wird
	 * @return der eingegebene Zeitstempel, ggf. umgerechnet in {@code zeitzoneAusgang};
	 * {@code null}, wenn das Datum fehlt oder ungültig ist
	 */
	public static LocalDateTime ermittleLocalDateTimeFuerLdtTimestampOderNull(String datum, String uhrzeit,
			String zeitzoneZeitstempel, ZoneId zeitzoneZeitstempelDefault, ZoneId zeitzoneAusgang) {
		// Only the first 8 characters of datum are read, so extra characters are ignored.
		if (null == datum || datum.length() < 8) {
			return null;
		}
		String datumFormatiert = datum.substring(0, 4) + "-" + datum.substring(4, 6) + "-" + datum.substring(6, 8);
		String uhrzeitFormatiert = null;
		// Times shorter than 6 characters are dropped silently and become the start of the day.
		// Milliseconds are appended only for exactly 9 characters, so 7 or 8 characters keep only
		// HHMMSS.
		if (null != uhrzeit && uhrzeit.length() >= 6) {
			uhrzeitFormatiert = uhrzeit.substring(0, 2) + ":" + uhrzeit.substring(2, 4) + ":" + uhrzeit.substring(4, 6);
			if (uhrzeit.length() == 9) {
				uhrzeitFormatiert = uhrzeitFormatiert + '.' + uhrzeit.substring(6, 9);
			}
		}

		LocalDate localDate;
		try {
			localDate = LocalDate.parse(datumFormatiert);
		} catch (DateTimeParseException e) {
			return null;
		}

		LocalTime localTime = null;
		if (null != uhrzeitFormatiert) {
			try {
				localTime = LocalTime.parse(uhrzeitFormatiert);
			} catch (DateTimeParseException e) {
				// ungültige Uhrzeit: es wird der Tagesbeginn verwendet
			}
		}
		LocalDateTime localDateTime;
		if (null == localTime) {
			localDateTime = localDate.atStartOfDay();
		} else {
			localDateTime = localDate.atTime(localTime);
		}
		OffsetDateTime offsetDateTime = null;
		ZonedDateTime zonedDateTime = null;
		// A null offset ID (zone missing or shorter than 3 characters) makes the default zone
		// apply. Only an explicit offset leads to conversion into zeitzoneAusgang. With the
		// default zone the local time is returned unchanged.
		String offsetId = ermittleZoneOffsetIdFuerLdtZeitzone(zeitzoneZeitstempel);
		if (null != offsetId) {
			try {
				ZoneOffset zoneOffset = ZoneOffset.of(offsetId);
				offsetDateTime = localDateTime.atOffset(zoneOffset);
			} catch (DateTimeException e) {
				// ungültiger Offset: es wird die Default-Zeitzone verwendet
				zonedDateTime = localDateTime.atZone(zeitzoneZeitstempelDefault);
			}
		} else {
			zonedDateTime = localDateTime.atZone(zeitzoneZeitstempelDefault);
		}
		if (null != offsetDateTime) {
			// Example: 12:00 at "UTC+2", with an output zone of UTC, gives 10:00.
			return offsetDateTime.atZoneSameInstant(zeitzoneAusgang).toLocalDateTime();
		}
		return null != zonedDateTime ? zonedDateTime.toLocalDateTime() : null;
	}

	/**
	 * Ermittelt anhand des LDT-Zeitzonen-Strings die entsprechende
	 * Offset-ID für {@link ZoneOffset#of(String)}.
	 *
	 * @param zeitzoneLdt LDT-Zeitzonen-String, also z.B.:
	 * <ul>
	 * <li>{@code UTC} oder {@code utc} für {@code Z}
	 * <li>{@code UTC+2}, {@code utc+02} und variierte Formate wie
	 * <li>{@code UTC-01:05}
	 * </ul>
	 *
	 * @return Offset-ID oder {@code null}, wenn {@code zeitzoneLdt} {@code null} oder kürzer als 3 Zeichen ist
	 */
	public static String ermittleZoneOffsetIdFuerLdtZeitzone(String zeitzoneLdt) {
		if (null == zeitzoneLdt || zeitzoneLdt.length() < 3) {
			return null;
		}
		// With 3 or 4 characters the sign is not read, so "UTC" and "UTC+" both map to "Z".
		// Characters 0..2 are never checked, so any three-letter prefix is accepted.
		String offsetId = "Z"; // wenn der LDT-Inhalt nur 'UTC' lautet
		if (zeitzoneLdt.length() >= 5) {
			// Character 3 is taken as the sign. Everything after it is the hours, or hours and
			// minutes.
			offsetId = zeitzoneLdt.substring(3, 4);
			if (!zeitzoneLdt.contains(":")) {
				offsetId = offsetId + zeitzoneLdt.substring(4);
			} else {
				String stundenMinuten = zeitzoneLdt.substring(4);
				int positionDoppelpunkt = stundenMinuten.indexOf(':');
				// Minutes are used only when the colon sits after one or two hour digits and
				// exactly two minute digits follow. Example: "UTC+5:30" gives "+05:30". Any other
				// colon layout keeps the whole rest as hours and appends ":00".
				if ((positionDoppelpunkt == 1 || positionDoppelpunkt == 2)
						&& positionDoppelpunkt == stundenMinuten.length() - 3) {
					String stunden = stundenMinuten.substring(0, positionDoppelpunkt);
					String minuten = stundenMinuten.substring(positionDoppelpunkt + 1);
					if (stunden.length() == 1) {
						stunden = '0' + stunden;
					}
					offsetId = offsetId + stunden + ':' + minuten;
				} else {
					String stunden = stundenMinuten.substring(0);
					if (stunden.length() == 1) {
						stunden = '0' + stunden;
					}
					offsetId = offsetId + stunden + ":00";
				}
			}
		}
		return offsetId;
	}

	/**
	 * Ermittelt die ILABXML-Version aus dem übergebenen ILABXML-String.
	 *
	 * @param ilabxml Inhalt der ILABXML-Datei
	 * @return Versionsstring oder {@code null}, wenn die Information fehlt oder
	 * nicht bestimmt werden kann
	 */
	public static String ermittleIlabxmlVersion(String ilabxml) {
		String ilabxmlVersion = null;
		// Only the first 200 characters are searched, so the ilabxml element must start there. The
		// greedy groups take the last quoted value on the line.
		String anfangXml = ilabxml.substring(0, Math.min(200, ilabxml.length()));
		Matcher matcher = PATTERN_ILABXML_VERSION.matcher(anfangXml);
		if (matcher.find() && matcher.groupCount() > 0) {
			ilabxmlVersion = matcher.group(1);
			if (ilabxmlVersion.isEmpty()) {
				ilabxmlVersion = null;
			}
		}
		return ilabxmlVersion;
	}

	public static boolean enthaeltNurZiffern(String s) {
		return null != s && PATTERN_ZIFFERN.matcher(s).matches();
	}

	/**
	 * This holds parsed date numbers before validation. Zero fields are never stored, because the
	 * parser returns null first.
	 */
	private static class Datum {
		int jahr;
		int monat;
		int tag;
	}

	/**
	 * Liefert ein {@link LocalDate} für den angegebenen LDT-Datums-String im Format {@code JJJJMMTT}.
	 * Entsprechende Teile können beim Eingabewert auf {@code 00} gesetzt sein; in diesem Fall wird
	 * {@code null} geliefert (anstelle z.B. des ersten des Jahres u.ä.).
	 *
	 * @param datumLdt Datum in LDT-Format
	 *
	 * @return ermittelter {@link LocalDate} bzw. {@code null} bei ungültigen oder evtl. gar keinen
	 * Eingabedaten
	 */
	public static LocalDate wandleLdtDatumInLocalDateOderNull(String datumLdt) {
		return wandleLdtDatumInLocalDateOderNull(datumLdt, false);
	}

	/**
	 * Liefert ein {@link LocalDate} für den angegebenen LDT-Datums-String in Format {@code JJJJMMTT} oder
	 * {@code TTMMJJJJ} (mit Parameter {@code fuerLdtVor1014} auswählbar).
	 * Entsprechende Teile können beim Eingabewert auf {@code 00} gesetzt sein; in diesem Fall wird
	 * {@code null} geliefert (anstelle z.B. des ersten des Jahres u.ä.).
	 *
	 * @param datumLdt Datum in LDT-Format
	 * @param fuerLdtVor1014 {@code true} für das Format {@code TTMMJJJJ} (LDT vor 1.014),
	 * sonst für Format {@code JJJJMMTT}
	 *
	 * @return ermittelter {@link LocalDate} bzw. {@code null} bei ungültigen oder evtl. gar keinen
	 * Eingabedaten
	 */
	public static LocalDate wandleLdtDatumInLocalDateOderNull(String datumLdt, boolean fuerLdtVor1014) {
		Datum datum = parseDatumOhneErsatzwerteOderNull(datumLdt, fuerLdtVor1014);
		// The zero checks repeat the parse rules. LocalDate.of still rejects impossible dates, for
		// example 20230231.
		if (null == datum || 0 == datum.jahr || 0 == datum.monat || 0 == datum.tag) {
			return null;
		}
		try {
			return LocalDate.of(datum.jahr, datum.monat, datum.tag);
		} catch (DateTimeException e) {
			return null;
		}
	}

	/**
	 * A date is accepted only if its first 8 characters are digits. Any part that is all zeros
	 * ("0000" year, "00" month or day) yields null, not a substituted first day.
	 */
	private static Datum parseDatumOhneErsatzwerteOderNull(String datumLdt, boolean fuerLdtVor1014) {
		if (null == datumLdt || datumLdt.length() < 8 || !enthaeltNurZiffern(datumLdt.substring(0, 8))) {
			return null;
		}
		String tag, monat, jahr;
		if (fuerLdtVor1014) {
			tag = datumLdt.substring(0, 2);
			monat = datumLdt.substring(2, 4);
			jahr = datumLdt.substring(4, 8);
		} else {
			jahr = datumLdt.substring(0, 4);
			monat = datumLdt.substring(4, 6);
			tag = datumLdt.substring(6, 8);
		}
		if ("0000".equals(jahr) || "00".equals(monat) || "00".equals(tag)) {
			return null;
		}
		Datum datum = new Datum();
		try {
			datum.jahr = Integer.parseInt(jahr);
			datum.monat = Integer.parseInt(monat);
			datum.tag = Integer.parseInt(tag);
		} catch (NumberFormatException e) {
			return null;
		}
		return datum;
	}

	/**
	 * Analog zu {@link #wandleLdtDatumInLocalDateOderNull(String)} in ein {@link Date}.
	 *
	 * @param datumLdt Datum in LDT-Format
	 * @param locale Locale zur Bestimmung der Sprache, z.B. {@link Locale#GERMANY}
	 * @param zoneId Zeitzone
	 *
	 * @return {@link Date} bzw. {@code null} bei ungültigen oder evtl. gar keinen
	 * Eingabedaten
	 */
	public static Date wandleLdtDatumInDateOderNull(String datumLdt, Locale locale, ZoneId zoneId) {
		return wandleLdtDatumInDateOderNull(datumLdt, false, locale, zoneId);
	}

	/**
	 * Analog zu {@link #wandleLdtDatumInLocalDateOderNull(String, boolean)} in ein {@link Date}.
	 *
	 * @param datumLdt Datum in LDT-Format
	 * @param fuerLdtVor1014 {@code true} für das Format {@code TTMMJJJJ} (LDT vor 1.014),
	 * sonst für Format {@code JJJJMMTT}
	 * @param locale Locale zur Bestimmung der Sprache, z.B. {@link Locale#GERMANY}
	 * @param zoneId Zeitzone
	 *
	 * @return {@link Date} bzw. {@code null} bei ungültigen oder evtl. gar keinen Eingabedaten
	 */
	public static Date wandleLdtDatumInDateOderNull(String datumLdt, boolean fuerLdtVor1014, Locale locale,
			ZoneId zoneId) {
		Datum datum = parseDatumOhneErsatzwerteOderNull(datumLdt, fuerLdtVor1014);
		if (null == datum) {
			return null;
		}
		// Calendar is lenient here, unlike LocalDate. An impossible day rolls over: 20230231
		// becomes 3 March 2023. The clear() call resets time fields so the result is midnight in
		// zoneId.
		final Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(zoneId), locale);
		cal.clear();
		// Calendar zählt Monate ab 0; ungültige Tage/Monate werden lenient umgerechnet
		cal.set(datum.jahr, datum.monat - 1, datum.tag);
		return cal.getTime();
	}

	/**
	 * Analog zu {@link #wandleLdtDatumInLocalDateOderNull(String)} in ein {@link Timestamp}.
	 *
	 * @param datumLdt Datum in LDT-Format
	 * @param locale Locale zur Bestimmung der Sprache, z.B. {@link Locale#GERMANY}
	 * @param zoneId Zeitzone
	 *
	 * @return {@link Timestamp} bzw. {@code null} bei ungültigen oder evtl. gar keinen
	 * Eingabedaten
	 */
	public static Timestamp wandleLdtDatumInSqlTimestampOderNull(String datumLdt, Locale locale, ZoneId zoneId) {
		return wandleLdtDatumInSqlTimestampOderNull(datumLdt, false, locale, zoneId);
	}

	/**
	 * Analog zu {@link #wandleLdtDatumInLocalDateOderNull(String, boolean)} in ein {@link Timestamp}.
	 *
	 * @param datumLdt Datum in LDT-Format
	 * @param fuerLdtVor1014 {@code true} für das Format {@code TTMMJJJJ} (LDT vor 1.014),
	 * sonst für Format {@code JJJJMMTT}
	 * @param locale Locale zur Bestimmung der Sprache, z.B. {@link Locale#GERMANY}
	 * @param zoneId Zeitzone
	 *
	 * @return {@link Timestamp} bzw. {@code null} bei ungültigen oder evtl. gar keinen
	 * Eingabedaten
	 */
	public static Timestamp wandleLdtDatumInSqlTimestampOderNull(String datumLdt, boolean fuerLdtVor1014, Locale locale,
			ZoneId zoneId) {
		Date date = wandleLdtDatumInDateOderNull(datumLdt, fuerLdtVor1014, locale, zoneId);
		if (null == date) {
			return null;
		}
		return new Timestamp(date.getTime());
	}

	/**
	 * Analog zu {@link #wandleLdtDatumInLocalDateOderNull(String)} in ein {@link Instant}.
	 *
	 * @param datumLdt Datum in LDT-Format
	 * @param locale Locale zur Bestimmung der Sprache, z.B. {@link Locale#GERMANY}
	 * @param zoneId Zeitzone
	 *
	 * @return {@link Instant} bzw. {@code null} bei ungültigen oder evtl. gar keinen
	 * Eingabedaten
	 */
	public static Instant wandleLdtDatumInInstantOderNull(String datumLdt, Locale locale, ZoneId zoneId) {
		return wandleLdtDatumInInstantOderNull(datumLdt, false, locale, zoneId);
	}

	/**
	 * Analog zu {@link #wandleLdtDatumInLocalDateOderNull(String, boolean)} in ein {@link Instant}.
	 *
	 * @param datumLdt Datum in LDT-Format
	 * @param fuerLdtVor1014 {@code true} für das Format {@code TTMMJJJJ} (LDT vor 1.014),
	 * sonst für Format {@code JJJJMMTT}
	 * @param locale Locale zur Bestimmung der Sprache, z.B. {@link Locale#GERMANY}
	 * @param zoneId Zeitzone
	 *
	 * @return {@link Instant} bzw. {@code null} bei ungültigen oder evtl. gar keinen
	 * Eingabedaten
	 */
	public static Instant wandleLdtDatumInInstantOderNull(String datumLdt, boolean fuerLdtVor1014, Locale locale,
			ZoneId zoneId) {
		Date date = wandleLdtDatumInDateOderNull(datumLdt, fuerLdtVor1014, locale, zoneId);
		if (null == date) {
			return null;
		}
		return date.toInstant();
	}

	/**
	 * Prüft, ob der String mit dem angegebenen Zeichen beginnt.
	 *
	 * @param zeichen erwartetes Zeichen, mit dem der String {@code eingabe} beginnt
	 * @param eingabe der zu prüfende String
	 *
	 * @return
	 * <ul>
	 * <li>{@code true}, wenn {@code eingabe} mit {@code zeichen} beginnt
	 * <li>{@code false}, wenn {@code eingabe == null} oder nicht mit {@code zeichen}
	 * beginnt
	 * </ul>
	 */
	public static boolean beginntMit(char zeichen, String eingabe) {
		return null != eingabe && eingabe.length() > 0 && zeichen == eingabe.charAt(0);
	}

	/**
	 * Prüft, ob der Dateiname (ohne Berücksichtigung der Groß-/Kleinschreibung)
	 * eine der angegebenen Dateiendungen besitzt. Fehlt der führende Punkt einer
	 * Dateiendung, wird er ergänzt.
	 *
	 * @param dateiname der Dateiname
	 * @param dateiendungen ein Feld mit einer oder mehr Dateiendungen (z.B. .xml)
	 *
	 * @return
	 * <ul>
	 * <li>{@code true}, wenn {@code dateiname} auf mindestens einen {@code dateiendungen}-Wert endet
	 * <li>{@code false}, wenn {@code dateiname} leer ist, {@code dateiendungen} {@code null} ist
	 * oder keine Dateiendung passt
	 * </ul>
	 */
	public static boolean pruefeDateiendung(String dateiname, String... dateiendungen) {
		if (istNullOderWhitespace(dateiname) || null == dateiendungen) {
			return false;
		}
		String dateinamePruefen = dateiname.trim();
		for (String dateiendung : dateiendungen) {
			dateiendung = dateiendung.trim();
			if (dateiendung.isEmpty()) {
				continue;
			}
			if ('.' != dateiendung.charAt(0)) {
				dateiendung = '.' + dateiendung;
			}
			// regionMatches with a negative start, when the name is shorter than the extension,
			// returns false and does not throw.
			if (dateinamePruefen.regionMatches(true, dateinamePruefen.length() - dateiendung.length(), dateiendung, 0, dateiendung.length())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Kapselt {@link String#trim} und liefert {@code Optional.empty()} bei {@code null}
	 * oder wenn der Eingabestring nach {@code trim()} leer ist.
	 *
	 * @param eingabe zu trimmender String, darf {@code null} sein
	 * @return
	 * <ul>
	 * <li>{@code Optional.empty()} , wenn
	 * <ul>
	 * <li>{@code eingabe == null}
	 * <li>{@code eingabe.trim().isEmpty() == true}
	 * </ul>
	 * <li>{@code Optional.of(eingabe.trim())}, wenn {@code eingabe != null} und
	 * {@code eingabe.trim().isEmpty() == false}
	 * </ul>
	 */
	public static Optional<String> trim(@Nullable String eingabe) {
		if (null == eingabe) {
			return Optional.empty();
		}
		String s = eingabe.trim();
		if (s.isEmpty()) {
			return Optional.empty();
		}
		return Optional.of(s);
	}

	/**
	 * Ersetzt das letzte Vorkommen von {@code regex} in {@code text}.
	 *
	 * @param text Text, in dem die letzte Ersetzung gemacht werden soll
	 * @param regex das Regex-Formats, das für die Suche verwendet werden soll
	 * @param replacement der Wert der Ersetzung des Suchbegriffs
	 **/
	public static String replaceLast(String text, String regex, String replacement) {
		// The lookahead makes this match the occurrence with no later match, which is the last
		// one. (?s) lets the lookahead cross line ends. The regex is inserted twice, so capturing
		// groups in it shift numbering.
		return text.replaceFirst("(?s)" + regex + "(?!.*?" + regex + ")", replacement);
	}

	/**
	 * Prüft, ob die angegebene Eingabe Zeichen enthält, die im XML 1.0 <u>nicht</u> erlaubt sind.
	 *
	 * @param eingabe zu prüfender String
	 *
	 * @return {@code true}, wenn {@code eingabe} mindestens ein Zeichen besitzt, das
	 * nicht in die erlaubten Zeichen für XML 1.0 fällt
	 */
	public static boolean pruefeAufUngueltigeZeichenFuerXml(String eingabe) {
		return PATTERN_XML_UNGUELTIGE_ZEICHEN.matcher(eingabe).find();
	}

	/**
	 * Ersetzt alle Zeichen, die im XML 1.0
	 * nicht erlaubt sind, durch den angegebenen {@code ersetzung}-String.
	 *
	 * @param eingabe zu überprüfender String
	 *
	 * @param ersetzung Ersetzung für jedes unzulässige Zeichen (wie bei {@link Matcher#replaceAll(String)}),
	 * auch ein Leerstring ist möglich
	 *
	 * @return Inhalt von {@code eingabe}, wobei alle für XML 1.0
	 * unerlaubten Zeichen durch {@code ersetzung} ersetzt sind
	 */
	public static String ersetzeUngueltigeZeichenFuerXml(String eingabe, String ersetzung) {
		return PATTERN_XML_UNGUELTIGE_ZEICHEN.matcher(eingabe).replaceAll(ersetzung);
	}

	/**
	 * Schneidet das eigene Package-Präfix am Anfang eines Exception-Strings ab, sofern danach
	 * noch ein {@code :} folgt. Der Name der Exception-Klasse bleibt erhalten.
	 *
	 * @param exceptionString Eingabe, bei der das Package-Präfix entfernt werden soll
	 * @return Exception.toString() Message ohne Package-Präfix.
	 */
	public static String schneideItechPackagenameAb(String exceptionString) {
		// The prefix is removed only up to the last dot before a ':'. Example:
		// "de.itech.x.FooException: msg" becomes "FooException: msg". Strings without a colon stay
		// unchanged.
		Pattern itechPackagePraefix = Pattern.compile("^de\\.itech[^:]*\\.(?=.*:)");
		return itechPackagePraefix.matcher(exceptionString).replaceFirst("");
	}

	/**
	 * Escapet die wichtigsten XML-Zeichen.
	 *
	 * @param eingabe der zu überprüfende String
	 *
	 * @return der escapte String oder ein Leerstring, wenn {@code eingabe == null} war
	 */
	public static String escapeXml(String eingabe) {
		if (eingabe == null) {
			return "";
		}
		// '&' must be replaced first, or the entities added afterwards would be escaped again.
		// Quotes are not escaped, so the result is unfit for attribute values.
		return eingabe.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * Vergleicht zwei Objekte auf Referenz-Gleichheit.
	 *
	 * @param o1 Referenzobjekt, mit dem {@code o2} verglichen wird
	 * @param o2 das mit {@code o1} zu vergleichende Referenzobjekt
	 * @return {@code true}, wenn {@code o1} und {@code o2} auf dasselbe Objekt zeigen,
	 * d.h. die Referenzen gleich sind
	 */
	@SuppressWarnings("java:S1698")
	public static boolean vergleicheReferenz(Object o1, Object o2) {
		return o1 == o2;
	}
}
