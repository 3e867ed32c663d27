/*
 * Robolectric tests of data tied to the signed-in account. After signing in through the MAP module
 * with a given profile, the customer-attributes module answers names for the returned directed id.
 * Blank names resolve to an empty string, a null id is rejected with a fixed message, and the
 * cookie header and OAuth token are expected once an account exists.
 */
package com.amazon.in.payments.merchant.app.android.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.amazon.in.payments.merchant.app.android.JavaScriptSide;
import com.amazon.in.payments.merchant.app.android.JavaScriptSide.Answer;
import com.amazon.in.payments.merchant.app.android.authentication.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignedInAccountTest {

    @Test
    public void customerAttributesAnswerTheSignedInCustomersNames() throws Exception {
        JavaScriptSide js = new JavaScriptSide();
        // The sign-in call resolves with the new account's directed id, which becomes the argument
        // of the attribute calls.
        String asha = (String) js.call("ARTNativeMAP", "promptWebViewSignIn",
                "[{\"firstName\":\"Asha\",\"userName\":\"asha@example.com\"}]").value;

        assertEquals("Asha", js.call("CustomerAttributesModule", "fetchFirstName", "[\"" + asha + "\"]").value);
        assertEquals("asha@example.com", js.call("CustomerAttributesModule", "fetchUserName", "[\"" + asha + "\"]").value);
    }

    @Test
    public void blankNamesResolveEmptyAndANullIdIsRejected() throws Exception {
        JavaScriptSide js = new JavaScriptSide();
        // A whitespace-only first name is expected to come back as an empty string.
        String nameless = (String) js.call("ARTNativeMAP", "promptWebViewSignIn", "[{\"firstName\":\"  \"}]").value;

        assertEquals("", js.call("CustomerAttributesModule", "fetchFirstName", "[\"" + nameless + "\"]").value);
        // A JSON null argument reaches the module as a null id, and the promise is rejected with
        // an Exception carrying the expected message.
        Answer rejected = js.call("CustomerAttributesModule", "fetchUserName", "[null]");
        assertEquals("reject", rejected.kind);
        assertEquals("Account Id cannot be null", ((Exception) rejected.value).getMessage());
    }

    @Test
    public void theBackendCookieHeaderJoinsNameValuePairsAndTheTokenNeedsAnAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MAPOAuthHelper oAuthHelper = new MAPOAuthHelper(app);
        // Before any sign-in, the token lookup must throw with this message.
        try {
            oAuthHelper.getAccessToken();
            fail("A token without an account");
        } catch (Exception expected) {
            assertEquals("Failed to retrieve the Access token", expected.getMessage());
        }
        new JavaScriptSide().call("ARTNativeMAP", "promptWebViewSignIn", "[{}]");

        String cookies = new AccountManager(app).getCookieString();

        // Each cookie is name=value followed by a semicolon and a space, including after the last
        // one, and the session token is expected to start with Atna|.
        assertTrue(cookies.matches("session-id=[^;]+; session-token=Atna\\|[^;]+; "));
        assertTrue(oAuthHelper.getAccessToken().startsWith("Atna|"));
    }
}
