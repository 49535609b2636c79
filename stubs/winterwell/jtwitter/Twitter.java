// Stand-in for JTwitter's Twitter client (winterwell.jtwitter), which no registry serves. It posts
// nowhere: statuses are kept in this process, and one already posted is refused as a repetition.
// A test can revoke a token, as the user can on Twitter; a client with it is then refused as E401.
package winterwell.jtwitter;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Posts statuses on behalf of the user that the client's token pair stands for.
 */
public class Twitter {

    private static final Set<String> sPosted = new LinkedHashSet<String>();
    private static final Set<String> sRevoked = new LinkedHashSet<String>();

    private final OAuthSignpostClient mClient;

    public Twitter(String name, OAuthSignpostClient client) {
        mClient = client;
    }

    /** Revokes the app's access that the token grants. */
    public static void revokeAccess(String token) {
        synchronized (sPosted) {
            sRevoked.add(token);
        }
    }

    /**
     * Keeps the status; throws {@link TwitterException.E401} when the client's token was revoked,
     * and {@link TwitterException.Repetition} when the same text was posted before.
     */
    public void setStatus(String status) {
        synchronized (sPosted) {
            if (sRevoked.contains(mClient.mToken)) {
                throw new TwitterException.E401("Invalid or expired token");
            }
            if (!sPosted.add(status)) {
                throw new TwitterException.Repetition(status);
            }
        }
    }
}
