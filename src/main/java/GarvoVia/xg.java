/*
 * Sends a message framed by a two-byte big-endian length and reads a reply framed the same way.
 * Each chunk after the prefix goes to the listener until the announced length is used up, and then
 * b(false, false) is called. Only c resets the two counters, so each exchange must start with c.
 * Errors go to the listener and the other overrides do nothing.
 */
package GarvoVia;

class xg extends hx {
    private fo listener;
    /**
     * Reply bytes still expected: set from the prefix, then reduced by each delivered chunk.
     */
    private int remaining;
    private int lengthBytesRead;

    public xg(Object owner, fo listener) {
        super(null, owner);
        this.listener = listener;
        this.remaining = 0;
        this.lengthBytesRead = 0;
    }

    // Sends the data prefixed with its two-byte big-endian length
    public void c(byte[] data) {
        this.remaining = 0;
        this.lengthBytesRead = 0;
        rt buffer = new rt();
        // Only the low 16 bits of the length are written, so data up to 65535 bytes is framed
        // exactly.
        buffer.a((byte) ((data.length >> 8) & 255));
        buffer.a((byte) (data.length & 255));
        buffer.c(data);
        p(buffer.c());
    }

    @Override
    public void b(int code, String description) {
    }

    @Override
    public void fireSSLStatus(String message) {
    }

    @Override
    public void fireSSLServerAuthentication(byte[] certEncoded, String certSubject, String certIssuer, String status, boolean[] accept) {
    }

    @Override
    public void b(byte[] data, boolean flag) {
        int i = 0;
        // The reply starts with a two-byte big-endian length
        while (this.lengthBytesRead < 2 && i < data.length) {
            this.lengthBytesRead++;
            // The first prefix byte fills the high 8 bits and the second the low 8, even when they
            // arrive in separate calls: 0x01 then 0x2C give 256 + 44 = 300.
            this.remaining |= (data[i] & 255) << (8 * (2 - this.lengthBytesRead));
            i++;
        }
        // A chunk holding only prefix bytes delivers nothing; later chunks start at i = 0 and are
        // passed on as they are.
        if (this.lengthBytesRead == 2 && i < data.length) {
            byte[] payload = data;
            if (i > 0) {
                payload = new byte[(payload.length - i)];
                km.a(data, i, payload, 0, payload.length);
            }
            this.listener.a(payload, cE(), cG());
            this.remaining -= payload.length;
            if (this.remaining <= 0) {
                try {
                    b(false, false);
                } catch (rl e) {
                    // a failure while closing is ignored
                }
            }
        }
    }

    @Override
    public void c(int code, String description) {
    }

    @Override
    public void a(int errorCode, String description) {
        this.listener.a(errorCode, description);
    }

    @Override
    public void D() {
    }
}
