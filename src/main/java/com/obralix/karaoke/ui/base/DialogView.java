/*
 * Marker subtype of BaseView for dialogs; it adds no methods.
 */
package com.obralix.karaoke.ui.base;

public interface DialogView extends BaseView {
}
