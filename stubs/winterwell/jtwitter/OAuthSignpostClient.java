// Stand-in for JTwitter's OAuthSignpostClient (winterwell.jtwitter), which no registry serves. The
// stand-in Twitter signs nothing, so only the access token is kept, to tell a revoked one.
package winterwell.jtwitter;

/**
 * The OAuth consumer and access token pairs a {@link Twitter} client signs with.
 */
public class OAuthSignpostClient {

    final String mToken;

    public OAuthSignpostClient(String consumerKey, String consumerSecret, String token, String tokenSecret) {
        mToken = token;
    }
}
