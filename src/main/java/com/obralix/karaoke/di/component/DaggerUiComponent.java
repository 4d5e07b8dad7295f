/*
 * Connects each UI screen to its presenter. The Builder takes an optional ActivityModule and a
 * required AppComponent. build() defaults the module, checks the component and calls the
 * constructor, which runs initialize once. Each public inject overload forwards to a private
 * helper. The helper builds a presenter chain: an Impl made from the repository, a
 * CompositeDisposable and often a Context, passed through an ActivityModule proxy method. It then
 * writes the result into the screen through that screen's injector class. MainActivity alone is
 * served from the Dagger DoubleCheck provider set up in initialize.
 */
package com.obralix.karaoke.di.component;

import com.obralix.karaoke.di.factory.ActivityModule_ProvideAccountContractFactory;
import com.obralix.karaoke.di.factory.ActivityModule_ProvideCategoryListPresenterFactory;
import com.obralix.karaoke.di.factory.ActivityModule_ProvideCommentsListPresenterFactory;
import com.obralix.karaoke.di.factory.ActivityModule_ProvideCommentsPresenterFactory;
import com.obralix.karaoke.di.factory.ActivityModule_ProvideCompositeDisposableFactory;
import com.obralix.karaoke.di.factory.ActivityModule_ProvideContextFactory;
import com.obralix.karaoke.di.factory.ActivityModule_ProvideFavoritePresenterFactory;
import com.obralix.karaoke.di.factory.ActivityModule_ProvideFavoritesPresenterFactory;
import com.obralix.karaoke.di.factory.ActivityModule_ProvideFooterPresenterFactory;
import com.obralix.karaoke.di.factory.ActivityModule_ProvideMainPresenterFactory;
import com.obralix.karaoke.di.factory.ActivityModule_ProvideMyRecordPresenterFactory;
import com.obralix.karaoke.di.factory.ActivityModule_ProvidePlayerPresenterFactory;
import com.obralix.karaoke.di.factory.ActivityModule_ProvidePreparePresenterFactory;
import com.obralix.karaoke.di.factory.ActivityModule_ProvideRecordControlPresenterFactory;
import com.obralix.karaoke.di.factory.ActivityModule_ProvideRecordListPresenterFactory;
import com.obralix.karaoke.di.factory.ActivityModule_ProvideRecordAudioPresenterFactory;
import com.obralix.karaoke.di.factory.ActivityModule_ProvideRecordVideoPresenterFactory;
import com.obralix.karaoke.di.factory.ActivityModule_ProvideSearchDialogPresenterFactory;
import com.obralix.karaoke.di.factory.ActivityModule_ProvideSearchPresenterFactory;
import com.obralix.karaoke.di.factory.ActivityModule_ProvideSongListPresenterFactory;
import com.obralix.karaoke.di.factory.ActivityModule_ProvideSuggestPresenterFactory;
import com.obralix.karaoke.di.factory.ActivityModule_ProvideTopPlayPresenterFactory;
import com.obralix.karaoke.di.factory.ActivityModule_ProvideVolumeSettingPresenterFactory;
import com.obralix.karaoke.di.factory.ActivityModule_ProvideWrapperPresenterFactory;
import com.obralix.karaoke.ui.comment.CommentsFragment;
import com.obralix.karaoke.ui.comment.CommentsListFragment;
import com.obralix.karaoke.ui.main.MainActivity;
import com.obralix.karaoke.ui.main.MainPresenter;
import com.obralix.karaoke.ui.main.MainPresenterFactory;
import com.obralix.karaoke.ui.main.MainView;
import com.obralix.karaoke.ui.main.browse.CategoryListView;
import com.obralix.karaoke.ui.main.my_record.MyRecordFragment;
import com.obralix.karaoke.ui.main.setting.SettingFragment;
import com.obralix.karaoke.ui.player_video.control.PlayerControlFragment;
import com.obralix.karaoke.ui.player_video.control.RecordControlFragment;
import com.obralix.karaoke.ui.player_video.footer.FooterSelectFragmentEffectYoutube;
import com.obralix.karaoke.ui.player_video.player.PlayerFragment;
import com.obralix.karaoke.ui.player_video.prepare.PrepareFragment;
import com.obralix.karaoke.ui.player_video.record.RecordVideoView;
import com.obralix.karaoke.ui.player_video.record.TopRecordPlayFragment;
import com.obralix.karaoke.ui.player_video.record.TopRecordPlayVideoFragment;
import com.obralix.karaoke.ui.player_video.top_play.TopPlayFragment;
import com.obralix.karaoke.ui.search.dialog.SearchDialogFragment;
import com.obralix.karaoke.ui.wrapper.WrapperFragment;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Component that hands each UI screen its presenter. MainActivity's presenter comes through a
 * provider chain built once in initialize. Every fragment presenter is built fresh by a private
 * method at each inject call, so no two fragments share a presenter instance.
 */
public final class DaggerUiComponent implements UiComponent {
  /**
   * Copied from the builder at the end of initialize. The private presenter methods read it on
   * every inject call, not just once.
   */
  private com.obralix.karaoke.di.factory.ActivityModule activityModule;

  /**
   * Each presenter method calls getRepository() on this at inject time, so a null repository fails
   * then, not when the component is built.
   */
  private AppComponent appComponent;

  /**
   * Used only to feed mainPresenterFactory. Fragment presenters call appComponent.getRepository()
   * directly instead.
   */
  private DependencyProvider dataSourceProvider;

  /**
   * Built in initialize and passed to MainPresenterFactory. The fragment chains call the static
   * proxy method with activityModule instead of going through this factory.
   */
  private ActivityModule_ProvideCompositeDisposableFactory compositeDisposableFactory;

  /**
   * Plays the same role as compositeDisposableFactory, supplying the Context input of the main
   * presenter chain only.
   */
  private ActivityModule_ProvideContextFactory contextFactory;

