package ru.weltarel.wolfy.tv.androidstb.feeds.model

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Модель ответа API для получения элементов конкретной ленты.
 */
data class FeedDetailResponse(
    @field:JsonName("error") val error: Int,
    @field:JsonName("error_message") val errorMessage: String?,
    @field:JsonName("feed") val feed: List<FeedDetail>?
)
