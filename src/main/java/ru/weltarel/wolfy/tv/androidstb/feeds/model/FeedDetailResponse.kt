package ru.weltarel.wolfy.tv.androidstb.feeds.model

import com.google.gson.annotations.SerializedName

/**
 * Модель ответа API для получения элементов конкретной ленты.
 */
data class FeedDetailResponse(
    @field:SerializedName("error") val error: Int,
    @field:SerializedName("error_message") val errorMessage: String?,
    @field:SerializedName("feed") val feed: List<FeedDetail>?
)