  /**
   * Built from the three providers above. It is not called directly, but handed to
   * ActivityModule_ProvideMainPresenterFactory.create in initialize.
   */
  private com.obralix.karaoke.ui.main.MainPresenterFactory mainPresenterFactory;

  /**
   * The only stored provider. Its get() is what injectMainActivity hands to the activity.
   */
  private Provider<MainPresenter<MainView>> mainPresenterProvider;

  /**
   * Private so that instances come only from Builder.build(), which has already defaulted
   * activityModule and checked appComponent.
   */
  private DaggerUiComponent(Builder builder) {
    // Once this returns, every field is set. The builder itself is not kept, so later changes to
    // it never reach this component.
    this.initialize(builder);

  }

  /**
   * Each call returns an independent Builder with both inputs unset.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new presenter on each call. A null repository throws NullPointerException with the
   * component-method message before the constructor runs.
   */
  private com.obralix.karaoke.ui.main.favorite.FavoritePresenterImpl<com.obralix.karaoke.ui.main.favorite.FavoriteView> favoritePresenterImpl() {
    // The CompositeDisposable and the Context are requested from activityModule again on every
    // call, in that order, after the repository check succeeds.
    return new com.obralix.karaoke.ui.main.favorite.FavoritePresenterImpl<com.obralix.karaoke.ui.main.favorite.FavoriteView>(Preconditions.checkNotNull(appComponent.getRepository(), "Cannot return null from a non-@Nullable component method"), ActivityModule_ProvideCompositeDisposableFactory.proxyProvideCompositeDisposable(activityModule), ActivityModule_ProvideContextFactory.proxyProvideContext(activityModule));
  }

  /**
   * The concrete presenter is wrapped by
   * ActivityModule_ProvideFavoritePresenterFactory.proxyProvideFavoritePresenter, and the fragment
   * receives the result, typed as the FavoritePresenter interface.
   */
  private com.obralix.karaoke.ui.main.favorite.FavoritePresenter<com.obralix.karaoke.ui.main.favorite.FavoriteView> favoritePresenter() {
    // favoritePresenterImpl() is evaluated as an argument before the proxy runs, so a null
    // repository throws before the module's provide method is reached.
    return ActivityModule_ProvideFavoritePresenterFactory.proxyProvideFavoritePresenter(activityModule, favoritePresenterImpl());
  }

  /**
   * Built the same way as favoritePresenterImpl(). The repository is checked first, then a
   * CompositeDisposable and a Context come from activityModule, all read at call time.
   */
  private com.obralix.karaoke.ui.player_video.footer.FooterEffectPresenterImpl<com.obralix.karaoke.ui.player_video.footer.FooterEffectView> footerEffectPresenterImpl() {
    return new com.obralix.karaoke.ui.player_video.footer.FooterEffectPresenterImpl<com.obralix.karaoke.ui.player_video.footer.FooterEffectView>(Preconditions.checkNotNull(appComponent.getRepository(), "Cannot return null from a non-@Nullable component method"), ActivityModule_ProvideCompositeDisposableFactory.proxyProvideCompositeDisposable(activityModule), ActivityModule_ProvideContextFactory.proxyProvideContext(activityModule));
  }

  /**
   * The result goes to FooterSelectFragmentEffectYoutube. A new chain is built on each injection
   * of that fragment.
   */
  private com.obralix.karaoke.ui.player_video.footer.FooterEffectPresenter<com.obralix.karaoke.ui.player_video.footer.FooterEffectView> footerEffectPresenter() {
    return ActivityModule_ProvideFooterPresenterFactory.proxyProvideFooterPresenter(activityModule, footerEffectPresenterImpl());
  }

  /**
   * Takes repository, CompositeDisposable and Context. Java evaluates arguments left to right, so
   * a null repository throws before the module is asked for anything.
   */
  private com.obralix.karaoke.ui.player_video.prepare.PreparePresenterImpl<com.obralix.karaoke.ui.player_video.prepare.PrepareView> preparePresenterImpl() {
    return new com.obralix.karaoke.ui.player_video.prepare.PreparePresenterImpl<com.obralix.karaoke.ui.player_video.prepare.PrepareView>(Preconditions.checkNotNull(appComponent.getRepository(), "Cannot return null from a non-@Nullable component method"), ActivityModule_ProvideCompositeDisposableFactory.proxyProvideCompositeDisposable(activityModule), ActivityModule_ProvideContextFactory.proxyProvideContext(activityModule));
  }

  /**
   * PrepareFragment receives this through setPresenter, not through the injectPresenter most other
   * fragments use.
   */
  private com.obralix.karaoke.ui.player_video.prepare.PreparePresenter<com.obralix.karaoke.ui.player_video.prepare.PrepareView> preparePresenter() {
    return ActivityModule_ProvidePreparePresenterFactory.proxyProvidePreparePresenter(activityModule, preparePresenterImpl());
  }

  /**
   * Unlike most presenters here, this one takes only the repository and the CompositeDisposable,
   * with no Context.
   */
  private com.obralix.karaoke.ui.player_video.player.PlayerPresenterImpl<com.obralix.karaoke.ui.player_video.player.PlayerView> playerPresenterImpl() {
    return new com.obralix.karaoke.ui.player_video.player.PlayerPresenterImpl<com.obralix.karaoke.ui.player_video.player.PlayerView>(Preconditions.checkNotNull(appComponent.getRepository(), "Cannot return null from a non-@Nullable component method"), ActivityModule_ProvideCompositeDisposableFactory.proxyProvideCompositeDisposable(activityModule));
  }

  /**
   * The result goes to PlayerFragment, wrapping the two-argument presenter built just above.
   */
  private com.obralix.karaoke.ui.player_video.player.PlayerPresenter<com.obralix.karaoke.ui.player_video.player.PlayerView> playerPresenter() {
    return ActivityModule_ProvidePlayerPresenterFactory.proxyProvidePlayerPresenter(activityModule, playerPresenterImpl());
  }

