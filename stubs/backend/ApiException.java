/*
 * Part of the stand-in for the app's own backend server (see BackendServer).
 */
package backend;

/**
 * Part of the backend stand-in (see BackendServer). An endpoint throws this to answer with a
 * non-2xx status and a {"message": ...} body.
 */
class ApiException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    final int status;

    ApiException(int status, String message) {
        super(message);
        this.status = status;
    }
}
