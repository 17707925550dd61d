/*
 * Client-only mod-bus setup that replaces ServerPresence's default with a check of the live
 * connection and registers NeoForge's generic configuration screen for this mod.
 */
package com.peldabex.createcolumndisplay.client;

import com.peldabex.createcolumndisplay.CreateColumnDisplay;
import com.peldabex.createcolumndisplay.ServerPresence;
import com.peldabex.createcolumndisplay.network.ServerPresencePayload;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@EventBusSubscriber(value = Dist.CLIENT, modid = CreateColumnDisplay.MODID, bus = EventBusSubscriber.Bus.MOD)
public final class ClientServerPresence {
    private ClientServerPresence() {
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        ServerPresence.installClientSupplier(() -> {
            // Evaluated on every call, so it tracks the current connection: false while
            // disconnected or when the server never registered the presence channel.
            ClientPacketListener connection = Minecraft.getInstance().getConnection();
            return connection != null && connection.hasChannel(ServerPresencePayload.TYPE);
        });

        Supplier<IConfigScreenFactory> configScreenFactory = () -> ConfigurationScreen::new;
        // The config screen factory is attached to this mod's own container, found by MODID.
        ModList.get().getModContainerById(CreateColumnDisplay.MODID)
                .ifPresent(container -> container
                        .registerExtensionPoint(IConfigScreenFactory.class, configScreenFactory));
    }
}
