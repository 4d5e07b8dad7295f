/*
 * Drives the account part of the settings screen. It shows either the signed-in avatar or a
 * sign-in button. On clicks it opens an account-info dialog or a sign-out confirmation, and it
 * asks for sign-in or sign-out by posting SIGNIN events on the default EventBus. Between
 * attachView and detachView it stays registered on the bus and redraws on ACCOUNT_CHANGE or
 * FIREBASE_REMOTE_FETCH_SUCCESS. Sign-in state comes from SongLoader, and account details come
 * from YoutubeAccount.load each time they are needed.
 */
package com.obralix.karaoke.ui.main.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;

import com.thsoft.niftydialog.NiftyDialogBuilder;
import com.obralix.karaoke.data.DataSource;
import com.obralix.karaoke.data.beans.youtube.YoutubeAccount;
import com.obralix.karaoke.services.upload.UploadTaskService;
import com.obralix.karaoke.ui.base.BasePresenter;
import com.obralix.karaoke.utils.SongLoader;
import com.obralix.karaoke.utils.events.Event;
import com.obralix.karaoke.utils.events.EventType;
import com.obralix.karaokepro.R;
import com.utility.UtilsLib;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.disposables.CompositeDisposable;

public class AccountPresenter<V extends AccountView> extends BasePresenter<V>
        implements AccountContract<V> {

    private Context context;

    @Inject
    public AccountPresenter(DataSource dataSource, CompositeDisposable compositeDisposable, Context context) {
        super(dataSource, compositeDisposable);

        this.context = context;
    }

    @Override
    public void attachView(V view) {
        super.attachView(view);
        // Registration comes only after super.attachView, so events arriving from then on see an
        // attached view; detachView undoes it.
        EventBus.getDefault().register(this);
        if (SongLoader.isSignedIn())
            getView().showSignedIn(YoutubeAccount.load(context).avatar);
        else
            getView().showSignInButton();
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mAvatar:
                // When the user is not signed in, tapping the avatar does nothing.
                if (SongLoader.isSignedIn()) {
                    NiftyDialogBuilder accountDialog = NiftyDialogBuilder.getInstance(context)
                            .titleRes(R.string.txt_account_information)
                            .withMessage(Html.fromHtml("<b>" + context.getString(R.string.txt_email) + "</b>: "
                                    + YoutubeAccount.load(context).email))
                            .isCancelableOnTouchOutside(true)
                            .isCancelable(true);
                    accountDialog.setOnDismissListener(dialog -> onAccountDialogDismissed(dialog));
                    accountDialog.show();
                }
                break;
            case R.id.mSignInOut:
                if (SongLoader.isSignedIn()) {
                    StringBuilder emailBuilder = new StringBuilder();
                    // The message is the email in single quotes, a space and the logout text;
                    // while UploadTaskService runs, a space and the upload warning follow.
                    emailBuilder.append("'").append(YoutubeAccount.load(context).email).append("' ").append(context.getString(R.string.s_logout_msg));

                    if (UtilsLib.isServiceRunning(context, UploadTaskService.class))
                        emailBuilder.append(" ").append(context.getString(R.string.msg_alert_log_out_when_uploading));

                    // Confirm runs confirmSignOut and cancel has no listener; the cast picks the
                    // View overload of customView.
                    NiftyDialogBuilder.getInstance(context)
                            .titleRes(R.string.s_sign_out_title)
                            .withMessage(emailBuilder.toString().trim())
                            .positiveButton(R.string.action_confirm, (dialog, view) -> confirmSignOut(dialog, view))
                            .negativeButton(R.string.action_cancel, null)
                            .customView((View) null)
                            .show();
                } else {
                    // Requests sign-in by posting SIGNIN with true; this presenter has no SIGNIN
                    // handler of its own.
                    EventBus.getDefault().post(new Event(EventType.SIGNIN, true));
                }
                break;
            default:
                break;
        }
    }

    private static void confirmSignOut(NiftyDialogBuilder dialog, View view) {
        dialog.dismiss();
        // Posting SIGNIN with false is the sign-out request; this presenter redraws on a later
        // ACCOUNT_CHANGE, not on this post.
        EventBus.getDefault().post(new Event(EventType.SIGNIN, false));
    }

    private void onAccountDialogDismissed(DialogInterface dialog) {
        // Sets back to false the two cancel flags that the account dialog turned on, on the
        // builder getInstance returns for this context.
        NiftyDialogBuilder.getInstance(context)
                .isCancelableOnTouchOutside(false)
                .isCancelable(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event event) {
        if (event.type == EventType.FIREBASE_REMOTE_FETCH_SUCCESS) {
            // Each branch checks getView(), because the view may already be detached.
            if (getView() != null)
                getView().refreshView();
        }

        if (event.type == EventType.ACCOUNT_CHANGE) {
            if (getView() != null) {
                // Reads SongLoader again instead of trusting the event, so the shown state matches
                // sign-in at the time of delivery.
                if (!SongLoader.isSignedIn()) {
                    getView().showSignInButton();
                } else {
                    getView().showSignedIn(YoutubeAccount.load(context).avatar);
                }
            }
        }
    }
}
