/*
 * Event requesting video view bounds given as left, top, width and height.
 */
package ru.weltarel.wolfy.tv.androidstb.util.events

data class SetBoundedVideoViewSizeRequestEvent(val left: Int, val top: Int, val width: Int, val height: Int)
