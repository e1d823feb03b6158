package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.zzf;
import com.google.android.gms.common.internal.zzp;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Set;

/**
 * Stand-in for Google Play services' Plus API, built on play-services-base 8.4.0's Api type (whose
 * client builder, client key and client interfaces carry obfuscated names there). There is no
 * Google account here: a client with Plus.API fails to connect with SIGN_IN_FAILED, and the
 * account API knows no account.
 */
public final class Plus {

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("Plus.API",
            new Api.zza<PlusClient, Api.ApiOptions.NoOptions>() {
                @Override
                public PlusClient zza(Context context, Looper looper, zzf settings, Api.ApiOptions.NoOptions options,
                                      GoogleApiClient.ConnectionCallbacks callbacks,
                                      GoogleApiClient.OnConnectionFailedListener listener) {
                    return new PlusClient(looper);
                }
            },
            new Api.zzc<PlusClient>());

    public static final Account AccountApi = new Account();

    private Plus() {
    }

    /**
     * The signed-in account of a connected client. No client ever connects here.
     */
    public static final class Account {

        private Account() {
        }

        /**
         * There is no account, so this is null.
         */
        public String getAccountName(GoogleApiClient client) {
            return null;
        }

        public void clearDefaultAccount(GoogleApiClient client) {
        }
    }

    /**
     * The Plus connection inside a GoogleApiClient (8.4.0's Api.zzb client interface: zza(callback)
     * connects, zzmE/zznb say whether it needs or provides sign-in, zznc gives a sign-in intent,
     * zzoT a service binder).
     */
    private static final class PlusClient implements Api.zzb {
        private final Handler mHandler;

        PlusClient(Looper looper) {
            mHandler = new Handler(looper);
        }

        @Override
        public void zza(GoogleApiClient.zza callback) {
            mHandler.post(() -> callback.zza(new ConnectionResult(ConnectionResult.SIGN_IN_FAILED)));
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean isConnected() {
            return false;
        }

        @Override
        public void zza(zzp accountAccessor, Set<Scope> scopes) {
        }

        @Override
        public boolean zzmE() {
            return false;
        }

        @Override
        public boolean zznb() {
            return false;
        }

        @Override
        public Intent zznc() {
            return null;
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        }

        @Override
        public IBinder zzoT() {
            return null;
        }
    }
}
