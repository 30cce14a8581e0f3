package de.braroria.ilabcommon.tools.clientschnittstelle;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

/**
 * OutputStream um auf Basis von Pattern für Beginn- und Endeposition Bereiche
 * heraus zu filtern.
 * 
 * Anmerkung: Ein Tabulator (0x09) im Pattern passt auf jedes beliebige Byte.
 *
 */
public class IlabinfoLdt3FilterOutputStream extends BufferedOutputStream {
	
	/**
	 * zum Debuggen
	 */
	private static final int DEBUGLEVEL = 0;
	/**
	 * In this pattern tab bytes (0x09) are wildcards, so any indentation byte at those positions
	 * matches.
	 */
	private static final byte[] START_PATTERN_DEFAULT = "\r\n\t\t\t8167Zusaetzliche_Informationen\r\n\t\t\t8002Obj_0068\r\n\t\t\t3564~*~ILABINFO~*~"
			.getBytes(Charset.forName("ISO-8859-15"));
	/**
	 * The region ends with the closing object marker; its bytes are filtered out too, because ende
	 * points after the last matched byte.
	 */
	private static final byte[] ENDE_PATTERN_DEFAULT = "\r\n\t\t\t8003Obj_0068"
			.getBytes(Charset.forName("ISO-8859-15"));

	/**
	 * Suchmuster zum Beginn des gewünschten Bereiches
	 */
	private final byte[] startPattern;

	/**
	 * Suchmuster zum Ende des gewünschten Bereiches
	 */
	private final byte[] endePattern;

	/**
	 * Anzahl der bisherigen Treffer für Feststellen eines vollständigen Musters
	 * für Start
	 */
	private int startPatternMatches = 0;

	/**
	 * Anzahl der bisherigen Treffer für Feststellen eines vollständigen Musters
	 * für Ende
	 */
	private int endePatternMatches = 0;

	/**
	 * Flag, ob aktuell ein Filterbereich vorliegt (Start erkannt, Ende noch
	 * nicht erkannt)
	 */
	private boolean filterbereichErkannt = false;

	/**
	 * Hält Zustand und Daten des letzten Filterbereichs
	 */
	private Filterbereich letzterFilterbereich = new Filterbereich();

	/**
	 * Hält Bytes, die bereits als Pattern für Start erkannt wurden.<br>
	 * Dieser Buffer wird genutzt, um auszugebende Daten solange zu puffern, bis
	 * ersichtlich ist, ob Filter-Bereich vorhanden ist und schließlich nicht
	 * gefiltert wird.
	 */
	private final ByteArrayOutputStream matchStartBuffer = new ByteArrayOutputStream();

	/**
	 * Counts only the bytes passed to the buffered stream after filtering.
	 */
	private long bytesGeschrieben = 0;
	
	
	
	/**
	 * Erzeugt den Filter-Stream mit den Default-Pattern.
	 *
	 * @param out
	 */
	public IlabinfoLdt3FilterOutputStream(OutputStream out) {
		super(out);
		this.startPattern = START_PATTERN_DEFAULT;
		this.endePattern = ENDE_PATTERN_DEFAULT;
	}

	/**
	 * Erzeugt den Filter-Stream mit eigenen Pattern.
	 *
	 * @param out
	 * @param startPattern Start Pattern
	 * @param endePattern End Pattern
	 */
	public IlabinfoLdt3FilterOutputStream(OutputStream out, byte[] startPattern, byte[] endePattern) {
		// Both patterns have to be non-empty; otherwise indexing at startPatternMatches fails. A
		// 0x09 byte in either pattern acts as a wildcard.
		super(out);
		this.startPattern = startPattern;
		this.endePattern = endePattern;
	}

	@Override
	public void write(int b) throws IOException {
		this.write(new byte[] { (byte) b }, 0, 1);
	}
	
	@Override
	public void write(byte[] b) throws IOException {
		this.write(b, 0, b.length);
	}
	
	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		//Wenn keine Daten, mache gar nichts
		if (len < 1) {
			return;
		}
		
		// A region still open from an earlier call begins before this buffer; start = -1 is below
		// any off >= 0, so the loop below treats it as already begun.
		if (filterbereichErkannt) {
			// Filterbereich hat bereits in einem vorherigen write begonnen
			letzterFilterbereich.start = -1;
		}
		
		List<Filterbereich> filterBereicheVollstaendigErfasst = new ArrayList<>();
		
