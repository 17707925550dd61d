/*
 * Mod entry point: construction logs a line, registers the client configuration file and hooks
 * payload registration onto the mod event bus. The payloads are registered under version "1" and
 * marked optional, so a peer without the channel can still connect.
 */
package com.peldabex.createcolumndisplay;

import com.mojang.logging.LogUtils;
import com.peldabex.createcolumndisplay.config.ClientConfiguration;
import com.peldabex.createcolumndisplay.network.ServerPresencePayload;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.slf4j.Logger;

@Mod(CreateColumnDisplay.MODID)
public final class CreateColumnDisplay {
    public static final String MODID = "create_column_display";
    public static final Logger LOGGER = LogUtils.getLogger();

    public CreateColumnDisplay(IEventBus modEventBus, ModContainer modContainer) {
        LOGGER.info("Create Column Display is loading");
        modEventBus.addListener(CreateColumnDisplay::registerPayloads);
        modContainer.registerConfig(ModConfig.Type.CLIENT, ClientConfiguration.SPEC, MODID + "-client.toml");
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // The server-to-client presence payload does nothing when received; the client only checks
        // whether the channel was negotiated, which is what ServerPresence then reports.
        event.registrar("1")
                .optional()
                .playToClient(
                        ServerPresencePayload.TYPE,
                        ServerPresencePayload.STREAM_CODEC,
                        (payload, context) -> {
                        }
                );
    }
}
