/*
 * Stand-in for the external KBV test module for LDT 1014 (XPM). The real program is not part of
 * this project; it takes the same arguments as the LDT 3 stand-in and writes the same error list.
 */
package de.kbv.pruefmodul;

import de.kbv.xpm.modul.ldk.start.StartKonsole;

public final class Main {

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        StartKonsole.main(args);
    }
}
