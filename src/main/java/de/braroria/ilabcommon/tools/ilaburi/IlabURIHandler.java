package de.braroria.ilabcommon.tools.ilaburi;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;

public interface IlabURIHandler {

	/**
	 * URI verarbeiten.
	 * @param uri
	 * @return
	 * @throws TransformerException
	 */
	Source verarbeiteURI(IlabURI uri) throws TransformerException;
}
