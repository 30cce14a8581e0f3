package de.braroria.ilabcommon.tools.ilaburi;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Hilfsklasse für ILAB-URIs.
 * Hier ein Beispiel:
 * /ParamList;Set=LexicalEntry/Forms;ByText,Training;Lang=de-deu/FormSgn;VerbClass();GetAllgParadigm(,,,1,true);ISTLexEnt(,,de-spr)?param1=wert1&param2=wert2&ParamList1=WertList1,WertList2&ParamList2=WertList3,WertList4#NoPhon

 * Ein fragment darf in einem query auch folgenden Inhalt haben:
ParamList1=WertList1,WertList2
d.h. "ParamList1" ist der Name des Parameters und "WertList1,WertList2" ein durch Komma getrennte Liste. Die Elemente der Liste müssen mit URLEncoder.encode() und URLDecoder.decode
decodiert worden sein. Dabei wird die Liste in eine URI in der Form
"ParamList1=" + URLEncoder.encode(WertList1) = "," + URLEncoder.encode(WertList2)
übersetzt.
 */
public class IlabURI {

	/**
	 * Jedes Element im Pfad darf Parameter der Form "Name=Wert,Wert,..." angeben.
	 * Beispiel:
	 * "Forms;Training;FmSgnTyp=Indikativ"
	 */
	public class Pfadelement {

		private final String pfad;
		private final String pfadRaw;
		private final List<PfadelementParameter> parameter;

		private Pfadelement(String pfad, String pfadRaw, List<PfadelementParameter> parameter) {
			this.pfad = pfad;
			this.pfadRaw = pfadRaw;
			this.parameter = parameter;
		}

		/**
		 * Erster Teil des Pfadelements, URL-decodiert.
		 * Beispiel:
		 * "Forms"
		 * @return
		 */
		public String getPfad() {
			return pfad;
		}

		/**
		 * Ganzes Pfadelement inklusive Parameter, nicht URL-decodiert.
		 * @return
		 */
		public String getPfadRaw() {
			return pfadRaw;
		}

		/**
		 * Folgende Teile des Pfadelements, alle URL-decodiert.
		 * Beispiel:
		 * "Training" oder "FmSgnTyp=Indikativ"
		 * @return
		 */
		public List<PfadelementParameter> getParameter() {
			return parameter;
		}

		/**
		 * Findet in allen Parametern den ersten gleichen Namen und gibt den
		 * ersten URL-decodierten Wert zurück. Wenn der Namen nicht gefunden wird,
		 * dann "" zurückgeben.
		 * @param parametername
		 * @return
		 */
		public String findeErstenWertFuerErstenParameter(String parametername) {
			PfadelementParameter parameter = findeErstenParameter(parametername);
			return null == parameter ? "" : parameter.getErsterWert();
		}

		/**
		 * Findet in allen Parametern den ersten gleichen Namen und gibt
		 * alle URL-decodierten Werte zurück. Wenn der Namen nicht gefunden wird,
		 * dann wird eine leere Liste zurückgegeben.
		 * @param parametername
		 * @return
		 */
		public List<String> findeWerteFuerErstenParameter(String parametername) {
			PfadelementParameter parameter = findeErstenParameter(parametername);
			return null == parameter ? Arrays.asList() : parameter.getWerte();
		}

		public PfadelementParameter findeErstenParameter(String parametername) {
			return parameter.stream().filter(p -> p.getName().equals(parametername)).findFirst().orElse(null);
		}
	}

	public class PfadelementParameter {

		private final String name;
		private final List<String> werte;

		private PfadelementParameter(String name, List<String> werte) {
			this.name = name;
			this.werte = werte;
		}

		/**
		 * Name des Parameters, URL-decodiert.
		 * Beispiel:
		 * "FmSgnTyp"
		 * @return
		 */
		public String getName() {
			return name;
		}

		/**
		 * Alle Werte des Parameters, alle URL-decodiert.
		 * Beispiel:
		 * "Indikativ"
		 */
		public List<String> getWerte() {
			return werte;
		}

		public String getErsterWert() {
			return werte.isEmpty() ? "" : werte.get(0);
		}
	}

	/**
	 * Jedes Element im Query darf einen Parameter der Form "Name=Wert" angeben.
	 * Wenn es mehrere mit dem gleichen Namen gibt, dann sind das mehrere Instanzen.
	 */
	public class Queryelement {

		private final String name;
		private final String wert;

