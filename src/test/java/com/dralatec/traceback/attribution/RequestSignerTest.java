/*
 * Exercises RequestSigner's static helpers: query-parameter lookup in URLs whose ampersands are
 * HTML-escaped, number-wise version comparison, pulling a store package, an Amazon product id and
 * a redirect target's host out of URLs, and HMAC-MD5 body signing. The expected signatures are
 * computed separately with javax.crypto, so the check does not depend on the signer's own code.
 */
package com.dralatec.traceback.attribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestSignerTest {
    /** The secret the server holds to verify signatures. */
    static final String SECRET = "ot0DLTSGQFqRKOJKZWUVQkoRUFW-Vn01lPNRg9LuDhQ7mWz4";

    /**
     * Builds the reference signature: HMAC-MD5 keyed with the UTF-8 bytes of SECRET over the UTF-8
     * text, encoded as standard Base64 with padding.
     */
    static String hmacMd5(String text) throws Exception {
        Mac mac = Mac.getInstance("HmacMD5");
        mac.init(new SecretKeySpec(SECRET.getBytes(StandardCharsets.UTF_8), "HmacMD5"));
        return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void readsAQueryParameterOnceAmpersandsAreUnescaped() {
        assertEquals("two", RequestSigner.getQueryParameter("https://x.example/p?a=1&amp;b=two", "b"));
        assertNull(RequestSigner.getQueryParameter("https://x.example/p?a=1", "b"));
    }

    @Test
    public void comparesVersionsNumberByNumber() {
        // Parts compare as numbers, not text: at the second part 10 beats 9, though "10" sorts
        // before "9" as a string. A leading "v" is ignored, and "2.0" counts as smaller than
        // "2.0.1", which has a third part.
        assertEquals(1, RequestSigner.compareVersions("1.10.2", "1.9.9"));
        assertEquals(0, RequestSigner.compareVersions("v2.0", "2.0"));
        assertEquals(-1, RequestSigner.compareVersions("2.0", "2.0.1"));
    }

    @Test
    public void findsTheStorePackageTheAmazonIdAndTheHostBehindARedirect() {
        assertEquals("com.example.app", RequestSigner.extractUrlPart("market://details?id=com.example.app&referrer=x"));
        assertEquals("B00X4WHP5E", RequestSigner.extractDomain("https://www.amazon.com/dp/B00X4WHP5E"));
        // The expected host is the one in the percent-encoded url parameter, not the tracker's own
        // host.
        assertEquals("shop.example.org", RequestSigner.getHost("https://tracker.example/r?url=https%3A%2F%2Fshop.example.org%2Fp"));
    }

    @Test
    public void signsABodyWithHmacMd5OfTheSharedSecretLineBreaksLeftOut() throws Exception {
        String body = "{\"n\":\"a\",\"st\":5}";
        assertEquals(hmacMd5(body), RequestSigner.hmacSign(body));
        // A CRLF inside the body is dropped before signing, so both bodies give the same
        // signature.
        assertEquals(hmacMd5(body), RequestSigner.hmacSign("{\"n\":\"a\",\r\n\"st\":5}"));
    }
}
