/*
 * Supplies the bindings for an activity's graph: the activity itself, as both AppCompatActivity
 * and Context, a new CompositeDisposable, and one presenter binding per screen. Each presenter
 * method receives a concrete presenter parameterized by its view type and returns it under the
 * presenter interface. Screens therefore depend only on that interface key, never on the class.
 * The activity comes from the constructor, and every other value reaches these methods through
 * parameters the graph resolves. The activity field is the module's only state.
 */
package com.obralix.karaoke.di.factory;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import io.reactivex.disposables.CompositeDisposable;

import com.obralix.karaoke.ui.comment.CommentsListPresenter;
import com.obralix.karaoke.ui.comment.CommentsListView;
import com.obralix.karaoke.ui.comment.CommentsListPresenterImpl;
import com.obralix.karaoke.ui.comment.CommentsPresenter;
import com.obralix.karaoke.ui.comment.CommentsPresenterImpl;
import com.obralix.karaoke.ui.comment.CommentsView;
import com.obralix.karaoke.ui.main.MainPresenter;
import com.obralix.karaoke.ui.main.MainPresenterImpl;
import com.obralix.karaoke.ui.main.MainView;
import com.obralix.karaoke.ui.main.browse.CategoryListPresenter;
import com.obralix.karaoke.ui.main.browse.CategoryListPresenterImpl;
import com.obralix.karaoke.ui.main.browse.CategoryListView;
import com.obralix.karaoke.ui.main.browse.SongListPresenter;
import com.obralix.karaoke.ui.main.browse.SongListPresenterImpl;
import com.obralix.karaoke.ui.main.browse.SongListView;
import com.obralix.karaoke.ui.main.favorite.FavoritePresenter;
import com.obralix.karaoke.ui.main.favorite.FavoritePresenterImpl;
import com.obralix.karaoke.ui.main.favorite.FavoriteView;
import com.obralix.karaoke.ui.main.favorites.FavoritesPresenter;
import com.obralix.karaoke.ui.main.favorites.FavoritesPresenterImpl;
import com.obralix.karaoke.ui.main.favorites.FavoritesView;
import com.obralix.karaoke.ui.main.my_record.MyRecordPresenter;
import com.obralix.karaoke.ui.main.my_record.RecordListPresenterImpl;
import com.obralix.karaoke.ui.main.my_record.MyRecordPresenterImpl;
import com.obralix.karaoke.ui.main.my_record.MyRecordView;
import com.obralix.karaoke.ui.main.my_record.RecordListPresenter;
import com.obralix.karaoke.ui.main.my_record.RecordListView;
import com.obralix.karaoke.ui.main.setting.AccountContract;
import com.obralix.karaoke.ui.main.setting.AccountPresenter;
import com.obralix.karaoke.ui.main.setting.AccountView;
import com.obralix.karaoke.ui.main.setting.SettingPresenter;
import com.obralix.karaoke.ui.main.setting.SettingView;
import com.obralix.karaoke.ui.main.setting.VolumeSettingPresenter;
import com.obralix.karaoke.ui.player_video.control.RecordControlPresenter;
import com.obralix.karaoke.ui.player_video.control.RecordControlPresenterImpl;
import com.obralix.karaoke.ui.player_video.control.RecordControlView;
import com.obralix.karaoke.ui.player_video.footer.FooterEffectPresenter;
import com.obralix.karaoke.ui.player_video.footer.FooterEffectPresenterImpl;
import com.obralix.karaoke.ui.player_video.footer.FooterEffectView;
import com.obralix.karaoke.ui.player_video.player.PlayerPresenter;
import com.obralix.karaoke.ui.player_video.player.PlayerPresenterImpl;
import com.obralix.karaoke.ui.player_video.player.PlayerView;
import com.obralix.karaoke.ui.player_video.prepare.PreparePresenter;
import com.obralix.karaoke.ui.player_video.prepare.PreparePresenterImpl;
import com.obralix.karaoke.ui.player_video.prepare.PrepareView;
import com.obralix.karaoke.ui.player_video.record.RecordDownloadView;
import com.obralix.karaoke.ui.player_video.record.RecordAudioPresenter;
import com.obralix.karaoke.ui.player_video.record.RecordPresenter;
import com.obralix.karaoke.ui.player_video.record.RecordPresenterImpl;
import com.obralix.karaoke.ui.player_video.record.RecordVideoPresenter;
import com.obralix.karaoke.ui.player_video.record.RecordVideoView;
import com.obralix.karaoke.ui.player_video.top_play.PlaybackControl;
import com.obralix.karaoke.ui.player_video.top_play.TopPlayPresenter;
import com.obralix.karaoke.ui.search.SearchPresenter;
import com.obralix.karaoke.ui.search.SearchPresenterImpl;
import com.obralix.karaoke.ui.search.SearchView;
import com.obralix.karaoke.ui.search.dialog.SearchDialogPresenterImpl;
import com.obralix.karaoke.ui.search.dialog.SearchDialogView;
import com.obralix.karaoke.ui.search.suggest.SuggestPresenter;
import com.obralix.karaoke.ui.search.suggest.SuggestPresenterImpl;
import com.obralix.karaoke.ui.search.suggest.SuggestView;
import com.obralix.karaoke.ui.wrapper.WrapperPresenter;
import com.obralix.karaoke.ui.wrapper.WrapperPresenterImpl;
import com.obralix.karaoke.ui.wrapper.WrapperView;

