/*
 * Stand-in for play-services-auth-base's GoogleAuthUtil, whose token calls need Google Play services and can't run
 * here. Only what the Drive client's GoogleAccountCredential calls is kept: getToken hands out the sign-in stand-in's
 * token for the signed-in account (standin.google.SignInStandIn), clearToken has nothing to clear.
 */
package com.google.android.gms.auth;

import android.accounts.Account;
import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {
    public static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    public static String getToken(Context context, String accountName, String scope) throws IOException, GoogleAuthException {
        return standin.google.SignInStandIn.token(context, accountName);
    }

    public static String getToken(Context context, Account account, String scope) throws IOException, GoogleAuthException {
        return getToken(context, account.name, scope);
    }

    public static void clearToken(Context context, String token) {
    }
}