		for (int i = off; i < off + len; i++) {
			if (!filterbereichErkannt) {
				// Simple prefix matching with no fallback: after a mismatch the count is reset
				// without checking the current byte again as a possible start of the pattern.
				if (startPattern[startPatternMatches] == b[i] || startPattern[startPatternMatches] == 9) {
					startPatternMatches++;

					if (startPatternMatches == startPattern.length) {

						// Finde StartBereich, starte neue Filterbereichssuche
						filterbereichErkannt = true;
						letzterFilterbereich = new Filterbereich();
						// For a pattern split across calls, i - length + 1 can fall before off;
						// the bytes held in matchStartBuffer are then discarded with the reset.
						letzterFilterbereich.start = i - startPattern.length + 1;
						startPatternMatches = 0;
						matchStartBuffer.reset();
					}
				} else {
					// Kein Muster
					startPatternMatches = 0;
					// The bytes held back for a partial start match have now proven not to be a
					// start and are written in their original order.
					schreibeMatchStartBuffer("Pattern nicht erkannt");
				}
			} else {

				// Warte auf Ende
				if (endePattern[endePatternMatches] == b[i] || endePattern[endePatternMatches] == 9) {
					endePatternMatches++;

					if (endePatternMatches == endePattern.length) {

						// Finde endBereich, beende Filterbereich
						filterbereichErkannt = false;
						letzterFilterbereich.ende = i + 1;
						
						filterBereicheVollstaendigErfasst.add(letzterFilterbereich);
						
						letzterFilterbereich = new Filterbereich();
						endePatternMatches = 0;
					}
				} else {
					// No Match mehr
					endePatternMatches = 0;
				}
			}
		}
		
		// Noch nicht abgeschlossener Filterbereich wird ebenfalls gefiltert
		if (letzterFilterbereich.start != Integer.MIN_VALUE && letzterFilterbereich.ende == Integer.MIN_VALUE) {
			filterBereicheVollstaendigErfasst.add(letzterFilterbereich);
		}

		//Berechne die Abschnitte, die nun ausgegeben werden können
		List<Filterbereich> bereicheAusgeben = new ArrayList<>();

		int letzterStartIndex = off;
		
		for (Filterbereich fb : filterBereicheVollstaendigErfasst) {
			// Regions that began in an earlier call produce no output before them; output only
			// resumes after their end.
			if (fb.start >= off) {
				Filterbereich fbAusgeben = new Filterbereich();

				fbAusgeben.start = letzterStartIndex;
				fbAusgeben.ende = fb.start;

				bereicheAusgeben.add(fbAusgeben);
				letzterStartIndex = fb.ende;
			} else {
				letzterStartIndex = fb.ende;
			}
		}

		if (!filterbereichErkannt) {
			Filterbereich fbAusgeben = new Filterbereich();

			fbAusgeben.start = letzterStartIndex;
			// A partial start match at the end of the buffer is held back and not written; already
			// buffered bytes are counted back in because they are not part of this buffer.
			fbAusgeben.ende = off + len - startPatternMatches + matchStartBuffer.size();
			
			bereicheAusgeben.add(fbAusgeben);
			
			if (startPatternMatches > 0) {
				// Keeps those trailing bytes so they can be written later if the match fails, or
				// dropped if it is completed.
				byte[] bufferHinzufuegen = Arrays.copyOfRange(b, off + len - startPatternMatches + matchStartBuffer.size(), off + len);
				matchStartBuffer.write(bufferHinzufuegen);
			}
		}
		
		for (Filterbereich fb : bereicheAusgeben) {
			int fbLen = fb.ende - fb.start;
			super.write(b, fb.start, fbLen);
			bytesGeschrieben += fbLen;
		}
	}
	
	@Override
	public void flush() throws IOException {
		super.flush();
	}
	
	@Override
	public void close() throws IOException {
		// Flushes any held-back partial start match before the underlying stream is closed;
		// otherwise those bytes would be lost.
		schliesseAb();
		super.close();
	}

	/**
	 * Schließe ab. Rufe üblicherweise direkt vor Rückgabe des Objektes auf
	 * @throws IOException 
	 */
	public void schliesseAb() throws IOException {
		// Schreibe ungenutzt erhaltenen Startbuffer
		schreibeMatchStartBuffer("Abschluss");
		super.flush();
	}

	/**
	 * The argument is only a label; nothing is printed here.
	 */
	private void schreibeMatchStartBuffer(String debugausgabe) throws IOException {
		if (matchStartBuffer.size() > 0) {
			byte[] matchStartBufferBytes = matchStartBuffer.toByteArray();
			super.write(matchStartBufferBytes, 0, matchStartBufferBytes.length);
			bytesGeschrieben += matchStartBufferBytes.length;
			matchStartBuffer.reset();
		}
	}

	private void schreibeDebugausgabe(String kontext, byte[] b, int off, int len) {
		System.out.printf("Schreibe %d Bytes ab %d (%s): %s\n", len, off, kontext,
				Base64.getEncoder().encodeToString(Arrays.copyOfRange(b, off, off + len)));
	}

	/**
	 * Bytes from write and from the start buffer are counted when they go to the buffer, before
	 * any flush.
	 */
	public long getBytesGeschrieben() {
		return bytesGeschrieben;
	}
	
	/**
	 * Folgende Eigenschaften des gefundenen Bereichs werden hier abgelegt:
	 * <ul>
	 * <li>Wo beginnt der Bereich,</li>
	 * <li>Wo endet der Bereich.</li>
	 * </ul>
	 */
	private static class Filterbereich {
		/**
		 * MIN_VALUE means "not set", so start and end are distinct from -1 (started earlier) and
		 * from any real offset.
		 */
		int start = Integer.MIN_VALUE;
		int ende = Integer.MIN_VALUE;

		@Override
		public String toString() {
			return String.format("Filterbereich: start=%d, ende=%d", start, ende);
		}
	}
}
