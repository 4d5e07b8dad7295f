/*
 * Stand-in for the sign-in flow the app lacks (a Google account sign-in is not rebuilt here). It writes the
 * signed-in state through the app's own YoutubeAccount and CookieUtils, as a sign-in would: the account, the
 * session cookies (SID, SAPISID) the web hosts check, and the identity token.
 */
package standin;

import android.content.Context;

import com.obralix.karaoke.data.beans.youtube.YoutubeAccount;
import com.obralix.karaoke.utils.CookieUtils;

public class SignInStandIn {
    public static final String EMAIL = "singer@example.com";

    public static void signIn(Context context) {
        String user = Integer.toHexString(EMAIL.hashCode());
        // Cookies and token derive from the email's hash; unlike a real Google sign-in, nothing is
        // checked.
        CookieUtils.setAppCookies(context, "SID=sid" + user + "; HSID=hsid" + user + "; SAPISID=sapisid" + user);
        CookieUtils.setYtIdToken(context, "idtoken" + user);
        YoutubeAccount account = new YoutubeAccount();
        account.email = EMAIL;
        account.avatar = WebHostStandIn.imageUrl(user);
        YoutubeAccount.save(context, account);
    }
}
