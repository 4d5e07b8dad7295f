package com.obralix.karaoke.ui.player_video.footer;

public interface OnEffectClickListener {
    /**
     * Receives the selected effect's filter config (AppStorage.effectConfigs), not its name.
     */
    void onClick(String filterConfig);
}
