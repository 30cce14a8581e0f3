/*
 * Adds the default message type ORU and default sender and receiver application names, each held
 * in a fixed-size list with one element.
 */
package de.braroria.ilabcommon.tools.hl7.definition;

import java.util.Arrays;
import java.util.List;

public class Hl7DefinitionCloverleaf extends Hl7Definition {
    public static final List<String> VORGABE_SENDENDE_ANWENDUNG = Arrays.asList("IMED");
    public static final List<String> VORGABE_EMPFANGENDE_ANWENDUNG = Arrays.asList("X2CLOVER");
    public static final String VORGABE_TYP = "ORU";
}
