/*
 * Fetches gallery pages over HTTP and turns their HTML into Post objects. The Retrofit interface
 * returns raw response bodies as RxJava Observables, so a body must be read as a string before it
 * reaches Parser. Creator builds a client for the interface with header logging, and Parser
 * extracts posts from a page's HTML with Jsoup. Local supplies category titles and ids from app
 * resources.
 */
package cn.ixmeren.fuli.data.remote;

import android.content.Context;
import android.net.Uri;

import cn.ixmeren.fuli.AppConfig;
import cn.ixmeren.fuli.R;
import cn.ixmeren.fuli.data.model.Post;
import cn.ixmeren.fuli.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import retrofit2.Retrofit;
import retrofit2.RxJavaCallAdapterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface DbMeinvService {

    String ENDPOINT = "http://www.dbmeinv.com/";

    /**
     * The leading slash makes Retrofit resolve these paths from the host root of the base URL
     * rather than appending them to its path.
     */
    @GET("/dbgroup/show.htm")
    Observable<ResponseBody> getMeizi(@Query("cid") int cid, @Query("pager_offset") int page);

    @GET("/dbgroup/rank.htm")
    Observable<ResponseBody> getRank(@Query("pager_offset") int page);


    class Local {
        public static String[] getCategoryTitles(Context context) {
            return context.getResources().getStringArray(R.array.dbmeinv_category_title);
        }

        /**
         * Boxes the resource int array in order; for example {1, 5} becomes Integer {1, 5}.
         */
        public static Integer[] getCategoryIds(Context context) {
            int[] oldArray = context.getResources().getIntArray(R.array.dbmeinv_category_cid);
            Integer[] newArray = new Integer[oldArray.length];
            int i = 0;
            for (int value : oldArray) {
                newArray[i++] = value;
            }
            return newArray;
        }
    }

    class Creator {
        public static DbMeinvService newDbMeinvService() {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // HEADERS logs request and response lines with their headers, but not the bodies.
            logging.setLevel(HttpLoggingInterceptor.Level.HEADERS);

            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .addInterceptor(logging)
                    .build();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(AppConfig.endpoint(DbMeinvService.ENDPOINT))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(httpClient)
                    .build();

            return retrofit.create(DbMeinvService.class);
        }
    }

    class Parser {

        public static List<Post> mainToPosts(String html) {
            List<Post> list = new ArrayList<>();
            Document doc = Jsoup.parse(html);

            // Each matched div must contain both an img and an a element, because first() returns
            // null otherwise and the attr calls below would throw.
            Elements elements = doc.select("div.img_single");
            for (int i = 0; i < elements.size(); i++) {
                Element ele = elements.get(i).select("img").first();
                Element linkEle = elements.get(i).select("a").first();
                Post feed = new Post();
                feed.setFeedText(ele.attr("alt"));
                String h = ele.attr("height");
                String w = ele.attr("width");
                // Missing or non-numeric size attributes are passed to asInt with 0 as the
                // fallback value.
                feed.setFeedImageHeight(StringUtil.asInt(h, 0));
                feed.setFeedImageWidth(StringUtil.asInt(w, 0));
                feed.setFeedImageUrl(ele.attr("src"));

                // The group id is the last path segment of the link around the image
                Uri uri = Uri.parse(linkEle.attr("href"));
                feed.setGroupId(uri.getLastPathSegment());

                list.add(feed);
            }
            return list;
        }
    }


}
