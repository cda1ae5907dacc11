package ru.weltarel.wolfy.tv.androidstb.feeds.model

import com.google.gson.annotations.SerializedName

/**
 * Модель данных для отдельной "ленты" (категории).
 *
 * @param name Название ленты.
 * @param id ID ленты.
 * @param authRequired Требует ли лента авторизации.
 * @param isContinueWatching Является ли лента "Продолжить просмотр".
 * @param continueWatchingCount Количество для ленты "Продолжить просмотр".
 */
data class Feed(
    @field:SerializedName("name") val name: String?,
    @field:SerializedName("id") var id: Int?,
    @field:SerializedName("auth_required") val authRequired: Int?,
    @field:SerializedName("is_continue_watching") val isContinueWatching: Int?,
    @field:SerializedName("continue_watching_count") val continueWatchingCount: Int?
)