  /**
   * Takes the same three inputs, in the same order, as preparePresenterImpl().
   */
  private com.obralix.karaoke.ui.player_video.control.RecordControlPresenterImpl<com.obralix.karaoke.ui.player_video.control.RecordControlView> recordControlPresenterImpl() {
    return new com.obralix.karaoke.ui.player_video.control.RecordControlPresenterImpl<com.obralix.karaoke.ui.player_video.control.RecordControlView>(Preconditions.checkNotNull(appComponent.getRepository(), "Cannot return null from a non-@Nullable component method"), ActivityModule_ProvideCompositeDisposableFactory.proxyProvideCompositeDisposable(activityModule), ActivityModule_ProvideContextFactory.proxyProvideContext(activityModule));
  }

  /**
   * The result goes to RecordControlFragment through its members injector, with a new chain on
   * each injection.
   */
  private com.obralix.karaoke.ui.player_video.control.RecordControlPresenter<com.obralix.karaoke.ui.player_video.control.RecordControlView> recordControlPresenter(
      ) {
    return ActivityModule_ProvideRecordControlPresenterFactory.proxyProvideRecordControlPresenter(activityModule, recordControlPresenterImpl());
  }

  /**
   * Constructed directly, with no separate Impl class. topPlayerPresenter() wraps it.
   */
  private com.obralix.karaoke.ui.player_video.top_play.TopPlayPresenter<com.obralix.karaoke.ui.player_video.top_play.PlaybackControl> topPlayPresenter(
      ) {
    return new com.obralix.karaoke.ui.player_video.top_play.TopPlayPresenter<com.obralix.karaoke.ui.player_video.top_play.PlaybackControl>(Preconditions.checkNotNull(appComponent.getRepository(), "Cannot return null from a non-@Nullable component method"), ActivityModule_ProvideCompositeDisposableFactory.proxyProvideCompositeDisposable(activityModule), ActivityModule_ProvideContextFactory.proxyProvideContext(activityModule));
  }

  /**
   * Called once per inject for TopPlayFragment, TopRecordPlayFragment and
   * TopRecordPlayVideoFragment. Each gets its own instance.
   */
  private com.obralix.karaoke.ui.player_video.top_play.PlayerPresenter<com.obralix.karaoke.ui.player_video.top_play.PlaybackControl> topPlayerPresenter() {
    return ActivityModule_ProvideTopPlayPresenterFactory.proxyProvideTopPlayPresenter(activityModule, topPlayPresenter());
  }

  /**
   * The inner part of the audio record path. Each recordAudioPresenter() call builds a new one, so
   * no two TopRecordPlayFragment injections share it.
   */
  private com.obralix.karaoke.ui.player_video.record.RecordPresenterImpl<com.obralix.karaoke.ui.player_video.record.RecordDownloadView> recordPresenterImpl() {
    return new com.obralix.karaoke.ui.player_video.record.RecordPresenterImpl<com.obralix.karaoke.ui.player_video.record.RecordDownloadView>(Preconditions.checkNotNull(appComponent.getRepository(), "Cannot return null from a non-@Nullable component method"), ActivityModule_ProvideCompositeDisposableFactory.proxyProvideCompositeDisposable(activityModule), ActivityModule_ProvideContextFactory.proxyProvideContext(activityModule));
  }

  /**
   * Used only for TopRecordPlayFragment. The video variant takes recordVideoPresenter() instead.
   */
  private com.obralix.karaoke.ui.player_video.record.RecordAudioPresenter<com.obralix.karaoke.ui.player_video.record.RecordDownloadView> recordAudioPresenter() {
    return ActivityModule_ProvideRecordAudioPresenterFactory.proxyProvideRecordAudioPresenter(activityModule, recordPresenterImpl());
  }

  /**
   * The view type is RecordVideoView, not the RecordDownloadView used by recordPresenterImpl().
   */
  private com.obralix.karaoke.ui.player_video.record.RecordPresenter<RecordVideoView> recordPresenter(
      ) {
    return new com.obralix.karaoke.ui.player_video.record.RecordPresenter<com.obralix.karaoke.ui.player_video.record.RecordVideoView>(Preconditions.checkNotNull(appComponent.getRepository(), "Cannot return null from a non-@Nullable component method"), ActivityModule_ProvideCompositeDisposableFactory.proxyProvideCompositeDisposable(activityModule), ActivityModule_ProvideContextFactory.proxyProvideContext(activityModule));
  }

  /**
   * Used only for TopRecordPlayVideoFragment, as the video counterpart of recordAudioPresenter().
   */
  private com.obralix.karaoke.ui.player_video.record.RecordVideoPresenter<RecordVideoView> recordVideoPresenter() {
    return ActivityModule_ProvideRecordVideoPresenterFactory.proxyProvideRecordVideoPresenter(activityModule, recordPresenter());
  }

  /**
   * Takes no Context, the same as songListPresenterImpl().
   */
  private com.obralix.karaoke.ui.main.browse.CategoryListPresenterImpl<CategoryListView> categoryListPresenterImpl(
      ) {
    // Takes two arguments: the checked repository and a CompositeDisposable from activityModule.
    return new com.obralix.karaoke.ui.main.browse.CategoryListPresenterImpl<com.obralix.karaoke.ui.main.browse.CategoryListView>(Preconditions.checkNotNull(appComponent.getRepository(), "Cannot return null from a non-@Nullable component method"), ActivityModule_ProvideCompositeDisposableFactory.proxyProvideCompositeDisposable(activityModule));
  }

  /**
   * The result goes to CategoryListFragment through
   * CategoryListFragmentInjector.injectPresenterField.
   */
  private com.obralix.karaoke.ui.main.browse.CategoryListPresenter<CategoryListView> categoryListPresenter(
      ) {
    return ActivityModule_ProvideCategoryListPresenterFactory.proxyProvideCategoryListPresenter(activityModule, categoryListPresenterImpl());
  }

