/*
 * Marker subtype of BaseView for custom views; it adds no methods.
 */
package com.obralix.karaoke.ui.base;

public interface CustomView extends BaseView {
}
