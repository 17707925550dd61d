// Stand-in for NeoForge's mod loader, for a client with its integrated server and mods in class folders:
// it constructs each mod, registers its client subscribers, posts the mod bus events and connects the
// client with the channels registered. MixinAgent weaves the mixins.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;

public final class StandInLoader {
    /** The channels of the integrated server. */
    public static final Map<ResourceLocation, PayloadRegistrar> CHANNELS = new LinkedHashMap<>();
    private static IEventBus modBus;

    private StandInLoader() {
    }

    public static List<String> mixinConfigs() throws IOException {
        List<String> configs = new ArrayList<>();
        for (URL toml : modFiles()) {
            // Only a config key that follows a [[mixins]] header with nothing but whitespace
            // between matches, so a table naming another key first is missed; NeoForge parses the
            // TOML.
            configs.addAll(find("\\[\\[mixins]]\\s*config", toml));
        }
        return configs;
    }

    public static synchronized void load() throws Exception {
        if (modBus != null) {
            return;
        }
        modBus = BusBuilder.builder().build();
        for (URL toml : modFiles()) {
            // Only the first [[mods]] entry of a file becomes a container, and a file with none
            // throws; NeoForge loads each entry.
            ModContainer container = new ModContainer(find("\\[\\[mods]]\\s*modId", toml).getFirst());
            ModList.get().addContainer(container);
            Language.load(container.getModId());
            List<Class<?>> subscribers = new ArrayList<>();
            try (Stream<Path> files = Files.walk(Path.of(toml.toURI()).getParent().getParent())) {
                for (Path file : (Iterable<Path>) files.filter(path -> path.toString().endsWith(".class"))::iterator) {
                    ClassNode node = new ClassNode();
                    new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                    List<String> annotations = node.visibleAnnotations == null ? List.of() : node.visibleAnnotations.stream().map(a -> a.desc).toList();
                    String name = node.name.replace('/', '.');
                    if (annotations.contains("Lnet/neoforged/fml/common/Mod;")) {
                        // The mod class needs exactly this public constructor; NeoForge also
                        // accepts other parameter orders and sets.
                        Class.forName(name).getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
                    } else if (annotations.contains("Lnet/neoforged/fml/common/EventBusSubscriber;")) {
                        subscribers.add(Class.forName(name));
                    }
                }
            }
            for (Class<?> subscriber : subscribers) {
                EventBusSubscriber annotation = subscriber.getAnnotation(EventBusSubscriber.class);
                // Only the mod bus carries events here.
                if (annotation.bus() == EventBusSubscriber.Bus.MOD && Arrays.asList(annotation.value()).contains(Dist.CLIENT)) {
                    modBus.register(subscriber);
                }
            }
        }
        modBus.post(new RegisterPayloadHandlersEvent(CHANNELS));
        modBus.post(new FMLClientSetupEvent());
        Minecraft.getInstance().connection = new ClientPacketListener(CHANNELS.keySet());
    }

    private static List<URL> modFiles() throws IOException {
        return Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml"));
    }

    /** The quoted values of a key, given as a pattern. */
    private static List<String> find(String key, URL toml) throws IOException {
        try (InputStream in = toml.openStream()) {
            Matcher matcher = Pattern.compile(key + "\\s*=\\s*\"([^\"]+)\"").matcher(new String(in.readAllBytes()));
            List<String> values = new ArrayList<>();
            while (matcher.find()) {
                values.add(matcher.group(1));
            }
            return values;
        }
    }
}
