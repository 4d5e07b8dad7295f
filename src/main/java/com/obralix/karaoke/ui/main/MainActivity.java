/*
 * Runs the app's main tabbed screen: a ViewPager with a TabLayout of custom icon-and-title tabs, a
 * floating search button, a splash overlay and a panel for merge progress. Most navigation and
 * lifecycle work goes to the injected MainPresenter, which is attached in setupComponent and
 * detached in onDestroy. A CountDownTimer keeps the splash up until an interstitial ad is ready or
 * time runs out. The same ad object is shown either after the splash or before the exit dialog,
 * and its listener uses the splashAdShown and interstitialAdPending flags to continue whichever
 * flow started it. After the splash, a recommended-config dialog and a periodic get-full-version
 * prompt may follow.
 */
package com.obralix.karaoke.ui.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.anthonycr.grant.PermissionsManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.melnykov.fab.FloatingActionButton;
import com.obralix.karaoke.AppConfig;
import com.obralix.karaoke.MyApplication;
import com.obralix.karaoke.data.beans.model.NavItem;
import com.obralix.karaoke.settings.RemoteConfigManager;
import com.obralix.karaoke.settings.SystemConfigHelper;
import com.obralix.karaoke.ui.base.BaseActivity;
import com.obralix.karaoke.ui.base.BaseFragment;
import com.obralix.karaoke.ui.callback.ResultCallback;
import com.obralix.karaoke.ui.main.pager.MainFragmentPagerAdapter;
import com.obralix.karaoke.ui.main.setting.SettingFragment;
import com.obralix.karaoke.ui.search.dialog.SearchDialogFragment;
import com.obralix.karaoke.utils.AdHelper;
import com.obralix.karaoke.utils.AppLinkUtils;
import com.obralix.karaoke.utils.DialogExitFragment;
import com.obralix.karaoke.utils.preferences.AppOpenPrefs;
import com.obralix.karaokepro.R;
import com.utility.SharedPreference;
import com.utility.UtilsLib;

import javax.inject.Inject;

import org.wysaid.view.CameraRecordGLSurfaceView;

public class MainActivity extends BaseActivity implements MainView {
	/**
	 * Base splash length in ms. startSplashTimer adds 5000 ms unless AppConfig.IS_PRO is set, so a
	 * non-pro run waits at most 8000 ms.
	 */
	public static int splashDelay = 3000;

	@SuppressLint("StaticFieldLeak")
	private static MainActivity instance;

	public static MainActivity getInstance() {
		return instance;
	}

	@Inject
	MainPresenter<MainView> presenter;

	@BindView(R.id.viewpager)
	ViewPager viewPager;
	@BindView(R.id.tabs)
	TabLayout tabLayout;
	@BindView(R.id.fab)
	FloatingActionButton fab;
	@BindView(R.id.rl_splash)
	View rlSplash;
	@BindView(R.id.fr_merging_progress)
	FrameLayout frMergeProgress;

	/**
	 * Full wake lock that keeps the screen on. It is acquired in onResume and released only in
	 * onDestroy, so it stays held while the activity is paused or stopped.
	 */
	private PowerManager.WakeLock wakeLock;

	private CountDownTimer splashTimer;
	private AudioManager audioManager;

