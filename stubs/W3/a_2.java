// Stand-in for Play services' base binder proxy (not served as a jar), under the name the app uses:
// k0 starts a request parcel, n0 sends it. No service is bound here, so sending fails as with a dead
// binder.
package W3;

import android.os.DeadObjectException;
import android.os.Parcel;
import android.os.RemoteException;

public class a_2 {
    public Parcel k0() {
        return Parcel.obtain();
    }

    public void n0(Parcel parcel, int code) throws RemoteException {
        parcel.recycle();
        throw new DeadObjectException();
    }
}
