// Stand-in for the Foxtrot servers (part of io.foxtrot.standin.FoxtrotStandIn): an HTTP error status that a
// stand-in endpoint answers with, e.g. 401 for a bad token or 404 for a route the driver does not have.
package io.foxtrot.standin;

final class HttpError extends RuntimeException {
    final int status;

    HttpError(int status, String message) {
        super(message);
        this.status = status;
    }
}
