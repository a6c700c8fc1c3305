/*
 * Adds to class_8710 one write method that takes a class_2540 argument.
 */
package com.welmevex.teleportals;

import net.minecraft.class_2540;
import net.minecraft.class_8710;

public interface Payload extends class_8710 {
    void write(class_2540 buffer);
}
