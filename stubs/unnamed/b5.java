// Stand-in for Play services' API exception: a failed call, with its status in the message.
package unnamed;

public final class b5 extends Exception {
    public b5(String message) {
        super(message);
    }
}
