// Stand-in for Minecraft's Axis: only the Z axis, turning degrees into a JOML rotation.
package com.mojang.math;

import org.joml.Quaternionf;

public interface Axis {
    Axis f_252403_ = degrees -> new Quaternionf().rotationZ((float) Math.toRadians(degrees));

    Quaternionf m_252977_(float degrees);
}
