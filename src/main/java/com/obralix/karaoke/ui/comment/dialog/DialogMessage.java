/*
 * Shows a full-width bottom dialog where the signed-in user types a comment or a reply and sends
 * it as a hand-built form body. newInstance packs the request tokens into the fragment arguments,
 * and initViews reads them back into fields. The send button's click handler then picks the reply
 * or top-level request from isReply. A successful result goes to the CommentCallback set with
 * setListener, so setListener must be called before sending for the caller to hear about it.
 * Failures and missing tokens are reported with toasts, and missing tokens also post a
 * RefreshVideoInfo event.
 */
package com.obralix.karaoke.ui.comment.dialog;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.obralix.karaoke.MyApplication;
import com.obralix.karaoke.data.beans.youtube.CreateCommentResponse;
import com.obralix.karaoke.data.beans.youtube.CreateReplyResponse;
import com.obralix.karaoke.data.beans.youtube.YoutubeAccount;
import com.obralix.karaoke.ui.callback.TextWatcherAdapter;
import com.obralix.karaoke.ui.base.BaseDialogFragment;
import com.obralix.karaoke.utils.KaraokeUtils;
import com.obralix.karaoke.utils.CookieUtils;
import com.obralix.karaoke.utils.SongLoader;
import com.obralix.karaoke.utils.events.Event;
import com.obralix.karaoke.utils.events.EventType;
import com.obralix.karaokepro.R;

public class DialogMessage extends BaseDialogFragment {
    @BindView(R.id.mComment)
    EditText mComment;
    @BindView(R.id.btnSend)
    ImageView btnSend;
    @BindView(R.id.mAvatar)
    ImageView mAvatar;

    /**
     * Request state copied from the arguments in initViews and read only by the send handler; a
     * null or empty commentParam, csn or xsrfToken stops the send.
     */
    private boolean isReply;
    private String csn;
    private String xsrfToken;
    private String itct;
    private String commentParam;
    private String botguard;
    /**
     * Receives the parsed response after a successful send; when it is null, a reply is reported
     * only by toast and a top-level comment is not reported at all.
     */
    private CommentCallback listener;

    public interface CommentCallback {
        void onResult(Object response);
    }

