/*
 * Event pairing a permission string with the PermissionCallback for a permission request.
 */
package ru.weltarel.wolfy.tv.androidstb.util.events

import unnamed.PermissionCallback

data class RequestPermissionLaunchEvent(val permissionString: String, val callback: PermissionCallback)
