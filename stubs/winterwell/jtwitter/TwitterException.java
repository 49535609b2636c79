// Stand-in for JTwitter's TwitterException (winterwell.jtwitter), which no registry serves.
package winterwell.jtwitter;

/**
 * A failed Twitter call.
 */
public class TwitterException extends RuntimeException {

    public TwitterException(String message) {
        super(message);
    }

    /**
     * The status was already posted.
     */
    public static class Repetition extends TwitterException {

        public Repetition(String status) {
            super("Already posted: " + status);
        }
    }
}
