package de.braroria.ilabcommon.tools.ldt;

/**
 * E-Mail-Teil eines {@link Ilabservertrigger}; der Client liest keine seiner Angaben.
 */
public class IlabservertriggerEmail {
}
