/*
 * Part of the stand-in for the app's own backend server (see BackendServer).
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the backend stand-in (see BackendServer). Splits a multipart/form-data body into text
 * fields and files; a part with a filename counts as a file.
 */
class Multipart {

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    final Map<String, String> fields = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileNames = new HashMap<>();

    /**
     * Parses the body; a body that is not multipart is a 400.
     */
    static Multipart parse(String contentType, byte[] body) {
        Matcher boundary = BOUNDARY.matcher(contentType == null ? "" : contentType);
        if (contentType == null || !contentType.startsWith("multipart/") || !boundary.find()) {
            throw new ApiException(400, "Expected a multipart/form-data body");
        }
        // ISO-8859-1 maps each byte to one char, so file bytes survive the round trip.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary.group(1);
        Multipart result = new Multipart();
        for (int start = text.indexOf(delimiter); start >= 0 && !text.startsWith("--", start + delimiter.length()); ) {
            int next = text.indexOf("\r\n" + delimiter, start + delimiter.length());
            int headerEnd = text.indexOf("\r\n\r\n", start);
            if (next < 0 || headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = text.substring(start + delimiter.length(), headerEnd);
            byte[] content = text.substring(headerEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            Matcher name = NAME.matcher(headers);
            Matcher fileName = FILENAME.matcher(headers);
            if (name.find() && fileName.find()) {
                result.files.put(name.group(1), content);
                result.fileNames.put(name.group(1), fileName.group(1));
            } else if (name.find(0)) {
                result.fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            start = next + 2;
        }
        return result;
    }
}
