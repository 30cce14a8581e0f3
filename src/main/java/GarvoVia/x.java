package GarvoVia;

/**
 * Element whose tag value is fixed to 48 in the constructor.
 */
class x extends o {
    String a;
    byte[] m;

    /**
     * The tag is set here so every instance encodes under the same tag before a caller fills a and
     * m.
     */
    public x() {
        this.c = 48;
    }

    // Writes a nested sequence holding the string and the bytes tagged with 3
    @Override
    public void a(bj output) throws rl {
        bj sequence = new bj();
        sequence.G();
        sequence.G();
        sequence.b(this.a);
        sequence.H();
        sequence.d(this.m, 3);
        sequence.H();
        output.a(sequence.B());
    }
}
