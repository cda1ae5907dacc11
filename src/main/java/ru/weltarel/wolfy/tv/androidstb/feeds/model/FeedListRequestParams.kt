package ru.weltarel.wolfy.tv.androidstb.feeds.model

/**
 * DTO для параметров запроса списка лент.
 */
data class FeedListRequestParams(
    val clientId: Int? = null,
    val apiKey: String? = null,
    val device: String? = null,
    val authKey: String? = null,
    val deviceUid: String? = null,
    val lang: String? = null
)
