// Stand-in for the game's test server: runs a @GameTest in a fresh level until it succeeds, fails or times out.
package net.minecraft.gametest.framework;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

public final class GameTestRunner {
    /** Where each test's structure is placed; the test sees positions relative to it. */
    public static final BlockPos ORIGIN = new BlockPos(64, 0, -32);

    public static List<Method> testsOf(Class<?> holder) {
        return Arrays.stream(holder.getDeclaredMethods()).filter(method -> method.isAnnotationPresent(GameTest.class))
                .sorted(Comparator.comparing(Method::getName)).toList();
    }

    public static void run(Method test) throws Throwable {
        GameTest gameTest = test.getAnnotation(GameTest.class);
        Class<?> holder = test.getDeclaringClass();
        ResourceLocation template = templateOf(test, gameTest, holder);
        String path = "data/" + template.getNamespace() + "/structure/" + template.getPath() + ".nbt";
        // Only the structure file's presence is checked: unlike the game's test server, its blocks
        // are never placed in the level before the test runs.
        if (GameTestRunner.class.getClassLoader().getResource(path) == null) {
            throw new IllegalStateException("Missing test structure: " + template + " (" + path + ")");
        }
        ServerLevel level = new ServerLevel();
        GameTestHelper helper = new GameTestHelper(level, ORIGIN);
        try {
            test.invoke(null, helper);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        for (int tick = 0; !helper.hasSucceeded(); tick++) {
            if (tick >= gameTest.timeoutTicks()) {
                throw new GameTestAssertException("Didn't succeed or fail within " + gameTest.timeoutTicks() + " ticks");
            }
            level.tick(() -> true);
            helper.tickSequences();
        }
    }

    private static ResourceLocation templateOf(Method test, GameTest gameTest, Class<?> holder) {
        GameTestHolder testHolder = holder.getAnnotation(GameTestHolder.class);
        PrefixGameTestTemplate prefix = test.isAnnotationPresent(PrefixGameTestTemplate.class)
                ? test.getAnnotation(PrefixGameTestTemplate.class) : holder.getAnnotation(PrefixGameTestTemplate.class);
        String name = gameTest.template().isEmpty() ? test.getName().toLowerCase(Locale.ROOT) : gameTest.template();
        if (prefix == null || prefix.value()) {
            name = holder.getSimpleName().toLowerCase(Locale.ROOT) + "." + name;
        }
        return ResourceLocation.fromNamespaceAndPath(testHolder == null ? "minecraft" : testHolder.value(), name);
    }

    private GameTestRunner() {
    }
}
