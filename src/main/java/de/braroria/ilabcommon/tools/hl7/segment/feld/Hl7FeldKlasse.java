/*
 * Base node of a tree of HL7 field levels: a node holds child nodes keyed by number or, as a leaf,
 * text content. setEltern and fuegehinzuKind call each other, so linking from either side keeps
 * the child's parent and the parent's child map in step, and entferneKind undoes both sides. Names
 * and the message are found by walking up the parent chain, and erstelleXML writes the subtree as
 * nested XML elements named after those paths.
 */
package de.braroria.ilabcommon.tools.hl7.segment.feld;

import de.braroria.ilabcommon.tools.hl7.Hl7Nachricht;
import de.braroria.ilabcommon.tools.hl7.Hl7XmlOptionen;
import de.braroria.ilabcommon.tools.hl7.segment.Hl7Segment;
import de.braroria.ilabcommon.tools.hl7.segment.feld.ausnahme.Hl7FeldAusnahme;

import java.util.TreeMap;

/**
 * Basisklasse für Felder (alle Ebenen)
 *
 */
public class Hl7FeldKlasse {

    public static final String FELDNAME_TRENNZEICHEN = ".";
    /**
     * Regex form of the separator for String.split and similar calls, where a bare dot would match
     * any character.
     */
    public static final String FELDNAME_TRENNZEICHEN_PATTERN = "\\.";
	
	private String name;			// nur Elternelemente darauf setzen
	private int nr;					// Feldnummer (1,2,...) im Parent-Object
	private String inhalt;			// Nur sinnvoll bei kindlosen Elementen
	private Hl7Nachricht nachricht = null;	// Eltern Objekt
    private Hl7Segment segment = null;      // Eltern Objekt vom Eltern Objekt 
	private Hl7FeldKlasse eltern = null;		// Eltern Objekt
	private TreeMap<Integer, Hl7FeldKlasse> kinder = new TreeMap<Integer, Hl7FeldKlasse>();
	
	public Hl7FeldKlasse() {
	}

	public Hl7FeldKlasse(int nr) {
	    setNr(nr);
	}
	
    public Hl7FeldKlasse(Hl7FeldKlasse eltern, int nr, String inhalt) throws Hl7FeldAusnahme {
        setEltern(eltern);
        setNr(nr);
        setInhalt(inhalt);
    }
	
    public void erstelleXML(StringBuilder sbXML, Hl7XmlOptionen xmlOptionen) {
        // Uses baueName, not getName, so for any node with a parent a name set via setName does
        // not appear in the XML.
        String name = baueName();
    	if (!getKinder().isEmpty()) {
    		// Element mit Kindelementen als Gruppierung (XML-Struktur)
    		sbXML.append("<"+name+">\n");
    		for (Hl7FeldKlasse kind : getKinder().values()) {
    			kind.erstelleXML(sbXML, xmlOptionen);
    		}
    		sbXML.append("</"+name+">\n");
    	} else {
    		// Element ohne Kindelementen als Element mit konkretem Inhalt
    		sbXML.append("<"+name+">");
    		sbXML.append(formatiereXML(getInhalt()));
    		sbXML.append("</"+name+">\n");
    	}
    }
    
    protected static String formatiereXML(String sInhalt) {
        if (sInhalt == null) {
            return "";
        }
        // The & is replaced first; doing it last would turn the &lt; produced for "a<b" into
        // &amp;lt;.
        return sInhalt.replace("&","&amp;").replace("<","&lt;").replace(">", "&gt;");
    }
    
	public Hl7Nachricht getNachricht() {
	    // Without its own message the node asks its parent, so setting it on the root serves the
	    // whole subtree.
	    if (nachricht == null && eltern != null) {
	        return eltern.getNachricht();
	    }
		return nachricht;
	}

	public void setNachricht(Hl7Nachricht nachricht) {
		this.nachricht = nachricht;
	}

    public Hl7Segment getSegment() {
        return segment;
    }

    protected void setSegment(Hl7Segment segment) {
        this.segment = segment;
    }

    public String getSegmentName() {
        if (segment != null) {
            return segment.getName();
        }
        return null;
    }

    public String getName() {
        if (name == null) {
            return baueName();
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNr() {
        return nr;
    }

    public void setNr(int nr) {
        this.nr = nr;
    }

    public Hl7FeldKlasse getEltern() {
        return eltern;
    }

    public void setEltern(Hl7FeldKlasse eltern) throws Hl7FeldAusnahme {
        // This identity check ends the mutual recursion with fuegehinzuKind.
        if ((this.eltern != eltern)) {
            if (this.eltern != null) {
                this.eltern.entferneKind(this);
            }
            // Assigned before the callback, so kind.setEltern(this) inside fuegehinzuKind sees
            // this parent and returns at once.
            this.eltern = eltern;
            if (eltern != null) {
                try {
                    eltern.fuegehinzuKind(this);
                } catch (Hl7FeldAusnahme e) {
                    throw new Hl7FeldAusnahme("Fehler beim automatischen setzen als Kind bei Eltern. ", e);
                }
            }
        }
    }

    public TreeMap<Integer, Hl7FeldKlasse> getKinder() {
        return kinder;
    }

    protected void setKinder(TreeMap<Integer, Hl7FeldKlasse> kinder) {
        this.kinder = kinder;
    }

    public void fuegehinzuKind(Hl7FeldKlasse kind) throws Hl7FeldAusnahme {
        if (kinder == null) {
            setKinder(new TreeMap<Integer, Hl7FeldKlasse>());
        }
        if (kind != null) {
            Hl7FeldKlasse kindAkt = kinder.get(kind.getNr());
            // The shown classes do not override equals, so this is an identity check; adding the
            // same object again is a no-op.
            if (!(kind.equals(kindAkt))) {
                // Putting the new child first means the displaced child's setEltern(null) no
                // longer finds itself in the map, so the new entry survives.
                kinder.put(kind.getNr(), kind);
                if (kindAkt != null) {
                    kindAkt.setEltern(null);
                }
                kind.setEltern(this);
            }
        }
    }

    public void entferneKind(Hl7FeldKlasse kind) throws Hl7FeldAusnahme {
        if (kind != null && kinder != null && kinder.containsValue(kind)) {
            // Two-argument remove deletes only if that nr still maps to this exact object;
            // setEltern(null) then calls back here, finds nothing, and stops.
            boolean entfernt = kinder.remove(kind.getNr(), kind);
            if (entfernt) {
                try {
                    kind.setEltern(null);
                } catch (Exception e) {
                    throw new Hl7FeldAusnahme("Fehler beim automatischen entfernen der Eltern beim Kind. ", e);
                }
            }
        }
    }

    public String getInhalt() {
        return inhalt;
    }

    public void setInhalt(String inhalt) {
        this.inhalt = inhalt;
    }

    protected String baueName() {
        if (eltern != null) {
            // Example: a root named "X" with a child nr 5 and a grandchild nr 1 gives "X.5" and
            // "X.5.1".
            return eltern.getName()+FELDNAME_TRENNZEICHEN+getNr();
        }
        return name;
    }

    public boolean hatKind(int feldNr) {
        return getKinder().containsKey(feldNr);
    }
    
    public Hl7FeldKlasse getKindOrDefault(int feldNr, Hl7FeldKlasse defaultFeld) {
        return getKinder().getOrDefault(feldNr, defaultFeld);
    }
}
