/*
 * Shows merge progress for video and audio as one or two text lines. It listens on the default
 * EventBus for MergingProgress events and is visible only while a merge is below 100%. It
 * registers itself when built, so release must be called to unregister it and unbind the views.
 */
package com.obralix.karaoke.ui.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obralix.karaoke.services.merge.MergeType;
import com.obralix.karaoke.ui.base.BaseCustomView;
import com.obralix.karaoke.utils.events.Event;
import com.obralix.karaoke.utils.events.EventType;
import com.obralix.karaokepro.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MergeProgressView extends BaseCustomView {
	@BindView(R.id.tv_video_progress)
	TextView tvVideoProgress;
	@BindView(R.id.tv_audio_progress)
	TextView tvAudioProgress;

	private Context context;
	private Unbinder unbinder;

	public MergeProgressView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private void initView() {
		View rootView = LayoutInflater.from(context).inflate(R.layout.subview_merge_progress, this, false);
		addView(rootView);

		unbinder = ButterKnife.bind(this, rootView);
		setVisibility(GONE);
		EventBus.getDefault().register(this);// to listen to progress bar
	}

	/**
	 * Events arrive on the main thread. data[0] must be an Integer percentage and data[1] a
	 * MergeType, or the casts throw.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(Event event) {
		if (event.type == EventType.MergingProgress) {
			updateProgress((Integer) event.data[0], (MergeType) event.data[1]);
		}
	}

	/**
	 * Below 100, the matching line shows the percent. For example, VIDEO with 40 gives the video
	 * label followed by ": 40%". The audio line gets a " - " prefix when the video line is
	 * visible. At exactly 100 that line hides, and the whole view hides once both lines are gone.
	 * Values above 100 change nothing.
	 */
	@SuppressLint("DefaultLocale")
	public void updateProgress(int progress, MergeType type) {
		if (progress < 100) {
			setVisibility(VISIBLE);
			if (type == MergeType.VIDEO) {
				tvVideoProgress.setVisibility(VISIBLE);
				tvVideoProgress.setText(String.format("%s: %d%%", context.getString(R.string.video), progress));
			} else if (type == MergeType.AUDIO) {
				tvAudioProgress.setVisibility(VISIBLE);
				StringBuilder builder = new StringBuilder();
				if (tvVideoProgress.getVisibility() == VISIBLE) {
					builder.append(" - ");
				}
				builder.append(context.getString(R.string.audio))
						.append(": ").append(progress).append("%");
				tvAudioProgress.setText(builder.toString());
			}
		} else if (progress == 100) {
			if (type == MergeType.VIDEO) {
				tvVideoProgress.setVisibility(GONE);
			} else if (type == MergeType.AUDIO) {
				tvAudioProgress.setVisibility(GONE);
			}

			if (tvVideoProgress.getVisibility() == GONE && tvAudioProgress.getVisibility() == GONE) {
				setVisibility(GONE);
			}
		}
	}

	/**
	 * Unregisters first so that no event reaches the views after they are unbound.
	 */
	public void release() {
		EventBus.getDefault().unregister(this);
		if (unbinder != null) {
			unbinder.unbind();
		}
	}
}
