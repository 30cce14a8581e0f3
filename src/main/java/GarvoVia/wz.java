/*
 * Declares callbacks for one indexed header with a raw value, and for percent progress.
 */
package GarvoVia;

public interface wz {
    void fireHeader(int headerIndex, String name, byte[] value);

    void fireProgress(int percentDone);
}
