package ru.weltarel.wolfy.tv.androidstb.feeds.model

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Модель ответа API для получения списка лент.
 */
data class FeedListResponse(
    @field:JsonName("error") val error: Int,
    @field:JsonName("error_message") val errorMessage: String?,
    @field:JsonName("feeds") val feeds: List<Feed>?
)
