// Stand-in for Minecraft's GameTestSequence: steps run one after another, each after its wait in ticks.
package net.minecraft.gametest.framework;

import java.util.ArrayDeque;
import java.util.Deque;

public class GameTestSequence {
    private final GameTestHelper helper;
    private final Deque<Step> steps = new ArrayDeque<>();
    private int waited;

    private record Step(int delay, Runnable action) {
    }

    GameTestSequence(GameTestHelper helper) {
        this.helper = helper;
    }

    public GameTestSequence thenExecuteAfter(int ticks, Runnable action) {
        steps.add(new Step(ticks, action));
        return this;
    }

    public void thenSucceed() {
        steps.add(new Step(0, helper::succeed));
    }

    void tick() {
        waited++;
        while (!steps.isEmpty() && waited >= steps.peek().delay()) {
            steps.poll().action().run();
            waited = 0;
        }
    }
}
