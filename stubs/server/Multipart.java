/*
 * Part of the shop back-end stand-in: reads a multipart/form-data body into text fields and
 * the names and bytes of uploaded files.
 */
package server;

import java.nio.charset.StandardCharsets;
import java.util.Map;

final class Multipart {

    private Multipart() {
    }

    static void parse(byte[] body, String contentType, Map<String, String> fields, Map<String, String> files,
            Map<String, byte[]> fileBytes) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        // ISO-8859-1 keeps one char per byte, so offsets stay valid for the UTF-8 decoding below
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String value = part.substring(headerEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (name == null) {
                continue;
            }
            if (fileName != null) {
                files.put(name, fileName);
                fileBytes.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                fields.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String headers, String attr) {
        String marker = " " + attr + "=\"";
        int start = headers.indexOf(marker);
        if (start < 0) {
            marker = ";" + attr + "=\"";
            start = headers.indexOf(marker);
            if (start < 0) {
                return null;
            }
        }
        start += marker.length();
        return headers.substring(start, headers.indexOf('"', start));
    }
}
