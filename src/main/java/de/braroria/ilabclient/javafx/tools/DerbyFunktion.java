package de.braroria.ilabclient.javafx.tools;

import de.braroria.ilabclient.javafx.nachrichten.Nachrichtenzentrale;

import java.sql.Clob;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Hilfsklasse fuer Benutzerdefinierte Derby-Funktionen
 *
 */
public final class DerbyFunktion {
	/**
	 * Static methods here serve as user-defined Derby functions; SQL NULL arrives as a null
	 * wrapper.
	 */
	private static final Logger LOG = LogManager.getLogger();
	/** Cache fuer Patterns fuer Regex-Suchen */
	private static final Map<String, Pattern> PATTERN_CACHE = new HashMap<>();

	private DerbyFunktion() {
	}

	/**
	 * Fuehrt bitweises Und der uebergebenen Parameter aus.
	 *
	 * @param i1
	 *            Operand 1
	 * @param i2
	 *            Operand 2
	 * 
	 * @return i1 & i2
	 */
	public static Integer bitUnd(Integer i1, Integer i2) {
		// Like SQL, any null operand gives null.
		if ((i1 != null) && (i2 != null)) {
			return i1 & i2;
		}
		return null;
	}

	/**
	 * Fuehrt bitweises Oder der uebergebenen Parameter aus.
	 *
	 * @param i1
	 *            Operand 1
	 * @param i2
	 *            Operand 2
	 * 
	 * @return i1 | i2
	 */
	public static Integer bitOder(Integer i1, Integer i2) {
		// Null acts as zero here: the other operand is returned unchanged, and null only if both
		// are null.
		if (i1 == null) {
			return i2;
		}
		if (i2 == null) {
			return i1;
		}
		return i1 | i2;
	}

	/**
	 * Fuehrt bitweises Und-Nicht der uebergebenen Parameter aus.
	 *
	 * @param i1
	 *            Operand 1
	 * @param i2
	 *            Operand 2
	 * 
	 * @return i1 & ~i2
	 */
	public static Integer bitsEntfernen(Integer i1, Integer i2) {
		// A null mask removes nothing, but a null value stays null.
		if (i1 == null) {
			return null;
		}
		if (i2 == null) {
			return i1;
		}
		return i1 & ~i2;
	}

	/**
	 * Prueft, ob ein regulaerer Ausdruck in einem String vorhanden ist.
	 * 
	 * @param in
	 *            der String, der durchsucht wird
	 * @param regex
	 *            der regulaere Ausdruck, der gesucht wird
	 * @return {@code true} - der regulaere Ausdruck ist vorhanden<br>
	 *         {@code false} - der regulaere Ausdruck ist nicht vorhanden<br>
	 *         {@code null} - wenn ein Parameter {@code null} ist
	 */
	public static Boolean regexpFind(Clob in, String regex) {
		if ((in != null) && (regex != null)) {
			String eingabe = wandleClobInString(in);
			// A Clob that could not be read gives null, like a null argument.
			if (eingabe == null) {
				return null;
			}
			Pattern p;
			// Compiling a pattern costs time, so it is done once per regex string and reused; an
			// invalid regex throws PatternSyntaxException and is not cached.
			if (PATTERN_CACHE.containsKey(regex)) {
				p = PATTERN_CACHE.get(regex);
			} else {
				p = Pattern.compile(regex);
				PATTERN_CACHE.put(regex, p);
			}
			// find() matches anywhere in the text, not the whole text.
			return p.matcher(eingabe).find();
		}
		return null;

	}

	/**
	 * Transformiert ein {@link Clob} in einen {@link String}.
	 *
	 * @param in
	 *            das {@link Clob}
	 * @return ein {@link String} mit der {@link Clob}-Information als {@link String}
	 */
	private static String wandleClobInString(Clob in) {
		try {
			// Clob positions start at 1. The cast truncates lengths above Integer.MAX_VALUE.
			return in.getSubString(1, (int) in.length());
		} catch (SQLException e) {
			LOG.error(e);
		}
		return null;
	}

	/** Verarbeitet eine Nachricht
	 *
	 * @param guid
	 *            GUID der Nachricht
	 */
	public static void verarbeiteNachricht(String guid) {
		Nachrichtenzentrale.getInstance().verarbeiteNachricht(guid);
	}

}
