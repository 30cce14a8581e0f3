package de.braroria.ilabcommon.tools.ldt;

/**
 * Zusatzdatei, die mit dem LDT übertragen und als {@code <zusatzdatei name="...">} unverändert in das ILAB-XML
 * eingefügt wird.
 */
public class IlabXmlZusatzdatei {

    private final String name;
    private final String xml;

    /**
     * Stores both values as passed; the constructor checks neither name nor xml.
     */
    public IlabXmlZusatzdatei(String name, String xml) {
        this.name = name;
        this.xml = xml;
    }

    public String getName() {
        return name;
    }

    public String getXml() {
        return xml;
    }
}
