// Stand-in for Play Billing (not served as a jar): the proxy of the Play Store's billing service,
// under the names the app uses. No service is bound here, so each call fails as with a dead binder.
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.RemoteException;

import P2.A_2;
import P2.C_2;

public class a_2 extends W3.a_2 implements c_2 {
    public void z0(String packageName, Bundle extras, C_2 callback) throws RemoteException {
        throw new DeadObjectException();
    }

    public void x0(String packageName, Bundle extras, A_2 callback) throws RemoteException {
        throw new DeadObjectException();
    }
}
