// Stand-in for NeoForge's RegisterPayloadHandlersEvent.
package net.neoforged.neoforge.network.event;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class RegisterPayloadHandlersEvent extends Event {
    private final Map<ResourceLocation, PayloadRegistrar> channels;

    public RegisterPayloadHandlersEvent(Map<ResourceLocation, PayloadRegistrar> channels) {
        this.channels = channels;
    }

    public PayloadRegistrar registrar(String version) {
        return new PayloadRegistrar(version, false, channels);
    }
}
