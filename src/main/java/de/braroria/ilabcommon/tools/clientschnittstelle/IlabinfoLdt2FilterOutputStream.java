package de.braroria.ilabcommon.tools.clientschnittstelle;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * OutputStream um auf Basis eines Zeilenendezeichens Zeilen zu streamen und
 * ILABINFO Elemente heraus zu filtern.
 * 
 *
 */
public class IlabinfoLdt2FilterOutputStream extends FilterOutputStream {
	
	/**
	 * Hält letzte unvollständige Zeile, um bei nächstem write zum Erfassen des
	 * Satzes verwendet werden zu können. <br>
	 * <code>null</code>, wenn kein unvollständiger Satz
	 * vorhanden.
	 */
	private byte[] letzteZeileUnvollstaendig = null;
	
	/**
	 * True once the retained incomplete line has already been passed on because it was known not
	 * to be an ILABINFO line; it must not be written a second time.
	 */
	private boolean letzteZeileUnvollstaendigGeschrieben = false;

	/**
	 * Makes sure close writes the final pending line only once, even if close is called
	 * repeatedly.
	 */
	private boolean closed = false;

	/**
	 * Counts only the bytes actually passed on after filtering, not the bytes received.
	 */
	private long bytesGeschrieben = 0;

	/**
	 * Erzeugt den Filter-Stream über dem übergebenen OutputStream.
	 *
	 * @param out
	 */
	public IlabinfoLdt2FilterOutputStream(OutputStream out) {
		super(out);
	}
	
	@Override
	public void write(int b) throws IOException {
		// Single bytes go through the block path so that line buffering and filtering stay in one
		// place.
		this.write(new byte[] { (byte) b }, 0, 1);
	}

	/**
	 * Splits the input at LF (0x0A) into whole lines, drops every line recognized as ILABINFO, and
	 * holds back an unfinished tail until enough bytes are there to decide.
	 */
	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		//Wenn keine Daten, mache gar nichts
		if (len < 1) {
			return;
		}
		
		List<byte[]> zeilen = new ArrayList<>();
		
		int letzterIndex = off;
		
		// Each line keeps its trailing LF, so lines that are passed on are written exactly as
		// received.
		for (int i = off; i < off + len; i++) {
			if (0x0A == b[i]) {
				zeilen.add(Arrays.copyOfRange(b, letzterIndex, i + 1));
				letzterIndex = i + 1;
			}
		}
		
		byte[] datenVorherSchreiben = null;
		
		// A tail left over from the previous call has to be joined with or judged against the new
		// data before any new line goes out.
		if (null != letzteZeileUnvollstaendig && letzteZeileUnvollstaendig.length > 0) {
			if (!zeilen.isEmpty()) {
				// If the tail was already written, only the rest of its line arrives now and is
				// written without the prefix.
				if (!letzteZeileUnvollstaendigGeschrieben) {
					byte[] ersteZeile = zeilen.get(0);
					byte[] ersteZeileKombiniert = new byte[letzteZeileUnvollstaendig.length + ersteZeile.length];
					
					System.arraycopy(letzteZeileUnvollstaendig, 0, ersteZeileKombiniert, 0, letzteZeileUnvollstaendig.length);
					System.arraycopy(ersteZeile, 0, ersteZeileKombiniert, letzteZeileUnvollstaendig.length, ersteZeile.length);
					zeilen.set(0, ersteZeileKombiniert);
				}
				
				letzteZeileUnvollstaendig = null;
				letzteZeileUnvollstaendigGeschrieben = false; //just to be sure
				
				// Whatever follows the last LF becomes the new pending tail.
				if (0x0A != b[off + len - 1]) {
					letzteZeileUnvollstaendig = Arrays.copyOfRange(b, letzterIndex, off + len);
				}
			} else {
				// 15 bytes are needed to see the whole marker at offsets 3 to 14; below that the
				// data is only collected.
				if (letzteZeileUnvollstaendig.length < 15) {
					
					byte[] letzteZeileUnvollstaendigBisher = Arrays.copyOf(letzteZeileUnvollstaendig, letzteZeileUnvollstaendig.length);
					letzteZeileUnvollstaendig = new byte[letzteZeileUnvollstaendigBisher.length + len];
					System.arraycopy(letzteZeileUnvollstaendigBisher, 0, letzteZeileUnvollstaendig, 0, letzteZeileUnvollstaendigBisher.length);
					System.arraycopy(b, off, letzteZeileUnvollstaendig, letzteZeileUnvollstaendigBisher.length, len);
				} else {
					// A long tail that is an ILABINFO line is suppressed together with all data of
					// this call; this works because the call contains no LF, so it is all still
					// the same line.
					if (pruefeObIlabinfo(letzteZeileUnvollstaendig)) {
						//no-op
					} else {
						// letzteZeileUnvollstaendig (falls noch nicht geschrieben) und b gemeinsam ausgeben
						int size = len;
						
						if (!letzteZeileUnvollstaendigGeschrieben) {
							size += letzteZeileUnvollstaendig.length;
						}
						datenVorherSchreiben = new byte[size];
						
						int zieloffset = 0;
						
						if(!letzteZeileUnvollstaendigGeschrieben) {
							System.arraycopy(letzteZeileUnvollstaendig, 0, datenVorherSchreiben, zieloffset, letzteZeileUnvollstaendig.length);
							zieloffset += letzteZeileUnvollstaendig.length;
							letzteZeileUnvollstaendigGeschrieben = true;
						}
						
						System.arraycopy(b, off, datenVorherSchreiben, zieloffset, len);
					}
				}
			}
		} else {
			// Without a pending tail only the part after the last LF is kept; for example, for
			// "ab\ncd" the line "ab\n" is handled and "cd" is held back.
			if (0x0A != b[off + len - 1]) {
				letzteZeileUnvollstaendig = Arrays.copyOfRange(b, letzterIndex, off + len);
			}
		}
		
