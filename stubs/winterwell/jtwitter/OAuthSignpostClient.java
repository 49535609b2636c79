// Stand-in for JTwitter's OAuthSignpostClient (winterwell.jtwitter), which no registry serves. The
// stand-in Twitter signs nothing, so the keys are taken and not kept.
package winterwell.jtwitter;

/**
 * The OAuth consumer and access token pairs a {@link Twitter} client signs with.
 */
public class OAuthSignpostClient {

    public OAuthSignpostClient(String consumerKey, String consumerSecret, String token, String tokenSecret) {
    }
}