  /**
   * Takes the repository, then a CompositeDisposable, then a Context.
   */
  private com.obralix.karaoke.ui.wrapper.WrapperPresenterImpl<com.obralix.karaoke.ui.wrapper.WrapperView> wrapperPresenterImpl(
      ) {
    return new com.obralix.karaoke.ui.wrapper.WrapperPresenterImpl<com.obralix.karaoke.ui.wrapper.WrapperView>(Preconditions.checkNotNull(appComponent.getRepository(), "Cannot return null from a non-@Nullable component method"), ActivityModule_ProvideCompositeDisposableFactory.proxyProvideCompositeDisposable(activityModule), ActivityModule_ProvideContextFactory.proxyProvideContext(activityModule));
  }

  /**
   * The result goes to WrapperFragment, and each injection of it gets a new presenter.
   */
  private com.obralix.karaoke.ui.wrapper.WrapperPresenter<com.obralix.karaoke.ui.wrapper.WrapperView> wrapperPresenter(
      ) {
    return ActivityModule_ProvideWrapperPresenterFactory.proxyProvideWrapperPresenter(activityModule, wrapperPresenterImpl());
  }

  /**
   * Takes two arguments like categoryListPresenterImpl(). Both browse screens read the repository
   * that getRepository() returns at the moment each one is injected.
   */
  private com.obralix.karaoke.ui.main.browse.SongListPresenterImpl<com.obralix.karaoke.ui.main.browse.SongListView> songListPresenterImpl(
      ) {
    return new com.obralix.karaoke.ui.main.browse.SongListPresenterImpl<com.obralix.karaoke.ui.main.browse.SongListView>(Preconditions.checkNotNull(appComponent.getRepository(), "Cannot return null from a non-@Nullable component method"), ActivityModule_ProvideCompositeDisposableFactory.proxyProvideCompositeDisposable(activityModule));
  }

  /**
   * The result goes to SongListFragment through SongListFragmentInjector.injectPresenterField.
   */
  private com.obralix.karaoke.ui.main.browse.SongListPresenter<com.obralix.karaoke.ui.main.browse.SongListView> songListPresenter(
      ) {
    return ActivityModule_ProvideSongListPresenterFactory.proxyProvideSongListPresenter(activityModule, songListPresenterImpl());
  }

  /**
   * Takes two arguments, with no Context.
   */
  private com.obralix.karaoke.ui.main.my_record.MyRecordPresenterImpl<com.obralix.karaoke.ui.main.my_record.MyRecordView> myRecordPresenterImpl(
      ) {
    return new com.obralix.karaoke.ui.main.my_record.MyRecordPresenterImpl<com.obralix.karaoke.ui.main.my_record.MyRecordView>(Preconditions.checkNotNull(appComponent.getRepository(), "Cannot return null from a non-@Nullable component method"), ActivityModule_ProvideCompositeDisposableFactory.proxyProvideCompositeDisposable(activityModule));
  }

  /**
   * The result goes to MyRecordFragment. RecordListFragment gets its own separate chain from
   * recordListPresenter().
   */
  private com.obralix.karaoke.ui.main.my_record.MyRecordPresenter<com.obralix.karaoke.ui.main.my_record.MyRecordView> myRecordPresenter(
      ) {
    return ActivityModule_ProvideMyRecordPresenterFactory.proxyProvideMyRecordPresenter(activityModule, myRecordPresenterImpl());
  }

  /**
   * Obtained from RecordPresenterFactory.createPresenter rather than a constructor. The repository
   * is still null-checked here first.
   */
  private com.obralix.karaoke.ui.main.my_record.RecordListPresenterImpl<com.obralix.karaoke.ui.main.my_record.RecordListView> recordListPresenterImpl(
      ) {
    // createPresenter receives the same three inputs, in the same order, that the constructors
    // above take.
    return com.obralix.karaoke.ui.main.my_record.RecordPresenterFactory.createPresenter(Preconditions.checkNotNull(appComponent.getRepository(), "Cannot return null from a non-@Nullable component method"), ActivityModule_ProvideCompositeDisposableFactory.proxyProvideCompositeDisposable(activityModule), ActivityModule_ProvideContextFactory.proxyProvideContext(activityModule));
  }

  /**
   * The result goes to RecordListFragment.
   */
  private com.obralix.karaoke.ui.main.my_record.RecordListPresenter<com.obralix.karaoke.ui.main.my_record.RecordListView> recordListPresenter(
      ) {
    return ActivityModule_ProvideRecordListPresenterFactory.proxyProvideRecordListPresenter(activityModule, recordListPresenterImpl());
  }

  /**
   * FavoritesPresenterImpl is a different type from FavoritePresenterImpl above, and
   * FavoritesFragment and FavoriteFragment each get their own chain.
   */
  private com.obralix.karaoke.ui.main.favorites.FavoritesPresenterImpl<com.obralix.karaoke.ui.main.favorites.FavoritesView> favoritesPresenterImpl(
      ) {
    return new com.obralix.karaoke.ui.main.favorites.FavoritesPresenterImpl<com.obralix.karaoke.ui.main.favorites.FavoritesView>(Preconditions.checkNotNull(appComponent.getRepository(), "Cannot return null from a non-@Nullable component method"), ActivityModule_ProvideCompositeDisposableFactory.proxyProvideCompositeDisposable(activityModule));
  }

  /**
   * The result goes to FavoritesFragment through FavoritesFragmentMembersInjector.setPresenter.
   */
  private com.obralix.karaoke.ui.main.favorites.FavoritesPresenter<com.obralix.karaoke.ui.main.favorites.FavoritesView> favoritesPresenter(
      ) {
    return ActivityModule_ProvideFavoritesPresenterFactory.proxyProvideFavoritesPresenter(activityModule, favoritesPresenterImpl());
  }