import dagger.Module;
import dagger.Provides;

/**
 * Per-activity bindings. Apart from the activity and the CompositeDisposable, each method returns
 * the injected implementation unchanged, typed as the interface a screen asks for. Swapping an
 * implementation therefore means changing only the parameter type here.
 */
@Module
public class ActivityModule {
    /**
     * Set only by the one-argument constructor; with the no-argument constructor it stays null,
     * and provideContext and provideActivity then return null.
     */
    private AppCompatActivity activity;

    public ActivityModule() {
    }

    public ActivityModule(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Provides
    Context provideContext() {
        // Any Context requested in this graph is the activity itself, not the application context,
        // so holders of it keep a reference to the activity.
        return activity;
    }

    @Provides
    AppCompatActivity provideActivity() {
        return activity;
    }

    @Provides
    CompositeDisposable provideCompositeDisposable() {
        // Has no scope annotation and creates a new object on every call, so each injection site
        // gets its own CompositeDisposable, and disposing one leaves the others untouched.
        return new CompositeDisposable();
    }

    /**
     * Dagger matches these methods by return type, not by method name, so the names play no part
     * in resolution.
     */
    @Provides
    CommentsListPresenter<CommentsListView> provideCommentsListPresenter(CommentsListPresenterImpl<CommentsListView> presenter) {
        // The type argument is part of the binding key, so a request for CommentsListPresenter
        // with any view type other than CommentsListView finds no binding here.
        return presenter;
    }

    @Provides
    CommentsPresenter<CommentsView> provideCommentsPresenter(CommentsPresenterImpl<CommentsView> presenter) {
        // This compiles only because CommentsPresenterImpl<CommentsView> is a subtype of
        // CommentsPresenter<CommentsView>; every method below relies on the same subtype relation
        // between its parameter and its return type.
        return presenter;
    }

    @Provides
    SongListPresenter<SongListView> provideSongListPresenter(SongListPresenterImpl<SongListView> presenter) {
        // Browse screens bind song lists and category lists separately, each with its own view
        // type.
        return presenter;
    }

    @Provides
    CategoryListPresenter<CategoryListView> provideCategoryListPresenter(CategoryListPresenterImpl<CategoryListView> presenter) {
        return presenter;
    }

    @Provides
    MainPresenter<MainView> provideMainPresenter(MainPresenterImpl<MainView> presenter) {
        // The main screen's binding; the favorites, favorite and record bindings that follow have
        // the same shape.
        return presenter;
    }

    @Provides
    FavoritesPresenter<FavoritesView> provideFavoritesPresenter(FavoritesPresenterImpl<FavoritesView> presenter) {
        return presenter;
    }

    @Provides
    FavoritePresenter<FavoriteView> provideFavoritePresenter(FavoritePresenterImpl<FavoriteView> presenter) {
        return presenter;
    }

    @Provides
    MyRecordPresenter<MyRecordView> provideMyRecordPresenter(MyRecordPresenterImpl<MyRecordView> presenter) {
        return presenter;
    }

    @Provides
    RecordListPresenter<RecordListView> provideRecordListPresenter(RecordListPresenterImpl<RecordListView> presenter) {
        return presenter;
    }

    @Provides
    VolumeSettingPresenter<SettingView> provideVolumeSettingPresenter(SettingPresenter<SettingView> presenter) {
        // The interface and the class have unrelated names here: SettingPresenter must be a
        // subtype of VolumeSettingPresenter for this return to compile, and both use SettingView.
        return presenter;
    }

    @Provides
    AccountContract<AccountView> provideAccountContract(AccountPresenter<AccountView> presenter) {
        // The same pattern under a Contract interface: AccountPresenter must implement
        // AccountContract for AccountView.
        return presenter;
    }

    @Provides
    RecordControlPresenter<RecordControlView> provideRecordControlPresenter(RecordControlPresenterImpl<RecordControlView> presenter) {
        return presenter;
    }

    @Provides
    FooterEffectPresenter<FooterEffectView> provideFooterPresenter(FooterEffectPresenterImpl<FooterEffectView> presenter) {
        return presenter;
    }

    @Provides
    PlayerPresenter<PlayerView> providePlayerPresenter(PlayerPresenterImpl<PlayerView> presenter) {
        // This PlayerPresenter is the imported one from the player package; the top_play type with
        // the same simple name is bound further down under its full name.
        return presenter;
    }

    @Provides
    PreparePresenter<PrepareView> providePreparePresenter(PreparePresenterImpl<PrepareView> presenter) {
        return presenter;
    }

    /**
     * RecordAudioPresenter and RecordVideoPresenter are backed by two different classes with different view types, so
     * they never share an instance.
     */
    @Provides
    RecordAudioPresenter<RecordDownloadView> provideRecordAudioPresenter(RecordPresenterImpl<RecordDownloadView> presenter) {
        return presenter;
    }

    @Provides
    RecordVideoPresenter<RecordVideoView> provideRecordVideoPresenter(RecordPresenter<RecordVideoView> presenter) {
        // Unlike its neighbours, the parameter here is RecordPresenter rather than an Impl class,
        // and RecordPresenter must itself be a subtype of RecordVideoPresenter.
        return presenter;
    }

    @Provides
    com.obralix.karaoke.ui.player_video.top_play.PlayerPresenter<PlaybackControl> provideTopPlayPresenter(TopPlayPresenter<PlaybackControl> presenter) {
        // The return type is written out in full because the simple name PlayerPresenter already
        // refers to the player import. A request for the top_play interface with PlaybackControl
        // resolves here, while the player one resolves to providePlayerPresenter.
        return presenter;
    }

    @Provides
    SuggestPresenter<SuggestView> provideSuggestPresenter(SuggestPresenterImpl<SuggestView> presenter) {
        return presenter;
    }

    @Provides
    SearchPresenter<SearchView> provideSearchPresenter(SearchPresenterImpl<SearchView> presenter) {
        return presenter;
    }

    @Provides
    com.obralix.karaoke.ui.search.dialog.SearchDialogPresenter<SearchDialogView> provideSearchDialogPresenter(SearchDialogPresenterImpl<SearchDialogView> presenter) {
        // SearchDialogPresenter is used fully qualified and is not imported, while its
        // implementation SearchDialogPresenterImpl is imported.
        return presenter;
    }

    @Provides
    WrapperPresenter<WrapperView> provideWrapperPresenter(WrapperPresenterImpl<WrapperView> presenter) {
        // Adding a screen means adding one more method of this shape whose view type matches
        // exactly what the screen requests; otherwise the graph finds no binding for that request.
        return presenter;
    }
}
