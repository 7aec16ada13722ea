package androidx.room

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException
import android.util.Log

class x_2(val b: y_2) : ServiceConnection {

    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        // Use the service object directly when it lives in this process, else wrap the binder in a proxy.
        val local = service.queryLocalInterface(m_2.F8)
        val stub: m_2 = if (local is m_2) {
            local
        } else {
            val proxy = l_2()
            proxy.b = service
            proxy
        }
        // Stored before registering so that invalidations can be sent through it even if
        // registration fails.
        b.g = stub
        try {
            // The id returned here is what w_2 passes back with each broadcast; it stays unchanged
            // if registration throws.
            b.f = stub.d(b.j, b.a)
        } catch (e: RemoteException) {
            Log.w("ROOM", "Cannot register multi-instance invalidation callback", e)
        }
    }

    override fun onServiceDisconnected(name: ComponentName) {
        // Clearing the stub makes later broadcasts no-ops until a new connection arrives.
        b.g = null
    }

}
