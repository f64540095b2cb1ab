package app.render2;

import java.util.Objects;

import app.editor2.BackendGuard;

import c2.Intrinsics;

import m9.Reflection;
import m9.r_2;

import s9.KProperty;

public final class RendererQueueBinder {
    public static final KProperty<Object>[] properties;
    public UnitAction unitAction;
    public EditorStateConsumer editorStateConsumer;
    public ErrorHandler errorHandler;
    public UnitConsumer unitConsumer;
    public RenderStateConsumer renderStateConsumer;

    static {
        // Index 0 holds the backendInstance property reference.
        KProperty[] delegated = new KProperty[1];
        r_2 backendProperty = new r_2(RendererQueueBinder.class, "backendInstance", "getBackendInstance()Lly/img/android/pesdk/backend/operator/headless/HeadlessRendererQueue;");
        Objects.requireNonNull(Reflection.a);
        delegated[0] = backendProperty;
        properties = delegated;
    }

    public RendererQueueBinder() {
        RenderService.Companion companion = RenderService.Companion;
        RenderService b3 = RenderService.instanceHolder.getValue();
        Intrinsics.g(b3, "backend");
        // The guard runs before any field is set or the binder registers itself.
        BackendGuard.check(b3);
        // Each callback starts as a shared do-nothing singleton.
        this.unitAction = UnitAction.INSTANCE;
        this.editorStateConsumer = EditorStateConsumer.INSTANCE;
        this.errorHandler = ErrorHandler.INSTANCE;
        this.unitConsumer = UnitConsumer.INSTANCE;
        this.renderStateConsumer = RenderStateConsumer.INSTANCE;
        // The shared service keeps this binder in its binders collection.
        b3.binders.add(this);
    }
}
