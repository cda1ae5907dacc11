/*
 * Reports network connectivity changes by posting NetworkStatusChangedEvent to EventDispatcher,
 * and starts as soon as an instance is constructed. On API 21 and later it requests a network with
 * internet capability over Wi-Fi, cellular or Ethernet and relays the callback's available and
 * lost notifications as true or false. Below API 21, or when that request throws
 * SecurityException, it registers a connectivity broadcast receiver that checks the active network
 * on each broadcast. stopTracking cancels DelayedExecutor work, then undoes whichever registration
 * was made.
 */
package ru.weltarel.wolfy.tv.androidstb.util

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.NetworkRequest
import android.os.Build
import ru.weltarel.wolfy.tv.androidstb.util.events.NetworkStatusChangedEvent
import unnamed.DelayedExecutor
import unnamed.EventDispatcher
import unnamed.Logger

class NetworkChangeTracker(activity: Activity) {

    /**
     * Set only when the broadcast fallback is used; stopTracking clears it after a successful
     * unregister.
     */
    private var receiver: BroadcastReceiver? = null
    private var networkCallback: ConnectivityManager.NetworkCallback? = null


    companion object {
        /**
         * Maps the active network to the matching ConnectivityManager TYPE_ constant, or to -1
         * when there is no active network or it is another type. For example, an active Ethernet
         * network yields TYPE_ETHERNET.
         */
        private fun getConnectivityType(context: Context): Int {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = connectivityManager.activeNetworkInfo
            if (null != activeNetwork) {
                return if (activeNetwork.type == ConnectivityManager.TYPE_WIFI) {
                    ConnectivityManager.TYPE_WIFI
                } else if (activeNetwork.type == ConnectivityManager.TYPE_MOBILE) {
                    ConnectivityManager.TYPE_MOBILE
                } else if (activeNetwork.type == ConnectivityManager.TYPE_ETHERNET) {
                    ConnectivityManager.TYPE_ETHERNET
                } else {
                    -1
                }
            }
            return -1
        }

        /**
         * Counts a network that is still connecting as connected, and logs its state and type.
         * Returns false when there is no active network.
         */
        fun isNetworkConnected(context: Context): Boolean {
            val cm =
                context.getSystemService(
                    Context.CONNECTIVITY_SERVICE
                ) as ConnectivityManager

            val activeNetwork: NetworkInfo? = cm.activeNetworkInfo
            return if (activeNetwork != null) { // connected to the internet
                Logger.log("activeNetwork: isConnected - " + activeNetwork.isConnectedOrConnecting)
                Logger.log("activeNetwork: connectivityType - " + getConnectivityType(context))
                activeNetwork.isConnectedOrConnecting
            } else {
                false
            }
        }
    }

    /**
     * Construction registers immediately, so each instance must be paired with stopTracking to
     * release its registration.
     */
    init {
        startTracking(activity)
    }

    private fun registerNetworkCallback(activity: Activity) {
        val requestBuilder = NetworkRequest.Builder()
        // With several transports added, a network matches if it has any one of them and also has
        // internet capability.
        requestBuilder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        requestBuilder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        requestBuilder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        requestBuilder.addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
        val connectivityManager =
            activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        networkCallback = NetworkStatusCallback()
        try {
            networkCallback?.let {
                connectivityManager.requestNetwork(requestBuilder.build(), it)
            }
        } catch (e: SecurityException) {
            // Fall back to the connectivity broadcast when the network request is not permitted
            registerReceiver(activity)
        }
    }

    private fun registerReceiver(activity: Activity) {
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // A null context counts as disconnected.
                val isNetworkConnected = context?.let { isNetworkConnected(it) } ?: false
                EventDispatcher.post(NetworkStatusChangedEvent(isNetworkConnected))
            }
        }
        val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        activity.registerReceiver(receiver, intentFilter)
    }

    fun startTracking(activity: Activity) {
        // The callback route needs API 21 (LOLLIPOP). Older devices rely on the broadcast alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            registerNetworkCallback(activity)
        } else {
            registerReceiver(activity)
        }
    }

    /**
     * Cancels pending delayed work first, then removes the network callback and the broadcast
     * receiver, whichever were registered.
     */
    fun stopTracking(activity: Activity) {
        DelayedExecutor.cancel()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            networkCallback?.let {
                try {
                    val connectivityManager =
                        activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    connectivityManager.unregisterNetworkCallback(it)
                    // The field is cleared only after a successful unregister. If
                    // IllegalArgumentException is thrown, it is ignored and the field stays set.
                    networkCallback = null
                } catch (e: IllegalArgumentException) {
                }
            }
        }
        // This check runs on every API level, because the receiver can also be registered on API
        // 21 and later when the network request was refused.
        receiver?.let {
            try {
                activity.unregisterReceiver(it)
                receiver = null
            } catch (e: IllegalArgumentException) {
            }
        }
    }

    /**
     * Posts true on onAvailable and false on onLost. Capability changes are only logged and post
     * nothing.
     */
    class NetworkStatusCallback :  ConnectivityManager.NetworkCallback() {

        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            EventDispatcher.post(NetworkStatusChangedEvent(true))
        }

        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities
        ) {
            super.onCapabilitiesChanged(network, networkCapabilities)
            Logger.log("onCapabilitiesChanged: NET_CAPABILITY_NOT_METERED - " + networkCapabilities.hasCapability(
                NetworkCapabilities.NET_CAPABILITY_NOT_METERED))
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            EventDispatcher.post(NetworkStatusChangedEvent(false))
        }
    }
}
