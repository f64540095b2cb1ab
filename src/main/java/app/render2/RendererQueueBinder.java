/*
 * Registers a set of callbacks with the shared RenderService backend, starting from no-op defaults
 * that callers can replace through the public fields.
 */
package app.render2;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.PropertyReference1Impl;

import kotlin.reflect.KProperty;

public final class RendererQueueBinder {
    public static final KProperty<Object>[] properties;
    public UnitAction unitAction;
    public EditorStateConsumer editorStateConsumer;
    public ErrorHandler errorHandler;
    public UnitConsumer unitConsumer;
    public RenderStateConsumer renderStateConsumer;

    static {
        // The only entry is a Kotlin property reference for backendInstance, whose getter returns
        // a HeadlessRendererQueue; it is registered through Reflection.property1.
        KProperty[] delegated = new KProperty[1];
        PropertyReference1Impl backendProperty = new PropertyReference1Impl(RendererQueueBinder.class, "backendInstance", "getBackendInstance()Lly/img/android/pesdk/backend/operator/headless/HeadlessRendererQueue;", 0);
        Reflection.property1(backendProperty);
        delegated[0] = backendProperty;
        properties = delegated;
    }

    public RendererQueueBinder() {
        RenderService.Companion companion = RenderService.Companion;
        // The backend comes from RenderService's lazy instanceHolder, and a null value fails the
        // not-null check before any field is set.
        RenderService b3 = RenderService.instanceHolder.getValue();
        Intrinsics.checkNotNullParameter(b3, "backend");
        this.unitAction = UnitAction.INSTANCE;
        this.editorStateConsumer = EditorStateConsumer.INSTANCE;
        this.errorHandler = ErrorHandler.INSTANCE;
        this.unitConsumer = UnitConsumer.INSTANCE;
        this.renderStateConsumer = RenderStateConsumer.INSTANCE;
        // Registration comes last, so the backend receives the binder with every callback field
        // already set.
        b3.getBinders().touch(this);
    }
}