		private Queryelement(String name, String wert) {
			this.name = name;
			this.wert = wert;
		}

		/**
		 * Name des Parameters, URL-decodiert.
		 * @return
		 */
		public String getName() {
			return name;
		}

		/**
		 * Wert des Parameters, URL-decodiert.
		 * @return
		 */
		public String getWert() {
			return wert;
		}
	}

	private final String schema;
	private final String schemaRaw;
	private final List<Pfadelement> pfad;
	private final String pfadRaw;
	private final List<Queryelement> query;
	private final String queryRaw;
	private final String fragment;
	private final String fragmentRaw;

	private enum Bereich {
		SCHEMA,
		PFAD,
		QUERY,
		FRAGMENT
	}

	/**
	 * Splits the trimmed text in one pass: everything before the first ':' is the scheme, then the
	 * path up to '?' or '#', then the query up to '#', and the rest is the fragment. Text without
	 * any ':' stays in SCHEMA, leaves the scheme empty and is rejected below.
	 */
	public IlabURI(String uri) throws MalformedURLException {
		String schema = "";
		String pfad = "";
		String query = "";
		String fragment = "";
		String ilabUri = uri.trim();
		int start = 0;
		Bereich bereich = Bereich.SCHEMA;
		for (int i = start; i < ilabUri.length(); i++) {
			char c = ilabUri.charAt(i);
			if (Bereich.SCHEMA == bereich) {
				if (':' == c) {
					schema = ilabUri.substring(start, i);
					start = i + 1;
					bereich = Bereich.PFAD;
				}
			} else if (Bereich.PFAD == bereich) {
				// A '#' directly after the path skips the query, so the query stays "" and only
				// the fragment is filled.
				if ('?' == c || '#' == c) {
					pfad = ilabUri.substring(start, i);
					start = i + 1;
					if ('?' == c) {
						bereich = Bereich.QUERY;
					} else if ('#' == c) {
						bereich = Bereich.FRAGMENT;
					}
				}
			} else if (Bereich.QUERY == bereich) {
				// Inside the query only '#' ends the section, so a later '?' belongs to the query
				// text.
				if ('#' == c) {
					query = ilabUri.substring(start, i);
					start = i + 1;
					bereich = Bereich.FRAGMENT;
				}
			}
		}
		// Whatever follows the last separator belongs to the section the loop ended in; in SCHEMA
		// it is dropped because no ':' was seen.
		String letzterTeil = ilabUri.substring(start);
		switch (bereich) {
			case PFAD: {
				pfad = letzterTeil;
				break;
			}
			case QUERY: {
				query = letzterTeil;
				break;
			}
			case FRAGMENT: {
				fragment = letzterTeil;
				break;
			}
			default: {
				break;
			}
		}

		// The raw parts are kept undecoded so toString can rebuild the input; all other fields are
		// the decoded values.
		this.schemaRaw = schema;
		this.pfadRaw = pfad;
		this.queryRaw = query;
		this.fragmentRaw = fragment;

		this.schema = urlDecode(schemaRaw);
		if (this.schema.isEmpty()) {
			throw new MalformedURLException("Schema fehlt");
		}
		// The comparison is case-sensitive on the decoded scheme, so "ILAB:" is rejected.
		if (!"ilab".equals(this.schema)) {
			throw new MalformedURLException("ungültiges Schema: " + this.schema);
		}
		this.fragment = urlDecode(fragmentRaw);

		this.pfad = ermittlePfadelemente(pfadRaw);
		this.query = ermittleQueryelemente(queryRaw);
	}

