/*
 * Builds ids as typ followed by a random UUID, or, in test mode, by a per-type counter starting at
 * 0.
 */
package de.braroria.ilabcommon.tools.ldt30;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class IDGenerator {
	private final boolean uuidVerwenden; // oder Zaehler
	private final Map<String, Integer> typId = new HashMap<>();

	public IDGenerator(final boolean fuerTests) {
		// fuerTests true selects the repeatable counter.
		uuidVerwenden = !fuerTests;
	}

	public IDGenerator() {
		uuidVerwenden = true;
	}

	public String erstelleNaechsteId(final String typ) {
		if (uuidVerwenden) {
			return typ + UUID.randomUUID().toString();
		} else {
			Integer naechsteId;
			if (typId.containsKey(typ)) {
				// Example: three calls with "P" give P0, P1, P2; after setzeZurueck the next is P0
				// again.
				naechsteId = typId.get(typ) + 1;
			} else {
				naechsteId = 0;
			}
			typId.put(typ, naechsteId);
			return typ + naechsteId;
		}
	}

	public void setzeZurueck() {
		typId.clear();
	}
}
