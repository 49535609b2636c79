// Stand-in for JTwitter's Twitter client (winterwell.jtwitter), which no registry serves. It posts
// nowhere: statuses are kept in this process, and one already posted is refused as a repetition.
package winterwell.jtwitter;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Posts statuses on behalf of the user that the client's token pair stands for.
 */
public class Twitter {

    private static final Set<String> sPosted = new LinkedHashSet<String>();

    public Twitter(String name, OAuthSignpostClient client) {
    }

    /**
     * Keeps the status; throws {@link TwitterException.Repetition} when the same text was posted
     * before.
     */
    public void setStatus(String status) {
        synchronized (sPosted) {
            if (!sPosted.add(status)) {
                throw new TwitterException.Repetition(status);
            }
        }
    }
}
