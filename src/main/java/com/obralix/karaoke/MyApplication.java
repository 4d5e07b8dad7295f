/*
 * Entry point for the whole process. onCreate stores the singleton, creates a Handler bound to the
 * main looper, builds the app component with a NetworkModule that holds this Application, and
 * injects the repository field. Other code reaches these through getInstance() and the getters,
 * which return null if called before onCreate has run. Static helpers build the fixed category
 * list and load drawables or URLs into views through Glide, with an optional circle crop.
 */
package com.obralix.karaoke;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obralix.karaoke.data.DataSource;
import com.obralix.karaoke.data.beans.model.MoreAppInfo;
import com.obralix.karaoke.data.beans.model.Topic;
import com.obralix.karaoke.di.component.AppComponent;
import com.obralix.karaoke.di.component.DaggerAppComponent;
import com.obralix.karaoke.di.factory.NetworkModule;
import com.obralix.karaokepro.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The application: builds the app-wide graph (AppComponent) at start and holds the shared
 * DataSource, a main-thread Handler and the "more apps" answer last fetched.
 */
public class MyApplication extends Application {
    /**
     * Set in onCreate. It is static so that code without a Context can reach the application.
     */
    private static MyApplication instance;

    /**
     * Filled by applicationComponent.inject(this) in onCreate and null before that.
     */
    @Inject
    DataSource mainRepository;

    private AppComponent applicationComponent;
    private Handler handler;
    /**
     * Null until setMoreAppInfo is called. The getter returns whatever was stored last.
     */
    private MoreAppInfo moreAppInfo;

    /**
     * True from the start of the process; the main screen re-uploads pending records while it is set.
     */
    public boolean firstLaunch = true;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        handler = new Handler(Looper.getMainLooper());
        // The component must exist before inject on the next line can set mainRepository. The
        // module receives this Application.
        applicationComponent = DaggerAppComponent.builder().networkModule(new NetworkModule(this)).build();
        applicationComponent.inject(this);
    }

    public AppComponent getApplicationComponent() {
        return applicationComponent;
    }

    public DataSource getDataManager() {
        return mainRepository;
    }

    public Handler getHandler() {
        return handler;
    }

    public MoreAppInfo getMoreAppInfo() {
        return moreAppInfo;
    }

    public void setMoreAppInfo(MoreAppInfo moreAppInfo) {
        this.moreAppInfo = moreAppInfo;
    }

    /**
     * The song categories of the Categories tab. A category's songs are searched as
     * "Karaoke " + name.
     */
    public static List<Topic> getCategories() {
        // A new list is built on each call, so changes one caller makes never reach another
        // caller.
        List<Topic> categories = new ArrayList<>();
        categories.add(new Topic("Pop", R.drawable.category_pop, "pop"));
        categories.add(new Topic("Rock", R.drawable.category_rock, "rock"));
        categories.add(new Topic("Ballad", R.drawable.category_ballad, "ballad"));
        categories.add(new Topic("Love Songs", R.drawable.category_love, "love"));
        categories.add(new Topic("Country", R.drawable.category_country, "country"));
        categories.add(new Topic("Kids", R.drawable.category_kids, "kids"));
        categories.add(new Topic("Duet", R.drawable.category_duet, "duet"));
        categories.add(new Topic("Christmas", R.drawable.category_christmas, "christmas"));
        return categories;
    }

    public static void loadImage(int resId, ImageView imageView, boolean circle) {
        // Glide.with(imageView) ties the request to the view's lifecycle, and into() replaces any
        // earlier request on the same view.
        Glide.with(imageView).load(resId).apply(imageOptions(circle)).into(imageView);
    }

    public static void loadImage(String url, ImageView imageView, boolean circle) {
        Glide.with(imageView).load(url).apply(imageOptions(circle)).into(imageView);
    }

    /**
     * The placeholder shows while the image loads and stays if it cannot be loaded.
     */
    public static void loadImage(String url, ImageView imageView, int placeholderResId, boolean circle) {
        Glide.with(imageView).load(url)
                .apply(imageOptions(circle).placeholder(placeholderResId).error(placeholderResId))
                .into(imageView);
    }

    private static RequestOptions imageOptions(boolean circle) {
        // A true value applies Glide's circle crop. A false value applies no transformation.
        return circle ? RequestOptions.circleCropTransform() : new RequestOptions();
    }
}
