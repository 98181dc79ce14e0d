package cn.ixmeren.fuli.data.remote;

import cn.ixmeren.fuli.AppConfig;
import cn.ixmeren.fuli.data.model.GankResult;
import cn.ixmeren.fuli.data.model.Post;
import cn.ixmeren.fuli.data.model.SimpleData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.GsonConverterFactory;
import retrofit2.Retrofit;
import retrofit2.RxJavaCallAdapterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface GankService {

    String ENDPOINT = "http://gank.io/";

    /**
     * Ten entries of the 福利 category per page; page counts from 1.
     */
    @GET("/api/data/福利/10/{page}")
    Observable<GankResult<List<SimpleData>>> getFuLis(@Path("page") int page);

    /**
     * One day's results, keyed by category, each a list of entries with a "url".
     */
    @GET("/api/day/{year}/{month}/{day}")
    Observable<GankResult<SimpleData>> getDayFuLi(@Path("year") int year, @Path("month") int month, @Path("day") int day);


    class Creator {
        public static GankService newGankService() {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(AppConfig.endpoint(GankService.ENDPOINT))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            return retrofit.create(GankService.class);
        }
    }

    class Parser {

        /**
         * One Post per entry, in order: its "url" is the image and its "desc" the text. The API
         * gives no image size, so both stay 0.
         */
        public static List<Post> dataToPosts(List<SimpleData> datas) {
            List<Post> list = new ArrayList<>();
            for (SimpleData data : datas) {
                Post feed = new Post();
                feed.setFeedImageUrl(data.getString("url"));
                feed.setFeedText(data.getString("desc"));
                list.add(feed);
            }
            return list;
        }
    }
}
