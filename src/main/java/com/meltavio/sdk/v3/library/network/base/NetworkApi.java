/*
 * Retrofit over OkHttp with Gson and the RxJava 2 call adapter. init keeps the server addresses;
 * one Retrofit is built and kept per base address. applySchedulers runs a request on the io
 * scheduler, hands its answer to the main thread and subscribes the given observer.
 */
package com.meltavio.sdk.v3.library.network.base;

import java.util.HashMap;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class NetworkApi {
    protected static INetworkRequiredInfo iNetworkRequiredInfo;
    private static final HashMap<String, Retrofit> retrofitHashMap = new HashMap<>();

    public static void init(INetworkRequiredInfo networkRequiredInfo) {
        iNetworkRequiredInfo = networkRequiredInfo;
    }

    protected static synchronized Retrofit getRetrofit(String baseUrl) {
        Retrofit retrofit = retrofitHashMap.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            retrofitHashMap.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    public <T> ObservableTransformer<T, T> applySchedulers(final Observer<T> observer) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                Observable<T> observable = upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
                observable.subscribe(observer);
                return observable;
            }
        };
    }
}
