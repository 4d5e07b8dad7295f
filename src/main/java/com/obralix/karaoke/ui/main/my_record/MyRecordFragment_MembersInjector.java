/*
 * Fills the presenter field of a MyRecordFragment as a Dagger MembersInjector. injectMembers takes
 * one presenter from the Provider on each call and assigns it through the static injectPresenter,
 * which also accepts a presenter passed in directly.
 */
package com.obralix.karaoke.ui.main.my_record;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyRecordFragment_MembersInjector implements MembersInjector<MyRecordFragment> {
  private Provider<MyRecordPresenter<MyRecordView>> presenterProvider;

  public MyRecordFragment_MembersInjector(Provider<MyRecordPresenter<MyRecordView>> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(MyRecordFragment instance) {
    injectPresenter(instance);
  }

  public void injectPresenter(MyRecordFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      MyRecordFragment instance, MyRecordPresenter<MyRecordView> presenter) {
    instance.presenter = presenter;
  }
}
