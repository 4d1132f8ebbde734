// Stand-in for Play services' API exception: a failed call, with its status in the message.
package unnamed;

public final class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
