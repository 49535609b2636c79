/*
 * Runtime-retained class annotation selecting an ActionBarCustomView mode, defaulting to the
 * custom title, so it can be read reflectively.
 */
package ru.bririzo.client.utils.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import ru.bririzo.client.ui.ActionBarCustomView;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ShowActionBarCustomView {
    ActionBarCustomView customActionView() default ActionBarCustomView.SHOW_CUSTOM_TITLE;
}
