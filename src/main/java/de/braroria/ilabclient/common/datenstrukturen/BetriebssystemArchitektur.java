/*
 * Processor architecture constants, with UNBEKANNT for an unrecognized one.
 */
package de.braroria.ilabclient.common.datenstrukturen;

public enum BetriebssystemArchitektur
{
   X86, AMD64, IA64, UNBEKANNT;
}
