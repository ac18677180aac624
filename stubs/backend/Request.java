/*
 * Part of the stand-in for the app's own backend server (see BackendServer).
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.Map;

/**
 * Part of the backend stand-in (see BackendServer). One HTTP request as an endpoint sees it: the
 * path's captured groups, the query, the raw body and the member its token belongs to, if any.
 */
class Request {

    final String[] pathParams;
    final Map<String, String> query;
    final String contentType;
    final byte[] body;
    /**
     * The member the Authorization token belongs to; null without a valid token.
     */
    final ObjectNode member;
    private final ObjectMapper mapper;

    Request(String[] pathParams, Map<String, String> query, String contentType, byte[] body,
            ObjectNode member, ObjectMapper mapper) {
        this.pathParams = pathParams;
        this.query = query;
        this.contentType = contentType;
        this.body = body;
        this.member = member;
        this.mapper = mapper;
    }

    /**
     * The body as JSON; an empty body reads as an empty object. Bad JSON is a 400.
     */
    JsonNode json() {
        if (body.length == 0) {
            return mapper.createObjectNode();
        }
        try {
            return mapper.readTree(body);
        } catch (IOException e) {
            throw new ApiException(400, "The request body is not valid JSON");
        }
    }

    String query(String name) {
        return query.get(name);
    }

    /**
     * A numeric path group, counted from 0.
     */
    int intParam(int index) {
        return Integer.parseInt(pathParams[index]);
    }

    Multipart multipart() {
        return Multipart.parse(contentType, body);
    }
}
