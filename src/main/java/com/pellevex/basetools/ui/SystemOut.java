/*
 * Prints a message to standard output only while Opcije.showConsole is true, and otherwise does
 * nothing.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.db.Opcije;

/**
 * Console output of the program. It is written to System.out only when the console is switched
 * on (showConsole=D in ./JSet.properties, see Opcije.showConsole); otherwise it is dropped.
 */
public class SystemOut {

    public static void println(Object aPoruka) {
        // The flag is read on every call, so changing it affects the next message.
        if (Opcije.showConsole) {
            System.out.println(aPoruka);
        }
    }

    public static void print(String aPoruka) {
        if (Opcije.showConsole) {
            System.out.print(aPoruka);
        }
    }
}
