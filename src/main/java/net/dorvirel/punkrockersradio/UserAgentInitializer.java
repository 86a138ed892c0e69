/*
 * Supplies the user-agent string when PrrApplication's userAgentLazy first asks for it, by calling
 * Companion.createUserAgent from invoke.
 */
package net.dorvirel.punkrockersradio;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class UserAgentInitializer extends Lambda implements Function0 {
    public static final UserAgentInitializer INSTANCE = new UserAgentInitializer();

    UserAgentInitializer() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return PrrApplication.Companion.createUserAgent();
    }
}
