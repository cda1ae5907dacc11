package unnamed

import android.content.Context
import java.io.IOException
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.weltarel.wolfy.tv.androidstb.R
import ru.weltarel.wolfy.tv.androidstb.feeds.model.Feed
import ru.weltarel.wolfy.tv.androidstb.feeds.model.FeedDetail
import ru.weltarel.wolfy.tv.androidstb.feeds.model.FeedDetailRequestParams
import ru.weltarel.wolfy.tv.androidstb.feeds.model.FeedListRequestParams

/** Settings key of the middleware's base URL; its default is in resources. */
const val MIDDLEWARE_URL = "middleware_url"

/** The middleware feed API through Retrofit with Gson, at the base URL that the settings give. */
fun FeedApi(context: Context): FeedApi {
    val baseUrl = PreferencesManager.getDefaultSharedPreferences(context)
        .getString(MIDDLEWARE_URL, context.getString(R.string.middleware_url))!!
    return Retrofit.Builder().baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .build().create(FeedApi::class.java)
}

/** The feeds of the list call; an HTTP or middleware error is thrown. */
suspend fun FeedApi.fetchList(params: FeedListRequestParams): List<Feed> {
    val body = successfulBody(getFeedList(params.clientId, params.apiKey, params.device, params.authKey, params.deviceUid, params.lang))
    if (body.error != 0) throw IOException("Feed list error ${body.error}: ${body.errorMessage}")
    return body.feeds.orEmpty()
}

/** The items of one feed; an HTTP or middleware error is thrown. */
suspend fun FeedApi.fetchDetail(params: FeedDetailRequestParams): List<FeedDetail> {
    val body = successfulBody(getFeedDetail(params.id, params.authKey, params.clientId, params.apiKey, params.device, params.deviceUid, params.lang))
    if (body.error != 0) throw IOException("Feed ${params.id} error ${body.error}: ${body.errorMessage}")
    return body.feed.orEmpty()
}

private fun <T> successfulBody(response: Response<T>): T {
    if (!response.isSuccessful) throw HttpException(response)
    return response.body() ?: throw IOException("Empty middleware response")
}
