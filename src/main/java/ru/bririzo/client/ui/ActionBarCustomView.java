/*
 * Three constants naming custom action bar views, NONE among them.
 */
package ru.bririzo.client.ui;

public enum ActionBarCustomView {
    SHOW_JEWISH_LOGO,
    SHOW_CUSTOM_TITLE,
    NONE;
}
