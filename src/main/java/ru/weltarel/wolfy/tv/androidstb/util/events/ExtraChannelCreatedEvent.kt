/*
 * Event carrying the id of a newly created extra channel.
 */
package ru.weltarel.wolfy.tv.androidstb.util.events

data class ExtraChannelCreatedEvent(val channelId: Long)
