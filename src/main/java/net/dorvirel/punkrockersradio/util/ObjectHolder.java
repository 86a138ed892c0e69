/*
 * Provides one shared Marker instance created when the class loads; the byte constructor ignores
 * its argument and just calls the private constructor.
 */
package net.dorvirel.punkrockersradio.util;

public final class ObjectHolder {
    public static final Marker instance;

    public static final class Marker {
        private Marker() {
        }

        public Marker(byte marker) {
            this();
        }
    }
    
    static {
        instance = new Marker((byte) 0);
    }

}
