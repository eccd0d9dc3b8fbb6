/*
 * Forwards system memory-trim callbacks to an owner's two image caches while holding the owner
 * only weakly, and tracks connectivity through a NetworkMonitor. Once the owner has been
 * collected, the next configuration or trim callback calls release, which unregisters the
 * component callbacks and stops the monitor. The monitor is a ConnectivityMonitor only when
 * network checking is requested, a ConnectivityManager exists, the network-state permission is
 * granted and construction succeeds. In every other case a MigrationHandlerHolder is used instead.
 */
package unnamed;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Lazy;
import kotlin.Unit;

public final class MemoryPressureListener implements ComponentCallbacks2, ConnectivityListener {
  public final Context context;
  /**
   * Weak so this listener does not keep the owner reachable.
   */
  public final WeakReference<ComponentOwner> ownerRef;
  public final NetworkMonitor monitor;
  /**
   * Seeded from the monitor at construction; volatile so a write on one thread is seen by reads on
   * others.
   */
  public volatile boolean isConnected;
  public final AtomicBoolean released;

  public MemoryPressureListener(ComponentOwner owner, Context context, boolean checkNetState) {
    this.context = context;
    this.ownerRef = new WeakReference<>(owner);
    NetworkMonitor connectivityMonitor;
    if (checkNetState) {
      // Throws NullPointerException here when owner is null and network checking is on; with
      // checking off, a null owner is only wrapped by the weak reference.
      owner.getClass();
      ConnectivityManager cm = (ConnectivityManager) ContextHelper.getSystemService(context, ConnectivityManager.class);
      if (cm != null && ContextHelper.checkSelfPermission(context, "android.permission.ACCESS_NETWORK_STATE")
              == PackageManager.PERMISSION_GRANTED) {
        try {
          connectivityMonitor = new ConnectivityMonitor(cm, this);
        } catch (Exception unused) {
          // Any exception while building the real monitor falls back instead of failing
          // construction.
          connectivityMonitor = new MigrationHandlerHolder();
        }
      } else {
        connectivityMonitor = new MigrationHandlerHolder();
      }
    } else {
      connectivityMonitor = new MigrationHandlerHolder();
    }
    this.monitor = connectivityMonitor;
    this.isConnected = connectivityMonitor.hasInternetNetwork();
    this.released = new AtomicBoolean(false);
  }

  // Unregisters the callbacks and stops the monitor, only on the first call.
  public final void release() {
    // getAndSet swaps the flag and returns the old value atomically, so repeated or concurrent
    // calls tear down only once.
    if (this.released.getAndSet(true)) {
      return;
    }
    this.context.unregisterComponentCallbacks(this);
    this.monitor.stopMonitoring();
  }

  @Override
  public final void onConfigurationChanged(Configuration newConfig) {
    // The new configuration is ignored; this callback only serves as a chance to notice a
    // collected owner.
    ComponentOwner owner = this.ownerRef.get();
    if (owner == null) {
      this.release();
    }
  }

  @Override
  public final void onLowMemory() {
    // Low memory is passed on as the most severe trim level.
    this.onTrimMemory(TRIM_MEMORY_COMPLETE);
  }

  @Override
  public final void onTrimMemory(int level) {
    ComponentOwner owner = this.ownerRef.get();
    Unit handled;
    if (owner != null) {
      Lazy imageHolderLazy = owner.imageHolder;
      if (imageHolderLazy != null) {
        // getValue may create the holder on first access. A null Lazy or a null holder just skips
        // trimming.
        ImageHolder holder = (ImageHolder) imageHolderLazy.getValue();
        if (holder != null) {
          holder.primaryCache.trimMemory(level);
          holder.secondaryCache.trimMemory(level);
        }
      }

      // handled is non-null whenever the owner is alive, even if no cache was trimmed, so release
      // runs only for a collected owner.
      handled = Unit.INSTANCE;
    } else {
      handled = null;
    }
    if (handled == null) {
      this.release();
    }
  }
}
