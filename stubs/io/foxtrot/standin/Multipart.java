// Stand-in for the photo upload target (part of io.foxtrot.standin.FoxtrotStandIn): reads a multipart/form-data
// body as sent by the SDK's OkHttpFileUploader to a presigned POST form (text fields, then the part "file").
package io.foxtrot.standin;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Multipart {
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    final Map<String, String> fields = new LinkedHashMap<>();
    String fileField;
    String filename;
    byte[] file;

    static Multipart parse(String contentType, byte[] body) {
        Matcher boundaryMatch = contentType == null ? null : BOUNDARY.matcher(contentType);
        if (boundaryMatch == null || !contentType.startsWith("multipart/form-data") || !boundaryMatch.find()) {
            throw new HttpError(400, "not a multipart form");
        }
        byte[] delimiter = ("--" + boundaryMatch.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        Multipart form = new Multipart();
        int position = indexOf(body, delimiter, 0);
        if (position < 0) {
            throw new HttpError(400, "multipart boundary not found");
        }
        while (true) {
            position += delimiter.length;
            if (position + 1 < body.length && body[position] == '-' && body[position + 1] == '-') {
                return form;
            }
            position += 2; // CRLF after the boundary
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), position);
            int next = indexOf(body, delimiter, position);
            if (headersEnd < 0 || next < 0 || headersEnd > next) {
                throw new HttpError(400, "malformed multipart part");
            }
            String headers = new String(body, position, headersEnd - position, StandardCharsets.UTF_8);
            int contentStart = headersEnd + 4;
            int contentEnd = next - 2; // CRLF before the next boundary
            byte[] content = new byte[Math.max(0, contentEnd - contentStart)];
            System.arraycopy(body, contentStart, content, 0, content.length);
            form.add(headers, content);
            position = next;
        }
    }

    private void add(String headers, byte[] content) {
        String disposition = null;
        for (String line : headers.split("\r\n")) {
            if (line.toLowerCase().startsWith("content-disposition:")) {
                disposition = line;
            }
        }
        Matcher name = disposition == null ? null : NAME.matcher(disposition);
        if (name == null || !name.find()) {
            throw new HttpError(400, "multipart part without a name");
        }
        Matcher filenameMatch = FILENAME.matcher(disposition);
        if (filenameMatch.find()) {
            fileField = name.group(1);
            filename = filenameMatch.group(1);
            file = content;
        } else {
            fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
