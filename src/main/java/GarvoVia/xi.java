/*
 * Declares package-private hooks taking byte ranges, raw data, an rl error, a flag, and two calls
 * without arguments.
 */
package GarvoVia;

interface xi {
    int b(byte[] buffer, int offset, int length) throws rl;

    void a(byte[] buffer, int offset, int length, int first, int second) throws rl;

    void d(rl error);

    void d(byte[] data);

    void n(boolean flag);

    void E();

    void F();
}