  /**
   * Although named for settings, this feeds volumeSettingPresenter(), which goes to
   * VolumeSettingFragment.
   */
  private com.obralix.karaoke.ui.main.setting.SettingPresenter<com.obralix.karaoke.ui.main.setting.SettingView> settingPresenter(
      ) {
    // Takes three arguments, with the Context supplied last.
    return new com.obralix.karaoke.ui.main.setting.SettingPresenter<com.obralix.karaoke.ui.main.setting.SettingView>(Preconditions.checkNotNull(appComponent.getRepository(), "Cannot return null from a non-@Nullable component method"), ActivityModule_ProvideCompositeDisposableFactory.proxyProvideCompositeDisposable(activityModule), ActivityModule_ProvideContextFactory.proxyProvideContext(activityModule));
  }

  /**
   * Wraps settingPresenter() for VolumeSettingFragment, and the view type stays SettingView.
   */
  private com.obralix.karaoke.ui.main.setting.VolumeSettingPresenter<com.obralix.karaoke.ui.main.setting.SettingView> volumeSettingPresenter(
      ) {
    return ActivityModule_ProvideVolumeSettingPresenterFactory.proxyProvideVolumeSettingPresenter(activityModule, settingPresenter());
  }

  /**
   * Wrapped by accountContract(), which is what SettingFragment receives.
   */
  private com.obralix.karaoke.ui.main.setting.AccountPresenter<com.obralix.karaoke.ui.main.setting.AccountView> accountPresenter(
      ) {
    // Built from the same three inputs as settingPresenter(). The two setting screens still
    // receive separate instances.
    return new com.obralix.karaoke.ui.main.setting.AccountPresenter<com.obralix.karaoke.ui.main.setting.AccountView>(Preconditions.checkNotNull(appComponent.getRepository(), "Cannot return null from a non-@Nullable component method"), ActivityModule_ProvideCompositeDisposableFactory.proxyProvideCompositeDisposable(activityModule), ActivityModule_ProvideContextFactory.proxyProvideContext(activityModule));
  }

  /**
   * The result goes to SettingFragment. It is built fresh on each injection, like the other
   * fragment chains.
   */
  private com.obralix.karaoke.ui.main.setting.AccountContract<com.obralix.karaoke.ui.main.setting.AccountView> accountContract(
      ) {
    return ActivityModule_ProvideAccountContractFactory.proxyProvideAccountContract(activityModule, accountPresenter());
  }

  /**
   * Takes three arguments, with the Context supplied last.
   */
  private com.obralix.karaoke.ui.search.dialog.SearchDialogPresenterImpl<com.obralix.karaoke.ui.search.dialog.SearchDialogView> searchDialogPresenterImpl(
      ) {
    return new com.obralix.karaoke.ui.search.dialog.SearchDialogPresenterImpl<com.obralix.karaoke.ui.search.dialog.SearchDialogView>(Preconditions.checkNotNull(appComponent.getRepository(), "Cannot return null from a non-@Nullable component method"), ActivityModule_ProvideCompositeDisposableFactory.proxyProvideCompositeDisposable(activityModule), ActivityModule_ProvideContextFactory.proxyProvideContext(activityModule));
  }

  /**
   * The result goes to SearchDialogFragment through its setPresenter.
   */
  private com.obralix.karaoke.ui.search.dialog.SearchDialogPresenter<com.obralix.karaoke.ui.search.dialog.SearchDialogView> searchDialogPresenter(
      ) {
    return ActivityModule_ProvideSearchDialogPresenterFactory.proxyProvideSearchDialogPresenter(activityModule, searchDialogPresenterImpl());
  }

  /**
   * Takes two arguments with no Context, like searchPresenterImpl().
   */
  private com.obralix.karaoke.ui.search.suggest.SuggestPresenterImpl<com.obralix.karaoke.ui.search.suggest.SuggestView> suggestPresenterImpl(
      ) {
    return new com.obralix.karaoke.ui.search.suggest.SuggestPresenterImpl<com.obralix.karaoke.ui.search.suggest.SuggestView>(Preconditions.checkNotNull(appComponent.getRepository(), "Cannot return null from a non-@Nullable component method"), ActivityModule_ProvideCompositeDisposableFactory.proxyProvideCompositeDisposable(activityModule));
  }

  /**
   * The result goes to SuggestFragment.
   */
  private com.obralix.karaoke.ui.search.suggest.SuggestPresenter<com.obralix.karaoke.ui.search.suggest.SuggestView> suggestPresenter(
      ) {
    return ActivityModule_ProvideSuggestPresenterFactory.proxyProvideSuggestPresenter(activityModule, suggestPresenterImpl());
  }

  /**
   * Takes two arguments: the repository and a CompositeDisposable.
   */
  private com.obralix.karaoke.ui.search.SearchPresenterImpl<com.obralix.karaoke.ui.search.SearchView> searchPresenterImpl(
      ) {
    return new com.obralix.karaoke.ui.search.SearchPresenterImpl<com.obralix.karaoke.ui.search.SearchView>(Preconditions.checkNotNull(appComponent.getRepository(), "Cannot return null from a non-@Nullable component method"), ActivityModule_ProvideCompositeDisposableFactory.proxyProvideCompositeDisposable(activityModule));
  }

  /**
   * The result goes to SearchFragment. The dialog and the suggestions have separate chains, so the
   * three search screens never share a presenter.
   */
  private com.obralix.karaoke.ui.search.SearchPresenter<com.obralix.karaoke.ui.search.SearchView> searchPresenter(
      ) {
    return ActivityModule_ProvideSearchPresenterFactory.proxyProvideSearchPresenter(activityModule, searchPresenterImpl());
  }

  /**
   * The comment screens use two presenter chains. This one goes to CommentsFragment, and
   * commentsListPresenterImpl() goes to CommentsListFragment.
   */
  private com.obralix.karaoke.ui.comment.CommentsPresenterImpl<com.obralix.karaoke.ui.comment.CommentsView> commentsPresenterImpl(
      ) {
    return new com.obralix.karaoke.ui.comment.CommentsPresenterImpl<com.obralix.karaoke.ui.comment.CommentsView>(Preconditions.checkNotNull(appComponent.getRepository(), "Cannot return null from a non-@Nullable component method"), ActivityModule_ProvideCompositeDisposableFactory.proxyProvideCompositeDisposable(activityModule));
  }

