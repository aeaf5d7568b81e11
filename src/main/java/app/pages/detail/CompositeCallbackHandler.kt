/*
 * Bridges several unrelated callback interfaces onto one untyped target, and each override first
 * casts that target to the type it needs. An instance therefore serves only the callbacks that
 * match its target's real class, and any other call throws ClassCastException. The swipe refresh
 * checks connectivity before it reloads. The analytics hook registers a listener and then shares
 * one breadcrumb source and one logger between that listener and the target.
 */
package app.pages.detail

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.appmysite.baselibrary.custompages.AMSPageDetailView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import d0.q_2 as Logger
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/** A class to aggregate multiple callback interfaces into a composite. */
class CompositeCallbackHandler(
  private val target: Any
) : SwipeRefreshLayout.OnRefreshListener,
  z9.b_2.a_2,
  hd.a_2.a_3,
  GoogleMap.OnMapClickListener,
  io.sentry.t0_2.b_2 {

  /**
   * Returns whatever the target's D0() yields; the cast fails unless the target is an
   * io.sentry.u0_2.
   */
  override fun a(): Any? = (target as io.sentry.u0_2).D0()

  /**
   * Registration is tried under the "clx" origin first and then under "crash". A null handle at
   * the end means neither registration worked, and only a warning is logged.
   */
  override fun b(provider: hd.b_2) {
    val proxy = target as lc.a_2
    val logger = Logger.d
    logger.y("AnalyticsConnector now available.")
    val connector = provider.get() as gc.a_2
    val eventLogger = androidx.lifecycle.s_2(connector)
    val analyticsListener = lc.b_2()
    // A non-null handle means this origin accepted the listener; null sends control to the "crash"
    // fallback below.
    var handle = connector.b("clx", analyticsListener)
    if (handle == null) {
      if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
        Log.d("FirebaseCrashlytics", "Could not register AnalyticsConnectorListener with Crashlytics origin.", null)
      }
      handle = connector.b("crash", analyticsListener)
      // Success on the fallback origin is still success, but it also logs the SDK-update notice.
      if (handle != null) {
        Logger.i0(
          "FirebaseCrashlytics",
          "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.",
          null
        )
      }
    }
    if (handle != null) {
      logger.y("Registered Firebase Analytics listener.")
      val breadcrumbSource = nc.d_2()
      val blockingEventLogger = nc.c_2(eventLogger, TimeUnit.MILLISECONDS)
      // Locking on the proxy keeps the handler hand-off and the four field assignments together
      // relative to other code that locks the same proxy.
      synchronized(proxy) {
        // Each handler already in proxy.c is passed to breadcrumbSource.a before the source is
        // published on the listener and the proxy.
        for (handler in proxy.c as ArrayList<oc.a_2>) {
          breadcrumbSource.a(handler)
        }
        analyticsListener.b = breadcrumbSource
        analyticsListener.a = blockingEventLogger
        proxy.b = breadcrumbSource
        proxy.a = blockingEventLogger
      }
    } else {
      logger.h0("Could not register Firebase Analytics listener; a listener is already registered.", null)
    }
  }

  /**
   * Swipe is disabled while this runs and re-enabled at the end. A network counts as connected
   * only if it has Wi-Fi or cellular transport, so other transports take the no-internet path.
   * onRetry fires in both branches, and mContext must be non-null.
   */
  override fun onRefresh() {
    val view = target as AMSPageDetailView
    view.swipeRefreshLayout?.isEnabled = false
    view.swipeRefreshLayout?.isRefreshing = false
    val manager = view.mContext!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    var isConnected = false
    // With no active network, isConnected stays false.
    val activeNetwork = manager.activeNetwork
    if (activeNetwork != null) {
      val networkCapabilities = manager.getNetworkCapabilities(activeNetwork)
      if (networkCapabilities != null &&
        (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
          networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
      ) {
        isConnected = true
      }
    }
    if (isConnected) {
      view.loadContent()
    } else {
      view.showNoInternet()
    }
    view.listener?.onRetry()
    view.swipeRefreshLayout?.isEnabled = true
  }

  /**
   * Calls initializer.c.b(context, 1) once for each element of initializer.b.B() and always
   * returns null.
   */
  override fun d(): Any? {
    val initializer = target as x9.q_2
    for (transportContext in initializer.b.B() as List<r9.s_2>) {
      initializer.c.b(transportContext, 1)
    }
    return null
  }

  /**
   * Reads the stored value as a LatLng callback and invokes it with the tapped point; the cast
   * fails if the value has another type.
   */
  override fun onMapClick(point: LatLng) {
    ((target as rd.f0_2).b.b_4.value as (LatLng) -> Unit).invoke(point)
  }
}
