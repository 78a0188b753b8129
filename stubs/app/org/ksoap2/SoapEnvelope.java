// Replacement for the ksoap2 library (not served by any registry): the envelope members that
// SoapNetRequest uses. The envelope namespace is SOAP 1.1's.
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER10 = 100;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public Object bodyIn;
    public Object bodyOut;
    public int version;

    /**
     * The version is stored and never read here. In ksoap2 it picks the SOAP namespaces.
     */
    public SoapEnvelope(int version) {
        this.version = version;
    }
}
