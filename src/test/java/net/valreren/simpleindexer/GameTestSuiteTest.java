package net.valreren.simpleindexer;

import java.util.stream.Stream;

import net.minecraft.gametest.framework.GameTestRunner;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

import org.junit.jupiter.api.DynamicTest;
import org.junit.jupiter.api.TestFactory;

/** Runs every game test of the mod, each in a fresh level on its template, as the game's test server does. */
class GameTestSuiteTest {

    @TestFactory
    Stream<DynamicTest> everyGameTestSucceeds() {
        ModLoader.load(SimpleIndexer.class, Dist.CLIENT);
        return GameTestRunner.testsOf(SimpleIndexerGameTests.class).stream().map(test -> DynamicTest.dynamicTest(test.getName(), () -> GameTestRunner.run(test)));
    }
}