  /**
   * The result goes to CommentsFragment.
   */
  private com.obralix.karaoke.ui.comment.CommentsPresenter<com.obralix.karaoke.ui.comment.CommentsView> commentsPresenter(
      ) {
    return ActivityModule_ProvideCommentsPresenterFactory.proxyProvideCommentsPresenter(activityModule, commentsPresenterImpl());
  }

  /**
   * Unlike commentsPresenterImpl(), this one also takes a Context.
   */
  private com.obralix.karaoke.ui.comment.CommentsListPresenterImpl<com.obralix.karaoke.ui.comment.CommentsListView> commentsListPresenterImpl(
      ) {
    return new com.obralix.karaoke.ui.comment.CommentsListPresenterImpl<com.obralix.karaoke.ui.comment.CommentsListView>(Preconditions.checkNotNull(appComponent.getRepository(), "Cannot return null from a non-@Nullable component method"), ActivityModule_ProvideCompositeDisposableFactory.proxyProvideCompositeDisposable(activityModule), ActivityModule_ProvideContextFactory.proxyProvideContext(activityModule));
  }

  /**
   * The result goes to CommentsListFragment.
   */
  private com.obralix.karaoke.ui.comment.CommentsListPresenter<com.obralix.karaoke.ui.comment.CommentsListView> commentsListPresenter(
      ) {
    return ActivityModule_ProvideCommentsListPresenterFactory.proxyProvideCommentsListPresenter(activityModule, commentsListPresenterImpl());
  }

  /**
   * Runs once from the constructor. The two ActivityModule factories must exist before
   * MainPresenterFactory.create, because that factory takes them as arguments.
   */
  private void initialize(final Builder builder) {
    // The repository is not read here. DependencyProvider defers getRepository() until its get()
    // is called.
    this.dataSourceProvider = new DependencyProvider(builder.appComponent);
    // Both factories use the builder's module, which build() or the setter has already made
    // non-null.
    this.compositeDisposableFactory = ActivityModule_ProvideCompositeDisposableFactory.create(builder.activityModule);
    this.contextFactory = ActivityModule_ProvideContextFactory.create(builder.activityModule);
    // Combines the data source, the CompositeDisposable and the context into the main presenter's inputs.
    // Nothing is resolved until the provider is asked.
    this.mainPresenterFactory = MainPresenterFactory.create(dataSourceProvider, compositeDisposableFactory, contextFactory);
    // Wrapped once and stored, so every MainActivity injection goes through the same
    // mainPresenterProvider instance.
    this.mainPresenterProvider = dagger.internal.DoubleCheck.provider(ActivityModule_ProvideMainPresenterFactory.create(builder.activityModule, mainPresenterFactory));
    // These two copies come last. Nothing above reads the fields, only the builder's values.
    this.activityModule = builder.activityModule;
    // build() has checked both values, so from here on neither field is null for the life of the
    // component.
    this.appComponent = builder.appComponent;
  }

  /**
   * The inject overloads choose the helper by the argument's static type. A subclass passed as its
   * parent type gets the parent's presenter.
   */
  @Override
  public void inject(MainActivity activity) {
    // Takes the stored-provider path, unlike every fragment overload.
    injectMainActivity(activity);
  }

  @Override
  public void inject(com.obralix.karaoke.ui.main.favorite.FavoriteFragment fragment) {
    // Each overload makes one helper call. Injecting the same screen again builds a new presenter
    // chain and passes it to that screen's injector again.
    injectFavoriteFragment(fragment);
  }

  @Override
  public void inject(FooterSelectFragmentEffectYoutube fragment) {
    injectFooterSelectFragmentEffectYoutube(fragment);
  }

  @Override
  public void inject(PrepareFragment fragment) {
    injectPrepareFragment(fragment);
  }

  @Override
  public void inject(PlayerFragment fragment) {
    injectPlayerFragment(fragment);
  }

  @Override
  public void inject(RecordControlFragment fragment) {
    injectRecordControlFragment(fragment);
  }

  @Override
  public void inject(TopPlayFragment fragment) {
    // TopPlayFragment, TopRecordPlayFragment and TopRecordPlayVideoFragment each have their own
    // overload, and only the two record variants also get a record presenter.
    injectTopPlayFragment(fragment);
  }

  @Override
  public void inject(TopRecordPlayFragment fragment) {
    injectTopRecordPlayFragment(fragment);
  }

  @Override
  public void inject(TopRecordPlayVideoFragment fragment) {
    injectTopRecordPlayVideoFragment(fragment);
  }

  @Override
  public void inject(com.obralix.karaoke.ui.main.browse.CategoryListFragment fragment) {
    // Screens from other packages are written out in full here. The overload chosen still depends
    // only on the static type.
    injectCategoryListFragment(fragment);
  }

  @Override
  public void inject(WrapperFragment fragment) {
    injectWrapperFragment(fragment);
  }

  @Override
  public void inject(com.obralix.karaoke.ui.main.browse.SongListFragment fragment) {
    injectSongListFragment(fragment);
  }

  @Override
  public void inject(MyRecordFragment fragment) {
    injectMyRecordFragment(fragment);
  }

  @Override
  public void inject(com.obralix.karaoke.ui.main.my_record.RecordListFragment fragment) {
    injectRecordListFragment(fragment);
  }

  @Override
  public void inject(com.obralix.karaoke.ui.main.favorites.FavoritesFragment fragment) {
    injectFavoritesFragment(fragment);
  }

  @Override
  public void inject(com.obralix.karaoke.ui.main.setting.VolumeSettingFragment fragment) {
    injectVolumeSettingFragment(fragment);
  }

  @Override
  public void inject(SettingFragment fragment) {
    injectSettingFragment(fragment);
  }

  @Override
  public void inject(SearchDialogFragment fragment) {
    injectSearchDialogFragment(fragment);
  }

