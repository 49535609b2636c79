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
     * The request's authorization was refused, e.g. its token was revoked.
     */
    public static class E401 extends TwitterException {

        public E401(String message) {
            super(message);
        }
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
