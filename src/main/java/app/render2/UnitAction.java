package app.render2;

import b9.Unit;

import l9.Function0;

import m9.Lambda;

/**
 * Shared action with no arguments that always returns Unit.
 */
public final class UnitAction extends Lambda implements Function0 {
    public static final UnitAction INSTANCE = new UnitAction();

    public UnitAction() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return Unit.a;
    }
}
