/*
 * Robolectric tests that drive the ARTNativeMAP module through JavaScriptSide.call. That call
 * takes a module name, a method name and a JSON array of arguments, and returns an Answer with a
 * kind and a value. The tests check the sign-in options logged under the MAPAccountManager tag and
 * the account lifecycle from sign-in to logout. They also check the cookie attribute maps,
 * rejected calls with their messages, and that empty settings are left out of the options.
 */
package com.amazon.artnative.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amazon.in.payments.merchant.app.android.JavaScriptSide;
import com.amazon.in.payments.merchant.app.android.JavaScriptSide.Answer;
import com.facebook.react.bridge.ReadableArray;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ARTNativeMAPModuleTest {

    /**
     * Returns the first sign-in line logged. Throwing AssertionError makes a test fail plainly
     * when no sign-in was logged at all.
     */
    private static String signInOptionsLogged() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MAPAccountManager")) {
            if (item.msg.startsWith("WebviewSignin with options")) {
                return item.msg;
            }
        }
        throw new AssertionError("No sign-in");
    }

    @Test
    public void signInThenAccountsTokenCookiesAndLogout() throws Exception {
        JavaScriptSide js = new JavaScriptSide();
        // Each field of the single settings object shows up below under its own sign-in option
        // key.
        js.call("ARTNativeMAP", "setMAPSettings", "[{\"signInEndpoint\":\"https://signin.example/ap\","
                + "\"authPortalDomain\":\".amazon.in\",\"authPortalAssocHandle\":\"amzn_in\","
                + "\"authPortalPageId\":\"merchant\",\"authPortalLanguageCode\":\"hi_IN\"}]");

        // Sign-in answers with the new account's directed id, which every later call uses.
        String directedId = (String) js.call("ARTNativeMAP", "promptWebViewSignIn",
                "[{\"firstName\":\"Asha\",\"userName\":\"asha@example.com\"}]").value;

        String options = signInOptionsLogged();
        assertTrue(options.contains("key_sign_in_full_endpoint=https://signin.example/ap"));
        assertTrue(options.contains("com.amazon.identity.ap.domain=.amazon.in"));
        assertTrue(options.contains("openid.assoc_handle=amzn_in"));
        assertTrue(options.contains("pageId=merchant"));
        assertTrue(options.contains("language=hi_IN"));
        assertEquals(directedId, js.call("ARTNativeMAP", "getPrimaryAccount", "[]").value);
        assertEquals(List.of(directedId), ((ReadableArray) js.call("ARTNativeMAP", "getAccounts", "[]").value).toArrayList());
        // A null argument still confirms the primary account and returns its id.
        assertEquals(directedId, js.call("ARTNativeMAP", "confirmCredentials", "[null]").value);
        assertTrue(((String) js.call("ARTNativeMAP", "getToken", "[\"" + directedId + "\", {}]").value).startsWith("Atna|"));
        List<Object> cookies = ((ReadableArray) js.call("ARTNativeMAP", "getCookies", "[\"" + directedId + "\", {}]").value).toArrayList();
        // The first cookie's Domain matches the authPortalDomain setting.
        assertEquals(".amazon.in", ((Map<?, ?>) cookies.get(0)).get("Domain"));
        assertEquals(directedId, js.call("ARTNativeMAP", "logout", "[\"" + directedId + "\"]").value);
        // After logout no account remains.
        assertTrue(((ReadableArray) js.call("ARTNativeMAP", "getAccounts", "[]").value).toArrayList().isEmpty());
    }

    @Test
    public void cookiesCarryTheirParsedAttributes() throws Exception {
        JavaScriptSide js = new JavaScriptSide();
        // An empty options object is enough to sign in.
        String directedId = (String) js.call("ARTNativeMAP", "promptWebViewSignIn", "[{}]").value;

        List<Object> cookies = ((ReadableArray) js.call("ARTNativeMAP", "getCookies", "[\"" + directedId + "\", {}]").value).toArrayList();

        Map<?, ?> session = (Map<?, ?>) cookies.get(0);
        // Cookie attributes come back as strings: flags as TRUE or FALSE, and the maximum age in
        // digits.
        assertEquals("session-id", session.get("Name"));
        assertEquals("TRUE", session.get("Secure"));
        assertEquals("TRUE", session.get("HttpOnly"));
        assertEquals("31536000", session.get("MaximumAge"));
        assertEquals("/", session.get("Path"));
        // Not every cookie is HttpOnly: the second one carries FALSE.
        assertEquals("FALSE", ((Map<?, ?>) cookies.get(1)).get("HttpOnly"));
    }

    @Test
    public void errorsRejectWithTheMessageOfTheErrorBundle() throws Exception {
        JavaScriptSide js = new JavaScriptSide();

        Answer answer = js.call("ARTNativeMAP", "getToken", "[\"amzn1.account.UNKNOWN\", {}]");

        // A failed call answers with kind reject and an IllegalStateException. Its message is the
        // method name, "failed", the numeric code in parentheses, and the text.
        assertEquals("reject", answer.kind);
        assertEquals("getToken failed (2): No account amzn1.account.UNKNOWN is registered",
                ((IllegalStateException) answer.value).getMessage());
        // The first sign-in succeeds; the second, made while an account is already registered,
        // rejects with code 1.
        js.call("ARTNativeMAP", "promptWebViewSignIn", "[{}]");
        answer = js.call("ARTNativeMAP", "promptWebViewSignIn", "[{}]");
        assertEquals("promptWebViewSignIn failed (1): An account is already registered",
                ((IllegalStateException) answer.value).getMessage());
    }

    @Test
    public void emptySettingsAreLeftOutOfTheSignInOptions() throws Exception {
        JavaScriptSide js = new JavaScriptSide();
        js.call("ARTNativeMAP", "setMAPSettings", "[{\"signInEndpoint\":\"\"}]");

        js.call("ARTNativeMAP", "promptWebViewSignIn", "[{}]");

        String options = signInOptionsLogged();
        // An empty signInEndpoint is omitted rather than sent empty, and no request parameters
        // option appears either.
        assertFalse(options.contains("key_sign_in_full_endpoint"));
        assertFalse(options.contains("com.amazon.identity.ap.request.parameters"));
        // The domain option still appears, with its default value.
        assertTrue(options.contains("com.amazon.identity.ap.domain=.amazon.com"));
    }
}