  @Override
  public void inject(com.obralix.karaoke.ui.search.suggest.SuggestFragment fragment) {
    injectSuggestFragment(fragment);
  }

  @Override
  public void inject(com.obralix.karaoke.ui.search.SearchFragment fragment) {
    injectSearchFragment(fragment);
  }

  @Override
  public void inject(CommentsFragment fragment) {
    injectCommentsFragment(fragment);
  }

  @Override
  public void inject(CommentsListFragment fragment) {
    injectCommentsListFragment(fragment);
  }

  /**
   * The only injection that goes through a stored provider. The others build their presenters
   * inline.
   */
  private MainActivity injectMainActivity(MainActivity instance) {
    // DoubleCheck caches its first get(), so every MainActivity injected by this component
    // receives the same presenter. That first call is also when DependencyProvider reads the
    // repository.
    com.obralix.karaoke.ui.main.MainActivity_MembersInjector.setPresenter(instance, mainPresenterProvider.get());
    return instance;
  }

  /**
   * The helpers return the instance they were given. The inject overloads ignore the return value.
   */
  private com.obralix.karaoke.ui.main.favorite.FavoriteFragment injectFavoriteFragment(com.obralix.karaoke.ui.main.favorite.FavoriteFragment instance) {
    // favoritePresenter() runs here, so the repository is read and null-checked at the moment of
    // injection.
    com.obralix.karaoke.ui.main.favorite.FavoriteFragment_MembersInjector.injectPresenter(instance, favoritePresenter());
    return instance;
  }

  private FooterSelectFragmentEffectYoutube injectFooterSelectFragmentEffectYoutube(FooterSelectFragmentEffectYoutube instance) {
    // A new footer presenter is built for every injection of this fragment.
    com.obralix.karaoke.ui.player_video.footer.FooterSelectFragmentEffectYoutube_MembersInjector.injectPresenter(instance, footerEffectPresenter());
    return instance;
  }

  private PrepareFragment injectPrepareFragment(PrepareFragment instance) {
    // Uses the injector's setPresenter, while the call is otherwise shaped like the others.
    com.obralix.karaoke.ui.player_video.prepare.PrepareFragment_MembersInjector.setPresenter(instance, preparePresenter());
    return instance;
  }

  private PlayerFragment injectPlayerFragment(PlayerFragment instance) {
    // The result is the wrapped two-argument player presenter.
    com.obralix.karaoke.ui.player_video.player.PlayerFragment_MembersInjector.injectPresenter(instance, playerPresenter());
    return instance;
  }

  private RecordControlFragment injectRecordControlFragment(RecordControlFragment instance) {
    // A new record-control chain is built on every injection.
    com.obralix.karaoke.ui.player_video.control.RecordControlFragment_MembersInjector.injectPresenter(instance, recordControlPresenter());
    return instance;
  }

  private TopPlayFragment injectTopPlayFragment(TopPlayFragment instance) {
    // Sets only the player presenter. This fragment gets no record presenter.
    com.obralix.karaoke.ui.player_video.top_play.TopPlayInjector.setPlayerPresenter(instance, topPlayerPresenter());
    return instance;
  }

  /**
   * Sets two presenters: the shared top-play player presenter first, then the download-style
   * record panel.
   */
  private TopRecordPlayFragment injectTopRecordPlayFragment(TopRecordPlayFragment instance) {
    // Each topPlayerPresenter() call builds a new TopPlayPresenter, so this one is not shared with
    // any TopPlayFragment.
    com.obralix.karaoke.ui.player_video.top_play.TopPlayInjector.setPlayerPresenter(instance, topPlayerPresenter());
    // Set second. If this chain throws, the fragment keeps the player presenter that the line
    // above has already set.
    com.obralix.karaoke.ui.player_video.record.TopRecordPlayFragmentInjector.setRecordPresenter(instance, recordAudioPresenter());
    return instance;
  }

  private TopRecordPlayVideoFragment injectTopRecordPlayVideoFragment(
      TopRecordPlayVideoFragment instance) {
    // Same top-play presenter as TopRecordPlayFragment, paired with recordVideoPresenter() instead of
    // recordAudioPresenter().
    com.obralix.karaoke.ui.player_video.top_play.TopPlayInjector.setPlayerPresenter(instance, topPlayerPresenter());
    // Uses TopRecordPlayVideoFragmentInjector, which is a separate injector class from the audio
    // variant's.
    com.obralix.karaoke.ui.player_video.record.TopRecordPlayVideoFragmentInjector.setRecordPresenter(instance, recordVideoPresenter());
    return instance;
  }

  private com.obralix.karaoke.ui.main.browse.CategoryListFragment injectCategoryListFragment(
      com.obralix.karaoke.ui.main.browse.CategoryListFragment instance) {
    // The browse fragments use injectPresenterField on their own injector classes.
    com.obralix.karaoke.ui.main.browse.CategoryListFragmentInjector.injectPresenterField(instance, categoryListPresenter());
    return instance;
  }

  private WrapperFragment injectWrapperFragment(WrapperFragment instance) {
    // WrapperFragmentMembersInjector has no underscore in its name, unlike the Favorite and Player
    // injectors.
    com.obralix.karaoke.ui.wrapper.WrapperFragmentMembersInjector.injectPresenter(instance, wrapperPresenter());
    return instance;
  }

  private com.obralix.karaoke.ui.main.browse.SongListFragment injectSongListFragment(com.obralix.karaoke.ui.main.browse.SongListFragment instance) {
    com.obralix.karaoke.ui.main.browse.SongListFragmentInjector.injectPresenterField(instance, songListPresenter());
    return instance;
  }

  private MyRecordFragment injectMyRecordFragment(MyRecordFragment instance) {
    // Sets only MyRecordFragment's own presenter. Any list fragment it shows is injected through
    // its own overload.
    com.obralix.karaoke.ui.main.my_record.MyRecordFragment_MembersInjector.injectPresenter(instance, myRecordPresenter());
    return instance;
  }

