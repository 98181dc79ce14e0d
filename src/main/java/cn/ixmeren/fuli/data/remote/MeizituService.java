package cn.ixmeren.fuli.data.remote;

import android.content.Context;

import cn.ixmeren.fuli.AppConfig;
import cn.ixmeren.fuli.R;
import cn.ixmeren.fuli.data.model.Post;
import cn.ixmeren.fuli.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import retrofit2.Retrofit;
import retrofit2.RxJavaCallAdapterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

/**
 * Pages are HTML: a list page holds li.group blocks (a link to the group around its cover img); a
 * group page holds one picture in div.picture and links to every page of the group in div.pager.
 */
public interface MeizituService {

    String ENDPOINT = "http://www.meizitu.com/";

    @GET("/mm")
    Observable<ResponseBody> getMeizi();

    @GET("/mm/{cid}")
    Observable<ResponseBody> getMeizi(@Path("cid") String cid);

    @GET("/mm/page/{page}")
    Observable<ResponseBody> getMeiziPaginate(@Path("page") int page);

    @GET("/mm/{cid}/page/{page}")
    Observable<ResponseBody> getMeiziPaginate(@Path("cid") String cid, @Path("page") int page);

    /**
     * The first page of a group; its pager tells how many pages the group has.
     */
    @GET("/mm/group/{cid}")
    Observable<ResponseBody> getMeiziGroup(@Path("cid") String cid);

    @GET("/mm/group/{cid}/{index}")
    Observable<ResponseBody> getMeiziGroupPaginate(@Path("cid") String cid, @Path("index") int index);


    class Local {
        public static String[] getCategoryTitles(Context context) {
            return context.getResources().getStringArray(R.array.meizitu_category_title);
        }

        public static String[] getCategoryIds(Context context) {
            return context.getResources().getStringArray(R.array.meizitu_category_id);
        }
    }

    class Creator {
        public static MeizituService newMeizituService() {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(AppConfig.endpoint(MeizituService.ENDPOINT))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();

            return retrofit.create(MeizituService.class);
        }
    }

    class Parser {

        /**
         * One Post per li.group, in page order; the group id is the last path segment of its link.
         */
        public static List<Post> mainToPosts(String html) {
            List<Post> list = new ArrayList<>();
            for (Element element : Jsoup.parse(html).select("li.group")) {
                Post feed = imgToPost(element.select("img").first());
                String href = element.select("a").first().attr("href");
                feed.setGroupId(href.substring(href.lastIndexOf('/') + 1));
                list.add(feed);
            }
            return list;
        }

        public static int getMeizituGroupCount(String html) {
            return Jsoup.parse(html).select("div.pager a").size();
        }

        public static Post detailToPost(String html) {
            return imgToPost(Jsoup.parse(html).select("div.picture img").first());
        }

        private static Post imgToPost(Element img) {
            Post feed = new Post();
            feed.setFeedText(img.attr("alt"));
            feed.setFeedImageWidth(StringUtil.asInt(img.attr("width"), 0));
            feed.setFeedImageHeight(StringUtil.asInt(img.attr("height"), 0));
            feed.setFeedImageUrl(img.attr("src"));
            return feed;
        }
    }
}
