/*
 * Registers the terminal and filter menu types through one deferred register that has to be
 * registered on the mod bus.
 */
package net.valreren.simpleindexer.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.valreren.simpleindexer.menu.FilterMenu;
import net.valreren.simpleindexer.menu.TerminalMenu;

public final class ModMenus {

    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "simpleindexer");

    /**
     * The client-side factory reads a block position from the extra buffer sent when the menu
     * opens, so whoever opens this menu has to write exactly that position into the buffer.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<TerminalMenu>> TERMINAL =
            MENUS.register("terminal", () -> IMenuTypeExtension.create((containerId, inventory, data) ->
                    new TerminalMenu(containerId, inventory, data.readBlockPos())));

    public static final DeferredHolder<MenuType<?>, MenuType<FilterMenu>> FILTER =
            MENUS.register("filter", () -> IMenuTypeExtension.create((containerId, inventory, data) ->
                    new FilterMenu(containerId, inventory, data.readBlockPos())));

    private ModMenus() {
    }
}