		//Lösche ILABINFO Zeilen aus zeilen
		List<Integer> zeilenEntfernen = new ArrayList<>();
		
		// The indices are collected from the back, so removing them in this order does not shift
		// the positions still to be removed.
		for (int i = zeilen.size() - 1; i >= 0; i--) {
			byte[] z = zeilen.get(i);
			
			if (pruefeObIlabinfo(z)) {
				zeilenEntfernen.add(i); //Index in rückwärtslaufender Liste, um im Folgenden gefahrlos Einträge entfernen zu können
			}
		}
		
		for (int i : zeilenEntfernen) {
			// remove(int) is used, so each call removes by index and not by object.
			zeilen.remove(i);
		}
		
		//Schreibe neues byte[] auf Basis der mit den o.g. Änderungen versehenen Liste mit den Zeilen
		int size = 0;
		
		if (null != datenVorherSchreiben) {
			size += datenVorherSchreiben.length;
		}
		
		for (byte[] zeile : zeilen) {
			size += zeile.length;
		}
		
		byte[] buffer = new byte[size];
		
		int destPos = 0;
		
		if (null != datenVorherSchreiben) {
			System.arraycopy(datenVorherSchreiben, 0, buffer, 0, datenVorherSchreiben.length);
		}
		
		for (byte[] zeile : zeilen) {
			System.arraycopy(zeile, 0, buffer, destPos, zeile.length);
			destPos += zeile.length;
		}
		
		//und weiter schreiben
		out.write(buffer, 0, buffer.length);
		bytesGeschrieben += buffer.length;
	}

	/**
	 * Prüft, ob die Zeile ab Index 3 die Kennung '9901ILABINFO' enthält.
	 * 
	 * @param z
	 * @return
	 */
	private static boolean pruefeObIlabinfo(byte[] z) {
		return (z.length >= 15)
				&& (z[3] == 0x39) 
				&& (z[4] == 0x39) 
				&& (z[5] == 0x30) 
				&& (z[6] == 0x31) 
				&& (z[7] == 0x49) 
				&& (z[8] == 0x4C) 
				&& (z[9] == 0x41) 
				&& (z[10] == 0x42) 
				&& (z[11] == 0x49) 
				&& (z[12] == 0x4E) 
				&& (z[13] == 0x46) 
				&& (z[14] == 0x4F) 
				;
	}

	@Override
	public void write(byte[] b) throws IOException {
		this.write(b, 0, b.length);
	}
	
	@Override
	public void flush() throws IOException {
		super.flush();
	}
	
	@Override
	public void close() throws IOException {
		if (!closed) {
			// schliesseAb writes the pending tail; the flag stops a repeated close from writing it
			// again.
			schliesseAb();
			closed = true;
		}
		
		super.close();
	}

	/**
	 * Schließe ab. Rufe üblicherweise direkt vor Rückgabe des Objektes auf
	 * @throws IOException 
	 */
	public void schliesseAb() throws IOException {
		// Schreibe letzte unfertige Zeile (wenn vorhanden)
		if (null != letzteZeileUnvollstaendig && letzteZeileUnvollstaendig.length > 0) {
			
			if (!letzteZeileUnvollstaendigGeschrieben) {
				byte[] z = letzteZeileUnvollstaendig;
				
				if (!pruefeObIlabinfo(z)) {
					out.write(z, 0, z.length);
					bytesGeschrieben += z.length;
					out.flush();
				}
				
				letzteZeileUnvollstaendigGeschrieben = true;
				closed = true;
			}
		}
	}
	
	public long getBytesGeschrieben() {
		return bytesGeschrieben;
	}
}
