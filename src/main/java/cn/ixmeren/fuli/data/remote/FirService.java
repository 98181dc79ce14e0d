/*
 * Asks the fir.im API for the latest published build of this app and hands back the JSON body as a
 * SimpleData observable. Creator builds the Retrofit client that implements the interface.
 */
package cn.ixmeren.fuli.data.remote;

import cn.ixmeren.fuli.AppConfig;
import cn.ixmeren.fuli.data.model.SimpleData;

import retrofit2.GsonConverterFactory;
import retrofit2.Retrofit;
import retrofit2.RxJavaCallAdapterFactory;
import retrofit2.http.GET;

import rx.Observable;

public interface FirService {

    String ENDPOINT = "http://api.fir.im/";

    /**
     * The latest build of this app: name, versionShort, build, changelog, update_url and
     * direct_install_url.
     */
    @GET("/apps/latest/cn.ixmeren.fuli?type=android&api_token=" + AppConfig.ThirdParty.FIR_TOKEN)
    Observable<SimpleData> checkForUpdate();


    class Creator {
        public static FirService newFirService() {
            // Each call builds a new client. The RxJava adapter lets checkForUpdate return an
            // Observable, and the Gson converter parses the response body into SimpleData.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(AppConfig.endpoint(FirService.ENDPOINT))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            return retrofit.create(FirService.class);
        }
    }
}