	/**
	 * Diese Prüfung liefert true,
	 * - wenn die übergebene URI mit dem Pfad übereinstimmt (genau der gleiche)
	 * - wenn die Pfadparameter nicht bei dem Vergleich relevant sind
	 * - wenn die Anzahl der Pfadelemente übereinstimmen,
	 * - wenn der URL-decodierte Wert übereinstimmt.
	 * @param pfadOhneParameter Die Parameter werden nicht beachtet (müssen nicht angegeben werden).
	 * Beispiel:
	 * "Suche/Freitextsuche"
	 * @return
	 */
	public boolean pruefeObPfadEntspricht(String pfadOhneParameter) {
		// hier interessieren die "encodierten" Unterpfage des übergebenen Suchpfades
		String[] pfadteile = pfadOhneParameter.split("/");
		if (pfadteile.length != pfad.size()) {
			return false;
		}
		for (int i = 0; i < pfadteile.length; i++) {
			if (!pfadteile[i].equals(pfad.get(i).getPfad())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Findet in allen Parametern des letzten Pfadelements den ersten gleichen Namen und gibt
	 * den ersten URL-decodierten Wert zurück.
	 * Wenn der Namen nicht gefunden wird, dann "" zurückgeben.
	 * @param parametername
	 * @return
	 */
	public String findeErstenWertFuerErstenParameter(String parametername) {
		if (pfad.isEmpty()) {
			return "";
		}
		return pfad.get(pfad.size() - 1).findeErstenWertFuerErstenParameter(parametername);
	}

	/**
	 * Findet in allen Parametern des letzten Pfadelements den ersten gleichen Namen und gibt
	 * alle URL-decodierten Werte zurück.
	 * Wenn der Namen nicht gefunden wird, dann wird eine leere Liste zurückgegeben.
	 * @param parametername
	 * @return
	 */
	public List<String> findeWerteFuerErstenParameter(String parametername) {
		if (pfad.isEmpty()) {
			return Arrays.asList();
		}
		return pfad.get(pfad.size() - 1).findeWerteFuerErstenParameter(parametername);
	}

	/**
	 * Findet in allen Parametern des letzten Pfadelements den ersten gleichen Namen.
	 * @param parametername
	 * @return
	 */
	public PfadelementParameter findeErstenParameter(String parametername) {
		if (pfad.isEmpty()) {
			return null;
		}
		return pfad.get(pfad.size() - 1).findeErstenParameter(parametername);
	}

	/**
	 * Findet in allen Parametern des Pfadelements, das mit dem übergebenen
	 * Pfad übereinstimmt den ersten gleichen Namen und gibt den
	 * ersten URL-decodierten Wert zurück.
	 * Wenn der Namen nicht gefunden wird, dann "" zurückgeben.
	 * @param pfadOhneParameter
	 * @param parametername
	 * @return
	 */
	public String findeErstenWertFuerErstenParameter(String parametername, String pfadOhneParameter) {
		PfadelementParameter parameter = findeErstenParameter(parametername, pfadOhneParameter);
		return null == parameter ? "" : parameter.getErsterWert();
	}

	/**
	 * Findet in allen Parametern des Pfadelements, das mit dem übergebenen
	 * Pfad übereinstimmt den ersten gleichen Namen und gibt
	 * alle URL-decodierten Werte zurück.
	 * Wenn der Namen nicht gefunden wird, dann wird eine leere Liste zurückgegeben.
	 * @param parametername
	 * @param pfadOhneParameter
	 * @return
	 */
	public List<String> findeWerteFuerErstenParameter(String parametername, String pfadOhneParameter) {
		PfadelementParameter parameter = findeErstenParameter(parametername, pfadOhneParameter);
		return null == parameter ? Arrays.asList() : parameter.getWerte();
	}

	/**
	 * Findet in allen Parametern des Pfadelements, das mit dem übergebenen
	 * Pfad übereinstimmt den ersten gleichen Namen.
	 * @param pfadOhneParameter
	 * @param parametername
	 * @return
	 */
	public PfadelementParameter findeErstenParameter(String parametername, String pfadOhneParameter) {
		Pfadelement pfadelement = findePfadelement(pfadOhneParameter);
		return null == pfadelement ? null : pfadelement.findeErstenParameter(parametername);
	}

	public Pfadelement findePfadelement(String pfadOhneParameter) {
		// hier interessieren die "encodierten" Unterpfage des übergebenen Suchpfades
		String[] pfadteile = pfadOhneParameter.split("/");
		// Prefix match: the argument may be shorter than the URI path, and the element at its last
		// position is returned. For "Suche" against "/Suche;a=1/Freitextsuche" the element "Suche"
		// is returned.
		if (pfadteile.length > pfad.size()) {
			return null;
		}
		for (int i = 0; i < pfadteile.length; i++) {
			if (!pfadteile[i].equals(pfad.get(i).getPfad())) {
				return null;
			}
		}
		// An argument "" splits into one empty part, and that never equals a stored element, so
		// the index here is at least 0.
		return pfad.get(pfadteile.length - 1);
	}

	/**
	 * Liefert den Pfad aus den Teilen ohne Parameter.
	 * Parameter des URI (Form <name>=<wert>) werden nicht beachtet.
	 * @return
	 */
	public String getPfadRawOhneParameter() {
		// Re-encodes every decoded element, so the result can differ from the raw path; for
		// example "%41" decodes to "A" and comes back as "A". The parameters and the leading "/"
		// are left out.
		return String.join("/", pfad.stream().map(p -> urlEncode(p.getPfad())).collect(Collectors.toList()));
	}

	/**
	 * Segments come from splitting on '/', parameters on ';', name and value on the first '=', and
	 * values on ','. Each piece is decoded only after splitting, so encoded separators such as
	 * "%2C" stay inside a value.
	 */
	private List<Pfadelement> ermittlePfadelemente(String pfadRaw) {
		List<Pfadelement> pfadelemente = new ArrayList<>();
		String[] unterpfade = pfadRaw.split("/");
		for (String unterpfadMitParametern : unterpfade) {
			String[] unterpfadParameter = unterpfadMitParametern.split(";");
			String unterpfad = urlDecode(unterpfadParameter[0]);
			List<PfadelementParameter> pfadelementParameter = new ArrayList<>();
			for (int i = 1; i < unterpfadParameter.length; i++) {
				String parameter = unterpfadParameter[i];
				String name;
				String wertRaw;
				String[] nameWert = parameter.split("=", 2);
				// A parameter without '=' gets the name "", and its whole text is taken as the
				// value list, e.g. "ByText" or "Training".
				if (1 == nameWert.length) {
					name = "";
					wertRaw = nameWert[0];
				} else {
					name = urlDecode(nameWert[0]);
					wertRaw = nameWert[1];
				}
				// String.split drops trailing empty strings, so "a,," gives ["a"] and "" gives
				// [""].
				String[] werteRaw = wertRaw.split(",");
				List<String> werte = new ArrayList<>();
				for (String s : werteRaw) {
					werte.add(urlDecode(s));
				}
				pfadelementParameter.add(new PfadelementParameter(name, Collections.unmodifiableList(werte)));
			}
			// Empty segments, such as the one in front of a leading "/" or between "//", are
			// dropped unless they carry parameters.
			if (!unterpfad.isEmpty() || !pfadelementParameter.isEmpty()) {
				pfadelemente.add(new Pfadelement(unterpfad, unterpfadMitParametern, Collections.unmodifiableList(pfadelementParameter)));
			}
		}
		return Collections.unmodifiableList(pfadelemente);
	}

	private List<Queryelement> ermittleQueryelemente(String queryRaw) {
		List<Queryelement> queryelemente = new ArrayList<>();
		// Every '&'-separated part becomes its own element; repeated names give several elements
		// in order. A part without '=' keeps the name "" and uses its text as the value. Parts
		// that are completely empty are skipped.
		String[] queryteile = queryRaw.split("&");
		for (String queryteil : queryteile) {
			String name;
			String wertRaw;
			String[] nameWert = queryteil.split("=", 2);
			if (1 == nameWert.length) {
				name = "";
				wertRaw = nameWert[0];
			} else {
				name = urlDecode(nameWert[0]);
				wertRaw = nameWert[1];
			}
			if (!name.isEmpty() || !wertRaw.isEmpty()) {
				queryelemente.add(new Queryelement(name, urlDecode(wertRaw)));
			}
		}
		return Collections.unmodifiableList(queryelemente);
	}

	/**
	 * URLDecoder turns '+' into a space and throws IllegalArgumentException on a malformed "%"
	 * sequence, and that exception leaves the constructor unchanged.
	 */
	private String urlDecode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new UnsupportedOperationException("unsupported encoding (UTF-8)", e);
		}
	}

	private String urlEncode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new UnsupportedOperationException("unsupported encoding (UTF-8)", e);
		}
	}

	@Override
	public String toString() {
		// Rebuilds the URI from the raw parts; the '?' and '#' are added only when their part is
		// not empty, so "ilab:x?" comes back as "ilab:x".
		return schemaRaw + ":" + pfadRaw + (queryRaw.isEmpty() ? "" : "?" + queryRaw) + (fragmentRaw.isEmpty() ? "" : "#" + fragmentRaw);
	}

	public String getSchemaRaw() {
		return schemaRaw;
	}

	public String getPfadRaw() {
		return pfadRaw;
	}

	public String getQueryRaw() {
		return queryRaw;
	}

	public String getFragmentRaw() {
		return fragmentRaw;
	}

	public String getSchema() {
		return schema;
	}

	public String getFragment() {
		return fragment;
	}

	public List<Pfadelement> getPfad() {
		return pfad;
	}

	public List<Queryelement> getQuery() {
		return query;
	}

}
