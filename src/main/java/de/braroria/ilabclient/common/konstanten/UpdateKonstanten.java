/*
 * Holds the relative update directory, package name prefix and extension, and the file names used
 * for software updates; the installed-updates path is derived from the update directory.
 */
package de.braroria.ilabclient.common.konstanten;

import java.io.File;

/**
 * Statische Konstanten, die im Zusammenhang mit Software-Updates benötigt werden.
 */
public class UpdateKonstanten {
    public static final String UPDATE_PFAD = "update";
    /**
     * Joined with the platform separator, e.g. "update/installed" on Linux and "update\installed"
     * on Windows.
     */
    public static final String UPDATEINSTALLIERT_PFAD = UPDATE_PFAD + File.separator + "installed";
    public static final String UPDATEPAKET_PRAEFIX = "update_";
    public static final String UPDATEPAKET_ENDUNG = ".zip";
    public static final String UPDATES_JSON = "updates.json";
    public static final String UPDATER_JAR = "ilabclient-updater.jar";
    public static final String UPDATER_EXE = "ilabclient-updater.exe";
}
