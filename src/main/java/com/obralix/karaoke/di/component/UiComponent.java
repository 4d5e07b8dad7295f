/*
 * Dagger component that fills the injected fields of the main activity and its fragments. It
 * combines bindings from ActivityModule with the DataSource exposed by AppComponent. Each screen
 * calls the inject overload for its own class, usually during creation, before it reads any
 * injected field. A dependent component sees only what AppComponent exposes through provision
 * methods, so any other app-wide binding a screen needs must be added there first.
 */
package com.obralix.karaoke.di.component;

import com.obralix.karaoke.di.factory.ActivityModule;
import com.obralix.karaoke.ui.comment.CommentsFragment;
import com.obralix.karaoke.ui.comment.CommentsListFragment;
import com.obralix.karaoke.ui.main.MainActivity;
import com.obralix.karaoke.ui.main.browse.CategoryListFragment;
import com.obralix.karaoke.ui.main.browse.SongListFragment;
import com.obralix.karaoke.ui.main.favorite.FavoriteFragment;
import com.obralix.karaoke.ui.main.favorites.FavoritesFragment;
import com.obralix.karaoke.ui.main.my_record.MyRecordFragment;
import com.obralix.karaoke.ui.main.my_record.RecordListFragment;
import com.obralix.karaoke.ui.main.setting.SettingFragment;
import com.obralix.karaoke.ui.main.setting.VolumeSettingFragment;
import com.obralix.karaoke.ui.player_video.control.PlayerControlFragment;
import com.obralix.karaoke.ui.player_video.control.RecordControlFragment;
import com.obralix.karaoke.ui.player_video.footer.FooterSelectFragmentEffectYoutube;
import com.obralix.karaoke.ui.player_video.player.PlayerFragment;
import com.obralix.karaoke.ui.player_video.prepare.PrepareFragment;
import com.obralix.karaoke.ui.player_video.record.TopRecordPlayFragment;
import com.obralix.karaoke.ui.player_video.record.TopRecordPlayVideoFragment;
import com.obralix.karaoke.ui.player_video.top_play.TopPlayFragment;
import com.obralix.karaoke.ui.search.SearchFragment;
import com.obralix.karaoke.ui.search.suggest.SuggestFragment;
import com.obralix.karaoke.ui.search.dialog.SearchDialogFragment;
import com.obralix.karaoke.ui.wrapper.WrapperFragment;

import dagger.Component;

/**
 * Because AppComponent is a dependency, the generated builder needs an AppComponent instance
 * before build() succeeds. That instance is what supplies getRepository() to these screens.
 */
@Component(modules = ActivityModule.class, dependencies = AppComponent.class)
public interface UiComponent {

    //====================
    //MAIN
    //====================
    void inject(MainActivity mainActivity);
    /**
     * Dagger picks the overload by the argument's static type and injects only the fields declared
     * on that class and its superclasses. A subclass passed here would not have its own fields
     * filled.
     */
    void inject(SongListFragment songListFragment);
    void inject(CategoryListFragment categoryListFragment);
    void inject(FavoritesFragment favoritesFragment);
    void inject(FavoriteFragment favoriteFragment);
    void inject(MyRecordFragment myRecordFragment);
    void inject(RecordListFragment recordListFragment);
    void inject(SettingFragment settingFragment);
    void inject(VolumeSettingFragment volumeSettingFragment);

    //====================
    //PLAYER CONTROL
    //====================
    void inject(PlayerControlFragment playerControlFragment);
    /**
     * Each new fragment needs its own overload here; without one, Dagger cannot inject it through
     * this component.
     */
    void inject(RecordControlFragment recordControlFragment);

    //====================
    //PLAYER VIDEO
    //====================
    void inject(FooterSelectFragmentEffectYoutube footerSelectFragmentEffectYoutube);
    /**
     * Player screens share this component's bindings, not instances, unless ActivityModule scopes
     * them.
     */
    void inject(PlayerFragment playerFragment);
    void inject(PrepareFragment prepareFragment);
    void inject(TopRecordPlayFragment topRecordPlayFragment);
    void inject(TopRecordPlayVideoFragment topRecordPlayVideoFragment);
    void inject(TopPlayFragment topPlayFragment);

    //====================
    //SEARCH
    //====================
    void inject(SuggestFragment suggestFragment);
    /**
     * A missing binding for any field in these search screens fails at compile time.
     */
    void inject(SearchFragment searchFragment);
    void inject(SearchDialogFragment searchDialogFragment);


    //====================
    //WRAPPER
    //====================
    void inject(WrapperFragment wrapperFragment);

    //====================
    //COMMENT
    //====================
    void inject(CommentsFragment commentsFragment);
    /**
     * The comment screens follow the same exact-type rule as every overload above.
     */
    void inject(CommentsListFragment commentsListFragment);
}
