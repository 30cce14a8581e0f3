/*
 * Names the message bundle as this class's package name plus ".messages".
 */
package de.braroria.ilabclient.javafx.ui.bundles;

public final class I18nBundles {

	public final static String BUNDLE_BASENAME = I18nBundles.class.getPackage().getName() + ".messages";

	private I18nBundles() {
	}

}
