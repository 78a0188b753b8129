// Replacement for the ksoap2 library (not served by any registry): SOAP 1.1 over HTTP POST with
// java.net.HttpURLConnection. The request body is the envelope's SoapObject; the reply's first
// Body element becomes envelope.bodyIn. A SOAP Fault or an HTTP error status throws IOException.
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

public class HttpTransportSE {
    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException {
        byte[] request = write(envelope).getBytes("UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        // The envelope's version is never read, so this Content-Type and the namespace are always
        // SOAP 1.1's. ksoap2 sends application/soap+xml for VER12.
        connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        connection.setFixedLengthStreamingMode(request.length);
        OutputStream out = connection.getOutputStream();
        out.write(request);
        out.close();
        int code = connection.getResponseCode();
        InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        byte[] reply = readAll(in);
        connection.disconnect();
        Element body = parseBody(reply);
        Element first = firstChild(body);
        if (first != null && "Fault".equals(first.getLocalName())) {
            throw new IOException("SOAP fault: " + first.getTextContent());
        }
        if (code != HttpURLConnection.HTTP_OK || first == null) {
            throw new IOException("HTTP " + code + " from " + url);
        }
        SoapObject result = new SoapObject(first.getNamespaceURI(), first.getLocalName());
        for (Element child = firstChild(first); child != null; child = next(child)) {
            // A child with nested elements is flattened into its joined text, where ksoap2 would
            // give a nested SoapObject.
            result.addProperty(child.getLocalName(), child.getTextContent());
        }
        envelope.bodyIn = result;
    }

    private static String write(SoapEnvelope envelope) {
        SoapObject method = (SoapObject) envelope.bodyOut;
        boolean dotNet = envelope instanceof SoapSerializationEnvelope && ((SoapSerializationEnvelope) envelope).dotNet;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        xml.append("<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\"")
                .append(" xmlns:d=\"http://www.w3.org/2001/XMLSchema\" xmlns:v=\"")
                .append(SoapEnvelope.ENV).append("\"><v:Body>");
        xml.append("<n0:").append(method.getName()).append(" xmlns:n0=\"").append(escape(method.getNamespace())).append("\"");
        if (dotNet) {
            xml.append(" xmlns=\"").append(escape(method.getNamespace())).append("\"");
        }
        xml.append(">");
        for (int i = 0; i < method.getPropertyCount(); i++) {
            Object value = method.getProperty(i);
            // Only Integer is typed d:int; every other value is written as text typed d:string,
            // while ksoap2 also types long and boolean values.
            String type = value instanceof Integer ? "d:int" : "d:string";
            xml.append("<").append(method.getPropertyName(i)).append(" i:type=\"").append(type).append("\">")
                    .append(escape(String.valueOf(value)))
                    .append("</").append(method.getPropertyName(i)).append(">");
        }
        xml.append("</n0:").append(method.getName()).append("></v:Body></v:Envelope>");
        return xml.toString();
    }

    private static Element parseBody(byte[] reply) throws IOException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document document = factory.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(reply));
            for (Element e = firstChild(document.getDocumentElement()); e != null; e = next(e)) {
                if ("Body".equals(e.getLocalName())) {
                    return e;
                }
            }
        } catch (Exception e) {
            throw new IOException("not a SOAP reply: " + e.getMessage());
        }
        throw new IOException("SOAP reply without Body");
    }

    private static Element firstChild(Node parent) {
        return parent == null ? null : element(parent.getFirstChild());
    }

    private static Element next(Node node) {
        return element(node.getNextSibling());
    }

    private static Element element(Node node) {
        while (node != null && node.getNodeType() != Node.ELEMENT_NODE) {
            node = node.getNextSibling();
        }
        return (Element) node;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
        }
        return out.toByteArray();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
