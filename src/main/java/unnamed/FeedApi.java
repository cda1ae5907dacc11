/*
 * Retrofit interface for two GET calls: one lists the feeds, the other fetches one feed's detail
 * by id. Each method is a suspending call, so it takes a Continuation and returns Object. Its
 * result arrives as a Response around the parsed body. Both calls send the client id, API key,
 * device, auth key, device uid and language as query parameters.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

import ru.weltarel.wolfy.tv.androidstb.feeds.model.FeedDetailResponse;
import ru.weltarel.wolfy.tv.androidstb.feeds.model.FeedListResponse;

public interface FeedApi {
    @GET("tvmiddleware/api/feed/list/")
    Object getFeedList(
        @Query("client_id") Integer clientId,
        @Query("api_key") String apiKey,
        @Query("device") String device,
        @Query("authkey") String authKey,
        @Query("device_uid") String deviceUid,
        @Query("lang") String language,
        Continuation<? super Response<FeedListResponse>> continuation
    );

    @GET("tvmiddleware/api/feed/detail/")
    Object getFeedDetail(
        @Query("id") Integer feedId,
        @Query("authkey") String authKey,
        @Query("client_id") Integer clientId,
        @Query("api_key") String apiKey,
        @Query("device") String device,
        @Query("device_uid") String deviceUid,
        @Query("lang") String language,
        Continuation<? super Response<FeedDetailResponse>> continuation
    );
}