    /**
     * Each value is stored under the same key that initViews reads back, so renaming a key here
     * means renaming it there too.
     */
    public static DialogMessage newInstance(boolean isReply, String csn, String botguard, String itct, String commentParam, String xsrf) {
        Bundle args = new Bundle();
        args.putString("csn", csn);
        args.putString("botguard", botguard);
        args.putString("itct", itct);
        args.putString("xsrfToken", xsrf);
        args.putString("commentParam", commentParam);
        args.putBoolean("isReply", isReply);
        DialogMessage fragment = new DialogMessage();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(CommentCallback listener) {
        this.listener = listener;
    }

    /**
     * Stretches the dialog window to fill the screen, anchors it to the bottom and forces the soft
     * keyboard open; the null check skips all of this when the dialog has no window.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getDialog().getWindow() != null) {
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
            params.gravity = Gravity.BOTTOM;
            getDialog().getWindow().setAttributes(params);
        }
    }

    @Override
    protected void initViews(View v) {
        csn = getArguments().getString("csn");
        itct = getArguments().getString("itct");
        botguard = getArguments().getString("botguard");
        xsrfToken = getArguments().getString("xsrfToken");
        commentParam = getArguments().getString("commentParam");
        isReply = getArguments().getBoolean("isReply");

        // With no signed-in account the default drawable is shown; when signed in, the same
        // drawable is the fallback for the account's avatar URL.
        if (SongLoader.isLoggedIn()) {
            YoutubeAccount account = YoutubeAccount.load(getActivity());
            MyApplication.loadImage(account.avatar, mAvatar, R.drawable.ic_settings_ava, true);
        } else {
            MyApplication.loadImage(R.drawable.ic_settings_ava, mAvatar, true);
        }

        // After the first edit, the send button is visible only while the text has at least one
        // character, so an empty comment cannot be sent from it.
        mComment.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    btnSend.setVisibility(View.VISIBLE);
                } else {
                    btnSend.setVisibility(View.GONE);
                }
            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network the click does nothing at all: no toast is shown and the
                // dialog stays open.
                if (!KaraokeUtils.isNetworkAvailable()) {
                    return;
                }

                if (isReply) {
                    // A missing token shows the error toast and posts a RefreshVideoInfo event;
                    // the early return leaves the dialog open.
                    if (TextUtils.isEmpty(commentParam) || TextUtils.isEmpty(csn) || TextUtils.isEmpty(xsrfToken)) {
                        KaraokeUtils.showToastRes(R.string.s_comment_error);
                        EventBus.getDefault().post(new Event(EventType.RefreshVideoInfo));
                        return;
                    }
                    // The form body is built by hand, with fields joined by '&' and each value
                    // URL-encoded. sej is inline JSON naming the reply endpoint, with commentParam
                    // as createReplyParams.
                    MyApplication.getInstance().getDataManager()
                            .createCommentReply("en-US",
                                    CookieUtils.getYtIdToken(getActivity()),
                                    CookieUtils.getAppCookies(getActivity()),
                                    "comment_text=" + Uri.encode(mComment.getText().toString()) + "&"
                                            + "botguard_response=" + Uri.encode(botguard) + "&"
                                            + "sej=" + Uri.encode("{\"clickTrackingParams\":\"" + itct + "\",\"commandMetadata\":{\"webCommandMetadata\":{\"url\":\"/service_ajax\",\"sendPost\":true}},\"createCommentReplyEndpoint\":{\"createReplyParams\":\"" + commentParam + "\"}}") + "&"
                                            + "csn=" + Uri.encode(csn) + "&"
                                            + "session_token=" + Uri.encode(xsrfToken))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer() {
                                // Runs on the main thread; a response whose code is the string
                                // ERROR counts as a failure, and only other codes reach the
                                // listener and the success toast.
                                @Override
                                public void accept(Object o) {
                                    CreateReplyResponse response = (CreateReplyResponse) o;
                                    if ("ERROR".equals(response.code)) {
                                        KaraokeUtils.showToastRes(R.string.s_comment_error);
                                    } else {
                                        if (listener != null) {
                                            listener.onResult(response);
                                        }
                                        KaraokeUtils.showToastRes(R.string.s_comment_added);
                                    }
                                }
                            }, new Consumer() {
                                // Network or parsing failures only show the error toast, and the
                                // listener is not called.
                                @Override
                                public void accept(Object throwable) {
                                    KaraokeUtils.showToastRes(R.string.s_comment_error);
                                }
                            });
                } else {
                    // Same token check as the reply path, so both requests need commentParam, csn
                    // and xsrfToken.
                    if (TextUtils.isEmpty(commentParam) || TextUtils.isEmpty(csn) || TextUtils.isEmpty(xsrfToken)) {
                        KaraokeUtils.showToastRes(R.string.s_comment_error);
                        EventBus.getDefault().post(new Event(EventType.RefreshVideoInfo));
                        return;
                    }
                    // The form body has the same layout as the reply, but sej names
                    // createCommentEndpoint with commentParam as createCommentParams; both
                    // requests send the locale en-US plus the ID token and cookies from
                    // CookieUtils.
                    MyApplication.getInstance().getDataManager()
                            .createComment("en-US",
                                    CookieUtils.getYtIdToken(getActivity()),
                                    CookieUtils.getAppCookies(getActivity()),
                                    "comment_text=" + Uri.encode(mComment.getText().toString()) + "&"
                                            + "botguard_response=" + Uri.encode(botguard) + "&"
                                            + "sej=" + Uri.encode("{\"clickTrackingParams\":\"" + itct + "=\",\"commandMetadata\":{\"webCommandMetadata\":{\"url\":\"/service_ajax\",\"sendPost\":true}},\"createCommentEndpoint\":{\"createCommentParams\":\"" + commentParam + "\"}}") + "&"
                                            + "csn=" + Uri.encode(csn) + "&"
                                            + "session_token=" + Uri.encode(xsrfToken))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer() {
                                // Unlike the reply path, the response code is not checked and no
                                // success toast is shown, so the listener alone reports the
                                // result.
                                @Override
                                public void accept(Object o) {
                                    CreateCommentResponse response = (CreateCommentResponse) o;
                                    if (listener != null) {
                                        listener.onResult(response);
                                    }
                                }
                            }, new Consumer() {
                                @Override
                                public void accept(Object throwable) {
                                    KaraokeUtils.showToastRes(R.string.s_comment_error);
                                }
                            });
                }

                // Dismissal happens right after subscribing, before the request finishes, so the
                // callbacks above run after the dialog is gone; only the early returns keep it
                // open.
                dismiss();
            }
        });
    }

    /**
     * Tapping the root view with id main closes the dialog without sending.
     */
    @OnClick(R.id.main)
    public void onClick(View view) {
        dismiss();
    }

    /**
     * The layout must contain mComment, btnSend, mAvatar and main, because the binding requires
     * each of them.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_message;
    }
}
