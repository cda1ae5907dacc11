package ru.weltarel.wolfy.tv.androidstb.feeds.model

import com.google.gson.annotations.SerializedName

/**
 * Модель ответа API для получения списка лент.
 */
data class FeedListResponse(
    @field:SerializedName("error") val error: Int,
    @field:SerializedName("error_message") val errorMessage: String?,
    @field:SerializedName("feeds") val feeds: List<Feed>?
)
