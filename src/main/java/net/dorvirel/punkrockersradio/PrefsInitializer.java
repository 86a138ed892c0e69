/*
 * Supplies the preferences store when PrrApplication's prefsLazy first asks for it, by calling
 * Companion.createPrefs from invoke.
 */
package net.dorvirel.punkrockersradio;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PrefsInitializer extends Lambda implements Function0 {
    public static final PrefsInitializer INSTANCE = new PrefsInitializer();

    PrefsInitializer() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return PrrApplication.Companion.createPrefs();
    }
}
