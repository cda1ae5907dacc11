package ru.weltarel.wolfy.tv.androidstb.feeds.model

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Модель данных для элемента в ленте/категории.
 *
 * @param feedId ID ленты (категории), к которой принадлежит элемент.
 * @param type Тип контента.
 * @param contentName Название контента.
 * @param genres Жанры.
 * @param contentId ID контента.
 * @param rating Рейтинг.
 * @param duration Длительность.
 * @param deeplink Ссылка на контент.
 * @param posterAspectRatio Соотношение сторон для постера.
 * @param posterUrl URL постера.
 * @param description Описание.
 */
data class FeedDetail(
    @field:JsonName("feed_id") val feedId: Int?,
    @field:JsonName("type") val type: String?,
    @field:JsonName("content_name") val contentName: String?,
    @field:JsonName("genres") val genres: String?,
    @field:JsonName("content_id") val contentId: Int?,
    @field:JsonName("rating") val rating: String?,
    @field:JsonName("duration") val duration: Int?,
    @field:JsonName("deeplink") val deeplink: String?,
    @field:JsonName("poster_aspect_ratio") val posterAspectRatio: String?,
    @field:JsonName("poster") val posterUrl: String?,
    @field:JsonName("description") val description: String?
) {
    /**
     * Builds a key that is unique per feed and content pair, so the same content shown in two
     * feeds gets two keys. For example, feedId 3 and contentId 42 give "3_42".
     */
    fun formatUniqueContentId(): String {
        // A null id is written by the string template as the text "null", so two items missing the
        // same id get equal keys.
        return "${feedId}_${contentId}"
    }
}
