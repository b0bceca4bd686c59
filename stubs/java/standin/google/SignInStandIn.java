/*
 * Stand-in for Google's sign-in screen and token service (Google Play services), which can't run here.
 * The start or a test adds it as an Instrumentation monitor, naming one local account. It answers the real sign-in
 * intent (GoogleSignInClient.getSignInIntent(), started by DriveBackupManager.startSignIn) the way the sign-in screen
 * does: it stores that account as the signed-in one (play-services' own store, which GoogleSignIn reads) and returns
 * it as the screen's result. The stand-in GoogleAuthUtil gives the Drive client a token for the signed-in account only;
 * the real GoogleSignInClient.signOut() clears that store, so sign-out forgets it.
 */
package standin.google;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.internal.zbn;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import java.util.HashSet;

public final class SignInStandIn extends Instrumentation.ActivityMonitor {
    public static final String TOKEN_PREFIX = "standin-token:";
    private final Context context;
    private final String email;
    private final String name;

    public SignInStandIn(Context context, String email, String name) {
        this.context = context.getApplicationContext();
        this.email = email;
        this.name = name;
    }

    @Override
    public Instrumentation.ActivityResult onStartActivity(Intent intent) {
        if (intent.getComponent() == null || !intent.getComponent().getClassName().endsWith(".SignInHubActivity")) return null;
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail()
                .requestScopes(new Scope("https://www.googleapis.com/auth/drive.file")).build();
        GoogleSignInAccount account = GoogleSignInAccount.zaa(String.valueOf(email.hashCode()), null, email, name, name, null,
                null, System.currentTimeMillis() / 1000 + 3600, email, new HashSet<>(options.getScopes()));
        // what the sign-in screen does with the account it got (Storage plus the copy GoogleSignIn reads)
        zbn.zbc(context).zbe(options, account);
        Intent data = new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        return new Instrumentation.ActivityResult(Activity.RESULT_OK, data);
    }

    /** The token service: a token for the account that is signed in, none for any other. */
    public static String token(Context context, String accountName) throws GoogleAuthException {
        GoogleSignInAccount signedIn = GoogleSignIn.getLastSignedInAccount(context);
        if (signedIn == null || !signedIn.getEmail().equals(accountName)) throw new GoogleAuthException("BadAuthentication");
        return TOKEN_PREFIX + accountName;
    }
}
