package com.obralix.karaoke.ui.player_video.footer;

public interface OnEffectClickListener {
    /**
     * Receives the selected effect's name, not its position.
     */
    void onClick(String effName);
}