	private InterstitialAd interstitialAd;
	/**
	 * Checked by showExitPrompt. When true, the exit dialog is shown without the ad.
	 */
	private volatile boolean adBlocked = false;
	/**
	 * Set just before hideSplash shows the ad, so onAdClosed knows to run onSplashFinished;
	 * onAdClosed then clears it.
	 */
	private volatile boolean splashAdShown = false;
	/**
	 * Set just before showExitPrompt shows the ad, so onAdOpened knows to open the exit dialog;
	 * onAdOpened then clears it.
	 */
	private volatile boolean interstitialAdPending = false;
	private int count = 0;
	/**
	 * True between onStop and the next onResume. While it is true, the splash never shows the ad.
	 */
	public boolean stopped = false;
	private MergeProgressView mergeProgressView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Set before the restart check, so getInstance() returns this instance even when it
		// restarts.
		instance = this;
		// Restart if the font scale changed since the state was saved
		if (savedInstanceState != null && savedInstanceState.containsKey("fontScale")) {
			float savedScale = savedInstanceState.getFloat("fontScale");
			float currentScale = Settings.System.getFloat(getContentResolver(), Settings.System.FONT_SCALE, 1);
			if (currentScale != savedScale) {
				restartActivity();
				return;
			}
		}
		new Thread(this::loadAdsInBackground).run();
		// interstitialAd stays null when ads are off or there is no network, and the splash timer
		// then hides the splash on its first tick.
		startSplashTimer();

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// FULL_WAKE_LOCK keeps the screen and keyboard backlight at full brightness. The tag
		// string only labels the lock.
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK,
				"karaoke:mainactivity");

		// The view registers itself on the event bus when built and shows or hides itself, so
		// onDestroy must release it.
		mergeProgressView = new MergeProgressView(this);
		frMergeProgress.addView(mergeProgressView);

		// Remote config is fetched 200 ms later on the application's handler, after onCreate has
		// returned.
		MyApplication.getInstance().getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				RemoteConfigManager.getInstance().fetchConfig(MainActivity.this);
			}
		}, 200L);
	}

	/**
	 * runOnUiThread makes ad creation happen on the main thread, whichever thread calls this.
	 */
	private void loadAdsInBackground() {
		runOnUiThread(this::loadAds);
	}

	private void loadAds() {
		loadInterstitialAd();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// In landscape the bottom banner container is collapsed to zero height. In any other
		// orientation it wraps its content again.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			llBannerBottom.getLayoutParams().height = 0;
		} else {
			llBannerBottom.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
		}
	}

	@Override
	public void loadPageAds() {
		// Asks the fragment on the current page to load its ads. Any exception, such as a missing
		// adapter or page, is printed and ignored.
		try {
			if (AppConfig.SHOW_ADS) {
				MainFragmentPagerAdapter mainFragmentPagerAdapter = (MainFragmentPagerAdapter) viewPager.getAdapter();
				mainFragmentPagerAdapter.getFragment(viewPager.getCurrentItem()).loadEmptyAds();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		// The presenter hooks run before the superclass callbacks in onStart, onResume and
		// onPause.
		presenter.onStartPresenter();
		super.onStart();
	}

	@SuppressLint("WakelockTimeout")
	@Override
	protected void onResume() {
		presenter.onResumePresenter();
		// A WakeLock is reference counted by default, so the isHeld check stops repeated resumes
		// from stacking acquisitions that one release in onDestroy would not undo.
		if (!wakeLock.isHeld()) {
			wakeLock.acquire();
		}
		super.onResume();
		stopped = false;
	}

	@Override
	protected void onPause() {
		presenter.onPausePresenter();
		super.onPause();

	}

	@Override
	protected void onStop() {
		super.onStop();
		stopped = true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the system font scale, which onCreate compares on recreation to decide whether to
		// restart. 1 is the default when the setting is missing.
		float fontScale = Settings.System.getFloat(getContentResolver(), Settings.System.FONT_SCALE, 1);
		outState.putFloat("fontScale", fontScale);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void setupComponent() {
		// Injection must come first because every following call dereferences presenter. The view
		// is attached before any init call, and the fragment manager is handed over last.
		getComponent().inject(this);
		presenter.attachView(this);
		presenter.initDialogDefaults();
		presenter.initAds();
		presenter.initTabs();
		presenter.setupFragmentManager(getSupportFragmentManager());
		// Used by onKeyDown to change the volume.
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

	}

	/**
	 * Leaves interstitialAd unchanged when ads are off or the device is offline. The splash and
	 * exit flows treat null as no ad.
	 */
	private void loadInterstitialAd() {
		if (!AppConfig.SHOW_ADS) return;
		if (!UtilsLib.isNetworkConnect(this)) return;

		interstitialAd = AdHelper.createInterstitialAd(this, new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				// A failed load resets the field to null, so the splash timer hides the splash on
				// its next tick instead of waiting out the full time.
				interstitialAd = null;
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
				// Exit flow: the dialog opens as soon as the ad opens, so it is already waiting
				// when the ad is closed.
				if (interstitialAdPending) {
					interstitialAdPending = false;
					showExitDialog();
				}
			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();
				// Splash flow: the post-splash steps run only after the ad is closed.
				if (splashAdShown) {
					splashAdShown = false;
					onSplashFinished();
				}
			}
		});
	}

	private void scheduleRatePrompt() {
		// Pro builds never see the prompt. Other builds check it 500 ms later on a Handler bound
		// to the calling thread's looper.
		if (AppConfig.IS_PRO) return;
		new Handler().postDelayed(this::checkRatePrompt, 500L);
	}

	/**
	 * Counts app opens in preferences and shows the full-version prompt on the 3rd open and on
	 * every multiple of 5 (5, 10, 15...). It stops for good once the user picks OK or No thanks.
	 * Example: the stored 9 is incremented to 10, and 10 % 5 == 0, so the prompt shows and 10 is
	 * saved.
	 */
	private void checkRatePrompt() {
		if (!SharedPreference.getBoolean(instance,
				"com.obralix.karaokeproGET_PRO_APP_VERSION_DISABLE", false)) {//Nếu chưa disable
			int countOpenApp = SharedPreference.getInt(instance, "com.obralix.karaokeproGET_PRO_APP_VERSION", 0);
			countOpenApp++;
			if (countOpenApp > 0
					&& (countOpenApp == 3 || countOpenApp % 5 == 0)
					&& !AppOpenPrefs.isFirstAppOpened(instance)) {
				if (countOpenApp == 3) {
					SharedPreference.setInt(instance, "com.obralix.karaokeproGET_PRO_APP_VERSION", 5);
				}
				refreshBannerIfResumed();
			}
			if (AppOpenPrefs.isFirstAppOpened(instance))
				SharedPreference.setInt(instance, "com.obralix.karaokeproGET_PRO_APP_VERSION", 1);
			// The first-open flag is cleared after the check, so only the very first run has it
			// set.
			AppOpenPrefs.setFirstAppOpened(instance, false);
			SharedPreference.setInt(instance, "com.obralix.karaokeproGET_PRO_APP_VERSION", countOpenApp);
		}
	}

	/**
	 * Builds a dialog offering the full version. OK opens the store listing, No thanks stops
	 * future prompts, and Later has no callback. Any exception while showing is printed and
	 * ignored.
	 */
	public void refreshBannerIfResumed() {
		MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
				.title(R.string.lbl_get_full_version)
				.content(R.string.lbl_get_pro_version_title)
				.neutralText(getString(R.string.lbl_later))
				.positiveText(getString(R.string.lbl_ok))
				.onPositive(MainActivity::onGetProAccepted)
				.negativeText(getString(R.string.lbl_no_thanks))
				.onNegative(MainActivity::onGetProDeclined);
		try {
			builder.build()
					.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Static so it can serve as a method reference, with the static instance as Context. Both
	 * answers set the disable flag that checkRatePrompt tests.
	 */
	private static void onGetProAccepted(MaterialDialog dialog,
	                                     DialogAction which) {
		SharedPreference.setBoolean(instance,
				"com.obralix.karaokeproGET_PRO_APP_VERSION_DISABLE", true);
		AppLinkUtils.openAppInPlayStore(instance);
	}

	private static void onGetProDeclined(MaterialDialog dialog,
	                                     DialogAction which) {
		SharedPreference.setBoolean(instance,
				"com.obralix.karaokeproGET_PRO_APP_VERSION_DISABLE", true);
	}

	@Override
	public void showExitPrompt() {
		// Shows the ad only once it has finished loading. interstitialAdPending is set before
		// show() so the open callback can react to it.
		if (interstitialAd != null && interstitialAd.isLoaded() && !adBlocked) {
			interstitialAdPending = true;
			interstitialAd.show();
		} else {
			showExitDialog();
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the wake lock held since onResume. The merge view is released so it leaves the
		// event bus.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		presenter.detachView();
		if (mergeProgressView != null) {
			mergeProgressView.release();
		}
		super.onDestroy();
	}

	@Override
	public void setNavigationAdapter(MainFragmentPagerAdapter adapter) {
		viewPager.setAdapter(adapter);
		// Keeps up to 6 pages on each side of the current one alive, so the page fragments and
		// their RecyclerViews persist across tab switches.
		viewPager.setOffscreenPageLimit(6);
		// setupWithViewPager creates one tab per adapter page. Each items[i] therefore needs a tab
		// at index i, or getTabAt returns null.
		tabLayout.setupWithViewPager(viewPager);
		NavItem[] items = presenter.getTabItems();
		for (int i = 0; i < items.length; i++) {
			View rootView = LayoutInflater.from(this).inflate(R.layout.custom_main_tab, null);
			ImageView ivIcon = rootView.findViewById(R.id.icon);
			TextView tvTitle = rootView.findViewById(R.id.title);
			ivIcon.setImageResource(items[i].getIconRes());
			tvTitle.setText(items[i].getTitleRes());
			// Only tab 0 starts with a visible title. The listener below then shows the title on
			// the selected tab and hides it on the unselected one.
			if (i > 0) {
				tvTitle.setVisibility(View.GONE);
			}
			rootView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT));
			tabLayout.getTabAt(i).setCustomView(rootView);
		}
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// The settings page hides the FAB. Any other page shows it and attaches it to that
				// page's list, so scrolling can hide and show it.
				if (adapter.getFragment(position) instanceof SettingFragment) {
					fab.hide();
				} else {
					fab.show();
					if (adapter.getFragment(position).getRecyclerView() != null) {
						fab.attachToRecyclerView(adapter.getFragment(position).getRecyclerView());
					}
				}
				if (AppConfig.SHOW_ADS) {
					adapter.getFragment(viewPager.getCurrentItem()).loadEmptyAds();
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				TextView tvTitle = tab.getCustomView().findViewById(R.id.title);
				tvTitle.setVisibility(View.VISIBLE);
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				TextView tvTitle = tab.getCustomView().findViewById(R.id.title);
				tvTitle.setVisibility(View.GONE);
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});
		// Fragment 0's RecyclerView may not exist right after setAdapter, so the FAB gets it a
		// second later. If it is still null, nothing happens.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (adapter.getFragment(0).getRecyclerView() != null) {
					fab.attachToRecyclerView(adapter.getFragment(0).getRecyclerView());
				}
			}
		}, 1000);
	}

	private void startSplashTimer() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		rlSplash.setVisibility(View.VISIBLE);
		int coverAdTime = 5000;
		// Runs for splashDelay plus 5000 ms (8000 ms non-pro, 3000 ms pro) and ticks every 100 ms.
		splashTimer = new CountDownTimer(splashDelay + (AppConfig.IS_PRO ? 0 : coverAdTime), 100) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Ends early when there is no ad to wait for (null), or when the ad is ready and
				// the activity is not stopped. Otherwise the timer runs to onFinish.
				if (interstitialAd == null || (interstitialAd.isLoaded() && !stopped)) {
					splashTimer.cancel();
					hideSplash();
				}
			}

			@Override
			public void onFinish() {
				// Time ran out. hideSplash shows the ad only if it became ready in the meantime,
				// and otherwise moves straight on.
				hideSplash();
			}
		};
		splashTimer.start();
	}

	private void hideSplash() {
		// rlSplash is set to null when the view binding is unbound, so a late call does nothing.
		if (rlSplash != null) {
			// Only one of the two paths reaches onSplashFinished: directly here, or through
			// onAdClosed after splashAdShown is set.
			if (interstitialAd != null && interstitialAd.isLoaded() && !stopped) {
				splashAdShown = true;
				interstitialAd.show();
			} else {
				onSplashFinished();
			}
			// Removes the fullscreen flag that startSplashTimer added, together with the overlay.
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			rlSplash.setVisibility(View.GONE);
		}
	}

	private void onSplashFinished() {
		// Runs once the splash, and any splash ad, is gone.
		if (SystemConfigHelper.shouldShowRecommendedDialog(this)) {
			SystemConfigHelper.showRecommendedConfigDialog(this);
		}
		scheduleRatePrompt();
	}

	public void showFab() {
		fab.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// Volume keys change the volume through adjustVolume with flags 0, so no volume UI is
			// requested. The event still goes to super.
			case KeyEvent.KEYCODE_VOLUME_UP:
				audioManager.adjustVolume(AudioManager.ADJUST_RAISE,
						0);
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				audioManager.adjustVolume(AudioManager.ADJUST_LOWER,
						0);
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	public CameraRecordGLSurfaceView getVideoView() {
		return presenter.getVideoView();
	}

	@Override
	public FragmentManager getMainFragmentManager() {
		return getSupportFragmentManager();
	}

	public void popExtendedFragment() {
		presenter.popExtendedFragment();
	}

	public void popPlayerFragment(ResultCallback callback) {
		presenter.popPlayerFragment(callback);
	}

	public void showFragment(BaseFragment fragment) {
		presenter.showPlayerFragment(fragment);
	}

	public void showExtendedFragment(BaseFragment fragment) {
		presenter.showExtendedFragment(fragment);

	}

	public void closePlayer() {
		presenter.closePlayer();
	}

	public void reloadPlayer() {
		presenter.reloadPlayer();
	}

	public void returnToPrepare() {
		presenter.returnToPrepare();
	}

	public void showExitDialog() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag("dialogExitApp");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);
		// Create and show the dialog.
		DialogExitFragment exitDialog = DialogExitFragment.newInstance();
		// The dialog's boolean result is passed on to presenter.setNeverShowExitDialog.
		exitDialog.setCheckListener(this::onNeverShowAgainChanged);
		exitDialog.show(getSupportFragmentManager(), "dialogExitApp");
	}

	private void onNeverShowAgainChanged(boolean neverShowAgain) {
		presenter.setNeverShowExitDialog(neverShowAgain);
	}

	public com.e.a.FragmentNavigation getNavigation() {
		return navigation;
	}

	@Override
	public boolean clearHistory(int containerId) {
		return super.clearHistory(containerId);
	}

	@Override
	public int getHistorySize(int containerId) {
		return super.getHistorySize(containerId);
	}

	@Override
	protected Fragment popFragment(int containerId) {
		return super.popFragment(containerId);
	}

	/**
	 * prepareFragment is given the container before the base class adds the fragment.
	 */
	@Override
	public boolean addFragment(int containerId, Fragment fragment) {
		prepareFragment(containerId);
		return super.addFragment(containerId, fragment);
	}

	@Override
	public void closeApp() {
		finish();
	}

	@Override
	public void onBackPressed() {
		// super is not called, so Back never finishes the activity by itself. The presenter
		// decides, and closeApp finishes it.
		presenter.onBackPressedPresenter();
	}

	@OnClick(R.id.fab)
	public void OnClick(View view) {
		// A FAB click opens the search dialog as an extended fragment through the presenter.
		showExtendedFragment(SearchDialogFragment.newInstance());
	}

	public boolean isRecordPlayerShowing() {
		return presenter.isRecordPlayerShowing();
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
		// Forwards the results to PermissionsManager so the library can report the grant outcome
		// to its callers. super is not called.
		PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
	}

}
