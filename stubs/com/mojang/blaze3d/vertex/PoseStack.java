// Stand-in for Blaze3D's PoseStack: a stack of 2D translations, which is all GUI drawing here uses.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<double[]> poses = new ArrayDeque<>(java.util.List.of(new double[2]));

    public void pushPose() {
        poses.push(poses.peek().clone());
    }

    public void popPose() {
        poses.pop();
    }

    public void translate(double x, double y, double z) {
        poses.peek()[0] += x;
        poses.peek()[1] += y;
    }

    /** Stand-in only: where GUI point (x, y) lands after the current translation. */
    public int[] apply(int x, int y) {
        return new int[] {(int) (x + poses.peek()[0]), (int) (y + poses.peek()[1])};
    }
}
