package com.peldabex.createcolumndisplay;

import java.util.function.BooleanSupplier;

/**
 * Reports whether the server supports this mod. The client side installs its own supplier;
 * otherwise support is assumed.
 */
public final class ServerPresence {
    /**
     * Defaults to true, so the server, and the client before setup, treat the mod as supported.
     */
    private static BooleanSupplier clientSupport = () -> true;

    private ServerPresence() {
    }

    public static boolean isSupported() {
        return clientSupport.getAsBoolean();
    }

    public static void installClientSupplier(BooleanSupplier supplier) {
        clientSupport = supplier;
    }
}
