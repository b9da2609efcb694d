/*
 * Stand-in for the Mediatrix client's logger (the host program, which can't be had here): writes to stderr.
 */
package de.zalronix.mediatrix.modules.tools.logger;

public class Log {

    public static void exception(Throwable throwable) {
        throwable.printStackTrace();
    }
}
