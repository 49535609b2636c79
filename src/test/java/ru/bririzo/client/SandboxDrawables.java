package ru.bririzo.client;

import android.content.res.Resources;
import android.graphics.drawable.DrawableInflater;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;

/**
 * Host fix: appcompat's TintResources is built through the Resources constructor that takes the
 * JVM's system class loader, which under Robolectric holds the uninstrumented android-all jar,
 * so framework drawables such as the progress spinner inflate into foreign classes
 * ("Class is not a Drawable"). Drawables are inflated with the sandbox's class loader instead.
 * Registered for every test in robolectric.properties: Resources objects outlive a test class, so a
 * shadow given to some classes only would meet Resources shadowed the default way.
 */
@Implements(Resources.class)
public class SandboxDrawables extends ShadowResources {
    @RealObject
    private Resources self;

    @Implementation
    protected DrawableInflater getDrawableInflater() {
        return new DrawableInflater(self, Resources.class.getClassLoader());
    }
}
