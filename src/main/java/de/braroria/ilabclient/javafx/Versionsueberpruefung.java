package de.braroria.ilabclient.javafx;

import de.braroria.ilabcommon.befunddarstellung.BefunddarstellungVersion;
import de.braroria.ilabcommon.tools.ToolsVersion;

/**
 * Sammelt die Informationen über die ilabCommon-Versionen, Module, die benutzt werden. Diese Versionen werden mit den
 * Anforderungen der entsprechenden ilabCommon-Schnittstelle verglichen.
 */
public class Versionsueberpruefung
{
  /** Version ilabcommon-tools, {@link de.braroria.ilabcommon.tools.ToolsVersion}. */
  public static final String ILABCOMMON_TOOLS_VERSION = ToolsVersion.VERSION_20241017;
  /**
   * Version ilabcommon-befunddarstellung, {@link de.braroria.ilabcommon.befunddarstellung.BefunddarstellungVersion}.
   */
  public static final String ILABCOMMON_BEFUNDDARSTELLUNG_VERSION = BefunddarstellungVersion.VERSION_20191108;
}
