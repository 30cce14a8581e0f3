package de.braroria.ilabclient.javafx.resources;

//@formatter:off
/**
 * Resource-basierte Utility-Klasse.
 *
 * Eignet sich besonders für Klassen, die als JavaFx-Controller fungieren.
 * Ermöglicht durch Einbinden der Package-Konstante das Erzeugen von URL-Strings,
 * mit denen die mit FXMLLoader so umgehen kann, wie man es sich intuitiv vorstellt.
 */
//@formatter:on
public final class Resources {
	// Konstante für einfachen Zugriff auf Resource
	public static final String PACKAGE_PFAD = Resources.class.getPackage().getName().replace(".", "/");

// Instanziierung und Vererbung ausschließen
	private Resources() {
	}
}