  private com.obralix.karaoke.ui.main.my_record.RecordListFragment injectRecordListFragment(com.obralix.karaoke.ui.main.my_record.RecordListFragment instance) {
    // A new RecordListPresenterImpl from RecordPresenterFactory is built on each injection.
    com.obralix.karaoke.ui.main.my_record.RecordListFragment_MembersInjector.injectPresenter(instance, recordListPresenter());
    return instance;
  }

  private com.obralix.karaoke.ui.main.favorites.FavoritesFragment injectFavoritesFragment(com.obralix.karaoke.ui.main.favorites.FavoritesFragment instance) {
    // Each injection gets a new FavoritesPresenter chain.
    com.obralix.karaoke.ui.main.favorites.FavoritesFragmentMembersInjector.setPresenter(instance, favoritesPresenter());
    return instance;
  }

  /**
   * Receives volumeSettingPresenter(), which is built from settingPresenter().
   */
  private com.obralix.karaoke.ui.main.setting.VolumeSettingFragment injectVolumeSettingFragment(com.obralix.karaoke.ui.main.setting.VolumeSettingFragment instance) {
    com.obralix.karaoke.ui.main.setting.VolumeSettingFragment_MembersInjector.injectPresenter(instance, volumeSettingPresenter());
    return instance;
  }

  /**
   * Receives accountContract(), not volumeSettingPresenter().
   */
  private SettingFragment injectSettingFragment(SettingFragment instance) {
    com.obralix.karaoke.ui.main.setting.SettingFragment_MembersInjector.injectPresenter(instance, accountContract());
    return instance;
  }

  private SearchDialogFragment injectSearchDialogFragment(SearchDialogFragment instance) {
    // Each search screen receives its own chain, built at the time of this call.
    com.obralix.karaoke.ui.search.dialog.SearchDialogFragment_MembersInjector.setPresenter(instance, searchDialogPresenter());
    return instance;
  }

  private com.obralix.karaoke.ui.search.suggest.SuggestFragment injectSuggestFragment(com.obralix.karaoke.ui.search.suggest.SuggestFragment instance) {
    // A new suggest presenter is built on every injection.
    com.obralix.karaoke.ui.search.suggest.SuggestFragmentMembersInjector.setPresenter(instance, suggestPresenter());
    return instance;
  }

  private com.obralix.karaoke.ui.search.SearchFragment injectSearchFragment(com.obralix.karaoke.ui.search.SearchFragment instance) {
    // A new search presenter is built on every injection.
    com.obralix.karaoke.ui.search.SearchFragmentMembersInjector.setPresenter(instance, searchPresenter());
    return instance;
  }

  private CommentsFragment injectCommentsFragment(CommentsFragment instance) {
    // The CommentsFragment chain is built without a Context.
    com.obralix.karaoke.ui.comment.CommentsFragment_MembersInjector.setPresenter(instance, commentsPresenter());
    return instance;
  }

  private CommentsListFragment injectCommentsListFragment(CommentsListFragment instance) {
    // The CommentsListFragment chain includes a Context.
    com.obralix.karaoke.ui.comment.CommentsListFragment_MembersInjector.setPresenter(instance, commentsListPresenter());
    return instance;
  }

  /**
   * PlayerControlFragment is accepted but its fields stay as they were.
   */
  @Override
  public void inject(PlayerControlFragment fragment) {
    // nothing to inject
  }

  /**
   * Collects the two inputs. activityModule is optional, while appComponent must be given before
   * build().
   */
  public static final class Builder {
    /**
     * Stays null until activityModule(...) is called or build() fills in the default.
     */
    private com.obralix.karaoke.di.factory.ActivityModule activityModule;

    /**
     * Required input, and null until appComponent(...) is called.
     */
    private AppComponent appComponent;

    /**
     * Reached only through DaggerUiComponent.builder().
     */
    private Builder() {
    }

    /**
     * Each call to build() creates a new component. The builder keeps its fields, so it can be
     * reused.
     */
    public UiComponent build() {
      // A missing module is replaced with a default instance and written back into the builder.
      if (activityModule == null) {
        // The default is stored on the builder, so a second build() reuses this same
        // ActivityModule instance for the new component.
        this.activityModule = new com.obralix.karaoke.di.factory.ActivityModule();
      }
      // No default exists for this input. The message names the type by its canonical class name.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      // Reached only when both inputs are non-null, which initialize relies on.
      return new DaggerUiComponent(this);
    }

    /**
     * A null argument throws NullPointerException at once, not later in build(). Calling it again
     * replaces the earlier module.
     */
    public Builder activityModule(com.obralix.karaoke.di.factory.ActivityModule activityModule) {
      // checkNotNull returns its argument, and that argument is what gets stored.
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    /**
     * Rejects null the same way. build() still throws IllegalStateException if this setter is
     * never called.
     */
    public Builder appComponent(AppComponent appComponent) {
      // One AppComponent may be handed to many builders. Every component built from it calls
      // getRepository() on it at each injection.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Adapts AppComponent to Provider<DataSource> for MainPresenterFactory. The repository is
   * fetched again on every get().
   */
  private static class DependencyProvider implements Provider<com.obralix.karaoke.data.DataSource> {
    /**
     * Captured at construction. build() has already rejected null, so get() never dereferences a
     * null component.
     */
    private final AppComponent appComponent;

    DependencyProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    /**
     * Delegates to dataSource(), so both paths apply the same null check.
     */
    @Override
    public com.obralix.karaoke.data.DataSource get() {
      // Called through the Provider interface by the main presenter chain.
      return dataSource();
    }

    /**
     * Throws NullPointerException with the component-method message if getRepository() returns
     * null. It is never cached.
     */
    public com.obralix.karaoke.data.DataSource dataSource() {
      // Uses the same message as the fragment chains, so a null repository is reported the same
      // way on every path.
      return Preconditions.checkNotNull(appComponent.getRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
