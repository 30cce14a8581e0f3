package de.braroria.ilabclient.javafx.ui.images;

/**
 * Hilfsklasse für Bilder.
 * 
 */
public final class Images {

	/**
	 * Package.
	 */
	public static final String PACKAGE_PFAD = Images.class.getPackage().getName().replace(".", "/"); 
	
	/**
	 * Privater Konstruktor.
	 */
	private Images() {
		
	}
	
}
