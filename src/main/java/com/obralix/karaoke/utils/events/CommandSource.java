/*
 * Names four origins a command may come from, as plain constants.
 */
package com.obralix.karaoke.utils.events;

public enum CommandSource {
    fromFragmentControl, fromPlayerControl, fromListSetting, fromReceiver
}
